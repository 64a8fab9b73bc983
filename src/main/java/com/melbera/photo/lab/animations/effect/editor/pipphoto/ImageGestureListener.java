/*
 * Turns detector callbacks into actions on the ImageViewTouch it was built with: double tap zooms,
 * fling and drag pan, long press and single tap fire the view's click handlers. It reads and
 * writes the view's fields directly, and pan gestures are ignored while its scale detector is
 * mid-pinch or more than one pointer is down.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ImageViewTouch imageView;

    ImageGestureListener(ImageViewTouch imageViewTouch) {
        this.imageView = imageViewTouch;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (this.imageView.mDoubleTapToZoomEnabled) {
            float targetScale = this.imageView.onDoubleTapPost(this.imageView.getScale(), this.imageView.getMaxZoom());
            // Clamps the double-tap target scale into the range from MIN_ZOOM to the view's max
            // zoom, then stores it as the current scale.
            this.imageView.mCurrentScaleFactor = Math.min(this.imageView.getMaxZoom(), Math.max(targetScale, ImageViewTouch.MIN_ZOOM));
            // The cast needs the view's parent to be a RelativeLayout. Touch coordinates are
            // shifted by the left and top margins before being used as the zoom centre.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
            this.imageView.zoomTo(this.imageView.mCurrentScaleFactor, motionEvent.getX() - layoutParams.leftMargin, motionEvent.getY() - layoutParams.topMargin, 200.0f);
            this.imageView.invalidate();
        }
        return super.onDoubleTap(motionEvent);
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Scroll must be enabled, both events present, only one pointer each, and no pinch in
        // progress.
        if (!this.imageView.mScrollEnabled || motionEvent == null || motionEvent2 == null || motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1 || this.imageView.mScaleDetector.isInProgress()) {
            return false;
        }
        // Only a fast fling, above 800 in either axis, pans. It moves half the distance from down
        // to up event, e.g. down at x=100 and up at x=300 pans 100, with 300 as the duration
        // argument.
        if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
            this.imageView.scrollBy((motionEvent2.getX() - motionEvent.getX()) / 2.0f, (motionEvent2.getY() - motionEvent.getY()) / 2.0f, 300.0d);
            this.imageView.invalidate();
        }
        return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent motionEvent) {
        if (this.imageView.isLongClickable() && !this.imageView.mScaleDetector.isInProgress()) {
            this.imageView.setPressed(true);
            this.imageView.performLongClick();
        }
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // A set skip flag swallows exactly one scroll callback and is then cleared.
        if (this.imageView.mSkipScroll) {
            this.imageView.mSkipScroll = false;
            return false;
        } else if (!this.imageView.mScrollEnabled || motionEvent == null || motionEvent2 == null || motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1 || this.imageView.mScaleDetector.isInProgress()) {
            return false;
        } else {
            // The detector reports distance as previous minus current position, so it is negated
            // to move the image with the finger.
            this.imageView.scrollBy(-distanceX, -distanceY);
            this.imageView.invalidate();
            return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.imageView.performClick();
        return super.onSingleTapConfirmed(motionEvent);
    }
}

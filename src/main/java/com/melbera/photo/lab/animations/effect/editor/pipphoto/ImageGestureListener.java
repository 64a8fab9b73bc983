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
            float onDoubleTapPost = this.imageView.onDoubleTapPost(this.imageView.getScale(), this.imageView.getMaxZoom());
            // The new scale is clamped to the range from MIN_ZOOM to getMaxZoom() before it is
            // stored.
            this.imageView.mCurrentScaleFactor = Math.min(this.imageView.getMaxZoom(), Math.max(onDoubleTapPost, this.imageView.MIN_ZOOM));
            // The layout params must be RelativeLayout params or this cast throws. Margins are
            // subtracted from the tap position before it is passed as the zoom focus.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
            this.imageView.zoomTo(this.imageView.mCurrentScaleFactor, motionEvent.getX() - layoutParams.leftMargin, motionEvent.getY() - layoutParams.topMargin, 200.0f);
            this.imageView.invalidate();
        }
        return super.onDoubleTap(motionEvent);
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Missing events, multi-touch flings and flings during a pinch are ignored.
        if (!this.imageView.mScrollEnabled || motionEvent == null || motionEvent2 == null || motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1 || this.imageView.mScaleDetector.isInProgress()) {
            return false;
        }
        float x = motionEvent2.getX();
        float x2 = motionEvent.getX();
        float y = motionEvent2.getY();
        float y2 = motionEvent.getY();
        // Only fast flings scroll, meaning over 800 px/s on either axis. They move the image by
        // half the finger's travel, so a 400 px swipe moves it 200 px.
        if (Math.abs(f) > 800.0f || Math.abs(f2) > 800.0f) {
            this.imageView.scrollBy((x - x2) / 2.0f, (y - y2) / 2.0f, 300.0d);
            this.imageView.invalidate();
        }
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }

    public void onLongPress(MotionEvent motionEvent) {
        // A long press is ignored while a pinch is in progress.
        if (this.imageView.isLongClickable() && !this.imageView.mScaleDetector.isInProgress()) {
            this.imageView.setPressed(true);
            this.imageView.performLongClick();
        }
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // While this flag is set, one scroll event is dropped and the flag is cleared, so only
        // that event is skipped.
        if (ImageViewTouch._access$300(this.imageView)) {
            ImageViewTouch._access$302(this.imageView, false);
            return false;
        } else if (!this.imageView.mScrollEnabled || motionEvent == null || motionEvent2 == null || motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1 || this.imageView.mScaleDetector.isInProgress()) {
            return false;
        } else {
            // Android reports scroll distance as previous minus current position, so the sign is
            // flipped to move the image with the finger.
            this.imageView.scrollBy(-f, -f2);
            this.imageView.invalidate();
            return super.onScroll(motionEvent, motionEvent2, f, f2);
        }
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.imageView.performClick();
        return super.onSingleTapConfirmed(motionEvent);
    }
}

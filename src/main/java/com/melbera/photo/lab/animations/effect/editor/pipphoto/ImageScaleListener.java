/*
 * Applies pinch gestures to the ImageViewTouch it was built with, multiplying its stored scale by
 * each step's factor and zooming around the pinch focus.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

public class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ImageViewTouch imageView;

    ImageScaleListener(ImageViewTouch imageViewTouch) {
        this.imageView = imageViewTouch;
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float currentScale = this.imageView.mCurrentScaleFactor;
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (!this.imageView.mScaleEnabled) {
            return false;
        }
        // Turns the per-step factor into an absolute scale, clamped to MIN_ZOOM and max zoom; e.g.
        // current 2 and factor 1.5 give 3 if max zoom allows.
        scaleFactor = Math.min(this.imageView.getMaxZoom(), Math.max(scaleFactor * currentScale, ImageViewTouch.MIN_ZOOM));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
        this.imageView.zoomTo(scaleFactor, scaleGestureDetector.getFocusX() - layoutParams.leftMargin, scaleGestureDetector.getFocusY() - layoutParams.topMargin);
        // Stored after zooming so the next step multiplies from this scale.
        this.imageView.mCurrentScaleFactor = Math.min(this.imageView.getMaxZoom(), Math.max(scaleFactor, ImageViewTouch.MIN_ZOOM));
        this.imageView.mDoubleTapDirection = 1;
        this.imageView.invalidate();
        return true;
    }
}

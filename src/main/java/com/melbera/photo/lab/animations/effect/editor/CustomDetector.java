package com.melbera.photo.lab.animations.effect.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger detector for the editors' CustomTouchListener: a gesture runs while two fingers are
 * down. It reports the focus (the fingers' midpoint), the span vector from the first finger to the
 * second, and the scale factor, the span's length over its length at the last event the listener
 * handled. As with android.view.ScaleGestureDetector, when onScale returns false the previous
 * span is kept, so the factor keeps measuring from the last handled event (for the editors, from
 * the gesture's start, in the view's own, already transformed, coordinates).
 */
public class CustomDetector {
    private final OnScaleGestureListener mListener;
    private boolean mGestureInProgress;
    private float mFocusX, mFocusY;
    private float mPrevSpan, mCurrSpan;
    private final CustomGraphic mCurrSpanVector = new CustomGraphic();

    public CustomDetector(OnScaleGestureListener listener) {
        mListener = listener;
    }

    /**
     * Always returns true, so the view keeps receiving the gesture. Seeing the same event twice,
     * as CustomTouchListener may pass it, changes nothing the second time.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2)) {
            if (mGestureInProgress) {
                mListener.onScaleEnd(view, this);
                mGestureInProgress = false;
            }
            return true;
        }
        if (event.getPointerCount() < 2) {
            return true;
        }
        if (!mGestureInProgress && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)) {
            setState(event);
            mPrevSpan = mCurrSpan;
            mGestureInProgress = mListener.onScaleBegin(view, this);
        } else if (mGestureInProgress && action == MotionEvent.ACTION_MOVE) {
            setState(event);
            if (mListener.onScale(view, this)) {
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }

    private void setState(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        mFocusX = (x0 + x1) / 2;
        mFocusY = (y0 + y1) / 2;
        mCurrSpanVector.set(x1 - x0, y1 - y0);
        mCurrSpan = mCurrSpanVector.length();
    }

    public boolean isInProgress() {
        return mGestureInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    /**
     * The span vector of the latest event. Callers may normalize it (CustomGraphic.getAngle does);
     * the scale factor does not depend on it.
     */
    public CustomGraphic getCurrentSpanVector() {
        return mCurrSpanVector;
    }

    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
    }

    public interface OnScaleGestureListener {
        boolean onScale(View view, CustomDetector detector);

        boolean onScaleBegin(View view, CustomDetector detector);

        void onScaleEnd(View view, CustomDetector detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(View view, CustomDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, CustomDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(View view, CustomDetector detector) {
        }
    }
}

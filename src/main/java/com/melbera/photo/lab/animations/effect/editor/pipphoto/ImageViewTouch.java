/*
 * Zoomable, pannable image view. The drawn matrix is the base matrix followed by mSuppMatrix. The
 * base matrix is recomputed for a new bitmap or a changed layout, and mSuppMatrix takes the user's
 * zoom and pan. Every change rebuilds the combined matrix and applies it. Touches go to a
 * ScaleGestureDetector first, and to the GestureDetector only while no pinch is running. Animated
 * zoom and scroll redraw every FRAME_MS, eased by mEasing, and a finger lifted below scale 1
 * springs back to 1.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap under a matrix: the base matrix makes it cover the view, centred; the user's
 * zoom and pan (mSuppMatrix) come on top. Scale 1 is the covering size.
 */
public class ImageViewTouch extends ImageView {
    /**
     * Limits on the supplemental scale, where 1 is the base cover fit.
     */
    static final float MIN_ZOOM = 1.0f;
    static final float MAX_ZOOM = 4.0f;
    private static final int FRAME_MS = 10;

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch array filled by getScale, so a read allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];
    protected IEasing mEasing = new Easing();
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    protected float mCurrentScaleFactor = 1.0f;
    /**
     * 1 while double taps zoom in; -1 means the next double tap returns to MIN_ZOOM.
     */
    protected int mDoubleTapDirection = 1;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mScrollEnabled = true;
    // Set while a pinch runs: the first scroll after it would jump by the pinch's movement.
    boolean mSkipScroll;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        // With quick scale off, a double tap followed by a drag does not start a pinch, so double
        // taps reach the gesture detector.
        mScaleDetector.setQuickScaleEnabled(false);
        mGestureDetector = new GestureDetector(context, new ImageGestureListener(this), null, true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image. The user's zoom and pan and the double-tap direction are
        // reset, so a new picture starts at the cover fit.
        super.setImageDrawable(bitmap == null ? null : new FastDrawable(bitmap));
        mSuppMatrix.reset();
        mCurrentScaleFactor = 1.0f;
        mDoubleTapDirection = 1;
        // This returns early if the view is not laid out yet. onLayout recomputes once it has a
        // size.
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when the bounds changed, so the user's zoom survives layouts of the same
        // size.
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // These are the content sizes inside the padding. They are zero or less before the first
        // layout.
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // The larger ratio makes the image cover the view. Example: a 1000 by 800 view and a 500
        // by 1000 image give ratios 2 and 0.8, so scale is 2 and the image becomes 1000 by 2000
        // px.
        float scale = Math.max(vw / w, vh / h);
        mBaseMatrix.setScale(scale, scale);
        // Centres the scaled image. In the example, the translation is (0, -600), cropping 600 px
        // from both top and bottom.
        mBaseMatrix.postTranslate((vw - w * scale) / 2, (vh - h * scale) / 2);
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        // mSuppMatrix is applied after the base, so zoom centres and pan distances are in view
        // pixels.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    public float getScale() {
        // Reads only the supplemental X scale, so 1 means the cover fit whatever the bitmap's
        // size.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    /**
     * The next double-tap scale: up by a third of the range each time until the top would be
     * passed, then the top, then back to 1.
     */
    protected float onDoubleTapPost(float scale, float maxZoom) {
        // Example with max 4: step is about 1.33. From 1, 1 + 2.67 ≤ 4, so the result is 2.33.
        // From 2.33, the sum is 5 > 4, so the result is 4 and the direction flips. The next tap
        // gives 1.
        float step = maxZoom / 3;
        if (mDoubleTapDirection == 1) {
            if (scale + step * 2 <= maxZoom) {
                return scale + step;
            }
            mDoubleTapDirection = -1;
            return maxZoom;
        }
        mDoubleTapDirection = 1;
        return MIN_ZOOM;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // The scale change is relative. For example, current 2 and target 3 give postScale 1.5
        // about the given point.
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Animates the zoom with mEasing; the last step lands on the target scale.
     */
    public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final long startTime = SystemClock.uptimeMillis();
        final float oldScale = getScale();
        final float deltaScale = scale - oldScale;
        post(new Runnable() {
            public void run() {
                // Elapsed time is clamped to the duration. Each frame sets an absolute scale from
                // oldScale, so frames do not add up errors.
                float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                if (currentMs < durationMs) {
                    zoomTo(oldScale + (float) mEasing.ease(currentMs, 0, deltaScale, durationMs), centerX, centerY);
                    postDelayed(this, FRAME_MS);
                } else {
                    // The last frame sets the exact target after easing.
                    zoomTo(scale, centerX, centerY);
                }
            }
        });
    }

    public void scrollBy(float x, float y) {
        mSuppMatrix.postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Animates the scroll with mEasing; the last step completes the full distance.
     */
    public void scrollBy(final float x, final float y, final double durationMs) {
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            // oldX and oldY are the eased distance applied so far. Each frame adds only the
            // difference, so the total equals x and y.
            double oldX = 0, oldY = 0;

            public void run() {
                double currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                boolean last = currentMs >= durationMs;
                double newX = last ? x : mEasing.ease(currentMs, 0, x, durationMs);
                double newY = last ? y : mEasing.ease(currentMs, 0, y, durationMs);
                scrollBy((float) (newX - oldX), (float) (newY - oldY));
                oldX = newX;
                oldY = newY;
                if (!last) {
                    postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with mSkipScroll cleared.
            mSkipScroll = false;
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch runs, the gesture detector gets no events, so no scroll or double tap
        // fires mid-pinch.
        if (mScaleDetector.isInProgress()) {
            mSkipScroll = true;
        } else {
            mGestureDetector.onTouchEvent(event);
        }
        // On lift, a scale under 1 animates back to 1 over 50 ms, about the view's centre.
        if (action == MotionEvent.ACTION_UP && getScale() < MIN_ZOOM) {
            zoomTo(MIN_ZOOM, getWidth() / 2f, getHeight() / 2f, 50);
        }
        // Every event is consumed, so this view keeps the whole gesture.
        return true;
    }
}

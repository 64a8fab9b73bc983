package com.melbera.photo.lab.animations.effect.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image with a crop frame over it. The frame is kept in the image's own pixels, so it
 * does not depend on the view's size, and is dragged by its inside (move) or its corners (resize).
 */
public class CroppingView extends ImageView {

    public enum CropMode {FREE, SQUARE}

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.FREE;
    private final RectF mFrame = new RectF();
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchRadius, mMinFrame;
    private int mHandle = NONE;
    // Distance, in image pixels, from the finger to the dragged corner (or the frame's left top).
    private float mOffsetX, mOffsetY;

    public CroppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinFrame = 40 * density;
        mShadePaint.setColor(0x88000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    /**
     * Replaces the image and puts the frame back over it: all of it in FREE mode, the largest
     * centred square in SQUARE mode.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /**
     * Turns the image clockwise; the frame is reset over the turned image.
     */
    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /**
     * The image's own pixels under the frame.
     */
    public Bitmap getCroppedBitmap() {
        Rect r = new Rect();
        mFrame.round(r);
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    private void resetFrame() {
        if (mBitmap != null) {
            int w = mBitmap.getWidth(), h = mBitmap.getHeight();
            if (mCropMode == CropMode.SQUARE) {
                int s = Math.min(w, h);
                mFrame.set((w - s) / 2, (h - s) / 2, (w - s) / 2 + s, (h - s) / 2 + s);
            } else {
                mFrame.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    /**
     * Where the image is drawn in this view, whatever the scale type.
     */
    private RectF imageRect() {
        RectF r = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getDrawable() == null) {
            return;
        }
        RectF ir = imageRect();
        float sx = ir.width() / mBitmap.getWidth(), sy = ir.height() / mBitmap.getHeight();
        float l = ir.left + mFrame.left * sx, t = ir.top + mFrame.top * sy;
        float r = ir.left + mFrame.right * sx, b = ir.top + mFrame.bottom * sy;
        // Shade the image outside the frame, then outline the frame and mark its corners.
        canvas.drawRect(ir.left, ir.top, ir.right, t, mShadePaint);
        canvas.drawRect(ir.left, b, ir.right, ir.bottom, mShadePaint);
        canvas.drawRect(ir.left, t, l, b, mShadePaint);
        canvas.drawRect(r, t, ir.right, b, mShadePaint);
        mFramePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(l, t, r, b, mFramePaint);
        mFramePaint.setStyle(Paint.Style.FILL);
        float dot = mTouchRadius / 4;
        canvas.drawCircle(l, t, dot, mFramePaint);
        canvas.drawCircle(r, t, dot, mFramePaint);
        canvas.drawCircle(l, b, dot, mFramePaint);
        canvas.drawCircle(r, b, dot, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || getDrawable() == null) {
            return false;
        }
        RectF ir = imageRect();
        float sx = ir.width() / mBitmap.getWidth(), sy = ir.height() / mBitmap.getHeight();
        // The finger in image pixels.
        float x = (event.getX() - ir.left) / sx, y = (event.getY() - ir.top) / sy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(event.getX() - ir.left, event.getY() - ir.top, sx, sy);
                if (mHandle == NONE) {
                    return false;
                }
                mOffsetX = (mHandle == MOVE || mHandle == LEFT_TOP || mHandle == LEFT_BOTTOM ? mFrame.left : mFrame.right) - x;
                mOffsetY = (mHandle == MOVE || mHandle == LEFT_TOP || mHandle == RIGHT_TOP ? mFrame.top : mFrame.bottom) - y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == MOVE) {
                    float left = Math.max(0, Math.min(x + mOffsetX, mBitmap.getWidth() - mFrame.width()));
                    float top = Math.max(0, Math.min(y + mOffsetY, mBitmap.getHeight() - mFrame.height()));
                    mFrame.offsetTo(left, top);
                } else if (mHandle != NONE) {
                    resize(x + mOffsetX, y + mOffsetY, mMinFrame / sx, mMinFrame / sy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle = NONE;
                return true;
        }
        return true;
    }

    /**
     * A corner within the touch radius of (x, y), else MOVE inside the frame, else NONE. x and y
     * are view pixels from the image's left top.
     */
    private int findHandle(float x, float y, float sx, float sy) {
        float l = mFrame.left * sx, t = mFrame.top * sy, r = mFrame.right * sx, b = mFrame.bottom * sy;
        if (Math.hypot(x - l, y - t) <= mTouchRadius) return LEFT_TOP;
        if (Math.hypot(x - r, y - t) <= mTouchRadius) return RIGHT_TOP;
        if (Math.hypot(x - l, y - b) <= mTouchRadius) return LEFT_BOTTOM;
        if (Math.hypot(x - r, y - b) <= mTouchRadius) return RIGHT_BOTTOM;
        return x > l && x < r && y > t && y < b ? MOVE : NONE;
    }

    /**
     * Puts the dragged corner at (cx, cy) in image pixels, the opposite corner staying put; the
     * frame stays on the image, no smaller than the minimum, and square in SQUARE mode.
     */
    private void resize(float cx, float cy, float minW, float minH) {
        boolean right = mHandle == RIGHT_TOP || mHandle == RIGHT_BOTTOM;
        boolean bottom = mHandle == LEFT_BOTTOM || mHandle == RIGHT_BOTTOM;
        float ax = right ? mFrame.left : mFrame.right, ay = bottom ? mFrame.top : mFrame.bottom;
        float maxW = right ? mBitmap.getWidth() - ax : ax, maxH = bottom ? mBitmap.getHeight() - ay : ay;
        float w = Math.min(maxW, Math.max(Math.min(minW, maxW), right ? cx - ax : ax - cx));
        float h = Math.min(maxH, Math.max(Math.min(minH, maxH), bottom ? cy - ay : ay - cy));
        if (mCropMode == CropMode.SQUARE) {
            w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
        }
        mFrame.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }
}

// Stand-in for com.rtugeek.android.colorseekbar.ColorSeekBar (the colour slider library, not to be had
// here): a bar drawn through the seed colours; a touch or a drag on it moves the position (0 to the
// max) and reports that position with the colour at that point, blended between the two nearest seeds.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private float barHeight;
    private float thumbHeight;
    private float barMargin;
    private OnColorChangeListener onColorChangeListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(2);
        thumbHeight = dp(16);
        barMargin = dp(5);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int value) {
        maxPosition = value;
        invalidate();
    }

    /** Reads the seeds from an array resource of colours. */
    public void setColorSeeds(int resId) {
        TypedArray array = getContext().getResources().obtainTypedArray(resId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        colorSeeds = colors;
        invalidate();
    }

    public void setColorBarPosition(int value) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, value));
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
    }

    public void setBarHeight(float dp) {
        barHeight = dp(dp);
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp(dp);
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp(dp);
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** The colour at the current position, blended between the two nearest seeds. */
    private int getColor() {
        if (colorSeeds.length == 1 || maxPosition <= 0) {
            return colorSeeds[0];
        }
        float at = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        int i = Math.min((int) at, colorSeeds.length - 2);
        float f = at - i;
        int a = colorSeeds[i];
        int b = colorSeeds[i + 1];
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), f), mix(Color.red(a), Color.red(b), f),
                mix(Color.green(a), Color.green(b), f), mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (Math.max(thumbHeight, barHeight) + 2 * barMargin) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        float cy = getHeight() / 2f;
        if (right <= left) {
            return;
        }
        int[] colors = colorSeeds.length == 1 ? new int[]{colorSeeds[0], colorSeeds[0]} : colorSeeds;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(left, cy - barHeight / 2, right, cy + barHeight / 2), barHeight / 2, barHeight / 2, barPaint);
        float x = maxPosition <= 0 ? left : left + (right - left) * colorBarPosition / maxPosition;
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumbHeight / 2, thumbPaint);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, cy, thumbHeight / 2 - dp(2), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float width = barRight() - barLeft();
                float fraction = width <= 0 ? 0 : (event.getX() - barLeft()) / width;
                setColorBarPosition(Math.round(fraction * maxPosition));
                return true;
            default:
                return true;
        }
    }
}

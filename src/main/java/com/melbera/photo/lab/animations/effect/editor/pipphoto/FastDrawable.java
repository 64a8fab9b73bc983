/*
 * A Drawable that paints one bitmap at the canvas origin, with dithering and bitmap filtering on a
 * single Paint. Alpha and color filter changes go to that same Paint, so they apply to every later
 * draw.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FastDrawable extends Drawable {
    private Bitmap bitmap;
    private Paint paint;

    FastDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    Bitmap getBitmap() {
        return this.bitmap;
    }

    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, which avoids drawing a recycled bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
        }
    }

    /**
     * Intrinsic and minimum sizes all equal the bitmap's pixel size, so layouts size this drawable
     * to the image.
     */
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    public int getMinimumHeight() {
        return this.bitmap.getHeight();
    }

    public int getMinimumWidth() {
        return this.bitmap.getWidth();
    }

    /**
     * Reported as translucent whatever the bitmap holds.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}

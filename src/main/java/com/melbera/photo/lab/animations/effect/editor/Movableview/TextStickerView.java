/*
 * Movable, resizable, rotatable text sticker built as a RelativeLayout: a border image fills the
 * box, the text view is inset by half a handle on every side, and the three handle views sit on
 * top in the corners. Touches on the body go to a StickerTouchListener, which moves and rotates
 * the view and reports down, move and up through the TouchCallbackListener methods; these are
 * passed on to the TouchEventListener. The rotate and resize handles have their own listeners,
 * which record a starting snapshot on ACTION_DOWN and read it on each ACTION_MOVE. Every size
 * change passes through the overridden setLayoutParams, which refits the text and rebuilds any
 * gradient.
 */
package com.melbera.photo.lab.animations.effect.editor.Movableview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbera.photo.lab.animations.effect.editor.R;

/**
 * Movable, resizable, turnable text sticker, the text twin of ImageStickerView. The text is sized
 * to fill the box. While the border is shown, the delete handle (top left), rotate handle (bottom
 * left) and resize handle (bottom right) are shown with it.
 */
public class TextStickerView extends RelativeLayout implements StickerTouchListener.TouchCallbackListener {

    /**
     * Children are added in drawing order: border first, then text, then the handles, so the
     * handles are drawn above the text.
     */
    private final TextView text_tv;
    private final ImageView border_iv, delete_iv, rotate_iv, scale_iv;
    /**
     * Side of each handle in px, 25 dp. The text area is the box less one handleSize in each
     * direction, and the resize handle keeps each side at least two handleSize.
     */
    private final int handleSize;
    private boolean isBorderVisible = false;
    private TouchEventListener listener = null;
    /**
     * The gradient colours are kept so applyGradient can rebuild the shader at a new width after a
     * resize.
     */
    private int gradientStart, gradientEnd;
    private boolean hasGradient = false;
    /**
     * Gesture snapshots: the rotate handle uses baseRotation, baseAngle and the centre cX/cY in
     * screen coordinates; the resize handle uses the raw finger start, position and size.
     */
    private float baseRawX, baseRawY, baseX, baseY, baseRotation, baseAngle, cX, cY;
    private int baseW, baseH;

    public TextStickerView(Context context) {
        super(context);
        // This has to be set before the setLayoutParams call below, because the override runs
        // fitText, which reads handleSize.
        handleSize = dpToPx(25);
        text_tv = new TextView(context);
        border_iv = new ImageView(context);
        delete_iv = new ImageView(context);
        rotate_iv = new ImageView(context);
        scale_iv = new ImageView(context);
        // Default box of 200 by 120 dp. text_tv already exists, so the overridden setLayoutParams
        // runs fitText on the still empty text: split gives one empty line and widest stays 1, so
        // the height limit sets the size.
        setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(200), dpToPx(120)));

        border_iv.setImageResource(R.drawable.stickerdrawable);
        border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(border_iv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutParams text_layout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A half-handle margin on each side makes the text area width - handleSize by height -
        // handleSize. fitText and applyGradient use that figure.
        text_layout.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        text_tv.setGravity(Gravity.CENTER);
        // Without the extra font padding, the drawn line height is closer to the getFontSpacing
        // value that fitText divides by.
        text_tv.setIncludeFontPadding(false);
        addView(text_tv, text_layout);

        delete_iv.setImageResource(R.drawable.s_remove);
        delete_iv.setContentDescription("Remove Text");
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(TextStickerView.this);
                // The view is already detached when its handles are hidden, and the listener gets
                // onDelete only after the view has left its parent.
                setBorderVisibility(false);
                if (listener != null)
                    listener.onDelete(TextStickerView.this);
            }
        });
        addView(delete_iv, handleParams(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT));
        rotate_iv.setImageResource(R.drawable.s_rotate);
        rotate_iv.setContentDescription("Adjust Text Rotation");
        rotate_iv.setOnTouchListener(new RotateTouchListener());
        addView(rotate_iv, handleParams(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT));
        scale_iv.setImageResource(R.drawable.s_resize);
        scale_iv.setContentDescription("Adjust Text Size");
        scale_iv.setOnTouchListener(new ScaleTouchListener());
        addView(scale_iv, handleParams(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT));

        // Double taps on the body go to the listener. The detector is handed to the body's
        // StickerTouchListener below.
        final android.view.GestureDetector gd = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null)
                    listener.onDoubleTap(TextStickerView.this);
                return true;
            }
        });
        // Body drags and rotations come back through onTouchCallback, onTouchMoveCallback and
        // onTouchUpCallback.
        setOnTouchListener(new StickerTouchListener()
                .enableRotation(true)
                .setOnTouchCallbackListener(this)
                .setGestureListener(gd));
        setBorderVisibility(false);
    }

    /**
     * Builds a handleSize square pinned to one corner by two RelativeLayout rules. For example,
     * ALIGN_PARENT_BOTTOM with ALIGN_PARENT_RIGHT gives the resize handle.
     */
    private LayoutParams handleParams(int vertical, int horizontal) {
        LayoutParams lp = new LayoutParams(handleSize, handleSize);
        lp.addRule(vertical);
        lp.addRule(horizontal);
        return lp;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public TextStickerView setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Applies text, font (a file name in assets/font/), colour, alpha, shadow, and the box's place
     * and size. Called after the view is added to the sticker layer.
     */
    public void setTextInfo(TextStickerProperties f) {
        // The text is set before the font because setTextFont refits against the current text. The
        // size is set last, and setLayoutParams then refits for the new box.
        text_tv.setText(f.getTEXT());
        setTextFont(f.getFONT_NAME());
        // setTextColor also drops any gradient this sticker had.
        setTextColor(f.getTEXT_COLOR());
        // Alpha is 0 to 255 mapped to 0 to 1, so 255 gives 1.0 and 128 gives about 0.5.
        text_tv.setAlpha(f.getTEXT_ALPHA() / 255f);
        text_tv.setShadowLayer(f.getSHADOW_PROG(), f.getSHADOW_X(), f.getSHADOW_Y(), f.getSHADOW_COLOR());
        // The constructor set layout params, so this is non-null here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = f.getWIDTH();
        lp.height = f.getHEIGHT();
        setLayoutParams(lp);
        setX(f.getPOS_X());
        setY(f.getPOS_Y());
    }

    public void setBorderVisibility(boolean b) {
        isBorderVisible = b;
        int visibility = b ? VISIBLE : GONE;
        border_iv.setVisibility(visibility);
        delete_iv.setVisibility(visibility);
        rotate_iv.setVisibility(visibility);
        scale_iv.setVisibility(visibility);
    }

    public boolean getBorderVisibility() {
        return isBorderVisible;
    }

    /**
     * A plain colour replaces any gradient.
     */
    public void setTextColor(int color) {
        // Clearing the flag stops later resizes from putting the shader back through
        // applyGradient.
        hasGradient = false;
        // A paint shader takes the place of the plain colour when drawing, so it has to be removed
        // before the colour shows.
        text_tv.getPaint().setShader(null);
        text_tv.setTextColor(color);
        text_tv.invalidate();
    }

    public void setTextFont(String fontName) {
        // The asset path is "font/" plus the name, so "a.ttf" loads "font/a.ttf". The refit
        // follows because glyph widths change with the typeface.
        text_tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/" + fontName));
        fitText();
    }

    /**
     * Fills the text left to right from startColor to endColor; it is redrawn across the new width
     * whenever the box is resized.
     */
    public void setGradient(int startColor, int endColor) {
        gradientStart = startColor;
        gradientEnd = endColor;
        hasGradient = true;
        applyGradient();
    }

    private void applyGradient() {
        // Does nothing without a gradient, which is why setLayoutParams can call it on every
        // resize.
        if (hasGradient) {
            // Uses the layout width rather than the measured width, so it works before layout.
            // Example: width 400 px with handleSize 50 gives a gradient from x 0 to 350, and CLAMP
            // holds the end colours beyond that. The floor of 1 keeps the gradient from having
            // zero length.
            float w = Math.max(1, getLayoutParams().width - handleSize);
            text_tv.getPaint().setShader(new LinearGradient(0, 0, w, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
            text_tv.invalidate();
        }
    }

    /**
     * The largest text size at which every line fits the box inside the handle margins.
     */
    private void fitText() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        String[] lines = text_tv.getText().toString().split("\n");
        // A copy of the paint measures at a 100 px reference size without touching the size of the
        // paint the text view draws with.
        Paint p = new Paint(text_tv.getPaint());
        p.setTextSize(100);
        // Starting at 1 keeps the division below non-zero when every line is empty.
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, p.measureText(line));
        }
        // The needed size scales linearly from the 100 px measurement. Example: a 400 by 240 px
        // box with handleSize 50, a widest line of 500 at 100 px, and two lines with a spacing of
        // 120 give byWidth 70 and byHeight about 79.2. The smaller, 70, times 0.9 gives 63 px.
        float byWidth = 100 * (lp.width - handleSize) / widest;
        float byHeight = 100 * (lp.height - handleSize) / (lines.length * p.getFontSpacing());
        // The 0.9 leaves a tenth of slack. The floor of 1 keeps the size positive when the box is
        // smaller than one handle and both limits turn negative.
        text_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, 0.9f * Math.min(byWidth, byHeight)));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (text_tv != null) {
            fitText();
            applyGradient();
        }
    }

    /**
     * Uses the system display density and truncates. For example, 25 dp at density 2.625 gives
     * 65.6, which becomes 65 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Body touch callbacks from StickerTouchListener are forwarded unchanged, with the touched
     * view.
     */
    @Override
    public void onTouchCallback(View view) {
        if (listener != null)
            listener.onTouchDown(view);
    }

    @Override
    public void onTouchUpCallback(View view) {
        if (listener != null)
            listener.onTouchUp(view);
    }

    @Override
    public void onTouchMoveCallback(View view) {
        if (listener != null)
            listener.onTouchMove(view);
    }

    /** The editors listen to both kinds of sticker through the same methods. */
    public interface TouchEventListener extends ImageStickerView.TouchEventListener {
    }

    /**
     * Turns the sticker about its centre by the angle the finger sweeps around that centre.
     */
    class RotateTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the parent from taking the gesture over while the handle is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The centre in screen coordinates is the parent's on-screen origin plus this
                    // view's x, y and half its size. That puts it in the same space as getRawX and
                    // getRawY. Rotation turns about the centre, so the centre does not move as the
                    // sticker turns.
                    int[] loc = new int[2];
                    ((View) getParent()).getLocationOnScreen(loc);
                    cX = loc[0] + getX() + getWidth() / 2f;
                    cY = loc[1] + getY() + getHeight() / 2f;
                    baseRotation = getRotation();
                    // The finger's starting angle is stored so only the change in angle is
                    // applied. Example: rotation 30°, with the finger moving from 0° (right of
                    // centre) to 90° (below it), gives 120°. Screen y points down, so positive
                    // angles turn clockwise, as View rotation does.
                    baseAngle = angleTo(event);
                    if (listener != null)
                        listener.onRotateDown(TextStickerView.this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // atan2 jumps by 360° when the finger crosses the left of the centre. That
                    // changes the stored rotation but not how the sticker looks.
                    setRotation(baseRotation + angleTo(event) - baseAngle);
                    if (listener != null)
                        listener.onRotateMove(TextStickerView.this);
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null)
                        listener.onRotateUp(TextStickerView.this);
                    break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this handle.
            return true;
        }

        private float angleTo(MotionEvent event) {
            return (float) Math.toDegrees(Math.atan2(event.getRawY() - cY, event.getRawX() - cX));
        }
    }

    /**
     * Grows or shrinks the box by twice the drag measured along the sticker's own axes, moving it
     * by the drag so its centre stays put. Neither side gets smaller than two handles.
     */
    class ScaleTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the parent from taking the gesture over while the handle is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The snapshot at touch down lets each move be measured from the same start,
                    // so rounding does not pile up.
                    baseRawX = event.getRawX();
                    baseRawY = event.getRawY();
                    baseW = getWidth();
                    baseH = getHeight();
                    baseX = getX();
                    baseY = getY();
                    if (listener != null)
                        listener.onScaleDown(TextStickerView.this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Turns the screen drag back into the sticker's own axes. Example: at 90°
                    // rotation, a drag of dx 0, dy 20 gives lx 20 and ly 0, so dragging down on
                    // screen widens the box.
                    double r = Math.toRadians(getRotation());
                    float dx = event.getRawX() - baseRawX;
                    float dy = event.getRawY() - baseRawY;
                    float lx = (float) (dx * Math.cos(r) + dy * Math.sin(r));
                    float ly = (float) (-dx * Math.sin(r) + dy * Math.cos(r));
                    // This keeps baseW + 2·lx at least 2·handleSize. For example, baseW 400 and
                    // handleSize 50 give lx ≥ -150, so the width stays at 100 or more.
                    lx = Math.max(lx, (2 * handleSize - baseW) / 2f);
                    ly = Math.max(ly, (2 * handleSize - baseH) / 2f);
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // The box grows by lx on both sides. Example: lx 20 turns width 400 into 440
                    // and x 100 into 80, so the centre stays at 300.
                    lp.width = (int) (baseW + 2 * lx);
                    lp.height = (int) (baseH + 2 * ly);
                    // setLayoutParams refits the text and the gradient on each move.
                    setLayoutParams(lp);
                    setX(baseX - lx);
                    setY(baseY - ly);
                    if (listener != null)
                        listener.onScaleMove(TextStickerView.this);
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null)
                        listener.onScaleUp(TextStickerView.this);
                    break;
            }
            return true;
        }
    }
}

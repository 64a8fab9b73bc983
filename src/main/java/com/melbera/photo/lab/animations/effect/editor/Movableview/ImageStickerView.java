/*
 * A movable, rotatable and resizable sticker: a RelativeLayout that stacks a border image, the
 * main image and four corner handles over itself. Those handles are delete top-left, flip
 * top-right, rotate bottom-left and resize bottom-right. Drags on the body go through a
 * StickerTouchListener, which calls back into the three TouchCallbackListener methods here. Double
 * taps arrive through a GestureDetector. Every event is forwarded to the optional
 * TouchEventListener. The rotate handle turns the whole view about its on-screen centre. The
 * resize handle edits layout width, height and margins, then commits wi, he and field_two on
 * release. getComponentInfo snapshots size, position, image source and colour and rotation
 * settings into ImageStickerProperties, and setComponentInfo restores them.
 */
package com.melbera.photo.lab.animations.effect.editor.Movableview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melbera.photo.lab.animations.effect.editor.R;

public class ImageStickerView extends RelativeLayout implements StickerTouchListener.TouchCallbackListener {


    public boolean isMultiTouchEnabled = true;
    public ImageView main_iv = null;
    /**
     * Snapshot taken on the resize handle's ACTION_DOWN: touch point in screen pixels, view size,
     * and margins; every ACTION_MOVE measures against these.
     */
    int basew;
    int baseh;
    int basex;
    int basey;
    int margl;
    int margt;
    /**
     * Rotation-handle state: cX and cY are the sticker's on-screen centre, and dAngle is the
     * offset between the view's rotation and the finger's angle at touch-down.
     */
    double angle = 0.0;
    float cX = 0.0F;
    float cY = 0.0F;
    double dAngle = 0.0;
    double tAngle = 0.0;
    double vAngle = 0.0;
    private Context context;
    private ImageView scale_iv, border_iv, flip_iv, delete_iv, rotate_iv;

    /**
     * Committed size in pixels, starting at 200dp. It is updated only on resize release and by
     * setComponentInfo, and read by optimize and getComponentInfo.
     */
    private int wi, he;

    private Bitmap btmp = null;
    /**
     * "white" makes setComponentInfo restore a flat tint via setColor; any other value restores
     * the hue filter instead.
     */
    private String colorType = "colored";
    private int hueProg = 1;
    /**
     * Last alpha applied to the main image, in ImageView's 0–255 image-alpha range.
     */
    private int imgAlpha = 255;
    private int imgColor = 0;
    private boolean isBorderVisible = false, isColorFilterEnable = false;
    private boolean isSticker = true;
    private boolean isStrickerEditEnable = false;
    private TouchEventListener listener = null;
    /**
     * One instance of each handle listener is created per view and attached once in init.
     */
    private View.OnTouchListener scaleTouchListener = new ScaleTouchListener();
    private View.OnTouchListener rotateTouchListener = new RotateTouchListener();
    private Uri resUri = null;
    private int scaleRotateProg = 0;
    private String stkr_path = "";
    private float this_orgX = -1, this_orgY = -1;
    private int topMargin = 0;
    private int xRotateProg = 0, yRotateProg = 0, zRotateProg = 0;
    private int screenHeight, screenWidth;

    /**
     * Side length of each corner handle in pixels; the resize gesture also uses it as the minimum
     * width and height.
     */
    private int handleSize;
    private int leftMargin = 0;

    /**
     * Stored by setMainLayoutWH and returned by the getters; nothing else here reads them.
     */
    private float widthMain = 0, heightMain = 0;
    private float rotation;
    private float yRotation;

    private android.view.GestureDetector gd;
    private String drawableId;
    private double centerX;
    private double centerY;

    /**
     * Every constructor ends in init, so the child views, handles and touch listener exist however
     * the view is inflated.
     */
    public ImageStickerView(Context context) {
        super(context);
        init(context);
    }

    public ImageStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run before setDefaultTouchListener, which hands gd to the StickerTouchListener; init
     * keeps that order.
     */
    private void initGD() {
        gd = new android.view.GestureDetector(context, new GestureListener());
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageStickerView setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void init(Context c) {
        this.context = c;
        initGD();
        main_iv = new ImageView(context);
        scale_iv = new ImageView(context);
        border_iv = new ImageView(context);
        flip_iv = new ImageView(context);
        rotate_iv = new ImageView(context);
        delete_iv = new ImageView(context);
        // Sizes come from dpToPx; for example, 25dp at density 2.0 gives 50px handles and a 400px
        // sticker.
        handleSize = dpToPx(context, 25);
        wi = dpToPx(context, 200);
        he = dpToPx(context, 200);
        scale_iv.setImageResource(R.drawable.s_resize);
        scale_iv.setContentDescription("Adjust Sticker Size");
        border_iv.setImageResource(R.drawable.stickerdrawable);
        flip_iv.setImageResource(R.drawable.s_flip);
        flip_iv.setContentDescription("Sticker Flip");
        rotate_iv.setImageResource(R.drawable.s_rotate);
        rotate_iv.setContentDescription("Adjust Sticker Rotation");
        delete_iv.setImageResource(R.drawable.s_remove);
        delete_iv.setContentDescription("Remove Sticker");
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(wi, he);
        RelativeLayout.LayoutParams main_layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so this 5 is not scaled by density like the handle size.
        main_layout.setMargins(5, 5, 5, 5);
        main_layout.addRule(RelativeLayout.END_OF);
        RelativeLayout.LayoutParams scale_layout = new RelativeLayout.LayoutParams(handleSize, handleSize);
        scale_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scale_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scale_layout.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams flip_layout = new RelativeLayout.LayoutParams(handleSize, handleSize);
        flip_layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flip_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flip_layout.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams rotate_layout = new RelativeLayout.LayoutParams(handleSize, handleSize);
        rotate_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotate_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotate_layout.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams delete_layout = new RelativeLayout.LayoutParams(handleSize, handleSize);
        delete_layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        delete_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        delete_layout.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams border_layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(rl);
        this.setBackgroundResource(R.drawable.stickerdrawable);
        // Children are drawn in the order they are added: the border goes behind the main image,
        // and the handles go on top, with the resize handle last and therefore topmost.
        addView(border_iv);
        border_iv.setLayoutParams(border_layout);
        border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        border_iv.setTag("border_iv");
        addView(main_iv);
        main_iv.setLayoutParams(main_layout);
        addView(flip_iv);
        flip_iv.setLayoutParams(flip_layout);
        flip_iv.setOnClickListener(new FlipClickListener());
        addView(rotate_iv);
        rotate_iv.setLayoutParams(rotate_layout);
        rotate_iv.setOnTouchListener(rotateTouchListener);
        addView(delete_iv);
        delete_iv.setLayoutParams(delete_layout);
        delete_iv.setOnClickListener(new DeleteClickListener());
        addView(scale_iv);
        scale_iv.setLayoutParams(scale_layout);
        scale_iv.setOnTouchListener(scaleTouchListener);
        scale_iv.setTag("scale_iv");
        rotation = getRotation();
        isMultiTouchEnabled = setDefaultTouchListener(true);
    }

    /**
     * Passing true installs a fresh StickerTouchListener with rotation on, wired to this view's
     * callbacks and gesture detector. Passing false removes body dragging. The return value
     * mirrors the argument and is kept in isMultiTouchEnabled.
     */
    public boolean setDefaultTouchListener(boolean b) {
        if (b) {
            setOnTouchListener(new StickerTouchListener()
                    .enableRotation(true)
                    .setOnTouchCallbackListener(this)
                    .setGestureListener(gd));
            b = true;
        } else {
            setOnTouchListener(null);
            b = false;
        }
        return b;
    }

    /**
     * Hiding removes the border, all four handles and the background drawable.
     */
    public void setBorderVisibility(boolean b) {
        isBorderVisible = b;
        if (!b) {
            border_iv.setVisibility(GONE);
            scale_iv.setVisibility(GONE);
            flip_iv.setVisibility(GONE);
            rotate_iv.setVisibility(GONE);
            delete_iv.setVisibility(GONE);
            setBackgroundResource(0);
            if (isColorFilterEnable)
                main_iv.setColorFilter(Color.parseColor("#303828"));

        } else {
            // The show path runs only when the border is not already visible, so repeated calls
            // leave the views and background untouched.
            if (border_iv.getVisibility() != VISIBLE) {
                border_iv.setVisibility(VISIBLE);
                scale_iv.setVisibility(VISIBLE);
                flip_iv.setVisibility(VISIBLE);
                rotate_iv.setVisibility(VISIBLE);
                delete_iv.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.stickerdrawable);
            }
        }
    }

    public boolean getBorderVisbilty() {
        return isBorderVisible;
    }

    /**
     * imgAlpha changes only after setImageAlpha succeeds; if it throws, the exception is dropped
     * and the old value is kept.
     */
    public void opecitySticker(int progress) {
        try {
            main_iv.setImageAlpha(progress);
            imgAlpha = progress;
        } catch (Exception unused) {
        }
    }

    public int getHueProg() {
        return hueProg;
    }

    /**
     * value is passed to hueFilter as degrees of hue rotation. It replaces any flat tint from
     * setColor, because the ImageView holds a single colour filter.
     */
    public void setHueProg(int value) {
        hueProg = value;
        if (value == 0) {
            main_iv.setColorFilter(hueFilter(value));
        } else if (value == 100) {
            main_iv.setColorFilter(hueFilter(value));
        } else {
            main_iv.setColorFilter(hueFilter(value));
        }
    }

    /**
     * Turns every colour's hue by the given degrees around the grey axis, keeping its luminance
     * (the hue rotation matrix of the W3C filter effects).
     */
    private static ColorMatrixColorFilter hueFilter(float degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        // With 0 degrees, c is 1 and s is 0, so each diagonal entry sums to 1 and the rest to 0,
        // giving the identity. The fourth row always passes alpha through unchanged.
        return new ColorMatrixColorFilter(new float[]{
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public int getAlphaProg() {
        return imgAlpha;
    }

    public void setAlphaProg(int progress) {
        opecitySticker(progress);
    }

    /**
     * The progress value is applied directly as degrees about the X axis of the main image only;
     * it is also stored for getComponentInfo.
     */
    public void setRatationx(int progress) {
        xRotateProg = progress;
        main_iv.setRotationX(progress);
    }

    public void setRatationy(int progress) {
        yRotateProg = progress;
        main_iv.setRotationY(progress);
    }

    public int getColor() {
        return imgColor;
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, so opaque pixels take the single given colour
     * and the hue filter is replaced. imgColor is kept only if the call succeeds.
     */
    public void setColor(int value) {
        try {
            main_iv.setColorFilter(value);
            imgColor = value;
        } catch (Exception unused) {
        }
    }

    public void setBgDrawable(String stkr_path) {
        // stkr_path is a drawable name here, looked up in the app's own package and loaded
        // asynchronously by Glide with the placeholder shown while loading or on error.
        Glide
                .with(context)
                .load(getResources().getIdentifier(stkr_path, "drawable", context.getPackageName())) // drawable resource id
                .dontAnimate()
                .placeholder(R.drawable.glideplaceholder1)
                .error(R.drawable.glideplaceholder1)
                .into(main_iv);
        // Only drawableId is recorded here; setComponentInfo reloads from it when there is neither
        // a bitmap nor a stkr_path.
        this.drawableId = stkr_path;
    }

    public Uri getMainImageUri() {
        return resUri;
    }

    /**
     * The URI is recorded so getComponentInfo can save it with the sticker's other state.
     */
    public void setMainImageUri(Uri uri) {
        resUri = uri;
        main_iv.setImageURI(uri);
    }

    public Bitmap getMainImageBitmap() {
        return btmp;
    }

    public void setMainImageBitmap(Bitmap bmp) {
        main_iv.setImageBitmap(bmp);
    }

    /**
     * Scales position and committed size by the given factors; for example, wi 400 with wi_scale
     * 0.5 gives width 200. wi and he are left as they are, so repeated calls scale from the same
     * base rather than compounding.
     */
    public void optimize(float wi_scale, float hi_scale) {
        setX(getX() * wi_scale);
        setY(getY() * hi_scale);
        getLayoutParams().width = (int) (wi * wi_scale);
        getLayoutParams().height = (int) (he * hi_scale);
    }

    public void optimizeScreen(float width, float height) {
        screenHeight = (int) height;
        screenWidth = (int) width;
    }

    public void setMainLayoutWH(float width, float height) {
        widthMain = width;
        heightMain = height;
    }

    public float getMainWidth() {
        return widthMain;
    }

    public float getMainHeight() {
        return heightMain;
    }

    /**
     * These four nudge the view by 2 pixels on one axis through its translation, leaving layout
     * params untouched.
     */
    public void incrX() {
        setX(getX() + 2f);
    }

    public void decX() {
        setX(getX() - 2f);
    }

    public void incrY() {
        setY(getY() + 2f);
    }

    public void decY() {
        setY(getY() - 2f);
    }

    /**
     * field_two holds the resize handle's last margins as "left,top". It starts at "0,0", and
     * setComponentInfo parses it back.
     */
    private int field_one = 0;
    private String field_two = "0,0";
    private String field_three = "";
    private String field_four = "";

    /**
     * Rotation is read from this view, while Y rotation is read from the main image, because the
     * flip and Y-rotation setters act only on main_iv.
     */
    public ImageStickerProperties getComponentInfo() {
        ImageStickerProperties f = new ImageStickerProperties();
        f.setPOS_X(getX());
        f.setPOS_Y(getY());
        f.setWIDTH(wi);
        f.setHEIGHT(he);
        f.setRES_ID(drawableId);
        f.setSTC_COLOR(imgColor);
        f.setRES_URI(resUri);
        f.setSTC_OPACITY(imgAlpha);
        f.setCOLORTYPE(colorType);
        f.setBITMAP(btmp);
        f.setROTATION(getRotation());
        f.setY_ROTATION(main_iv.getRotationY());
        f.setXRotateProg(xRotateProg);
        f.setYRotateProg(yRotateProg);
        f.setZRotateProg(zRotateProg);
        f.setScaleProg(scaleRotateProg);
        f.setSTKR_PATH(stkr_path);
        f.setSTC_HUE(hueProg);
        f.setFIELD_ONE(field_one);
        f.setFIELD_TWO(field_two);
        f.setFIELD_THREE(field_three);
        f.setFIELD_FOUR(field_four);
        return f;
    }

    /**
     * Restores in a fixed order: image, then colour or hue, Z rotation, alpha, size and position,
     * handle type, and finally main-image Y rotation. It expects layout params already set, as
     * init does.
     */
    public void setComponentInfo(ImageStickerProperties f) {
        wi = f.getWIDTH();
        he = f.getHEIGHT();

        drawableId = f.getRES_ID();
        resUri = f.getRES_URI();
        btmp = f.getBITMAP();
        rotation = f.getROTATION();
        imgColor = f.getSTC_COLOR();
        yRotation = f.getY_ROTATION();
        imgAlpha = f.getSTC_OPACITY();

        stkr_path = f.getSTKR_PATH();
        colorType = f.getCOLORTYPE();
        hueProg = f.getSTC_HUE();
        field_two = f.getFIELD_TWO();
        // A saved bitmap takes precedence over stkr_path when restoring the image; an image set
        // from a drawable name is reloaded by that name.
        if (btmp != null) {
            main_iv.setImageBitmap(btmp);
        } else if (stkr_path.equals("") && !drawableId.equals("")) {
            setBgDrawable(drawableId);
        } else {
            setUrl(stkr_path);
        }
        // A filter applied here replaces any filter set earlier, so only one of tint or hue
        // survives a restore.
        if (colorType.equals("white")) {
            setColor(imgColor);
        } else {
            setHueProg(hueProg);
        }
        setRotation(rotation);
        opecitySticker(imgAlpha);

        // With no saved margins, the saved width, height and X/Y position are applied directly.
        if (field_two.equals("")) {
            getLayoutParams().width = wi;
            getLayoutParams().height = he;
            setX(f.getPOS_X());
            setY(f.getPOS_Y());
        } else {
            // field_two must be two comma-separated integers. Without a comma, fields[1] is out of
            // range, and a non-number makes parseInt throw.
            String fields[] = field_two.split(",");
            int LEFTMARGIN = Integer.parseInt(fields[0]);
            int TOPMARGIN = Integer.parseInt(fields[1]);
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = LEFTMARGIN;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = TOPMARGIN;
            getLayoutParams().width = wi;
            getLayoutParams().height = he;
            // The saved margins are subtracted from the saved position; for example, field_two
            // "30,40" with POS_X 130 and POS_Y 50 gives X 100 and Y 10.
            setX(f.getPOS_X() + (LEFTMARGIN * -1));
            setY(f.getPOS_Y() + (TOPMARGIN * -1));
        }
        // "SHAPE" hides the flip handle and "STICKER" shows it; any other type leaves the handle
        // and isSticker unchanged.
        if ("SHAPE".equals(f.getTYPE())) {
            flip_iv.setVisibility(GONE);
            isSticker = false;
        }
        if ("STICKER".equals(f.getTYPE())) {
            flip_iv.setVisibility(View.VISIBLE);
            isSticker = true;
        }
        main_iv.setRotationY(yRotation);
    }

    /**
     * Glide accepts the string as a path or URL and fills main_iv asynchronously, so the image may
     * appear after this returns.
     */
    public void setUrl(String path_name) {
        Glide
                .with(context)                             // Context
                .load(path_name)
                .into(main_iv);
    }

    /**
     * Uses the system display density and truncates toward zero; for example, 25dp at density
     * 2.625 gives 65.625, stored as 65.
     */
    public int dpToPx(Context cont, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * These three relay StickerTouchListener's down, up and move callbacks; each does nothing when
     * no TouchEventListener is set.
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

    /**
     * Receives body touch phases, double taps, each phase of the rotate and resize handles, and
     * deletion, always with this sticker as the view.
     */
    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onTouchMove(View view);

        void onDoubleTap(View view);

        void onRotateMove(View view);

        void onRotateDown(View view);

        void onRotateUp(View view);

        void onScaleMove(View view);

        void onScaleDown(View view);

        void onScaleUp(View view);

        void onDelete(View view);

        void onEdit(View view, Uri resUri);
    }

    class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }

    /**
     * Fed by the gesture detector passed to StickerTouchListener, so it sees the body's touch
     * stream.
     */
    class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap(ImageStickerView.this);
            }
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        /**
         * Returning true from onDown lets the detector keep tracking the sequence, which it needs
         * to recognise a double tap.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    class FlipClickListener implements View.OnClickListener {
        FlipClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Only main_iv is mirrored; the handles stay put. A Y rotation of exactly -180 goes to
            // 0, and any other value, such as 45 set by setRatationy, goes to -180.
            main_iv.setRotationY(main_iv.getRotationY() == -180.0f ? 0.0f : -180.0f);
            main_iv.invalidate();
            requestLayout();
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((ViewGroup) getParent()).removeView(ImageStickerView.this);
            setBorderVisibility(false);
            if (listener != null)
                listener.onDelete(ImageStickerView.this);
        }
    }

    class RotateTouchListener implements View.OnTouchListener {
        RotateTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            // v is the rotate handle, so its parent is this sticker.
            ImageStickerView parent = (ImageStickerView) v.getParent();
            switch (event.getAction()) {
                // getAction() is not masked, so pointer events fall through unhandled.
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        // Stops ancestors, such as scrolling containers, from taking over the
                        // gesture while the handle is dragged.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null)
                        listener.onRotateDown(ImageStickerView.this);
                    Rect rect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(rect);
                    // The centre comes from the sticker's global visible rectangle, in the same
                    // screen coordinates as getRawX and getRawY.
                    cX = rect.exactCenterX();
                    cY = rect.exactCenterY();
                    vAngle = ((View) v.getParent()).getRotation();
                    tAngle = (Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180.0d) / Math.PI;
                    // Holding the offset keeps the sticker from jumping; for example, rotation 30
                    // with a finger angle of 90 gives dAngle -60. A later finger angle of 100 then
                    // sets rotation 40.
                    dAngle = vAngle - tAngle;
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null)
                        listener.onRotateUp(ImageStickerView.this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null)
                        listener.onRotateMove(ImageStickerView.this);
                    // Measured the same way as at touch-down, from the touch point toward the
                    // centre, so dAngle stays valid.
                    angle = (Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180.0d) / Math.PI;
                    ((View) v.getParent()).setRotation((float) (angle + dAngle));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    break;
            }
            // Consuming every event keeps the move and up events coming to this handle.
            return true;
        }
    }

    class ScaleTouchListener implements View.OnTouchListener {
        ScaleTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            ImageStickerView parent = (ImageStickerView) v.getParent();
            // Screen coordinates are used because they do not shift while the view itself resizes
            // and moves under the finger.
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // Inside this RelativeLayout subclass, LayoutParams resolves to
            // RelativeLayout.LayoutParams, matching the casts elsewhere.
            LayoutParams rl = (LayoutParams) getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null)
                        listener.onScaleDown(ImageStickerView.this);
                    invalidate();
                    basex = rawX;
                    basey = rawY;
                    basew = getWidth();
                    baseh = getHeight();
                    margl = rl.leftMargin;
                    margt = rl.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // Release commits the new size to wi and he and records the margins as
                    // "left,top" in field_two, which getComponentInfo saves.
                    wi = getLayoutParams().width;
                    he = getLayoutParams().height;
                    leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
                    topMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
                    field_two = leftMargin + "," + topMargin;
                    if (listener != null)
                        listener.onScaleUp(ImageStickerView.this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null)
                        listener.onScaleMove(ImageStickerView.this);
                    float rotatedX = rawX;
                    float rotatedY = rawY;
                    // The drag's screen angle is normalised to 0–360 degrees, then the view's
                    // rotation is subtracted, so the drag is expressed along the sticker's own
                    // axes.
                    float degrees = (float) Math.toDegrees(Math.atan2(rotatedY - basey, rotatedX - basex));
                    if (degrees < 0.0f) {
                        degrees += 360.0f;
                    }
                    degrees -= getRotation();
                    float diffX = rotatedX - basex;
                    float diffY = rotatedY - basey;
                    // The drag length is projected on those axes and truncated. For example, with
                    // no rotation, a drag 30 pixels right and 0 down gives diffX1 30 and diffY1 0.
                    float diffX1 = (int) (Math.sqrt(diffX * diffX + diffY * diffY) * Math.cos(Math.toRadians(degrees)));
                    float diffY1 = (int) (Math.sqrt(diffX * diffX + diffY * diffY) * Math.sin(Math.toRadians(degrees)));
                    // Size grows by twice the projection and the margin shifts by one projection,
                    // so the sticker grows about its centre. For example, base width 200 with
                    // margin 0 becomes width 260 with leftMargin -30.
                    int newWidth = ((int) diffX1) * 2;
                    int newHeight = ((int) diffY1) * 2;
                    int newX = basew + newWidth;
                    int newY = baseh + newHeight;
                    // Each axis is updated only while the result exceeds handleSize, so shrinking
                    // stops at the handle size, independently for width and height.
                    if (newX > handleSize) {
                        rl.width = newX;
                        rl.leftMargin = margl - ((int) diffX1);
                    }
                    if (newY > handleSize) {
                        rl.height = newY;
                        rl.topMargin = margt - ((int) diffY1);
                    }
                    setLayoutParams(rl);
                    // Triggers the view's long-click handling on every move step of the resize.
                    performLongClick();
                    break;
            }
            return true;
        }
    }
}

/*
 * Runs the frame editing screen: a picture passed in as "path" is shown in a box sized to the
 * screen, and the user lays image stickers, text stickers and a cropped gallery photo over it,
 * then saves the whole box as a JPEG and moves on to the share screen. Stickers are children of
 * txt_stkr_rel, and a sticker counts as selected while its border is visible; disablestickers
 * clears every border, and the font, gradient and color pickers act only on text stickers selected
 * at that moment. The sticker views report touches back through the TouchEventListener callbacks,
 * which pick the selection and swap the footer for the text options panel. The gallery photo is
 * picked, cropped in another screen, then dragged, pinched and rotated by CustomTouchListener. An
 * interstitial ad is loaded at start and, when ready, shown before leaving or before opening the
 * share screen, which then waits on the ad callbacks.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerProperties;
import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerView;
import com.melbera.photo.lab.animations.effect.editor.Movableview.TextStickerProperties;
import com.melbera.photo.lab.animations.effect.editor.Movableview.TextStickerView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;

public class FramesEditing extends AppCompatActivity implements View.OnClickListener, ImageStickerView.TouchEventListener, TextStickerView.TouchEventListener{
    /**
     * Set by the load callback and cleared on load failure or once the ad has shown, so a non-null
     * value means an ad is ready; back and save both check it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Location of the base picture, read from the launching intent in onCreate and handed to
     * Glide.
     */
    private String path;
    Intent intent;
    ImageView gifImageView,gifImagegal;
    RelativeLayout main_layout,image_layout,txt_stkr_rel;
    LinearLayout footer,text_options,text_styles,text_color,text_styles_layout,text_colors_layout;
    ImageButton text_layout_undo;
    LinearLayout save;
    /**
     * Registered as a field initializer so the registration happens before the activity is
     * started, which the Activity Result API requires. Only a RESULT_OK reply carrying data adds a
     * sticker, built from its "url" extra; a cancelled picker changes nothing.
     */
    ActivityResultLauncher<Intent> stickersActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        if (result.getResultCode() == RESULT_OK) {

            Intent data = result.getData();

            if (data != null) {

                addSticker(data.getStringExtra("url"), null);

            }
        }
    });
    DisplayMetrics displayMetrics;
    ImageButton add_stickers,add_photo,add_text;
    ColorSeekBar colorSlider;

    RecyclerView text_styles_recyclerview,text_colors_recyclerview;

    /**
     * Wires every view and listener, then starts the base picture load and the size calculation.
     * The ad load is asynchronous, so it runs alongside the rest of the setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_activity_layout);
        loadInterstitial();
        intent = getIntent();
        path = intent.getExtras().getString("path");
        image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        txt_stkr_rel = (RelativeLayout) findViewById(R.id.txt_stkr_rel);

        footer = (LinearLayout) findViewById(R.id.footer);
        text_options = (LinearLayout) findViewById(R.id.text_options);
        text_layout_undo = (ImageButton) findViewById(R.id.text_layout_undo);
        text_layout_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text_styles_layout = (LinearLayout) findViewById(R.id.text_styles_layout);
        text_styles_recyclerview = (RecyclerView) findViewById(R.id.text_styles_recyclerview);
        text_styles_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The font list is Resource_Class.cursive_fonts, the same array whose first entry new text
        // stickers start with.
        text_styles_recyclerview.setAdapter(new StylesAdapter(Resource_Class.cursive_fonts));
        text_colors_layout = (LinearLayout) findViewById(R.id.text_colors_layout);
        text_colors_recyclerview = (RecyclerView) findViewById(R.id.text_colors_recyclerview);
        text_colors_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        text_colors_recyclerview.setAdapter(new GradientsAdapter());
        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        // The bar runs over positions 0 to 100 and starts at 0; the listener below treats position
        // 0 as no choice, so the initial callback, or sliding back to the start, recolors nothing.
        colorSlider.setMaxPosition(100);
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setColorBarPosition(0);
        colorSlider.setBarHeight(5);
        colorSlider.setThumbHeight(10);
        colorSlider.setBarMargin(5);

        // Recolors only text stickers whose border is visible, that is, the selected ones; image
        // stickers and unselected text keep their colors.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (colorBarPosition > 0) {
                    int childcount=txt_stkr_rel.getChildCount();
                    for (int q=0;q<childcount;q++){
                        View thildview=txt_stkr_rel.getChildAt(q);
                        if (thildview instanceof TextStickerView){
                            TextStickerView textStickerView=(TextStickerView) thildview;
                            if (textStickerView.getBorderVisibility()){
                                textStickerView.setTextColor(color);
                            }
                        }
                    }
                }
            }
        });
        text_color = (LinearLayout) findViewById(R.id.text_color);
        text_styles = (LinearLayout) findViewById(R.id.text_styles);
        // The styles and colors panels share one slot: opening one hides the other, and tapping
        // the one already open leaves things as they are.
        text_styles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_colors_layout.getVisibility() == View.VISIBLE) {
                    text_colors_layout.setVisibility(View.GONE);
                }
                if (text_styles_layout.getVisibility() == View.GONE) {
                    text_styles_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_styles_layout.getVisibility() == View.VISIBLE) {
                    text_styles_layout.setVisibility(View.GONE);
                }
                if (text_colors_layout.getVisibility() == View.GONE) {
                    text_colors_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        save = (LinearLayout) findViewById(R.id.save);
        // Save is handled by the activity's own onClick, which checks the view id.
        save.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        add_stickers = (ImageButton) findViewById(R.id.add_stickers);
        add_photo = (ImageButton) findViewById(R.id.add_photo);
        add_text = (ImageButton) findViewById(R.id.add_text);
        // Opens the sticker picker; its reply arrives in stickersActivityForResult, not in
        // onActivityResult.
        add_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FramesEditing.this, GetStickers.class);
                stickersActivityForResult.launch(in);
            }
        });
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextdialog();
            }
        });
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent objectIntent = new Intent();
                    objectIntent.setAction(Intent.ACTION_PICK);
                    objectIntent.setType("image/*");
                    // Request code 143 routes the reply to the first branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(objectIntent, "Select Picture"), 143);
                } catch (Exception e){
                }
            }
        });
        gifImageView = (ImageView) findViewById(R.id.gifImageView);
        gifImagegal = (ImageView) findViewById(R.id.gifImagegal);
        // The gallery photo view gets its own gesture handler, which moves, scales and rotates
        // that view itself.
        gifImagegal.setOnTouchListener(new CustomTouchListener(FramesEditing.this));
        displayMetrics = new DisplayMetrics();
        // Screen metrics are kept in a field because GradientsAdapter's holders size their cards
        // from the width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        // Glide loads the picture asynchronously, so gifImageView may still be empty when the size
        // calculation runs.
        Glide.with(getApplicationContext()).load(path).into(gifImageView);
        // Both sizes passed are the screen width, so tree takes the square branch and image_layout
        // becomes a centered square as wide as its measured width; a 1080 x 1700 layout gives 1080
        // x 1080.
        tree(displayMetrics.widthPixels, displayMetrics.widthPixels, image_layout);
    }
    /**
     * Places a 140 dp square image sticker centered in txt_stkr_rel as the only selected sticker.
     * Example at density 3 with a 1080 px wide layer: 70 dp is 210 px, so POS_X = 540 - 210 = 330
     * and the sticker is 420 px wide. The path res is stored; the bitmap may be null, as it is for
     * picker results.
     */
    private void addSticker(final String res, Bitmap resbitmap) {
        // Clearing all borders first leaves the new sticker as the sole selection once its own
        // border is shown at the end.
        disablestickers();
        ImageStickerProperties myAttr = new ImageStickerProperties();
        myAttr.setPOS_X(txt_stkr_rel.getWidth() / 2 - dpToPx(FramesEditing.this, 70));
        myAttr.setPOS_Y(txt_stkr_rel.getHeight() / 2 - dpToPx(FramesEditing.this, 70));
        myAttr.setWIDTH(dpToPx(FramesEditing.this, 140));
        myAttr.setHEIGHT(dpToPx(FramesEditing.this, 140));
        myAttr.setROTATION(0.0f);
        myAttr.setRES_ID("");
        myAttr.setBITMAP(resbitmap);
        myAttr.setCOLORTYPE("colored");
        myAttr.setTYPE("STICKER");
        myAttr.setSTC_OPACITY(255);
        myAttr.setSTC_COLOR(0);
        myAttr.setSTKR_PATH(res);
        myAttr.setFIELD_TWO("0,0");
        ImageStickerView mFrameLayout = new ImageStickerView(FramesEditing.this);
        // The view gets its properties before it joins the layout, then this activity becomes its
        // touch callback so later touches reach onTouchDown and the other handlers.
        mFrameLayout.setComponentInfo(myAttr);
        txt_stkr_rel.addView(mFrameLayout);
        mFrameLayout.setOnTouchCallbackListener(FramesEditing.this);
        mFrameLayout.setBorderVisibility(true);
    }
    /**
     * Starts an asynchronous load; until a callback runs, interstitialAd keeps its old value, so a
     * back press or save before then proceeds with no ad.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }
    ///////////////////////NETWORK CHECK\\\\\\\\\\\\\\\\\\\\\

    public boolean isOnline() {
        // Reports true while the active network is connected or still connecting, and false when
        // there is no active network at all.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Scale, move, rotate, up and edit events from the sticker views need no response here; only
     * touch down, double tap and delete change the screen.
     */
    @Override
    public void onScaleUp(View view) {

    }

    /**
     * Deleting a text sticker while the text options are open puts the footer back; deleting an
     * image sticker leaves the panels alone.
     */
    @Override
    public void onDelete(View view) {
        if (view instanceof TextStickerView) {
            if (text_options.getVisibility() == View.VISIBLE) {
                text_options.setAnimation(Resource_Class.go_down(FramesEditing.this));
                text_options.setVisibility(View.GONE);
                footer.setAnimation(Resource_Class.go_up(FramesEditing.this));
                footer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A double tap on a text sticker opens the text options in place of the footer; if they are
     * already open nothing changes, and image stickers never open them.
     */
    @Override
    public void onDoubleTap(View view) {
        if (view instanceof TextStickerView) {
            if (text_options.getVisibility() == View.GONE) {
                if (footer.getVisibility() == View.VISIBLE) {
                    footer.startAnimation(Resource_Class.go_down(FramesEditing.this));
                    footer.setVisibility(View.GONE);
                }
                text_options.startAnimation(Resource_Class.go_up(FramesEditing.this));
                text_options.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    /**
     * Makes the touched sticker the single selection: every border is cleared, then the touched
     * view's is shown. Touching an image sticker also puts the footer back if the text options
     * were open; touching text leaves the panels as they are, so a double tap is needed to open
     * them.
     */
    @Override
    public void onTouchDown(View view) {
        disablestickers();
        if (view instanceof ImageStickerView){
            if (text_options.getVisibility() == View.VISIBLE) {
                text_options.setAnimation(Resource_Class.go_down(FramesEditing.this));
                text_options.setVisibility(View.GONE);
                footer.setAnimation(Resource_Class.go_up(FramesEditing.this));
                footer.setVisibility(View.VISIBLE);
            }
        }
        if (view instanceof TextStickerView){
            TextStickerView mDotsText = (TextStickerView) view;
            mDotsText.setBorderVisibility(true);
        }
        if (view instanceof ImageStickerView){
            ImageStickerView mDotsText = (ImageStickerView) view;
            mDotsText.setBorderVisibility(true);
        }
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onEdit(View view, Uri uri) {

    }

    @Override
    public void onRotateMove(View view) {

    }
    /**
     * Deselects every sticker by hiding its border. It runs before each new selection, before a
     * sticker is added and on any touch of the gallery photo, so the pickers act only on what was
     * chosen last.
     */
    public void disablestickers(){
        int childcount=txt_stkr_rel.getChildCount();
        // The count is read once; the loop only changes borders, so the child list stays the same
        // during it.
        for (int i=0;i<childcount;i++){
            View childview=txt_stkr_rel.getChildAt(i);
            if (childview instanceof TextStickerView){
                TextStickerView mDotsText = (TextStickerView) childview;
                mDotsText.setBorderVisibility(false);
            }

            if (childview instanceof ImageStickerView){
                ImageStickerView mDotsText = (ImageStickerView) childview;
                mDotsText.setBorderVisibility(false);
            }
        }
    }
    /**
     * Waits for rl's first layout, then resizes it to the largest box with the ratio bit_width :
     * bit_height that fits, centered in its parent, and records max, bitmap pixels to box pixels.
     * The listener removes itself at once, so it runs a single time even though setLayoutParams
     * starts another layout pass.
     */
    public void tree(final int bit_width, final int bit_height, final RelativeLayout rl){
        ViewTreeObserver vto = rl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int rl_width = rl.getWidth();
                int rl_height = rl.getHeight();
                rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Landscape case: full width, height scaled down. Example: 900 x 600 in a 1000 px
                // wide layout gives 1000 x 666, integer division dropping the fraction.
                if (bit_width > bit_height) {
                    out_width = rl_width;
                    out_height = (rl_width * bit_height) / bit_width;
                } else {
                    // Portrait case: fill the height first and, if the width then overflows, fall
                    // back to full width. Example: 600 x 900 in a 1000 x 1200 layout gives 1200 *
                    // 600 / 900 = 800 wide by 1200 high, which fits.
                    if (bit_width < bit_height) {
                        out_width = (bit_width * rl_height) / bit_height;
                        out_height = rl_height;
                        if (out_width > rl_width) {
                            out_width = rl_width;
                            out_height = (rl_width * bit_height) / bit_width;
                        }
                    } else {
                        // Square case: the side equals the layout width, whatever its height.
                        out_width = rl_width;
                        out_height = rl_width;
                    }
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(out_width, out_height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setLayoutParams(layoutParams);
                // Output pixels per bitmap pixel; with bit_width 1080 and out_width 1080 it is
                // 1.0, and backup holds that uniform scale.
                max = out_width / (float) bit_width;
                backup = new Matrix();
                backup.setScale(max, max);
                float[] f = new float[9];
                backup.getValues(f);
                backup.postTranslate(-f[Matrix.MTRANS_X], -f[Matrix.MTRANS_Y]);
                rl.invalidate();
            }
        });
    }
    /**
     * Box size computed by tree and applied to image_layout; both stay 0 until its first layout.
     */
    private int out_width, out_height;



    /**
     * Scale factor and matching scale matrix, both set in tree once the layout is known.
     */
    private float max;

    private Matrix backup;

    /**
     * Index of the highlighted gradient in GradientsAdapter; it starts at 0, so the first gradient
     * is highlighted before any tap.
     */
    private int gradientselectionpos;
    private int fontselectionpos;

    /**
     * Gesture handler for the gallery photo: one finger drags the view, two fingers pinch, rotate
     * and shift it, all by changing the view's translation, pivot, scale and rotation properties.
     * CustomDetector drives the two-finger path through ScaleGestureListener, and the
     * GestureDetector sees events only while no two-finger gesture is running.
     */
    public class CustomTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
        /**
         * Flags read on every event; turning isTranslateEnabled off makes onTouch return before
         * the drag code and also zeroes the focus shift during pinches.
         */
        public boolean isRotateEnabled = true;
        public boolean isTranslateEnabled = true;
        public boolean isScaleEnabled = true;
        /**
         * Bounds for the accumulated scale in move; for example 9.5 times a pinch factor of 1.2
         * gives 11.4, which is clamped to 10.0.
         */
        public float minimumScale = 0.1f;
        public float maximumScale = 10.0f;
        /**
         * Marks that no finger is tracked; findPointerIndex gives -1 for it, so moves are ignored
         * until the next down.
         */
        private static final int INVALID_POINTER_ID = -1;
        /**
         * Finger position at the last down or pointer switch, in the view's own coordinates. It is
         * not updated on move: the view is shifted by each delta, so the finger stays near that
         * same local point and the next delta is again measured from it.
         */
        private float mPrevX;
        private float mPrevY;
        private CustomDetector mCustomDetector;
        private int mActivePointerId = INVALID_POINTER_ID;
        Context c;
        View v;
        Context context;
        private GestureDetector gd;

        public CustomTouchListener(Context context) {
            this.context = context;
            mCustomDetector = new CustomDetector(new ScaleGestureListener());
            gd = new GestureDetector(this);
            // Single taps are reported as handled; double tap events are not, and the switch below
            // only reads the action and changes nothing.
            gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    int dt_action = motionEvent.getAction();
                    switch (dt_action & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * Applies one pinch step: pivot first, so scale and rotation happen around the pinch
         * point, then the shift, then the clamped scale and the rotation wrapped by adjustAngle.
         * Both axes take the X scale, so the photo keeps its aspect ratio.
         */
        private void move(View view, TransformInfo info) {
            this.v = view;
            computeRenderOffset(view, info.pivotX, info.pivotY);
            adjustTranslation(view, info.deltaX, info.deltaY);

            float scale = view.getScaleX() * info.deltaScale;
            scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);

            float rotation = adjustAngle(view.getRotation() + info.deltaAngle);
            view.setRotation(rotation);
        }

        /**
         * Turns a finger shift measured in the view's own coordinates into a shift in the parent.
         * mapVectors applies the view's scale and rotation but not its translation, so at scale 2
         * a 5 px local delta becomes 10 px, matching the finger's real movement.
         */
        private void adjustTranslation(View view, float deltaX, float deltaY) {
            float[] deltaVector = {deltaX, deltaY};
            view.getMatrix().mapVectors(deltaVector);
            view.setTranslationX(view.getTranslationX() + deltaVector[0]);
            view.setTranslationY(view.getTranslationY() + deltaVector[1]);
        }

        /**
         * Moves the pivot without letting the view jump: it records where the view's local origin
         * lands in the parent before and after the pivot change and cancels the difference through
         * translation. If the pivot is already at the requested point, nothing is done.
         */
        private void computeRenderOffset(View view, float pivotX, float pivotY) {
            if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
                return;
            }

            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);

            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];

            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }

        /**
         * The two-finger detector gets every event first; while it reports a gesture in progress,
         * the GestureDetector is skipped and single-finger drags are not applied, so a pinch is
         * never also dragged by one finger.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            disablestickers();
            this.v = view;
            mCustomDetector.onTouchEvent(view, event);
            boolean consumed = mCustomDetector.isInProgress();
            if (!consumed) {
                consumed = gd.onTouchEvent(event);
            }
            // With translation disabled the event is still claimed, so the view keeps receiving
            // the rest of the gesture.
            if (!isTranslateEnabled)
                return true;

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mPrevX = event.getX();
                    mPrevY = event.getY();
                    // The first finger down becomes the tracked one.
                    mActivePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // -1 means the tracked finger is not in this event, including after up or
                    // cancel has reset the id.
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        float currX = event.getX(pointerIndex);
                        float currY = event.getY(pointerIndex);
                        if (!mCustomDetector.isInProgress()) {
                            adjustTranslation(view, currX - mPrevX, currY - mPrevY);
                        }
                    }
                    break;
                }

                // Up and cancel both stop tracking, so a move arriving without a new down does
                // nothing.
                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                // When the tracked finger lifts while another stays, tracking moves to the other:
                // index 0 hands over to index 1, any other index to 0. That finger's position
                // becomes the new base, so the drag continues without a jump.
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mPrevX = event.getX(newPointerIndex);
                        mPrevY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }

            if (!consumed) {
                consumed = mCustomDetector.onTouchEvent(view, event);
            }

            return consumed;
        }


        /**
         * Wraps a rotation by one turn: 190 becomes -170 and -200 becomes 160, so results stay
         * within -180 to 180 for inputs between -540 and 540.
         */
        private float adjustAngle(float degrees) {
            if (degrees > 180.0f) {
                degrees -= 360.0f;
            } else if (degrees < -180.0f) {
                degrees += 360.0f;
            }

            return degrees;
        }


        /**
         * Keeps the focus point and span vector captured when a pinch begins; onScale measures
         * rotation and shift against them.
         */
        private class ScaleGestureListener extends CustomDetector.SimpleOnScaleGestureListener {
            private float mPivotX;
            private float mPivotY;
            private CustomGraphic mPrevSpanVector = new CustomGraphic();

            @Override
            public boolean onScaleBegin(View view, CustomDetector detector) {
                v = view;
                mPivotX = detector.getFocusX();
                mPivotY = detector.getFocusY();
                mPrevSpanVector.set(detector.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View view, CustomDetector detector) {
                v = view;
                TransformInfo info = new TransformInfo();
                // Each disabled kind of change gets its neutral value: factor 1, angle 0, shift 0.
                info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
                info.deltaAngle = isRotateEnabled ? CustomGraphic.getAngle(mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
                info.deltaX = isTranslateEnabled ? detector.getFocusX() - mPivotX : 0.0f;
                info.deltaY = isTranslateEnabled ? detector.getFocusY() - mPivotY : 0.0f;
                info.pivotX = mPivotX;
                info.pivotY = mPivotY;
                info.minimumScale = minimumScale;
                info.maximumScale = maximumScale;

                move(view, info);
                return false;
            }
        }


        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        /**
         * Carries one pinch step from onScale to move: position, scale and angle deltas, the pivot
         * in view coordinates and the scale bounds to clamp to.
         */
        private class TransformInfo {
            public float deltaX;
            public float deltaY;
            public float deltaScale;
            public float deltaAngle;
            public float pivotX;
            public float pivotY;
            public float minimumScale;
            public float maximumScale;
        }
    }


    /**
     * The toolbar's home button acts as back, so it too closes the text options first or shows the
     * ad.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back first closes the text options, if they are open, and clears the selection. Otherwise
     * the activity ends, after the interstitial if one is loaded; in that case finish waits until
     * the ad is dismissed, or comes at once if the ad cannot show.
     */
    @Override
    public void onBackPressed() {
        if (text_options.getVisibility() == View.VISIBLE) {
            disablestickers();
            text_options.setAnimation(Resource_Class.go_down(FramesEditing.this));
            text_options.setVisibility(View.GONE);
            footer.setAnimation(Resource_Class.go_up(FramesEditing.this));
            footer.setVisibility(View.VISIBLE);
        } else {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Clearing the field once shown means a later back press or save finds no
                        // ad and proceeds at once.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        finish();
                    }
                });
                interstitialAd.show(FramesEditing.this);
            } else {
                finish();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into Resource_Class.AppFolder, creating the folder
     * if needed, under a name stamped with the current time in milliseconds, then asks the media
     * scanner to index it so gallery apps can list it. Returns the absolute path; write errors are
     * printed, not thrown.
     */
    public static String saveDownloadedImage(Context context, Bitmap bitmapImage) {
        Resource_Class.AppFolder.mkdirs();
        File f = new File(Resource_Class.AppFolder, "PhotoEffect" + System.currentTimeMillis() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan runs asynchronously with an empty completion callback, so the path is returned
        // without waiting for it.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{f.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return f.getAbsolutePath();
    }
    /**
     * Borders are cleared before capture so they do not appear in the saved picture. The saved
     * path is passed on to ShareYourPhoto, after the ad is dismissed when one is shown, or at once
     * when it cannot show.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save) {
            disablestickers();
            Bitmap mBitmap = captureScreen(image_layout);
            // This local shadows the path field; the ad callbacks below capture the saved file's
            // path, not the base picture's.
            String path = saveDownloadedImage(this, mBitmap);
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Intent in=new Intent(getApplicationContext(), ShareYourPhoto.class);
                        in.putExtra("path",path);
                        startActivity(in);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        Intent in=new Intent(getApplicationContext(), ShareYourPhoto.class);
                        in.putExtra("path",path);
                        startActivity(in);
                    }
                });
                interstitialAd.show(FramesEditing.this);
            } else {
                Intent in=new Intent(getApplicationContext(), ShareYourPhoto.class);
                in.putExtra("path",path);
                startActivity(in);
            }

        }
    }
    /**
     * Renders v and its children into a new ARGB_8888 bitmap of its current size. Returns null for
     * a null view, and also when creation or drawing throws, for example when the view has zero
     * width or height, since createBitmap rejects a zero size.
     */
    public Bitmap captureScreen(View v) {
        Bitmap screenshot = null;
        try {
            if (v != null) {
                screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        } catch (Exception e) {
        }
        System.gc();
        return screenshot;
    }
    /**
     * 143 is the gallery pick. The chosen image's file path is read from the DATA column and
     * handed to the crop screen under request 200; a pick without one is refused with a toast.
     * When that returns, the cropped bitmap is taken from Cropping_Activity's static field and a
     * fresh touch listener is attached, which starts the gesture state anew. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 143) {
                String[] proj={MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                String imagepath_uri = null;
                // An empty cursor or a missing DATA column both leave imagepath_uri null, which
                // ends in the toast.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0) {
                    imagepath_uri=cursor.getString(cursor.getColumnIndex(proj[0]));
                }
                // The cursor is closed whether or not a path was found.
                if (cursor != null) {
                    cursor.close();
                }
                if (imagepath_uri != null) {
                    Intent in=new Intent(this, Cropping_Activity.class);
                    in.putExtra("imageuri",imagepath_uri);
                    startActivityForResult(in,200);
                } else {
                    Toast.makeText(this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 200) {
                gifImagegal.setImageBitmap(Cropping_Activity.cropped_bitmap);
                gifImagegal.setOnTouchListener(new CustomTouchListener(FramesEditing.this));
            }
        }
    }

    /**
     * Font picker. fontselectionpos holds the chosen index and starts at 0. A tap applies the font
     * to every selected text sticker, then rebinds all items so the highlight moves.
     */
    public class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.MyViewHolder> {
        private LayoutInflater infalter;
        String[] fonts;

        public StylesAdapter(String[] fonts) {
            this.fonts = fonts;
            infalter = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public StylesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View m = infalter.inflate(R.layout.styles_item, null);
            return new StylesAdapter.MyViewHolder(m);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int pos) {
            // poss copies pos into a final local so the click listener uses the index this holder
            // was bound with.
            final int poss = pos;
            myViewHolder.textView.setContentDescription("Font " + (pos + 1));
            // A typeface is created from the assets entry "font/" plus the list name on every
            // bind.
            myViewHolder.textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fonts[pos]));
            myViewHolder.textView.setTextColor(Color.parseColor("#000000"));
            myViewHolder.textView.setTextSize(22);
            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is recorded before the loop, so the rebind below highlights the
                    // tapped item even when no text sticker is selected.
                    fontselectionpos = poss;
                    int childcount=txt_stkr_rel.getChildCount();
                    for (int q=0;q<childcount;q++){
                        View thildview=txt_stkr_rel.getChildAt(q);
                        if (thildview instanceof TextStickerView){
                            TextStickerView textStickerView=(TextStickerView) thildview;
                            if (textStickerView.getBorderVisibility()){
                                textStickerView.setTextFont(fonts[poss]);
                                thildview.invalidate();
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            });

            // The chosen item gets the select_circle background and the others have theirs
            // cleared, which matters because holders are reused across positions.
            if (fontselectionpos == poss) {
                myViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                myViewHolder.textView.setBackgroundResource(R.drawable.select_circle);
            } else {
                myViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                myViewHolder.textView.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return fonts.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            MyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textview);
            }


        }
    }


    /**
     * Converts dp to pixels with the system display density, dropping the fraction: at density
     * 2.625, 70 dp is 183.75 and becomes 183.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Gradient picker for text stickers. Item pos pairs gradinet_colors1[pos] with
     * gradinet_colors2[pos], and the count comes from the first array, so the second must be at
     * least as long. A tap sets that two-color gradient on each selected text sticker, records the
     * choice in gradientselectionpos and rebinds all items.
     */
    public class GradientsAdapter extends RecyclerView.Adapter<GradientsAdapter.MyViewHolder> {
        private LayoutInflater infalter;


        public GradientsAdapter() {
            infalter = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public GradientsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View m = infalter.inflate(R.layout.gradient_item, null);
            return new GradientsAdapter.MyViewHolder(m);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int pos) {
            final int poss = pos;
            myViewHolder.cardView.setContentDescription("Gradient " + pos);

            // A fresh 100 x 100 swatch bitmap is drawn on every bind and stretched to the image
            // view by FIT_XY.
            Bitmap bm = gradientgenertor(Color.parseColor(Resource_Class.gradinet_colors1[pos]), Color.parseColor(Resource_Class.gradinet_colors2[pos]));
            myViewHolder.gradient_iv.setImageBitmap(bm);
            myViewHolder.gradient_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gradientselectionpos = poss;
                    int childcount=txt_stkr_rel.getChildCount();
                    for (int q=0;q<childcount;q++){
                        View thildview=txt_stkr_rel.getChildAt(q);
                        if (thildview instanceof TextStickerView){
                            TextStickerView textStickerView=(TextStickerView) thildview;
                            if (textStickerView.getBorderVisibility()){
                                textStickerView.setGradient(Color.parseColor(Resource_Class.gradinet_colors1[poss]), Color.parseColor(Resource_Class.gradinet_colors2[poss]));
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // The chosen card is enlarged to 1.1 and all others shrunk to 0.8; both branches set
            // the scale because holders are reused.
            if (gradientselectionpos == poss) {
                myViewHolder.cardView.setScaleX(1.1f);
                myViewHolder.cardView.setScaleY(1.1f);
            } else {
                myViewHolder.cardView.setScaleX(0.8f);
                myViewHolder.cardView.setScaleY(0.8f);
            }
        }

        @Override
        public int getItemCount() {
            return Resource_Class.gradinet_colors1.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final ImageView gradient_iv;

            MyViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.imageview);
                gradient_iv = (ImageView) itemView.findViewById(R.id.gradient_iv);
                // Cards are squares one eighth of the screen width, for example 135 px on a 1080
                // px screen; displayMetrics must be filled in before the adapter creates its
                // holders.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 8;
                cardView.getLayoutParams().height = displayMetrics.widthPixels / 8;
            }


        }
    }
    /**
     * Shows a full-screen, untitled, dimmed dialog with a text box. Enter with blank text keeps
     * the dialog open and shows a toast; otherwise it closes the dialog, adds a selected 200 x 120
     * dp text sticker centered in txt_stkr_rel, white with a black shadow in the first cursive
     * font, and opens the text options so it can be styled at once.
     */
    public void showTextdialog() {
        final Dialog dialog = new Dialog(FramesEditing.this, R.style.Theme_Dialog);
        // requestFeature has to come before setContentView, so the window is set up before the
        // layout is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.enter_dialog);
        final EditText edittext = (EditText) dialog.findViewById(R.id.edittext);
        final View enter_btn = dialog.findViewById(R.id.enter);
        enter_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String text=edittext.getText().toString().trim();
                // Trimming first means text of only spaces counts as empty.
                if (text.length()>0){
                    dialog.dismiss();
                    disablestickers();
                    TextStickerProperties myAttr = new TextStickerProperties();
                    // The offsets are half the sticker size, 100 dp and 60 dp, so its center sits
                    // at the layer's center.
                    myAttr.setPOS_X(txt_stkr_rel.getWidth() / 2 - dpToPx(FramesEditing.this, 100));
                    myAttr.setPOS_Y(txt_stkr_rel.getHeight() / 2 - dpToPx(FramesEditing.this, 60));
                    myAttr.setWIDTH(dpToPx(FramesEditing.this, 200));
                    myAttr.setHEIGHT(dpToPx(FramesEditing.this, 120));
                    myAttr.setTEXT(edittext.getText().toString().trim());
                    myAttr.setFONT_NAME(Resource_Class.cursive_fonts[0]);
                    myAttr.setTEXT_COLOR(Color.WHITE);
                    myAttr.setTEXT_ALPHA(255);
                    myAttr.setSHADOW_COLOR(Color.BLACK);
                    myAttr.setSHADOW_PROG(1);
                    myAttr.setSHADOW_X(1);
                    myAttr.setSHADOW_Y(1);
                    myAttr.setFIELD_TWO("");
                    TextStickerView mFrameLayout = new TextStickerView(FramesEditing.this);
                    // Unlike addSticker, the view joins the layout before it is given its
                    // properties.
                    txt_stkr_rel.addView(mFrameLayout);
                    mFrameLayout.setTextInfo(myAttr);
                    mFrameLayout.setOnTouchCallbackListener(FramesEditing.this);
                    mFrameLayout.setBorderVisibility(true);
                    // Same footer to text options swap as onDoubleTap.
                    if (text_options.getVisibility() == View.GONE) {
                        if (footer.getVisibility() == View.VISIBLE) {
                            footer.startAnimation(Resource_Class.go_down(FramesEditing.this));
                            footer.setVisibility(View.GONE);
                        }
                        text_options.startAnimation(Resource_Class.go_up(FramesEditing.this));
                        text_options.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(FramesEditing.this, "Text should not be empty !",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    /**
     * Draws a two-color linear gradient from firstcolor to secondcolor, in the drawable's default
     * top-to-bottom direction, as a 100 x 100 bitmap. setSize gives the drawable an intrinsic
     * size, so drawableToBitmap uses it instead of the 1 x 1 fallback.
     */
    public Bitmap gradientgenertor(int firstcolor, int secondcolor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{firstcolor, secondcolor});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setSize(100, 100);
        return drawableToBitmap(gd);
    }
    /**
     * Returns a BitmapDrawable's own bitmap when it has one; any other drawable is drawn into a
     * new ARGB_8888 bitmap of its intrinsic size. Drawables without an intrinsic size, which
     * report -1 as a ColorDrawable does, get a 1 x 1 bitmap.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds span the whole bitmap so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}

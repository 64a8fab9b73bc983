/*
 * Lets the user stack a cropped photo, a looping frame animation and movable text and image
 * stickers, then exports them as an animated GIF. onCreate reads every file in the folder named by
 * the intent extras into allpaths and plays them as an AnimationDrawable preview over the photo,
 * which CustomTouchListener lets the user drag, scale and rotate. Stickers live in txt_stkr_rel,
 * and a visible border marks the selected ones: the color slider, font list and gradient list
 * change only those. Save captures the sticker layer and the photo layer, and SaveGif runs
 * createGIF2 in the background to draw each frame between them and write the file. Afterwards, or
 * on back, a loaded interstitial is shown before the share screen opens or the activity finishes.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerProperties;
import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerView;
import com.melbera.photo.lab.animations.effect.editor.Movableview.TextStickerProperties;
import com.melbera.photo.lab.animations.effect.editor.Movableview.TextStickerView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The activity is the touch callback for every sticker it creates, so sticker views report
 * touch-down, delete and double-tap events back to the methods below.
 */
public class Gif_Creation_Activity extends AppCompatActivity implements View.OnClickListener, ImageStickerView.TouchEventListener, TextStickerView.TouchEventListener {
    /**
     * Folder whose files are the animation frames. onCreate builds it from the "stype" and "path"
     * extras, and createFolder creates it if missing.
     */
    String storagepath;

    /**
     * txt_stkr_rel holds every text and image sticker and becomes the top layer of each GIF frame.
     * gal_imag_layout holds the movable photo and becomes the bottom layer.
     */
    RelativeLayout image_layout,txt_stkr_rel,main_layout,gal_imag_layout;
    Intent intent;
    /**
     * Filled later in onCreate than the adapters are attached. Holders are only created during
     * layout, after onCreate returns, so GradientsAdapter's holder can read it.
     */
    DisplayMetrics displayMetrics;
    AnimationDrawable animationDrawable;
    ImageView gifImageView,gifImagegal;
    LinearLayout footer,text_options,save,text_color,text_colors_layout,text_styles_layout,text_styles;
    RecyclerView text_colors_recyclerview,text_styles_recyclerview;
    ImageButton text_layout_undo,add_stickers,add_text;
    ColorSeekBar colorSlider;
    private Matrix backup;
    /**
     * Size that tree gives image_layout, fitted to the requested aspect ratio inside the available
     * space.
     */
    private int out_width;
    private int out_height;
    private float max;
    /**
     * Loading dialog shown while the GIF is written. It is not cancelable, so it stays up until
     * onPostExecute dismisses it.
     */
    private Dialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView prograsstext;
    /**
     * Absolute paths of the entries in storagepath, sorted. The preview and the GIF writer both
     * walk this list in order, so they show frames in the same sequence.
     */
    private ArrayList<String> allpaths;
    /**
     * Set only by loadInterstitial's success callback, and cleared once an ad shows or fails to
     * show. Every reader checks it for null first. The same ad serves either the back press or the
     * save, whichever comes first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Index the styles list highlights; each font click updates it.
     */
    private int fontselectionpos;
    /**
     * Index the gradient list draws enlarged. As an int field it starts at 0, so the first swatch
     * is enlarged before any click.
     */
    private int gradientselectionpos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_activity_layout);
        loadInterstitial();
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        intent=getIntent();
        // Both extras are read without a null check, so the starting intent must carry "path" and
        // "stype". Together they name one subfolder under the app's private files directory.
        String path=intent.getExtras().getString("path");
        String stype=intent.getExtras().getString("stype");
        storagepath=getFilesDir().getAbsolutePath() + File.separator+"Photo Lab-Examplestudio" + File.separator + ".Downloads" + File.separator + stype +File.separator+ path;


        image_layout = (RelativeLayout)findViewById(R.id.image_layout);
        txt_stkr_rel = (RelativeLayout)findViewById(R.id.txt_stkr_rel);
        gal_imag_layout = (RelativeLayout)findViewById(R.id.gal_imag_layout);

        footer = (LinearLayout)findViewById(R.id.footer);
        text_options = (LinearLayout)findViewById(R.id.text_options);
        text_layout_undo = (ImageButton)findViewById(R.id.text_layout_undo);
        text_layout_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text_styles_layout = (LinearLayout)findViewById(R.id.text_styles_layout);
        text_styles_recyclerview = (RecyclerView)findViewById(R.id.text_styles_recyclerview);
        text_styles_recyclerview.setLayoutManager(new LinearLayoutManager(Gif_Creation_Activity.this, LinearLayoutManager.HORIZONTAL, false));
        // The font list comes from the cursive font set. Its first entry is also the font that
        // showTextdialog gives new text stickers.
        text_styles_recyclerview.setAdapter(new StylesAdapter(Resource_Class.cursive_fonts));

        text_colors_layout = (LinearLayout)findViewById(R.id.text_colors_layout);
        text_colors_recyclerview = (RecyclerView)findViewById(R.id.text_colors_recyclerview);
        text_colors_recyclerview.setLayoutManager(new LinearLayoutManager(Gif_Creation_Activity.this, LinearLayoutManager.HORIZONTAL, false));
        text_colors_recyclerview.setAdapter(new GradientsAdapter());

        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        //set max position;
        colorSlider.setMaxPosition(100);
        // The seeds set the bar's color range. Starting at position 0 means the listener below
        // ignores the slider's initial state.
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setColorBarPosition(0);
        colorSlider.setBarHeight(5);
        colorSlider.setThumbHeight(10);
        colorSlider.setBarMargin(5);
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                // Position 0 is skipped, so the starting position never recolors text. Only text
                // stickers whose border is showing, which are the ones last touched or added, take
                // the new color.
                if (colorBarPosition>0) {
                    int numberOfChildren =  txt_stkr_rel.getChildCount();
                    for (int i = 0; i < numberOfChildren; i++) {
                        View v = txt_stkr_rel.getChildAt(i);
                        if (v instanceof TextStickerView) {
                            TextStickerView core = (TextStickerView) v;
                            if (core.getBorderVisibility()) {
                                core.setTextColor(color);
                            }
                        }
                    }

                }

            }
        });

        text_styles = (LinearLayout)findViewById(R.id.text_styles);
        text_styles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The styles and colors panels share one area. Opening one hides the other, and
                // clicking a panel that is already open leaves it as it is.
                if (text_colors_layout.getVisibility()==View.VISIBLE){
                    text_colors_layout.setVisibility(View.GONE);
                }
                if (text_styles_layout.getVisibility()==View.GONE){
                    text_styles_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        text_color = (LinearLayout)findViewById(R.id.text_color);
        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_styles_layout.getVisibility()==View.VISIBLE){
                    text_styles_layout.setVisibility(View.GONE);
                }
                if (text_colors_layout.getVisibility()==View.GONE){
                    text_colors_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        save = (LinearLayout)findViewById(R.id.save);
        // Save is handled in this activity's onClick, which is why the activity implements
        // View.OnClickListener.
        save.setOnClickListener(this);

        // One loading dialog is built up front and reused by every SaveGif run. It has no title
        // and a transparent window, so only the rocket_loading layout is visible.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rocket_loading);
        // When preloaded native ads exist, one is picked at random and placed in the dialog's
        // preload_layout, so it is visible while a GIF is being written.
        if (SplashActivity.preloadedunifiedAdsList!=null&&SplashActivity.preloadedunifiedAdsList.size()>0){
            showUnifiedAd(dialog.findViewById(R.id.preload_layout),SplashActivity.preloadedunifiedAdsList.get(new Random().nextInt(SplashActivity.preloadedunifiedAdsList.size())).getUnifiedAd());
        }


        // Looked up from the dialog, not the activity, because the progress label lives in the
        // loading layout; createGIF2 updates it.
        prograsstext = (TextView)dialog.findViewById(R.id.prograsstext);
        add_stickers = (ImageButton)findViewById(R.id.add_stickers);
        add_text = (ImageButton)findViewById(R.id.add_text);
        add_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // GetStickers returns a sticker location in the "url" extra, and
                // stickersActivityForResult passes it to addSticker.
                stickersActivityForResult.launch(new Intent(Gif_Creation_Activity.this, GetStickers.class));
            }
        });

        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextdialog();
            }
        });


        gifImageView =(ImageView)findViewById(R.id.gifImageView);
        gifImagegal=(ImageView)findViewById(R.id.gifImagegal);
        // The photo under the frames comes from the static bitmap Cropping_Activity leaves behind.
        // CustomTouchListener lets the user drag, pinch-scale and rotate it.
        gifImagegal.setImageBitmap(Cropping_Activity.cropped_bitmap);
        gifImagegal.setOnTouchListener(new CustomTouchListener(this));


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        main_layout=(RelativeLayout)findViewById(R.id.main_layout);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // createFolder runs before getnamesandpaths so that listing storagepath finds a directory,
        // even if it is a new, empty one.
        createFolder();

        getnamesandpaths();
        animationDrawable = new AnimationDrawable();
        // Each path becomes one frame shown for gif_delay milliseconds. Entries that do not decode
        // as drawables are skipped, just as createGIF2 skips files that do not decode.
        for (int i = 0; i < allpaths.size(); i++) {
            Drawable drawable = Drawable.createFromPath(allpaths.get(i));
            if (drawable != null) {
                animationDrawable.addFrame(drawable, Resource_Class.gif_delay);
            }
        }
        // The preview loops endlessly rather than stopping on the last frame.
        animationDrawable.setOneShot(false);
        gifImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        // Sizes image_layout to a 540 by 960 portrait box once layout has given it a size; see
        // tree for the arithmetic.
        tree(540, 960, image_layout);
    }
    /**
     * Inflates unified_template2, binds the native ad's headline, body, call to action and icon,
     * registers the ad with the NativeAdView and appends the view to layout. Any exception is
     * printed and the ad is not added.
     */
    public void showUnifiedAd(RelativeLayout layout, final NativeAd unifiedNativeAd){
        try {
            View  view;
            LayoutInflater layoutInflater = getLayoutInflater();

            view = layoutInflater.inflate(R.layout.unified_template2, null);


            final NativeAdView adView = (NativeAdView) view.findViewById(R.id.unifiedAdView);

            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            // Images the media view adds later keep their aspect ratio through adjustViewBounds.
            adView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {

                    if ( child instanceof ImageView  ) {
                        ImageView img  = ( ImageView ) child ;
                        img.setAdjustViewBounds (true) ;
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }

            });

            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));



            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());


            // A missing body or call to action is hidden with INVISIBLE, which keeps its space in
            // the layout. A missing icon uses GONE, so its space collapses.
            if (unifiedNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            }

            if (unifiedNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }

            if (unifiedNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // setNativeAd ties the ad to this view, and is called only after every asset view has
            // been assigned and filled.
            adView.setNativeAd(unifiedNativeAd);

            layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loading is asynchronous: interstitialAd stays null until onAdLoaded runs, so a back press or
     * save before then goes on without an ad.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }

    @Override
    public void onTouchDown(@NonNull View view) {
        // All borders are cleared first so that only the touched sticker ends up selected. The
        // color slider, font list and gradient list use the border to find which stickers to
        // change.
        disablestickers();
        // Touching an image sticker while the text panel is open closes the panel and brings back
        // the footer.
        if (view instanceof ImageStickerView && text_options.getVisibility() == View.VISIBLE) {
            text_options.setAnimation(Resource_Class.go_down(this));
            text_options.setVisibility(View.GONE);
            footer.setAnimation(Resource_Class.go_up(this));
            footer.setVisibility(View.VISIBLE);
        }
        if (view instanceof TextStickerView) {
            ((TextStickerView) view).setBorderVisibility(true);
        }
        if (view instanceof ImageStickerView) {
            ((ImageStickerView) view).setBorderVisibility(true);
        }
    }

    @Override
    public void onTouchMove(@NonNull View view) {

    }

    @Override
    public void onTouchUp(@NonNull View view) {

    }

    @Override
    public void onScaleDown(@NonNull View view) {

    }

    @Override
    public void onScaleMove(@NonNull View view) {

    }

    @Override
    public void onScaleUp(@NonNull View view) {

    }

    @Override
    public void onRotateDown(@NonNull View view) {

    }

    @Override
    public void onRotateMove(@NonNull View view) {

    }

    @Override
    public void onRotateUp(@NonNull View view) {

    }

    @Override
    public void onDelete(@NonNull View view) {
        // Deleting a text sticker closes the text panel if it is open. Deleting an image sticker
        // leaves the panels unchanged.
        if (view instanceof TextStickerView) {
            if (text_options.getVisibility() == View.VISIBLE) {
                text_options.setAnimation(Resource_Class.go_down(this));
                text_options.setVisibility(View.GONE);
                footer.setAnimation(Resource_Class.go_up(this));
                footer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDoubleTap(@NonNull View view) {
        // Double-tapping a text sticker opens the text panel in place of the footer. If the panel
        // is already open, nothing changes.
        if (view instanceof TextStickerView) {
            if (text_options.getVisibility() == View.GONE) {
                if (footer.getVisibility()==View.VISIBLE){
                    footer.startAnimation(Resource_Class.go_down(this));
                    footer.setVisibility(View.GONE);
                }
                text_options.startAnimation(Resource_Class.go_up(this));
                text_options.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEdit(@NonNull View view, @Nullable Uri path) {

    }
    /**
     * Hides the border of every text and image sticker in txt_stkr_rel, which deselects them all.
     * Other child view types are left alone.
     */
    public void disablestickers() {
        int numberOfChildren = txt_stkr_rel.getChildCount();
        for (int i = 0; i < numberOfChildren; i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof TextStickerView) {
                TextStickerView core = (TextStickerView) v;
                core.setBorderVisibility(false);
            }
            if (v instanceof ImageStickerView) {
                ImageStickerView core = (ImageStickerView) v;
                core.setBorderVisibility(false);
            }
        }

    }
    /**
     * Fits relativeLayout inside its current size at the bit_width:bit_height ratio and centers
     * it. The listener removes itself on the first layout pass, because setLayoutParams causes
     * another layout. For 540x960 in a 1080x1500 area, out_width = 540*1500/960 = 843 and
     * out_height = 1500. In a 1080x2400 area that width would be 1350, which is too wide, so the
     * result becomes 1080 by 1080*960/540 = 1920.
     */
    public void tree(int bit_width,int bit_height,RelativeLayout relativeLayout) {
        ViewTreeObserver vto = relativeLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = relativeLayout.getWidth();
                int height = relativeLayout.getHeight();
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A landscape ratio fills the width. A portrait ratio fills the height, and falls
                // back to the width when that would overflow. A square ratio uses the width for
                // both sides.
                if (bit_width > bit_height) {
                    out_width = width;
                    out_height = (width * bit_height) / bit_width;
                } else {
                    if (bit_width < bit_height) {
                        out_width = (bit_width * height) / bit_height;
                        out_height = height;
                        if (out_width > width) {
                            out_width = width;
                            out_height = (width * bit_height) / bit_width;
                        }
                    } else {
                        out_width = width;
                        out_height = width;
                    }
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(out_width, out_height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(params);
                // max is the layout-to-source scale, for example 843/540 ≈ 1.56, and backup holds
                // that scale. Right after setScale the translation terms are zero, so the
                // postTranslate leaves only the scale.
                max = out_width / (float) bit_width;
                backup = new Matrix();
                backup.setScale(max, max);
                float[] values = new float[9];
                backup.getValues(values);
                backup.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
                relativeLayout.invalidate();
            }
        });
    }
    /**
     * Creates the shared output folder for finished GIFs and the frame folder. mkdirs also builds
     * any missing parent folders.
     */
    private void createFolder() {
        if (!Resource_Class.AppFolder.exists()) {
            Resource_Class.AppFolder.mkdirs();
        }
        File file = new File(storagepath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Fills allpaths with the entries of storagepath and sorts them as strings. Because they share
     * one folder, they are ordered by file name, compared character by character; for example
     * frame_01 comes before frame_02. If storagepath is not a directory, allpaths stays empty.
     */
    public void getnamesandpaths() {
        ArrayList<String> arrayList = new ArrayList<>();
        allpaths = new ArrayList<>();
        File f = new File(storagepath);
        File[] files = f.listFiles();
        if (f.isDirectory()) {
            for (File file : files) {
                arrayList.add(file.getName());
                allpaths.add(file.getAbsolutePath());
            }
        }
        Collections.sort(arrayList);
        Collections.sort(allpaths);

    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open text panel and deselects the stickers. Only a later
        // back press leaves the screen.
        if (text_options.getVisibility() == View.VISIBLE) {
            disablestickers();
            text_options.setAnimation(Resource_Class.go_down(this));
            text_options.setVisibility(View.GONE);
            footer.setAnimation(Resource_Class.go_up(this));
            footer.setVisibility(View.VISIBLE);
        } else {
            // With an ad loaded, the activity finishes after the ad is dismissed or fails to show.
            // onAdShowedFullScreenContent clears the field, so the same ad is not shown again.
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        finish();
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        finish();
                    }
                });
                interstitialAd.show(Gif_Creation_Activity.this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Save steps: deselect so borders are off, capture the sticker layer and the photo layer
        // at their on-screen size, scale both to the GIF size, then write the file in the
        // background.
        if (v.getId() == R.id.save) {
            disablestickers();
            Bitmap stickers = captureScreen(txt_stkr_rel);
            final Bitmap image = captureScreen(gal_imag_layout);

            // Both layers are stretched to gif_width by gif_height, so each can be drawn at 0,0
            // and cover the whole frame in createGIF2.
            Bitmap resizedstickers = Bitmap.createScaledBitmap(stickers, Resource_Class.gif_width, Resource_Class.gif_height, true);
            Bitmap resizedimage = Bitmap.createScaledBitmap(image, Resource_Class.gif_width, Resource_Class.gif_height, true);

            new SaveGif(resizedstickers, resizedimage).execute();
        }
    }
    /**
     * Draws the view into a new ARGB bitmap of the view's current size. A null view gives null. A
     * view with zero size makes createBitmap throw, and the swallowed exception also leaves null.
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
     * Writes one GIF frame for each decodable entry of allpaths into a new timestamped file in
     * AppFolder and returns its path. If anything throws, it deletes the file and returns null. It
     * runs on SaveGif's background thread, which is why progress text goes through runOnUiThread.
     */
    private String createGIF2(Bitmap exo,Bitmap image) {
        File outFile = null;
        OutputStream outputStream = null;
        try {
            GifWriter writer = new GifWriter(true);
            String gifpath1 = "Photo Animation" + System.currentTimeMillis() + ".gif";
            outFile = new File(Resource_Class.AppFolder, gifpath1);
            if (outFile.exists())
                outFile.delete();
            outputStream = new FileOutputStream(outFile);
            writer.prepareForWrite(outputStream, -1, -1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setAntiAlias(true);
            // Progress grows by 100 divided by the frame count, truncated. With 8 frames the step
            // is 12 and the label shows 0, 12, 24 and so on up to 84. Each frame shows the value
            // from before its own increment, and skipped frames do not advance it.
            int percent = 100 / allpaths.size();
            int addperc = 0;
            for (int i = 0; i < allpaths.size(); i++) {
                // Each frame gets a fresh canvas: the photo first, then the frame stretched to the
                // full GIF size, then the sticker layer. Stickers therefore cover the frame, and
                // the frame covers the photo.
                Bitmap bitmap = Bitmap.createBitmap(Resource_Class.gif_width,Resource_Class.gif_height,Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                final Bitmap bmp = BitmapFactory.decodeFile(allpaths.get(i));
                // Files that do not decode as pictures are left out, as in the preview.
                if (bmp == null) {
                    continue;
                }
                canvas.drawBitmap(image, 0, 0, paint);
                canvas.drawBitmap(bmp, null, new Rect(0, 0,Resource_Class.gif_width, Resource_Class.gif_height), null);
                canvas.drawBitmap(exo,0,0, paint);
                // Each frame is written with the same gif_delay the preview uses.
                writer.writeFrame(outputStream, bitmap, Resource_Class.gif_delay);
                try {

                    // The composed bitmap is recycled right after it is written, so only one
                    // composed frame is held at a time.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // addperc changes as the loop runs, so a final copy is captured for the Runnable.
                final int finalAddperc = addperc;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalAddperc <= 99) {
                            prograsstext.setText(" " + finalAddperc + "%");
                        }
                    }
                });
                addperc=addperc+percent;
            }
            // The writer finishes on the open stream before the stream is closed; on success the
            // file's absolute path is returned.
            writer.finishWrite(outputStream);
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A gif that could not be written is not kept, and no path is handed on.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }
            if (outFile != null) {
                outFile.delete();
            }
            return null;
        }
        return outFile.getAbsolutePath();
    }
    /**
     * Shows the loading dialog, builds the GIF off the UI thread from the two prepared layers,
     * then dismisses the dialog and opens ShareYourPhoto with the file path. A null path means the
     * write failed: the dialog closes and nothing else happens.
     */
    private class SaveGif extends AsyncTask<String, Integer, String> {
        Bitmap exo,image;
        SaveGif(Bitmap exo,Bitmap image){
            this.exo = exo;
            this.image=image;
        }
        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The layers were captured on the UI thread before execute, so the background thread
            // only reads the finished bitmaps.
            String path = createGIF2(exo ,image);
            return path;
        }

        @Override
        protected void onPostExecute(final String path) {
            dialog.dismiss();
            if (path != null) {
                // With an ad loaded, the share screen opens only after the ad is dismissed.
                // Otherwise, or when the ad cannot show, it opens at once.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Intent share_payment = new Intent(getApplicationContext(), ShareYourPhoto.class);
                            share_payment.putExtra("path", path);
                            startActivity(share_payment);

                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Clearing the field once the ad shows means a later back press
                            // finishes without an ad.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            interstitialAd = null;
                            Intent share_payment = new Intent(getApplicationContext(), ShareYourPhoto.class);
                            share_payment.putExtra("path", path);
                            startActivity(share_payment);
                        }
                    });
                    interstitialAd.show(Gif_Creation_Activity.this);
                } else {
                    Intent share_payment = new Intent(getApplicationContext(), ShareYourPhoto.class);
                    share_payment.putExtra("path", path);
                    startActivity(share_payment);

                }
            }
        }
    }
    /**
     * Request 143 expects a gallery image URI. The first row's DATA column gives a file path,
     * which is handed to Cropping_Activity under "imageuri" with request 200. Request 200 reloads
     * the photo from the static cropped_bitmap the cropper leaves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 143) {
            if (resultCode == RESULT_OK) {
                String selectImage = "";

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The cursor is read without checks, so the URI must resolve to at least one row
                // with a DATA column.
                Cursor cursor = getContentResolver().query(data.getData(),
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                selectImage = cursor.getString(columnIndex);
                cursor.close();


                Intent intent = new Intent(Gif_Creation_Activity.this, Cropping_Activity.class);
                intent.putExtra("imageuri", selectImage);
                startActivityForResult(intent, 200);

            }
        }
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                gifImagegal.setImageBitmap(Cropping_Activity.cropped_bitmap);
            }
        }
    }
    /**
     * Converts with the system display metrics, not the given context. For example, 70 dp at
     * density 2.625 gives 183.75, which is truncated to 183.
     */
    public static int dpToPx(Context context, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, Resources.getSystem().getDisplayMetrics());
    }
    /**
     * Gesture handler for the photo view. One finger drags it; two fingers scale, rotate and move
     * it around their focus point through CustomDetector. GestureDetector sees an event only when
     * no two-finger gesture is in progress. Scale is clamped to minimumScale..maximumScale, and
     * rotation is wrapped toward -180..180.
     */
    public class CustomTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
        /**
         * One step of a two-finger gesture: the change since the gesture began, the pivot to apply
         * it around, and the scale limits.
         */
        private class TransformInfo {
            public float deltaX;
            public float deltaY;

            public float deltaAngle;
            public float deltaScale;

            public float minimumScale;
            public float maximumScale;

            public float pivotX;
            public float pivotY;
        }
        /**
         * Marks that no pointer is tracked. findPointerIndex then returns -1, so ACTION_MOVE does
         * nothing.
         */
        private static final int INVALID_POINTER_ID = -1;
        public boolean isRotateEnabled = true;
        public boolean isTranslateEnabled = true;
        public boolean isScaleEnabled = true;
        public float minimumScale = 0.10f;
        public float maximumScale = 10.0f;
        /**
         * ID, not index, of the finger driving a one-finger drag. IDs stay stable while indexes
         * shift as fingers come and go.
         */
        private int mActivePointerId = INVALID_POINTER_ID;
        /**
         * Touch position at ACTION_DOWN in the view's own coordinates. It is not updated on move:
         * the view shifts under the finger, so the finger stays near this local point, and each
         * move's difference is the new offset.
         */
        private float mPrevX;
        private float mPrevY;

        private CustomDetector mCustomDetector;
        private GestureDetector gd;
        View v;
        Context c;
        Context context;
        public CustomTouchListener(Context context) {
            this.context=context;
            mCustomDetector = new CustomDetector(new ScaleGestureListener());
            gd = new GestureDetector(this);
            // Confirmed single taps are reported as handled, while double-tap events are not
            // consumed.
            gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    int action = e.getAction();
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    } else if (action == MotionEvent.ACTION_UP) {
                    }
                    return false;
                }
            });
        }
        /**
         * Applies one TransformInfo. It re-anchors the pivot without a visible jump, translates,
         * multiplies the scale and clamps it, then adds the angle and wraps it. For example, scale
         * 9 times a factor of 1.5 gives 13.5, which is clamped to maximumScale 10.
         */
        private void move(View view, TransformInfo info) {
            v = view;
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
         * deltaX and deltaY are measured in the view's own scaled and rotated coordinates.
         * mapVectors turns them into parent-space offsets, ignoring translation, before they are
         * added to the view's translation. At scale 2, a 10 px local move becomes 20 px.
         */
        private void adjustTranslation(View view, float deltaX, float deltaY) {
            float[] deltaVector = {deltaX, deltaY};
            view.getMatrix().mapVectors(deltaVector);
            view.setTranslationX(view.getTranslationX() + deltaVector[0]);
            view.setTranslationY(view.getTranslationY() + deltaVector[1]);
        }
        /**
         * Moving the pivot of a scaled or rotated view would shift where it is drawn, so the
         * translation is corrected by how far the local origin moved. At scale 2 with the pivot
         * moving from 0 to 100, the origin's drawn x goes from 0 to 100*(1-2) = -100. translationX
         * therefore grows by 100, and the view stays where it was.
         */
        private void computeRenderOffset(View view, float pivotX, float pivotY) {
            // Nothing needs correcting when the pivot is already at the requested point.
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
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touching the photo deselects every sticker first.
            disablestickers();
            v = view;
            // The custom detector always sees the event first. GestureDetector only gets it when
            // no two-finger gesture is running, so taps and scales do not both fire.
            mCustomDetector.onTouchEvent(view, event);
            boolean c = mCustomDetector.isInProgress();
            if (c == false) {
                c = gd.onTouchEvent(event);
            }

            // With translation turned off, the event is consumed without any dragging.
            if (!isTranslateEnabled) {
                return true;
            }

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mPrevX = event.getX();
                    mPrevY = event.getY();

                    // Save the ID of this pointer
                    mActivePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Find the index of the active pointer and fetch its position
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        float currX = event.getX(pointerIndex);
                        float currY = event.getY(pointerIndex);

                        // Only move if the custom detector isn't processing a gesture.
                        if (!mCustomDetector.isInProgress()) {
                            // Drags only while no two-finger gesture is active, so a second finger
                            // hands movement over to ScaleGestureListener.
                            adjustTranslation(view, currX - mPrevX, currY - mPrevY);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Pulls out the index of the pointer that went up from the action bits.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // With two fingers down, the other finger is index 1 or 0. Its position
                        // becomes the new reference, so the drag continues from where it is rather
                        // than jumping.
                        mPrevX = event.getX(newPointerIndex);
                        mPrevY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }

            if (!c) {
                c = mCustomDetector.onTouchEvent(view, event);
            }
            return c;
        }
        /**
         * Wraps once by 360: 190 becomes -170 and -200 becomes 160, while values within ±180 pass
         * through unchanged.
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
         * Records the focus point and finger span at gesture start. On each scale event it builds
         * a TransformInfo from the detector, setting each component to its neutral value when that
         * feature's flag is off.
         */
        private class ScaleGestureListener extends CustomDetector.SimpleOnScaleGestureListener {
            private float mPivotX;
            private float mPivotY;
            private CustomGraphic mPrevSpanVector = new CustomGraphic();

            @Override
            public boolean onScaleBegin(View view, CustomDetector detector) {
                v = view;
                // The starting focus is the pivot for the whole gesture, and deltaX and deltaY are
                // how far the focus has moved from it.
                mPivotX = detector.getFocusX();
                mPivotY = detector.getFocusY();
                mPrevSpanVector.set(detector.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View view, CustomDetector detector) {
                v = view;
                TransformInfo info = new TransformInfo();
                // Disabled scaling uses 1.0, the neutral factor, so move leaves the scale
                // unchanged. Disabled rotation and translation use 0.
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
        /**
         * None of the plain GestureDetector callbacks act on the photo; each one returns false or
         * does nothing.
         */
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
    }
    /**
     * Lists gradient swatches built from the parallel arrays gradinet_colors1 and
     * gradinet_colors2. Clicking one applies that start and end color pair to every selected text
     * sticker, then redraws the list so the chosen swatch is enlarged.
     */
    public class GradientsAdapter extends RecyclerView.Adapter<GradientsAdapter.MyViewHolder> {
        private LayoutInflater infalter;

        public GradientsAdapter() {

            infalter = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = infalter.inflate(R.layout.gradient_item, null);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int pos) {

            holder.cardView.setContentDescription("Gradient " + (pos));

            // Index pos must exist in both arrays. getItemCount counts only the first array, so
            // the second must be at least as long. Each bind builds a new 100x100 bitmap.
            holder.gradient_iv.setImageBitmap(gradientgenertor(Color.parseColor(Resource_Class.gradinet_colors1[pos]), Color.parseColor(Resource_Class.gradinet_colors2[pos])));
            holder.gradient_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gradientselectionpos = pos;
                    int numberOfChildren = txt_stkr_rel.getChildCount();
                    for (int i = 0; i < numberOfChildren; i++) {
                        View view = txt_stkr_rel.getChildAt(i);
                        if (view instanceof TextStickerView) {
                            TextStickerView core = (TextStickerView) view;
                            if (core.getBorderVisibility()) {
                                core.setGradient(Color.parseColor(Resource_Class.gradinet_colors1[pos]), Color.parseColor(Resource_Class.gradinet_colors2[pos]));

                            }
                        }
                    }
                    // Rebinding every item shrinks the previous selection back to 0.8 and grows
                    // the new one to 1.1.
                    notifyDataSetChanged();
                }
            });

            if (gradientselectionpos == pos) {
                holder.cardView.setScaleX(1.1f);
                holder.cardView.setScaleY(1.1f);

            } else {
                holder.cardView.setScaleX(0.8f);
                holder.cardView.setScaleY(0.8f);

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
                cardView = itemView.findViewById(R.id.imageview);
                gradient_iv = itemView.findViewById(R.id.gradient_iv);

                // Swatches are square, one eighth of the screen width on each side; for example
                // 1080 / 8 = 135 px.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 8;
                cardView.getLayoutParams().height = displayMetrics.widthPixels / 8;

            }
        }
    }
    /**
     * Shows each font in its own typeface, loaded from the assets font folder. Clicking one sets
     * that font on the selected text stickers and moves the highlight.
     */
    public class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.MyViewHolder> {
        String[] fonts;
        private LayoutInflater infalter;

        public StylesAdapter(String[] fonts) {

            infalter = LayoutInflater.from(getApplicationContext());
            this.fonts = fonts;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = infalter.inflate(R.layout.styles_item, null);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int pos) {

            holder.textView.setContentDescription("Font " + (pos + 1));
            // The typeface is loaded from assets on every bind, and a name missing from font/
            // makes createFromAsset throw.
            holder.textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fonts[pos]));
            holder.textView.setTextColor(Color.parseColor("#000000"));
            holder.textView.setTextSize(22);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only selected text stickers change font. fontselectionpos starts at 0, so the first
                    // font shows as selected at first.
                    fontselectionpos = pos;
                    int numberOfChildren = txt_stkr_rel.getChildCount();
                    for (int i = 0; i < numberOfChildren; i++) {
                        View view = txt_stkr_rel.getChildAt(i);
                        if (view instanceof TextStickerView) {
                            TextStickerView core = (TextStickerView) view;
                            if (core.getBorderVisibility()) {
                                core.setTextFont(fonts[pos]);
                                view.invalidate();
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Selection shows only as the select_circle background; the text color is white in
            // both cases.
            if (fontselectionpos == pos) {
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.textView.setBackgroundResource(R.drawable.select_circle);
            } else {
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.textView.setBackgroundResource(0);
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
                textView = itemView.findViewById(R.id.textview);

            }
        }
    }
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as ActivityResult registration requires. A RESULT_OK reply with data adds its "url" as a new
     * sticker with no bitmap.
     */
    ActivityResultLauncher<Intent> stickersActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data!=null){

                        addSticker(data.getStringExtra("url"), null);

                    }
                }
            });
    /**
     * Deselects the other stickers and adds a 140 dp square image sticker, selected and centered
     * in txt_stkr_rel. The offset is half the size: at density 3, 140 dp = 420 px, so a 1080 px
     * wide layer gives POS_X = 540 - 210 = 330.
     */
    private void addSticker(String folder, Bitmap bitmap) {
        disablestickers();
        ImageStickerProperties imageStickerProperties = new ImageStickerProperties();
        imageStickerProperties.setPOS_X(txt_stkr_rel.getWidth() / 2 - dpToPx(this,70));
        imageStickerProperties.setPOS_Y(txt_stkr_rel.getHeight() / 2 - dpToPx(this,70));
        imageStickerProperties.setWIDTH(dpToPx(this,140));
        imageStickerProperties.setHEIGHT(dpToPx(this,140));
        imageStickerProperties.setROTATION(0);
        imageStickerProperties.setRES_ID("");
        imageStickerProperties.setBITMAP(bitmap);
        imageStickerProperties.setCOLORTYPE("colored");
        imageStickerProperties.setTYPE("STICKER");
        imageStickerProperties.setSTC_OPACITY(255);
        imageStickerProperties.setSTC_COLOR(0);
        imageStickerProperties.setSTKR_PATH(folder);
        imageStickerProperties.setFIELD_TWO("0,0");
        ImageStickerView imageStickerView = new ImageStickerView(this);
        imageStickerView.setComponentInfo(imageStickerProperties);
        txt_stkr_rel.addView(imageStickerView);
        // The activity becomes the sticker's listener, so its touches reach onTouchDown and the
        // other callbacks above.
        imageStickerView.setOnTouchCallbackListener(Gif_Creation_Activity.this);
        imageStickerView.setBorderVisibility(true);
    }
    /**
     * Opens a full-screen dialog asking for text. On Enter, trimmed non-empty text becomes a
     * selected 200 by 120 dp text sticker centered in txt_stkr_rel, with the first cursive font,
     * white text and a black shadow, and the text panel replaces the footer. Blank input only
     * shows a toast and leaves the dialog open.
     */
    public void showTextdialog() {
        final Dialog dialog = new Dialog(Gif_Creation_Activity.this, R.style.Theme_Dialog);
        // requestFeature must be called before setContentView, which comes further down.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.enter_dialog);
        final EditText edittext = (EditText) dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittext.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    disablestickers();
                    TextStickerProperties textStickerProperties = new TextStickerProperties();
                    textStickerProperties.setPOS_X( (txt_stkr_rel.getWidth() / 2) - dpToPx(Gif_Creation_Activity.this,100));
                    textStickerProperties.setPOS_Y((int) ((txt_stkr_rel.getHeight() / 2) ) -dpToPx(Gif_Creation_Activity.this,60));
                    textStickerProperties.setWIDTH(dpToPx(Gif_Creation_Activity.this,200));
                    textStickerProperties.setHEIGHT(dpToPx(Gif_Creation_Activity.this,120));
                    textStickerProperties.setTEXT(edittext.getText().toString().trim());
                    textStickerProperties.setFONT_NAME(Resource_Class.cursive_fonts[0]);
                    textStickerProperties.setTEXT_COLOR(Color.WHITE);
                    textStickerProperties.setTEXT_ALPHA(255);
                    textStickerProperties.setSHADOW_COLOR(Color.BLACK);
                    textStickerProperties.setSHADOW_PROG(1);
                    textStickerProperties.setSHADOW_X(1);
                    textStickerProperties.setSHADOW_Y(1);
                    textStickerProperties.setFIELD_TWO("");
                    TextStickerView textStickerView = new TextStickerView(Gif_Creation_Activity.this);
                    txt_stkr_rel.addView(textStickerView);
                    textStickerView.setTextInfo(textStickerProperties);
                    textStickerView.setOnTouchCallbackListener(Gif_Creation_Activity.this);
                    textStickerView.setBorderVisibility(true);
                    if (text_options.getVisibility() == View.GONE) {
                        if (footer.getVisibility()==View.VISIBLE){
                            footer.startAnimation(Resource_Class.go_down(Gif_Creation_Activity.this));
                            footer.setVisibility(View.GONE);
                        }
                        text_options.startAnimation(Resource_Class.go_up(Gif_Creation_Activity.this));
                        text_options.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(Gif_Creation_Activity.this, "Text should not be empty !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    /**
     * Renders a two-color linear gradient into a bitmap. setSize gives the drawable an intrinsic
     * size of 100 by 100, which drawableToBitmap then uses for the bitmap size.
     */
    public Bitmap gradientgenertor(int mStartColor, int mEndColor) {
        GradientDrawable grad = new GradientDrawable();
        int[] colors = new int[]{mStartColor, mEndColor};
        grad.setColors(colors);
        grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setSize(100, 100);
        Bitmap bmp = drawableToBitmap(grad);
        return bmp;
    }
    /**
     * Returns a BitmapDrawable's own bitmap directly. Any other drawable is drawn into a new ARGB
     * bitmap of its intrinsic size, or a 1x1 bitmap when it has no intrinsic size, such as a plain
     * color.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}

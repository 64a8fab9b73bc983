/*
 * Builds the home screen: a navigation drawer, two animated images loaded with Glide, an optional
 * native ad, and four square cards that open Getgifs, Getvideos, Getpip and Getframes. Every card
 * checks the two storage permissions on API 23 and above and sends the user to checkpermissions
 * when either is missing. All cards except the video card first require a network connection. The
 * native ad is picked at random from the list SplashActivity preloaded, and a new batch of five
 * native ads is requested into a static list here. Drawer items open the saved creations, the
 * store page, a share sheet or a privacy page.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.melbera.photo.lab.animations.effect.editor.Videomaker.Getvideos;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static list filled asynchronously by getRecyclerViewNativeAds. Each call replaces it, so
     * code that reads it may find it empty or only partly filled.
     */
    public static List<NativeAd> recyclerViewunifiedAdsList = new ArrayList<>();
    ImageView gif_image, ad_image, gif_image2;
    LinearLayout bottom_buttons;
    CardView saved_iv, start_lab, start_frame,start_video,start_share;
    TextView start_lab_title,start_frame_title,start_video_title,start_share_title;
    /**
     * Read once in onCreate; its widthPixels value sets the size of every card.
     */
    DisplayMetrics displayMetrics;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_navigation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Photo Lab Pro");
        toolbar.setTitleTextColor(Color.WHITE);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.White));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        displayMetrics = getResources().getDisplayMetrics();

        ad_image = findViewById(R.id.ad_image);
        gif_image = findViewById(R.id.gif_image);

        // The application context is used for both Glide loads.
        Glide.with(getApplicationContext())
                .load(R.drawable.start_gif)
                .into(gif_image);

        gif_image2 = findViewById(R.id.gif_image2);

        Glide.with(getApplicationContext())
                .load(R.drawable.photo_animation)
                .into(gif_image2);

        final RelativeLayout unifiedLayout = findViewById(R.id.unifiedLayout);

        // Shows a preloaded ad only if at least one arrived during the splash. With three loaded,
        // nextInt(3) returns 0, 1 or 2, so one of them is picked at random. The placeholder image
        // is hidden only in this case; otherwise it stays visible and nothing is added to
        // unifiedLayout.
        if (SplashActivity.preloadedunifiedAdsList != null && SplashActivity.preloadedunifiedAdsList.size() > 0) {
            displayUnifiedAd(unifiedLayout, SplashActivity.preloadedunifiedAdsList.get(new Random().nextInt(SplashActivity.preloadedunifiedAdsList.size())).getUnifiedAd());
            ad_image.setVisibility(View.GONE);
        }
        // Requests five native ads in a single batch on every creation of this screen.
        getRecyclerViewNativeAds(StartActivity.this, 5);

        // Asks for both storage permissions with request code 0 each time the screen is created.
        // Each card checks the grant state again when tapped rather than relying on this request.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , 0);

        bottom_buttons = findViewById(R.id.bottom_buttons);

        start_lab = findViewById(R.id.start_lab);
        start_lab_title = findViewById(R.id.start_lab_title);
        start_lab_title.setTypeface(Typeface.createFromAsset(getAssets(), "font/font13.ttf"));

        // Makes each card a square half the screen width; for example, a width of 1080 px gives
        // 540 x 540. The existing layout params are changed in place before the first layout pass,
        // so no requestLayout call is needed here.
        start_lab.getLayoutParams().height = displayMetrics.widthPixels / 2;
        start_lab.getLayoutParams().width = displayMetrics.widthPixels / 2;
        start_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the permissions, so an offline user gets the toast
                // even when permissions are also missing.
                if (Resource_Class.isConnectedtNet(StartActivity.this)) {
                    // Below API 23, storage permissions are granted at install time, so the screen
                    // opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both permissions are required. If either one is missing, the tap goes to
                        // checkpermissions and nothing opens on that tap.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            checkpermissions();
                        } else {
                            startActivity(new Intent(StartActivity.this, Getgifs.class));
                        }
                    } else {
                        startActivity(new Intent(StartActivity.this, Getgifs.class));
                    }
                } else {
                    Toast.makeText(StartActivity.this, "Please Connect to Internet...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        start_video = findViewById(R.id.start_video);
        start_video_title = findViewById(R.id.start_video_title);
        start_video_title.setTypeface(Typeface.createFromAsset(getAssets(), "font/font13.ttf"));

        start_video.getLayoutParams().height = displayMetrics.widthPixels / 2;
        start_video.getLayoutParams().width = displayMetrics.widthPixels / 2;
        start_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three cards, this one does not check the network connection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        checkpermissions();
                    } else {
                        startActivity(new Intent(StartActivity.this, Getvideos.class));
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, Getvideos.class));
                }
            }
        });

        start_share = findViewById(R.id.start_share);
        start_share_title = findViewById(R.id.start_share_title);
        start_share_title.setTypeface(Typeface.createFromAsset(getAssets(), "font/font13.ttf"));

        start_share.getLayoutParams().height = displayMetrics.widthPixels / 2;
        start_share.getLayoutParams().width = displayMetrics.widthPixels / 2;
        start_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order of checks as the first card: network first, then both storage
                // permissions, then Getpip.
                if (Resource_Class.isConnectedtNet(StartActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            checkpermissions();
                        } else {
                            startActivity(new Intent(StartActivity.this, Getpip.class));
                        }
                    } else {
                        startActivity(new Intent(StartActivity.this, Getpip.class));
                    }
                } else {
                    Toast.makeText(StartActivity.this, "Please Connect to Internet...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        start_frame = findViewById(R.id.start_frame);
        start_frame_title = findViewById(R.id.start_frame_title);
        start_frame_title.setTypeface(Typeface.createFromAsset(getAssets(), "font/font13.ttf"));

        start_frame.getLayoutParams().height = displayMetrics.widthPixels / 2;
        start_frame.getLayoutParams().width = displayMetrics.widthPixels / 2;
        start_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order of checks as the first card, ending in Getframes.
                if (Resource_Class.isConnectedtNet(StartActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            checkpermissions();
                        } else {
                            Intent i = new Intent(StartActivity.this, Getframes.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(StartActivity.this, Getframes.class);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(StartActivity.this, "Please Connect to Internet...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Inflates the native ad template and registers the headline, body, call-to-action and icon
     * views on the NativeAdView. It fills those views from the ad, then binds the ad and attaches
     * the result to unifiedLayout. If anything throws, the exception is printed, and because
     * addView is the last step the layout is left without the ad view.
     */
    public void displayUnifiedAd(@NonNull RelativeLayout unifiedLayout, @NonNull NativeAd unifiedAd) {
        try {
            // Inflated with a null parent, so the root's layout_ attributes from the template are
            // not applied; addView then gives it the container's default params.
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.native_template, null);
            NativeAdView unifiedAdView = view.findViewById(R.id.unifiedAdView);
            MediaView mediaView = unifiedAdView.findViewById(R.id.ad_mediaView);
            unifiedAdView.setMediaView(mediaView);
            // Sets adjustViewBounds on image children that the MediaView adds, so they keep their
            // aspect ratio when scaled.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // The asset views are registered before setNativeAd, so the ad SDK knows which views
            // make up the ad when it is bound.
            unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_title));
            unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_description));
            unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_action));
            unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_image));

            ((TextView) unifiedAdView.getHeadlineView()).setText(unifiedAd.getHeadline());

            // A missing body or call-to-action keeps its space as INVISIBLE. A missing icon uses
            // GONE and collapses.
            if (unifiedAd.getBody() == null) {
                unifiedAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                unifiedAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) unifiedAdView.getBodyView()).setText(unifiedAd.getBody());
            }

            if (unifiedAd.getCallToAction() == null) {
                unifiedAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                unifiedAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) unifiedAdView.getCallToActionView()).setText(unifiedAd.getCallToAction());
            }

            if (unifiedAd.getIcon() == null) {
                unifiedAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedAdView.getIconView()).setImageDrawable(unifiedAd.getIcon().getDrawable());
                unifiedAdView.getIconView().setVisibility(View.VISIBLE);
            }
            // Binds the ad only after every asset view has been filled.
            unifiedAdView.setNativeAd(unifiedAd);
            unifiedLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a single AdLoader with loadAds(request, limit), so a limit of 5 asks for up to five ads
     * in one call; each ad that arrives is appended from the listener.
     */
    public static void getRecyclerViewNativeAds(Context context, int limit) {
        // Replaced before the request, so ads from an earlier screen creation are dropped.
        recyclerViewunifiedAdsList = new ArrayList<>();
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_unit_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                recyclerViewunifiedAdsList.add(unifiedNativeAd);
            }
        }).build().loadAds(new AdRequest.Builder().build(), limit);
    }

    /**
     * If the system would show a rationale for either permission, the request is made again. Only
     * when it would show none for both does this open the app's details page in system settings,
     * with a toast.
     */
    private void checkpermissions() {
        if (!(ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                && !(ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // Permissions were permanently denied, so send the user to the app's settings page
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI selects this app's own entry on the settings screen.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Please Allow Permissions...", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Handles drawer taps. Each case starts its own screen or intent and handles its own failure,
     * and the outer catch covers the rest. Returning false leaves the tapped item unselected in
     * the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.your_creations: {
                    startActivity(new Intent(StartActivity.this, YourCreations.class));
                    break;
                }
                case R.id.rate: {
                    // If no app handles the market scheme, startActivity throws and the error is
                    // only printed, so the tap does nothing visible.
                    try {
                        Intent rateintent = new Intent(Intent.ACTION_VIEW);
                        rateintent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(rateintent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.share: {
                    try {
                        // Sends a plain-text store link, built from this app's package name,
                        // through a chooser.
                        Intent shareintent = new Intent(Intent.ACTION_SEND);
                        shareintent.setType("text/plain");
                        shareintent.putExtra(Intent.EXTRA_TEXT, "Photo Lab Pro: https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(shareintent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.privacy: {
                    try {
                        Intent privacyintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio-pages.example/privacypolicy.html"));
                        startActivity(privacyintent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

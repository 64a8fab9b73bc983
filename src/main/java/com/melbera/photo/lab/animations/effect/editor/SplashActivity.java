/*
 * Shows a splash layout for five seconds while the mobile ads SDK starts, one interstitial is
 * requested and three native ads are requested, then opens StartActivity. The interstitial lands
 * in an instance field set by its load callback. The native ads land in a shared static list that
 * StartActivity reads later to pick one to display. When the delay ends, the activity either shows
 * the interstitial and waits for it to close or fail, or moves on at once; every path calls
 * finish() so the splash leaves the back stack.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.melbera.photo.lab.animations.effect.editor.Ads.PreloadedUnifiedAds;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Shared static list filled asynchronously by getPreloadedViewUnifiedAds. When another class
     * reads it, it may hold anywhere from zero ads up to the requested limit, depending on how
     * many requests have come back.
     */
    public static List<PreloadedUnifiedAds> preloadedunifiedAdsList = new ArrayList<>();
    /**
     * Holds the loaded interstitial or null. It stays null until onAdLoaded runs and is set back
     * to null once the ad shows or fails to show, so one loaded ad object is shown at most once.
     */
    private InterstitialAd interstitialAd;

    /**
     * Only starts the request; the result arrives later through the callback. Reading
     * interstitialAd right after this returns will normally still give null.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }

    /**
     * Builds a separate AdLoader for each index, so a limit of 3 makes three independent single-ad
     * requests. Each result is appended from its listener as it arrives. An exception while
     * building or starting one loader is printed, and the loop moves on to the next index.
     */
    public static void getPreloadedViewUnifiedAds(Context context, int limit) {
        // A new list is assigned before any request goes out, which drops ads from an earlier
        // call. The listeners read the static field when they fire, so they add to whichever list
        // it holds at that moment.
        preloadedunifiedAdsList = new ArrayList<>();
        for (int index = 0; index < limit; index++) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_unit_id));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                        PreloadedUnifiedAds preloadedUnifiedAds = new PreloadedUnifiedAds();
                        preloadedUnifiedAds.setUnifiedAd(unifiedNativeAd);
                        preloadedunifiedAdsList.add(preloadedUnifiedAds);
                    }
                });
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_splash);

        // The initialization result is ignored. The ad requests below are issued straight after,
        // without waiting for this listener.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Registers the device id from resources as a test device before any request is built, so
        // requests made from that device are served as test ads.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(getString(R.string.adTestDevice));
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Both ad requests start here, before the delay, so they have the full 5000 ms window to
        // complete.
        loadInterstitial();
        getPreloadedViewUnifiedAds(SplashActivity.this, 3);

        // Runs on the main thread after 5000 ms. It checks whatever interstitialAd holds at that
        // moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If the interstitial has not loaded by now, it is skipped. When it is shown,
                // navigation waits until it is dismissed, or goes on at once if it cannot show.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Navigation waits until the user closes the ad.
                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Cleared as soon as the ad is on screen, so the same object cannot be
                            // shown a second time.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            interstitialAd = null;
                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();
                        }
                    });
                    interstitialAd.show(SplashActivity.this);
                } else {
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    finish();
                }
            }
        }, 5000);


    }

    /**
     * Left empty, so the back key does nothing while the splash waits for its timer.
     */
    @Override
    public void onBackPressed() {
    }


}

package com.melbera.photo.lab.animations.effect.editor.Ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One native ad loaded ahead of time by SplashActivity and shown later in dialogs and on the home
 * screen.
 */
public class PreloadedUnifiedAds {
    private NativeAd unifiedAd;

    public void setUnifiedAd(NativeAd unifiedAd) {
        this.unifiedAd = unifiedAd;
    }

    public NativeAd getUnifiedAd() {
        return unifiedAd;
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdLoader): native ad loads
// reach no network and never deliver an ad (no fill); the app gives no AdListener to hear the
// failure, so a load simply ends.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        // No fill: the OnNativeAdLoadedListener is never called.
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        /** The real SDK calls the listener for each loaded ad; no ad ever loads here. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener): banner and
// native-loader events; with this stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.FullScreenContentCallback):
// interstitial show/dismiss/failed-to-show events; no interstitial ever loads with this stand-in.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}

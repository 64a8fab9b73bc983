// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.FullScreenContentCallback):
// interstitial show/dismiss events; no interstitial ever loads with this stand-in.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}

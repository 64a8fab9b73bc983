// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdError): why a loaded ad could
// not be shown. No ad ever loads with this stand-in, so only a test's own ad hands one over.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}

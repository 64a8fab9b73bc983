// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization.InitializationStatus):
// the status handed to the initialization listener; the app reads none of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

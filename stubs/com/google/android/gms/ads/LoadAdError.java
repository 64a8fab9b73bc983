// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.LoadAdError): the error that
// every load of this stand-in answers with (no fill).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

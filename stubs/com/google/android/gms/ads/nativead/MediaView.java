// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead.MediaView): the
// container for an ad's main image or video; a plain FrameLayout that layouts can hold.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

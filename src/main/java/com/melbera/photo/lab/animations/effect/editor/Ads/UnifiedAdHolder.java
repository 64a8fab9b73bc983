package com.melbera.photo.lab.animations.effect.editor.Ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.melbera.photo.lab.animations.effect.editor.R;

/**
 * Holder of a native_template row in the list grids. The asset views are registered on the
 * NativeAdView here, so the adapters only read them back and fill them.
 */
public class UnifiedAdHolder extends RecyclerView.ViewHolder {
    private final NativeAdView adView;

    public UnifiedAdHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.unifiedAdView);
        adView.setMediaView(adView.findViewById(R.id.ad_mediaView));
        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setBodyView(adView.findViewById(R.id.ad_description));
        adView.setCallToActionView(adView.findViewById(R.id.ad_action));
        adView.setIconView(adView.findViewById(R.id.ad_image));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    }

    public NativeAdView getAdView() {
        return adView;
    }
}

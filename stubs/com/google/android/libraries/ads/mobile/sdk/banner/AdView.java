// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.AdView (GMA Next-Gen SDK): an empty
// frame; its loads get no fill.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdsDelivery;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class AdView extends FrameLayout {
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        if (destroyed) return;
        AdsDelivery.noFill(request.getAdUnitId(), () -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public BannerAd getAd() {
        // Always null, since loads here never succeed; the real view returns the banner once one
        // has loaded.
        return null;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

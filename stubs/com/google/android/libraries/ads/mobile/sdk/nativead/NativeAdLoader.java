// Stand-in for com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader (GMA Next-Gen SDK):
// every load is answered with no fill.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdsDelivery;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        AdsDelivery.noFill(request.getAdUnitId(), () -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}

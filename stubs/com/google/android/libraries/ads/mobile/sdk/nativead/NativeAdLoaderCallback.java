// Stand-in for com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface NativeAdLoaderCallback {
    default void onNativeAdLoaded(NativeAd nativeAd) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}

// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<AdT> {
    default void onAdLoaded(AdT ad) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}

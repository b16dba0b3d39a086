// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface BannerAdEventCallback {
    default void onAdClicked() {
    }

    default void onAdImpression() {
    }

    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
    }

    default void onAdPaid(AdValue adValue) {
    }

    default void onAppEvent(String name, String data) {
    }
}

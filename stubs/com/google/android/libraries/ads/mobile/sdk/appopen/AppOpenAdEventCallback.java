// Stand-in for com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface AppOpenAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onAdPaid(com.google.android.libraries.ads.mobile.sdk.common.AdValue adValue) {
    }
}

// Stand-in for the ad server the GMA Next-Gen SDK asks (not to be had here): it has no ads, so every
// request is answered with no fill, on the main looper.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdsDelivery {
    private AdsDelivery() {
    }

    public static void noFill(String adUnitId, Runnable answer) {
        Log.d("MobileAds", "No ad to serve for " + adUnitId);
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

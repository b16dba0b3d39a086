// Stand-in for com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd (GMA Next-Gen SDK):
// a load is answered with no fill, so no instance is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdsDelivery;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public abstract class InterstitialAd {
    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        AdsDelivery.noFill(adRequest.getAdUnitId(), () -> adLoadCallback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract void show(Activity activity);

    public abstract void setAdEventCallback(InterstitialAdEventCallback callback);

    public abstract void destroy();
}

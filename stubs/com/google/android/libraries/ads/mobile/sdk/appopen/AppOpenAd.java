// Stand-in for com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd (GMA Next-Gen SDK): a load is
// answered with no fill, so no instance is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdsDelivery;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public abstract class AppOpenAd {
    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> adLoadCallback) {
        AdsDelivery.noFill(adRequest.getAdUnitId(), () -> adLoadCallback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract void show(Activity activity);

    public abstract void setAdEventCallback(AppOpenAdEventCallback callback);

    public abstract void destroy();
}

/*
 * Owns a single banner AdView that moves between the editor's holders. initAd does nothing when
 * AdsPolicy disables ads; otherwise it starts one load and records the result in loaded. setHolder
 * detaches the view from any parent before adding it elsewhere. destroy detaches the view,
 * releases it and resets loaded.
 */
package com.valrarix.notepad.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * The editor's banner: loaded once after the ads SDK starts, shown in whichever holder the editor
 * hands over (setHolder), dropped when ads are turned off.
 */
public class AdsManager {

    private static final String TAG = "AdsManager";
    private static final String UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private final AdView adView;
    private ViewGroup holder;
    private boolean loaded;

    public AdsManager(Activity activity) {
        // Built on the application context, so the view does not keep the activity alive.
        adView = new AdView(activity.getApplicationContext());
    }

    public void initAd() {
        if (AdsPolicy.adsDisabled()) {
            return;
        }
        BannerAdRequest request = new BannerAdRequest.Builder(UNIT_ID, AdSize.BANNER).build();
        // The callback only sets loaded; displaying the banner depends on which holder the view
        // sits in.
        adView.loadAd(request, new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                Log.d(TAG, "Banner loaded");
                loaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "Banner not loaded: " + adError);
                loaded = false;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Moves the banner into holder; null takes it out of the current one. */
    public void setHolder(ViewGroup holder) {
        // A view can have only one parent, and adding it to a new holder while it is still
        // attached throws IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        this.holder = holder;
        if (holder != null) {
            holder.addView(adView);
        }
    }

    public void destroy() {
        setHolder(null);
        adView.destroy();
        // Reset so that isLoaded reports false after destroy.
        loaded = false;
    }
}

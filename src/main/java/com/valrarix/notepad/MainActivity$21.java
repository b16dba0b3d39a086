package com.valrarix.notepad;

import android.util.Log;

import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.NativeAdStyles;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import unnamed.hw3;
import unnamed.j71;
import unnamed.mc3;
import unnamed.s50;

class MainActivity$21 implements hw3 {
    final /* synthetic */ MainActivity this$0;

    public MainActivity$21(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
        // The load callback may arrive off the main thread, and the ad view must be set on the UI
        // thread.
        this.this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad has nowhere to go, it is destroyed at once, because nothing else keeps
                // a reference to it.
                if (MainActivity$21.this.this$0.isFinishing() || MainActivity$21.this.this$0.isDestroyed() || MainActivity$21.this.this$0.dialogViewNativeAds == null || AdsPolicy.adsDisabled()) {
                    nativeAd.destroy();
                    return;
                }
                // Only one exit ad is held at a time, so the previous one is destroyed before it
                // is replaced.
                if (MainActivity.getExitNativeAd(MainActivity$21.this.this$0) != null) {
                    MainActivity.getExitNativeAd(MainActivity$21.this.this$0).destroy();
                }
                MainActivity.setExitNativeAd(MainActivity$21.this.this$0, nativeAd);
                MainActivity$21.this.this$0.nativeAdView = MainActivity$21.this.this$0.dialogViewNativeAds.findViewById(R.id.my_native_template);
                MainActivity$21.this.this$0.nativeAdView.setStyles(NativeAdStyles.templateStyle(MainActivity$21.this.this$0, R.color.native_ad_background));
                MainActivity$21.this.this$0.nativeAdView.setNativeAd(nativeAd);
                Log.d("MainActivity_Activity","Native ad loaded");
            }
        });
    }

    @Override
    public void onAdFailedToLoad(mc3 adError) {
        // Only logged, with no retry, so any previously loaded exit ad stays in place.
        Log.w("MainActivity_Activity","Native exit ad failed to load: " + adError);
    }

    @Override
    public void onAdLoadingCompleted() {
    }

    @Override
    public void onBannerAdLoaded(s50 bannerAd) {
    }

    @Override
    public void onCustomNativeAdLoaded(j71 customNativeAd) {
    }
}

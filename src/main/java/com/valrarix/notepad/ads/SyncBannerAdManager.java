package com.valrarix.notepad.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valrarix.notepad.utils.Tools;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;


/**
 * Pre-loads a banner ad into an AdView.
 *
 * Usage:
 *   1. Call preload(context)  — AdView starts loading immediately.
 *   2. Call attachInto(frame) — inserts the AdView into the frame.
 *   3. Call detach() to remove it from its current layout.
 */
public class SyncBannerAdManager {

    /**
     * Holds the application Context of a deferred preload so the singleton never keeps an Activity
     * alive; cleared once a preload actually starts or is retried.
     */
    private static final String TAG = "SyncBannerAd";

    private static final String TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final int WIDTH_DP = 360;
    private static final int MAX_HEIGHT_DP = 300;

    public interface Callback {
        void onLoaded();
        void onFailed();
    }

    /**
     * The JVM creates INSTANCE only when Holder is first touched, i.e. on the first getInstance()
     * call, and class initialization makes that creation happen once across threads.
     */
    public static class Holder {
        private static final SyncBannerAdManager INSTANCE = new SyncBannerAdManager();

        private Holder() {
        }
    }

    private AdView adView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

//    Holds an application Context while the preload was deferred because MobileAds
//    wasn't initialized yet; retryPending() runs the preload once init finishes.
    private Context pendingContext;

    private Callback callback;

    /**
     * Volatile because the load callbacks below may run off the main thread, which is also why
     * they post to mainHandler before touching views or the Callback.
     */
    private volatile boolean isLoaded;
    private volatile boolean isLoading;

    private SyncBannerAdManager() {
    }

    public static SyncBannerAdManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Only clicks and impressions are logged; the other events are deliberately empty.
     */
    private BannerAdEventCallback analyticsCallback() {
        return new BannerAdEventCallback() {
            @Override public void onAdClicked() {
                Tools.logEvent("sync_banner_click");
            }
            @Override public void onAdDismissedFullScreenContent() {}
            @Override public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {}
            @Override public void onAdImpression() {
                Tools.logEvent("sync_banner_impression");
            }
            @Override public void onAdPaid(@NonNull AdValue adValue) {}
            @Override public void onAdShowedFullScreenContent() {}
            @Override public void onAppEvent(@NonNull String name, @NonNull String value) {}
        };
    }

    /**
     * Starts loading the banner.
     * No-op if already loaded/loading or if ads are disabled.
     * If MobileAds hasn't finished initializing yet, the preload is deferred
     * until {@link #retryPending()} is called.
     */
    public void preload(Context context) {
        // adView is set before the load starts, so any repeated call returns here until a failure
        // clears it on the main thread. A successful load keeps it, so at most one banner is ever
        // loaded.
        if (context == null || isLoading || isLoaded || adView != null) return;
        if (AdsPolicy.adsDisabled()) {
            Log.d(TAG, "Ads disabled for this user, skip sync banner preload");
            return;
        }
        if (MobileAds.getInitializationStatus() == null) {
            Log.d(TAG, "MobileAds is not initialized yet, sync banner preload deferred");
            // The caller must invoke retryPending() after initialization; nothing else re-runs
            // this preload. A later deferred call overwrites the stored context.
            pendingContext = context.getApplicationContext();
            return;
        }
        // Clears any stored context so a later retryPending() does not start a second load.
        pendingContext = null;

        AdView view = new AdView(context.getApplicationContext());
        adView = view;
        isLoading = true;

        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(WIDTH_DP, MAX_HEIGHT_DP);

        BannerAdRequest adRequest = new BannerAdRequest.Builder(UNIT_ID, adSize).build();

        view.loadAd(adRequest, new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(@NonNull BannerAd ad) {
                Log.d(TAG, "Sync banner loaded");
                Tools.logEvent("sync_banner_loaded");
                ad.setAdEventCallback(analyticsCallback());
                // The flags are set before the post, so isReady() can turn true before onLoaded()
                // reaches the Callback. The Callback is read when the post runs, and one set
                // afterwards never sees this event.
                isLoaded = true;
                isLoading = false;
                mainHandler.post(() -> {
                    if (callback != null) callback.onLoaded();
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.d(TAG, "Sync banner failed: " + error);
                Tools.logEvent("sync_banner_failed");
                isLoaded = false;
                isLoading = false;
                // The view is passed along so the teardown affects only the AdView this request
                // created.
                mainHandler.post(() -> onLoadFailed(view));
            }
        });
    }

    /**
     * Re-runs the sync banner preload if a previous preload() call deferred it
     * because MobileAds wasn't ready yet.
     */
    public void retryPending() {
        Context context = pendingContext;
        pendingContext = null;
        if (context == null) return;
        Log.d(TAG, "MobileAds initialized, running the deferred sync banner preload");
        preload(context);
    }

    private void onLoadFailed(AdView failed) {
        // Teardown runs only if adView still refers to this view. onFailed() is delivered either
        // way.
        if (adView == failed) {
            Tools.removeFromParent(failed);
            // Tear down the failed AdView and release its loaded ad, if any
            BannerAd loadedAd = failed.getAd();
            failed.removeAllViews();
            failed.destroy();
            if (loadedAd != null) {
                loadedAd.destroy();
            }
            adView = null;
        }
        if (callback != null) callback.onFailed();
    }

    /**
     * Inserts the AdView into {@code frame} if one exists and ads are enabled.
     * Does nothing if there is no AdView.
     */
    public void attachInto(FrameLayout frame) {
        if (adView == null || AdsPolicy.adsDisabled()) return;
        // Returning here avoids removing and re-adding a banner that is already shown in this
        // frame.
        if (adView.getParent() == frame) return; // already attached
        // A View can have only one parent; addView() throws if the AdView is still attached
        // elsewhere.
        Tools.removeFromParent(adView);
        frame.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** Removes from any parent without destroying the AdView. */
    public void detach() {
        if (adView != null) Tools.removeFromParent(adView);
    }

    /**
     * Also true while the banner is still loading; use isReady() to require a completed load.
     */
    public boolean hasAd() {
        return adView != null && !AdsPolicy.adsDisabled();
    }

    public boolean isReady() {
        return isLoaded && adView != null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

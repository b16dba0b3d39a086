/*
 * Loads, caches and shows one interstitial ad at a time, choosing the ad unit by how many days ago
 * the app was first installed. loadAd starts a request through load. The load callback stores the
 * result with cache or, on a first failure, schedules one delayed retry. showIfPossible later
 * removes the cached ad with takeAd and shows it, forwarding ad events to a ShowCallback. The
 * fields interstitialAd, isLoading, destroyed and loadedTime are shared between callers and SDK
 * callbacks, and ads that are replaced, discarded or done showing go to release, which destroys
 * them on the main thread.
 */
package com.valrarix.notepad.ads;


import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrarix.notepad.utils.Tools;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;


public class InterstitialManager {

    private static final String TAG = "InterstitialAdsManager";
    /**
     * Ad unit IDs returned by unitId: D0 for days 0 to 1, D2 for 2 to 5, D6_15 for 6 to 15 and
     * D15_PLUS beyond 15.
     */
    private static final String UNIT_ID_D0 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    private static final String UNIT_ID_D6_15 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    private static final String UNIT_ID_D2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    private static final String UNIT_ID_D15_PLUS = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";

    @SuppressWarnings("unused")
    private static final String UNIT_ID_TEST = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Ten minutes; isAdsFresh compares the age of the last cached ad against it.
     */
    private static final long FRESHNESS_MS = 600_000L;
    /**
     * Delay before the single retry that follows a failed first load.
     */
    private static final long RETRY_DELAY_MS = 2_000L;

    /**
     * Application context, so the manager does not keep an Activity alive.
     */
    private final Context appContext;

    /**
     * Cached ad waiting to be shown, or null when none; assigned only inside the synchronized
     * cache and takeAd.
     */
    private volatile InterstitialAd interstitialAd;
    /**
     * True from the moment load sends a request until its callback runs, so at most one request is
     * in flight.
     */
    private volatile boolean isLoading;
    /**
     * Set once by destroy and never cleared; it blocks new loads, and an ad that arrives later is
     * released instead of cached.
     */
    private volatile boolean destroyed;
    /**
     * Time the current ad was cached; stays 0 until the first successful load and is not reset
     * when the ad is taken.
     */
    private volatile long loadedTime;

    public InterstitialManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void destroy() {
        destroyed = true;
        release(takeAd());
    }

    public boolean isAdAvailable() {
        return interstitialAd != null;
    }

    /**
     * With loadedTime at 0 the difference far exceeds the limit, so this is false before any load;
     * an ad cached 9 minutes ago is fresh, one cached 11 minutes ago is not.
     */
    public boolean isAdsFresh() {
        return System.currentTimeMillis() - loadedTime <= FRESHNESS_MS;
    }

    public boolean isCoolingDown() {
        return AdCooldown.INTERSTITIAL.isActive(appContext);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd() interstitial");
        load(false);
    }

    public void showIfPossible(Activity activity, ShowCallback callback) {
        // Drops any cached ad when ads are turned off, so takeAd below returns null and the caller
        // gets the not-loaded failure unless cooldown is active.
        if (AdsPolicy.adsDisabled()) {
            release(takeAd());
        }

        if (isCoolingDown()) {
            Log.d(TAG, "Interstitial cooldown is active, skip show.");
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent("Interstitial cooldown is active");
            }
            return;
        }
        // Taking the ad empties the cache, so each loaded ad is shown at most once and a new load
        // is needed for the next show.
        InterstitialAd ad = takeAd();
        if (ad != null) {
            showFullScreenContent(activity, ad, callback);
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet.");
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent("Interstitial is not loaded");
            }
        }
    }

    /**
     * isRetryLoad selects which events are logged and stops a failed retry from scheduling another
     * retry.
     */
    private void load(boolean isRetryLoad) {
        if (destroyed) {
            Log.d(TAG, "Manager destroyed, skip interstitial load");
            return;
        }

        if (AdsPolicy.adsDisabled()) {
            Log.d(TAG, "Ads disabled for this user, skip interstitial load");
            return;
        }

        // A null status is treated as MobileAds not yet initialized; the load is skipped, not
        // queued.
        if (MobileAds.getInitializationStatus() == null) {
            Log.w(TAG, "MobileAds is not initialized yet, skip interstitial load");
            return;
        }

        if (isLoading) {
            Log.d(TAG, "Interstitial load already in flight, skip");
            return;
        }

        // Set before the request is built so a second call arriving meanwhile hits the guard
        // above.
        isLoading = true;

        String unitId = unitId();
        AdRequest request = new AdRequest.Builder(unitId).build();

        AdLoadCallback<InterstitialAd> callback = new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                Log.i(TAG, "onAdLoaded");
                if (isRetryLoad) {
                    Tools.logEvent("admob_interstitial_reload_loaded");
                } else {
                    Tools.logEvent(appContext, "ads_load_interstitial", "ads_load_interstitial", "ads_load_interstitial");
                }

                // The manager may have been destroyed while the request was in flight; the ad is
                // then destroyed instead of cached.
                if (destroyed) {
                    release(loadedAd);
                } else {
                    cache(loadedAd);
                }

                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.i(TAG, "onAdFailedToLoad: " + error);
                // A failure also discards any ad still cached, leaving isAdAvailable false.
                release(takeAd());
                isLoading = false;

                if (isRetryLoad) {
                    Tools.logEvent("admob_interstitial_reload_failed");
                } else {
                    Tools.logEvent("admob_interstitial_failed");
                    // Only a first load retries, once, after RETRY_DELAY_MS on the main thread;
                    // the retry passes true, so its own failure stops here.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            InterstitialManager.this::retry,
                            RETRY_DELAY_MS
                    );
                }
            }
        };

        // Starts the SDK's interstitial load for this request.
        InterstitialAd.load(request, callback);
    }

    /**
     * Runs from the main-thread Handler; a RuntimeException thrown while starting the reload is
     * logged instead of propagating into the looper.
     */
    private void retry() {
        try {
            load(true);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Interstitial reload failed", exception);
            Tools.logEvent("admob_interstitial_reload_exception");
        }
    }

    /**
     * Swaps in the new ad, stamps loadedTime, then destroys the ad it replaced; synchronized with
     * takeAd so a swap and a take cannot interleave.
     */
    private synchronized void cache(InterstitialAd loadedAd) {
        InterstitialAd previous = interstitialAd;
        interstitialAd = loadedAd;
        loadedTime = System.currentTimeMillis();
        release(previous);
    }

    /**
     * Hands over the cached ad and empties the cache in one step; returns null when nothing is
     * cached.
     */
    private synchronized InterstitialAd takeAd() {
        InterstitialAd current = interstitialAd;
        interstitialAd = null;
        return current;
    }

    /**
     * Ignores null and posts destroy to the main looper, so callers on any thread get destruction
     * on the main thread.
     */
    private static void release(final InterstitialAd ad) {
        if (ad == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(ad::destroy);
    }

    private void showFullScreenContent(Activity activity, InterstitialAd ad, ShowCallback callback) {
        InterstitialAdEventCallback adEventCallback = eventCallback(ad, activity, callback);
        // The event callback is attached before show so events from this show reach it.
        ad.setAdEventCallback(adEventCallback);
        ad.show(activity);
    }

    private InterstitialAdEventCallback eventCallback(InterstitialAd ad, Activity activity, ShowCallback callback) {
        return new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Marks cooldown again after dismissal, then destroys the shown ad; the caller is
                // notified on the Activity's UI thread.
                AdCooldown.INTERSTITIAL.markShown(appContext);
                release(ad);
                if (callback != null) {
                    activity.runOnUiThread(callback::onAdDismissedFullScreenContent);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                Log.w(TAG, "onAdFailedToShowFullScreenContent: " + adError);
                // A failed show still destroys the ad, because takeAd already removed it from the
                // cache.
                release(ad);
                if (callback != null) {
                    String errorMessage = adError.getMessage();
                    activity.runOnUiThread(() -> callback.onAdFailedToShowFullScreenContent(errorMessage));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdCooldown.INTERSTITIAL.markShown(appContext);
                if (callback != null) {
                    activity.runOnUiThread(callback::onAdShowedFullScreenContent);
                }
            }

            @Override
            public void onAdClicked() {
                Tools.logEvent(appContext, "ads_click_interstitial", "click_interstitial", "click_interstitial");
            }

            @Override
            public void onAdImpression() {
                Tools.logEvent(appContext, "ads_impression_interstitial", "impression_interstitial", "impression_interstitial");
            }

            @Override
            public void onAppEvent(String name, String data) {
                // Only checks that the argument is non-null; a null value throws
                // NullPointerException.
                Objects.requireNonNull(name);
            }

            @Override
            public void onAdPaid(AdValue paidValue) {
                Objects.requireNonNull(paidValue);
            }
        };
    }

    private int getDaysSinceInstall() {
        try {
            PackageInfo packageInfo =
                    appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0);

            long installTime = packageInfo.firstInstallTime;
            long currentTime = System.currentTimeMillis();

            // Whole days, truncated: 36 hours gives 129,600,000 / 86,400,000 = 1.
            return (int) ((currentTime - installTime) / (1000L * 60 * 60 * 24));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the app counts as installed today, which selects
            // UNIT_ID_D0.
            return 0;
        }
    }

    private String unitId() {
        int days = getDaysSinceInstall();

        // An install 3 days ago fails this test, passes the next, and returns UNIT_ID_D2.
        if (days <= 1) {
            return UNIT_ID_D0;
        } else if (days <= 5) {
            return UNIT_ID_D2;
        } else if (days <= 15) {
            return UNIT_ID_D6_15;
        } else {
            return UNIT_ID_D15_PLUS;
        }
    }

    /**
     * Every method has an empty default, so callers override only the events they need; ad events
     * arrive via runOnUiThread, while cooldown and not-loaded failures are called directly on the
     * caller's thread.
     */
    public interface ShowCallback {

        default void onAdShowedFullScreenContent() {
        }

        default void onAdFailedToShowFullScreenContent(String message) {
        }

        default void onAdDismissedFullScreenContent() {
        }
    }
}

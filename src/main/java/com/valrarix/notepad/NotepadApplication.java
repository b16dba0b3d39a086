/*
 * Tracks which activities are started so the app can tell when it really goes to the background or
 * comes back. A QuickNoteActivity shown on its own counts as leaving the app. Process ON_STOP and
 * ON_START events reach onMoveToBackground and onMoveToForeground, which share the startedScreens,
 * quickNoteStarted and onlyQuickNote state with the activity callbacks. Background time is saved
 * on leaving; on return the passcode screen is started once the auto-lock delay has passed. With
 * passcode protection on, activity content is hidden by a black overlay and FLAG_SECURE. App-open
 * ads are shown through the nested AppOpenAdManager unless the app was opened from a widget.
 */
package com.valrarix.notepad;


import android.preference.PreferenceManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.ads.AdCooldown;
import com.valrarix.notepad.ads.AdsManager;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.oneNote.NoteSelectionActivity;
import com.valrarix.notepad.widget.quickNote.QuickNoteActivity;
import com.valrarix.notepad.widget.quickNote.QuickNoteStore;
import com.valrarix.notes.rate.AppDataCounter;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;


public class NotepadApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver, Configuration.Provider {

    private static final String TAG = "NotepadApplication";
    public static AdsManager adsManager;
    private static NotepadApplication app;
    private static AppDataCounter appDataCounter;
    /**
     * Raised by activityStarted and lowered by activityStopped; isApplicationRunning reports
     * whether it is above zero.
     */
    private static int count = 0;
    private static boolean firebaseUpdatesSubscribed;
    public static boolean foldersUpdateSubscribed;
    public static InterstitialManager interstitialManager;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Last started activity other than QuickNoteActivity, recorded only while no app-open ad is
     * showing; hosts ads and the passcode launch.
     */
    public Activity currentActivity;
    /**
     * True while only QuickNoteActivity is visible and the background time has already been
     * handled.
     */
    private boolean onlyQuickNote;
    private boolean openedFromWidget;
    private boolean quickNoteStarted;
    /**
     * Number of started activities other than QuickNoteActivity; zero means no regular screen is
     * visible.
     */
    private int startedScreens;
    /**
     * Held weakly so a finished activity can still be collected.
     */
    private WeakReference<Activity> lastResumedActivity = new WeakReference<>(null);

    /**
     * Used as the end action of the overlay fade in onActivityResumed.
     */
    public static void removeBlurOverlay(Activity activity, View view) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.removeView(view);
    }

    public static void activityStarted() {
        count++;
    }

    public static void activityStopped() {
        count--;
    }

    /**
     * The guard handles leaving only once. onlyQuickNote is set after the call because
     * onMoveToBackground clears it and returns early when it is already true, which would skip
     * saving APP_BACKGROUND_TIME.
     */
    private void appLeftForQuickNote() {
        if (!onlyQuickNote) {
            onMoveToBackground();
            onlyQuickNote = true;
        }
    }

    public static AppOpenAdManager getAppOpenAdManager(NotepadApplication application){
        return application.appOpenAdManager;
    }

    /**
     * Runs on its own thread so onCreate is not held up by billing setup, reminder scheduling and
     * saving queued quick notes; it reads the instance through getApplicationInstance, so app must
     * be assigned first.
     */
    private void backgroundTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingClientLifecycle.getInstance(NotepadApplication.getApplicationInstance()).create();

                ReminderSetup reminderSetup = new ReminderSetup();
                reminderSetup.setupPeriodicWork(NotepadApplication.getApplicationInstance());

                QuickNoteStore.saveQueued(NotepadApplication.getApplicationInstance());
            }
        }).start();
    }

    public static NotepadApplication getApplicationInstance() {
        return app;
    }

    public static NotepadApplication getAppContext() {
        return app;
    }

    public static void setSubscriptionFlagsToFalse() {
        firebaseUpdatesSubscribed = false;
        foldersUpdateSubscribed = false;
    }

    public static void setFirebaseUpdatesSubscribed(boolean firebaseUpdatesSubscribed) {
        NotepadApplication.firebaseUpdatesSubscribed = firebaseUpdatesSubscribed;
    }

    public static boolean isApplicationRunning() {
        return count > 0;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        Tools.startTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate");
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        Tools.printTimeDiff("NotepadApplication onCreate registerActivityLifecycleCallbacks");
        // Must come before backgroundTasks, whose thread calls getApplicationInstance.
        app = this;
        Tools.printTimeDiff("NotepadApplication onCreate AppDataCounter");

        appOpenAdManager = new AppOpenAdManager();
        backgroundTasks();
        // From here the process ON_START and ON_STOP events call onMoveToForeground and
        // onMoveToBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Tools.printTimeDiff("NotepadApplication onCreate finished");
    }

    public void disableOpenAds() {
        getAppOpenAdManager(this).destroyAd();
    }

    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        getAppOpenAdManager(this).showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public void loadOpenAds() {
        getAppOpenAdManager(this).loadAd();
    }

    public void openedFromWidget() {
        openedFromWidget = true;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A quick note started while no regular screen is started counts as leaving the app, but
        // only while the process lifecycle is at least STARTED.
        if(activity instanceof QuickNoteActivity){
            quickNoteStarted = true;
            if(startedScreens == 0 && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                appLeftForQuickNote();
            }
        }else{
            // Counted only for regular screens, so a quick note alone keeps this at zero.
            startedScreens++;

            // While an app-open ad is up, activities that start do not replace the screen that
            // will host later ads or the lock screen.
            if (!getAppOpenAdManager(this).isShowingAd) {
                currentActivity = activity;
            }

            // A regular screen returning after the quick-note-only state is treated as coming back
            // to the foreground.
            if (onlyQuickNote) {
                onlyQuickNote = false;
                onMoveToForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        if(activity instanceof QuickNoteActivity){
            quickNoteStarted = false;
        }else{
            startedScreens--;
            // isChangingConfigurations leaves out a stop caused by a configuration change such as
            // rotation, where the screen is recreated rather than left.
            if(startedScreens == 0 && quickNoteStarted && !activity.isChangingConfigurations()){
                appLeftForQuickNote();
            }
        }
        // With passcode protection on, a full-size black view is added over the decor view and
        // FLAG_SECURE is set, so stopped screens show no note content; onActivityResumed removes
        // both.
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("setting_passcode", false);
        if (enabled && activity != null) {
            View overlay = new View(activity);
            overlay.setId(R.id.blur_overlay);
            overlay.setBackgroundColor(0xFF000000); // черный

            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Replaced on every resume, so it always names the latest resumed activity.
        lastResumedActivity = new WeakReference<>(activity);

        if (activity != null) {
            // Clears the flag set on pause or stop before the overlay fades out over 200 ms and is
            // removed from the decor view.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

            View overlay = activity.findViewById(R.id.blur_overlay);
            if (overlay != null) {
                overlay.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(() -> removeBlurOverlay(activity, overlay))
                        .start();
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Sets FLAG_SECURE as soon as a screen pauses, before stop adds the overlay.
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean isProtectionEnabled = prefs.getBoolean("setting_passcode", false);

        if (isProtectionEnabled) {
            if (activity != null) {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );

                Log.d("NotepadApplication", "onActivityPaused: FLAG_SECURE applied to " + activity.getClass().getSimpleName());
            } else {
                Log.d("NotepadApplication", "onActivityPaused: activity is null");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Also called directly by appLeftForQuickNote when only a quick note remains.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.d(TAG, "onMoveToBackground");
        // A widget launch suppresses the ad only for the foreground transition that follows it.
        openedFromWidget = false;

        // Если закрылись только quick-экраны, не считаем приложение уходящим в фон
        // и не обновляем APP_BACKGROUND_TIME.
        if (onlyQuickNote) {
            onlyQuickNote = false;
            return;
        }

        // Read by onMoveToForeground to measure how long the app stayed away.
        Prefs.saveToPrefs(getAppContext(), "APP_BACKGROUND_TIME", System.currentTimeMillis());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.d(TAG, "onMoveToForeground");

        // Coming to the foreground with only a quick note shown skips both the lock and the ad;
        // onActivityStarted calls this method again once a regular screen starts.
        if (quickNoteStarted && startedScreens == 0) {
            onlyQuickNote = true;
            return;
        }

        if (currentActivity != null) {
            currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            Log.d(TAG, "onMoveToForeground: FLAG_SECURE removed from " + currentActivity.getClass().getSimpleName());
        } else {
            Log.d(TAG, "onMoveToForeground: currentActivity is null");
        }
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("setting_passcode", false);
        if (enabled) {
            long backgroundTime = Prefs.getFromPrefs(getAppContext(), "APP_BACKGROUND_TIME", 0L);
            // The setting is stored in seconds as a string; the default "30" gives 30000 ms. A
            // string that is not a number makes Long.parseLong throw NumberFormatException.
            long autoLockTime = Long.parseLong(prefs.getString("setting_auto_lock_time", "30")) * 1000L; // Переводим секунды в миллисекунды
            long currentTime = System.currentTimeMillis();

            // Проверяем, прошло ли время с момента ухода в фон
            if (currentTime - backgroundTime > autoLockTime) {
                // Проверяем, не открыта ли уже активность PasswordProtectionActivity
                if (!(currentActivity instanceof PasswordProtectionActivity)) {
                    // from_background is true only when there is a current activity to return to.
                    Intent intent = new Intent(currentActivity != null ? currentActivity : this, PasswordProtectionActivity.class);
                    intent.putExtra("from_background", currentActivity != null);
                    // NoteSelectionActivity starts the lock screen itself. Every other case starts
                    // it from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    if (currentActivity instanceof NoteSelectionActivity){
                        currentActivity.startActivity(intent);
                    }else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Log.d(TAG, "onMoveToForeground: PasswordProtectionActivity is already open.");
                }
            }
        }

        // Read and cleared together, so the flag affects only this one transition.
        boolean openedFromWidget = this.openedFromWidget;
        this.openedFromWidget = false;
        if (openedFromWidget) {
            Log.d(TAG, "onMoveToForeground: opened from a widget, no ad");
            return;
        }

        // Show an ad if one is available and ads are enabled.
        if (currentActivity != null && getAppOpenAdManager(this).isAdAvailable() && !AdsPolicy.adsDisabled()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad may have expired or been used
                    // since the outer check; in that case a new load starts instead.
                    if (getAppOpenAdManager(NotepadApplication.this).isAdAvailable()) {
                        if (currentActivity != null) {
                            getAppOpenAdManager(NotepadApplication.this).showAdIfAvailable(currentActivity);
                        }
                    } else {
                        getAppOpenAdManager(NotepadApplication.this).loadAd();
                    }
                }
            });
        } else {
            Log.d(TAG, "onMoveToForeground: ad not available");
        }
    }


    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }

    public void disableBanner() {
        // The static field is cleared before destroy, so other readers see null and never get an
        // instance that is being torn down.
        AdsManager temp = adsManager;
        adsManager = null;
        if (temp != null) {
            temp.destroy();
        }
    }

    public void disableInterstitial() {
        // Same order as disableBanner: null the field first, then destroy the old instance.
        InterstitialManager temp = interstitialManager;
        interstitialManager = null;
        if (temp != null) {
            temp.destroy();
        }
    }

    public Activity getLastResumedActivity() {
        // Null if no activity has resumed yet or the last one has been collected.
        return lastResumedActivity.get();
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Holds at most one loaded app-open ad. Its state fields are volatile, swaps of the held ad
     * are synchronized, and old ads are destroyed on the main looper through mainHandler.
     */
    public static class AppOpenAdManager {
        private static final String LOG_TAG = "AppOpenAdManager";
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        private volatile AppOpenAd appOpenAd = null;
        private volatile boolean isLoadingAd = false;
        private volatile boolean isShowingAd = false;
        private volatile boolean disabled = false;

        private volatile long loadTime = 0;
        
        /**
         * Nothing sets disabled back to false, so once this runs loadAd always returns early and
         * any ad that finishes loading later is released.
         */
        private void destroyAd() {
            disabled = true;
            replaceAd(null);
        }

        
        public AppOpenAdManager() {
        }

        
        /**
         * Skips when disabled, when a load is already running, when a fresh ad is held, or when
         * the ad policy turns ads off.
         */
        private void loadAd() {
            Log.d(LOG_TAG, "loadAd.");
            // Do not load ad if there is an unused ad, disabled ads, or we are already loading one.
            if (disabled || isLoadingAd || isAdAvailable() || AdsPolicy.adsDisabled()) {
                return;
            }
            // Before MobileAds is initialized no request is made and isLoadingAd stays false, so a
            // later call can retry.
            if (MobileAds.getInitializationStatus() == null) {
                Log.d(LOG_TAG, "MobileAds is not initialized yet, skip.");
                return;
            }

            // Set before the request so overlapping calls return early; both load callbacks clear
            // it.
            isLoadingAd = true;
            
            AdRequest request = new AdRequest.Builder(AD_UNIT_ID).build();
            AdLoadCallback<AppOpenAd> loadCallback = new AdLoadCallback<AppOpenAd>() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    // The manager may have been disabled while the request was running, so the new
                    // ad is destroyed rather than kept.
                    if (disabled) {
                        Log.d(LOG_TAG, "onAdLoaded: ads disabled meanwhile, releasing.");
                        mainHandler.post(ad::destroy);
                    } else {
                        replaceAd(ad);
                        // Stamped after the ad is stored; isAdAvailable measures the ad's age from
                        // this value.
                        loadTime = System.currentTimeMillis();
                        Log.d(LOG_TAG, "onAdLoaded.");
                    }
                    isLoadingAd = false;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    isLoadingAd = false;
                    Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                }
            };
            AppOpenAd.load(request, loadCallback);
            Log.d(LOG_TAG, "loadAd started.");
        }

        /** Checks whether the ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: with numHours 4 the limit is 4 × 3600000 = 14400000 ms, so an ad loaded 3 h
            // 59 min ago is usable and one loaded exactly 4 h ago is not.
            long dateDifference = System.currentTimeMillis() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        
        /**
         * Takes the ad as a parameter so callers can test a snapshot they already hold.
         */
        private boolean isAdAvailable(AppOpenAd ad) {
            return ad != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private boolean isAdAvailable() {
            return isAdAvailable(appOpenAd);
        }

        /**
         * Clears the field only if it still holds this ad, so an ad loaded in the meantime is
         * kept; the shown ad is always destroyed on the main looper.
         */
        private synchronized void releaseShownAd(@NonNull AppOpenAd ad) {
            if (appOpenAd == ad) {
                appOpenAd = null;
            }
            mainHandler.post(ad::destroy);
        }

        /**
         * Passing the same ad twice does not destroy it; passing null just drops the current ad.
         */
        private synchronized void replaceAd(AppOpenAd newAd) {
            AppOpenAd old = appOpenAd;
            appOpenAd = newAd;
            if (old != null && old != newAd) {
                mainHandler.post(old::destroy);
            }
        }

        
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Wraps the listener version with a listener that does nothing.
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }


        /**
         * The listener is called on every path except when an ad is already showing. After a show,
         * it is called on the UI thread when the ad is dismissed or fails.
         */
        private void showAdIfAvailable(@NonNull final Activity activity, @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (AdsPolicy.adsDisabled()) {
                Log.d(LOG_TAG, "Ads disabled for this user.");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }

            // Snapshot used for the checks and by the callbacks, so they act on this ad even if
            // the field is replaced later.
            final AppOpenAd ad = appOpenAd;
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable(ad)) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd();
                return;
            }

            // Cooldown check before showing the app open ad.
            if (AdCooldown.APP_OPEN.isActive(activity)) {
                Log.d(LOG_TAG, "App open cooldown is active, skip show.");
                Tools.logEvent("ads_app_open_cooldown_skip");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");

            AppOpenAdEventCallback fullScreenCallback = new AppOpenAdEventCallback() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // The cooldown is marked both when the ad appears and again when it is
                    // dismissed.
                    AdCooldown.APP_OPEN.markShown(getApplicationInstance());
                    // Released before loadAd, because loadAd returns early while isAdAvailable
                    // still sees the shown ad.
                    releaseShownAd(ad);
                    isShowingAd = false;
                    Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                    activity.runOnUiThread(onShowAdCompleteListener::onShowAdComplete);
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                    releaseShownAd(ad);
                    isShowingAd = false;
                    Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    activity.runOnUiThread(onShowAdCompleteListener::onShowAdComplete);
                    loadAd();
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdPaid(@NonNull AdValue adValue) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdCooldown.APP_OPEN.markShown(getApplicationInstance());
                    Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                }
            };
            ad.setAdEventCallback(fullScreenCallback);
            // Set before show so calls made while the ad is showing return early and
            // onActivityStarted keeps the current host activity.
            isShowingAd = true;
            ad.show(activity);
        }

    }
}

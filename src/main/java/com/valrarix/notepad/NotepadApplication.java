package com.valrarix.notepad;

import ads_mobile_sdk.an1;
import ads_mobile_sdk.d21;
import ads_mobile_sdk.dp1;
import ads_mobile_sdk.gq0;
import ads_mobile_sdk.il;
import ads_mobile_sdk.j23;
import ads_mobile_sdk.jx;
import ads_mobile_sdk.lf0;
import ads_mobile_sdk.ma3;
import ads_mobile_sdk.nl;
import ads_mobile_sdk.ok1;
import ads_mobile_sdk.tq;
import ads_mobile_sdk.vh0;
import ads_mobile_sdk.xq;
import ads_mobile_sdk.zq;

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

import unnamed.a7;
import unnamed.au;
import unnamed.b9;
import unnamed.bn0;
import unnamed.bs6;
import unnamed.dc2;
import unnamed.di4;
import unnamed.dw0;
import unnamed.e98;
import unnamed.fw0;
import unnamed.h54;
import unnamed.k14;
import unnamed.lz6;
import unnamed.mc3;
import unnamed.oy6;
import unnamed.qf4;
import unnamed.rb2;
import unnamed.s27;
import unnamed.t7;
import unnamed.vt7;
import unnamed.x73;
import unnamed.y73;
import unnamed.y83;
import unnamed.zt;

/**
 * Keeps two separate foreground counts. Regular screens are counted in startedScreens, while
 * QuickNoteActivity only sets quickNoteStarted. A session where only the quick note is visible is
 * treated as background, so the passcode lock, the background timestamp and app-open ads ignore
 * it.
 */
public class NotepadApplication extends Application implements Application.ActivityLifecycleCallbacks, y83, dw0 {

    private static final String TAG = "NotepadApplication";
    public static AdsManager adsManager;
    private static NotepadApplication app;
    private static AppDataCounter appDataCounter;
    /**
     * Changed only through activityStarted and activityStopped. It is never clamped, so an
     * unpaired stop can push it below zero, and isApplicationRunning then reports false.
     */
    private static int count = 0;
    private static boolean firebaseUpdatesSubscribed;
    public static boolean foldersUpdateSubscribed;
    public static InterstitialManager interstitialManager;
    private AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;
    private boolean onlyQuickNote;
    private boolean openedFromWidget;
    private boolean quickNoteStarted;
    private int startedScreens;
    private WeakReference<Activity> lastResumedActivity = new WeakReference<>(null);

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
     * onMoveToBackground must run while onlyQuickNote is still false. If the flag were set first,
     * onMoveToBackground would clear it and return before saving APP_BACKGROUND_TIME. The guard
     * keeps a second call from overwriting the timestamp.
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
     * Runs off the main thread so onCreate does not wait on billing, reminder and quick-note
     * setup. The thread reads the static app field, so app must already be assigned when this is
     * called.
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
    public fw0 getWorkManagerConfiguration() {
        bn0 bn = new bn0(10);
        return new fw0(bn);
    }

    @Override
    public void onCreate() {
        Tools.startTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate");
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        Tools.printTimeDiff("NotepadApplication onCreate registerActivityLifecycleCallbacks");
        // Must come before backgroundTasks, whose thread calls getApplicationInstance and would
        // otherwise get null.
        app = this;
        Tools.printTimeDiff("NotepadApplication onCreate AppDataCounter");

        appOpenAdManager = new AppOpenAdManager();
        backgroundTasks();
        di4.i.f.a(this);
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
        // only when the di4 check for y73.STARTED passes.
        if(activity instanceof QuickNoteActivity){
            quickNoteStarted = true;
            if(startedScreens == 0 && di4.i.f.i.a(y73.STARTED)){
                appLeftForQuickNote();
            }
        }else{
            startedScreens++;

            // While an app-open ad is showing, the screen the ad covers stays as currentActivity,
            // so the ad's own activity never replaces it.
            if (!getAppOpenAdManager(this).isShowingAd) {
                currentActivity = activity;
            }

            // A regular screen returning after a quick-note-only period runs the full foreground
            // path: passcode check and ad.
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
            // The isChangingConfigurations check matters because a rotation stops and restarts the
            // same activity. Without it, rotating while a quick note is open would count as
            // leaving the app.
            if(startedScreens == 0 && quickNoteStarted && !activity.isChangingConfigurations()){
                appLeftForQuickNote();
            }
        }
        // With the passcode on, a black view covers the whole decor view and FLAG_SECURE is set,
        // so the stopped screen's content is hidden from the recents preview. onActivityResumed
        // clears both.
        SharedPreferences prefs = getSharedPreferences(qf4.c(this), MODE_PRIVATE);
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
        // Held weakly so the application does not keep a finished activity alive.
        lastResumedActivity = new WeakReference<>(activity);

        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

            View overlay = activity.findViewById(R.id.blur_overlay);
            if (overlay != null) {
                // The overlay fades out over 200 ms and is detached from the decor view only after
                // the fade ends.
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
        // FLAG_SECURE is applied at pause, earlier than the overlay added at stop, so content is
        // covered as soon as the screen loses focus.
        SharedPreferences prefs = getSharedPreferences(qf4.c(this), MODE_PRIVATE);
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
     * Reached from the lifecycle adapter on ON_STOP and from appLeftForQuickNote. The saved
     * APP_BACKGROUND_TIME is what the auto-lock in onMoveToForeground measures against.
     */
    @h54(x73.ON_STOP)
    public void onMoveToBackground() {
        Log.d(TAG, "onMoveToBackground");
        openedFromWidget = false;

        // Если закрылись только quick-экраны, не считаем приложение уходящим в фон
        // и не обновляем APP_BACKGROUND_TIME.
        if (onlyQuickNote) {
            onlyQuickNote = false;
            return;
        }

        Prefs.saveToPrefs(getAppContext(), "APP_BACKGROUND_TIME", System.currentTimeMillis());
    }

    @h54(x73.ON_START)
    public void onMoveToForeground() {
        Log.d(TAG, "onMoveToForeground");

        // With only the quick note started, the app does not count as foreground. Setting
        // onlyQuickNote lets onActivityStarted run this method again once a regular screen starts.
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
        SharedPreferences prefs = getSharedPreferences(qf4.c(this), MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("setting_passcode", false);
        if (enabled) {
            // If no time was ever saved, the default 0 makes the elapsed time larger than any lock
            // delay, so the lock screen opens.
            long backgroundTime = Prefs.getFromPrefs(getAppContext(), "APP_BACKGROUND_TIME", 0L);
            // The setting is stored as seconds in a string, for example "30" gives 30 * 1000 =
            // 30000 ms. A non-numeric value makes parseLong throw.
            long autoLockTime = Long.parseLong(prefs.getString("setting_auto_lock_time", "30")) * 1000L; // Переводим секунды в миллисекунды
            long currentTime = System.currentTimeMillis();

            // Проверяем, прошло ли время с момента ухода в фон
            if (currentTime - backgroundTime > autoLockTime) {
                // Проверяем, не открыта ли уже активность PasswordProtectionActivity
                if (!(currentActivity instanceof PasswordProtectionActivity)) {
                    // from_background is true only when a screen exists to return to. Starting
                    // from the application context requires FLAG_ACTIVITY_NEW_TASK.
                    // NoteSelectionActivity starts the lock itself, so the lock opens inside that
                    // activity's task.
                    Intent intent = new Intent(currentActivity != null ? currentActivity : this, PasswordProtectionActivity.class);
                    intent.putExtra("from_background", currentActivity != null);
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

        // The widget flag is consumed here, so it suppresses at most one app-open ad.
        boolean openedFromWidget = this.openedFromWidget;
        this.openedFromWidget = false;
        if (openedFromWidget) {
            Log.d(TAG, "onMoveToForeground: opened from a widget, no ad");
            return;
        }

        // Show an ad if one is available and ads are enabled.
        if (currentActivity != null && getAppOpenAdManager(this).isAdAvailable() && !AdsPolicy.adsDisabled()) {
            // Availability is checked again inside the runnable because the ad can expire or be
            // replaced before the UI thread runs it. If it is gone by then, a new load starts
            // instead.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
        AdsManager temp = adsManager;
        adsManager = null;
        if (temp != null) {
            temp.destroy();
        }
    }

    public void disableInterstitial() {
        InterstitialManager temp = interstitialManager;
        interstitialManager = null;
        if (temp != null) {
            temp.destroy();
        }
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivity.get();
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Holds at most one app-open ad. Fields are volatile because load callbacks and UI callbacks
     * may touch them from different threads. Replaced or shown ads are always released through
     * mainHandler.
     */
    public static class AppOpenAdManager {
        private static final String LOG_TAG = "AppOpenAdManager";
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        private volatile zt appOpenAd = null;
        private volatile boolean isLoadingAd = false;
        private volatile boolean isShowingAd = false;
        private volatile boolean disabled = false;

        private volatile long loadTime = 0;
        
        /**
         * Nothing sets disabled back to false, so after this no further ad is loaded or kept for
         * the life of this manager.
         */
        private void destroyAd() {
            disabled = true;
            replaceAd(null);
        }

        
        public AppOpenAdManager() {
        }

        
        private void loadAd() {
            Log.d(LOG_TAG, "loadAd.");
            // Do not load ad if there is an unused ad, disabled ads, or we are already loading one.
            if (disabled || isLoadingAd || isAdAvailable() || AdsPolicy.adsDisabled()) {
                return;
            }
            // When vt7.b() is false, no request is made and isLoadingAd stays false, so a later
            // call can retry.
            if (!vt7.b()) {
                Log.d(LOG_TAG, "MobileAds is not initialized yet, skip.");
                return;
            }

            // Set before the request so overlapping calls return early. Both load callbacks clear
            // it.
            isLoadingAd = true;
            
            t7 request = new t7(AD_UNIT_ID, new LinkedHashSet(), null, new LinkedHashMap(), new Bundle(),
                    new HashSet(), new HashSet(), new LinkedHashMap(), null);
            a7<zt> loadCallback = new a7<zt>() {
                @Override
                public void onAdLoaded(@NonNull zt ad) {
                    // If ads were disabled while the request was in flight, the new ad is released
                    // instead of stored.
                    if (disabled) {
                        Log.d(LOG_TAG, "onAdLoaded: ads disabled meanwhile, releasing.");
                        mainHandler.post(new k14(ad, 0));
                    } else {
                        replaceAd(ad);
                        // Availability is measured from this timestamp, not from when the request
                        // started.
                        loadTime = System.currentTimeMillis();
                        Log.d(LOG_TAG, "onAdLoaded.");
                    }
                    isLoadingAd = false;
                }

                @Override
                public void onAdFailedToLoad(@NonNull mc3 loadAdError) {
                    isLoadingAd = false;
                    Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.a());
                }
            };
            nl.d.getClass();
            bs6.a.getClass();
            dp1 adLoader = (dp1) ((vh0) d21.a()).D3.get();
            vh0 component = ((vh0) d21.a()).c;
            ma3 adFormat = ma3.APP_OPEN;
            Boolean falseValue = Boolean.FALSE;
            ok1 emptyFactory = lz6.a;
            an1 emptyModule = new an1(emptyFactory, emptyFactory, (oy6) emptyFactory, 10);
            gq0 emptyModuleProvider = new gq0(emptyModule);
            xq baseModule = new xq(component.D0, 5);
            gq0 baseModuleProvider = new gq0(baseModule);
            ok1 formatFactory = ok1.a(adFormat);
            ok1 falseFactory = ok1.a(falseValue);
            ok1 requestFactory = ok1.a(request);
            lf0 requestModule = new lf0(requestFactory);
            ok1 secondFalseFactory = ok1.a(falseValue);
            jx configModule = new jx(component.V0, formatFactory, requestModule, baseModuleProvider,
                    secondFalseFactory, component.h, component.s, emptyFactory);
            gq0 configModuleProvider = new gq0(configModule);
            ok1 secondRequestFactory = ok1.a(request);
            s27 defaultSource = e98.a;
            gq0 defaultSourceProvider = new gq0(defaultSource);
            tq sourceModule = new tq(defaultSourceProvider, 16);
            gq0 sourceModuleProvider = new gq0(sourceModule);
            zq loaderModule = new zq(component.r4, component.t, emptyModuleProvider, component.s, component.G,
                    baseModuleProvider, formatFactory, component.d, falseFactory, configModuleProvider,
                    secondRequestFactory, component.r1, sourceModuleProvider, component.i0, 3);
            oy6 loaderProvider = new gq0(loaderModule);
            new tq(defaultSourceProvider, 9);
            j23 adLoadTask = (j23) loaderProvider.get();
            adLoader.a((dc2) new il(adLoadTask, loadCallback, null, 0));
            Log.d(LOG_TAG, "loadAd started.");
        }

        /** Checks whether the ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // With numHours 4 the limit is 3,600,000 * 4 = 14,400,000 ms. An ad loaded at 10:00
            // stops being available just before 14:00.
            long dateDifference = System.currentTimeMillis() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        
        private boolean isAdAvailable(zt ad) {
            return ad != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private boolean isAdAvailable() {
            return isAdAvailable(appOpenAd);
        }

        /**
         * The slot is cleared only if it still holds this ad, so an ad loaded while this one was
         * on screen is kept. The shown ad is released either way.
         */
        private synchronized void releaseShownAd(@NonNull zt ad) {
            if (appOpenAd == ad) {
                appOpenAd = null;
            }
            mainHandler.post(new k14(ad, 0));
        }

        /**
         * Synchronized together with releaseShownAd, so a store and a release cannot interleave.
         * Passing null releases the current ad, and storing the same ad again releases nothing.
         */
        private synchronized void replaceAd(zt newAd) {
            zt old = appOpenAd;
            appOpenAd = newAd;
            if (old != null && old != newAd) {
                mainHandler.post(new k14(old, 1));
            }
        }

        
        private void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }


        /**
         * Checks run in this order: already showing, policy, availability, cooldown. Every skip
         * path calls the listener except the already-showing one, where the running ad's callbacks
         * call it later.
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

            // Read once so the callbacks below release exactly the ad that was shown, even if
            // appOpenAd changes in between.
            final zt ad = appOpenAd;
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

            au fullScreenCallback = new au() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // The cooldown is marked both here and at onAdShowedFullScreenContent, so the
                    // later dismissal time is what the cooldown counts from.
                    AdCooldown.APP_OPEN.markShown(getApplicationInstance());
                    releaseShownAd(ad);
                    isShowingAd = false;
                    Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                    activity.runOnUiThread(onShowAdCompleteListener::onShowAdComplete);
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull rb2 adError) {
                    releaseShownAd(ad);
                    isShowingAd = false;
                    Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.b);
                    activity.runOnUiThread(onShowAdCompleteListener::onShowAdComplete);
                    loadAd();
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdPaid(@NonNull b9 adValue) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdCooldown.APP_OPEN.markShown(getApplicationInstance());
                    Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                }
            };
            nl loadedAd = (nl) ad;
            // The full-screen callback must be attached before the ad is shown, or the dismiss and
            // failure paths would never reset isShowingAd.
            loadedAd.c.setValue(loadedAd, nl.e[0], fullScreenCallback);
            // Set before showing so a second showAdIfAvailable call during the show returns early.
            isShowingAd = true;
            ((nl) ad).b.a(activity);
        }

    }
}

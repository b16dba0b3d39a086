package com.valrarix.notepad.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Decides which main screen design a new install gets, from the Remote Config
 * answer, stores it for good and labels analytics and crash reports with it.
 */
public final class UiVariantResolver {

    private static final String TAG = "UiVariantResolver";

    private static final String UI_VARIANT_LEGACY_FALLBACK = "legacy_fallback";

    /** Remote Config parameter with the variant value ("legacy" or "new"). */
    public static final String RC_KEY_HOME_UI_VARIANT = "home_ui_variant";

    /** Remote Config kill switch: sends NEW users back to the legacy design. */
    public static final String RC_KEY_ROLLBACK = "home_ui_rollback";

    /** Firebase user property with the variant value. */
    public static final String USER_PROPERTY_UI_VARIANT = "ui_variant";

    /** Crashlytics custom key with the variant label. */
    private static final String CRASHLYTICS_KEY_UI_VARIANT = "ui_variant";

    /** Launch event: the legacy design was shown to a user decided by the test. */
    public static final String EVENT_LAUNCH_LEGACY = "ui_launch_legacy";

    /** The rollback switch changed for a NEW user. */
    public static final String EVENT_ROLLBACK_APPLIED = "ui_rollback_applied";

    /** A new user got the variant from the Remote Config answer; logged once per install. */
    public static final String EVENT_AB_NEW_USER = "ab_new_user";

    /** Launch event: the new design was shown. */
    public static final String EVENT_LAUNCH_NEW = "ui_launch_new";

    /** Launch event: legacy shown after an rc_timeout decision. */
    public static final String EVENT_LAUNCH_LEGACY_NO_AB = "ui_launch_legacy_no_ab";

    /**
     * These flags are per process and never reset, so only one fetch can run in a process, and the
     * wait only happens on the launch that started it.
     */
    private static boolean fetchStarted;

    private static boolean fetchFinished;
    private static boolean fetchSucceeded;

    /** Runnables waiting for the fetch answer. */
    private static final List<Runnable> waiters = new ArrayList<>();

    private UiVariantResolver() {
        // utility class
    }

    /** Continuation after the defaults are set: starts the fetch. */
    public static Task fetchAndActivate(final FirebaseRemoteConfig config, final Task timeout) {
        // The timeout task parameter is not used; this only chains the fetch after the setDefaults
        // step.
        return config.fetchAndActivate();
    }

    /**
     * Applies the seen rollback flag and logs the event only when it actually
     * changed.
     */
    private static void applyRollbackIfChanged(final Context context) {
        final boolean seen = UiVariantStore.isRollbackSeen(context);
        // A forced or fetched flag becomes visible only here, and only when resolveNow is called
        // with checkRollback, so a change takes effect at a launch boundary and the event is
        // logged once per change.
        if (seen != UiVariantStore.isRollbackApplied(context)) {
            UiVariantStore.setRollbackApplied(context, seen);
            Tools.logEvent(context, EVENT_ROLLBACK_APPLIED, "on", String.valueOf(seen));
            AbConsoleLog.step("rollback switch changed: " + EVENT_ROLLBACK_APPLIED
                    + " logged (on=" + seen + ")");
        }
    }

    /**
     * The arm label: {@code _v2} for NEW without rollback, {@code _v1} for a
     * LEGACY decided by the test; empty with no decision, after an rc_timeout
     * or for a rolled-back NEW user.
     */
    public static String armSuffix(final Context context) {
        try {
            final String reason = UiVariantStore.getReason(context);
            if (reason == null
                    || UiVariantStore.REASON_RC_TIMEOUT.equals(reason)) {
                return "";
            }
            final UiVariant effective = UiVariantStore.get(context);
            if (effective == UiVariant.NEW) {
                return UiVariantStore.isRollbackApplied(context) ? "" : "_v2";
            }
            return effective == UiVariant.LEGACY ? "_v1" : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Runs {@code done} once the fetch answer arrives or the timeout fires,
     * whichever is first; right away when there is nothing to wait for.
     */
    public static void awaitAnswer(final long timeoutMs, final Runnable done) {
        // Without a fetch in this process, or when it has already finished, waiting could never
        // end early, so done runs right away.
        if (!fetchStarted || fetchFinished) {
            AbConsoleLog.step("3. onboarding ends: nothing to wait for ("
                    + (fetchStarted ? "the answer is here" : "no fetch in this process") + ")");
            done.run();
            return;
        }
        AbConsoleLog.step("3. onboarding ends: no answer yet, waiting up to " + timeoutMs + " ms");
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable waiter = new Runnable() {
            // Both the timeout post and onFetchFinished may invoke this runnable; the flag makes
            // done run only once, whichever comes first.
            private boolean called;

            @Override
            public void run() {
                if (called) {
                    return;
                }
                called = true;
                // Whichever path runs first cancels the other: the pending timeout post, or the
                // place in the waiters list.
                handler.removeCallbacks(this);
                waiters.remove(this);
                AbConsoleLog.step(fetchFinished
                        ? "3. the wait is over: the answer came" : "3. the wait is over: TIMEOUT, still no answer");
                done.run();
            }
        };
        waiters.add(waiter);
        handler.postDelayed(waiter, timeoutMs);
    }

    public static boolean isFetchFinished() {
        return fetchFinished;
    }

    public static List getWaiters() {
        return waiters;
    }

    /** Debug: pin the rollback flag; null removes the pin. */
    public static void forceRollback(final Context context, final Boolean on) {
        UiVariantStore.setRollbackForced(context, on);
    }

    /** Debug: stores the given variant. */
    public static void forceVariant(final Context context, final UiVariant variant) {
        UiVariantStore.put(context, variant, UiVariantStore.REASON_DEBUG_OVERRIDE);
    }

    /** Logs the launch event for the shown variant. */
    public static void logLaunch(final Context context, final UiVariant variant) {
        try {
            final Context app = context.getApplicationContext();
            final String event;
            final String label;
            if (variant == UiVariant.NEW) {
                event = EVENT_LAUNCH_NEW;
                label = UiVariant.NEW.id;
            } else if (UiVariantStore.REASON_RC_TIMEOUT.equals(UiVariantStore.getReason(app))) {
                event = EVENT_LAUNCH_LEGACY_NO_AB;
                label = UiVariant.LEGACY.id;
            } else {
                event = EVENT_LAUNCH_LEGACY;
                label = UiVariantStore.get(app) == UiVariant.NEW ? "new_rolled_back" : UiVariant.LEGACY.id;
            }
            Tools.logEvent(app, event, "variant", label);
            AbConsoleLog.step("launch event " + event + " logged (variant=" + label + ")");
        } catch (Exception e) {
            Log.d(TAG, "Launch event failed", e);
        }
    }

    /**
     * Starts an asynchronous Remote Config fetch once, when no variant is
     * stored yet.
     */
    public static void startFetchIfNeeded(final Context context) {
        if (fetchStarted) {
            return;
        }
        // A stored variant is final for the install, so later launches skip the fetch and never
        // move the user to another cohort.
        if (UiVariantStore.hasVariant(context)) {
            AbConsoleLog.step("1. no fetch: a variant is stored already ("
                    + UiVariantStore.get(context) + ", reason=" + UiVariantStore.getReason(context) + ")");
            return; // already decided on a previous launch
        }
        fetchStarted = true;
        final long started = SystemClock.elapsedRealtime();
        AbConsoleLog.step("1. onboarding opens: asking Firebase for the variant (Remote Config fetch started)");
        try {
            final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            config.setDefaultsAsync(R.xml.remote_config_defaults)
                    .continueWithTask(task -> fetchAndActivate(config, task))
                    .addOnCompleteListener(task -> {
                        final boolean ok = task.isSuccessful();
                        final long elapsedMs = SystemClock.elapsedRealtime() - started;
                        if (!ok) {
                            Log.d(TAG, "Remote Config fetch failed", task.getException());
                            AbConsoleLog.step("2. Firebase did NOT answer (" + elapsedMs + " ms): " + task.getException());
                        } else {
                            AbConsoleLog.step("2. Firebase answered in " + elapsedMs + " ms: "
                                    + AbConsoleLog.valueOf(config, RC_KEY_HOME_UI_VARIANT) + ", "
                                    + AbConsoleLog.valueOf(config, RC_KEY_ROLLBACK));
                        }
                        onFetchFinished(ok);
                    });
        } catch (Exception e) {
            // Never break the first launch over it: finish the wait anyway
            // and take the no-answer path.
            Log.d(TAG, "Remote Config fetch not started", e);
            AbConsoleLog.step("2. the fetch could not start: " + e);
            onFetchFinished(false);
        }
    }

    /**
     * Marks the fetch as done and runs every waiter once.
     */
    private static void onFetchFinished(final boolean success) {
        fetchFinished = true;
        fetchSucceeded = success;
        // Waiters remove themselves from the list while running, so the list is copied and cleared
        // before any of them runs.
        final List<Runnable> toRun = new ArrayList<>(waiters);
        waiters.clear();
        for (final Runnable runnable : toRun) {
            runnable.run();
        }
    }

    /**
     * Stores the Remote Config rollback flag for a stored NEW user, unless a
     * debug rollback is pinned.
     */
    public static void onRemoteConfigValues(final Context context, final FirebaseRemoteConfig config) {
        // Only a stored NEW user can be rolled back, and a pinned debug value must not be
        // overwritten by what Remote Config sends.
        if (config == null
                || UiVariantStore.get(context) != UiVariant.NEW
                || UiVariantStore.hasRollbackForced(context)) {
            return;
        }
        try {
            UiVariantStore.setRollbackSeen(context, config.getBoolean(RC_KEY_ROLLBACK));
        } catch (Exception e) {
            Log.d(TAG, "Remote Config rollback read failed", e);
        }
    }

    /**
     * Resolves the variant for the current launch. A stored variant is used as
     * it is (a NEW one with the rollback applied); otherwise the variant is
     * decided from the fetch answer, or legacy without one, and stored for good.
     */
    public static UiVariant resolveNow(final Context context, final boolean checkRollback) {
        final UiVariant stored = UiVariantStore.get(context);

        if (stored != null) {
            if (stored == UiVariant.LEGACY) {
                // An rc_timeout LEGACY gets no crash key, matching armSuffix, which leaves such
                // installs unlabelled.
                if (!UiVariantStore.REASON_RC_TIMEOUT.equals(UiVariantStore.getReason(context))) {
                    // A deliberate, cohort/forced LEGACY outranks the rollback.
                    setCrashlyticsKey(context.getApplicationContext(), UiVariant.LEGACY);
                }
                return UiVariant.LEGACY;
            } else {
                final Context app = context.getApplicationContext();
                if (checkRollback) {
                    applyRollbackIfChanged(app);
                }
                final boolean rolledBack = UiVariantStore.isRollbackApplied(app);
                final UiVariant effective = rolledBack ? UiVariant.LEGACY : UiVariant.NEW;
                setCrashlyticsKey(app, effective);
                return effective;
            }
        }

        final Context app = context.getApplicationContext();

        // This also covers a fetch still running after the wait timed out; its later answer is
        // ignored because the variant is already stored.
        if (!fetchSucceeded) {
            // No answer from Firebase: legacy, stored for good and not counted in the test.
            final UiVariant effective = UiVariant.LEGACY;
            UiVariantStore.put(app, effective, UiVariantStore.REASON_RC_TIMEOUT);
            setUserProperty(app, UI_VARIANT_LEGACY_FALLBACK);
            AbConsoleLog.step("4. main screen: no answer from Firebase ("
                    + (fetchStarted ? (fetchFinished ? "the fetch failed" : "the fetch is still running") : "no fetch: not a new user")
                    + ") -> legacy stored for good");
            AbConsoleLog.step("5. activation event " + EVENT_AB_NEW_USER
                    + " NOT logged, user property " + USER_PROPERTY_UI_VARIANT + "=" + UI_VARIANT_LEGACY_FALLBACK
                    + " -> this install is NOT counted in the test");
            return effective;
        }

        UiVariant parsed = UiVariant.LEGACY;
        boolean rollback = false;
        try {
            final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // A read failure keeps parsed as LEGACY and rollback false; the install is still
            // stored as experiment and counted.
            parsed = UiVariant.fromId(config.getString(RC_KEY_HOME_UI_VARIANT));
            // The rollback switch matters only for NEW.
            if (parsed == UiVariant.NEW) {
                rollback = config.getBoolean(RC_KEY_ROLLBACK);
            }
        } catch (Exception e) {
            Log.d(TAG, "Remote Config read failed", e);
        }
        final UiVariant cohort = parsed;
        UiVariantStore.put(app, cohort, UiVariantStore.REASON_EXPERIMENT);
        // Seen and applied are both set here so applyRollbackIfChanged on later launches finds
        // them equal and does not log the event a second time.
        if (rollback) {
            UiVariantStore.setRollbackSeen(app, true);
            UiVariantStore.setRollbackApplied(app, true);
        }
        setUserProperty(app, cohort.id);
        Tools.logEvent(app, EVENT_AB_NEW_USER, "variant", cohort.id);
        AbConsoleLog.step("4. main screen: variant decided = " + cohort.id
                + " (from Firebase), stored for good");
        AbConsoleLog.step("5. activation event " + EVENT_AB_NEW_USER + " logged (variant=" + cohort.id + "), "
                + "user property " + USER_PROPERTY_UI_VARIANT + "=" + cohort.id
                + " -> this install is COUNTED in the test");
        if (rollback) {
            Tools.logEvent(app, EVENT_ROLLBACK_APPLIED, "on", "true");
            AbConsoleLog.step("rollback switch is on: the old design is shown");
        }
        final UiVariant effective = rollback ? UiVariant.LEGACY : cohort;
        setCrashlyticsKey(app, effective);
        return effective;
    }

    /**
     * Labels crash reports with what the user actually sees: "new",
     * "new_rolled_back" or "legacy".
     */
    private static void setCrashlyticsKey(final Context context, final UiVariant variant) {
        try {
            final UiVariant stored = UiVariantStore.get(context);
            // The label follows the stored cohort, not only what is shown: a rolled-back NEW user
            // reads "new_rolled_back", never plain "legacy".
            final String persona = stored != UiVariant.NEW ? UiVariant.LEGACY.id
                    : (variant == UiVariant.NEW ? UiVariant.NEW.id : "new_rolled_back");
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_UI_VARIANT, persona);
        } catch (Exception e) {
            Log.d(TAG, "Crashlytics key failed", e);
        }
    }

    /**
     * Writes the value as the {@code ui_variant} user property; failures are
     * only logged.
     */
    private static void setUserProperty(final Context context, final String value) {
        try {
            FirebaseAnalytics.getInstance(context).setUserProperty(USER_PROPERTY_UI_VARIANT, value);
        } catch (Exception e) {
            Log.d(TAG, "setUserProperty failed", e);
        }
    }
}

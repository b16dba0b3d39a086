package com.valrarix.notepad.abtest;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Console messages for the A/B tests.
 *
 * Filter Logcat by the tag "ABTest" to follow one tester's whole way through
 * the new-design test and the ads pause test.
 */
public final class AbConsoleLog {

    private static final String TAG = "ABTest";

    private AbConsoleLog() {
        // nothing to build
    }

    /**
     * The ads pause test: which arm this launch is in and with what numbers.
     */
    public static void logAdsCooldown(final FirebaseRemoteConfig config, final String moment) {
        if (config == null) {
            return;
        }
        try {
            final long interstitial = config.getLong("interstitial_cooldown_sec");
            final long appOpen = config.getLong("app_open_cooldown_sec");
            // Zero or a negative value on both keys means no pause at all; one positive and one
            // not is reported as a mixed arm rather than either test arm.
            final boolean noPause = interstitial <= 0 && appOpen <= 0;
            final boolean everywhere = interstitial > 0 && appOpen > 0;
            final String arm = noPause ? "Baseline (no pause)"
                    : everywhere ? "With Cooldown" : "mixed (only one format has a pause)";
            Log.i(TAG, "Ads pause test (" + moment + "): " + arm
                    + ", interstitial=" + interstitial + "s [" + source(config, "interstitial_cooldown_sec") + "]"
                    + ", app_open=" + appOpen + "s [" + source(config, "app_open_cooldown_sec") + "]");
        } catch (RuntimeException e) {
            Log.w(TAG, "Ads pause test: can't read Remote Config", e);
        }
    }

    /**
     * Who is in the new design test and why.
     */
    public static void logUiVariant(final Context context, final UiVariant used) {
        try {
            final UiVariant stored = UiVariantStore.get(context);
            final String reason = UiVariantStore.getReason(context);
            final String verdict;
            if (UiVariantStore.REASON_EXPERIMENT.equals(reason)) {
                verdict = "in the test";
            } else if (UiVariantStore.REASON_DEBUG_OVERRIDE.equals(reason)) {
                verdict = "forced by the debug extra, not from Firebase";
            } else {
                verdict = "NOT in the test (existing user or no Remote Config answer at first start)";
            }
            Log.i(TAG, "New design test: shown=" + used.id
                    + ", stored=" + (stored != null ? stored.id : "none")
                    + ", reason=" + reason
                    + ", rollback=" + UiVariantStore.isRollbackApplied(context)
                    + " -> " + verdict);
        } catch (RuntimeException e) {
            Log.w(TAG, "New design test: can't read the variant", e);
        }
    }

    private static String source(final FirebaseRemoteConfig config, final String key) {
        // Source 2 is the fetched value and 1 the app default, as the valueOf comment states;
        // every other code reads as not set.
        switch (config.getValue(key).getSource()) {
            case 2:
                return "from Firebase";
            case 1:
                return "app default";
            default:
                return "not set";
        }
    }

    public static void step(final String message) {
        Log.i(TAG, "New design test: " + message);
    }

    /** One Remote Config key: the value plus where it came from (source 2 = the fetch, 1 = the defaults). */
    public static String valueOf(final FirebaseRemoteConfig config, final String key) {
        try {
            return key + "=" + config.getString(key)
                    + " [" + source(config, key) + "]";
        } catch (RuntimeException e) {
            return key + "=? (can't read)";
        }
    }
}

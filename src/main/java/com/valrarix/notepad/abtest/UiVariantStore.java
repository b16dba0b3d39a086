package com.valrarix.notepad.abtest;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent per-installation storage of the resolved {@link UiVariant} and
 * the rollback flags. See {@link UiVariantResolver}.
 */
public final class UiVariantStore {

    private static final String FILE = "ui_variant";
    private static final String KEY_VARIANT = "variant";
    private static final String KEY_DECIDED_AT = "decided_at";
    private static final String KEY_REASON = "reason";

    /**
     * Last rollback flag delivered by Remote Config, or the forced debug value
     * (see {@link UiVariantResolver#forceRollback}).
     */
    private static final String KEY_ROLLBACK_SEEN = "rollback_seen";

    /**
     * Rollback flag actually applied to what is shown and to telemetry labels.
     */
    private static final String KEY_ROLLBACK_APPLIED = "rollback_applied";

    /**
     * Debug pin of the rollback flag; while present, Remote Config values are
     * not stored as the seen flag.
     */
    private static final String KEY_ROLLBACK_FORCED = "rollback_forced";

    /** Why a variant is stored: experiment answer, fetch timeout, or debug override. */
    public static final String REASON_EXPERIMENT = "experiment";
    public static final String REASON_RC_TIMEOUT = "rc_timeout";
    public static final String REASON_DEBUG_OVERRIDE = "debug_override";

    private UiVariantStore() {
        // utility class
    }

    /**
     * The stored variant; {@code null} means the user has not been decided yet.
     */
    public static UiVariant get(final Context context) {
        final String id = prefs(context).getString(KEY_VARIANT, null);
        return id == null ? null : UiVariant.fromId(id);
    }

    /**
     * The variant the user actually sees: a stored NEW with an applied
     * rollback is substituted with LEGACY; {@code null} when undecided.
     */
    public static UiVariant getEffective(final Context context) {
        final android.content.SharedPreferences prefs = prefs(context);
        final String id = prefs.getString(KEY_VARIANT, null);
        if (id == null) {
            return null;
        }
        final UiVariant stored = UiVariant.fromId(id);
        // Rollback only ever changes NEW; a stored LEGACY is returned as is, whatever the flag.
        if (stored == UiVariant.NEW && prefs.getBoolean(KEY_ROLLBACK_APPLIED, false)) {
            return UiVariant.LEGACY;
        }
        return stored;
    }

    /**
     * The rollback flag actually applied.
     */
    public static boolean isRollbackApplied(final Context context) {
        return prefs(context).getBoolean(KEY_ROLLBACK_APPLIED, false);
    }

    public static void setRollbackApplied(final Context context, final boolean applied) {
        // commit writes synchronously, so the flag is on disk before the design it chooses gets
        // shown.
        prefs(context).edit().putBoolean(KEY_ROLLBACK_APPLIED, applied).commit();
    }

    /** {@code true} when a variant has been decided for this installation. */
    public static boolean hasVariant(final Context context) {
        return prefs(context).contains(KEY_VARIANT);
    }

    /**
     * The last stored rollback flag, from Remote Config or a debug override.
     */
    public static boolean isRollbackSeen(final Context context) {
        return prefs(context).getBoolean(KEY_ROLLBACK_SEEN, false);
    }

    /**
     * Records the rollback flag delivered by Remote Config; written only when
     * it changed.
     */
    public static void setRollbackSeen(final Context context, final boolean rollbackSeen) {
        final android.content.SharedPreferences prefs = prefs(context);
        // Only writes on a change. It uses the asynchronous apply, unlike the commit calls
        // elsewhere in this class.
        if (prefs.getBoolean(KEY_ROLLBACK_SEEN, false) != rollbackSeen) {
            prefs.edit().putBoolean(KEY_ROLLBACK_SEEN, rollbackSeen).apply();
        }
    }

    /**
     * Overrides the rollback flag for debugging.
     *
     * @param rollbackSeen the forced value, or {@code null} to remove the pin.
     */
    public static void setRollbackForced(final Context context, final Boolean rollbackSeen) {
        final android.content.SharedPreferences.Editor editor = prefs(context).edit();
        if (rollbackSeen == null) {
            editor.remove(KEY_ROLLBACK_FORCED);
        } else {
            // A pin also overwrites the seen flag, so the next resolveNow with checkRollback
            // applies it without any Remote Config value.
            editor.putBoolean(KEY_ROLLBACK_FORCED, rollbackSeen)
                    .putBoolean(KEY_ROLLBACK_SEEN, rollbackSeen);
        }
        editor.commit();
    }

    /** {@code true} when a debug rollback is pinned. */
    public static boolean hasRollbackForced(final Context context) {
        return prefs(context).contains(KEY_ROLLBACK_FORCED);
    }

    /** {@code true} when this installation actually sees the new design. */
    public static boolean isNew(final Context context) {
        return getEffective(context) == UiVariant.NEW;
    }

    /**
     * Stores the {@code variant} for this installation, tagged with the
     * source of the decision: {@link #REASON_EXPERIMENT},
     * {@link #REASON_RC_TIMEOUT} or {@link #REASON_DEBUG_OVERRIDE}.
     */
    public static void put(final Context context, final UiVariant variant, final String reason) {
        // Overwrites any earlier decision, so a debug override replaces an experiment cohort; the
        // time of the decision is stored alongside.
        prefs(context).edit()
                .putString(KEY_VARIANT, variant.id)
                .putString(KEY_REASON, reason)
                .putLong(KEY_DECIDED_AT, System.currentTimeMillis())
                .commit();
    }

    /** Why the stored {@link UiVariant} is what it is; {@code null} when undecided. */
    public static String getReason(final Context context) {
        return prefs(context).getString(KEY_REASON, null);
    }

    private static android.content.SharedPreferences prefs(final Context context) {
        // The application context ensures that any Context passed in reads the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}

/*
 * Gathers the string keys under which the app stores settings and sync bookkeeping, plus static
 * overloads that read and write those values in one private SharedPreferences file named by
 * PREFS_NAME. Every read and write opens that same file by name, so callers share state only
 * through the key strings. Writes go through an editor and apply(), which updates the in-memory
 * values at once and saves to disk in the background. terminateLogOut erases every key in the
 * file.
 */
package com.valrarix.notepad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Static-only helper whose overloads are chosen by the type of the default or value. A key must be
 * read with the same type it was written with, since SharedPreferences getters throw
 * ClassCastException when the stored value has another type.
 */
public class Prefs {

    /**
     * Name of the preferences file; changing it would leave all previously saved values in the old
     * file, out of reach of these methods.
     */
    public static final String PREFS_NAME = "VALRARIX_NOTEPAD";

    /**
     * Only the string value is stored on disk: renaming a constant is harmless, but changing its
     * value makes anything saved under the old string unreachable.
     */
    public static final String KEY_NEED_SYNC = "KEY_NEED_SYNC";

    public static final String KEY_ACTIVE_REMINDERS = "KEY_ACTIVE_REMINDERS";
    public static final String KEY_TIMES_REMINDERS = "KEY_TIMES_REMINDERS";
    public static final String KEY_ACTIVE_SNOOZE_REMINDERS = "KEY_ACTIVE_SNOOZE_REMINDERS";
    public static final String KEY_TIMES_SNOOZE_REMINDERS = "KEY_TIMES_SNOOZE_REMINDERS";

    public static final String KEY_TERMINATED_NOTES_KEYS = "KEY_TERMINATED_NOTES_KEYS";

    public static final String KEY_SORT_TYPE_NOTES = "KEY_SORT_TYPE_NOTES";
    public static final String KEY_ASCENDING_NOTES = "KEY_ASCENDING_NOTES";

    public static final String KEY_SORT_TYPE_TRASH = "KEY_SORT_TYPE_TRASH";
    public static final String KEY_ASCENDING_TRASH = "KEY_ASCENDING_TRASH";

    public static final String KEY_SORT_TYPE_FOLDERS = "KEY_SORT_TYPE_FOLDERS";
    public static final String KEY_ASCENDING_FOLDERS = "KEY_ASCENDING_FOLDERS";

    /**
     * Unlike most keys here, its value does not repeat the constant's name, so a search of stored
     * data for the name will not find it.
     */
    public static final String KEY_USER_ID = "hgishegs7ghs47ghgls";
    public static final String KEY_USER_DATA = "KEY_USER_DATA";
    public static final String KEY_OFFER_MONTH = "KEY_OFFER_MONTH";
    public static final String KEY_LIST_LAYOUT_TYPE = "KEY_LIST_LAYOUT_TYPE";
    public static final String KEY_ALL_NOTES = "KEY_ALL_NOTES";
    public static final String KEY_FOLDERS = "KEY_FOLDERS";
    public static final String KEY_DELETE_QUEUE = "KEY_DELETE_QUEUE";
    public static final String KEY_LAST_TIMESTAMP = "KEY_LAST_TIMESTAMP";
    public static final String KEY_LAST_USER_SYNC = "KEY_LAST_USER_SYNC";

    public static final String KEY_LAST_DRIVE_SYNC_TIME = "KEY_LAST_DRIVE_SYNC_TIME";
    public static final String KEY_LAST_DRIVE_SYNC_TIME_V_4 = "KEY_LAST_DRIVE_SYNC_TIME_V4";


    public static final String KEY_RESTORED_IDS = "KEY_RESTORED_IDS";

    public static final String KEY_PUSH_FOLDERS_QUEUE = "KEY_PUSH_FOLDERS_QUEUE";
    public static final String KEY_PUSH_NOTES_QUEUE = "KEY_PUSH_NOTES_QUEUE";

    public static final String KEY_FREE_TRASH = "KEY_FREE_TRASH";

    public static final String KEY_CONSENT_FOR_PERSONALIZED_ADS = "KEY_CONSENT_FOR_PERSONALIZED_ADS";
    public static final String KEY_DATE_OF_CONSENT = "KEY_DATE_OF_CONSENT";

    public static final String IS_FIRST_LOAD = "IS_FIRST_LOAD";

    /**
     * Several values end in a number that the constant name omits; the full string, number
     * included, is the key actually written.
     */
    public static final String IS_USED_DRAWING_FRAGMENT = "IS_USED_DRAWING_FRAGMENT_6";
    public static final String IS_USED_STICKERS = "IS_USED_STICKERS_2";
    public static final String IS_ADS_USER = "is_user_ads_enabled";

    public static final String KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM = "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM";

    public static final String IS_SIMPLE_PREMIUM = "IS_SIMPLE_PREMIUM";
    public static final String IS_NEW_DESIGN_FOR_USER = "IS_NEW_DESIGN_FOR_USER";
    public static final String IS_NEW_USER_FOR_NEW_DESIGN_EXPERIMENT = "is_new_user_for_new_design";

    public static final String APP_BACKGROUND_TIME = "APP_BACKGROUND_TIME";
    public static final String LAST_APP_PASSCODE_UNLOCKED_TIME = "LAST_APP_PASSCODE_UNLOCKED_TIME";

    public static final String IS_AUTO_SAVE_USER = "is_auto_save_user";

    public static final String PROMO_COUNTER_DISCOUNTER = "PROMO_COUNTER_DISCOUNTER_SFOGHNFRSUIKGAFR_7";

    public static final String INITIALIZATION_NOTES_COUNT_LOADED = "INITIALIZATION_NOTES_COUNT_LOADED";
    public static final String IS_INITIALIZATION_IN_PROGRESS = "IS_INITIALIZATION_IN_PROGRESS";
    public static final String LAST_INITIALIZATION_ID = "LAST_INITIALIZATION_ID";
    public static final String LAST_INITIALIZATION_TIMESTAMP = "LAST_INITIALIZATION_TIMESTAMP";

    public static final String KEY_IS_FOLDERS_INITIAL_LOADED = "KEY_IS_FOLDERS_INITIAL_LOADED";

    public static final String IS_FIRST_LAUNCH_CREATE_FAKE_NOTES = "IS_FIRST_LAUNCH_CREATE_FAKE_NOTES";

    public static final String KEY_WEB_VERSION_PROMO_SHOWN = "KEY_WEB_VERSION_PROMO_SHOWN5";
    public static final String KEY_FEATURE_ANIMATED_WALLPAPER_SHOWN = "KEY_FEATURE_ANIMATED_WALLPAPER_SHOWN";
    public static final String KEY_FEATURE_LINK_NOTES_SHOWN = "KEY_FEATURE_LINK_NOTES_SHOWN4";

    public static final String KEY_SYNC_JOURNAL_OWN = "KEY_SYNC_JOURNAL_OWN";
    public static final String KEY_SYNC_JOURNAL_MERGED = "KEY_SYNC_JOURNAL_MERGED";
    public static final String KEY_SYNC_JOURNAL_OWN_DIRTY = "KEY_SYNC_JOURNAL_OWN_DIRTY";
    public static final String KEY_SYNC_JOURNAL_DEVICE_ID = "KEY_SYNC_JOURNAL_DEVICE_ID";
    public static final String KEY_JOURNAL_PROMO_SHOWN_LAUNCHES = "KEY_JOURNAL_PROMO_SHOWN_LAUNCHES";
    public static final String KEY_JOURNAL_PROMO_CLOSED = "KEY_JOURNAL_PROMO_CLOSED";
    public static final String KEY_PROMPT_SYNC_SETUP_SHOWN = "KEY_PROMPT_SYNC_SETUP_SHOWN";

    /**
     * Returns the stored string set, or a new empty HashSet when the key is absent, so this
     * overload never yields null. Copy the result before changing it, since it may be the instance
     * SharedPreferences holds.
     */
    public static Set<String> getFromPrefs(Context ctx, String key){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getStringSet(key, new HashSet<>());
    }

    /**
     * apply() returns before the value reaches disk, yet a getFromPrefs call right after already
     * sees the new value.
     */
    public static void saveToPrefs(Context ctx, String key, long value){
        SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Clears every key in the file, user id and sync queues included, but only when result is
     * exactly "CONFIRM", case-sensitive. Any other string leaves everything in place, and a null
     * result throws NullPointerException.
     */
    public static void terminateLogOut(Context ctx, String result){
        if (result.equals("CONFIRM")) {
            SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Returns def when the key was never written or was removed by terminateLogOut.
     */
    public static int getFromPrefs(Context ctx, String key, int def){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getInt(key, def);
    }

    public static void saveToPrefs(Context ctx, String key, boolean value){
        SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A value saved through the int overload cannot be read here even if it fits; the stored type
     * must be long.
     */
    public static long getFromPrefs(Context ctx, String key, long def){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getLong(key, def);
    }

    /**
     * def may be null, in which case an absent key yields null.
     */
    public static String getFromPrefs(Context ctx, String key, String def){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getString(key, def);
    }

    public static void saveToPrefs(Context ctx, String key, String value){
        SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getFromPrefs(Context ctx, String key, boolean def){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }

    /**
     * The overload is chosen at compile time by the argument's static type, so an int argument
     * lands here, not in the long overload, and must be read back with the int getter.
     */
    public static void saveToPrefs(Context ctx, String key, int value){
        SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Passing null removes the key, after which the set getter returns an empty set.
     */
    public static void saveToPrefs(Context ctx, String key, Set<String> value){
        SharedPreferences prefs = ctx.getSharedPreferences(Prefs.PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }
}

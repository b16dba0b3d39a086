package com.valrarix.notepad.v2home;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Home's list/grid toggle, persisted in the {@code v2_home} prefs file.
 */
public enum HomeView {

    LIST("list"), GRID("grid");

    private static final String KEY_VIEW = "home_view";

    /** Home's saved view style — list (the default) or grid. */
    public static HomeView load(Context context) {
        // A missing key reads as "list".
        return fromValue(prefs(context).getString(KEY_VIEW, LIST.value));
    }

    /**
     * Decodes the stored token back to a style; any unknown value falls back to {@link #LIST}.
     */
    public static HomeView fromValue(String value) {
        // Also handles null, so a missing or corrupted value yields LIST.
        return GRID.value.equals(value) ? GRID : LIST;
    }

    private static SharedPreferences prefs(Context context) {
        // Shares the v2_home file with HomeSort; the keys must stay distinct.
        return context.getApplicationContext().getSharedPreferences(HomeSort.PREFS_FILE, Context.MODE_PRIVATE);
    }

    public final String value;

    public static void save(Context context, HomeView view) {
        prefs(context).edit().putString(KEY_VIEW, view.value).apply();
    }

    HomeView(String value) {
        this.value = value;
    }
}

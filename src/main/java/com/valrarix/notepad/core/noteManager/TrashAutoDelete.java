package com.valrarix.notepad.core.noteManager;

import android.content.Context;

import com.valrarix.notepad.utils.Prefs;

/**
 * Trash auto delete constants and algorithms.
 */
public final class TrashAutoDelete {

    // Private since this class isn't intended to be instantiated.
    private TrashAutoDelete() {}

    public static final int NEVER = 0;
    public static final int DEFAULT_DAYS = 30;
    /**
     * The values a stored setting may take. NEVER (0) disables auto delete.
     */
    public static final int[] OPTIONS = new int[] {7, 14, DEFAULT_DAYS, 60, 90, NEVER};
    private static final String KEY_DAYS = "trash_auto_delete_days";
    private static final long DAY_MILLIS = 86_400_000L;

    /**
     * Returns the number of days left until deletion.
     */
    public static int daysLeft(long deletedMillis, int maxDaysInTrash, long currentTime) {
        // Elapsed whole days plus one, so the day of deletion counts. Example: 30 days, deleted 36
        // hours ago gives 30 − (1 + 1) = 28. The result goes negative once the period has passed.
        return (int) (maxDaysInTrash - ((currentTime - deletedMillis) / DAY_MILLIS + 1));
    }

    /**
     * Returns the deletion time before which notes are to be deleted;
     * Long.MIN_VALUE when auto delete is disabled.
     */
    public static long deletedBefore(int maxDaysInTrash, long currentTime) {
        // No deletion time is below Long.MIN_VALUE, so nothing matches the cutoff.
        if (maxDaysInTrash == NEVER) return Long.MIN_VALUE;
        return currentTime - (maxDaysInTrash * DAY_MILLIS);
    }

    public static int getDays(Context context) {
        // Any stored value that is not one of OPTIONS falls back to DEFAULT_DAYS.
        int value = Prefs.getFromPrefs(context, KEY_DAYS, DEFAULT_DAYS);
        for (int validValue : OPTIONS) {
            if (value == validValue) return value;
        }
        return DEFAULT_DAYS;
    }

    public static void setDays(Context context, int days) {
        Prefs.saveToPrefs(context, KEY_DAYS, days);
    }

}

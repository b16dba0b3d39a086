/*
 * Schedules two kinds of background work: a unique WorkManager job that re-checks repeating
 * reminders every 15 minutes, and a sync alarm chain passed to SyncAlarmScheduler. The sync
 * frequency is a minutes string in default shared preferences. An unparseable value falls back to
 * 720, and any value is raised to at least 15. A debug boolean preference replaces the result with
 * 3 minutes, which skips that floor. setupPeriodicWork calls ensureScheduled, while
 * setDebugSync3Min and updateSyncWork call schedule.
 */
package com.valrarix.notepad.alarm.reminderWorkManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valrarix.notepad.alarm.SyncAlarmScheduler;

import java.util.concurrent.TimeUnit;

public class ReminderSetup {

    public static final String REMINDER_WORK_NAME = "ReminderWork9";
    public static final String SYNC_WORK_NAME = "SyncWork3";
    private static final String TAG = "BackgroundSync";

    public static final String PREF_SYNC_FREQUENCY = "pref_sync_frequency";
    public static final String PREF_DEBUG_SYNC_3MIN = "debug_sync_3min";

    // Default backup frequency: 720 minutes (12 hours).
    private static final String DEFAULT_SYNC_FREQUENCY_MINUTES = "720";

    /**
     * Equals WorkManager's minimum periodic interval of 15 minutes.
     */
    private static final int MIN_SYNC_FREQUENCY_MINUTES = 15;

    // Debug override — 3 minute frequency.
    public static final int DEBUG_SYNC_FREQUENCY_MINUTES = 3;

    /**
     * Raises values below the floor and keeps larger ones, e.g. 5 or -1 become 15 and 720 stays
     * 720.
     */
    private static int clampFrequency(int minutes) {
        return Math.max(MIN_SYNC_FREQUENCY_MINUTES, minutes);
    }

    public static int getSyncFrequencyMinutes(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The debug check comes first, so 3 is returned without going through clampFrequency.
        if (sp.getBoolean(PREF_DEBUG_SYNC_3MIN, false)) return DEBUG_SYNC_FREQUENCY_MINUTES;
        // Examples: "60" gives 60, "10" gives 15, "abc" gives 720.
        String raw = sp.getString(PREF_SYNC_FREQUENCY, DEFAULT_SYNC_FREQUENCY_MINUTES);
        return clampFrequency(parseMinutes(raw));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so null, "" and "12h" all yield
     * 720.
     */
    private static int parseMinutes(@Nullable String raw) {
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return Integer.parseInt(DEFAULT_SYNC_FREQUENCY_MINUTES);
        }
    }

    // Debug toggle — reschedules the sync alarm chain at 3 min, or at the saved frequency when disabled.
    public void setDebugSync3Min(Context context, boolean enabled) {
        int freq;
        if (enabled) {
            freq = DEBUG_SYNC_FREQUENCY_MINUTES;
        } else {
            // Reads the saved frequency the same way getSyncFrequencyMinutes does but skips the
            // debug flag, because enabled already decided it; this method does not write that
            // flag.
            String raw = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(PREF_SYNC_FREQUENCY, DEFAULT_SYNC_FREQUENCY_MINUTES);
            freq = clampFrequency(parseMinutes(raw));
        }
        Log.d(TAG, "setDebugSync3Min: enabled=" + enabled + " -> freq=" + freq + " min");
        SyncAlarmScheduler.schedule(context, freq);
    }

    public void setupPeriodicWork(Context context) {
        // 1) Periodic re-check of repeating reminders.
        try {
            PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(ReminderWorker.class, 15, TimeUnit.MINUTES).build();
            WorkManager workManager = WorkManager.getInstance(context);
            // UPDATE keeps the existing job under this unique name and updates its spec instead of
            // enqueuing a second one.
            workManager.enqueueUniquePeriodicWork(REMINDER_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, workRequest);
        } catch (LinkageError | IllegalStateException e) {
            Log.w(TAG, "setupPeriodicWork: WorkManager unavailable, reminder re-check skipped", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // 2) Ensure the sync alarm chain is scheduled at the preferred frequency.
        int freq = getSyncFrequencyMinutes(context);
        Log.d(TAG, "setupPeriodicWork: ensuring sync alarm chain (freq=" + freq + " min)");
        SyncAlarmScheduler.ensureScheduled(context, freq);
    }

    // Reschedules the sync alarm chain at the given frequency; the debug preference still overrides
    // it to 3 minutes.
    public void updateSyncWork(Context context, String frequencyMinutes) {
        // The debug flag wins over the argument, e.g. "30" gives 30 with debug off and 3 with it
        // on; "" gives 720.
        boolean debug = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEBUG_SYNC_3MIN, false);
        int freq = debug ? DEBUG_SYNC_FREQUENCY_MINUTES : clampFrequency(parseMinutes(frequencyMinutes));
        Log.d(TAG, "updateSyncWork: sync frequency -> " + freq + " min (debug=" + debug + ")");
        SyncAlarmScheduler.schedule(context, freq);
    }
}

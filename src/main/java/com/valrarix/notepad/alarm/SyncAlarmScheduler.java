/*
 * Arms one-shot alarms that wake SyncAlarmReceiver and records each expected fire time in the
 * default shared preferences. All methods build the same PendingIntent identity, so arming again
 * replaces the earlier alarm and cancel removes it. ensureScheduled compares the saved time with
 * now to avoid re-arming when a suitable alarm is already pending.
 */
package com.valrarix.notepad.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

import androidx.preference.PreferenceManager;

/**
 * Schedules a one-shot AlarmManager alarm that fires after the given sync
 * frequency and remembers the expected fire time in preferences.
 */
public final class SyncAlarmScheduler {

    private static final String TAG = "BackgroundSync";
    /**
     * A fixed request code, so schedule, cancel and ensureScheduled all address the same alarm.
     */
    private static final int REQUEST_CODE = 7715;
    private static final String PREF_NEXT_FIRE = "sync_alarm_next_fire";

    private SyncAlarmScheduler() {}

    /** Arms the sync alarm one frequency interval from now and stores the expected fire time. */
    public static void schedule(Context context, int frequencyMinutes) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            Log.w(TAG, "schedule: AlarmManager is null, cannot arm sync alarm");
            return;
        }

        long now = System.currentTimeMillis();
        // The 60_000L literal makes the product a long; for 30 minutes this adds 1,800,000 ms.
        long nextFire = now + frequencyMinutes * 60_000L;
        // Written under the default preferences name, which is the same file ensureScheduled reads
        // through PreferenceManager.
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit().putLong(PREF_NEXT_FIRE, nextFire).apply();
        Log.d(TAG, "schedule: arming sync alarm — freq=" + frequencyMinutes + " min, now=" + new Date(now) + ", next fire ~" + new Date(nextFire));

        PendingIntent pi = pendingIntent(context);
        // setAndAllowWhileIdle can fire during Doze but is not exact, and it fires only once.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextFire, pi);
    }

    public static void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Log.d(TAG, "cancel: cancelling sync alarm");
            am.cancel(pendingIntent(context));
        }
        // The saved time is removed even when AlarmManager is null, so the next ensureScheduled
        // call arms afresh.
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit().remove(PREF_NEXT_FIRE).apply();
    }

    /** Arms a fresh alarm unless one is already pending within the frequency interval plus one minute. */
    public static void ensureScheduled(Context context, int frequencyMinutes) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        long pendingFire = p.getLong(PREF_NEXT_FIRE, 0);
        long now = System.currentTimeMillis();
        long toleranceMs = 60_000L; // 1 min slack
        // Example with 15 minutes: the window is 960,000 ms, so a saved time 10 minutes ahead is
        // kept. A missing value (0), a past time, or one more than 16 minutes ahead, as after the
        // frequency is shortened, leads to a new alarm.
        if (pendingFire > now && pendingFire - now <= frequencyMinutes * 60_000L + toleranceMs) {
            Log.d(TAG, "ensureScheduled: alarm already pending at " + new Date(pendingFire) + " — NOT re-arming");
            return;
        }
        Log.d(TAG, "ensureScheduled: no valid pending alarm — arming a fresh one");
        schedule(context, frequencyMinutes);
    }

    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, SyncAlarmReceiver.class);
        return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}

/*
 * Schedules a daily broadcast to DayPlansReminderReceiver at 20:00 local time. runEveningReminders
 * first makes sure the evening_reminders notification channel exists on Android O and later. It
 * then cancels any alarm already registered for the same PendingIntent and registers a repeating
 * one that starts at getReminderTime(). Calling it again replaces the schedule instead of adding a
 * second alarm.
 */
package com.valrarix.easy.notification.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.valrarix.notepad.R;

import java.util.Calendar;

public class DayPlansReminder {

    private static final String TAG = "EveningReminder";
    /**
     * Request code of the broadcast PendingIntent. Cancelling and re-registering only match an
     * earlier alarm if this value and the receiver intent stay the same.
     */
    private static final int EVENING_REMINDER_ID = 1;

    /**
     * Static, so it is fetched from the first context passed in and reused by every instance.
     */
    private static AlarmManager alarmManager;

    public DayPlansReminder() {
    }

    /**
     * Returns today's 20:00, or tomorrow's if that time has already passed.
     */
    private long getReminderTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 20);
        cal.set(Calendar.MINUTE, 0);

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long nowTime = cal.getTimeInMillis();

        // Uses <= so a call at exactly 20:00:00.000 also moves to tomorrow. For example, a call at
        // 21:30 gives 20:00 the next day, and a call at 09:00 gives 20:00 today.
        if (nowTime <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis();
    }

    public void runEveningReminders(Context context) {
        Log.d(TAG, "runEveningReminders: " + context.getPackageName());
        Log.d(TAG, "run_evening_reminder");
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel("evening_reminders",
                    context.getString(R.string.plan_your_day_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent eveningIntent = new Intent(context, DayPlansReminderReceiver.class);

        PendingIntent pi = PendingIntent.getBroadcast(
                context, EVENING_REMINDER_ID, eveningIntent, PendingIntent.FLAG_IMMUTABLE);

        // Removes the previously registered alarm so that repeated calls don't stack daily alarms.
        alarmManager.cancel(pi);

        if (SDK_INT >= Build.VERSION_CODES.S) {
            // Without exact-alarm permission on S and later, the inexact variant is used, which
            // lets the system shift each delivery.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        getReminderTime(), AlarmManager.INTERVAL_DAY, pi);
            } else {
                Log.d(TAG, "Reminder :: Can't schedule exact alarms");
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        getReminderTime(), AlarmManager.INTERVAL_DAY, pi);
            }
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    getReminderTime(), AlarmManager.INTERVAL_DAY, pi);
        }
    }
}

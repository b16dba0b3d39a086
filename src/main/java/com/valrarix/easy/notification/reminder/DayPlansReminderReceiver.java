/*
 * Handles the evening alarm broadcast by posting a notification that invites the user to plan the
 * day. Tapping it opens MainActivity with the extra from_notification set to true. On O and later
 * it creates the evening_reminders channel with the same id DayPlansReminder uses, so posting does
 * not depend on that class having run first.
 */
package com.valrarix.easy.notification.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

public class DayPlansReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.logEvent("day_plan_on_receive");
        Log.d("EveningRemindersReceiver", "onReceive: " + context.getPackageName());

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("from_notification", true);

        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0 /* Request code */, mainIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        int SDK_INT = Build.VERSION.SDK_INT;

        if (SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("evening_reminders",
                            context.getString(R.string.plan_your_day_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Icon icon = Icon.createWithResource(context, R.drawable.notification_reminder_sticky_notes);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, /* channelId = */ "evening_reminders");
        builder.setSmallIcon(R.drawable.note_date_edit_icon);
        builder.setContentTitle(
                context.getString(R.string.plan_the_day_notification_title));
        builder.setContentText(
                context.getString(R.string.plan_the_day_notification_content));

        builder.setLargeIcon(icon);
        // Only affects devices below O; from O on, the channel's default importance decides how
        // the notification is shown.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 201 means each evening's notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(201, builder.build());
        // Removes any notification this app posted under id 0; the reminder just posted uses 201
        // and stays.
        notificationManager.cancel(0);
    }
}

package com.valrarix.easy.notification.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import unnamed.IconHelper;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelHelper;

/**
 * Posts the "plan the day" notification when the daily alarm fires. Tapping it opens MainActivity
 * with from_notification set.
 */
public class DayPlansReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.logEvent("day_plan_on_receive");
        Log.d("EveningRemindersReceiver", "onReceive: " + context.getPackageName());

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("from_notification", true);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE is required from Android S.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0 /* Request code */, mainIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        int SDK_INT = Build.VERSION.SDK_INT;

        // The channel is created on every delivery so it exists before notify. Creating an
        // existing channel again keeps the user's settings for it.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.registerChannels();
            NotificationChannel channel =
                    NotificationChannelHelper.createChannel(
                            context.getString(R.string.plan_your_day_notification_channel));
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Icon icon = Icon.createWithResource(context, R.drawable.notification_reminder_sticky_notes);
        // On O and later the notification is shown only if this id names a channel that has
        // already been created.
        NotificationBuilder builder = new NotificationBuilder(context, /* channelId = */ "plan_your_day_channel");
        builder.notification.icon = R.drawable.note_date_edit_icon;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(
                context.getString(R.string.plan_the_day_notification_title));
        builder.contentText = NotificationBuilder.limitCharSequenceLength(
                context.getString(R.string.plan_the_day_notification_content));

        // Convert the platform icon into an IconCompat for the large icon
        IconCompat largeIcon;
        if (icon == null) {
            largeIcon = null;
        } else {
            int type = IconHelper.getType(icon);
            if (type == 2) {
                // Resource icon
                String resPackage = IconHelper.getResPackage(icon);
                largeIcon = IconCompat.createWithResource(IconHelper.getResId(icon), resPackage);
            } else if (type == 4) {
                // Content URI icon
                Uri uri = IconHelper.getUri(icon);
                String uriString = uri.toString();
                // IconCompat keeps a URI icon as its string form in mObj1.
                largeIcon = new IconCompat(4);
                largeIcon.mObj1 = uriString;
            } else if (type == 6) {
                // Adaptive bitmap URI icon
                Uri uri = IconHelper.getUri(icon);
                String uriString = uri.toString();
                largeIcon = new IconCompat(6);
                largeIcon.mObj1 = uriString;
            } else {
                // Any other type keeps the platform icon itself
                largeIcon = new IconCompat(-1);
                largeIcon.mObj1 = icon;
            }
        }
        builder.largeIcon = largeIcon;
        // Priority only affects devices below O. From O the channel importance decides.
        builder.priority = Notification.PRIORITY_HIGH;
        builder.contentIntent = pendingIntent;
        // The notification is dismissed when tapped.
        builder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 201 makes each day's notification replace the previous one instead of
        // stacking.
        notificationManager.notify(201, builder.build());
        // Removes any notification this app posted with id 0. The one posted with id 201 is not
        // affected.
        notificationManager.cancel(0);
    }
}

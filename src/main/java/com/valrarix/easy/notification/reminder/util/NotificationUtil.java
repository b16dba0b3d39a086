/*
 * Reports whether the app may show notifications, either app-wide or for one channel.
 */
package com.valrarix.easy.notification.reminder.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isChannelEnabled(Context context, String channelId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // Returns false both when the channel was never created and when the user set it to
            // none. On O and later the app-wide switch is not checked here.
            return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            // Before O there are no channels, so the app-wide setting decides.
            return areNotificationsEnabled(context);
        }
    }
}

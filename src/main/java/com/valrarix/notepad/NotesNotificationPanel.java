/*
 * Posts one ongoing notification with a custom three-button layout and removes it by the same
 * fixed id. Each button gets its own PendingIntent. Two come from MainActivity's new-note and
 * new-list intents with their actions set, and one is a plain MainActivity launch. Calling
 * createNotification again replaces the posted notification, because the id is the same.
 */
package com.valrarix.notepad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import unnamed.AndroidApiCompat2;

/**
 * The ongoing "Control Panel" notification (settings switch): its buttons open a new note, a new
 * list (EditNoteActivity actions create_new_note / create_new_list) or the app.
 */
public class NotesNotificationPanel {
    private static final int NOTIFICATION_ID = 7001;
    private static final String CHANNEL_ID = "Control Panel";

    public static void createNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created and registered before notify, so the notification has a channel
        // to post to.
        NotificationChannel channel = AndroidApiCompat2.basicProgressChannel();
        AndroidApiCompat2.setLowImportance(channel);
        notificationManager.createNotificationChannel(channel);

        Intent newNote = MainActivity.getIntentForNewNote(context);
        // Setting the action replaces any action the built intent carried.
        newNote.setAction("create_new_note");
        Intent newList = MainActivity.getIntentForNewList(context, "_main");
        newList.setAction("create_new_list");
        Intent openApp = new Intent(context, MainActivity.class);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        // Request codes 1, 2 and 3 keep the three PendingIntents apart. FLAG_UPDATE_CURRENT
        // refreshes their extras on a rebuild, and the mutability flag is required from Android 12
        // on.
        views.setOnClickPendingIntent(R.id.new_note, PendingIntent.getActivity(context, 1, newNote, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.new_list, PendingIntent.getActivity(context, 2, newList, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.folders, PendingIntent.getActivity(context, 3, openApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // setOngoing keeps the user from swiping it away, so it stays until cancelNotification
        // runs.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.baseline_circle_notifications_24)
                .setCustomContentView(views)
                .setOngoing(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Cancels by the same id that createNotification posted under.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}

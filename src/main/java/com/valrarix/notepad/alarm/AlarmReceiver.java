/*
 * Handles a fired reminder alarm. It reads the note ID from the broadcast extras, loads that note
 * and posts a high-priority notification for it. Tapping the notification opens the note on top of
 * its parent activities. A custom collapsed layout shows the time, title and preview beside a
 * circle in the note's color. Snooze and mark-as-done buttons broadcast the note ID to
 * SnoozeReceiver, and repeating reminders then get their next occurrence scheduled. Everything
 * runs inside one try block, so a failure at any step skips the steps after it.
 */
package com.valrarix.notepad.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Note;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AndroidApiCompat2;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Builds the styled line for the custom layout, with the time in bold first. For time "9:30
     * AM", title "Milk" and content "buy" the result is "9:30 AM | Milk", a newline, then "buy",
     * with "Milk" in italics. Without a title it is "9:30 AM - buy". Null or empty content adds
     * nothing after the time or title.
     */
    private CharSequence generateContentText(Context context, long timeInMillis, String content, String title) {
        String time = DateFormat.getTimeFormat(context).format(new Date(timeInMillis));
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (title != null && !title.isEmpty()) {
            // Append time and apply bold style
            sb.append(time).setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Append title and apply italic style directly
            int titleStartIndex = sb.length();
            sb.append(" | ").append(title);
            // The +3 skips the three-character " | " separator, so only the title itself is
            // italic.
            sb.setSpan(new StyleSpan(Typeface.ITALIC), titleStartIndex + 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Append content if not empty
            if (content != null && !content.isEmpty()) {
                sb.append("\n").append(content);
            }
        } else {
            // Append time and apply bold style
            sb.append(time).setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Append content if not empty
            if (content != null && !content.isEmpty()) {
                sb.append(" - ").append(content);
            }
        }

        return sb;
    }

    /**
     * Uses the application context's time format, which follows the user's 12- or 24-hour setting
     * just as generateContentText does.
     */
    private String getReadableFormattedTime(long time) {
        return DateFormat.getTimeFormat(NotepadApplication.getAppContext()).format(new Date(time));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A missing extras bundle throws here and is caught below, so no notification is
            // posted.
            String noteId = bundle.getString("NOTE_ID");

            ReminderManager.getInstance().fired(noteId);

            Log.d("AlarmReceiver", "Reminder :: " + noteId);
            NotesStorage notesStorage = NotesStorage.getInstance(context);
            Note note = notesStorage.getNote(noteId);

            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver has no task of its own. The
            // TaskStackBuilder adds the activity's declared parent chain, so Back from the opened
            // note stays inside the app.
            Intent contentIntent = EditNoteActivity.openNoteIntent(context, noteId);
            contentIntent.putExtra("NOTE_ID", noteId);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TaskStackBuilder contentStackBuilder = TaskStackBuilder.create(context);
            contentStackBuilder.addNextIntentWithParentStack(contentIntent);
            // The note ID's hash is the request code, so each note gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code, and
            // Android 12 and up require an explicit mutability flag.
            PendingIntent pendingIntent = contentStackBuilder.getPendingIntent(noteId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            Intent snooze15MinIntent = new Intent(context, SnoozeReceiver.class);
            snooze15MinIntent.setAction("ACTION_SNOOZE_15_MIN");
            snooze15MinIntent.putExtra("NOTE_ID", noteId);
            // All four action broadcasts reuse the note's hash as the request code. They still
            // give four separate PendingIntents because PendingIntent matching compares the Intent
            // actions, and each action differs.
            PendingIntent actionPendingIntent15 = PendingIntent.getBroadcast(context, noteId.hashCode(), snooze15MinIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent snooze1HourIntent = new Intent(context, SnoozeReceiver.class);
            snooze1HourIntent.setAction("ACTION_SNOOZE_1_HOUR");
            snooze1HourIntent.putExtra("NOTE_ID", noteId);
            PendingIntent actionPendingIntent60 = PendingIntent.getBroadcast(context, noteId.hashCode(), snooze1HourIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent snooze1DayIntent = new Intent(context, SnoozeReceiver.class);
            snooze1DayIntent.setAction("ACTION_SNOOZE_1_DAY");
            snooze1DayIntent.putExtra("NOTE_ID", noteId);
            PendingIntent actionPendingIntent1440 = PendingIntent.getBroadcast(context, noteId.hashCode(), snooze1DayIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent markAsDoneIntent = new Intent(context, SnoozeReceiver.class);
            markAsDoneIntent.setAction("ACTION_MARK_AS_DONE");
            markAsDoneIntent.putExtra("NOTE_ID", noteId);
            PendingIntent actionPendingIntentMarkAsDone = PendingIntent.getBroadcast(context, noteId.hashCode(), markAsDoneIntent, PendingIntent.FLAG_IMMUTABLE);

            String text = note.getBody().getPreview();
            CharSequence contentText = generateContentText(context, note.getReminder(), text, note.getTitle());

            ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
            ArrayList<NotificationCompat.Action> actions2 = new ArrayList<>();
            ArrayList<NotificationCompat.Action> actions3 = new ArrayList<>();

            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            notification.icon = R.drawable.baseline_circle_notifications_24;

            String titleEscaped = intent.getExtras().getString("TITLE");

            String snooze15Text = context.getString(R.string.moment_popup_snooze1);
            actions.add(new NotificationCompat.Action(0, snooze15Text, actionPendingIntent15));

            String snooze1HourText = context.getString(R.string.moment_popup_snooze3);
            actions.add(new NotificationCompat.Action(0, snooze1HourText, actionPendingIntent60));

            String markAsDoneText = context.getString(R.string.task_mark_as_done);
            actions.add(new NotificationCompat.Action(0, markAsDoneText, actionPendingIntentMarkAsDone));
            // Create a circle shape
            GradientDrawable drawable = (GradientDrawable) context.getDrawable(R.drawable.circle_background);
            // A color of 0 or white falls back to colorPrimary; the accent color at builder.setColor
            // applies the same rule and should stay in sync.
            drawable.setColor(note.getColor() != 0 && note.getColor() != Color.WHITE ? note.getColor() : context.getColor(R.color.colorPrimary)); // Set the desired color
            // The circle is a fixed 20 by 20 pixels, not scaled by screen density, and the
            // drawable is stretched to the whole bitmap before drawing.
            int circleSize = 20; // Size in pixels
            Bitmap circleBitmap = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed); // Your custom layout
            remoteViews.setTextViewText(R.id.notification_task_title, contentText);
            remoteViews.setImageViewBitmap(R.id.task_color, circleBitmap);

            // From API 26 a notification only shows on an existing channel, so the reminder
            // channel is created before posting. Creating a channel that already exists leaves it
            // in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(AndroidApiCompat2.createReminderChannel());
            }
            String timeText = getReadableFormattedTime(note.getReminder());
            String mTitle = note.getTitle();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminder_notifications");
            // A reminder at 9:30 AM with title "Milk" gives "9:30 AM | Milk". A null or empty
            // title gives just "9:30 AM".
            builder.setContentTitle(timeText + ((mTitle != null && !mTitle.isEmpty()) ? " | " + mTitle : ""));
            builder.setContentText(note.getBody().getPreview());
            builder.setSmallIcon(R.drawable.ic_done_white);
            builder.setGroup("Tasks");
            // Uses the same fallback as the circle, so a note color of 0 or white becomes
            // colorPrimary. setColorized asks the system to use this color as the background where
            // the system allows it.
            builder.setColor(note.getColor() != 0 && note.getColor() != Color.WHITE ? note.getColor() : context.getColor(R.color.colorPrimary));
            builder.setColorized(true);
            builder.setContentIntent(pendingIntent);
            snooze15Text = context.getString(R.string.moment_popup_snooze1);
            builder.addAction(new NotificationCompat.Action(0, snooze15Text, actionPendingIntent15));
            snooze1HourText = context.getString(R.string.moment_popup_snooze3);
            builder.addAction(new NotificationCompat.Action(0, snooze1HourText, actionPendingIntent60));
            markAsDoneText = context.getString(R.string.task_mark_as_done);
            builder.addAction(new NotificationCompat.Action(0, markAsDoneText, actionPendingIntentMarkAsDone));

            builder.setCustomContentView(remoteViews);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Auto-cancel removes the notification once the user taps its content.
            builder.setAutoCancel(true);
            Notification notification2 = builder.build();
            context.getColor(R.color.colorPrimary);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The note ID's hash is also the notification ID, so a later reminder for the same
            // note replaces this notification instead of adding another.
            notificationManager.notify(noteId.hashCode(), notification2);
            // A non-zero repeat type marks a repeating reminder. Its next occurrence is scheduled
            // only after this one is posted, and then the widget is refreshed.
            if (note.getReminderRepeatType() != 0) {
                ReminderManager.setNextRepeatedReminder(note, notesStorage);
                MainActivity.updateWidget(context);
            }
            Log.d("AlarmReceiver", "Reminder :: " + noteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the broadcasts sent by a reminder notification's action buttons: three snooze lengths
 * and marking the task done. Both paths first dismiss the notification, whose id is the hash code
 * of the note id carried in the NOTE_ID extra. They then look the note up and stop quietly if it
 * is gone. Snoozing reschedules through ReminderManager as a snooze alarm, while marking done
 * saves the note through the note manager chosen by the user's subscription and refreshes the
 * widget.
 */
package com.valrarix.notepad.alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.UserAction;

public class SnoozeReceiver extends BroadcastReceiver {

    public static final String ACTION_SNOOZE_15_MIN = "ACTION_SNOOZE_15_MIN";
    public static final String ACTION_SNOOZE_1_HOUR = "ACTION_SNOOZE_1_HOUR";
    public static final String ACTION_SNOOZE_1_DAY = "ACTION_SNOOZE_1_DAY";
    public static final String ACTION_MARK_AS_DONE = "ACTION_MARK_AS_DONE";

    private void snoozeReminder(Context context, Intent intent, long minutes) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String noteId = intent.getExtras().getString("NOTE_ID");

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noteId.hashCode());

        NotesStorage notesStorage = NotesStorage.getInstance(context);
        Note note = notesStorage.getNote(noteId);

        if (note == null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noteId.hashCode());
            return;
        }

        // Now plus the given minutes: 15 adds 900,000 ms, and a day of 1,440 minutes adds
        // 86,400,000 ms.
        long reminderTime = System.currentTimeMillis() + (minutes * 60 * 1_000);

        // Only a non-repeating note (type 0) has its stored reminder moved and its done flag
        // cleared. A repeating note keeps its schedule and gets only the extra snooze alarm below.
        if (note.getReminderRepeatType() == 0) {
            note.setReminder(
                    reminderTime
            );

            note.setTaskDone(false);
            notesStorage.addOrUpdate(note);
        }

        ReminderManager.getInstance().setReminder(
                context,
                note.getId(),
                note.getTitle(),
                note.getBody().getPreview(),
                reminderTime, true);
    }

    private void markAsDone(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String noteId = intent.getExtras().getString("NOTE_ID");

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noteId.hashCode());

        UserManager userManager = UserManager.getInstance(context);
        NoteManager noteManager;
        // Premium users are served by NoteManager2 and others by FreeNoteManager; the note is read
        // and saved through the same manager.
        if (userManager.user.isSubscriptionPremium()) {
            noteManager = NoteManager2.getInstance(context);
        } else {
            noteManager = FreeNoteManager.getInstance(context);
        }

        Note note = noteManager.getActualNote(noteId);
        if (note == null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noteId.hashCode());
            return;
        }

        note.setTaskDone(true);
        noteManager.updateNoteByUser(
                new UpdateNoteRequest(noteId, note, UserAction.NOTE_EDITED)
        );

        // Update widget
        MainActivity.updateWidget(context);
    }

    /**
     * Actions other than the four constants are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_SNOOZE_15_MIN)) {
            snoozeReminder(context, intent, 15);
        } else if (intent.getAction().equals(ACTION_SNOOZE_1_HOUR)) {
            snoozeReminder(context, intent, 60);
        } else if (intent.getAction().equals(ACTION_SNOOZE_1_DAY)) {
            snoozeReminder(context, intent, 60 * 24);
        } else if (intent.getAction().equals(ACTION_MARK_AS_DONE)) {
            markAsDone(context, intent);
        }
    }
}

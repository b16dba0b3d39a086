/*
 * A WorkManager worker, enqueued every 15 minutes by ReminderSetup, that scans every note with a
 * reminder. For each repeating reminder whose time has passed, it asks ReminderManager to set the
 * next occurrence. It then posts UIDataUpdated on the default EventBus so views can refresh, and
 * reports success.
 */
package com.valrarix.notepad.alarm.reminderWorkManager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valrarix.notepad.alarm.Reminder;
import com.valrarix.notepad.alarm.ReminderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.domain.Note;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReminderWorker extends Worker {
    public ReminderWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params){
        super(context, params);
    }




    @NonNull
    @Override
    public Result doWork() {
        Log.d("ReminderWorker", "Checking and rescheduling reminders");
        checkAndRescheduleReminders();
        return Result.success();
    }

    private void checkAndRescheduleReminders() {
        NotesStorage storage = NotesStorage.getInstance(getApplicationContext());
        Map<String, Reminder> reminders = storage.getNotesWithReminder();

        for (Map.Entry<String, Reminder> entry : reminders.entrySet()) {
            Reminder reminder = entry.getValue();
            // Only reminders due now or earlier with a repeat type above 0 are advanced; future
            // reminders and repeat type 0 are left alone.
            if (reminder.getTime() <= System.currentTimeMillis() && reminder.getRepeatType() > 0) {
                Note note = storage.getNote(reminder.getNoteId());
                Log.d("ReminderWorker", "Rescheduling reminder for note: " + reminder.getTitle());
                // If the note no longer exists, the reminder is only logged and left unchanged.
                if (note != null) ReminderManager.setNextRepeatedReminder(note, storage);
            }
        }
        // Posted once after the loop, even when no reminder was advanced.
        EventBus.getDefault().post(new UIDataUpdated());
    }
}

/*
 * Restores scheduled work after the device boots. On BOOT_COMPLETED it walks every stored note
 * that has a reminder and re-registers the qualifying ones with ReminderManager. It then restarts
 * the background sync alarm at the user's configured frequency.
 */
package com.valrarix.notepad.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Status;

import java.util.Collection;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Notes_Boot_Receiver", "OnReceive");
        ReminderManager reminderManager = ReminderManager.getInstance();
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            NotesStorage notesStorage = NotesStorage.getInstance(context);
            Collection<Reminder> collection = notesStorage.getNotesWithReminder().values();
            for (Reminder reminder : collection) {
                // && binds tighter than ||, so a repeating reminder (repeat type not 0) is always
                // re-set. A one-off reminder is re-set only if its note is NORMAL and its time is
                // still in the future, so a one-off reminder that was due an hour ago is dropped.
                if (reminder.getNoteStatus() == Status.NORMAL && reminder.getTime() > System.currentTimeMillis() || reminder.getRepeatType() != 0) {
                    reminderManager.setReminder(context, reminder.getNoteId(), reminder.getTitle(), reminder.getPreview(), reminder.getTime(), false);
                }

            }

            // Re-apply the user's configured sync frequency after a reboot.
            int frequency = ReminderSetup.getSyncFrequencyMinutes(context);
            Log.d("BackgroundSync", "BootReceiver: BOOT_COMPLETED — restarting sync alarm (freq=" + frequency + " min)");
            SyncAlarmScheduler.schedule(context, frequency);
        }
    }
}

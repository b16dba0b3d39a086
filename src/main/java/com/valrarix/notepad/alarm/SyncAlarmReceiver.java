/*
 * Runs each time the sync alarm fires. It enqueues a one-off SyncWorker run under a unique name,
 * then schedules the next alarm from the stored frequency so the chain continues.
 */
package com.valrarix.notepad.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.alarm.reminderWorkManager.SyncWorker;

/**
 * Fired by the one-shot sync alarm of SyncAlarmScheduler: runs the Drive sync in SyncWorker and
 * arms the next alarm.
 */
public class SyncAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BackgroundSync", "SyncAlarmReceiver: sync alarm fired");
        // KEEP leaves any run already queued or running under that name alone, so alarms firing
        // close together never start two syncs.
        WorkManager.getInstance(context).enqueueUniqueWork(ReminderSetup.SYNC_WORK_NAME, ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(SyncWorker.class).build());
        // The next alarm is scheduled whether or not new work was enqueued.
        SyncAlarmScheduler.schedule(context, ReminderSetup.getSyncFrequencyMinutes(context));
    }
}

/*
 * Runs a Drive sync synchronously on the worker's background thread, so the work counts as
 * finished only after syncBlocking returns.
 */
package com.valrarix.notepad.alarm.reminderWorkManager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valrarix.notepad.driveSync.DriveSyncTrigger;


// Worker that runs a blocking Drive sync.
public class SyncWorker extends Worker {

    public SyncWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("BackgroundSync", "SyncWorker.doWork(): invoked by WorkManager");

        // Synchronous sync inside this call.
        DriveSyncTrigger.syncBlocking(getApplicationContext(), 540000L);

        Log.d("BackgroundSync", "SyncWorker.doWork(): finished");
        // Reported as success whatever the sync did, since syncBlocking's outcome is not checked.
        return Result.success();
    }
}

/*
 * After starting sync it polls the static GoogleDriveService.isSynchronizing flag every 500 ms, so
 * the calling thread blocks for at most about timeoutMs plus one poll.
 */
package com.valrarix.notepad.driveSync;

import android.content.Context;
import android.util.Log;

/**
 * Runs a Drive sync for a background job: starts GoogleDriveService.sync and waits until the pass
 * is over or the time is up. Without a signed-in Drive account it does nothing.
 */
public final class DriveSyncTrigger {

    private static final String TAG = "BackgroundSync";
    private static final long POLL_MS = 500L;

    private DriveSyncTrigger() {
    }

    public static void syncBlocking(Context context, long timeoutMs) {
        GoogleDriveService service = GoogleDriveService.getInstance(context);
        if (service == null) {
            Log.d(TAG, "No Drive account with the app data scope, nothing to sync");
            return;
        }
        service.sync(context);
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (GoogleDriveService.isSynchronizing && System.currentTimeMillis() < deadline) {
                Thread.sleep(POLL_MS);
            }
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the calling job can still see that it was
            // interrupted after the wait ends early.
            Thread.currentThread().interrupt();
        }
        // Reaching the deadline only ends the wait and logs; the sync itself is not stopped.
        if (GoogleDriveService.isSynchronizing) {
            Log.d(TAG, "Sync still running after " + timeoutMs + " ms, stop waiting");
        }
    }
}

/*
 * Runnable that stores one queued quick note on whichever thread runs it. The action code chooses
 * between a silent store and a store that also shows a saved or not-saved toast.
 */
package com.valrarix.notepad.widget.quickNote;

import android.content.Context;

public final class QueuedStoreTask implements Runnable {
    // 0 stores a queued note silently; any other value also shows the result.
    public final int action;

    public final Context context;

    public final QuickNoteStore.Queued queued;

    public QueuedStoreTask(Context context, QuickNoteStore.Queued queued, int action) {
        this.action = action;
        this.context = context;
        this.queued = queued;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                QuickNoteStore.storeAndNotify(context, queued);
                return;
            case 0:
                QuickNoteStore.storeQueued(context, queued);
        }
    }
}

/*
 * Forwards a completed Task to one of two Database handlers, passing along the stored listener and
 * update request; kind picks the handler.
 */
package unnamed;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.OnTransactionResultListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NoteUpdateCallback implements OnCompleteListener {
    public final int kind;
    public final OnTransactionResultListener listener;
    public final UpdateNoteRequest request;

    public NoteUpdateCallback(OnTransactionResultListener onTransactionResultListener, UpdateNoteRequest updateNoteRequest, int i) {
        this.kind = i;
        this.listener = onTransactionResultListener;
        this.request = updateNoteRequest;
    }

    @Override
    public final void onComplete(Task task) {
        // Only 0 reaches the new-note handler; any other kind, negatives included, goes to the
        // run-transaction handler.
        switch (kind) {
            case 0:
                Database.onNewNoteTransactionComplete(listener, request, task);
                return;
            default:
                Database.onRunTransactionComplete(listener, request, task);
        }
    }

}

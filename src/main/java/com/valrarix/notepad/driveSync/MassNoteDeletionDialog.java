/*
 * Builds and shows a two-button dialog whose message includes the event's note count and percent.
 * The positive button logs an event and either has the Drive service carry on with the deletion
 * or, when there is no service, records the approval in MassNoteDeletionGuard. The negative button
 * records a refusal. Both buttons then report to the caller through OnClosed, which must not be
 * null.
 */
package com.valrarix.notepad.driveSync;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.service.event.MassNoteDeletionAskEvent;
import com.valrarix.notepad.utils.Tools;

/**
 * Asks whether the notes deleted on other devices may go from this one too. Yes runs the sync
 * again with the approval, No keeps them for this launch.
 */
public final class MassNoteDeletionDialog {

    public interface OnClosed {
        void onClosed(boolean approved);
    }

    private MassNoteDeletionDialog() {
    }

    public static AlertDialog show(Activity activity, MassNoteDeletionAskEvent event, OnClosed onClosed) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.mass_note_deletion_title)
                .setMessage(activity.getString(R.string.mass_note_deletion_message, event.getNoteCount(), event.getPercent()))
                .setCancelable(false)
                .setPositiveButton(R.string.mass_note_deletion_delete, (d, which) -> {
                    Tools.logEvent("sync_mass_deletion_approved");
                    GoogleDriveService service = GoogleDriveService.getInstance(activity);
                    if (service != null) {
                        service.proceedWithMassNoteDeletion(activity);
                    } else {
                        // With no service the approval stays in the guard until a later sync pass
                        // consumes it.
                        MassNoteDeletionGuard.approve();
                    }
                    onClosed.onClosed(true);
                })
                .setNegativeButton(R.string.mass_note_deletion_keep, (d, which) -> {
                    Tools.logEvent("sync_mass_deletion_declined");
                    MassNoteDeletionGuard.decline();
                    onClosed.onClosed(false);
                })
                .create();
        dialog.show();
        // Returned so the caller can dismiss it, for example when its activity goes away.
        return dialog;
    }
}

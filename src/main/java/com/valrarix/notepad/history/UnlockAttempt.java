/*
 * Tracks one unlock prompt for either a note or a folder and writes its outcome to the shared
 * ActionHistory. The two of() factories set exactly one of note and folder. wrongPassword and
 * biometricFailed each record a failure, opened records nothing, and promptClosed records a
 * cancellation only when no other outcome was reported first.
 */
package com.valrarix.notepad.history;

import android.content.Context;

import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;

public final class UnlockAttempt {

    private final ActionHistory history;
    private final Note note;
    private final Folder folder;
    /**
     * Set by every outcome method; it is what lets promptClosed tell a dismissed prompt from one
     * that already ended.
     */
    private boolean settled;

    private UnlockAttempt(Context ctx, Note note, Folder folder) {
        this.history = ActionHistory.getInstance(ctx);
        this.note = note;
        this.folder = folder;
    }

    public static UnlockAttempt of(Context ctx, Note note) {
        return new UnlockAttempt(ctx, note, null);
    }

    public static UnlockAttempt of(Context ctx, Folder folder) {
        return new UnlockAttempt(ctx, null, folder);
    }

    public void wrongPassword() {
        settled = true;
        record(HistoryEntry.Action.NOTE_WRONG_PASSWORD, HistoryEntry.Action.FOLDER_WRONG_PASSWORD);
    }

    public void biometricFailed() {
        settled = true;
        record(HistoryEntry.Action.NOTE_BIOMETRIC_FAILED, HistoryEntry.Action.FOLDER_BIOMETRIC_FAILED);
    }

    public void opened() {
        settled = true;
    }

    public void promptClosed() {
        if (settled) return;
        settled = true;
        record(HistoryEntry.Action.NOTE_OPEN_CANCELLED, HistoryEntry.Action.FOLDER_OPEN_CANCELLED);
    }

    /**
     * Uses the note action when a note was given, otherwise the folder action, so each outcome
     * method passes both variants.
     */
    private void record(HistoryEntry.Action noteAction, HistoryEntry.Action folderAction) {
        if (note != null) history.noteAttempt(noteAction, note);
        else history.folderAttempt(folderAction, folder);
    }
}

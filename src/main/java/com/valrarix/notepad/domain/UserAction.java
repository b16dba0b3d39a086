/*
 * Renaming a constant changes the reason text written to notes.
 */
package com.valrarix.notepad.domain;

// The action an UpdateNoteRequest carries; name() is also written to Note.reason.
public enum UserAction {
    ADDED_NEW_NOTE, NOTE_EDITED, NOTE_PINNED, DELETE_NOTE, RESTORE_NOTE, RESTORE_UNDO_NOTE, TERMINATE_NOTE,
    JUST_PUSH_QUEUE, SET_ATTACHMENT_ONLINE, DELETED_STORAGE_FILE, REMINDER_AUTO_RESCHEDULE
}

/*
 * Immutable record holding a note id string and a long edited time.
 */
package com.valrarix.notepad.event;

public final record UndoDeleteNoteEvent(String noteId, long editedTime) {
}

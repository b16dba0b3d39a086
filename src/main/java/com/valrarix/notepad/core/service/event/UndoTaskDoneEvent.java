/*
 * Value event naming one note by id; equality and hashing use only that id.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Objects;


public final class UndoTaskDoneEvent {
    private final String noteId;

    public UndoTaskDoneEvent(String noteId) {
        this.noteId = noteId;
    }

    @Override
    public final boolean equals(Object o) {
        // Rejects null and every other type, so equals(null) is false; being final, the class
        // keeps equality symmetric.
        if (!(o instanceof UndoTaskDoneEvent)) {
            return false;
        }

        UndoTaskDoneEvent other = (UndoTaskDoneEvent) o;
        return Objects.equals(noteId, other.noteId);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(noteId);
    }

    @Override
    public final String toString() {
        return "UndoTaskDoneEvent[noteId=" + noteId + "]";
    }

    public String noteId() { return noteId; }
}

/*
 * Value event naming one note by id; equals, hashCode and toString depend only on that id.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Objects;


public final class SkipRepeatedReminderEvent {
    private final String noteId;

    public SkipRepeatedReminderEvent(String noteId) {
        this.noteId = noteId;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof SkipRepeatedReminderEvent)) {
            return false;
        }

        SkipRepeatedReminderEvent other = (SkipRepeatedReminderEvent) o;
        return Objects.equals(noteId, other.noteId);
    }

    @Override
    public final int hashCode() {
        // A null noteId hashes to 0, and equals treats two null ids as equal through
        // Objects.equals.
        return Objects.hashCode(noteId);
    }

    @Override
    public final String toString() {
        return "SkipRepeatedReminderEvent[noteId=" + noteId + "]";
    }

    public String noteId() { return noteId; }
}

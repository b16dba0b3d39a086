/*
 * Value event naming one note by id; equality and hashing depend only on that id, so two instances
 * for the same note are equal.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Objects;


public final class ModifyReminderEventMarkAsDone {
    private final String noteId;

    public ModifyReminderEventMarkAsDone(String noteId) {
        this.noteId = noteId;
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; the class is final, so no
        // subclass can make equality asymmetric.
        if (!(o instanceof ModifyReminderEventMarkAsDone)) {
            return false;
        }

        ModifyReminderEventMarkAsDone other = (ModifyReminderEventMarkAsDone) o;
        return Objects.equals(noteId, other.noteId);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(noteId);
    }

    @Override
    public final String toString() {
        return "ModifyReminderEventMarkAsDone[noteId=" + noteId + "]";
    }

    public String noteId() { return noteId; }
}

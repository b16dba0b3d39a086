/*
 * Value event pairing a note id with a long reminder time. equals, hashCode and toString all use
 * both fields, so two events with the same id and time are equal and hash alike.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Objects;


public final class ModifyReminderEvent {
    private final String noteId;
    private final long reminderTime;

    public ModifyReminderEvent(String noteId, long reminderTime) {
        this.noteId = noteId;
        this.reminderTime = reminderTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ModifyReminderEvent)) {
            return false;
        }

        ModifyReminderEvent other = (ModifyReminderEvent) o;
        return reminderTime == other.reminderTime
                && Objects.equals(noteId, other.noteId);
    }

    @Override
    public final int hashCode() {
        // Computes reminderTime hash times 31 plus the id hash; a null noteId adds 0, since
        // Objects.hashCode(null) is 0.
        return Long.hashCode(reminderTime) * 31 + Objects.hashCode(noteId);
    }

    @Override
    public final String toString() {
        return "ModifyReminderEvent[noteId=" + noteId
                + ", reminderTime=" + reminderTime + "]";
    }

    public String noteId() { return noteId; }

    public long reminderTime() { return reminderTime; }
}

/*
 * Event holding a list of note ids. equals and hashCode delegate to the list, so two events are
 * equal only when their lists hold the same ids in the same order.
 */
package com.valrarix.notepad.core.service.event;

import java.util.List;
import java.util.Objects;


public final class MoveTasksToTodayEvent {
    private final List<String> noteIds;

    public MoveTasksToTodayEvent(List<String> noteIds) {
        // The list is stored as given, not copied, so later changes by the caller show through
        // noteIds() and alter the hash.
        this.noteIds = noteIds;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MoveTasksToTodayEvent)) {
            return false;
        }

        MoveTasksToTodayEvent other = (MoveTasksToTodayEvent) o;
        return Objects.equals(noteIds, other.noteIds);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(noteIds);
    }

    @Override
    public final String toString() {
        return "MoveTasksToTodayEvent[noteIds=" + noteIds + "]";
    }

    public List<String> noteIds() { return noteIds; }
}

/*
 * Event whose note ids are copied into a new ArrayList at construction, so later changes to the
 * source collection do not reach it; the getter returns that internal list itself.
 */
package com.valrarix.notepad.core.service.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TerminateTrashNotesEvent {

    private final List<String> noteIds;

    public TerminateTrashNotesEvent(Collection<String> noteIds) {
        this.noteIds = new ArrayList<>(noteIds);
    }

    public List<String> getNoteIds() {
        return noteIds;
    }
}

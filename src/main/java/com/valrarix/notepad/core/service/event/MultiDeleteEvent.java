/*
 * Event carrying the ids to delete together; the set is kept as passed and is not copied.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Set;

public class MultiDeleteEvent {
    private final Set<String> idsForDelete;

    public MultiDeleteEvent(Set<String> idsForDelete) {
        this.idsForDelete = idsForDelete;
    }

    public Set<String> getIdsForDelete() {
        return idsForDelete;
    }
}

/*
 * Pairs a set of note ids with one int color; both are kept exactly as passed, so the set held
 * here is the caller's own reference.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Set;

public class NoteColorsStoredEvent {

    private final Set<String> ids;
    private final int color;

    public NoteColorsStoredEvent(Set<String> ids, int color) {
        this.ids = ids;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public Set<String> getIds() {
        return ids;
    }

}

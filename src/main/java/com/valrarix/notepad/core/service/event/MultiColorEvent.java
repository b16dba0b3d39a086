/*
 * Event applying a single color int to every id in the set; the set is held by reference.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Set;

public class MultiColorEvent {
    private final Set<String> ids;
    private final int color;

    public MultiColorEvent(Set<String> ids, int color) {
        this.ids = ids;
        this.color = color;
    }

    public Set<String> getIds() {
        return ids;
    }

    public int getColor() {
        return color;
    }
}

/*
 * Event carrying a list of note ids and an isPinIt flag; equals, hashCode and toString use both
 * fields.
 */
package com.valrarix.notepad.core.service.event;

import java.util.List;
import java.util.Objects;


public final class MultiPinEvent {
    private final List<String> ids;
    private final boolean isPinIt;

    public MultiPinEvent(List<String> ids, boolean isPinIt) {
        // The ids list is kept by reference, so caller changes after construction are visible
        // here.
        this.ids = ids;
        this.isPinIt = isPinIt;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MultiPinEvent)) {
            return false;
        }

        MultiPinEvent other = (MultiPinEvent) o;
        return isPinIt == other.isPinIt
                && Objects.equals(ids, other.ids);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false; that value times 31 is added
        // to the list hash.
        return Boolean.hashCode(isPinIt) * 31 + Objects.hashCode(ids);
    }

    @Override
    public final String toString() {
        return "MultiPinEvent[ids=" + ids
                + ", isPinIt=" + isPinIt + "]";
    }

    public List<String> ids() { return ids; }

    public boolean isPinIt() { return isPinIt; }
}

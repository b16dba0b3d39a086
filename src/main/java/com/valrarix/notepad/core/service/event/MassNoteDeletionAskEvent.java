/*
 * Event carrying a note count and a percent, both fixed in the constructor; equals is not
 * overridden, so instances compare by identity.
 */
package com.valrarix.notepad.core.service.event;

public class MassNoteDeletionAskEvent {
    private final int noteCount;
    private final int percent;

    public MassNoteDeletionAskEvent(int noteCount, int percent) {
        this.noteCount = noteCount;
        this.percent = percent;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public int getPercent() {
        return percent;
    }
}

/*
 * Event carrying the new on or off state of automatic sync.
 */
package com.valrarix.notepad.core.service.event;

public class SwitchAutoSyncEvent {
    private final boolean enabled;

    public SwitchAutoSyncEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

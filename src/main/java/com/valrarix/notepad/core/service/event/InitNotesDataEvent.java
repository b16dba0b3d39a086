/*
 * Progress event pairing a Status step with a count; what the count means for each step is up to
 * the sender.
 */
package com.valrarix.notepad.core.service.event;

public class InitNotesDataEvent {
    private final Status status;
    private final int count;

    public InitNotesDataEvent(Status status, int count) {
        this.status = status;
        this.count = count;
    }

    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public enum Status {
        ON_START, ON_ATTEMPT, ON_FINISH, ON_FAILED, ON_PACK
    }
}

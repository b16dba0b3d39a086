/*
 * Immutable progress line; the one-argument constructor delegates to the full constructor with
 * zero counts.
 */
package com.valrarix.notepad.core.service.event;

/**
 * A progress line of a Drive sync pass; processed and total are 0 when the step has no count.
 */
public class SyncingProgressEvent {
    private final String message;
    private final int processed;
    private final int total;

    public SyncingProgressEvent(String message) {
        this(message, 0, 0);
    }

    /**
     * Counts are stored unchecked, so a receiver that computes processed / total must guard
     * against a total of 0. For example, 3 of 12 gives 25%, but 3 of 0 has no share.
     */
    public SyncingProgressEvent(String message, int processed, int total) {
        this.message = message;
        this.processed = processed;
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public int getProcessed() {
        return processed;
    }

    public int getTotal() {
        return total;
    }
}

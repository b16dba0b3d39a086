package com.valrarix.notepad.scanner.sync;

// A scan sync failure and its kind; DENIED and STOPPED end the whole run.
final class ScanSyncException extends Exception {
    /**
     * Only DENIED and STOPPED are checked by endsRun; UNREADABLE is treated as LOCAL is.
     */
    public enum Kind { REMOTE, DENIED, UNREADABLE, LOCAL, STOPPED }

    final Kind kind;

    public ScanSyncException(Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public ScanSyncException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }
}

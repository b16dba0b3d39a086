package com.valrarix.notepad.scanner.sync;

/**
 * One switch and the shared tuning for scanner sync. Clearing {@link #ENABLED} turns the whole
 * feature off (no runs are scheduled).
 */
public final class ScanSyncConfig {

    /**
     * When false, request returns at once, so no run is ever queued.
     */
    public static final boolean ENABLED = true;

    /**
     * How many consecutive failures are tolerated.
     */
    static final int MAX_CONSECUTIVE_FAILURES = 3;

    /**
     * Longest a metadata request may hang before the engine gives up.
     */
    static final long METADATA_TIMEOUT_SECONDS = 60;

    /**
     * Deadline of one file transfer from outside it.
     */
    static final long TRANSFER_TIMEOUT_SECONDS = 15 * 60;

    /**
     * Drive folder holding the scans.
     */
    static final String DRIVE_FOLDER = "scanner_data";
    /**
     * MIME type of a Drive scan record.
     */
    static final String DRIVE_META_MIME = "application/x-tekanotes-scan";
    /**
     * Firestore collection names.
     */
    static final String FIRESTORE_USERS = "users";
    static final String FIRESTORE_SCANS = "scans";
    /**
     * Prefix of a scan's storage folder.
     */
    static final String STORAGE_FOLDER_PREFIX = "scan_";
    static final String TAG = "ScanSync";
    /**
     * Least time between throttled runs of one remote, without and with pending work.
     */
    static final long IDLE_RUN_INTERVAL_MS = 10 * 60 * 1000;
    static final long BUSY_RUN_INTERVAL_MS = 60 * 1000;
    /**
     * How long a refused owner is left alone on that remote: 15 minutes.
     */
    static final long DENIED_BACKOFF_MS = 15 * 60 * 1000;
    /**
     * 50 MB and 200 MB, as reported by each remote's maxFileBytes.
     */
    static final long FIREBASE_MAX_FILE_BYTES = 50L * 1024 * 1024;
    static final long DRIVE_MAX_FILE_BYTES = 200L * 1024 * 1024;
    /**
     * Days a deleted scan stays in the trash.
     */
    public static final int TRASH_RETENTION_DAYS = 30;
    static final String DRIVE_META_SUFFIX = ".scanmeta";

    private ScanSyncConfig() {
    }
}

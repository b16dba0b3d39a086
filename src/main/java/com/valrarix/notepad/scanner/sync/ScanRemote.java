package com.valrarix.notepad.scanner.sync;

import java.io.File;
import java.util.Map;

/**
 * Everything the engine needs from a remote, Drive or Firebase.
 * <p>
 * All methods are blocking.
 */
interface ScanRemote {

    /** True for the Firebase remote, false for Drive. */
    boolean isFirebase();

    /**
     * The heads of every remote scan, by id. A head that could not be read is flagged with
     * {@link RemoteScan#unreadable}.
     */
    Map<String, RemoteScan> fetchIndex() throws ScanSyncException;

    /**
     * The full record of one scan.
     */
    ScanMeta loadMeta(RemoteScan head) throws ScanSyncException;

    /**
     * Writes the record.
     *
     * @return the record as stored by the remote.
     */
    ScanMeta writeMeta(ScanMeta meta) throws ScanSyncException;

    /**
     * Removes the content of a deletion-marked scan.
     */
    void deleteContent(ScanMeta meta) throws ScanSyncException;

    /**
     * Fetches one file of a scan into the target file.
     */
    void downloadFile(String scanId, ScanMeta.FileEntry entry, File target) throws ScanSyncException;

    /**
     * Uploads one file of a scan.
     */
    String uploadFile(String scanId, ScanMeta.FileEntry entry, File source) throws ScanSyncException;

    /** Largest file this remote takes: 50 MB for Firebase, 200 MB for Drive. */
    long maxFileBytes();

    /**
     * Whether the file is already up there.
     */
    boolean hasFile(String scanId, ScanMeta.FileEntry entry, String remoteRef) throws ScanSyncException;

    /** One entry of {@link #fetchIndex}: the current head of a scan. */
    final class RemoteScan {
        /**
         * The scan id, fixed for the life of the entry.
         */
        final String id;
        boolean deleted;
        int version;
        long editedTime;
        String deviceId;
        ScanMeta meta;
        /** The head could not be read. */
        boolean unreadable;

        public RemoteScan(String id) {
            this.id = id;
        }

        /**
         * Copies only the head fields; meta and unreadable are left as they were.
         */
        public void setHead(ScanMeta head) {
            deleted = head.isDeleted();
            version = head.version;
            editedTime = head.editedTime;
            deviceId = head.lastEditorDeviceId;
        }
    }
}

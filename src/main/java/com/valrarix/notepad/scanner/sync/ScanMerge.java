package com.valrarix.notepad.scanner.sync;

/**
 * Pure conflict resolution for scans: it compares two records and builds the
 * merged one, touching neither files nor storage.
 *
 * <p>The side with the higher {@code version} takes the whole record, never
 * field by field. A version tie goes by {@code editedTime}, and a full tie by
 * device id.
 */
public final class ScanMerge {

    /** What the two sides have to do about one scan. */
    public enum Decision {
        /** The two sides carry the same stamps. */
        EQUAL,
        /** Deleted on both sides. */
        BOTH_DELETED,
        /** The remote is newer: take it. */
        TAKE_REMOTE,
        /** The local one is newer: push it. */
        PUSH_LOCAL,
        /** Deleted remotely. */
        APPLY_REMOTE_DELETE,
        /** Deleted locally, alive remotely. */
        PUSH_LOCAL_DELETE
    }

    private ScanMerge() {}

    /**
     * Which side is newer: a {@code version} comparison first, then
     * {@code editedTime}, then the device id.
     *
     * @return positive when the local one is newer, negative for the remote
     *     one, 0 only for identical stamps
     */
    public static int compare(
            int localVersion, long localEdited, String localDevice,
            int remoteVersion, long remoteEdited, String remoteDevice
    ) {
        // The version decides on its own: local version 3 beats remote version 2 whatever the edit
        // times.
        if (localVersion != remoteVersion) {
            return localVersion > remoteVersion ? 1 : -1;
        }
        if (localEdited != remoteEdited) {
            return localEdited > remoteEdited ? 1 : -1;
        }
        // A null device id compares as the empty string, so two null ids tie and give 0.
        String ld = localDevice == null ? "" : localDevice;
        String rd = remoteDevice == null ? "" : remoteDevice;
        // signum keeps the result to -1, 0 or 1.
        return Integer.signum(ld.compareTo(rd));
    }

    /**
     * The decision from the stamped values; a deletion on either side comes
     * before the stamp comparison.
     */
    public static Decision decide(
            boolean localDeleted, int localVersion, long localEdited, String localDevice,
            boolean remoteDeleted, int remoteVersion, long remoteEdited, String remoteDevice
    ) {
        // Deletion outranks the stamps. A remote deletion wins even over a local edit with a
        // higher version.
        if (localDeleted && remoteDeleted) {
            return Decision.BOTH_DELETED;
        }
        if (remoteDeleted) {
            return Decision.APPLY_REMOTE_DELETE;
        }
        if (localDeleted) {
            return Decision.PUSH_LOCAL_DELETE;
        }
        int cmp = compare(localVersion, localEdited, localDevice,
                remoteVersion, remoteEdited, remoteDevice);
        if (cmp > 0) return Decision.PUSH_LOCAL;
        if (cmp < 0) return Decision.TAKE_REMOTE;
        return Decision.EQUAL;
    }

    /** The decision for two records; see {@link #decide(boolean, int, long, String, boolean, int, long, String)}. */
    public static Decision decide(ScanMeta local, ScanMeta remote) {
        return decide(local.isDeleted(), local.version, local.editedTime, local.lastEditorDeviceId,
                remote.isDeleted(), remote.version, remote.editedTime, remote.lastEditorDeviceId);
    }

    /** Null-safe string equality. */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when both records exist and agree on the deleted state, the
     * stamps, the name and the number of files.
     */
    public static boolean sameState(ScanMeta a, ScanMeta b) {
        // A missing record never has the same state. File entries are compared by count alone.
        if (a == null || b == null) return false;
        return a.isDeleted() == b.isDeleted()
                && compare(a.version, a.editedTime, a.lastEditorDeviceId,
                b.version, b.editedTime, b.lastEditorDeviceId) == 0
                && equal(a.name, b.name)
                && a.files.size() == b.files.size();
    }

    /**
     * Merges the local record with the remote one.
     *
     * @return a copy — none of the inputs is modified
     */
    public static ScanMeta merge(ScanMeta local, ScanMeta remote) {
        if (remote == null) {
            // The record only exists locally.
            return local.copy();
        }

        ScanMeta winner = switch (decide(local, remote)) {
            // A full tie takes the remote record.
            case EQUAL, TAKE_REMOTE, APPLY_REMOTE_DELETE -> remote;
            // When both sides are deleted, the newer stamp wins, and a full tie goes to the
            // remote.
            case BOTH_DELETED -> compare(local.version, local.editedTime, local.lastEditorDeviceId,
                    remote.version, remote.editedTime, remote.lastEditorDeviceId) > 0
                    ? local : remote;
            case PUSH_LOCAL, PUSH_LOCAL_DELETE -> local;
        };

        ScanMeta result = winner.copy();

        // Keep an owner if either side has one.
        if (result.owner == null || result.owner.isEmpty()) {
            // If both owners are null or empty, the remote's value is kept.
            result.owner = (local.owner == null || local.owner.isEmpty() ? remote : local).owner;
        }

        // The files come from the remote unless it has none; for a live scan
        // the page count and size follow the files.
        ScanMeta filesSource = !remote.files.isEmpty() ? remote : local;
        // This applies only when the files come from the losing side. For example, a local win
        // with version 5 over a remote that holds files takes the remote's files, page count and
        // size.
        if (filesSource != winner) {
            result.files.clear();
            result.files.addAll(filesSource.copy().files);
            // A deleted result keeps its own page count and size.
            if (!result.isDeleted() && !filesSource.files.isEmpty()) {
                result.pageCount = filesSource.pageCount;
                result.sizeBytes = filesSource.sizeBytes;
            }
        }
        return result;
    }
}

package com.valrarix.notepad.driveSync;

/**
 * user_sync_data.json: which device wrote the data last, its format version and time.
 */
public class SnapshotSyncData {
    private String lastDeviceId;
    private int version;
    private long timestamp;

    public String getLastDeviceId() {
        return lastDeviceId;
    }

    public void setLastDeviceId(String lastDeviceId) {
        this.lastDeviceId = lastDeviceId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

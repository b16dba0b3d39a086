/*
 * Pairs a device id with its JournalEntry list. The list is stored and returned exactly as given,
 * with no copy.
 */
package com.valrarix.notepad.driveSync;

import java.util.List;

/**
 * The journal file one device keeps on Drive: its device id and its own deletions.
 */
public class DeviceJournal {
    private String deviceId;
    private List<JournalEntry> entries;

    public DeviceJournal(String deviceId, List<JournalEntry> entries) {
        this.deviceId = deviceId;
        this.entries = entries;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<JournalEntry> getEntries() {
        return entries;
    }
}

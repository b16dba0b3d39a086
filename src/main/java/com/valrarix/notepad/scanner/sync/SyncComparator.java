/*
 * Sorts sync items by one of four orders chosen by the kind given at construction; compare hands
 * each pair to a static comparison method in DriveScanRemote or ScanSyncEngine, casting both
 * objects to the type that kind expects.
 */
package com.valrarix.notepad.scanner.sync;

import com.valrarix.notepad.scanner.ScanStore;

import java.util.Comparator;

// The sort orders used by the scan sync, chosen by kind.
public final class SyncComparator implements Comparator {

    static final int SCAN = 0;
    static final int DRIVE_FILE = 1;
    static final int PAGE = 2;
    static final int FILE = 3;

    public final int kind;

    public SyncComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object one, Object two) {
        // Any kind besides SCAN, DRIVE_FILE or PAGE uses the file-entry order, so FILE is the
        // default; a mismatched element type throws ClassCastException at the cast.
        switch (kind) {
            case SCAN:
                return DriveScanRemote.compareFolderEntries(
                        (com.google.api.services.drive.model.File) one,
                        (com.google.api.services.drive.model.File) two);
            case DRIVE_FILE:
                return DriveScanRemote.compareFileEntries(
                        (DriveScanRemote.DriveFile) one, (DriveScanRemote.DriveFile) two);
            // Pages compare by pageIndex alone, so indexes 2, 0, 1 sort to 0, 1, 2.
            case PAGE:
                return ScanSyncEngine.comparePages(
                        (ScanStore.SyncPage) one, (ScanStore.SyncPage) two);
            default:
                return ScanSyncEngine.compareFileEntries(
                        (ScanMeta.FileEntry) one, (ScanMeta.FileEntry) two);
        }
    }
}

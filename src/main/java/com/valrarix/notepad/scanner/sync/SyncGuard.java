package com.valrarix.notepad.scanner.sync;

// A ScanSyncEngine guard backed by one of two ScanSync checks, chosen by kind.
public final class SyncGuard implements ScanSyncEngine.Guard {

    /**
     * Kind 0 checks ScanSync.isFirebaseUser; any other value checks ScanSync.isActiveUser.
     */
    public final int kind;
    public final String firebaseUid;

    public SyncGuard(String firebaseUid, int kind) {
        this.kind = kind;
        this.firebaseUid = firebaseUid;
    }

    @Override
    public boolean mayContinue() {
        int kind = this.kind;
        String uid = this.firebaseUid;
        switch (kind) {
            case 0:
                return ScanSync.isFirebaseUser(uid);
            default:
                return ScanSync.isActiveUser(uid);
        }
    }
}

// Stand-in for com.google.firebase.firestore.SnapshotMetadata (firebase-firestore): the local store has
// no pending writes (each write lands at once); a read from Source.CACHE is marked as from cache.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean hasPendingWrites;
    private final boolean isFromCache;

    SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SnapshotMetadata && ((SnapshotMetadata) o).hasPendingWrites == hasPendingWrites
                && ((SnapshotMetadata) o).isFromCache == isFromCache;
    }

    @Override
    public int hashCode() {
        return (hasPendingWrites ? 1 : 0) * 31 + (isFromCache ? 1 : 0);
    }
}

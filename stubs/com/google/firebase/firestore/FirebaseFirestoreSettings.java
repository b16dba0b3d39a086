// Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings (firebase-firestore).
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final boolean persistenceEnabled;
    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder b) {
        persistenceEnabled = b.persistenceEnabled;
        cacheSizeBytes = b.cacheSizeBytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseFirestoreSettings && ((FirebaseFirestoreSettings) o).persistenceEnabled == persistenceEnabled
                && ((FirebaseFirestoreSettings) o).cacheSizeBytes == cacheSizeBytes;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(persistenceEnabled) * 31 + Long.hashCode(cacheSizeBytes);
    }

    /**
     * Only persistence can be set here; the SDK builder also sets the host, SSL and the cache
     * size.
     */
    public static final class Builder {
        private boolean persistenceEnabled = true;
        private long cacheSizeBytes = 100L * 1024 * 1024;

        public Builder() {
        }

        public Builder setPersistenceEnabled(boolean value) {
            persistenceEnabled = value;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}

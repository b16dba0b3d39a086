// Stand-in for com.google.firebase.firestore.SnapshotListenOptions (firebase-firestore).
package com.google.firebase.firestore;

import java.util.concurrent.Executor;

public final class SnapshotListenOptions {
    final MetadataChanges metadataChanges;
    final ListenSource source;
    final Executor executor;

    private SnapshotListenOptions(Builder b) {
        metadataChanges = b.metadataChanges;
        source = b.source;
        executor = b.executor;
    }

    public MetadataChanges getMetadataChanges() {
        return metadataChanges;
    }

    public ListenSource getSource() {
        return source;
    }

    public static class Builder {
        private MetadataChanges metadataChanges = MetadataChanges.EXCLUDE;
        private ListenSource source = ListenSource.DEFAULT;
        private Executor executor;

        public Builder setMetadataChanges(MetadataChanges metadataChanges) {
            this.metadataChanges = metadataChanges;
            return this;
        }

        public Builder setSource(ListenSource source) {
            this.source = source;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public SnapshotListenOptions build() {
            return new SnapshotListenOptions(this);
        }
    }
}

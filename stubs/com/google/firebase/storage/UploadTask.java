// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage): copies the file into the local
// storage folder.
package com.google.firebase.storage;

import android.net.Uri;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final Uri source;
    private final byte[] bytes;
    private final StorageMetadata metadata;

    UploadTask(StorageReference ref, Uri source, byte[] bytes, StorageMetadata metadata) {
        this.ref = ref;
        this.source = source;
        this.bytes = bytes;
        this.metadata = metadata;
        run();
    }

    @Override
    TaskSnapshot transfer() throws StorageException {
        StorageMetadata stored = ref.storage.put(ref, source, bytes, metadata);
        return new TaskSnapshot(stored);
    }

    public class TaskSnapshot implements StorageTask.ProvideError {
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return metadata.getSizeBytes();
        }

        public long getTotalByteCount() {
            return metadata.getSizeBytes();
        }
    }
}

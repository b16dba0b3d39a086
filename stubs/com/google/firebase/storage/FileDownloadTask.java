// Stand-in for com.google.firebase.storage.FileDownloadTask (firebase-storage): copies the stored object
// out of the local storage folder to the destination file.
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final File destination;

    FileDownloadTask(StorageReference ref, File destination) {
        this.ref = ref;
        this.destination = destination;
        run();
    }

    @Override
    TaskSnapshot transfer() throws StorageException {
        return new TaskSnapshot(ref.storage.get(ref, destination));
    }

    public class TaskSnapshot implements StorageTask.ProvideError {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}

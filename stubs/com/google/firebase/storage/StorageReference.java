// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage): a path in the local
// storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageReference implements Comparable<StorageReference> {
    final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = normalize(path);
    }

    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            sb.append('/').append(part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) throw new IllegalArgumentException("childName cannot be null or empty");
        return new StorageReference(storage, path + "/" + pathString);
    }

    public String getPath() {
        return path;
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(this, uri, null, metadata);
    }

    public FileDownloadTask getFile(Uri destinationUri) {
        return new FileDownloadTask(this, new File(destinationUri.getPath()));
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            // Already complete when returned, with no network call; the real task completes after
            // the service answers.
            return Tasks.forResult(storage.metadata(this));
        } catch (StorageException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        try {
            storage.delete(this);
            return Tasks.forResult(null);
        } catch (StorageException e) {
            return Tasks.forException(e);
        }
    }

    public Task<ListResult> listAll() {
        try {
            return Tasks.forResult(storage.list(this));
        } catch (StorageException e) {
            return Tasks.forException(e);
        }
    }

    /** Uploads still running on this reference: the local transfers finish at once, so none. */
    public List<UploadTask> getActiveUploadTasks() {
        return new ArrayList<>();
    }

    @Override
    public int compareTo(StorageReference other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && path.equals(((StorageReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + storage.bucket() + path;
    }
}

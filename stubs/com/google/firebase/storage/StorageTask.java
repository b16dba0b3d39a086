// Stand-in for com.google.firebase.storage.StorageTask (firebase-storage): a transfer against the local
// storage folder. The transfer is done when the task is made, so progress is reported once, at the end.
package com.google.firebase.storage;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.TaskExecutors;

public abstract class StorageTask<ResultT extends StorageTask.ProvideError> extends ControllableTask<ResultT> {
    public interface ProvideError {
    }

    private ResultT snapshot;

    /** Runs the transfer and completes the task with its snapshot or error. */
    protected final void run() {
        try {
            snapshot = transfer();
            trySetResult(snapshot);
        } catch (StorageException e) {
            trySetException(e);
        }
    }

    abstract ResultT transfer() throws StorageException;

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        return addOnProgressListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public StorageTask<ResultT> addOnProgressListener(Executor executor, OnProgressListener<? super ResultT> listener) {
        addOnCompleteListener(executor, t -> {
            // Only a successful transfer reports progress, and once; the real task reports it
            // repeatedly while bytes move, failed transfers included.
            if (t.isSuccessful()) listener.onProgress(snapshot);
        });
        return this;
    }

    @Override
    public boolean cancel() {
        return trySetCanceled();
    }
}

// Stand-in for com.google.firebase.storage.CancellableTask (firebase-storage): a task that can be cancelled
// while it runs.
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskImpl;

public abstract class CancellableTask<StateT> extends TaskImpl<StateT> {
    public abstract boolean cancel();
}

// Stand-in for com.google.firebase.storage.ControllableTask (firebase-storage).
package com.google.firebase.storage;

public abstract class ControllableTask<StateT> extends CancellableTask<StateT> {
    public abstract boolean pause();

    public abstract boolean resume();

    public abstract boolean isPaused();
}

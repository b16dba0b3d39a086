// Stand-in for com.google.firebase.storage.ControllableTask (firebase-storage).
package com.google.firebase.storage;

public abstract class ControllableTask<StateT> extends CancellableTask<StateT> {
}

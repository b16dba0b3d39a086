// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore, not served): the entry
// point to the local document store (LocalStore). Operations complete at once; their tasks' listeners
// and snapshot listeners run on the main looper unless an executor is given.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final FirebaseApp app;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;
    private boolean terminated;

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseFirestore(app);
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    LocalStore store() {
        synchronized (this) {
            if (terminated) throw new IllegalStateException("The client has already been terminated");
            started = true;
        }
        return LocalStore.of(app);
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started && !this.settings.equals(settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. "
                    + "You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        String p = trim(collectionPath);
        if (p.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + p + " has " + p.split("/").length);
        }
        return new CollectionReference(this, p);
    }

    public DocumentReference document(String documentPath) {
        String p = trim(documentPath);
        if (p.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + p + " has " + p.split("/").length);
        }
        return new DocumentReference(this, p);
    }

    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        LocalStore store = store();
        // Unlike the SDK, the function runs once, on the calling thread, while the store lock is
        // held, with no retries, and the returned task is already complete.
        synchronized (store) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = updateFunction.apply(transaction);
                store.commit(transaction.writes);
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** The local store keeps no separate cache, so there is nothing left to clear. */
    public synchronized Task<Void> clearPersistence() {
        if (started && !terminated) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Persistence cannot be cleared while the firestore instance is running.",
                    FirebaseFirestoreException.Code.FAILED_PRECONDITION));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> terminate() {
        synchronized (FirebaseFirestore.class) {
            synchronized (this) {
                terminated = true;
            }
            if (instance == this) instance = null;
        }
        return Tasks.forResult(null);
    }

    /** Every write lands in the store at once, so none is ever pending. */
    public Task<Void> waitForPendingWrites() {
        store();
        return Tasks.forResult(null);
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty() || p.contains("//")) throw new IllegalArgumentException("Invalid path: " + path);
        return p;
    }
}

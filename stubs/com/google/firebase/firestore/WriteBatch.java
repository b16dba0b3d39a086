// Stand-in for com.google.firebase.firestore.WriteBatch (firebase-firestore): writes committed together to
// the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    /**
     * No method is declared here, unlike Firestore's WriteBatch.Function, whose apply(WriteBatch)
     * fills the batch.
     */
    public interface Function {
    }

    private final FirebaseFirestore firestore;
    private final List<LocalStore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    private void check() {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        check();
        writes.add(new LocalStore.Write(documentRef.getPath(), LocalStore.Kind.UPDATE, DocumentReference.updateMap(data)));
        return this;
    }

    public Task<Void> commit() {
        check();
        committed = true;
        try {
            firestore.store().commit(writes);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}

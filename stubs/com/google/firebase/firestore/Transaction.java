// Stand-in for com.google.firebase.firestore.Transaction (firebase-firestore): reads the local store and
// collects writes that FirebaseFirestore.runTransaction commits together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<LocalStore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Skips the SDK's check that throws IllegalArgumentException for a reference from another
     * Firestore instance.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new IllegalStateException("Firestore transactions require all reads to be executed before all writes.");
        }
        return documentRef.snapshot(firestore.store().get(documentRef.getPath()), false);
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(new LocalStore.Write(documentRef.getPath(), LocalStore.Kind.SET, DocumentReference.toMap(data)));
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new LocalStore.Write(documentRef.getPath(), LocalStore.Kind.UPDATE, DocumentReference.updateMap(data)));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return update(documentRef, DocumentReference.fieldsAndValues(field, value, moreFieldsAndValues));
    }
}

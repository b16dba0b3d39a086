// Stand-in for com.google.firebase.firestore.QuerySnapshot (firebase-firestore): a query's documents and
// the changes since the listener's previous snapshot.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final Query query;
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes = new ArrayList<>();
    private final SnapshotMetadata metadata;

    QuerySnapshot(Query query, List<Map.Entry<String, Map<String, Object>>> before,
                  List<Map.Entry<String, Map<String, Object>>> now, SnapshotMetadata metadata) {
        this.query = query;
        this.metadata = metadata;
        for (Map.Entry<String, Map<String, Object>> e : now) {
            documents.add(new QueryDocumentSnapshot(query.firestore, e.getKey(), e.getValue(), metadata));
        }
        List<DocumentChange.Type> types = new ArrayList<>();
        List<int[]> idx = LocalStore.diff(before, now, types);
        for (int i = 0; i < idx.size(); i++) {
            int[] pair = idx.get(i);
            Map.Entry<String, Map<String, Object>> e = pair[1] >= 0 ? now.get(pair[1]) : before.get(pair[0]);
            changes.add(new DocumentChange(new QueryDocumentSnapshot(query.firestore, e.getKey(), e.getValue(), metadata),
                    types.get(i), pair[0], pair[1]));
        }
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public List<DocumentSnapshot> getDocuments() {
        // Returns a read-only copy, whereas the SDK returns a fresh modifiable list.
        return Collections.unmodifiableList(new ArrayList<>(documents));
    }

    public List<DocumentChange> getDocumentChanges() {
        return Collections.unmodifiableList(changes);
    }

    public int size() {
        return documents.size();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : documents) out.add(d.toObject(clazz));
        return out;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(documents).iterator();
    }
}

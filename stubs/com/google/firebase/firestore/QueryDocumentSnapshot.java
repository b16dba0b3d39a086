// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore): a document of a
// query result, which always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, SnapshotMetadata metadata) {
        super(firestore, path, data, metadata);
    }

    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }

    @Override
    public <T> T toObject(Class<T> valueType) {
        return super.toObject(valueType);
    }
}

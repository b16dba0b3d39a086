// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore): a document as read
// from the local store (or its absence).
package com.google.firebase.firestore;

import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.Arrays;
import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, SnapshotMetadata metadata) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
        this.metadata = metadata;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public Map<String, Object> getData() {
        return data == null ? null : LocalStore.deepCopy(data);
    }

    public Object get(String field) {
        return data == null ? null : LocalStore.valueAt(data, Arrays.asList(field.split("\\.")));
    }

    public <T> T get(String field, Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(get(field), valueType);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentSnapshot)) return false;
        DocumentSnapshot d = (DocumentSnapshot) o;
        // Unlike the SDK, equality here ignores which FirebaseFirestore instance produced the
        // snapshot and compares only path, data and metadata.
        return path.equals(d.path) && java.util.Objects.equals(data, d.data) && metadata.equals(d.metadata);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}

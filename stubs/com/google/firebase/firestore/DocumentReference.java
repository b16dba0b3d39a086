// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore): a document path in
// the local store, with reads, writes and snapshot listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return firestore.collection(path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get(Source source) {
        try {
            // Every Source reads the local store, and only CACHE is flagged fromCache, whereas
            // Firestore's SERVER source goes to the backend.
            return Tasks.forResult(snapshot(firestore.store().get(path), source == Source.CACHE));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    DocumentSnapshot snapshot(Map<String, Object> data, boolean fromCache) {
        // hasPendingWrites is always false here.
        return new DocumentSnapshot(firestore, path, data, new SnapshotMetadata(false, fromCache));
    }

    public Task<Void> set(Object data) {
        return write(new LocalStore.Write(path, LocalStore.Kind.SET, toMap(data)));
    }

    public Task<Void> update(Map<String, Object> data) {
        return write(new LocalStore.Write(path, LocalStore.Kind.UPDATE, updateMap(data)));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(fieldsAndValues(field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        return write(new LocalStore.Write(path, LocalStore.Kind.DELETE, null));
    }

    private Task<Void> write(LocalStore.Write w) {
        try {
            firestore.store().commit(Collections.singletonList(w));
            // The task is already complete once the local commit returns, where Firestore's
            // completes only when the backend acknowledges the write.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, metadataChanges, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, MetadataChanges metadataChanges,
                                                    EventListener<DocumentSnapshot> listener) {
        // metadataChanges is ignored, and every event reports fromCache false and a null error.
        return firestore.store().watch(null, path, executor, (before, now, first) ->
                listener.onEvent(snapshot(now.isEmpty() ? null : now.get(0).getValue(), false), null));
    }

    // ---------------------------------------------------------------- helpers shared with Transaction/WriteBatch

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object plain = CustomClassMapper.convertToPlainJavaTypes(data);
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        return (Map<String, Object>) plain;
    }

    static Map<String, Object> updateMap(Map<String, Object> data) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            out.put(e.getKey(), CustomClassMapper.convertToPlainJavaTypes(e.getValue()));
        }
        return out;
    }

    static Map<String, Object> fieldsAndValues(String field, Object value, Object[] more) {
        if (more.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(field, value);
        for (int i = 0; i < more.length; i += 2) {
            Object key = more[i];
            m.put(key instanceof FieldPath ? key.toString() : (String) key, more[i + 1]);
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && path.equals(((DocumentReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}

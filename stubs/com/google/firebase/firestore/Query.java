// Stand-in for com.google.firebase.firestore.Query (firebase-firestore): where/orderBy/limit/cursor forms,
// answered by the local store, with get() and snapshot listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Filter> filters;
    final List<Order> orders;
    final long limit;
    final boolean limitToLast;
    final List<Object> startValues;
    final boolean startInclusive;
    final List<Object> endValues;
    final boolean endInclusive;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, false, null, false, null, false);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit, boolean limitToLast, List<Object> startValues, boolean startInclusive,
                  List<Object> endValues, boolean endInclusive) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.limitToLast = limitToLast;
        this.startValues = startValues;
        this.startInclusive = startInclusive;
        this.endValues = endValues;
        this.endInclusive = endInclusive;
    }

    private Query withFilter(Filter f) {
        List<Filter> fs = new ArrayList<>(filters);
        fs.add(f);
        return new Query(firestore, collectionPath, fs, orders, limit, limitToLast, startValues, startInclusive, endValues, endInclusive);
    }

    public Query whereEqualTo(String field, Object value) {
        return withFilter(Filter.equalTo(field, value));
    }

    public Query whereLessThan(String field, Object value) {
        return withFilter(Filter.lessThan(field, value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return withFilter(Filter.greaterThan(field, value));
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> os = new ArrayList<>(orders);
        os.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, os, limit, limitToLast, startValues, startInclusive, endValues, endInclusive);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, collectionPath, filters, orders, limit, false, startValues, startInclusive, endValues, endInclusive);
    }

    public Query startAfter(Object... fieldValues) {
        return new Query(firestore, collectionPath, filters, orders, limit, limitToLast, Arrays.asList(fieldValues), false, endValues, endInclusive);
    }

    /**
     * Every source, SERVER included, is answered here from the local store, and only CACHE marks
     * the result as from cache; the returned task is already complete, unlike Firestore, where a
     * SERVER read fails while offline and the task completes later.
     */
    public Task<QuerySnapshot> get(Source source) {
        try {
            List<java.util.Map.Entry<String, java.util.Map<String, Object>>> docs = firestore.store().run(this);
            return Tasks.forResult(new QuerySnapshot(this, new ArrayList<>(), docs, new SnapshotMetadata(false, source == Source.CACHE)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, MetadataChanges.EXCLUDE, listener);
    }

    /**
     * metadataChanges is ignored here, and every snapshot reports no pending writes and not from
     * cache, unlike Firestore, where INCLUDE also fires the listener on metadata-only changes.
     */
    public ListenerRegistration addSnapshotListener(Executor executor, MetadataChanges metadataChanges,
                                                    EventListener<QuerySnapshot> listener) {
        return firestore.store().watch(this, null, executor, (before, now, first) ->
                listener.onEvent(new QuerySnapshot(this, before, now, new SnapshotMetadata(false, false)), null));
    }
}

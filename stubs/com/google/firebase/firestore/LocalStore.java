// Stand-in for the Firestore backend (not to be had here): a document store (one per running app, so each
// test starts with an empty one) that keeps what is written, applies set/update/delete and the FieldValue sentinels, answers queries (where,
// orderBy, cursors, limit) and fires snapshot listeners after every commit.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

final class LocalStore {
    private static final java.util.WeakHashMap<Object, LocalStore> STORES = new java.util.WeakHashMap<>();

    /** The store of the running app's world: kept across FirebaseFirestore instances (terminate), new for a new app. */
    static synchronized LocalStore of(Object app) {
        return STORES.computeIfAbsent(app, k -> new LocalStore());
    }

    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();

    enum Kind { SET, UPDATE, DELETE }

    static final class Write {
        final String path;
        final Kind kind;
        final Map<String, Object> data;

        Write(String path, Kind kind, Map<String, Object> data) {
            this.path = path;
            this.kind = kind;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- reads

    synchronized Map<String, Object> get(String path) {
        Map<String, Object> d = docs.get(path);
        return d == null ? null : deepCopy(d);
    }

    synchronized List<Map.Entry<String, Map<String, Object>>> run(Query q) {
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        String prefix = q.collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.tailMap(prefix, true).entrySet()) {
            if (!e.getKey().startsWith(prefix)) break;
            if (e.getKey().indexOf('/', prefix.length()) >= 0) continue; // a sub-collection's document
            if (!matches(q, e.getKey(), e.getValue())) continue;
            out.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), deepCopy(e.getValue())));
        }
        out.sort(orderOf(q));
        if (q.startValues != null || q.endValues != null) {
            List<Map.Entry<String, Map<String, Object>>> kept = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : out) {
                if (q.startValues != null) {
                    int c = compareToCursor(q, e, q.startValues);
                    if (c < 0 || (c == 0 && !q.startInclusive)) continue;
                }
                if (q.endValues != null) {
                    int c = compareToCursor(q, e, q.endValues);
                    if (c > 0 || (c == 0 && !q.endInclusive)) continue;
                }
                kept.add(e);
            }
            out = kept;
        }
        if (q.limit >= 0 && out.size() > q.limit) {
            out = q.limitToLast ? new ArrayList<>(out.subList(out.size() - (int) q.limit, out.size()))
                    : new ArrayList<>(out.subList(0, (int) q.limit));
        }
        return out;
    }

    // ---------------------------------------------------------------- writes

    /** Applies the writes all together; a failed precondition leaves the store untouched. */
    synchronized void commit(List<Write> writes) throws FirebaseFirestoreException {
        TreeMap<String, Map<String, Object>> next = new TreeMap<>();
        for (Write w : writes) {
            Map<String, Object> current = next.containsKey(w.path) ? next.get(w.path)
                    : docs.containsKey(w.path) ? deepCopy(docs.get(w.path)) : null;
            Map<String, Object> result;
            switch (w.kind) {
                case DELETE:
                    result = null;
                    break;
                case SET:
                    result = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : w.data.entrySet()) {
                        applyField(result, Collections.singletonList(e.getKey()), e.getValue());
                    }
                    break;
                case UPDATE:
                default:
                    if (current == null) {
                        throw new FirebaseFirestoreException("No document to update: " + w.path,
                                FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    result = current;
                    for (Map.Entry<String, Object> e : w.data.entrySet()) {
                        applyField(result, Arrays.asList(e.getKey().split("\\.")), e.getValue());
                    }
                    break;
            }
            next.put(w.path, result);
        }
        for (Map.Entry<String, Map<String, Object>> e : next.entrySet()) {
            if (e.getValue() == null) docs.remove(e.getKey());
            else docs.put(e.getKey(), e.getValue());
        }
        for (Watch w : watches) w.check();
    }

    @SuppressWarnings("unchecked")
    private static void applyField(Map<String, Object> doc, List<String> path, Object value) {
        Map<String, Object> m = doc;
        for (int i = 0; i < path.size() - 1; i++) {
            Object sub = m.get(path.get(i));
            if (!(sub instanceof Map)) {
                if (value instanceof FieldValue.Delete) return;
                sub = new LinkedHashMap<String, Object>();
                m.put(path.get(i), sub);
            }
            m = (Map<String, Object>) sub;
        }
        String leaf = path.get(path.size() - 1);
        Object existing = m.get(leaf);
        // A delete sentinel at the top level of set() data is simply a no-op on the fresh map
        // here, while the SDK rejects FieldValue.delete() in set() without merge.
        if (value instanceof FieldValue.Delete) {
            m.remove(leaf);
        } else if (value instanceof FieldValue.ArrayUnion) {
            List<Object> list = existing instanceof List ? new ArrayList<>((List<Object>) existing) : new ArrayList<>();
            for (Object e : ((FieldValue.ArrayUnion) value).elements) {
                Object s = resolve(CustomClassMapper.convertToPlainJavaTypes(e));
                if (!containsValue(list, s)) list.add(s);
            }
            m.put(leaf, list);
        } else if (value instanceof FieldValue.ArrayRemove) {
            List<Object> list = existing instanceof List ? new ArrayList<>((List<Object>) existing) : new ArrayList<>();
            for (Object e : ((FieldValue.ArrayRemove) value).elements) {
                Object s = resolve(CustomClassMapper.convertToPlainJavaTypes(e));
                list.removeIf(x -> compareValues(x, s) == 0);
            }
            m.put(leaf, list);
        } else if (value instanceof FieldValue.Increment) {
            Number op = ((FieldValue.Increment) value).operand;
            if (existing instanceof Long && op instanceof Long) {
                m.put(leaf, (Long) existing + (Long) op);
            } else if (existing instanceof Number) {
                m.put(leaf, ((Number) existing).doubleValue() + op.doubleValue());
            } else {
                m.put(leaf, op instanceof Long ? op : op.doubleValue());
            }
        } else {
            m.put(leaf, resolve(value));
        }
    }

    /** Replaces serverTimestamp sentinels (at any depth) with the time of the write. */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object value) {
        // The client clock is written at once, while in the SDK the field holds a pending value
        // until the server sets its own time, and getData() gives null for it by default.
        if (value instanceof FieldValue.ServerTimestampValue) return Timestamp.now();
        // The SDK applies arrayUnion, arrayRemove and increment when they are nested inside a map
        // in the written data, but here reaching one nested in a map throws.
        if (value instanceof FieldValue) {
            throw new IllegalArgumentException(value.getClass().getSimpleName() + " can only be used with update() and set() with merge");
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                // A nested delete sentinel is silently dropped here, while the SDK rejects
                // FieldValue.delete() outside update() and set() with merge.
                if (e.getValue() instanceof FieldValue.Delete) continue;
                out.put(e.getKey(), resolve(e.getValue()));
            }
            return out;
        }
        // A serverTimestamp inside a list is replaced by the current time here, while the SDK
        // rejects server timestamps inside arrays.
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<Object>) value) out.add(resolve(e));
            return out;
        }
        return value;
    }

    // ---------------------------------------------------------------- query helpers

    @SuppressWarnings("unchecked")
    static Object valueAt(Map<String, Object> data, List<String> path) {
        Object v = data;
        for (String p : path) {
            if (!(v instanceof Map)) return null;
            v = ((Map<String, Object>) v).get(p);
        }
        return v;
    }

    private static Object fieldOf(String docPath, Map<String, Object> data, String field) {
        if (FieldPath.DOCUMENT_ID.equals(field)) return docPath.substring(docPath.lastIndexOf('/') + 1);
        return valueAt(data, Arrays.asList(field.split("\\.")));
    }

    private static boolean has(Map<String, Object> data, String field) {
        if (FieldPath.DOCUMENT_ID.equals(field)) return true;
        List<String> path = Arrays.asList(field.split("\\."));
        Object parent = path.size() == 1 ? data : valueAt(data, path.subList(0, path.size() - 1));
        return parent instanceof Map && ((Map<?, ?>) parent).containsKey(path.get(path.size() - 1));
    }

    private static boolean matches(Query q, String path, Map<String, Object> data) {
        for (Filter f : q.filters) if (!matches(f, path, data)) return false;
        for (Query.Order o : q.orders) if (!has(data, o.field)) return false;
        return true;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Filter f, String path, Map<String, Object> data) {
        if (f.op == Filter.Op.AND) {
            for (Filter s : f.filters) if (!matches(s, path, data)) return false;
            return true;
        }
        if (f.op == Filter.Op.OR) {
            for (Filter s : f.filters) if (matches(s, path, data)) return true;
            return false;
        }
        if (!has(data, f.field)) return false;
        Object v = fieldOf(path, data, f.field);
        Object target = normalize(f.field, f.value);
        switch (f.op) {
            case EQUAL: return sameType(v, target) && compareValues(v, target) == 0;
            case NOT_EQUAL: return v != null && !(sameType(v, target) && compareValues(v, target) == 0);
            case LESS_THAN: return sameType(v, target) && compareValues(v, target) < 0;
            case LESS_THAN_OR_EQUAL: return sameType(v, target) && compareValues(v, target) <= 0;
            case GREATER_THAN: return sameType(v, target) && compareValues(v, target) > 0;
            case GREATER_THAN_OR_EQUAL: return sameType(v, target) && compareValues(v, target) >= 0;
            case ARRAY_CONTAINS: return v instanceof List && containsValue((List<Object>) v, target);
            case ARRAY_CONTAINS_ANY:
                if (!(v instanceof List)) return false;
                for (Object t : (List<Object>) target) if (containsValue((List<Object>) v, t)) return true;
                return false;
            case IN: return containsValue((List<Object>) target, v);
            case NOT_IN: return v != null && !containsValue((List<Object>) target, v);
            default: return false;
        }
    }

    private static Object normalize(String field, Object value) {
        if (value instanceof DocumentReference && FieldPath.DOCUMENT_ID.equals(field)) {
            return ((DocumentReference) value).getId();
        }
        return CustomClassMapper.convertToPlainJavaTypes(value);
    }

    private static Comparator<Map.Entry<String, Map<String, Object>>> orderOf(Query q) {
        return (a, b) -> {
            for (Query.Order o : q.orders) {
                int c = compareValues(fieldOf(a.getKey(), a.getValue(), o.field), fieldOf(b.getKey(), b.getValue(), o.field));
                if (c != 0) return o.direction == Query.Direction.DESCENDING ? -c : c;
            }
            int c = a.getKey().compareTo(b.getKey());
            Query.Direction last = q.orders.isEmpty() ? Query.Direction.ASCENDING : q.orders.get(q.orders.size() - 1).direction;
            return last == Query.Direction.DESCENDING ? -c : c;
        };
    }

    private static int compareToCursor(Query q, Map.Entry<String, Map<String, Object>> e, List<Object> cursor) {
        for (int i = 0; i < cursor.size(); i++) {
            int c;
            if (i < q.orders.size()) {
                Query.Order o = q.orders.get(i);
                c = compareValues(fieldOf(e.getKey(), e.getValue(), o.field), normalize(o.field, cursor.get(i)));
                if (o.direction == Query.Direction.DESCENDING) c = -c;
            } else {
                String id = e.getKey().substring(e.getKey().lastIndexOf('/') + 1);
                c = id.compareTo(String.valueOf(cursor.get(i)));
                if (!q.orders.isEmpty() && q.orders.get(q.orders.size() - 1).direction == Query.Direction.DESCENDING) c = -c;
            }
            if (c != 0) return c;
        }
        return 0;
    }

    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof byte[]) return 5;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        // GeoPoints fall into this last group together with maps, while Firestore orders them
        // between references and arrays.
        return 9;
    }

    private static boolean sameType(Object a, Object b) {
        return typeOrder(a) == typeOrder(b);
    }

    private static boolean containsValue(List<Object> list, Object v) {
        for (Object x : list) if (sameType(x, v) && compareValues(x, v) == 0) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN after every other number, while Firestore orders NaN
                // before all numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return ((String) a).compareTo((String) b);
            // Bytes are ordered by the text of Arrays.toString, so [10] sorts before [9] and [-1]
            // before [1], unlike Firestore's unsigned byte-by-byte order.
            case 5: return Arrays.toString((byte[]) a).compareTo(Arrays.toString((byte[]) b));
            case 6: return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default:
                // Maps and other leftover values are ordered by their string form here, while
                // Firestore orders maps key by key.
                return Objects.equals(a, b) ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object v) {
        if (v instanceof Map) return deepCopy((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<Object>) v) out.add(copyValue(e));
            return out;
        }
        return v;
    }

    // ---------------------------------------------------------------- listeners

    interface Delivery {
        void deliver(List<Map.Entry<String, Map<String, Object>>> previous,
                     List<Map.Entry<String, Map<String, Object>>> current, boolean first);
    }

    final class Watch implements ListenerRegistration {
        private final Query query;
        private final String docPath;
        private final Executor executor;
        private final Delivery delivery;
        private List<Map.Entry<String, Map<String, Object>>> last;
        private volatile boolean active = true;

        Watch(Query query, String docPath, Executor executor, Delivery delivery) {
            this.query = query;
            this.docPath = docPath;
            this.executor = executor;
            this.delivery = delivery;
        }

        private List<Map.Entry<String, Map<String, Object>>> current() {
            if (query != null) return run(query);
            Map<String, Object> d = get(docPath);
            List<Map.Entry<String, Map<String, Object>>> l = new ArrayList<>();
            if (d != null) l.add(new java.util.AbstractMap.SimpleEntry<>(docPath, d));
            return l;
        }

        void check() {
            if (!active) return;
            List<Map.Entry<String, Map<String, Object>>> now = current();
            List<Map.Entry<String, Map<String, Object>>> before = last;
            if (before != null && before.equals(now)) return;
            last = now;
            boolean first = before == null;
            executor.execute(() -> {
                if (active) delivery.deliver(first ? new ArrayList<>() : before, now, first);
            });
        }

        @Override
        public void remove() {
            active = false;
            watches.remove(this);
        }
    }

    synchronized ListenerRegistration watch(Query query, String docPath, Executor executor, Delivery delivery) {
        Watch w = new Watch(query, docPath, executor, delivery);
        watches.add(w);
        w.check();
        return w;
    }

    /** Changes between two query results, in the order the real SDK reports them. */
    static List<int[]> diff(List<Map.Entry<String, Map<String, Object>>> before,
                            List<Map.Entry<String, Map<String, Object>>> after, List<DocumentChange.Type> types) {
        Map<String, Integer> oldIndex = new HashMap<>();
        for (int i = 0; i < before.size(); i++) oldIndex.put(before.get(i).getKey(), i);
        Map<String, Integer> newIndex = new HashMap<>();
        for (int i = 0; i < after.size(); i++) newIndex.put(after.get(i).getKey(), i);
        List<int[]> out = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            if (!newIndex.containsKey(before.get(i).getKey())) {
                out.add(new int[]{i, -1});
                types.add(DocumentChange.Type.REMOVED);
            }
        }
        for (int i = 0; i < after.size(); i++) {
            Integer o = oldIndex.get(after.get(i).getKey());
            if (o == null) {
                out.add(new int[]{-1, i});
                types.add(DocumentChange.Type.ADDED);
            } else if (!before.get(o).getValue().equals(after.get(i).getValue())) {
                out.add(new int[]{o, i});
                types.add(DocumentChange.Type.MODIFIED);
            }
        }
        return out;
    }
}

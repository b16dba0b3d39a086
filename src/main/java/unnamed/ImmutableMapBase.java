/*
 * Read-only Map base whose view methods cast this to ArrayImmutableMap and build their views over
 * its table and count. Put, putAll, remove and clear all throw UnsupportedOperationException.
 * Lookups go through the abstract get: containsKey and getOrDefault treat a null from get as
 * absence. The entry, key and value views are created on first use and then cached.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class ImmutableMapBase implements Map, Serializable {
    /**
     * The caches are transient, so they are left out of serialization and rebuilt on demand
     * afterwards.
     */
    public transient EntrySetView entries;
    public transient KeySetView keys;
    public transient InterleavedList values;

    @Override // java.util.Map
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public abstract Object get(Object obj);

    @Override // java.util.Map
    public final boolean containsKey(Object obj) {
        // A non-null result from get counts as the key being present.
        return get(obj) != null;
    }

    @Override // java.util.Map
    public final boolean containsValue(Object obj) {
        // Scans the values view, so this takes time linear in the number of entries.
        return values().contains(obj);
    }

    @Override // java.util.Map
    public final Set entrySet() {
        EntrySetView view = this.entries;
        if (view == null) {
            ArrayImmutableMap map = (ArrayImmutableMap) this;
            view = new EntrySetView(map, map.table, map.count);
            this.entries = view;
        }
        return view;
    }

    @Override // java.util.Map
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        // Equality compares entry sets, so any Map holding the same mappings is equal, whatever
        // its class.
        return entrySet().equals(((Map) obj).entrySet());
    }

    @Override // java.util.Map
    public final Object getOrDefault(Object obj, Object obj2) {
        Object obj3 = get(obj);
        return obj3 != null ? obj3 : obj2;
    }

    @Override // java.util.Map
    public final int hashCode() {
        // hashCode builds and caches the entry view the same way entrySet does.
        EntrySetView view = this.entries;
        if (view == null) {
            ArrayImmutableMap map = (ArrayImmutableMap) this;
            view = new EntrySetView(map, map.table, map.count);
            this.entries = view;
        }
        int i = 0;
        for (Object obj : view) {
            // The sum of entry hashes matches the Map contract, so maps that are equal hash alike.
            // A null element adds 0.
            i += obj != null ? obj.hashCode() : 0;
        }
        return i;
    }

    @Override // java.util.Map
    public final boolean isEmpty() {
        // Empty means the concrete map's size is zero.
        return ((ArrayImmutableMap) this).size() == 0;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView view = this.keys;
        if (view != null) {
            return view;
        }
        ArrayImmutableMap map = (ArrayImmutableMap) this;
        // The key list starts at offset 0 of the table and the values list at offset 1, both over
        // the same count.
        KeySetView created = new KeySetView(map, new InterleavedList(map.table, 0, map.count));
        this.keys = created;
        return created;
    }

    @Override // java.util.Map
    public final Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        int size = ((ArrayImmutableMap) this).count;
        if (size >= 0) {
            // Reserves 8 characters per entry, computed in long and capped at 2^30 so that a large
            // count cannot overflow int. For example, 3 entries reserve 24.
            int min = (int) Math.min(size * 8L, 1073741824L);
            StringBuilder sb = new StringBuilder(min);
            sb.append('{');
            boolean z = true;
            for (Map.Entry entry : (Iterable<Map.Entry>) (EntrySetView) entrySet()) {
                if (!z) {
                    sb.append(", ");
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
                z = false;
            }
            sb.append('}');
            return sb.toString();
        }
        // A negative count goes to Checks2.fail with a message, and null is returned only if that
        // call returns.
        Checks2.fail(StringConcat.appendNumber(size, "size cannot be negative but was: "));
        return null;
    }

    @Override // java.util.Map
    public final Collection values() {
        InterleavedList list = this.values;
        if (list == null) {
            ArrayImmutableMap map = (ArrayImmutableMap) this;
            list = new InterleavedList(map.table, 1, map.count);
            this.values = list;
        }
        return list;
    }
}

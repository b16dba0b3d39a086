/*
 * Read-only map entry that is also a node in a doubly linked chain through next and prev. It
 * carries a mutable visited flag. Keys are compared by equality and values by identity, and
 * setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class MapNodeEntry implements Map.Entry, ReadOnlyMarker {
    public final Object key;
    public MapNodeEntry next;
    public MapNodeEntry prev;
    public final EntryValue value;
    public boolean visited;

    public MapNodeEntry(EntryKey key, EntryValue value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapNodeEntry)) {
            return false;
        }
        MapNodeEntry mapNodeEntry = (MapNodeEntry) obj;
        // Keys compare by equality, values by identity.
        return EqualityUtils.areEqual(this.key, mapNodeEntry.key) && this.value == mapNodeEntry.value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Object obj = this.key;
        // The hash is the value's hash plus 31 times the key's hash, with a null key counting as
        // 0. For example, key hash 2 and value hash 5 give 67. A null value throws
        // NullPointerException here.
        return this.value.hashCode() + ((obj == null ? 0 : obj.hashCode()) * 31);
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "Entry(key=" + this.key + ", value=" + this.value + ")";
    }
}

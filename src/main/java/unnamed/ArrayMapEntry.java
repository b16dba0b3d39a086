/*
 * Presents one position of a CompactMap as a Map.Entry without copying anything. It stores only
 * the map and an index, and reads the map's interleaved keysAndValues array on every call, so it
 * reflects later writes to that slot. The key and value of entry i sit at array slots 2i and 2i+1.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ArrayMapEntry implements Map.Entry {
    public final CompactMap map;
    public final int index;

    public ArrayMapEntry(CompactMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public final Object getKey() {
        CompactMap map = this.map;
        int index = this.index;
        // Checked against the map's current size, so an index that is out of range reads as a null
        // key instead of data from a stale slot.
        if (index < 0 || index >= map.size) {
            return null;
        }
        // For example, index 3 reads slot 6, and its value is at slot 7.
        return map.keysAndValues[index << 1];
    }

    @Override
    public final Object getValue() {
        CompactMap map = this.map;
        int index = this.index;
        if (index < 0 || index >= map.size) {
            return null;
        }
        return map.keysAndValues[(index << 1) + 1];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // XOR of the key and value hashes, with null counted as 0, as the Map.Entry contract
        // requires so that equal entries from any map hash alike.
        return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object obj) {
        CompactMap map = this.map;
        int size = map.size;
        int index = this.index;
        if (index < 0 || index >= size) {
            Failures.indexOutOfBounds();
            return null;
        }
        int slot = (index << 1) + 1;
        Object previous = slot >= 0 ? map.keysAndValues[slot] : null;
        map.keysAndValues[slot] = obj;
        return previous;
    }
}

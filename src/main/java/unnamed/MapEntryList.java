/*
 * Read-only List view over an ArrayPairMap whose keysAndValues array stores pairs side by side.
 * Each entry is built on demand from the backing map, and size is read live from it.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends AbstractEntryList {
    public final ArrayPairMap backing;

    public MapEntryList(ArrayPairMap arrayPairMap) {
        super(2);
        this.backing = arrayPairMap;
    }

    @Override
    public final Object get(int index) {
        ArrayPairMap arrayPairMap = this.backing;
        // Bounded by the map's pair count, not the array length, so spare slots past the last pair
        // are never read.
        IndexChecks.checkElementIndex(index, arrayPairMap.size);
        Object[] keysAndValues = arrayPairMap.keysAndValues;
        // Pair i lives at slots 2i and 2i+1; for example, index 2 reads the key from slot 4 and
        // the value from slot 5.
        int offset = index * 2;
        Object key = keysAndValues[offset];
        // A null key or value in a live pair throws NullPointerException instead of producing an
        // entry.
        Objects.requireNonNull(key);
        Object value = keysAndValues[offset + 1];
        Objects.requireNonNull(value);
        // A new immutable entry is created on each call, so changes to the map never reach entries
        // already handed out.
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.backing.size;
    }
}

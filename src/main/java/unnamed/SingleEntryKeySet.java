/*
 * Read-only set whose size is always 1; contains asks map for a non-null value, while iteration
 * and array copying come from list.
 */
package unnamed;

import java.util.Iterator;

public final class SingleEntryKeySet extends ReadOnlySet {
    public final transient ReadOnlyMap map;
    public final transient ElementList list;

    public SingleEntryKeySet(ReadOnlyMap map, ElementList list) {
        super(6);
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is a non-null result from map.get, so a key whose lookup yields null counts
        // as absent.
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int fillArray(Object[] objArr) {
        return this.list.writeElements(objArr);
    }

    @Override
    public final int size() {
        return 1;
    }
}

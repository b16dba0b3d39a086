/*
 * Set view of an immutable map's keys that draws on two sources: membership and size come from the
 * map, while iteration order and array copies come from a separate list. Both must hold the same
 * keys, or contains and iteration disagree.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient ImmutableList asList;
    public final transient ImmutableMap map;

    public ImmutableMapKeySet(ImmutableMap immutableMap, ImmutableList immutableList) {
        super(0);
        this.map = immutableMap;
        this.asList = immutableList;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return this.asList.copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.asList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}

/*
 * Live collection view of a CompactMap's values. clear and size go straight to the map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapValuesView extends AbstractCollection {
    public final CompactMap backingMap;

    public MapValuesView(CompactMap map) {
        Objects.requireNonNull(map);
        this.backingMap = map;
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final Iterator iterator() {
        CompactMap compactMap = this.backingMap;
        Map delegate = compactMap.delegateOrNull();
        // Uses the delegate map's values iterator when one exists. Otherwise a CompactMapIterator
        // of kind 2 walks the compact storage.
        if (delegate != null) {
            return delegate.values().iterator();
        }
        return new CompactMapIterator(compactMap, 2);
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }
}

/*
 * Entry-set view of a grouped map: reads go through the view's submap, while removals and retains
 * act on the owning multimap's map and drop a key with all its values at once. Bulk operations try
 * the shared set helpers first and fall back to per-element loops when those throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntrySetView extends AbstractSetView {
    public final GroupedMapView backingMap;

    public EntrySetView(GroupedMapView backingMap) {
        this.backingMap = backingMap;
    }

    public final void clear() {
        this.backingMap.clear();
    }

    /**
     * Lookup goes to a MapEntrySet over the submap; an element that makes it throw
     * ClassCastException or NullPointerException counts as absent.
     */
    public final boolean contains(Object object) {
        Map submap = this.backingMap.submap;
        MapEntrySet entries = new MapEntrySet((BackingHashMap) submap, 0);
        try {
            return entries.contains(object);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    public final Iterator iterator() {
        return new GroupedMapIterator(this.backingMap);
    }

    /**
     * An entry is removed only if contains accepts it; its key is then dropped from the owner's
     * map and the removed value collection is cleared, so other views holding it see it empty.
     */
    public final boolean remove(Object object) {
        if (!this.contains(object)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        Objects.requireNonNull((Map.Entry) entry);
        Object key = ((Map.Entry) entry).getKey();
        BackingHashMap map = this.backingMap.owner.map;
        Objects.requireNonNull(map);
        Object removed = null;
        try {
            removed = map.remove(key);
        } catch (ClassCastException | NullPointerException e) {
        }
        Collection values = (Collection) removed;
        if (values != null) {
            values.size();
            values.clear();
        }
        return true;
    }

    public final boolean removeAll(Collection elements) {
        try {
            return SetOps.removeAllImpl(this, (Collection) Objects.requireNonNull((Collection) elements));
        } catch (UnsupportedOperationException e) {
            boolean changed = false;

            // Bitwise OR still calls remove for every element while recording any change.
            for (Object element : elements) {
                changed = changed | this.remove(element);
            }

            return changed;
        }
    }

    public final boolean retainAll(Collection collection) {
        try {
            return super.retainAll((Collection) Objects.requireNonNull((Collection) collection));
        } catch (UnsupportedOperationException e) {
            // Sizes the key set to avoid rehashing at load factor 0.75: size 2 gives 3, size 10
            // gives ceil(13.33) = 14, and sizes from 2^30 up cap at Integer.MAX_VALUE.
            int size = collection.size();
            int capacity;
            if (size < 3) {
                RangeChecks.checkNonNegative(size, "expectedSize");
                capacity = size + 1;
            } else if (size < 1073741824) {
                capacity = (int) Math.ceil((double) size / (double) 0.75F);
            } else {
                capacity = Integer.MAX_VALUE;
            }

            HashSet keys = new HashSet(capacity);

            for (Object element : collection) {
                // Only entries present in this view contribute, and only their keys are kept, so
                // every value of a retained key survives.
                if (this.contains(element) && element instanceof Map.Entry) {
                    keys.add(((Map.Entry) element).getKey());
                }
            }

            GroupedMultimap owner = this.backingMap.owner;
            Objects.requireNonNull(owner);
            BackingHashMap map = owner.map;
            return new KeySetView(owner, map).retainAll(keys);
        }
    }

    public final int size() {
        return this.backingMap.submap.size();
    }
}

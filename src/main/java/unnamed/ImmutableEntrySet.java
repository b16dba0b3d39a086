/*
 * Entry set over a flat key/value array and a LookupMap. contains checks membership through the
 * map; iterator and copyInto go through an EntryListView that is made on first use and kept in
 * cachedList.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends EntryCollectionBase {
    public final transient LookupMap map;
    public final transient Object[] entries;
    public final transient int size;

    public ImmutableEntrySet(LookupMap map, Object[] entries) {
        super(6);
        this.map = map;
        this.entries = entries;
        this.size = 1;
    }

    @Override
    public final boolean contains(Object obj) {
        if(obj instanceof Map.Entry) {
            Object k = ((Map.Entry)obj).getKey();
            Object v = ((Map.Entry)obj).getValue();
            if(v != null && v.equals(this.map.get(k))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final Iterator iterator() {
        ReadOnlyListBase list = this.cachedList;
        if(list == null) {
            list = new EntryListView(this);
            this.cachedList = list;
        }

        return list.listIterator(0);
    }

    @Override
    public final int copyInto(Object[] array) {
        ReadOnlyListBase list = this.cachedList;
        if(list == null) {
            list = new EntryListView(this);
            this.cachedList = list;
        }

        return list.copyIntoArray(array);
    }

    @Override
    public final int size() {
        return this.size;
    }
}

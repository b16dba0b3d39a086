/*
 * Entry-set view of an immutable map, backed by an entries array with a separately stored size.
 * Iteration and array copying go through the list view. Membership looks the key up in the map
 * instead of scanning the array.
 */
package unnamed;

import java.util.Map;

public final class MapEntryView extends ImmutableSetBase {
    public final transient Object[] entries;
    public final transient ImmutableMapBase map;
    public final transient int size;

    public MapEntryView(ImmutableMapBase map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override // unnamed.ImmutableSetBase
    public final int copyIntoArray(Object[] objArr) {
        return listView().copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry whose value is null never matches. This also keeps keys absent from the map
            // from matching when the lookup yields null.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.ImmutableSetBase
    public final boolean isPartialView() {
        return true;
    }

    @Override // unnamed.ImmutableSetBase
    public final ReadOnlyIterator entryIterator() {
        return listView().listIterator(0);
    }

    @Override // unnamed.ImmutableSetBase
    public final ImmutableListBase asList() {
        return new EntryList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }
}

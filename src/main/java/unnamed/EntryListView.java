/*
 * Read-only list view over an ImmutableEntrySet that builds each element as a key/value entry from
 * the set's flat array.
 */
package unnamed;

import java.util.AbstractMap;

public final class EntryListView extends ReadOnlyListBase {
    public final ImmutableEntrySet source;

    public EntryListView(ImmutableEntrySet source) {
        super(6);
        this.source = source;
    }

    @Override
    public Object get(int i) {
        ImmutableEntrySet source = this.source;
        int size = source.size;
        // i must lie in [0, size) of the source set.
        IndexChecks.checkElementIndex(i, size);
        // keys and values alternate in the backing array
        Object[] entries = source.entries;
        // Entry i reads its key from slot 2i and its value from slot 2i+1, e.g. i = 1 reads slots
        // 2 and 3; a null in either slot leads to a throw.
        Object key = entries[i + i];
        if (key != null) {
            int keyIndex = i + i;
            Object value = entries[keyIndex + 1];
            if (value != null) {
                // SimpleImmutableEntry rejects setValue, so callers cannot change the pair through
                // this view.
                return new AbstractMap.SimpleImmutableEntry(entries[keyIndex], entries[keyIndex + 1]);
            }
            throw null;
        }
        throw null;
    }

    @Override
    public int size() {
        return source.size;
    }
}

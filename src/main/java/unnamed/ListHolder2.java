/*
 * Holds an ArrayList filled at construction. It is filled either from an EntryContainer's entries
 * mapped through EntryMapper(26), or from every element of an ItemCollection.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder2 {

    public final ArrayList items;

    public ListHolder2(EntryContainer es) {
        items = new ArrayList();
        items.addAll(CollectionUtil.transform(es.entries, new EntryMapper(26)));
    }

    public ListHolder2(ItemCollection ts) {
        items = new ArrayList();
        items.addAll(ts);
    }
}

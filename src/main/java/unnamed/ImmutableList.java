/*
 * Base for read-only random-access lists: every mutator throws UnsupportedOperationException, and
 * search, comparison, hashing, copying, sub-lists and iteration are all built from the size() and
 * get(int) a subclass provides. Iterators come from listIterator(int), which hands out one shared
 * empty iterator for empty lists.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ReadOnlyCollection implements List, RandomAccess {
    /**
     * Shared iterator over the empty backing list, returned for every empty list.
     */
    public static final IndexedListIterator EMPTY_ITERATOR = new IndexedListIterator(ArrayBackedList.EMPTY, 0);

    public ImmutableList(int i) {
        super(i);
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyIntoArray(Object[] objArr) {
        // Writes get(0) to get(size - 1) into objArr from index 0 and returns the count; objArr
        // must hold at least size() slots.
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Random-access lists are compared by index; for others both sequences are walked
        // together, and they are equal only if they run out at the same step.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object element = get(i);
                Object other = list.get(i);
                if (element != other && (element == null || !element.equals(other))) {
                    return false;
                }
            }
            return true;
        }
        IndexedListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        while (listIterator.hasNext()) {
            if (!it.hasNext()) {
                return false;
            }
            Object next = listIterator.next();
            Object next2 = it.next();
            if (next != next2) {
                if (next == null || !next.equals(next2)) {
                    return false;
                }
            }
        }
        return !it.hasNext();
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // List hash: starting from 1, each element folds in as 31 * h + hash, so [a, b] gives
            // (31 + a.hashCode()) * 31 + b.hashCode().
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // Null never matches, so indexOf, lastIndexOf and contains all report null as absent.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        IndexChecks.checkRange(i, i2, size());
        int i3 = i2 - i;
        // A full range returns this list and an empty range the shared empty list; otherwise a
        // view is made, so subList(2, 5) on ten elements is a SubListView starting at 2 with
        // length 3.
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return ArrayBackedList.EMPTY;
        }
        return new SubListView(this, i, i3);
    }

    @Override
    public final IndexedListIterator listIterator(int i) {
        // The position is checked against size() before the empty case is tested.
        IndexChecks.checkPosition(i, size());
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new IndexedListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }
}

/*
 * ListIterator over a ReadOnlyListBase that moves both ways but throws on add and set. The
 * inherited position field is the index of the next element. nextIndex returns it, and previous
 * moves it back before reading.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ArrayIterator implements ListIterator {
    public final ReadOnlyListBase list;

    public ReadOnlyListIterator(ReadOnlyListBase source, int index) {
        // The parent constructor starts at 0. position is then overwritten with the requested
        // index once that index has been checked against the list size.
        super(source, 0);
        this.list = source;
        ReadOnlyListChecks checks = ReadOnlyListBase.Companion;
        int size = source.size();
        checks.getClass();
        ReadOnlyListChecks.checkPositionIndex(index, size);
        this.position = index;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.position;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            ReadOnlyListBase source = this.list;
            // Decrements first, then reads. From position 3 this returns element 2 and leaves
            // position at 2.
            int i = this.position - 1;
            this.position = i;
            return source.get(i);
        }
        // At the start of the list this goes to Preconditions.throwNoSuchElement, and null is
        // returned only if that call returns.
        Preconditions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Returns -1 at the start of the list.
        return this.position - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

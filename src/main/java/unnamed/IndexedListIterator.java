/*
 * Read-only ListIterator over a SizedList. The cursor sits between elements: next reads at the
 * cursor and then advances, while previous steps back and then reads. The size is read once in the
 * constructor, so hasNext does not see later changes to the list's size. add and set throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public int cursor;
    public final SizedList list;

    public IndexedListIterator(SizedList list, int v) {
        super(5);
        int size = list.size();
        // The start may equal size, which puts the cursor after the last element; e.g. with size
        // 3, starts 0 to 3 are accepted and 4 or -1 are rejected.
        if (v < 0 || v > size) {
            Failures.raiseIndexError(IndexMessages.outOfRange(v, size, "index"));
            throw null;
        }
        this.size = size;
        this.cursor = v;
        this.list = list;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Single point of element access for both next and previous.
     */
    public Object getElement(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if(this.hasNext()) {
            // Post-increment reads before moving, e.g. cursor 0 returns element 0 and leaves the
            // cursor at 1.
            return this.getElement(this.cursor++);
        }

        Failures.raiseNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if(this.hasPrevious()) {
            // Pre-decrement moves first, e.g. cursor 2 becomes 1 and returns element 1, the
            // element the last next call returned.
            return this.getElement(--this.cursor);
        }

        Failures.raiseNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return this.cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}

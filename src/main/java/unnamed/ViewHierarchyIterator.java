/*
 * Iterator with two modes. Mode 0 passes each element of a sequence through that sequence's
 * transform. Mode 1 walks a view tree depth-first in pre-order. In mode 1, source is a stack of
 * parent-level iterators: next returns the current view, then either descends into its children or
 * pops exhausted levels, so hasNext covers the whole rest of the tree. Both modes reject remove.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewHierarchyIterator implements Iterator, ReadOnlyMarker {
    /**
     * Iterator for the current level; mode 1 replaces it when descending into children or climbing
     * back up.
     */
    public Iterator iterator;
    public final int mode;
    public final Object source;

    /**
     * Mode 0 constructor; it iterates the mapped sequence's underlying sequence.
     */
    public ViewHierarchyIterator(MappedSequence mappedSequence) {
        this.mode = 0;
        this.source = mappedSequence;
        this.iterator = mappedSequence.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        int i = this.mode;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((MappedSequence) obj).transform.invoke(this.iterator.next());
            default:
                Object next = this.iterator.next();
                ArrayList arrayList = (ArrayList) obj;
                View view = (View) next;
                // A view that is not a ViewGroup, or a group with no children, is a leaf.
                ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                Iterator children = group != null ? new ChildIterator(group, 7) : null;
                // Example: the root level holds A, and A's children are B and C. next returns A
                // and descends to B and C. next returns B, a leaf, and C remains at that level.
                // next returns C, that level is now empty, and the root iterator is popped; it is
                // exhausted too and the stack is empty, so hasNext is false.
                if (children != null && children.hasNext()) {
                    // Descend into the children, remembering where to resume.
                    arrayList.add(this.iterator);
                    this.iterator = children;
                } else {
                    // Climb back up past exhausted levels.
                    while (!this.iterator.hasNext() && !arrayList.isEmpty()) {
                        this.iterator = (Iterator) Lists.last(arrayList);
                        MutableLists.removeLast(arrayList);
                    }
                }
                return next;
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * Mode 1 constructor: it starts with an empty stack and iterates the given top-level children.
     */
    public ViewHierarchyIterator(ChildIterator childIterator) {
        this.mode = 1;
        this.source = new ArrayList();
        this.iterator = childIterator;
    }
}

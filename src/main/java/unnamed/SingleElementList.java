/*
 * An immutable one-element list over a shared array; it reads its element at a computed position
 * and rejects a null slot.
 */
package unnamed;

import java.util.Objects;

public final class SingleElementList extends ImmutableListBase {

    public final transient int length;
    public final transient int offset;
    public final transient Object[] elements;

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        
        // Only index 0 passes the check because length is 1, so with offset 4 this reads
        // elements[4 + 0 + 0]. A null there throws NullPointerException.
        Object element = this.elements[this.offset + index + index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        int length = this.length;
        
        return length;
    }

    public SingleElementList(int offset, Object[] elements) {
        super(6);
        
        this.elements = elements;
        this.offset = offset;
        this.length = 1;
    }
}

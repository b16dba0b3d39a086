/*
 * Fixed immutable list backed by an array prefix. The list covers indices 0 up to size in the
 * array, and the base class reads it through the internal array, start and end methods. A shared
 * empty instance serves the zero-length case.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableListBase {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    /**
     * May be smaller than the array length. Only the first size slots belong to the list.
     */
    public final transient int size;

    public RegularImmutableList(int size, Object[] elements) {
        super(1);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        // Bounds are checked against size, not the array length, so slots past size cannot be
        // reached through get.
        IndexChecks.checkElementIndex(index, this.size);
        Object element = this.elements[index];
        // A null slot throws instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        Object[] source = this.elements;
        int count = this.size;
        // Copies the first size elements into the start of target and returns that count. Target
        // must hold at least size slots.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final int size() {
        return this.size;
    }
}

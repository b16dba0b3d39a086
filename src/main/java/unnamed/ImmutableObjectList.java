/*
 * Immutable list over an array in which only the first count slots belong to the list, with
 * internal-array accessors exposing that range for bulk copies.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableListBase {
    /**
     * A single shared empty instance.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int count;

    /**
     * The array is stored as given, so the caller must not change it afterwards.
     */
    public ImmutableObjectList(int n, Object[] elements) {
        super(4);
        this.elements = elements;
        this.count = n;
    }

    @Override
    public final int copyIntoArray(Object[] destination) {
        Object[] source = this.elements;
        int count = this.count;
        // Copies into the start of destination, which must hold at least count slots or arraycopy
        // throws.
        System.arraycopy(source, /* srcPos= */ 0, destination, /* destPos= */ 0, count);
        return count;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.count);
        Object entry = this.elements[index];
        // Indices are bounds-checked against count, not the array length, and a null slot in range
        // throws.
        Objects.requireNonNull(entry);
        return entry;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.count;
    }
}

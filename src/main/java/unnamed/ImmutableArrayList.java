/*
 * Fixed list backed by an array in which only the first length entries count. Callers read
 * elements through get, or read the array directly from arrayStart() up to length().
 */
package unnamed;

public final class ImmutableArrayList extends ImmutableListBase {
    public static final ImmutableArrayList EMPTY;
    public final transient Object[] elements;
    public final transient int length;

    static {
        // EMPTY is built over one shared zero-length array.
        EMPTY = new ImmutableArrayList(0, new Object[0]);
    }

    public ImmutableArrayList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyInto(Object[] target) {
        Object[] source = this.elements;
        int count = this.length;
        // target must have room for length entries, or arraycopy throws.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object[] array() {
        return this.elements;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length);
        Object element = this.elements[i];
        // getClass makes a null entry throw instead of being returned.
        element.getClass();
        return element;
    }

    @Override
    public final int length() {
        return this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }
}

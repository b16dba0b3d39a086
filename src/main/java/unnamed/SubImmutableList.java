/*
 * Read-only list view over every second slot of a shared array, starting at offset, with length
 * elements.
 */
package unnamed;

import java.util.Objects;

public final class SubImmutableList extends AbstractEntryList
{
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public SubImmutableList(final Object[] elements, final int offset, final int length) {
        super(2);
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(final int n) {
        IndexChecks.checkElementIndex(n, this.length);
        // Element n sits at offset + 2n, so offset 1 and n 2 read slot 5. A null slot throws
        // NullPointerException.
        final Object o = Objects.requireNonNull(this.elements[this.offset + n * 2]);
        return o;
    }

    @Override
    public final int size() {
        return this.length;
    }
}

/*
 * Builder whose build sets forceCopy and then passes the current backing array and size to
 * ImmutableItems.wrapArray to produce the result.
 */
package unnamed;

public final class ArrayListBuilder extends ArrayBackedBuilder {
    public ArrayListBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    public final ImmutableItemList build() {
        this.forceCopy = true;
        Object[] contents = this.contents;
        return ImmutableItems.wrapArray(this.size, contents);
    }
}

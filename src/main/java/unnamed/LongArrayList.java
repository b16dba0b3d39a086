/*
 * Abstract random-access list base that keeps its values in a primitive long array for subclasses.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class LongArrayList extends MutableListBase implements RandomAccess {
    public long[] longs;

    public abstract void addLong(long v);

    public abstract long getLong(int i);
}

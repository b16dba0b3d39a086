/*
 * A WrappedList variant whose only addition is the RandomAccess marker, which lets callers choose
 * index-based loops over it.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

final public class RandomAccessSubList extends WrappedList implements RandomAccess {

    public RandomAccessSubList(MultimapStore store, Object obj, List list, WrappedList ancestor) {
        super(store, obj, list, ancestor);
    }
}

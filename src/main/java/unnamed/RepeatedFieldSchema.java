/*
 * Manages list-valued fields read and written at raw offsets through FieldAccess, so each offset
 * must point to a List field of the container. mutableListAt ensures the field holds a list that
 * can be appended to, swapping empty, unmodifiable, view or frozen custom lists for a writable one
 * and storing it back. makeImmutable freezes the field, mergeList appends another container's list
 * at the same offset, and getList hands out a writable list with room for 10 more.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedFieldSchema extends FieldSchema {

    /**
     * Class of the wrapper that Collections.unmodifiableList returns for the empty list; lists of
     * that class are treated as unmodifiable and copied.
     */
    public static final Class EMPTY_LIST_CLASS;

    static {
        EMPTY_LIST_CLASS = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();
    }

    /**
     * capacity is the number of elements the caller expects to add, and copies are sized as
     * current size plus capacity. Example: a frozen custom list of 3 with capacity 10 becomes
     * withCapacity(13).
     */
    public static List mutableListAt(long offset, int capacity, Object container) {
        // Get current list
        List result = (List) FieldAccess.accessor.getObject(offset, container);

        // Empty list: replace it with a new list of the requested capacity
        if (result.isEmpty()) {
            // An empty list is replaced by a fresh one of exactly capacity even if it was already
            // writable, so empty lists never reach the later branches.
            boolean customList = result instanceof LazyList;
            if (customList) {
                result = new ArrayListLike(capacity);

            } else {
                customList = (result instanceof RandomAccessMarker)
                        && (result instanceof MutableList);

                if (customList) {
                    result = ((MutableList) result).withCapacity(capacity);
                } else {
                    result = new ArrayList(capacity);
                }
            }
            // Storing the replacement back makes later reads at this offset see the same list.
            FieldAccess.putObject(offset, container, result);

            // Unmodifiable list
        } else if (RepeatedFieldSchema.EMPTY_LIST_CLASS.isAssignableFrom(result.getClass())) {

            // Example: an unmodifiable list of 2 with capacity 10 becomes an ArrayList with
            // capacity 12 holding both elements.
            List result2 = new ArrayList(result.size() + capacity);
            result2.addAll(result);
            result = result2;
            FieldAccess.putObject(offset, container, result2);

            // Collection view
        } else if (result instanceof CollectionView) {
            List result3 = new ArrayListLike(result.size() + capacity);
            result3.addAll((CollectionView) result);
            result = result3;
            FieldAccess.putObject(offset, container, result3);

            // Custom list that is already mutable, or any other list
        } else if (!(result instanceof RandomAccessMarker)
                || !(result instanceof MutableList)
                || ((ImmutableFlag) result).mutable) {
            // Lists that are not custom, or custom lists still flagged mutable, are returned as
            // they are without a write back; the ImmutableFlag cast is reached only when both
            // marker types are present.
            return result;

            // Custom list that is no longer mutable
        } else {
            // A frozen custom list is copied through withCapacity rather than unfrozen in place.
            List result4 = ((MutableList) result).withCapacity(result.size() + capacity);
            FieldAccess.putObject(offset, container, result4);
            result = result4;
        }
        return result;
    }

    @Override
    public final void makeImmutable(long offset, Object container) {
        // Get list
        List list = (List) FieldAccess.accessor.getObject(offset, container);

        // Lazy list
        if (list instanceof LazyList) {
            // A lazy list is replaced by its unmodifiable view.
            List list2 = ((LazyList) list).unmodifiableView();
            FieldAccess.putObject(offset, container, list2);

        // Lists that are already unmodifiable are left as they are
        } else {
            // Lists already of the unmodifiable wrapper class are left as they are.
            boolean isModifiable = !RepeatedFieldSchema.EMPTY_LIST_CLASS.isAssignableFrom(list.getClass());

            if (isModifiable) {
                // Custom list: clear its mutable flag in place
                if ((list instanceof RandomAccessMarker)
                        && (list instanceof MutableList)) {
                    ImmutableFlag immutableFlag = (ImmutableFlag) list;
                    boolean mutable = immutableFlag.mutable;

                    if (mutable) {
                        // Custom lists are frozen by clearing the flag, keeping the same object in
                        // the field.
                        immutableFlag.mutable = false;
                    }

                } else {
                    // Any other list is wrapped, so the original list object is no longer
                    // reachable through this field.
                    List list2 = Collections.unmodifiableList(list);
                    FieldAccess.putObject(offset, container, list2);
                }
            }
        }
    }

    @Override
    public final void mergeList(long offset, Object container, Object other) {
        List otherList = (List) FieldAccess.accessor.getObject(offset, other);
        int otherSize = otherList.size();

        // Reserves room for all of the other list's elements before appending.
        List thisList = mutableListAt(offset, otherSize, container);
        int thisSize = thisList.size();

        otherSize = otherList.size();
        // Appends only when both lists are non-empty.
        if ((thisSize > 0) && (otherSize > 0)) {
            thisList.addAll(otherList);
        }

        // Keep the merged list, or take the other list when this one was empty
        if (thisSize > 0) {
            // When this list was empty, the other container's list object itself is stored.
            // Example: this [a, b] and other [c] gives [a, b, c]; this [] and other [c] makes both
            // containers share one list.
            otherList = thisList;
        }
        FieldAccess.putObject(offset, container, otherList);
    }


    @Override
    public final List getList(long offset, Object container) {
        // Ensures a writable list with room for 10 more elements.
        return mutableListAt(offset, 10, container);
    }

}

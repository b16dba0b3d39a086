/*
 * Gives one read-only Iterator over several container shapes, picking the shape once through the
 * type field and branching on it in hasNext, next and remove. Every kind shares the single
 * position cursor. Forward kinds count up from 0, and the ring buffer kind counts down from its
 * size. Primitive elements come back boxed in new wrapper objects. Only the ViewGroup kind
 * supports remove, which deletes the child returned by the last next.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

// The type selects the source: 0 indexed list, 1 object array, 2 ring buffer (walked backwards),
// 3-6 byte/int/long/short arrays, anything else the children of a ViewGroup.
public class ArrayIterator implements Iterator, IteratorContract {
    /**
     * Fixed at construction. hasNext, next and remove all switch on it, so it must agree with the
     * runtime class of source or their casts fail.
     */
    public final int type;
    /**
     * Cursor shared by every kind. For forward kinds it is the index of the next element; for the
     * ring buffer it is the count of elements still to return.
     */
    public int position;
    public final Object source;

    /**
     * Starts the cursor at the buffer's size so hasNext can count the remaining elements down to
     * 0.
     */
    public ArrayIterator(RingBuffer source) {
        this.type = 2;
        this.source = source;
        this.position = source.size;
    }

    public ArrayIterator(Object[] source) {
        this.type = 1;
        this.source = source;
    }

    /**
     * Used for the list, primitive-array and ViewGroup kinds. Position keeps its default of 0.
     */
    public ArrayIterator(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        int kind = this.type;
        Object src = this.source;
        switch (kind) {
            case 0:
                if (this.position < ((IndexedList) src).size()) {
                    return true;
                }
                return false;
            case 1:
                if (this.position < ((Object[]) src).length) {
                    return true;
                }
                return false;
            case 2:
                // Ring buffer: elements remain while the countdown is above 0.
                if (this.position > 0) {
                    return true;
                }
                return false;
            case 3:
                if (this.position < ((byte[]) src).length) {
                    return true;
                }
                return false;
            case 4:
                if (this.position < ((int[]) src).length) {
                    return true;
                }
                return false;
            case 5:
                if (this.position < ((long[]) src).length) {
                    return true;
                }
                return false;
            case 6:
                if (this.position < ((short[]) src).length) {
                    return true;
                }
                return false;
        }
        // Every kind outside 0 to 6 reads the child count afresh on each call, so children added
        // or removed during iteration move the bound.
        if (this.position < ((ViewGroup) src).getChildCount()) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        int kind = this.type;
        Object src = this.source;
        switch (kind) {
            case 0:
                // The list kind checks hasNext itself and reports exhaustion through
                // IterationErrors, leaving position unchanged.
                if (hasNext()) {
                    IndexedList indexedList = (IndexedList) src;
                    int listIndex = this.position;
                    this.position = listIndex + 1;
                    return indexedList.get(listIndex);
                }
                IterationErrors.throwNoSuchElement();
                return null;
            case 1:
                try {
                    Object[] objects = (Object[]) src;
                    // The increment happens before the array access. If the access overflows, the
                    // catch steps position back to the array length before Checks2.fail reports
                    // the exception message.
                    int arrayIndex = this.position;
                    this.position = arrayIndex + 1;
                    return objects[arrayIndex];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    Checks2.fail(e.getMessage());
                    return null;
                }
            case 2:
                RingBuffer ringBuffer = (RingBuffer) src;
                int ringIndex = this.position;
                this.position = ringIndex - 1;
                // The index is size minus the countdown. With size 3, position 3, 2, 1 reads
                // elements[0], elements[1], elements[2], so slots come out from index 0 upward
                // while position falls.
                return ringBuffer.elements[ringBuffer.size - ringIndex];
            case 3:
                int byteIndex = this.position;
                byte[] bytes = (byte[]) src;
                // Primitive kinds test the bound before advancing, so a failing call leaves
                // position unchanged and passes the offending index as the message.
                if (byteIndex < bytes.length) {
                    this.position = byteIndex + 1;
                    // Each call allocates a fresh wrapper, so two next calls over equal values
                    // return distinct objects.
                    return new ByteValue(bytes[byteIndex]);
                }
                Checks2.fail(String.valueOf(byteIndex));
                return null;
            case 4:
                int intIndex = this.position;
                int[] ints = (int[]) src;
                if (intIndex < ints.length) {
                    this.position = intIndex + 1;
                    return new IntValue(ints[intIndex]);
                }
                Checks2.fail(String.valueOf(intIndex));
                return null;
            case 5:
                int longIndex = this.position;
                long[] longs = (long[]) src;
                if (longIndex < longs.length) {
                    this.position = longIndex + 1;
                    return new LongValue(longs[longIndex]);
                }
                Checks2.fail(String.valueOf(longIndex));
                return null;
            case 6:
                int shortIndex = this.position;
                short[] shorts = (short[]) src;
                if (shortIndex < shorts.length) {
                    this.position = shortIndex + 1;
                    return new ShortValue(shorts[shortIndex]);
                }
                Checks2.fail(String.valueOf(shortIndex));
                return null;
            default:
                // ViewGroup.getChildAt returns null for an out-of-range index. Position is
                // advanced before that null check, so a failing call still moves it past the end.
                View childAt = ((ViewGroup) src).getChildAt(this.position);
                this.position++;
                if (childAt != null) {
                    return childAt;
                }
                IterationErrors.throwIndexOutOfBounds();
                return null;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Every array, list and ring buffer kind is read-only and rejects removal.
        switch (this.type) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((ViewGroup) this.source).removeViewAt(--this.position);
                return;
        }
    }
}

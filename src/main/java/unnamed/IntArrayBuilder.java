/*
 * Growable int buffer where size counts the used slots and toArray copies only those.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends IntBuilderBase {
    public int[] data;
    public int size;

    @Override
    public final Object toArray() {
        return Arrays.copyOf(data, size);
    }

    @Override
    public final void ensureCapacity(int newCapacity) {
        var d = data;
        // Doubles the length, or jumps straight to the request if that is larger: length 4 asked
        // for 5 gives 8, and asked for 10 gives 10.
        if (d.length < newCapacity) {
            var d2 = d.length * 2;
            if (newCapacity >= d2) {
                d2 = newCapacity;
            }
            data = Arrays.copyOf(d, d2);
        }
    }

    @Override
    public final int size() {
        return size;
    }
}

/*
 * Splits index + 1 into its highest power-of-two exponent and the bits below it, and iterates
 * through a MixedIterator.
 */
package unnamed;

import java.util.Iterator;

public final class LevelIterable implements Iterable {
    public final int exponent;
    public final long mask;

    public LevelIterable(int index) {
        int count = index + 1;
        // For example, index 5 gives count 6, exponent 2 and mask 3 & 6 = 2.
        this.exponent = (int)Math.floor(Math.log(count) / Math.log(2.0));
        this.mask = (long)(((long)Math.pow(2.0, exponent)) - 1L) & ((long)count);
    }

    @Override
    public Iterator iterator() {
        return new MixedIterator(this);
    }
}

/*
 * Inclusive range of longs from start to end with a fixed step of 1, which Kotlin's
 * LongProgressionIterator walks. Emptiness means start greater than end, and it drives equality
 * and hashing: every empty range equals every other empty range and hashes to -1, while non-empty
 * ranges compare and hash by both bounds.
 */
package unnamed;

import kotlin.ranges.LongProgressionIterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;

public final class LongRange implements Iterable, KMappedMarker {
    public final long start;
    public final long end;
    public final long step;

    public LongRange(long start, long end) {
        this.start = start;
        long adjustedEnd;
        // aligns the last element to the step of 1
        if (start < end) {
            // With a step of 1, every remainder modulo 1 is 0, so adjustedEnd always equals end.
            // For example, 3..7 keeps an end of 7.
            long remainder = end % 1L;
            long endMod;
            if (remainder < 0L) {
                endMod = remainder + 1L;
            } else {
                endMod = remainder;
            }

            remainder = start % 1L;
            if (remainder < 0L) {
                remainder += 1L;
            }

            remainder = (endMod - remainder) % 1L;
            if (remainder < 0L) {
                remainder += 1L;
            }

            adjustedEnd = end - remainder;
        } else {
            adjustedEnd = end;
        }

        this.end = adjustedEnd;
        this.step = 1L;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two empty ranges are equal whatever their bounds, so 5..1 equals 9..0; otherwise both
        // start and end must match.
        boolean isRange = obj instanceof LongRange;
        boolean result = true;
        if (!isRange) {
            return false;
        } else if (!this.isEmpty() || !((LongRange)obj).isEmpty()) {
            LongRange other = (LongRange)obj;
            if (this.start != other.start || this.end != other.end) {
                result = false;
            }
        }

        return result;
    }

    @Override 
    public final int hashCode() {
        // Empty ranges share -1, which keeps hashCode consistent with equals. For a non-empty
        // range, each long is folded by xoring its high and low halves, then combined as
        // 31*start+end; for 1..3 that gives 31+3=34.
        if (this.isEmpty()) {
            return -1;
        } else {
            long value = this.start;
            int startHash = (int)(value ^ value >>> 32);
            value = this.end;
            return (int)(startHash * 31 + (value ^ value >>> 32));
        }
    }

    public final boolean isEmpty() {
        long start = this.start;
        long end = this.end;
        boolean nonEmpty = true;
        if (start > end) {
            nonEmpty = false;
        }

        // Xor with true negates, so the result is true exactly when start > end.
        return nonEmpty ^ true;
    }

    @Override 
    public final Iterator iterator() {
        // For an empty range, the iterator yields nothing because the step is positive.
        return new LongProgressionIterator(this.start, this.end, this.step);
    }

    @Override 
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.start);
        sb.append("..");
        sb.append(this.end);
        return sb.toString();
    }
}

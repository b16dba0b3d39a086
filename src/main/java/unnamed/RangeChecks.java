/*
 * Requires two non-null Comparables with end not ordered before start.
 */
package unnamed;

public abstract class RangeChecks {
    public static final void requireOrdered(Comparable start, Comparable end) {
        if(start == null) {
            throw null;
        }

        if(end == null) {
            throw null;
        }

        // Equal bounds pass; e.g. start 5 with end 3 throws, while start 5 with end 5 does not.
        if(end.compareTo(start) < 0) {
            throw new IllegalStateException("start: " + start + " is greater than end: " + end);
        }
    }
}

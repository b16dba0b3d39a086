/*
 * Orders a double against a long exactly, without turning the long into a double, and orders two
 * doubles with NaN below every other value.
 */
package unnamed;

public abstract class DoubleCompare {
    public static int compareDoubleToLong(double value, long other) {
        if (Double.isNaN(value)) {
            return -1;
        }
        // Values outside the long range are decided here, before the cast below would clamp them.
        if (value < -9.223372036854776E18) {
            return -1;
        }
        if (value >= 9.223372036854776E18) {
            return 1;
        }
        // Comparing the truncated value first keeps long precision; only on a tie do fractions
        // matter, so 3.5 against 3 ties at 3 and then gives 1.
        int sign = Long.compare((long) value, other);
        if (sign != 0) {
            return sign;
        }
        return compareDoubles(value, other);
    }

    public static int compareDoubles(double value, double other) {
        if (value < other) {
            return -1;
        }
        if (value > other) {
            return 1;
        }
        if (value == other) {
            return 0;
        }
        // Reached only when a NaN is present: NaN against a number gives -1, a number against NaN
        // gives 1, and two NaNs give 0.
        if (!Double.isNaN(other)) {
            return -1;
        }
        if (!Double.isNaN(value)) {
            return 1;
        }
        return 0;
    }
}

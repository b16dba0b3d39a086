/*
 * Static helpers that box primitives. The boolean helper autoboxes, which yields the shared
 * Boolean instances, while the double and int helpers allocate a new wrapper on each call.
 */
package unnamed;

public abstract class PrimitiveBoxing {
    public static final Boolean boxBoolean(boolean z) {
        return z;
    }
    public static final Double boxDouble(double v) {
        return new Double(v);
    }
    public static final Integer boxInt(int i) {
        // A new Integer is a distinct object each time, so results compare equal with equals but
        // not with ==.
        return new Integer(i);
    }

}

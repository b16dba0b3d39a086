/*
 * Supplies the current wall-clock time in milliseconds, wrapped as a Time.
 */
package unnamed;

public final class Clock {
    public static final Clock INSTANCE = new Clock();

    public static Time now() {
        return new Time(System.currentTimeMillis());
    }
}

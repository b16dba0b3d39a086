/*
 * Immutable triple of an error and two values; no field is checked for null.
 */
package unnamed;

public final class Outcome {
    public final Throwable error;
    public final Object first;
    public final Object second;

    public Outcome(Throwable error, Object first, Object second) {
        this.error = error;
        this.first = first;
        this.second = second;
    }
}

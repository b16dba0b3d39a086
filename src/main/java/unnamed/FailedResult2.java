/*
 * Result type that gives its parent Integer.MAX_VALUE and rejects a null cause with
 * NullPointerException from getClass().
 */
package unnamed;

/** Failed with a [cause]. */
public final class FailedResult2 extends IndexHolder {

    public final Throwable cause;

    public FailedResult2(Throwable cause) {
        super(Integer.MAX_VALUE);
        cause.getClass();
        this.cause = cause;
    }
}

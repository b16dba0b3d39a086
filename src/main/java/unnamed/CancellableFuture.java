/*
 * A future counts as cancelled exactly when its stored value is a CancelledState.
 */
package unnamed;

public abstract class CancellableFuture extends BaseFuture implements TrustedFuture {
    @Override
    public final boolean isCancelled() {
        return this.value instanceof CancelledState;
    }
}

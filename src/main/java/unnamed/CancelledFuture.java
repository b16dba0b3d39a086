/*
 * Future that is already cancelled when constructed; INSTANCE is null whenever
 * FutureConfig.generateCancellationCauses is set.
 */
package unnamed;

public final class CancelledFuture extends BaseFuture {
    public static final CancelledFuture INSTANCE = FutureConfig.generateCancellationCauses ? null : new CancelledFuture();

    public CancelledFuture() {
        this.cancel(false);
    }
}

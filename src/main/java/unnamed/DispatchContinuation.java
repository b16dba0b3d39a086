/*
 * Resumes a suspended call to CacheRepository.downloadFile: it stores the resumed value and
 * re-enters downloadFile with this continuation as the last argument.
 */
package unnamed;

public final class DispatchContinuation extends SuspendContinuation {
    public final CacheRepository owner;
    public Object result;
    public int label;

    public DispatchContinuation(CacheRepository owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering, so downloadFile can tell it is being
        // resumed rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.downloadFile(null, null, null, 0, 0, null, this);
    }
}

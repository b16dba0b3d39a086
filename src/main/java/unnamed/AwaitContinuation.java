/*
 * Gives a suspended continuation its cancellation cause from the job it awaits, preferring that
 * job's root failure over a generic cancellation.
 */
package unnamed;

public final class AwaitContinuation extends ContinuationHolder {

    public final ChainSource job;

    public AwaitContinuation(Continuation2 delegate, ChainSource job) {
        super(1, delegate);
        this.job = job;
    }

    @Override
    public final String nameString() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getContinuationCancellationCause(ChainSource job) {
        Object state = this.job.getState();
        if ((state instanceof FinishingState)) {
            Throwable th = ((FinishingState) state).getRootCause();
            if (th != null) {
                return th;
            }
        }
        if ((state instanceof CompletedWithCause)) {
            return ((CompletedWithCause) state).cause;
        }
        return job.getCancellationException();
    }
}

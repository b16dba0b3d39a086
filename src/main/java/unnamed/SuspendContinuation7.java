/*
 * Continuation state for PrefetchJob.execute: fields keep values across a suspension, and
 * invokeSuspend stores the resume result, marks label and re-enters execute with this object.
 */
package unnamed;

public final class SuspendContinuation7 extends SuspendContinuation {

    public Object arg0;
    public Object arg1;
    public Object arg2;
    public ErrorHolder scope;
    public AdSettingsSource job;
    public Object result;
    public int label;

    public SuspendContinuation7(PrefetchJob owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing 0x80000000 sets the top bit and keeps label's lower 31 bits unchanged.
        this.label |= 0x80000000;
        return this.owner.execute(null, this);
    }

    /**
     * The job whose execute is re-entered on resume.
     */
    public final PrefetchJob owner;
}

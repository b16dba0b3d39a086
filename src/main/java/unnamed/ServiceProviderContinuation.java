/*
 * Continuation for ServiceProvider.execute. invokeSuspend stores the resumed value, sets the top
 * bit of label, then re-enters execute with this object and returns its result.
 */
package unnamed;

public final class ServiceProviderContinuation extends SuspendContinuation
{
    public Object result;
    public int label;
    public final ServiceProvider owner;

    public ServiceProviderContinuation(final ServiceProvider owner, final SuspendContinuation suspendContinuation) {
        super(suspendContinuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}

package unnamed;

public final class ResumableContinuation extends SuspendContinuation {

    public int label;
    public final ServiceProvider owner;
    public Object result;

    public ResumableContinuation(ServiceProvider owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sets the highest bit of the label to mark a resumed call
        this.label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}

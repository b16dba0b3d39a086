/*
 * Resumes FlowCollectorAdapter.emit after a suspension, passing this continuation in place of a
 * real value.
 */
package unnamed;

public final class EmitContinuation3 extends SuspendContinuation {
    public final FlowCollectorAdapter flow;
    public Object result;
    public int label;

    public EmitContinuation3(FlowCollectorAdapter flow, Continuation2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label so emit can recognise that this is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit((Object)null, this);
    }
}

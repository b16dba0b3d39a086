/*
 * Continuation frame for SuspendingTask.run: invokeSuspend stores the resumed result, sets the
 * label's sign bit, and re-enters run with this frame.
 */
package unnamed;

public final class OperationContinuation extends BaseContinuation
{
	public Object result;
	public final SuspendingTask outer;
	public long counter;
	public int label;

	public OperationContinuation(final SuspendingTask outer, final BaseContinuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
    public final Object invokeSuspend(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.outer.run(this);
     }
}

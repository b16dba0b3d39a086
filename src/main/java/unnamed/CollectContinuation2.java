/*
 * Continuation frame that resumes a collector: invokeSuspend stores the resumed value, sets the
 * sign bit of stateBits while keeping its lower bits, and calls collector.emit again with this
 * frame.
 */
package unnamed;

public final class CollectContinuation2 extends SuspendContinuation {
    public ValueCollector savedCollector;

    public Object result;

    public int stateBits;

    public final ValueCollector collector;

    public CollectContinuation2(ValueCollector collector, Continuation2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits = Integer.MIN_VALUE | this.stateBits;
        return this.collector.emit(null, this);
    }
}

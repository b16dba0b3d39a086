/*
 * Saved state for a suspendable call into SupportFactory.executeSuspend: its fields keep that
 * call's locals and progress across suspension, and invokeSuspend resumes it.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ResumptionState extends SuspendContinuation {
    public Object result;
    public int label;
    public SupportFactory helper;
    public Request session;
    public LinkedHashMap pending;
    public String key;
    public final SupportFactory owner;

    public ResumptionState(SupportFactory connector, ContinuationRef completion) {
        super(completion);
        this.owner = connector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, before re-entering with this
        // state.
        this.label |= Integer.MIN_VALUE;
        return SupportFactory.executeSuspend(this.owner, null, this);
    }
}

/*
 * Holds continuation state for ViewSuspender.awaitFor, with fields that keep their values across
 * suspension. invokeSuspend stores the resumed value, then calls awaitFor again with a null first
 * argument and this continuation.
 */
package unnamed;

import android.view.View;

public final class SuspendContinuation2 extends Continuation3 {

    public long timestamp;
    public View view;
    public Mutex scope;
    public Object result;

    public final ViewSuspender owner;
    public int label;

    public SuspendContinuation2(ViewSuspender viewSuspender, Continuation3 continuation) {
        super(continuation);
        this.owner = viewSuspender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.awaitFor(null, this);
    }
}

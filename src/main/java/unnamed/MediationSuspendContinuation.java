/*
 * Continuation for AdRequestFactory.createRequest: invokeSuspend records the resumed result, sets
 * the sign bit of label, and calls createRequest again with this continuation and null or zero for
 * the other arguments.
 */
package unnamed;

import com.unity3d.ads.MediationInfo;

public final class MediationSuspendContinuation extends Continuation3 {
    public int label;
    public Object L$0;
    public Object L$1;
    public MediationInfo L$2;
    public int I$0;
    public long J$0;
    public Object result;
    public final AdRequestFactory this$0;

    public MediationSuspendContinuation(AdRequestFactory adRequestFactory, Continuation3 continuation) {
        super(continuation);
        this.this$0 = adRequestFactory;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createRequest(null, 0, null, null, this);
    }
}

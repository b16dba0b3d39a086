/*
 * Continuation that stores the resumed result and hands control back to the handler's load method.
 */
package unnamed;

import com.unity3d.ads.core.data.model.exception.LoadException;

public final class LoadContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final LoadHandler handler;

    public LoadContinuation(LoadHandler loadHandler, Continuation2 continuation) {
        super(continuation);
        this.handler = loadHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws LoadException {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, and then load is called again
        // with null as its first argument.
        this.label |= Integer.MIN_VALUE;
        return this.handler.load(null, this);
    }
}

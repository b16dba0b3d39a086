/*
 * Continuation object for the suspending fetch on an ad settings source, holding its locals and
 * resume label between suspensions.
 */
package unnamed;

public final class SuspendContinuation8 extends SuspendContinuation {
    public final AdSettingsSource host;
    public SessionSource frame;
    public AdSettingsSource owner;
    public Object data;
    public Object result;
    public int label;

    public SuspendContinuation8(AdSettingsSource source, SuspendContinuation completion) {
        super(completion);
        this.host = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label follows the Kotlin convention for marking a resumed call
        // before fetch is entered again with this same continuation.
        this.label |= 0x80000000;
        return AdSettingsSource.fetch(this.host, null, this);
    }
}

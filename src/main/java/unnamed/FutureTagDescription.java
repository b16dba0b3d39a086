/*
 * Describes a ValueFuture by the tag of its completer.
 */
package unnamed;

public final class FutureTagDescription extends ResolvableFutureBase {
    public final ValueFuture ref;

    public FutureTagDescription(ValueFuture ref) {
        this.ref = ref;
    }

    @Override 
    public final String describe() {
        // completerRef can yield null; in that case a fallback message is returned instead of the
        // tag.
        CallbackFuture completer = (CallbackFuture) this.ref.completerRef.get();
        if (completer == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completer.tag + "]";
    }

}

/*
 * Message wrapper that only passes its generated message to the base class.
 */
package unnamed;

public final class ForwardingWrapper extends MessageWrapper {
    public ForwardingWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}

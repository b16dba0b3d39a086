/*
 * Builder that sets one StoredMessage field per call. Each setter calls copyOnWrite before the
 * static setter writes into instance, so that order must be kept.
 */
package unnamed;

public final class MessageBuilder
        extends MessageBuilderBase
        implements BuilderContract {

    public final void setLabel(MessageLabel label) {
        copyOnWrite();
        StoredMessage.setLabel((StoredMessage) this.instance, label);
    }

    public final void setOptions(MessageOptions options) {
        copyOnWrite();
        StoredMessage.setOptions((StoredMessage) this.instance, options);
    }

    public MessageBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }
}

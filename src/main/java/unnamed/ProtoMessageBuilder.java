/*
 * Protobuf builder for ClientInfo whose one mutator stores a ClientMessage on the message being
 * built.
 */
package unnamed;

public final class ProtoMessageBuilder extends BaseMessageBuilder implements ClientInfoOrBuilder {
    public ProtoMessageBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }

    public final void setMessage(ClientMessage message) {
        // Runs first so the builder holds its own instance before that instance is changed.
        copyOnWrite();
        ClientInfo.setMessage((ClientInfo) this.instance, message);
    }
}

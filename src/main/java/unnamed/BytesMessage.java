/*
 * Message type that passes a protobuf g value straight to ProtoMessageBase.
 */
package unnamed;

public final class BytesMessage extends ProtoMessageBase implements ClientInfoOrBuilder {
    public BytesMessage(com.google.protobuf.g bytes) {
        super(bytes);
    }
}

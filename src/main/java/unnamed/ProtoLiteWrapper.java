/*
 * Wraps a protobuf g default instance by passing it unchanged to AbstractProtoWrapper.
 */
package unnamed;

public final class ProtoLiteWrapper extends AbstractProtoWrapper implements ClientInfoOrBuilder {
    public ProtoLiteWrapper(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }
}

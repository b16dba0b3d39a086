/*
 * A concrete lite message builder created around a given message instance.
 */
package unnamed;

public final class ProtoMessageWrapper extends LiteMessageBuilder implements MessageAccess {

    public ProtoMessageWrapper(com.google.protobuf.g instance) {
        super(instance);
    }
}

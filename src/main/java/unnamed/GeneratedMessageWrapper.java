/*
 * Adds no behavior of its own: the constructor forwards its single argument to ProtoBuilderBase.
 */
package unnamed;

public final class GeneratedMessageWrapper extends ProtoBuilderBase implements ProtoMessageOrBuilder {
    public  GeneratedMessageWrapper(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }

}

/*
 * A builder over the shaded Tink message type d. clone() delegates to cloneBuilder(), and
 * getDefaultInstanceForType() returns the inherited defaultInstance field.
 */
package unnamed;

public final class ProtoBuilderWrapper extends AbstractProtoBuilder implements ProtoBuilderOrBuilder {
    public ProtoBuilderWrapper(com.google.crypto.tink.shaded.protobuf.d defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public Object clone() {
        return this.cloneBuilder();
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return this.defaultInstance;
    }
}

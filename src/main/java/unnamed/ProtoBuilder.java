/*
 * A concrete builder over the shaded protobuf lite base class. clone returns copyBuilder(), and
 * the default instance is the one passed to the constructor.
 */
package unnamed;

public final class ProtoBuilder extends ShadedMessageBuilder implements ShadedMessageAccess {

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return defaultInstance;
    }

    public ProtoBuilder(com.google.crypto.tink.shaded.protobuf.d defaultInstance) {
        super(defaultInstance);
    }
}

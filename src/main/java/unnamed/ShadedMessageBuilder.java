/*
 * Builder over a message type that adds only cloning and default-instance access to
 * ShadedBuilderBase.
 */
package unnamed;

public final class ShadedMessageBuilder extends ShadedBuilderBase implements ShadedMessageOrBuilder {
    @Override
    public final Object clone() {
        // Cloning goes through cloneBuilder from the base class rather than Object.clone.
        return cloneBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        // Returns the defaultInstance field inherited from the base class.
        return defaultInstance;
    }

    public ShadedMessageBuilder(com.google.crypto.tink.shaded.protobuf.d message) {
        super(message);
    }
}

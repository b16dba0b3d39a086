package unnamed;

public interface DefaultInstanceProvider {
    /**
     * Returns the default instance for the implementing type.
     */
    com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType();
}

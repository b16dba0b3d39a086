/*
 * Holds static descriptors for the remote-key AEAD type: a RemoteAeadKey-to-AeadCipher binding, a
 * key type descriptor and a key creator.
 */
package unnamed;

public abstract class KmsAeadRegistry {
    public static final PrimitiveBinding KMS_AEAD_MANAGER = new PrimitiveBinding(RemoteAeadKey.class, AeadCipher.class, new PrimitiveFactory(3));
    public static final KeyTypeDescriptor KMS_AEAD_KEY_TYPE;

    static {
        KeyMaterialKind kind = KeyMaterialKind.REMOTE;
        // Static initializers run in textual order, so KMS_AEAD_MANAGER exists before this call
        // and KMS_AEAD_SERIALIZER is built after it.
        TinkInit.ensureInitialized();
        KMS_AEAD_KEY_TYPE = new KeyTypeDescriptor("type.googleapis.com/google.crypto.tink.KmsAeadKey", AeadCipher.class, kind);
    }

    public static final KeyCreator KMS_AEAD_SERIALIZER = new KeyCreator(5);
}

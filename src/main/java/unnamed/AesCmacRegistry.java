/*
 * Static holder built once at class load: two field adapters linking the CMAC key proto to its
 * format proto and to a map value, and a symmetric key-type entry under the AES-CMAC type URL.
 */
package unnamed;

public abstract class AesCmacRegistry {
    public static final KeyManagerFactory2 CONSTRUCTOR_HELPER = new KeyManagerFactory2();
    public static final FieldInfo keyManagerAdapter;
    public static final FieldInfo serializerAdapter;
    public static final KeyTypeEntry keyTemplate;

    static {
        keyManagerAdapter = new FieldInfo(CmacKeyProto.class, CmacKeyFormatProto.class, new WrapperFactory(11));
        serializerAdapter = new FieldInfo(CmacKeyProto.class, MapValue.class, new WrapperFactory(12));
        KeyMaterialType materialType = KeyMaterialType.SYMMETRIC;
        // Setup runs before the key-type entry is constructed; keep this order when editing the
        // block.
        KeyTypeSetup.ensureInitialized();
        keyTemplate = new KeyTypeEntry("type.googleapis.com/google.crypto.tink.AesCmacKey", MapValue.class, materialType);
    }
}

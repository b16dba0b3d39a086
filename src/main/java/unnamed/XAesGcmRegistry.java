/*
 * Builds four static Tink registration objects for the XAES-GCM key type once, at class load. A
 * key manager is tied to the key proto, a template and a format entry are registered under the
 * type URL, and a primitive entry is tied to the key-format proto; all four factories share tag 7.
 * mixHash scrambles an int hash.
 */
package unnamed;

public abstract class XAesGcmRegistry {
    public static final KeyTypeManager primitiveKeyManager;
    public static final KeyTypeRegistration aesGcmKeyManager;
    public static final PrimitiveRegistration aesGcmPrimitiveRegistry;
    public static final KeyFormatRegistration aesGcmKeyFormat;

    static {
        Class<XAesGcmKeyProto> cls = XAesGcmKeyProto.class;
        int i = 7;
        primitiveKeyManager = new KeyTypeManager(cls, new KeyManagerFactory(i));
        aesGcmKeyManager = new KeyTypeRegistration("type.googleapis.com/google.crypto.tink.XAesGcmKey", new KeyTemplateFactory(i));
        aesGcmPrimitiveRegistry = new PrimitiveRegistration(XAesGcmKeyFormatProto.class, new PrimitiveFactory(i));
        aesGcmKeyFormat = new KeyFormatRegistration("type.googleapis.com/google.crypto.tink.XAesGcmKey", new KeyFormatFactory(i));
    }

    public static int mixHash(int hashCode) {
        // Multiplies by -862048943, rotates left 15 bits, then multiplies by 461845907. Both
        // products wrap on int overflow, so any input gives a defined result.
        return (int) (461845907 * Integer.rotateLeft((int) (hashCode * (-862048943)), 15));
    }
}

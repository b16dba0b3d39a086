/*
 * Static setup for the XChaCha20-Poly1305 key type. It binds ChaChaKey to the AeadCipher
 * primitive, makes sure Tink is initialized, and creates the key type template with symmetric key
 * material, along with a type registry and a primitive factory.
 */
package unnamed;

public abstract class KeyTemplateRegistry {
   public static final PrimitiveBinding aeadKeyFormat;
   public static final KeyTypeTemplate chaChaKeyTemplate;
   public static final KeyTypeRegistry keyTypeRegistry;
   public static final PrimitiveFactory primitiveFactory;

   static {
      aeadKeyFormat = new PrimitiveBinding(ChaChaKey.class, AeadCipher.class, new KeyConverter(5));
      KeyMaterialType materialType = KeyMaterialType.SYMMETRIC;
      TinkInit.ensureInitialized();
      chaChaKeyTemplate = new KeyTypeTemplate("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", AeadCipher.class, materialType);
      keyTypeRegistry = new KeyTypeRegistry();
      primitiveFactory = new PrimitiveFactory(8);
   }
}

/*
 * Builds the shared PRIMITIVE_SET once, when the class loads. A RegistryBuilder collects a wrapper
 * for MessageValue and, for each of six key types named by Tink type URLs, a key manager, key
 * format, key creator, key parser, type-URL factory and type-URL reader. Its maps are then handed
 * to KeyManagerMaps and PrimitiveSet. If the builder already holds a MessageValue wrapper, nothing
 * is registered and the duplicate is reported instead.
 */
package unnamed;

import java.util.HashMap;

public abstract class PrimitiveRegistrations {

    public static final PrimitiveSet PRIMITIVE_SET;

    static {
        RegistryBuilder builder = new RegistryBuilder(2);
        WrapperFactory wrapperFactory = new WrapperFactory(2);
        // The builder's own map is used, so the wrapper put below ends up in the PrimitiveSet
        // built from it.
        HashMap primitiveWrappers = (HashMap) builder.primitiveWrappers;
        if (!primitiveWrappers.containsKey(MessageValue.class)) {
            primitiveWrappers.put(MessageValue.class, new LineLimiter(wrapperFactory));
            // Each key type takes six calls: the key class is tied to its manager and parser, the
            // format class to its format factory and creator, and the type URL string to a URL
            // factory and reader; both URL calls for one type must use the identical string.
            builder.addKeyManager(new KeyManagerFactory2(), AesCtrHmacAeadKeyType.class);
            builder.addKeyFormat(new WrapperFactory(5), AesCtrHmacAeadKeyFormat.class);
            builder.addKeyCreator(AesCtrHmacAeadKeyFormat.class, new KeyCreatorFactory(4));
            builder.addKeyParser(AesCtrHmacAeadKeyType.class, new KeyParserFactory(5));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new KeyTypeUrlFactory(5));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new KeyTypeUrlReader(4));
            // A fresh KeyManagerFactory2 is created for each key type rather than shared.
            builder.addKeyManager(new KeyManagerFactory2(), AesGcmKeyType.class);
            builder.addKeyFormat(new WrapperFactory(8), AesGcmKeyFormat.class);
            builder.addKeyCreator(AesGcmKeyFormat.class, new KeyCreatorFactory(5));
            builder.addKeyParser(AesGcmKeyType.class, new KeyParserFactory(2));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.AesGcmKey", new KeyTypeUrlFactory(3));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.AesGcmKey", new KeyTypeUrlReader(5));
            builder.addKeyManager(new KeyManagerFactory2(), AesGcmSivKeyType.class);
            builder.addKeyFormat(new WrapperFactory(9), AesGcmSivKeyFormat.class);
            builder.addKeyCreator(AesGcmSivKeyFormat.class, new KeyCreatorFactory(6));
            builder.addKeyParser(AesGcmSivKeyType.class, new KeyParserFactory(6));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.AesGcmSivKey", new KeyTypeUrlFactory(6));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.AesGcmSivKey", new KeyTypeUrlReader(6));
            builder.addKeyManager(new KeyManagerFactory2(), AesEaxKeyType.class);
            builder.addKeyFormat(new WrapperFactory(3), AesEaxKeyFormat.class);
            builder.addKeyCreator(AesEaxKeyFormat.class, new KeyCreatorFactory(0));
            builder.addKeyParser(AesEaxKeyType.class, new KeyParserFactory(0));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.AesEaxKey", new KeyTypeUrlFactory(0));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.AesEaxKey", new KeyTypeUrlReader(0));
            builder.addKeyManager(new KeyManagerFactory2(), ChaCha20Poly1305KeyType.class);
            builder.addKeyFormat(new WrapperFactory(4), ChaCha20Poly1305KeyFormat.class);
            builder.addKeyCreator(ChaCha20Poly1305KeyFormat.class, new KeyCreatorFactory(1));
            builder.addKeyParser(ChaCha20Poly1305KeyType.class, new KeyParserFactory(1));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", new KeyTypeUrlFactory(1));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", new KeyTypeUrlReader(1));
            builder.addKeyManager(new KeyManagerFactory2(), XChaCha20Poly1305KeyType.class);
            builder.addKeyFormat(new WrapperFactory(6), XChaCha20Poly1305KeyFormat.class);
            builder.addKeyCreator(XChaCha20Poly1305KeyFormat.class, new KeyCreatorFactory(2));
            builder.addKeyParser(XChaCha20Poly1305KeyType.class, new KeyParserFactory(3));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", new KeyTypeUrlFactory(2));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", new KeyTypeUrlReader(2));
            builder.addKeyManager(new KeyManagerFactory2(), XAesGcmKeyType.class);
            builder.addKeyFormat(new WrapperFactory(7), XAesGcmKeyFormat.class);
            builder.addKeyCreator(XAesGcmKeyFormat.class, new KeyCreatorFactory(3));
            builder.addKeyParser(XAesGcmKeyType.class, new KeyParserFactory(4));
            builder.addKeyTypeUrlFactory("type.googleapis.com/google.crypto.tink.XAesGcmKey", new KeyTypeUrlFactory(4));
            builder.addKeyTypeUrlReader("type.googleapis.com/google.crypto.tink.XAesGcmKey", new KeyTypeUrlReader(3));
            // Runs only after every key type is registered, since the builder's maps are read here
            // and passed on.
            KeyManagerMaps keyManagerMaps = new KeyManagerMaps((HashMap) builder.keyManagers, (HashMap) builder.keyManagerTypeUrls, (HashMap) builder.keyFormats, (HashMap) builder.keyParsers);
            PRIMITIVE_SET = new PrimitiveSet((HashMap) builder.primitives, (HashMap) builder.primitiveKeys, primitiveWrappers, keyManagerMaps);
        } else {
            // The message names the MessageValue class whose wrapper was already present.
            ErrorReporter.report(StringConcat.concat("PrimitiveWrapper for ", String.valueOf(MessageValue.class), " already added."));
            // only reached if report() returns normally
            PRIMITIVE_SET = null;
        }
    }
}

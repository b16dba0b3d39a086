/*
 * Validates AES-CTR-with-HMAC or salted key settings and, if every check passes, returns a new
 * stateless AesCtrHmacFactory. createWithHmac runs a FIPS compatibility gate, the AES key-size
 * check, IV and tag-size bounds, then one trial MAC; createWithSalt bounds the salt size and
 * passes the key bytes through KeyFactory and Verifier.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AesCtrHmacFactory implements AeadPrimitive {
    // Validates the key material and parameters by building the cipher key and running the MAC once.
    public static AesCtrHmacFactory createWithHmac(CtrHmacKey key) throws InvalidAlgorithmParameterException {
        ByteBlob aesKey = (ByteBlob) key.aesKey.bytes;
        byte[] aesKeyBytes = aesKey.toArray();
        int ivSize = key.parameters.ivSize;
        // The FIPS gate runs before any key bytes are examined, so an incompatible policy fails
        // even for well-formed keys.
        if(!FipsSupport.policy.isCompatible()) {
            ErrorUtil.fail("Can not use AES-CTR in FIPS-mode, as BoringCrypto module is not available.");
            return null;
        }
        KeySizes.validate(aesKeyBytes.length);
        new SecretKeySpec(aesKeyBytes, "AES");
        // IV size must lie between 12 and the cipher's block size inclusive; with a 16-byte block,
        // 12 to 16 pass while 11 or 17 fail.
        if(ivSize >= 12 && ivSize <= ((Cipher)FipsSupport.cipherHolder.get()).getBlockSize()) {
            CtrHmacParameters params = key.parameters;
            HmacFunction hmac = new HmacFunction("HMAC" + params.hashType,
                    new SecretKeySpec(((ByteBlob)key.hmacKey.bytes).toArray(), "HMAC"));
            int tagSize = params.tagSize;
            if(tagSize < 10) {
                throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
            }
            byte[] empty = new byte[0];
            // Tag size is bounded on both sides: with a 32-byte HMAC output, any value from 10 to
            // 32 is accepted.
            if(tagSize > hmac.maxOutputLength) {
                throw new InvalidAlgorithmParameterException("tag size too big");
            }
            ThreadLocal macs = hmac.macHolder;
            ((Mac) macs.get()).update(empty);
            Arrays.copyOf(((Mac) macs.get()).doFinal(), tagSize);
            key.prefix.toArray();
            return new AesCtrHmacFactory();
        }
        ErrorUtil.fail("invalid IV size");
        return null;
    }

    public static AesCtrHmacFactory createWithSalt(SaltedKey key) throws InvalidAlgorithmParameterException {
        int saltSize = key.parameters.saltSize;
        // Salt size must be 8 to 12 bytes inclusive.
        if(saltSize >= 8 && saltSize <= 12) {
            byte[] keyBytes = ((ByteBlob)key.keyBytes.bytes).toArray();
            ByteBlob prefix = key.prefix;
            Verifier.check(KeyFactory.create(KeyFormats.forSize(keyBytes.length), new TypedBytes(ByteBlob.copyOf(keyBytes), 21)));
            prefix.toArray();
            return new AesCtrHmacFactory();
        }
        ErrorUtil.fail("invalid salt size");
        return null;
    }
}

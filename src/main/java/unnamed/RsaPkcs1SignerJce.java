/*
 * Sets up an RSA PKCS#1 v1.5 signer over a JCE provider. The constructor goes on only if the FIPS
 * policy accepts this algorithm, and it accepts only SHA-256, SHA-384 or SHA-512. It then checks
 * the key's modulus size and public exponent before storing the key, the hash's signature name,
 * prefix, salt, encoder and provider.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.interfaces.RSAPrivateCrtKey;

public final class RsaPkcs1SignerJce implements Signer {
   public static final FipsPolicy fipsRequirement;
   public static final byte[] testBytes;
   public static final byte[] zeroByte = new byte[]{0};
   public static final byte[] emptyBytes = new byte[0];
   public final SignatureEncoding encoder;
   public final String hashAlgorithm;
   public final byte[] messagePrefix;
   public final RSAPrivateCrtKey privateKey;
   public final Provider provider;
   public final byte[] salt;

   static {
      fipsRequirement = FipsPolicy.ALGORITHM_REQUIRES_BORINGCRYPTO;
      testBytes = new byte[]{1, 2, 3};
   }

   public RsaPkcs1SignerJce(RSAPrivateCrtKey privateKey, HashType hashType, byte[] messagePrefix, byte[] salt, SignatureEncoding encoder, Provider provider) {
      try {
         // The policy is checked first, so the key is never inspected when the policy refuses the
         // algorithm.
         if (fipsRequirement.isCompatible()) {
            // Any other hash type, including null, is rejected with its name in the message.
            if (hashType != HashType.SHA256 && hashType != HashType.SHA384 && hashType != HashType.SHA512) {
               Object[] args = new Object[]{hashType};
               throw new GeneralSecurityException(String.format("Unsupported hash: %s", args));
            } else {
               // Modulus bit length and public exponent are validated before any field is set.
               RsaValidation.validateModulusSize(privateKey.getModulus().bitLength());
               RsaValidation.validatePublicExponent(privateKey.getPublicExponent());
               this.privateKey = privateKey;
               this.hashAlgorithm = SignatureNames.forHash(hashType);
               this.messagePrefix = messagePrefix;
               this.salt = salt;
               this.encoder = encoder;
               this.provider = provider;
            }
         } else {
            Errors.fail("Can not use RSA PKCS1.5 in FIPS-mode, as BoringCrypto module is not available.");
            throw null;
         }
      } catch (Throwable thrown) {
         // Catching Throwable and rethrowing it through sneakyThrow lets the checked
         // GeneralSecurityException leave a constructor that declares no checked exceptions, with
         // its original type intact.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them on the constructor.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

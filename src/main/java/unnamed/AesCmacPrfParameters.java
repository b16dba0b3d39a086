/*
 * Describes the key size of an AES-CMAC pseudorandom function. create accepts only 16 or 32 bytes
 * and otherwise throws InvalidAlgorithmParameterException, a checked exception, without declaring
 * it, by way of sneakyThrow. equals and hashCode depend only on keySize.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class AesCmacPrfParameters extends KeyParameters {
    /**
     * Size in bytes. The error message multiplies it by 8, so create(24) reports "Invalid key size
     * 192".
     */
    public final int keySize;

    /**
     * Unlike create, the constructor accepts any size.
     */
    public AesCmacPrfParameters(int keySize) {
        this.keySize = keySize;
    }

    @Override
    public boolean requiresId() {
        return false;
    }

    public static AesCmacPrfParameters create(int keySize) {
        try {
            if (keySize == 16 || keySize == 32) {
                return new AesCmacPrfParameters(keySize);
            } else {
                throw new InvalidAlgorithmParameterException(
                        String.format(
                                "Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
            }
        } catch (Throwable e) {
            // The same exception is rethrown unchanged, so callers receive the
            // InvalidAlgorithmParameterException itself.
            throw sneakyThrow(e);
        }
    }


    @Override
    public boolean equals(Object other) {
        if (other instanceof AesCmacPrfParameters) {
            return ((AesCmacPrfParameters) other).keySize == keySize;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(AesCmacPrfParameters.class, keySize);
    }

    @Override
    public String toString() {
        return "AesCmac PRF Parameters (" + keySize + "-byte key)";
    }

    /**
     * The unchecked cast to T makes the compiler treat any Throwable as unchecked. The method
     * never returns normally; the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

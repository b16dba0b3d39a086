/*
 * Validates raw key material for a 256-bit AES key: it must be exactly 32 bytes and then pass
 * KeyBytesChecker.check, and any checked failure leaves the constructor unchecked through
 * sneakyThrow.
 */
package unnamed;

import java.security.InvalidKeyException;

public final class Aes256Key {
    public Aes256Key(byte[] keyBytes) {
        try {
            if (keyBytes.length != 32) {
                throw new InvalidKeyException("The key length in bytes must be 32.");
            }
            KeyBytesChecker.check(keyBytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

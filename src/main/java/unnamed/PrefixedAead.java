/*
 * Decrypter that checks for and strips a fixed output prefix before handing the rest to a
 * delegate.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class PrefixedAead implements Decrypter
{
    public final Decrypter delegate;
    public final byte[] prefix;

    public PrefixedAead(final Decrypter delegate, final byte[] prefix) {
        this.delegate = delegate;
        this.prefix = prefix;
    }

    @Override
    public final byte[] decrypt(final byte[] ciphertext, final byte[] associatedData) throws GeneralSecurityException {
        final byte[] prefix = this.prefix;
        final int length = prefix.length;
        final Decrypter delegate = this.delegate;
        // An empty prefix passes the ciphertext to the delegate untouched.
        if (length == 0) {
            return delegate.decrypt(ciphertext, associatedData);
        }
        // Only the bytes after the prefix reach the delegate, so a 5-byte prefix on a 40-byte
        // input leaves 35 bytes. A mismatch goes to SecurityFailures.fail instead of the delegate.
        if (ByteArrays.startsWith(prefix, ciphertext)) {
            return delegate.decrypt(Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length), associatedData);
        }
        SecurityFailures.fail("Invalid ciphertext (output prefix mismatch)");
        return null;
    }
}

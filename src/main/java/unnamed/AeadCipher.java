/*
 * Authenticated encryption contract in which each call takes the data plus associated data bound
 * into the operation.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface AeadCipher {
   byte[] decrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;

   byte[] encrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}

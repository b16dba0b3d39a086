/*
 * Converts an IdentityCredential into the BiometricPrompt.CryptoObject that carries it, and reads
 * the credential back out of such an object.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

public abstract class BiometricCryptoBridge {
    public static BiometricPrompt.CryptoObject wrapCredential(IdentityCredential credential) {
        return new BiometricPrompt.CryptoObject(credential);
    }

    public static IdentityCredential unwrapCredential(BiometricPrompt.CryptoObject obj) {
        return obj.getIdentityCredential();
    }
}

/*
 * Continuation run after a project-number lookup task. On success it stores the project number on
 * the owning IntegrityProducer and requests a Play Integrity token, using that number as the cloud
 * project number. The nonce is the SHA-256 hash of the UTF-8 bytes of the given string, Base64
 * encoded URL-safe with no padding or line breaks. On failure it logs the error and returns a
 * failed task carrying the same exception.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IntegrityTokenContinuation implements Continuation {

    public final String nonceSource;
    public final IntegrityManager integrityManager;
    public final IntegrityProducer owner;

    public IntegrityTokenContinuation(IntegrityProducer safetyNetProducer, String nonce, IntegrityManager integrityManager) {
        this.nonceSource = nonce;
        this.integrityManager = integrityManager;
        this.owner = safetyNetProducer;
    }

    @Override
    public final Object then(Task requestResult) throws NoSuchAlgorithmException {
        if (requestResult.isSuccessful()) {
            String projectNumberValue = ((ProjectNumberResult) requestResult.getResult()).projectNumber;
            owner.projectNumber = projectNumberValue;
            // SHA-256 always yields 32 bytes, which is 256 bits, so unpadded Base64 gives a
            // 43-character nonce.
            byte[] nonce = MessageDigest.getInstance("SHA-256").digest(nonceSource.getBytes(StandardCharsets.UTF_8));
            // Long.parseLong throws NumberFormatException if the project number is not a decimal
            // long, and that exception escapes then.
            return integrityManager.requestIntegrityToken(
                    IntegrityTokenRequest.builder().setCloudProjectNumber(
                            Long.parseLong(((ProjectNumberResult) requestResult.getResult()).projectNumber)).setNonce(
                            new String(Base64.encode(nonce, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))).build());
        }
        IntegrityProducer producer = IntegrityProducer.instance;
        Log.e("", "Problem retrieving Play Integrity producer project:  " + requestResult.getException().getMessage());
        return Tasks.forException(requestResult.getException());
    }
}

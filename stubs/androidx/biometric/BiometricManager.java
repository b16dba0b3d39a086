// Stand-in for androidx.biometric.BiometricManager: this device has no biometrics enrolled.
package androidx.biometric;

public class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0, BIOMETRIC_STATUS_UNKNOWN = -1, BIOMETRIC_ERROR_UNSUPPORTED = -2,
            BIOMETRIC_ERROR_HW_UNAVAILABLE = 1, BIOMETRIC_ERROR_NONE_ENROLLED = 11, BIOMETRIC_ERROR_NO_HARDWARE = 12,
            BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED = 15;

    public interface Authenticators {
        int BIOMETRIC_STRONG = 0x000F, BIOMETRIC_WEAK = 0x00FF, DEVICE_CREDENTIAL = 1 << 15;
    }

    private BiometricManager() {}
}

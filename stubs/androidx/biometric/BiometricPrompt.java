// Stand-in for androidx.biometric.BiometricPrompt: this device has no biometrics enrolled, so
// authenticate reports ERROR_NO_BIOMETRICS to the callback through the given executor.
package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_HW_UNAVAILABLE = 1, ERROR_UNABLE_TO_PROCESS = 2, ERROR_TIMEOUT = 3, ERROR_NO_SPACE = 4,
            ERROR_CANCELED = 5, ERROR_LOCKOUT = 7, ERROR_VENDOR = 8, ERROR_LOCKOUT_PERMANENT = 9, ERROR_USER_CANCELED = 10,
            ERROR_NO_BIOMETRICS = 11;

    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) { this.executor = executor; this.callback = callback; }

    public void authenticate(PromptInfo info) {
        executor.execute(() -> callback.onAuthenticationError(ERROR_NO_BIOMETRICS, "No biometrics enrolled"));
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {}
        public void onAuthenticationSucceeded(AuthenticationResult result) {}
        public void onAuthenticationFailed() {}
    }

    public static class AuthenticationResult {
    }

    public static class PromptInfo {
        PromptInfo() {}

        public static class Builder {
            private CharSequence title;
            public Builder setTitle(CharSequence title) { this.title = title; return this; }
            /**
             * The text is dropped and build never checks it, whereas the library's build throws
             * unless negative text is set or device credentials are allowed.
             */
            public Builder setNegativeButtonText(CharSequence text) { return this; }
            public PromptInfo build() {
                if (title == null || title.length() == 0) throw new IllegalArgumentException("Title must be set and non-empty.");
                return new PromptInfo();
            }
        }
    }
}

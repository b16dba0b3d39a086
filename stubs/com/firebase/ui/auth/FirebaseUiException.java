// Stand-in for com.firebase.ui.auth.FirebaseUiException (FirebaseUI): a sign-in screen's error.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    /**
     * The errorCode is dropped here, while FirebaseUI keeps it for getErrorCode.
     */
    public FirebaseUiException(int errorCode, String message) {
        super(message);
    }
}

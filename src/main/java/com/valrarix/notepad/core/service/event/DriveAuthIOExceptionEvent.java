/*
 * Wraps a UserRecoverableAuthIOException so that a receiver can use the exception's getIntent() to
 * start the screen where the user grants access again.
 */
package com.valrarix.notepad.core.service.event;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

/**
 * A Drive sync stopped because the user must grant access again; MainActivity offers the fix.
 */
public class DriveAuthIOExceptionEvent {
    private final UserRecoverableAuthIOException exception;

    public DriveAuthIOExceptionEvent(UserRecoverableAuthIOException exception) {
        this.exception = exception;
    }

    public UserRecoverableAuthIOException getException() {
        return exception;
    }
}

/*
 * Callbacks reporting a local URI path with its attachmentGoogleId, or a failure with the
 * exception.
 */
package com.valrarix.notepad.database;

public interface OnFirebaseStorageResult {
    void onSuccess(String localUriPath, String attachmentGoogleId);

    void onFailure(String localUriPath, Exception exception);
}

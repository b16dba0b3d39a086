/*
 * Callbacks for an attachment id: a download URL on success, or its local URI and exception on
 * failure.
 */
package com.valrarix.notepad.database;

public interface OnAttachmentOnlineListener {
    void onSuccess(String attachmentId, String downloadUrl);

    void onFailure(String attachmentId, String localUri, Exception exception);
}

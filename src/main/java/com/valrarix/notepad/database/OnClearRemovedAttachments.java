/*
 * Callbacks reporting success for a path, or failure for it with the exception.
 */
package com.valrarix.notepad.database;

public interface OnClearRemovedAttachments {
    void onSuccess(String path);

    void onFailure(String path, Exception exception);
}

/*
 * Callbacks for one upload: progress, success, or failure with its exception.
 */
package com.valrarix.notepad.storage;

public interface UploadListener {
    void onProgress(double progress);

    void onSuccess();

    void onFailure(Exception e);
}

/*
 * Callbacks for one download: progress, success, completion, failure with its exception, and
 * cancellation.
 */
package com.valrarix.notepad.storage;

public interface DownloadListener {
    void onProgress(double progress);

    void onSuccess();

    void onComplete();

    void onFailure(Exception e);

    void onCanceled();
}

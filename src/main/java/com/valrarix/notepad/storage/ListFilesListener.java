/*
 * Callbacks for a file listing: the files found on success, or the exception on failure.
 */
package com.valrarix.notepad.storage;

import java.util.List;

public interface ListFilesListener {
    void onSuccess(List<MyFile> files);

    void onFailure(Exception e);
}

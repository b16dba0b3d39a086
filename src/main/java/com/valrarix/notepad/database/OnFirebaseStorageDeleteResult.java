/*
 * Storage delete outcome: success names the note, the folder and the deleted ids; failure gives
 * the exception.
 */
package com.valrarix.notepad.database;

import java.util.Set;

public interface OnFirebaseStorageDeleteResult {
    void onSuccess(String noteId, String folderId, Set<String> deletedIds);

    void onFailure(String noteId, Exception e);
}

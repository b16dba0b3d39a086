/*
 * Added, modified and removed callbacks for folders, each receiving a hasPendingWrites flag
 * alongside the folder.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.domain.Folder;

public interface FirebaseFolderEventListener {
    void onFirestoreFolderAdded(Folder folder, boolean hasPendingWrites);

    void onFirestoreFolderModified(Folder folder, boolean hasPendingWrites);

    void onFirestoreFolderRemoved(Folder folder, boolean hasPendingWrites);
}

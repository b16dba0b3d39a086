/*
 * Narrows the inherited folder list for a folder move. setOpenedFolderId must name the moved
 * folder first. cleanListFoFoldersMoving then removes that folder, and every id
 * FragmentInsideFolder.collectChildFolderIds adds for it, from foldersList in place.
 */
package com.valrarix.notepad;

import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.listener.ChooseFolderListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The folder chooser used to move a folder: the folder being moved and every folder inside it are
 * left out of the list, so a folder can't be moved into itself or its own subfolder.
 */
public class FragmentChooseFolderForFolders extends FragmentChooseFolder {

    /**
     * Id of the folder being moved. While it is null, the list is left whole.
     */
    private String openedFolderId;

    public FragmentChooseFolderForFolders() {
    }

    public FragmentChooseFolderForFolders(ChooseFolderListener listener) {
        super(listener);
    }

    public void setOpenedFolderId(String openedFolderId) {
        this.openedFolderId = openedFolderId;
    }

    @Override
    public void cleanListFoFoldersMoving() {
        if (openedFolderId == null || foldersList == null) {
            return;
        }
        List<String> excluded = new ArrayList<>();
        excluded.add(openedFolderId);
        // Adds the moved folder's descendants to excluded, after the folder's own id.
        FragmentInsideFolder.collectChildFolderIds(openedFolderId, excluded);
        // Removing through the iterator edits foldersList in place without a
        // ConcurrentModificationException.
        Iterator<Folder> it = foldersList.iterator();
        while (it.hasNext()) {
            Folder folder = it.next();
            // Null entries are kept. Because excluded is a List, each contains is a linear scan.
            if (folder != null && excluded.contains(folder.getId())) {
                it.remove();
            }
        }
    }
}

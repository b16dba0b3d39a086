/*
 * Answer event for the inside of a folder. It carries the screen position it answers, the notes to
 * show, the inner folders and a map of note counts, all held by reference as passed. Because the
 * position is kept, a receiver can tell which screen an answer was meant for.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.UserInAppPosition;
import java.util.List;
import java.util.Map;

public class DataResponseInsideFolderEvent {
    private final UserInAppPosition userInAppPosition;
    private final List<MinimizedNote> notes;
    private final Map<String, Folder> innerFolders;
    private final Map<String, Integer> notesInFolderCount;

    /**
     * Nothing is checked or copied, so null or empty collections pass through unchanged and
     * receivers must handle them.
     */
    public DataResponseInsideFolderEvent(UserInAppPosition userInAppPosition, List<MinimizedNote> notes, Map<String, Folder> innerFolders, Map<String, Integer> notesInFolderCount) {
        this.userInAppPosition = userInAppPosition;
        this.notes = notes;
        this.innerFolders = innerFolders;
        this.notesInFolderCount = notesInFolderCount;
    }

    public UserInAppPosition getUserInAppPosition() {
        return userInAppPosition;
    }

    public List<MinimizedNote> getNotes() {
        return notes;
    }

    public Map<String, Folder> getInnerFolders() {
        return innerFolders;
    }

    public Map<String, Integer> getNotesInFolderCount() {
        return notesInFolderCount;
    }
}

/*
 * Declares read access to stored notes and folders. Callers can look up a note or folder by id and
 * list the notes in a folder, for a given day or in the trash. Other calls give storage size, note
 * ids without acknowledgement and bare long lists. emergencyPush is the one call that takes an
 * update request.
 */
package com.valrarix.notepad.core.service;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;

import java.util.List;
import java.util.Map;

public interface DataManagerReader {

    /**
     * Results are keyed by String and hold MinimizedNote values rather than full Note objects.
     */
    Map<String, MinimizedNote> findNotesWithingTheDay(long dateInMillis);

    Map<String, MinimizedNote> findNotesWithReminderTheDay(long dateInMillis);

    Folder getFolder(String folderId);

    boolean isFolderExists(String folderId);

    Note getNote(String id);

    Note findNote(String noteId);

    Map<String, MinimizedNote> findNotes(String folderId);

    long getDataStorageSize();

    void emergencyPush(UpdateNoteRequest updateRequest);

    List<String> findNoteIdsWithNoFirebaseAcknowledge();

    List<Long> getAllCreatedDates();
    List<Long> getAllReminders();

    Map<String, MinimizedNote> getTrash();
}

/*
 * Declares the note operations the app calls: date, reminder, folder and text queries that return
 * MinimizedNote maps, single-note lookups, note creation and updates, folder deletion, trash
 * loading, and registration of a UI update listener. In FreeNoteManager, which implements it
 * against local storage, pushQueue and emergencyPushFirebase have empty bodies and
 * getUnpushedNoteIds returns an empty list.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.listener.NotesInitializationListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NoteManager {
    void initNotes(boolean i, NotesInitializationListener notesInitializationListener);

    void reRead();

    /**
     * @param unixDay date to find notes within
     * @return notes found
     */
    Map<String, MinimizedNote> findNotesWithingTheDay(long unixDay);

    /**
     * @param unixDay date to find notes within
     * @return notes found
     */
    Map<String, MinimizedNote> findNotesWithingReminderAtDay(long unixDay);

    List<Long> getAllReminders();

    /**
     * @return all created dates
     */
    List<Long> getAllCreatedDates();

    Note getActualNote(String oldId);

    Map<String, MinimizedNote> findNotesWhere(String search);

    String generateNoteId();

    /**
     * @return total attachments size
     */
    long getStorageSize();

    Collection<MinimizedNote> getNotesByFolderIdFromMap(String folderId);

    void getAllFolders(OnResultListener<Map<String, Folder>> foldersCallback);

    void updateNoteColor(String updatedNoteId, int color, String deviceId);

    List<String> getUnpushedNoteIds();

    void addNewNote(UpdateNoteRequest updateNoteRequest);

    void emergencyPushFirebase(UpdateNoteRequest updateNoteRequest);

    /**
     * In FreeNoteManager the single-argument overload calls this one with true.
     */
    void updateNoteByUser(UpdateNoteRequest updateNoteRequest, boolean fromUI);

    void updateNoteByUser(UpdateNoteRequest updateNoteRequest);

    Note findActualNote(String id);

    /**
     * In FreeNoteManager this marks every note of the folder deleted and leaves its last action
     * time unchanged.
     */
    void handleDeletedFolder(Folder folder);

    void pushQueue();

    /**
     * FreeNoteManager keeps only the most recently registered listener.
     */
    void registerUIListener(UIUpdateListener locationChangedReceiver);

    void unregisterUIListener(UIUpdateListener receiver);

    void terminateLogout(Context context, String email);

    Map<String, Integer> getCountInFolders();

    Map<String, MinimizedNote> loadTrash();

}

/*
 * Stateless facade over NotesStorage for the screens. Every method fetches NotesStorage for the
 * application context on each call and forwards to a single storage query, so each result is as
 * current as the storage at that moment. The instance holds no fields, and the reads are exactly
 * as thread-safe as NotesStorage makes them.
 */
package com.valrarix.notepad.core.service;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

// Read-only access to the stored notes for the screens (reads go straight to NotesStorage).
public class EasyDataReader {
    private static EasyDataReader instance;

    private EasyDataReader() {
    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still get
     * one object.
     */
    public static synchronized EasyDataReader getInstance() {
        if (instance == null) {
            instance = new EasyDataReader();
        }
        return instance;
    }

    private NotesStorage storage() {
        return NotesStorage.getInstance(NotepadApplication.getAppContext());
    }

    /**
     * values() is a view of the map that NotesStorage returns, not a copy of it, so removing an
     * element through this collection removes it from that map.
     */
    public Collection<MinimizedNote> allNotes() {
        return storage().getAllNotes().values();
    }

    /**
     * Like allNotes, this returns a view of the returned map rather than a copy.
     */
    public Collection<MinimizedNote> getNotesByFolderId(String folderId) {
        return storage().getNotesByFolderId(folderId).values();
    }

    public Map<String, Integer> getCountInFolders() {
        return storage().getCountInFolders();
    }

    public Note getNoteById(String id) {
        return storage().findNote(id);
    }

    public Map<String, MinimizedNote> findNotesWithTag(String tag) {
        return storage().findNotesWithTag(tag);
    }

    public Collection<MinimizedNote> getLastEditeNotes(int limit) {
        return storage().getLastEditedNotes(limit);
    }

    public List<MinimizedNote> getNotesWithReminderIn(long startMillis, long endMillis) {
        // Copies the values into a new ArrayList, so the caller gets a modifiable list that is
        // separate from the map storage returned.
        return new ArrayList<>(storage().getNotesWithReminderIn(startMillis, endMillis).values());
    }

    public Map<String, MinimizedNote> getNotesWithTaskDone() {
        return storage().getNotesWithTaskDone();
    }

    public List<Boolean> getPinnedStatusOfIds(List<String> firestoreIds) {
        return storage().getPinnedStatusOfNotes(firestoreIds);
    }

    public Map<String, String> getPlainTexts(Collection<String> firestoreIds) {
        return storage().getPlainTexts(firestoreIds);
    }

    public List<Long> getAllCreatedDates() {
        return storage().getAllCreatedDates();
    }

    public Map<Long, Boolean> getAllRemindersAndStatus() {
        return storage().getAllRemindersWithTaskStatus();
    }
}

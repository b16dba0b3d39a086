/*
 * Serves notes from a local NotesStorage singleton and keeps the UI in step. Reads go straight to
 * storage. Writes go through storage.addOrUpdate, and user edits then pass through notifyUI, which
 * calls the one registered UIUpdateListener and posts an EventBus event. The manager is a lazily
 * created process-wide singleton, so storage and the listener slot are shared by all callers.
 * initNotes starts a background thread that, after a delay, purges expired trash: notes
 * acknowledged by server or drive become terminated updates through updateNoteByUser, and the
 * others are removed from storage outright.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserAction;
import com.valrarix.notepad.event.EventNewNoteAdded;
import com.valrarix.notepad.event.EventNoteUpdatedByUser;
import com.valrarix.notepad.listener.NotesInitializationListener;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FreeNoteManager  implements NoteManager {
    private static final String TAG = "FreeNoteManager";
    private static FreeNoteManager INSTANCE;
    private NotesStorage storage;
    /**
     * Holds one listener only: registerUIListener replaces it and unregisterUIListener sets it to
     * null. While it is null, writes only post EventBus events.
     */
    private UIUpdateListener uiListener;

    private FreeNoteManager(Context c) {
        storage = NotesStorage.getInstance(c);
    }

    /**
     * Runs on the thread started by initNotes. A note is expired when its deleted time is earlier
     * than the cutoff. With the default of 30 days the cutoff is now minus 2,592,000,000 ms, so a
     * note deleted 31 days ago is handled and one deleted 29 days ago stays.
     */
    private void cleanUpTrash() {
        int days = TrashAutoDelete.getDays(NotepadApplication.getAppContext());
        // A setting of NEVER (0) leaves the trash untouched.
        if (days == TrashAutoDelete.NEVER) return;

        long cutoffTime =
                TrashAutoDelete.deletedBefore(days, System.currentTimeMillis());

        // Collect the expired ids first, so the trash isn't modified while it is iterated.
        List<String> expired = new ArrayList<>();
        for (MinimizedNote deletedNote : storage.getDeletedNotes().values()) {
            if (deletedNote.getDeletedTime() < cutoffTime) {
                expired.add(deletedNote.getId());
            }
        }

        for (String key : expired) {
            Note note = storage.getNote(key);
            // If note hasn't been acknowledged by server or drive, remove it
            // completely. Otherwise mark it as terminated.
            if (note.isServerAcknowledge() || note.isDriveAcknowledge()) {
                note.setTerminated(true);
                note.setStatus(Status.TERMINATED);
                UpdateNoteRequest request = new UpdateNoteRequest(key, note, UserAction.TERMINATE_NOTE);
                // Going through updateNoteByUser gives the terminated note a fresh last action
                // time, this device's id and a cleared server acknowledge update, plus the usual
                // UI and EventBus notifications.
                updateNoteByUser(request);
            } else {
                // Notes that were never acknowledged leave storage with no UI listener call or
                // EventBus event.
                storage.remove(key);
            }
        }
    }

    /**
     * Only the first call uses its context, to build the storage; later calls return the existing
     * instance. The second null check inside the synchronized block stops two threads racing on
     * the first call from each building an instance.
     */
    public static FreeNoteManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FreeNoteManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FreeNoteManager(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initNotes(boolean stubMode, NotesInitializationListener listener) {
        Log.d(TAG, "MOCK METHOD initNotes" + "");

        // purge the trash asynchronously after a short delay
        new Thread(() -> {
            // The purge runs off the calling thread about 4000 ms after initNotes returns. An
            // interrupt ends the sleep early, and cleanUpTrash still runs.
            try {
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
            cleanUpTrash();
        }).start();
    }

    @Override
    public void reRead() {
    }

    @Override
    public Map<String, MinimizedNote> findNotesWithingTheDay(long creationDateTime) {
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay");
        // The storage query is timed and the elapsed milliseconds are logged. The result is
        // returned unchanged.
        long time = System.currentTimeMillis();
        Map<String, MinimizedNote> notes = storage.findNotesWithinTheDate(creationDateTime);
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay took " + (System.currentTimeMillis() - time) + " ms");
        return notes;
    }

    @Override
    public Map<String, MinimizedNote> findNotesWithingReminderAtDay(long reminderDateTime) {
        return storage.findNotesWithinTheReminderDate(reminderDateTime);
    }

    @Override
    public List<Long> getAllReminders() {
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay");
        long time = System.currentTimeMillis();
        List<Long> reminders = storage.getAllReminders();
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay took " + (System.currentTimeMillis() - time) + " ms");
        return reminders;
    }

    @Override
    public List<Long> getAllCreatedDates() {
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay");
        long time = System.currentTimeMillis();
        List<Long> dates = storage.getAllCreatedDates();
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay took " + (System.currentTimeMillis() - time) + " ms");
        return dates;
    }

    @Override
    public Note getActualNote(String id) {
        // updateNoteColor and handleDeletedFolder edit the returned note and then store it with
        // storage.addOrUpdate.
        return Tools.clone(storage.getNote(id));
    }

    @Override
    public Map<String, MinimizedNote> findNotesWhere(String query) {
        return storage.findNotesWhereContains(query);
    }

    @Override
    public String generateNoteId() {
        return Database.generateRefIdForNoteWithoutUser();
    }

    @Override
    public long getStorageSize() {
        return storage.getAttachmentsSize();
    }

    @Override
    public Collection<MinimizedNote> getNotesByFolderIdFromMap(String folderId) {
        // Wrapping the values in a new ArrayList gives the caller a list of its own, apart from
        // the map's values view.
        return new ArrayList<>(storage.getNotesByFolderId(folderId).values());
    }

    @Override
    public void getAllFolders(OnResultListener<Map<String, Folder>> listener) {
        Log.d(TAG, "MOCK METHOD getAllFolders");
    }



    /**
     * Adds note to the storage and notifies listeners.
     */
    @Override
    public void addNewNote(UpdateNoteRequest updateNoteRequest) {
        // The note is stored as given, without the time and device stamping that updates get. The
        // UI listener hears onAdded only when one is registered, but EventNewNoteAdded is posted
        // in every case.
        Note note = updateNoteRequest.getNote();
        storage.addOrUpdate(note);
        if(uiListener != null) {
            uiListener.onAdded(note);
        }
        Log.d(TAG, "SyncMe :: Post note added event");
        EventBus.getDefault().post(new EventNewNoteAdded(note));
    }

    @Override
    public void emergencyPushFirebase(UpdateNoteRequest updateNoteRequest) {
        // Stub impl
    }

    @Override
    public void updateNoteColor(String updatedNoteId, int color, String deviceId) {
        // The editor device id comes from the caller here, while updateNoteByUser uses
        // Tools.getDeviceId.
        Note actual = getActualNote(updatedNoteId);
        actual.setColor(color);
        actual.setLastEditorDeviceID(deviceId);
        actual.setLastActionTime(System.currentTimeMillis());
        actual.setServerAcknowledgeUpdate(null);
        storage.addOrUpdate(actual);
        notifyUI(actual);
    }

    @Override
    public List<String> getUnpushedNoteIds() {
        return new ArrayList<>();
    }

    /**
     * Shared by the update paths. The registered listener, if any, gets onModified, and
     * EventNoteUpdatedByUser is posted on the default EventBus either way.
     */
    private void notifyUI(Note note) {
        if (uiListener != null)
            uiListener.onModified(note);
        Log.d(TAG, "SyncMe :: Post note updated event");
        EventBus.getDefault().post(new EventNoteUpdatedByUser(note));
    }

    public static void terminate(Context context, String email) {
        Prefs.terminateLogOut(context, "CONFIRM");
    }

    /**
     * Updates note in the storage and notifies listeners.
     */
    @Override
    public void updateNoteByUser(UpdateNoteRequest request, boolean isUserAction) {
        // The request's note is stamped in place with the current time, this device as editor and
        // a null server acknowledge update. The same object is then stored and announced.
        request.getNote().setLastActionTime(System.currentTimeMillis());
        request.getNote().setLastEditorDeviceID(Tools.getDeviceId());
        request.getNote().setServerAcknowledgeUpdate(null);
        storage.addOrUpdate(request.getNote());
        notifyUI(request.getNote());
    }

    /**
     * Updates note in the storage and notifies listeners.
     */
    @Override
    public void updateNoteByUser(UpdateNoteRequest request) {
        updateNoteByUser(request, true);
    }

    @Override
    public Note findActualNote(String id) {
        return Tools.clone(storage.findNote(id));
    }

    /**
     * Marks all notes of the deleted folder as deleted.
     */
    @Override
    public void handleDeletedFolder(Folder folder) {
        handleDeletedFolder(folder, false);
    }

    /**
     * Marks all notes of the deleted folder as deleted, optionally updating
     * their last action time.
     */
    public void handleDeletedFolder(Folder folder, boolean updateLastActionTime) {
        // copy ensuring no actual mods to notes are happening
        HashSet<String> noteIds = new HashSet<String>(storage.getNoteIdsInFolder(folder.getId()));
        if (noteIds.isEmpty()) return;
        // Each note is marked DELETED, given deleted and edited times of now, and stored. Unlike
        // updateNoteByUser, no UI listener call or EventBus event follows.
        for (String noteId : noteIds) {
            Note note = getActualNote(noteId);
            note.setStatus(Status.DELETED);
            note.setDeletedTime(System.currentTimeMillis());
            note.setEditedTime(System.currentTimeMillis());
            // The one-argument handleDeletedFolder passes false, so through the interface the last
            // action time stays as it was.
            if (updateLastActionTime) {
                note.setLastActionTime(System.currentTimeMillis());
            }
            storage.addOrUpdate(note);
        }
    }

    @Override
    public void pushQueue() {
        // Stub impl
    }

    @Override
    public void registerUIListener(UIUpdateListener locationChangedReceiver) {
        Log.d(TAG, "Register UI Listener");
        this.uiListener = locationChangedReceiver;
    }

    @Override
    public void unregisterUIListener(UIUpdateListener receiver) {
        Log.d(TAG, "Unregister UI Listener");
        this.uiListener = null;
    }

    @Override
    public void terminateLogout(Context context, String email) {
        terminate(context, email);
    }

    @Override
    public Map<String, Integer> getCountInFolders() {
        return storage.getCountInFolders();
    }

    @Override
    public Map<String, MinimizedNote> loadTrash() {
        // Returns the same deleted-notes map that cleanUpTrash scans for expired entries.
        return storage.getDeletedNotes();
    }
}

package com.valrarix.notepad.driveSync;

import android.content.Context;
import android.util.Log;

import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.Gson;

/**
 * Journal of deleted note and folder ids per device.
 *
 * Each device uploads its own entries as "journal_<deviceId>.json" into the sync_journal folder on Google Drive
 * and merges the journal files of the other devices.
 */
public class SyncJournalManager {

    private static final String TAG = "SyncJournal";
    public static final String JOURNAL_FOLDER_NAME = "sync_journal";
    public static final int SYNC_PROTOCOL_PHASE = 1;
    public static final int PROTOCOL_VERSION = 2;

    /**
     * Double-checked locking: volatile makes a fully built instance visible to threads that skip
     * the lock. Only the application context is kept, because the instance lives as long as the
     * process.
     */
    private static volatile SyncJournalManager INSTANCE;
    public static SyncJournalManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SyncJournalManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SyncJournalManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private final Context context;
    private final Gson gson;
    private final DriveFileHandler driveFileHandler;

    /** Own entries are kept for one year, then pruned. */
    private static final long ENTRY_RETENTION_MS = 365L * 24 * 60 * 60 * 1000;

    /** All entries of this device */
    private final Map<String, JournalEntry> ownEntries;

    /** Entries merged from all journals, including the own entries once uploaded. */
    private final Map<String, JournalEntry> mergedEntries;

    /** True when own entries changed and are not yet uploaded to Drive. */
    private boolean ownDirty;

    /**
     * True when the last sync pass read every remote journal file without errors.
     */
    private boolean lastPassComplete;

    private SyncJournalManager(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.driveFileHandler = new DriveFileHandler();
        this.ownEntries = new HashMap<>();
        this.mergedEntries = new HashMap<>();
        // A missing or unreadable prefs value gives an empty map, so a fresh install starts with
        // empty journals.
        ownEntries.putAll(readEntries("KEY_SYNC_JOURNAL_OWN"));
        mergedEntries.putAll(readEntries("KEY_SYNC_JOURNAL_MERGED"));
        ownDirty = Prefs.getFromPrefs(context, "KEY_SYNC_JOURNAL_OWN_DIRTY", false);
    }

    /**
     * Adds an own entry unless its id is null or already recorded.
     */
    private void addOwnEntry(JournalEntry entry) {
        // The first record of an id wins. Recording the id again does not refresh its time, so the
        // retention window runs from the first deletion.
        if (entry.getId() == null || ownEntries.containsKey(entry.getId())) {
            return;
        }
        Log.d(TAG, "Journal own entry: " + entry.getKind() + " " + entry.getId());
        ownEntries.put(entry.getId(), entry);
        ownDirty = true;
        saveToPrefs();
    }

    /** Drops own entries older than the retention window. */
    private void pruneOwnEntries() {
        // The window is 365 days, which is 31,536,000,000 ms. Pruning only marks the own journal
        // dirty so the shorter list gets uploaded. It leaves mergedEntries alone and does not
        // save; syncWithDrive saves later.
        long cutoff = System.currentTimeMillis() - ENTRY_RETENTION_MS;
        Iterator<JournalEntry> it = ownEntries.values().iterator();
        while (it.hasNext()) {
            if (it.next().getTime() < cutoff) {
                it.remove();
                ownDirty = true;
            }
        }
    }

    private Map<String, JournalEntry> readEntries(String key) {
        Map<String, JournalEntry> result = new HashMap<>();
        String json = Prefs.getFromPrefs(context, key, "");
        if (json.isEmpty()) {
            return result;
        }
        try {
            // Null entries and entries without an id are dropped. A parse failure is only logged,
            // so corrupt prefs give an empty map instead of an exception.
            List<JournalEntry> list = (List<JournalEntry>) gson.fromJson(json, new TypeToken<List<JournalEntry>>() {}.getType());
            if (list != null) {
                for (JournalEntry entry : list) {
                    if (entry != null && entry.getId() != null) {
                        result.put(entry.getId(), entry);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read journal from prefs " + key, e);
        }
        return result;
    }

    private void saveToPrefs() {
        // All three keys are rewritten on every change, so after a restart the own list, the
        // merged list and the dirty flag come from the same moment.
        Prefs.saveToPrefs(context, "KEY_SYNC_JOURNAL_OWN",
                gson.toJson(new ArrayList<>(ownEntries.values())));
        Prefs.saveToPrefs(context, "KEY_SYNC_JOURNAL_MERGED",
                gson.toJson(new ArrayList<>(mergedEntries.values())));
        Prefs.saveToPrefs(context, "KEY_SYNC_JOURNAL_OWN_DIRTY", ownDirty);
    }

    /** Stable device identifier used in the journal file name. Generated once and stored in prefs. */
    public synchronized String getDeviceId() {
        // Synchronized so that two first calls at the same time cannot store different ids. If the
        // stored id changes, the old journal file stays on Drive and later passes read it as
        // another device's journal.
        String id = Prefs.getFromPrefs(context, "KEY_SYNC_JOURNAL_DEVICE_ID", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            Prefs.saveToPrefs(context, "KEY_SYNC_JOURNAL_DEVICE_ID", id);
            Log.d(TAG, "Generated journal deviceId " + id);
        }
        return id;
    }

    /** Ids of all merged journal entries. */
    public synchronized Set<String> getJournaledIds() {
        return new HashSet<>(mergedEntries.keySet());
    }

    /** True when the id was recorded as deleted by this device and not yet uploaded. */
    public synchronized boolean isDeletedHereNotUploaded(String id) {
        // An upload copies all own entries into mergedEntries, so an own id that is missing there
        // has not been uploaded yet.
        return ownEntries.containsKey(id) && !mergedEntries.containsKey(id);
    }

    /** True if the id is among the merged journal entries. */
    public synchronized boolean isJournaled(String id) {
        return mergedEntries.containsKey(id);
    }

    /** True if the last pass of syncWithDrive finished with no broken remote journal file. */
    public synchronized boolean isLastPassComplete() {
        return lastPassComplete;
    }

    /** True if the id is in the merged or in the own entries. */
    public synchronized boolean knows(String id) {
        return mergedEntries.containsKey(id) || ownEntries.containsKey(id);
    }

    /** Records a folder deletion by this device. */
    public synchronized void recordFolderDeletion(String folderId) {
        addOwnEntry(new JournalEntry(folderId, "folder", System.currentTimeMillis()));
    }

    /** Records a note termination by this device. */
    public synchronized void recordNoteTermination(String noteId) {
        addOwnEntry(new JournalEntry(noteId, "note", System.currentTimeMillis()));
    }

    /**
     * Synchronizes the journal with Drive: uploads own journal (if changed) and
     * reads remote journals, merging the entries that are still unknown locally.
     * @return always true; whether every remote journal was read is reported by isLastPassComplete().
     */
    public synchronized boolean syncWithDrive(Drive drive) throws IOException {
        boolean pass = true;
        // Cleared first so that a Drive call that throws leaves the pass marked incomplete.
        lastPassComplete = false;
        String folderId = GoogleDriveService.ensureFolderExistsOrCreate(drive, JOURNAL_FOLDER_NAME);
        List<File> files = GoogleDriveService.getAllFilesFromFolder(drive, folderId);
        // Pruning happens before the upload decision, so expired entries also leave the uploaded
        // journal.
        pruneOwnEntries();
        String ownFileName = "journal_" + getDeviceId() + ".json";

        File ownFile = null;
        for (File file : files) {
            if (ownFileName.equals(file.getName())) {
                ownFile = file;
                break;
            }
        }
        if (ownDirty) {
            // If pruning emptied the list but the file exists, the else branch overwrites the file
            // with an empty journal.
            if (ownEntries.isEmpty() && ownFile == null) {
                // Nothing to upload and no file on Drive yet: just clear the dirty flag.
                ownDirty = false;
                saveToPrefs();
            } else {
                DeviceJournal journal = new DeviceJournal(getDeviceId(), new ArrayList<>(ownEntries.values()));
                String json = gson.toJson(journal);
                if (ownFile == null) {
                    GoogleDriveService.createFileInFolder(drive, folderId, ownFileName, System.currentTimeMillis(), json);
                } else {
                    GoogleDriveService.updateFileInFolder(drive, ownFile.getId(), ownFileName, System.currentTimeMillis(), json);
                }
                Log.d(TAG, "Own journal uploaded, " + ownEntries.size() + " entries");
                // This line runs only when create or update did not throw. On failure ownDirty
                // stays true and the upload is tried again on the next pass.
                mergedEntries.putAll(ownEntries);
                ownDirty = false;
                saveToPrefs();
            }
        }

        for (File file : files) {
            if (ownFileName.equals(file.getName())) {
                continue;
            }
            // Failures are caught per file, so one broken journal does not stop the others from
            // being read.
            try {
                String json = driveFileHandler.downloadJsonFile(drive, file.getId());
                DeviceJournal journal = gson.fromJson(json, DeviceJournal.class);
                if (journal == null || journal.getEntries() == null) {
                    continue;
                }
                for (JournalEntry entry : journal.getEntries()) {
                    if (entry == null || entry.getId() == null) {
                        continue;
                    }
                    // The first entry seen for an id is kept. A later entry with the same id, from
                    // any journal, is ignored.
                    if (!mergedEntries.containsKey(entry.getId())) {
                        Log.d(TAG, "Journal entry from " + file.getName() + ": " + entry.getKind() + " " + entry.getId());
                        mergedEntries.put(entry.getId(), entry);
                    }
                }
            } catch (Exception e) {
                // A broken remote journal marks this pass as incomplete.
                Log.e(TAG, "Failed to read journal file " + file.getName(), e);
                Tools.logEvent("sync2_journal_read_failed");
                pass = false;
            }
        }
        saveToPrefs();
        lastPassComplete = pass;
        return true;
    }
}

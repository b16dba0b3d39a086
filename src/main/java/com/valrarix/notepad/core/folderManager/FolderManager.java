/*
 * Keeps the signed-in user's folders in an in-memory map mirrored as JSON in preferences, and
 * routes each change either to the remote Database directly or to a persisted upload queue plus a
 * Drive sync. Local edits go through addToMap, which saves the map, refreshes the single-note
 * widget and posts an added or updated event on EventBus; removals post a removed event. Queued
 * folders stay queued until a Database write succeeds, and isPushing tracks a push from
 * pushFirestore until the queue empties. Database listener callbacks feed remote adds,
 * modifications and removals back into the same map.
 */
package com.valrarix.notepad.core.folderManager;

import android.content.Context;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.service.event.EventFoldersSomethingChangedReloadAndRedraw;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.FirebaseFolderEventListener;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.event.EventFolderAdded;
import com.valrarix.notepad.event.EventFolderRemovedUI;
import com.valrarix.notepad.event.EventFolderUpdated;
import com.valrarix.notepad.event.EventFoldersPushedDone;
import com.valrarix.notepad.event.UIEventFolderModified;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

/**
 * Process-wide singleton built with the userId of the first getInstance call; later calls return
 * that instance whatever userId they pass, until logout clears it.
 */
public class FolderManager implements FirebaseFolderEventListener {
    private static final String KEY_FOLDERS = "KEY_FOLDERS";
    private static final String KEY_PUSH_FOLDERS_QUEUE = "KEY_PUSH_FOLDERS_QUEUE";

    private static volatile FolderManager INSTANCE;

    /**
     * Folder id to folder; merged from KEY_FOLDERS on construction and rewritten whole by each
     * save.
     */
    private final Map<String, Folder> folderMap = new ConcurrentHashMap<>();
    /**
     * Folders awaiting a Database write, keyed by id and persisted under KEY_PUSH_FOLDERS_QUEUE
     * after each change so pending uploads survive a restart; a second put for the same id
     * replaces the earlier entry.
     */
    private final Map<String, Folder> folderQueue = new ConcurrentHashMap<>();

    private Database database;
    private Gson gson = new Gson();

    private String userId;

    private Context context;
    private GoogleDriveService driveService;

    /**
     * Set when pushFirestore starts and cleared when the queue is empty at that start or when
     * removeFolderFromQueue empties it.
     */
    private volatile boolean isPushing = false;


    /**
     * Loads the saved map and queue before anything reads them; getInstance runs cleanUp only
     * after this returns.
     */
    private FolderManager(Context context, String userId) {
        this.userId = userId;
        this.context = context;

        this.database = Database.getInstance(userId);

        readFoldersFromMemory(context);
        readPushFoldersQueue(context);

        this.driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
    }

    /**
     * Writes through modifyFolder; only success removes the folder from the queue, so a failure
     * leaves it there for the next pushFirestore.
     */
    private void addToFirestore(Folder folder) {
        database.modifyFolder(folder, new OnResultListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("FolderManager", "Folder added success");
                removeFolderFromQueue(folder.getId());
            }
        });
    }

    /**
     * The containsKey check must come before the put, otherwise every call would look like an edit
     * and EventFolderAdded would never be posted.
     */
    private void addToMap(Folder folder, Context context) {
        boolean edit = folderMap.containsKey(folder.getId());

        folderMap.put(folder.getId(), folder);
        saveToMemory(context);

        SingleNoteWidgetProvider.foldersChanged(context);

        if (edit) {
            EventBus.getDefault().post(new EventFolderUpdated(folder));
        } else {
            EventBus.getDefault().post(new EventFolderAdded(folder));
        }
    }

    /**
     * Resends the status of each folder still marked DELETED in the loaded map;
     * updateFolderStatusAndSync then removes it, which the ConcurrentHashMap allows during this
     * loop.
     */
    private void cleanUp() {
        for (Folder folder : folderMap.values()) {
            if (folder.getStatus() == FolderStatus.DELETED) {
                updateFolderStatusAndSync(folder, UserManager.getInstance(context).user.isSubscriptionPremium());
            }
        }
    }

    /**
     * Double-checked locking on the volatile INSTANCE builds one instance, and cleanUp runs inside
     * the lock only on that first creation.
     */
    public static FolderManager getInstance(Context context, String userId) {
        if (INSTANCE == null) {
            synchronized (FolderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FolderManager(context, userId);
                    INSTANCE.cleanUp();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only drops the reference; listeners added by subscribeFirestoreUpdates are removed through
     * unregisterListener.
     */
    public static void logout() {
        INSTANCE = null;
    }

    private void readPushFoldersQueue(Context context) {
        String value = Prefs.getFromPrefs(context, KEY_PUSH_FOLDERS_QUEUE, "");

        // An empty string means nothing was saved, so the queue stays empty.
        if (value.equals("")) {
            return;
        }

        TypeToken<ConcurrentHashMap<String, Folder>> typeToken = new TypeToken<ConcurrentHashMap<String, Folder>>() {};

        folderQueue.putAll(gson.fromJson(value, typeToken.getType()));
    }

    /**
     * Called from Database success callbacks; the lock keeps the remove, the save and the
     * emptiness check together against the other locked queue updates, and the write that empties
     * the queue ends the push and posts EventFoldersPushedDone.
     */
    private void removeFolderFromQueue(String folderId) {
        synchronized (folderQueue) {
            folderQueue.remove(folderId);
            Prefs.saveToPrefs(
                    context,
                    KEY_PUSH_FOLDERS_QUEUE,
                    gson.toJson(folderQueue)
            );

            if (folderQueue.size() == 0) {
                isPushing = false;
                EventBus.getDefault().post(new EventFoldersPushedDone());
            }
        }
    }

    /**
     * Does nothing unless auto sync is on, and fetches the Drive service again if it is still
     * null.
     */
    private void syncDrive() {
        if (Tools.isAutoSync()) {
            if (driveService == null) {
                driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
            }

            if (driveService != null) {
                driveService.sync(NotepadApplication.getAppContext());
            }
        }
    }

    public void addFolderToUploadQueueFirestore(Folder folder) {
        folderQueue.put(folder.getId(), folder);
        Prefs.saveToPrefs(context, KEY_PUSH_FOLDERS_QUEUE, gson.toJson(folderQueue));
    }

    /**
     * Assigns a fresh id and edited time, adds it to the map and history, and queues it before any
     * upload. leaveSubscription true writes to the Database now, which dequeues it on success;
     * false leaves it queued and runs a Drive sync.
     */
    public Folder addNewFolderByUser(Folder folder, boolean leaveSubscription) {
        folder.setId(database.generateFolderId(userId));
        folder.setEditedTime(System.currentTimeMillis());

        addToMap(folder, context);

        ActionHistory.getInstance(context)
                .folder(HistoryEntry.Action.FOLDER_CREATED, folder);

        addFolderToUploadQueueFirestore(folder);

        if (leaveSubscription) {
            addToFirestore(folder);
        } else {
            syncDrive();
        }

        return folder;
    }

    /**
     * Unknown ids are ignored; otherwise the folder is marked DELETED and passed on with the
     * user's premium flag, which ends with its removal from the map.
     */
    public void deleteFolderProcess(String folderId) {
        Folder folder = getFolder(folderId);
        if (folder == null) {
            return;
        }
        folder.setStatus(FolderStatus.DELETED);
        updateFolderStatusAndSync(folder, UserManager.getInstance(context).user.isSubscriptionPremium());
    }

    public void forceSyncDrive() {
        syncDrive();
    }

    public Folder getFolder(String id) {
        if (folderMap.containsKey(id)) {
            return folderMap.get(id);
        }
        return null;
    }

    /**
     * Returns the direct children of currentFolderId. Null, empty or "_main" stand for the root,
     * which also takes folders whose parent is null or empty; for "_main", folders with parent ""
     * and with parent "_main" are both returned. The map is new but holds the stored Folder
     * objects.
     */
    public Map<String, Folder> getFolderMap(String currentFolderId) {
        Map<String, Folder> copy = new HashMap<>();

        for (Folder folder : folderMap.values()) {
            if (folder.getParentFolderId() != null && folder.getParentFolderId().equals(currentFolderId)) {
                copy.put(folder.getId(), folder);
                continue;
            }

            if (currentFolderId == null || currentFolderId.equals("") || currentFolderId.equals("_main")) {
                if (folder.getParentFolderId() == null || folder.getParentFolderId().equals("")) {
                    copy.put(folder.getId(), folder);
                }
            }
        }
        return copy;
    }

    /**
     * Counts children per parent id and skips root folders; parents A, A, B and null give {A=2,
     * B=1}. Folders without children have no key.
     */
    public Map<String, Integer> getSubfoldersCount() {
        return folderMap.values().stream()
            .map(notepadFolder -> notepadFolder.getParentFolderId())
            .filter(parentId -> parentId != null && !parentId.isEmpty())
            .collect(Collectors.groupingBy(parentId -> parentId,
                    Collectors.collectingAndThen(Collectors.counting(), Long::intValue)));
    }

    public boolean hasSubfolders(String folderId) {
        for (Folder folder : folderMap.values()) {
            if (folder.getParentFolderId() != null && folder.getParentFolderId().equals(folderId)) {
                return true;
            }
        }

        return false;
    }

    public boolean isFolderExists(String folderId) {
        // "_main" is the root and is never stored in the map; a null folderId would throw here.
        if (folderId.equals("_main")) {
            return true;
        }

        return folderMap.containsKey(folderId);
    }

    public boolean isFolderInPushQueue(String id) {
        return folderQueue.containsKey(id);
    }

    /**
     * Null and the root are never locked; a missing folder or one with no passcode type also
     * counts as unlocked.
     */
    public boolean isFolderLocked(String folderId) {
        if (folderId == null) {
            return false;
        }

        if (folderId.equals("_main")) {
            return false;
        }

        Folder folder = getFolder(folderId);
        return folder != null
                && folder.getPasscodeType() != null
                && folder.getPasscodeType() != PasscodeType.NOT_LOCKED;
    }

    public boolean isFolderPushQueueFirestoreNotEmpty() {
        return !folderQueue.isEmpty();
    }

    public boolean isPushing() {
        return isPushing;
    }

    public String newFolderId() {
        return database.generateFolderId(userId);
    }

    @Override
    public void onFirestoreFolderAdded(Folder folder, boolean isChecked) {
        if (folderMap.containsKey(folder.getId())) {
            return;
        }

        addToMap(folder, context);
    }

    @Override
    public void onFirestoreFolderModified(Folder folder, boolean isChecked) {
        // A remote DELETED status removes the folder locally instead of storing it.
        if (folder.getStatus() == FolderStatus.DELETED) {
            removeFolderFromMap(folder.getId());
        } else {
            updateLocalFolderDataAndSaveToMemory(folder);
        }
    }

    @Override
    public void onFirestoreFolderRemoved(Folder folder, boolean isChecked) {
        removeFolderFromMap(folder.getId());
    }

    /**
     * isPushing is set before the empty check, so isPushing() reads true as soon as a push starts;
     * each queued folder then gets its own write, and removeFolderFromQueue clears the flag when
     * the last one succeeds.
     */
    public void pushFirestore() {
        isPushing = true;

        // With nothing queued no write will complete, so the push ends here.
        synchronized (folderQueue) {
            if (folderQueue.isEmpty()) {
                isPushing = false;
                EventBus.getDefault().post(new EventFoldersPushedDone());
                return;
            }
        }

        for (Folder folder : folderQueue.values()) {
            addToFirestore(folder);
        }
    }

    /**
     * Only premium users queue and upload a restored folder here.
     */
    public void pushFolderToFirestoreAfterRestore(Folder folder) {
        if (UserManager.getInstance().user.isSubscriptionPremium()) {
            addFolderToUploadQueueFirestore(folder);
            addToFirestore(folder);
        }
    }

    /**
     * Merges saved folders into the map instead of replacing it, so entries already present but
     * missing from the JSON remain.
     */
    public void readFoldersFromMemory(Context context) {
        String value = Prefs.getFromPrefs(context, KEY_FOLDERS, "");

        if (value.equals("")) {
            return;
        }

        Gson gson = new Gson();
        TypeToken<ConcurrentHashMap<String, Folder>> typeToken = new TypeToken<ConcurrentHashMap<String, Folder>>(){};

        folderMap.putAll(gson.fromJson(value, typeToken.getType()));
    }

    /**
     * An unknown id still triggers the save and widget refresh, and EventFolderRemovedUI is posted
     * with a null folder.
     */
    public void removeFolderFromMap(String id) {
        Folder folder = folderMap.remove(id);

        saveToMemory(context);
        SingleNoteWidgetProvider.foldersChanged(context);

        EventBus.getDefault().post(new EventFolderRemovedUI(folder));
    }

    /**
     * Moves a queued entry to the new id only when the old id was queued, then stores the folder
     * under its new id before removing the old one, so the folder is present in the map
     * throughout.
     */
    public void replaceFolderId(String folderId, Folder folder) {
        synchronized (folderQueue) {
            Folder oldFolder = folderQueue.remove(folderId);

            if (oldFolder != null) {
                folderQueue.put(folder.getId(), folder);
                Prefs.saveToPrefs(context, KEY_PUSH_FOLDERS_QUEUE, gson.toJson(folderQueue));
            }
        }
        addToMap(folder, context);

        removeFolderFromMap(folderId);
    }

    public void restoreFolderFromBackup(Folder folder) {
        addToMap(folder, context);
        addFolderToUploadQueueFirestore(folder);
    }

    /**
     * Serializes the whole map under KEY_FOLDERS; the lock on folderMap orders this against the
     * other saves that lock it.
     */
    public void saveToMemory(Context context) {
        synchronized (folderMap) {
            Prefs.saveToPrefs(context, KEY_FOLDERS, new Gson().toJson(folderMap));
        }
    }

    public void saveToMemoryAndSyncDrive(Context context) {
        synchronized (folderMap) {
            Prefs.saveToPrefs(context, KEY_FOLDERS, new Gson().toJson(folderMap));
        }

        syncDrive();
    }

    public void subscribeFirestoreUpdates() {
        database.registerFolderEventListener("FolderManager", this);
        database.subscribeFolderUpdates();
    }

    /**
     * Pushes the queue to the Database or runs a Drive sync, then saves the map in both cases.
     */
    public void sync(boolean isUseFirestore) {
        if (isUseFirestore) {
            pushFirestore();
        } else {
            syncDrive();
        }

        synchronized (folderMap) {
            Prefs.saveToPrefs(context, KEY_FOLDERS, new Gson().toJson(folderMap));
        }
    }

    public void unregisterListener() {
        database.unregisterFolderEventListener("FolderManager");
    }

    public void updateFolderAfterDriveSync(Folder folder) {
        addToMap(folder, context);
    }

    /**
     * Premium writes the color straight to the Database without queueing; otherwise Drive sync
     * starts before the folder is queued.
     */
    public void updateFolderColor(Folder folder, boolean isPremium) {
        folder.setEditedTime(System.currentTimeMillis());
        addToMap(folder, context);

        if (isPremium) {
            database.updateFolderColor(folder, new OnResultListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(Object o) {
                    Log.d("FolderManager", "Color updated");
                }
            });
        } else {
            syncDrive();

            addFolderToUploadQueueFirestore(folder);
        }
    }

    /**
     * Same routing as updateFolderColor, but the edited time is left unchanged.
     */
    public void updateFolderName(Folder folder, boolean isPremium) {
        addToMap(folder, context);

        if (isPremium) {
            database.updateFolderName(folder, new OnResultListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(Object o) {
                    Log.d("FolderManager", "Color updated");
                }
            });
        } else {
            syncDrive();

            addFolderToUploadQueueFirestore(folder);
        }
    }

    /**
     * Compares lock state before and after, and logs FOLDER_LOCKED or FOLDER_UNLOCKED only when it
     * flips: NOT_LOCKED to another type logs FOLDER_LOCKED, one passcode type to another logs
     * nothing. The folder is edited in place, so the second isFolderLocked sees the new type.
     */
    public void updateFolderPasscode(String folderId, String password, PasscodeType passcodeType, boolean leaveSubscription) {
        Folder folder = getFolder(folderId);
        if (folder == null) {
            Log.d("FolderManager", "Folder not found for id: " + folderId);
            return;
        }

        boolean wasFolderLocked = isFolderLocked(folderId);

        folder.setPasscode(password);
        folder.setPasscodeType(passcodeType);
        folder.setEditedTime(System.currentTimeMillis());
        updateFolderPasscode(folder, leaveSubscription);

        boolean isFolderLocked = isFolderLocked(folderId);

        if (wasFolderLocked != isFolderLocked) {
            ActionHistory.getInstance(context).folder(isFolderLocked
                            ? HistoryEntry.Action.FOLDER_LOCKED
                            : HistoryEntry.Action.FOLDER_UNLOCKED,
                    folder);
        }
    }

    /**
     * leaveSubscription true writes the passcode to the Database directly; false queues the
     * folder, then syncs Drive.
     */
    public void updateFolderPasscode(Folder folder, boolean leaveSubscription) {
        folder.setEditedTime(System.currentTimeMillis());

        addToMap(folder, context);

        if (leaveSubscription) {
            database.updateFolderPasscode(folder, new OnResultListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(Object o) {
                    Log.d("FolderManager", "Password updated");
                }
            });
        } else {
            addFolderToUploadQueueFirestore(folder);
            syncDrive();
        }
    }

    /**
     * Premium users update the status on the Database directly; others queue the folder, let
     * FreeNoteManager handle its notes when it is DELETED, and sync Drive. Either way a DELETED
     * folder then leaves the local map without waiting for the remote write.
     */
    public void updateFolderStatusAndSync(Folder folder, boolean isPremium, boolean isNeedToDeleteNotes) {
        if (isPremium) {
            database.updateFolderStatus(folder, new OnResultListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("FolderManager", "Failure to mark folder as deleted");
                }

                @Override
                public void onSuccess(Object o) {
                    Log.d("FolderManager", "Folder marked as deleted success");
                }
            });
        } else {
            addFolderToUploadQueueFirestore(folder);
            if (folder.getStatus() == FolderStatus.DELETED) {
                FreeNoteManager.getInstance(context).handleDeletedFolder(folder, isNeedToDeleteNotes);
            }
            syncDrive();
        }

        if (folder.getStatus() == FolderStatus.DELETED) {
            removeFolderFromMap(folder.getId());
        }
    }

    /**
     * Stores a remote version over any local entry, saves, and posts UIEventFolderModified instead
     * of the added or updated events.
     */
    public void updateLocalFolderDataAndSaveToMemory(Folder folder) {
        folderMap.put(folder.getId(), folder);
        saveToMemory(context);

        SingleNoteWidgetProvider.foldersChanged(context);

        EventBus.getDefault().post(new UIEventFolderModified(folder));
    }

    /**
     * Stamps a new edited time but does not persist; the change reaches preferences only with a
     * later save of the whole map.
     */
    public void updateLocalFolderDataNoSaveMemory(Folder folder) {
        folder.setEditedTime(System.currentTimeMillis());
        folderMap.put(folder.getId(), folder);

        SingleNoteWidgetProvider.foldersChanged(context);

        EventBus.getDefault().post(new UIEventFolderModified(folder));
    }

    /**
     * Reparents the folder and records FOLDER_MOVED; on premium the folder carrying the new parent
     * id goes through database.updateFolderName. Two refresh events follow on both paths.
     */
    public void updateParentFolder(Folder currentFolder, String newParentFolderId, boolean isPremium) {
        currentFolder.setParentFolderId(newParentFolderId);
        currentFolder.setEditedTime(System.currentTimeMillis());
        addToMap(currentFolder, context);

        ActionHistory.getInstance(context).folder(
                HistoryEntry.Action.FOLDER_MOVED,
                currentFolder
        );

        if (isPremium) {
            database.updateFolderName(currentFolder, new OnResultListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(Object o) {
                    Log.d("FolderManager", "Color updated");
                }
            });
        } else {
            syncDrive();

            addFolderToUploadQueueFirestore(currentFolder);
        }

        EventBus.getDefault().post(new UIDataUpdated());
        EventBus.getDefault().post(new EventFoldersSomethingChangedReloadAndRedraw());
    }
    /**
     * Passes false for isNeedToDeleteNotes.
     */
    public void updateFolderStatusAndSync(Folder folder, boolean isPremium) {
        updateFolderStatusAndSync(folder, isPremium, false);
    }
    /**
     * Unlike getFolderMap(String), this returns every folder, each value built anew with the
     * Folder(Folder) constructor from the stored one.
     */
    public Map<String, Folder> getFolderMap() {
        Map<String, Folder> copy = new HashMap<>();

        for (Map.Entry<String, Folder> entry : folderMap.entrySet()) {
            copy.put(entry.getKey(), new Folder(entry.getValue()));
        }

        return copy;
    }

}

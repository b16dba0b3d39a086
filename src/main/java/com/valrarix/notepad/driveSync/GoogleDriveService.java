/*
 * Two-way sync of notes, folders and attachments between the device and the app-data space of the
 * user's Google Drive, run as serial passes on one background thread. A pass first imports a
 * legacy single-file snapshot when the device has never finished a pass and no notes_data folder
 * exists. It then reconciles the deletion journal and compares each folder and note with its JSON
 * file in folders_data or notes_data, one file per item, named by the item id, with the item's
 * edit time in the file description. Uploads, downloads and deletions are queued on a 30-thread
 * pool; after it drains, folder parent cycles are checked, pending attachment files are uploaded
 * (which restarts the pass), and the sync time is saved only when everything finished. The static
 * flags isSynchronizing, interruptItNow and cancelItNow are shared with callers, and results reach
 * the UI as EventBus events.
 */
package com.valrarix.notepad.driveSync;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.alarm.ReminderManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.EventFoldersSomethingChangedReloadAndRedraw;
import com.valrarix.notepad.core.service.event.FirstInitialSyncFinished;
import com.valrarix.notepad.core.service.event.MassNoteDeletionAskEvent;
import com.valrarix.notepad.core.service.event.SyncingProgressEvent;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.RecyclerAdapterElement;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.scanner.sync.ScanSync;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.common.collect.Sets;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valrarix.notepad.core.service.event.DriveAuthIOExceptionEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance per process, built by getInstance only after the signed-in account has granted the
 * Drive app-data scope; sync() must run before the pass methods because it assigns the storage
 * fields they read.
 */
public class GoogleDriveService {
    private static final String TAG = "GoogleDriveServiceTAG";

    private static final String TAG2 = "Sync2Style";
    /**
     * Set by sync() when a pass starts and cleared only in the success, cancelled or failed
     * branches of doSync2's finally block; restarts and approved re-runs leave it set, so sync()
     * calls made meanwhile keep turning into restart requests.
     */
    public static boolean isSynchronizing = false; // in progress now
    public static boolean isLastSyncFailed = false;
    /**
     * Checkpoint flag read between sync stages; when it is set, interruptOrRestart ends the pass.
     * It is written by sync() and interruptNow() from other threads, hence volatile, and cleared
     * again by interruptOrRestart.
     */
    public static volatile boolean interruptItNow = false;
    /**
     * Set only by interruptNow(); at a checkpoint it decides whether the pass is dropped
     * (Cancelled) or started over (RestartMe).
     */
    public static volatile boolean cancelItNow = false;
    /**
     * Authorised Drive client built in getInstance; every Drive request of the instance methods
     * goes through it, while the static helpers take a Drive as a parameter.
     */
    public Drive mDriveService;
    private Gson gson;
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Five threads for attachment downloads started through downloadFile, kept apart from the sync
     * pools so these downloads can run while a pass is active.
     */
    private final Executor mAttachmentsExecutor = Executors.newFixedThreadPool(5);

    /**
     * Shared handler that fetches the JSON content of note, folder and snapshot files by Drive
     * file id.
     */
    private DriveFileHandler downloadFile = new DriveFileHandler();
    /**
     * Assigned in sync() and again when a snapshot is built from storage; the pass methods read it
     * and it is null until sync() has run once.
     */
    private NotesStorage notesStorage;
    /**
     * Assigned in sync() for the current user id; folder sync, conflict checks and journal
     * verdicts all work through it.
     */
    private FolderManager folderManager;
    /**
     * One thread for whole sync passes, so passes never overlap; a restart queued from inside a
     * pass starts only after the current runnable returns.
     */
    private final Executor mainExecutor = Executors.newSingleThreadExecutor();

    /**
     * Outcome of the current pass, read by doSync2's finally block to choose between restart,
     * cancel and error; only touched on the mainExecutor thread.
     */
    private Throwable lastException;
    /**
     * Pool for the per-item Drive tasks of the current pass, replaced at the start of each pass;
     * doSync2 waits for it to drain before saving the sync time.
     */
    private ExecutorService mExecutor2;
    private boolean isSyncDone = false;
    private static final String TAG_MERGE = "DriveSyncMerge";
    private static final String TAG_CONFLICT_FOLDER = "FoldersConflict";

    /**
     * Note ids whose download from Drive failed; while an id is listed, syncNotes downloads its
     * file again instead of treating the missing local note as deleted and removing the Drive
     * file.
     */
    private final PendingDownloads pendingNoteDownloads =
            new PendingDownloads(NotepadApplication.getAppContext(), "notes");

    private static GoogleDriveService INSTANCE =  null;
    /**
     * Returns null, without caching anything, when no account is signed in or the Drive app-data
     * scope was not granted, so a later call after sign-in can still build the instance. The
     * credential is bound to the account's email, and the Drive root URL can be overridden through
     * the drive.rootUrl system property.
     */
    public static GoogleDriveService getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized(GoogleDriveService.class) {
                if(INSTANCE == null) {
                    // Only the app-data scope is requested, so every file this class reads or
                    // writes lives in the hidden appDataFolder space.
                    Collection<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
                    GoogleAccountCredential mCredential = GoogleAccountCredential.usingOAuth2(context, scopes);

                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                    if (account == null
                            || !account.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                        // INSTANCE stays null here, so every caller has to handle a null result.
                        return null;
                    }
                    Account androidAccount = account.getEmail() == null ? null : new Account(account.getEmail(), "com.google");
                    mCredential.setSelectedAccountName(androidAccount != null ? androidAccount.name : null);

                    INSTANCE = new GoogleDriveService(new Drive.Builder(new NetHttpTransport(), new GsonFactory(), mCredential)
                            .setApplicationName("com.valrarix.notepad")
                            .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                            .build());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * HTML escaping is turned off so characters such as <, > and & in note text are written into
     * the JSON files as they are rather than as unicode escapes.
     */
    private GoogleDriveService(Drive driveService)  {
        this.mDriveService = driveService;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        this.gson = gsonBuilder.create();
    }

    /**
     * Queues the attachment download on the five-thread pool and returns at once; completion and
     * errors are handled inside DriveFileHandler.
     */
    public void downloadFile(String noteId, String fileId, String driveId) {
        mAttachmentsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DriveFileHandler.downloadFile(noteId, fileId, mDriveService, driveId);
            }
        });
    }

    public boolean isSyncing() {
        return isSynchronizing;
    }

    /**
     * Records the user's approval of a held mass deletion. A running pass is not interrupted; its
     * finally block sees the approval and runs one more pass, in which syncDeletionJournal
     * consumes it.
     */
    public void proceedWithMassNoteDeletion(Context context) {
        MassNoteDeletionGuard.approve();
        if (!isSynchronizing) {
            sync(context);
        }
    }

    /**
     * Reads the folder map stored as JSON under KEY_FOLDERS; an empty stored value gives an empty
     * map, and the result is always a fresh ConcurrentHashMap, so callers may change it freely.
     */
    public Map<String, Folder> readFoldersFromMemory(Context context) {
        Map<String, Folder> notes = new ConcurrentHashMap<>();
        String storageNotes = Prefs.getFromPrefs(context, "KEY_FOLDERS", "");

        if (storageNotes.equals(""))
            return notes;

        notes.putAll((Map<String, Folder>) new Gson().fromJson(storageNotes, new TypeToken<ConcurrentHashMap<String, Folder>>() {
        }.getType()));
        return notes;
    }

    public void restore(Context context) {
        sync(context);
    }

    /**
     * The storage singletons are refreshed before the busy check, so even a call that only
     * requests a restart leaves them set.
     */
    public void sync(Context context) {
        Log.d(TAG, "Sync data to Drive");

        notesStorage = NotesStorage.getInstance(context);
        folderManager = FolderManager.getInstance(context, Tools.getUserId());

        // A second request during a pass only raises interruptItNow; since cancelItNow stays
        // false, the running pass restarts at its next checkpoint and picks up the newer data.
        if (isSynchronizing) {
            Log.d(TAG, "No new sync before last finished");
            interruptItNow = true;
            return;
        }

        isSynchronizing = true;
        isLastSyncFailed = false;

        Log.d(TAG, "Sync data to Drive");
        Tools.logEvent(NotepadApplication.getAppContext(), "sync_drive_service_called", "called", "called");
        doSync2(context);
    }

    /**
     * Setting both flags makes the next checkpoint end the pass with Cancelled, which doSync2's
     * finally block reports without marking the sync failed and without restarting.
     */
    public static void interruptNow() {
        Log.d(TAG, "Interrupt sync now");
        interruptItNow = true;
        cancelItNow = true;
    }

    /**
     * Looks for the legacy single-file backup. All JSON files and folders in appDataFolder are
     * listed, 100 per page, following nextPageToken until none is returned; if several files share
     * a name, the last one listed wins. The result is NO_BACKUP_FOUND without a snapshot,
     * SNAPSHOT_LIVE when its Drive modified time equals the device's saved sync time, and
     * NEED_MERGE otherwise.
     */
    private SyncCheckResult checkSyncData(Context context) throws IOException {
        SyncCheckResult syncCheckResult = new SyncCheckResult();

        List<File> files = new ArrayList<>();
        String pageToken = null;

        do {
            FileList result = mDriveService.files().list()
                    .setFields("nextPageToken, files(id,modifiedTime,name)")
                    .setQ("mimeType='application/json' or mimeType='application/vnd.google-apps.folder'")
                    .setSpaces("appDataFolder")
                    .setPageSize(100)
                    .setPageToken(pageToken)
                    .execute();

            files.addAll(result.getFiles());
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        for (File file : files) {
            System.out.printf("Found file: %s (%s)\n", file.getName(), file.getId());
            if (file.getName().equals("notepad_snapshot.json")) {
                syncCheckResult.notepadSnapshotFileId = file.getId();
                syncCheckResult.serverSyncTimestamp = file.getModifiedTime().getValue();
            } else if (file.getName().equals("attachments")) {
                syncCheckResult.setAttachmentsFolderId(file.getId());
            }
        }

        if (syncCheckResult.notepadSnapshotFileId == null) {
            syncCheckResult.syncResult = SyncResult.NO_BACKUP_FOUND;
            return syncCheckResult;
        }

        // Example: Drive modified time 1700 and saved time 1700 give SNAPSHOT_LIVE; a fresh device
        // with saved time 0 gives NEED_MERGE for any existing snapshot.
        syncCheckResult.deviceSyncTimestamp = Prefs.getFromPrefs(context, "KEY_LAST_DRIVE_SYNC_TIME_V4", 0L);

        if (syncCheckResult.serverSyncTimestamp == syncCheckResult.deviceSyncTimestamp) {
            syncCheckResult.syncResult = SyncResult.SNAPSHOT_LIVE;
            return syncCheckResult;
        }

        syncCheckResult.syncResult = SyncResult.NEED_MERGE;
        return syncCheckResult;
    }

    // Lists the notes_data folder in the app data space of Drive
    private FileList checkSyncData2(Context context) throws IOException {
        FileList result = mDriveService.files().list()
                .setFields("files(id,modifiedTime,name,createdTime,description)")
                .setQ("name = 'notes_data' and mimeType = 'application/vnd.google-apps.folder'")
                .setSpaces("appDataFolder")
                .execute();
        return result;
    }

    /**
     * Replaces the content of the existing snapshot file with the given notes and folders; the
     * metadata carries only the name, so the file keeps its parent. Returns the file with its id
     * and new modified time.
     */
    private File updateDataSnapshot(Context context, String fileId, Map<String, Note> notes, Map<String, Folder> folders) throws IOException {
        Log.d(TAG, "Start uploading file");

        File fileMetadata = new File();
        fileMetadata.setName("notepad_snapshot.json");

        String mimeType = "application/json";
        FileContent mediaContent = new FileContent(mimeType, getDataSnapshotFile(context, notes, folders));

        File file = mDriveService.files().update(fileId, fileMetadata, mediaContent)
                .setFields("id,modifiedTime")
                .execute();

        System.out.println("File ID: " + file.getId());

        Log.d(TAG, "Finished file upload task");
        return file;
    }

    /**
     * Creates a new snapshot file in appDataFolder from the notes in SQL storage and the folders
     * kept in preferences.
     */
    private File createDataSnapshot(Context context) throws IOException {
        File fileMetadata = new File();
        fileMetadata.setName("notepad_snapshot.json");
        fileMetadata.setParents(Collections.singletonList("appDataFolder"));

        String mimeType = "application/json";
        FileContent mediaContent = new FileContent(mimeType, getDataSnapshotFile(context));

        File file = mDriveService.files().create(fileMetadata, mediaContent)
                .setFields("id,modifiedTime")
                .execute();

        System.out.println("File ID: " + file.getId());
        return file;
    }

    /**
     * Serialises notes, folders and the current time into snapshot_data.json in the temp
     * directory. The same path is reused on every call and FileWriter truncates it, so each call
     * replaces the previous snapshot content.
     */
    private java.io.File getDataSnapshotFile(Context context, Map<String, Note> notes, Map<String, Folder> folders) throws IOException {
        SnapshotData data = new SnapshotData();
        data.setNotes(notes);
        data.setTimestamp(System.currentTimeMillis());
        data.setFolders(folders);
        java.io.File dataFile = new java.io.File(CopyFile.getTempDirectory(context) + "snapshot_data.json");
        // mkdirs creates the temp directory on first use; createNewFile is skipped when the file
        // is already there.
        dataFile.getParentFile().mkdirs();
        if (!dataFile.exists()) {
            dataFile.createNewFile();
        }
        String dataFileStr = gson.toJson(data);
        FileWriter writer = new FileWriter(dataFile);
        BufferedWriter bw = new BufferedWriter(writer);
        bw.write(dataFileStr);
        bw.close();

        return dataFile;
    }

    /**
     * Builds the snapshot from everything stored on the device: notes from the SQL store and
     * folders from preferences.
     */
    private java.io.File getDataSnapshotFile(Context context) throws IOException {
        notesStorage = NotesStorage.getInstance(context);
        Map<String, Note> notes = notesStorage.getAllNotesFromSQL();
        Map<String, Folder> folders = readFoldersFromMemory(context);
        return getDataSnapshotFile(context, notes, folders);
    }

    /**
     * Writes the device id, a version and a timestamp as JSON into user_sync_data.json in the temp
     * directory, replacing any earlier content.
     */
    private java.io.File getSyncDataSnapshot(Context context, int version, long timestamp) throws IOException {
        SnapshotSyncData data = new SnapshotSyncData();
        data.setLastDeviceId(Tools.getDeviceId());
        data.setVersion(version);
        data.setTimestamp(timestamp);
        java.io.File dataFile = new java.io.File(CopyFile.getTempDirectory(context) + "user_sync_data.json");
        String dataFileStr = gson.toJson(data);
        FileWriter writer = new FileWriter(dataFile);
        BufferedWriter bw = new BufferedWriter(writer);
        bw.write(dataFileStr);
        bw.close();

        return dataFile;
    }

    /**
     * Uploads one item as its own JSON file: the file name is the item id and the description
     * holds editedTime in decimal, which syncFolders and syncNotes read back to compare with the
     * device. Content goes through a temp file written as UTF-8. A null editedTime throws before
     * any request is made.
     */
    public static void createFileInFolder(Drive driveService, String folderId, String fileName, Long editedTime, String content) throws IOException {
        Log.d(TAG, "Start uploading file");

        File fileMetadata = new File();
        fileMetadata.setName(fileName);
        fileMetadata.setParents(Collections.singletonList(folderId));
        fileMetadata.setDescription(editedTime.toString());

        // A new temp file per call, so concurrent upload tasks never write into the same file.
        java.io.File tempFile = java.io.File.createTempFile("temp", ".json");

        try (FileOutputStream fos = new FileOutputStream(tempFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
            writer.write(content);
        }

        String mimeType = "application/json";
        FileContent mediaContent = new FileContent(mimeType, tempFile);

        File file = driveService.files().create(fileMetadata, mediaContent)
                .setFields("id,modifiedTime,name,description")
                .execute();

        // The temp file is removed only after the upload request has returned.
        tempFile.delete();

        System.out.println("File ID: " + file.getId());

        Log.d(TAG, "Finished file upload task");
    }

    /**
     * Replaces the content and description of an existing Drive file. The first id, named
     * folderId, is used as the id of the file being updated, and callers pass the item's Drive
     * file id. The metadata has no parents, so the file stays where it is; the returned File
     * carries the new modified time and description.
     */
    public static File updateFileInFolder(Drive driveService, String folderId, String fileName, Long editedTime, String content) throws IOException {
        File fileMetadata = new File();
        fileMetadata.setName(fileName);
        fileMetadata.setDescription(editedTime.toString());

        java.io.File tempFile = java.io.File.createTempFile("temp", ".json");

        try (FileOutputStream fos = new FileOutputStream(tempFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
            writer.write(content);
        }

        String mimeType = "application/json";
        FileContent mediaContent = new FileContent(mimeType, tempFile);

        File file = driveService.files().update(folderId, fileMetadata, mediaContent)
                .setFields("id, name, modifiedTime, description")
                .execute();

        tempFile.delete();

        return file;
    }

    /**
     * Requests only the modifiedTime field of the given Drive file or folder.
     */
    public static DateTime getFolderModifiedTime(Drive driveService, String folderId) throws IOException {
        File folder = driveService.files().get(folderId)
                .setFields("modifiedTime")
                .execute();

        return folder.getModifiedTime();
    }

    /**
     * Reports the exception to Crashlytics; of the optional messages only the first one goes to
     * the log.
     */
    private void logCrash(Exception exception, String... msg) {
        FirebaseCrashlytics.getInstance().recordException(exception);
        if (msg.length > 0) {
            Log.e(TAG, msg[0]);
        }
    }

    /**
     * Returns the id of a non-trashed folder with this name in appDataFolder, creating it when
     * none exists; with several matches the first one Drive lists is used. The name is placed
     * between single quotes in the query, and the callers in this class pass fixed names without
     * quotes.
     */
    public static String ensureFolderExistsOrCreate(Drive driveService, String folderName) throws IOException {
        FileList result = driveService.files().list()
                .setQ("name = '" + folderName + "' and mimeType = 'application/vnd.google-apps.folder' and trashed = false")
                .setSpaces("appDataFolder")
                .setFields("files(id)")
                .execute();

        if (result != null && !result.getFiles().isEmpty()) {
            return result.getFiles().get(0).getId();
        } else {
            File folder = new File();
            folder.setName(folderName);
            folder.setParents(Collections.singletonList("appDataFolder"));
            folder.setMimeType("application/vnd.google-apps.folder");

            File createdFolder = driveService.files().create(folder)
                    .setFields("id")
                    .execute();
            return createdFolder.getId();
        }
    }

    /**
     * Same query as ensureFolderExistsOrCreate, but it never creates anything; doSync2 uses it to
     * recognise a device that has never used per-item sync.
     */
    private boolean isFolderExists(Drive driveService, String folderName) throws IOException {
        FileList result = driveService.files().list()
                .setQ("name = '" + folderName + "' and mimeType = 'application/vnd.google-apps.folder' and trashed = false")
                .setSpaces("appDataFolder")
                .setFields("files(id)")
                .execute();
        return result != null && !result.getFiles().isEmpty();
    }

    /**
     * Lists every non-trashed direct child of the folder, 100 per page, following nextPageToken.
     * The description field is requested because it carries each item's edit time.
     */
    public static List<File> getAllFilesFromFolder(Drive driveService, String folderId) throws IOException {
        List<File> allFiles = new ArrayList<>();
        String pageToken = null;

        do {
            FileList result = driveService.files().list()
                    .setFields("nextPageToken, files(id,modifiedTime,name,createdTime,description)")
                    .setQ("'" + folderId + "' in parents and trashed = false")
                    .setSpaces("appDataFolder")
                    .setPageSize(100)
                    .setPageToken(pageToken)
                    .execute();

            allFiles.addAll(result.getFiles());
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        return allFiles;
    }

    /**
     * Collects the file names, which are item ids; duplicate names collapse into one entry.
     */
    private static Set<String> fileNames(List<File> files) {
        Set<String> names = new HashSet<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * Pairs an item id, which is also the Drive file name, with the Drive file id that stores it;
     * used for notes and folders alike.
     */
    public class NoteIdToFileId {
        private String noteId;
        private String fileId;

        public NoteIdToFileId(String noteId, String fileId) {
            this.noteId = noteId;
            this.fileId = fileId;
        }

        public String getFileId() {
            return fileId;
        }

        public String getNoteId() {
            return noteId;
        }
    }

    /**
     * Generic merge of server and device maps for notes or folders, returning the merged items and
     * a conflict map. Equal timestamp and lastSync, or an empty server map, return the device map
     * unchanged. The server map is changed in place: each matched item is removed, so the second
     * loop sees only items the device lacks. Device-only items already acknowledged by Drive go to
     * conflicts; unacknowledged ones are kept as new.
     */
    private <T extends RecyclerAdapterElement> MergeResult merge(Map<String, T> server, Map<String, T> device, long lastSync, long timestamp) {
        // T - Note or Folder
        if (timestamp == lastSync) {
            // serverNotes timestamp is actual
            Log.d(TAG_MERGE, "Data on the device is actual. Not one override data on the server");
            return new MergeResult<>(device, new HashMap<>());
        }

        if (server.size() == 0) {
            Log.d(TAG_MERGE, "Server is empty. Use Device's data");
            return new MergeResult<>(device, new HashMap<>());
        }

        Map<String, T> merge = new HashMap<>(device.size());
        Map<String, T> conflict = new HashMap<>();

        // For items on both sides the higher editedTime wins; for notes with equal editedTime the
        // higher lastActionTime wins, device winning ties. Example: device edited 300, server 250
        // gives the device item, with attachments merged from both notes.
        for (T deviceElement : device.values()) {
            if (server.containsKey(deviceElement.getId())) {
                Log.d(TAG_MERGE, "Item exists on the device and on the server. Check editedTime");
                if (deviceElement.getEditedTime() >= server.get(deviceElement.getId()).getEditedTime()) {
                    if (deviceElement instanceof Note
                            && deviceElement.getEditedTime()
                            == server.get(deviceElement.getId()).getEditedTime()) {
                        Log.d(TAG_MERGE, "Item is Note and editedTime is equal. Check lastActionTime");
                        if (((Note) deviceElement).getLastActionTime()
                                >= ((Note) server.get(deviceElement.getId())).getLastActionTime()) {
                            Log.d(TAG_MERGE, "Item's last action made on the device or equal. Use Device's Item");
                            Database.MergedAttachments mergedAttachments = mergeAttachments(((Note) deviceElement), ((Note) server.get(deviceElement.getId())));
                            ((Note) deviceElement).setAttachmentMap(mergedAttachments.attachments);
                            ((Note) deviceElement).setRemovedAttachments(mergedAttachments.removedAttachments);
                            merge.put(deviceElement.getId(), deviceElement);
                            server.remove(deviceElement.getId());
                        } else {
                            Log.d(TAG_MERGE, "Item's last action made on the server. Use Server's Item");
                            Database.MergedAttachments mergedAttachments = mergeAttachments(((Note) deviceElement), ((Note) server.get(deviceElement.getId())));
                            ((Note) deviceElement).setAttachmentMap(mergedAttachments.attachments);
                            ((Note) deviceElement).setRemovedAttachments(mergedAttachments.removedAttachments);
                            merge.put(deviceElement.getId(), server.remove(deviceElement.getId()));
                        }
                    } else {
                        Log.d(TAG_MERGE, "Item updated or equal on the server. Use Device's Item");
                        if (deviceElement instanceof Note) {
                            Database.MergedAttachments mergedAttachments = mergeAttachments(((Note) deviceElement), ((Note) server.get(deviceElement.getId())));
                            ((Note) deviceElement).setAttachmentMap(mergedAttachments.attachments);
                            ((Note) deviceElement).setRemovedAttachments(mergedAttachments.removedAttachments);
                        }
                        merge.put(deviceElement.getId(), deviceElement);
                        server.remove(deviceElement.getId());
                    }
                } else {
                    Log.d(TAG_MERGE, "Server timestamp >= device's Item timestamp. Server note is fresh.");
                    T remove = server.remove(deviceElement.getId());
                    if (remove instanceof Note) {
                        Database.MergedAttachments mergedAttachments = mergeAttachments(((Note) deviceElement), ((Note) remove));
                        ((Note) remove).setAttachmentMap(mergedAttachments.attachments);
                        ((Note) remove).setRemovedAttachments(mergedAttachments.removedAttachments);
                    }
                    merge.put(deviceElement.getId(), remove);
                }
            } else {
                Log.d(TAG_MERGE, "Server does not have this Item. Check it");
                if (deviceElement.isDriveAcknowledge()) {
                    Log.d(TAG, "@@@@Server already knew about this Item. Means that Item terminated by another device");
                    conflict.put(deviceElement.getId(), deviceElement);
                } else {
                    Log.d(TAG_MERGE, "Server does not know about new Item. Looks like added");
                    Log.d(TAG_MERGE, "Server no idea about this Item. Add it");
                    merge.put(deviceElement.getId(), deviceElement);
                }
            }
        }

        // Server-only items: with timestamp at or after lastSync, an item edited after lastSync is
        // kept and one edited at or before it is dropped; with timestamp before lastSync all are
        // dropped. Example: lastSync 100, timestamp 150, item edited 120 is kept, item edited 100
        // is dropped.
        for (T notActualElementOnServer : server.values()) {
            Log.d(TAG_MERGE, "@@@@Note exists on the server but not on the device in actual notes. Check it. Check deleted");
            if (timestamp >= lastSync) {
                Log.d(TAG_MERGE, "Note created after last sync time. Means that added by another device or terminated by this device");
                if (notActualElementOnServer.getEditedTime() <= lastSync) {
                    Log.d(TAG_MERGE, "Note deleted on this device. Edited < lastSync. Means that deleted on this device and not edited on another device");
                } else {
                    Log.d(TAG_MERGE, "Edited after this device last sync. Add to merged");
                    merge.put(notActualElementOnServer.getId(), notActualElementOnServer);
                }
            } else {
                Log.d(TAG_MERGE, "Note created before last sync time. Means that delete on this device. Delete on the server");
            }
        }

        return new MergeResult<>(merge, conflict);
    }

    /**
     * Note-only variant of merge without attachment handling and without the lastActionTime
     * tie-break: the device note wins whenever its editedTime is not lower. Matched entries are
     * likewise removed from the server map.
     */
    private NotesMergeResult mergeNotes(Map<String, Note> server, Map<String, Note> device, long lastSync, long timestamp) {
        if (timestamp == lastSync) {
            Log.d(TAG, "Data on the device is actual. Not one override data on the server");
            return new NotesMergeResult(device, new HashMap<>());
        }

        if (server.size() == 0) {
            Log.d(TAG, "Server is empty. Use Device's data");
            return new NotesMergeResult(device, new HashMap<>());
        }

        HashMap<String, Note> merge = new HashMap<>(device.size());
        HashMap<String, Note> conflict = new HashMap<>();

        for (Note deviceNote : device.values()) {
            if (server.containsKey(deviceNote.getId())) {
                Log.d(TAG, "Note exists on the device and on the server. Check editedTime");
                if (deviceNote.getEditedTime() >= server.get(deviceNote.getId()).getEditedTime()) {
                    Log.d(TAG, "Note updated or equal to the server. Use Device's note");
                    merge.put(deviceNote.getId(), deviceNote);
                    server.remove(deviceNote.getId());
                } else {
                    Log.d(TAG, "Server timestamp >= device's note timestamp. Server note is fresh.");
                    merge.put(deviceNote.getId(), server.remove(deviceNote.getId()));
                }
            } else {
                Log.d(TAG, "Server does not have this note. Check it");
                if (deviceNote.isDriveAcknowledge()) {
                    Log.d(TAG, "Server already knew about this note. Means that note terminated by another device");
                    conflict.put(deviceNote.getId(), deviceNote);
                } else {
                    Log.d(TAG, "Server does not know about new note. Looks like added");
                    Log.d(TAG, "Server no idea about this note. Add it");
                    merge.put(deviceNote.getId(), deviceNote);
                }
            }
        }

        // Unlike merge, a server-only note needs timestamp strictly after lastSync, and a note
        // edited exactly at lastSync is kept. Example: lastSync 100, timestamp 150, note edited
        // 100 is kept here but dropped by merge.
        for (Note serverNote : server.values()) {
            Log.d(TAG, "Note exists on the server but not on the device in actual notes. Check it. Check deleted");
            if (timestamp > lastSync) {
                Log.d(TAG, "Note created after last sync time. Means that added by another device or terminated by this device");
                if (serverNote.getEditedTime() < lastSync) {
                    Log.d(TAG, "Note deleted on this device. Edited < lastSync. Means that deleted on this device and not edited on another device");
                } else {
                    merge.put(serverNote.getId(), serverNote);
                }
            } else {
                Log.d(TAG, "Note created before last sync time. Means that delete on this device. Delete on the server");
            }
        }

        return new NotesMergeResult(merge, conflict);
    }

    /**
     * Starts from the server's attachments and the union of both removed maps. Device-only
     * attachments without a timestamp are added; those with one are moved to the removed map and
     * their local files deleted. Offline entries then become online when the server copy is
     * online, and every removed id is stripped from the result. When neither note has any
     * attachment, both result maps are empty.
     */
    private Database.MergedAttachments mergeAttachments(Note deviceNote, Note serverNote) {
        HashMap<String, Attachment> mergedAttachson = new HashMap<>();
        HashMap<String, Attachment> removeAttachson = new HashMap<>();
        if (deviceNote.allAttachmentsMap().size() > 0
                || serverNote.allAttachmentsMap().size() > 0) {
            // Server removal records are put last, so for the same key the server's entry replaces
            // the device's.
            removeAttachson.putAll(deviceNote.getRemovedAttachments());
            removeAttachson.putAll(serverNote.getRemovedAttachments());
            mergedAttachson.putAll(serverNote.getAttachmentMap());
            Set<String> difference = Sets.difference(deviceNote.getAttachmentMap().keySet(),
                    serverNote.getAttachmentMap().keySet());
            for (String key : difference) {
                Attachment deviceAttachment = deviceNote.getAttachmentMap().get(key);
                if (deviceAttachment.getTimestamp() == null) {
                    mergedAttachson.put(key, deviceAttachment);
                } else {
                    removeAttachson.put(key, deviceAttachment);
                    DeleteLocalFile.deleteLocalFile(NotepadApplication.getAppContext(),
                            deviceAttachment.getNoteId(), deviceAttachment.getId());
                }
            }
            for (Attachment attachment : mergedAttachson.values()) {
                if (attachment.offline() && serverNote.getAttachmentMap().containsKey(attachment.getId())) {
                    if (serverNote.getAttachmentMap().get(attachment.getId()).isOnline()) {
                        attachment.setOnline(true);
                    }
                }
            }
            // Removal wins over presence: an attachment found in both maps ends up only in the
            // removed map.
            for (Attachment attachment : removeAttachson.values()) {
                mergedAttachson.remove(attachment.getId());
            }
        }

        Database.MergedAttachments mergedAttachments = new Database.MergedAttachments();
        mergedAttachments.attachments = mergedAttachson;
        mergedAttachments.removedAttachments = removeAttachson;
        return mergedAttachments;
    }

    /**
     * Attachment merge used when a note is downloaded or re-uploaded. Attachments on both sides
     * take the object from the note with the later lastActionTime, the server on ties, marked
     * online if either copy is online. Server-only ones are taken, device-only ones only when not
     * removed, and finally every removed id is dropped. Example: device time 200, server 150,
     * device copy offline and server copy online gives the device object, marked online.
     */
    private Database.MergedAttachments mergeAttachments2(Note deviceNote, Note serverNote) {
        Map<String, Attachment> deviceNoteList = deviceNote.getAttachmentMap();
        Map<String, Attachment> serverNoteList = serverNote.getAttachmentMap();
        HashMap<String, Attachment> mergedAttachmentMap = new HashMap<>();
        // Removal records of both notes, the server's put last, so neither side can bring back an
        // attachment the other removed.
        HashMap<String, Attachment> mergedRemovedAttachments = new HashMap<>(deviceNote.getRemovedAttachments());
        mergedRemovedAttachments.putAll(serverNote.getRemovedAttachments());

        for (Map.Entry<String, Attachment> entry : serverNoteList.entrySet()) {
            String attachmentId = entry.getKey();
            Attachment serverAttachment = entry.getValue();
            Attachment deviceAttachment = deviceNoteList.get(attachmentId);

            if (deviceAttachment != null) {
                Attachment resultAttachment;
                if (deviceNote.getLastActionTime() > serverNote.getLastActionTime()) {
                    resultAttachment = deviceAttachment;
                } else {
                    resultAttachment = serverAttachment;
                }
                boolean isOnline = deviceAttachment.isOnline() || serverAttachment.isOnline();
                // The flag is set on the chosen object itself, which belongs to one of the two
                // input notes.
                resultAttachment.setOnline(isOnline);

                mergedAttachmentMap.put(attachmentId, resultAttachment);
            } else {
                mergedAttachmentMap.put(attachmentId, serverAttachment);
            }
        }

        for (Map.Entry<String, Attachment> entry : deviceNoteList.entrySet()) {
            String attachmentId = entry.getKey();
            Attachment deviceAttachment = entry.getValue();

            if (!serverNoteList.containsKey(attachmentId) && !mergedRemovedAttachments.containsKey(attachmentId)) {
                mergedAttachmentMap.put(attachmentId, deviceAttachment);
            }
        }

        for (String removedId : mergedRemovedAttachments.keySet()) {
            mergedAttachmentMap.remove(removedId);
        }

        Database.MergedAttachments mergedAttachments = new Database.MergedAttachments();
        mergedAttachments.attachments = mergedAttachmentMap;
        mergedAttachments.removedAttachments = mergedRemovedAttachments;

        return mergedAttachments;
    }

    /**
     * Finds cycles in the folder parent links and breaks each by clearing one parent. Folders are
     * walked up their parent chains, each folder visited at most once across all walks, and every
     * cycle member is collected into childToParent before any folder is changed.
     */
    public void checkFoldersForConflicts2() {
        Map<String, Folder> folderMap = folderManager.getFolderMap();
        Set<String> visited = new HashSet<>(); // Для отслеживания посещенных узлов
        Map<String, String> childToParent = new HashMap<>(); // Для отслеживания дочерний узел -> родительский узел

        // Проходим по каждому узлу, чтобы найти циклы
        for (Folder folder : folderMap.values()) {
            if (!visited.contains(folder.getId())) {
                detectCycle2(folder.getId(), new HashSet<>(), folderMap, visited, childToParent);
            }
        }

        // Разрешаем все циклы
        resolveAllConflicts2(childToParent, folderMap);
    }

    /**
     * Depth-first walk up the parent chain. When it reaches a folder already on the current stack,
     * every folder on the stack is mapped to that folder, where the cycle closed. Example: A's
     * parent is B and B's parent is A; starting at A the stack becomes A, B, then A is met again
     * and the map gets A to A and B to A. A parent missing from the map ends the walk.
     */
    private void detectCycle2(String folderId, Set<String> recursionStack, Map<String, Folder> folderMap,
                             Set<String> visited, Map<String, String> childToParent) {
        if (recursionStack.contains(folderId)) {
            // Обнаружен цикл
            for (String id : recursionStack) {
                childToParent.put(id, folderId);
            }
            return;
        }

        if (visited.contains(folderId)) {
            return;
        }

        visited.add(folderId);
        recursionStack.add(folderId);

        Folder folder = folderMap.get(folderId);
        if (folder != null && folder.getParentFolderId() != null) {
            String parentId = folder.getParentFolderId();
            if (folderMap.containsKey(parentId)) {
                // Проверяем родительский узел на наличие циклов
                detectCycle2(parentId, recursionStack, folderMap, visited, childToParent);
            }
        }

        recursionStack.remove(folderId);
    }

    /**
     * The folder whose parent is cleared also gets a new edited time, so the change wins against
     * older copies elsewhere. When child and parent are the same folder, as for the folder where a
     * cycle closed, the else branch clears that folder's own parent. Both folders are saved in
     * either case.
     */
    private void resolveAllConflicts2(Map<String, String> childToParent, Map<String, Folder> folderMap) {
        for (Map.Entry<String, String> entry : childToParent.entrySet()) {
            String childId = entry.getKey();
            String parentId = entry.getValue();

            Folder child = folderMap.get(childId);
            Folder parent = folderMap.get(parentId);

            if (child != null && parent != null) {
                // The folder edited earlier loses its parent
                if (child.getEditedTime() > parent.getEditedTime()) {
                    parent.setParentFolderId(null);
                    parent.setEditedTime(System.currentTimeMillis());
                } else {
                    child.setParentFolderId(null);
                    child.setEditedTime(System.currentTimeMillis());
                }
                // Обновляем узлы в хранилище
                folderManager.updateFolderAfterDriveSync(parent);
                folderManager.updateFolderAfterDriveSync(child);

                Log.d(TAG_MERGE, "Conflict resolved for folders: " + child.getTitle() + " and " + parent.getTitle());
            }
        }
    }

    /**
     * Detection only: logs each folder whose walk finds a cycle and changes nothing. Because
     * visited is shared, a cycle is reported at most by the first walk that reaches it.
     */
    private void checkFoldersForConflicts() {
        Log.d(TAG_CONFLICT_FOLDER, "Check folders for conflicts");
        Map<String, Folder> folderMap = folderManager.getFolderMap();
        Set<String> visited = new HashSet<>();

        for (Folder folder : folderMap.values()) {
            if (folder.getParentFolderId() != null && !visited.contains(folder.getId())) {
                Set<String> recStack = new HashSet<>();
                if (detectCycle(folder, folderMap, visited, recStack)) {
                    Log.d(TAG_CONFLICT_FOLDER, "Cycle detected for folder: " + folder.getTitle());
                }
            }
        }
    }

    /**
     * Returns true when the parent chain leads back to a folder on the current recursion stack,
     * and false when it ends at a root, a missing parent or an already visited folder. The stack
     * is left as it is after true, so the caller starts each walk with a new one.
     */
    private boolean detectCycle(Folder folder, Map<String, Folder> folderMap, Set<String> visited, Set<String> recStack) {
        // Проверка на цикл
        String folderId = folder.getId();
        if (recStack.contains(folderId)) {
            return true; // Нашли цикл
        }
        if (visited.contains(folderId)) {
            return false; // Уже проверяли
        }
        visited.add(folderId);
        recStack.add(folderId); // Добавляем в стек рекурсии

        String parentId = folder.getParentFolderId();
        if (parentId != null && folderMap.containsKey(parentId)) {
            Folder parentFolder = folderMap.get(parentId);
            if (detectCycle(parentFolder, folderMap, visited, recStack)) {
                return true;
            }
        }

        recStack.remove(folderId); // Убираем из стека рекурсии
        return false;
    }

    /**
     * Handles only two-folder cycles, where each folder is the other's parent: the folder edited
     * later keeps its parent and the other becomes a root. Unlike resolveAllConflicts2, edited
     * times are not changed.
     */
    private void checkFoldersForConflictsOld() {
        Map<String, Folder> folderMap = folderManager.getFolderMap();
        for (Folder folder : folderMap.values()) {
            if (folder.getParentFolderId() != null) {
                Folder parentFolder = folderMap.get(folder.getParentFolderId());
                if (parentFolder != null && parentFolder.getParentFolderId() != null
                        && parentFolder.getParentFolderId().equals(folder.getId())) {
                    Log.e(TAG_MERGE, "Conflict in folders: " + folder.getId() + " and " + parentFolder.getId());
                    if (folder.getEditedTime() > parentFolder.getEditedTime()) {
                        parentFolder.setParentFolderId(null);
                        folderManager.updateFolderAfterDriveSync(parentFolder);
                    } else {
                        folder.setParentFolderId(null);
                        folderManager.updateFolderAfterDriveSync(folder);
                    }
                }
            }
        }
    }

    /**
     * Breaks one folder's link to its parent by the same edit-time rule and saves both folders
     * with their edited times unchanged.
     */
    private void resolveConflict(Folder folder, Map<String, Folder> folderMap) {
        Log.d(TAG_CONFLICT_FOLDER, "Conflict detected for folder: " + folder.getId());

        Folder parentFolder = folderMap.get(folder.getParentFolderId());

        // The folder edited earlier loses its parent
        if (folder.getEditedTime() > parentFolder.getEditedTime()) {
            parentFolder.setParentFolderId(null);
        } else {
            folder.setParentFolderId(null);
        }

        folderManager.updateFolderAfterDriveSync(parentFolder);
        folderManager.updateFolderAfterDriveSync(folder);

        Log.d(TAG_CONFLICT_FOLDER, "Conflict resolved for folders: " + folder.getId() + " and " + parentFolder.getId());
    }

    /**
     * Reconciles folders with the folders_data Drive folder, one JSON file per folder. It works on
     * clones, so removing handled entries leaves the manager's map untouched. After duplicate
     * copies are cut down to the newest, each file is matched with the device by id; device
     * leftovers are uploaded unless journaled or pending deletion. Drive work is queued on
     * mExecutor2, while device deletions run inline.
     */
    private void syncFolders(Context context, Set<String> journaledIds) throws Throwable {
        List<String> addToServer = new ArrayList<>();
        List<NoteIdToFileId> addToDevice = new ArrayList<>();
        List<NoteIdToFileId> deleteOnServer = new ArrayList<>();
        List<String> deleteOnDevice = new ArrayList<>();
        List<NoteIdToFileId> modifyOnDevice = new ArrayList<>();
        List<NoteIdToFileId> modifyOnServer = new ArrayList<>();

        SyncJournalManager journal = SyncJournalManager.getInstance(context);

        Map<String, Folder> deviceFolders = new HashMap<>();
        Map<String, Folder> localFolders = folderManager.getFolderMap();
        for (Map.Entry<String, Folder> note : localFolders.entrySet()) {
            deviceFolders.put(note.getKey(), note.getValue().clone());
        }

        String folderId = ensureFolderExistsOrCreate(mDriveService, "folders_data");
        List<File> filesInFolder = getAllFilesFromFolder(mDriveService, folderId);

        // Only the newest copy of each folder file is kept, the other copies are deleted on Drive
        Map<String, File> newestByName = new HashMap<>();
        for (File file : filesInFolder) {
            File existing = newestByName.get(file.getName());
            if (existing == null) {
                newestByName.put(file.getName(), file);
                continue;
            }
            if (isNewerFolderCopy(file, existing)) {
                deleteOnServer.add(new NoteIdToFileId(existing.getName(), existing.getId()));
                newestByName.put(file.getName(), file);
            } else {
                deleteOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
            }
        }
        Log.d(TAG2, "folders extra copies on Drive: " + (filesInFolder.size() - newestByName.size()));

        // Every branch removes the name from deviceFolders, so after this loop it holds only
        // folders Drive has no file for.
        for (File file : newestByName.values()) {
            if (journaledIds.contains(file.getName())) {
                deleteOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
                deviceFolders.remove(file.getName());
                continue;
            }

            // Deleted on this device but not yet recorded in the journal on Drive: left alone on
            // both sides in this pass.
            if (journal.isDeletedHereNotUploaded(file.getName())) {
                deviceFolders.remove(file.getName());
                continue;
            }

            // Different edit times mean a change on one side, and the local time against the Drive
            // modified time picks the direction. Example: local 5000, description 4000, Drive
            // modified 4500 gives an upload; local 4200 gives a download. Long.valueOf throws for
            // a missing or non-numeric description, which ends syncFolders with that exception.
            if (deviceFolders.containsKey(file.getName())) {
                long localEditedTime = deviceFolders.get(file.getName()).getEditedTime();
                long fileEditedTime = Long.valueOf(file.getDescription());
                if (localEditedTime != fileEditedTime) {
                    if (localEditedTime > file.getModifiedTime().getValue()) {
                        modifyOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
                    } else {
                        modifyOnDevice.add(new NoteIdToFileId(file.getName(), file.getId()));
                    }
                }
            } else {
                addToDevice.add(new NoteIdToFileId(file.getName(), file.getId()));
            }

            deviceFolders.remove(file.getName());
        }

        // Folders with no Drive file: journaled ones are deleted on the device, new ones uploaded,
        // and ones pending deletion left as they are.
        for (String key : deviceFolders.keySet()) {
            if (journaledIds.contains(key)) {
                deleteOnDevice.add(key);
            } else if (!journal.isDeletedHereNotUploaded(key)) {
                addToServer.add(key);
            }
        }

        // Checkpoint after listing but before any change, so an interrupted pass uploads and
        // deletes nothing here.
        if (interruptItNow) {
            Log.d(TAG2, "doSync2 Interrupted :: before handle folders, but after download files from server");
            interruptOrRestart("doSync2 Interrupted :: before upload", context);
            return;
        }

        Log.d(TAG2, "folders addToServer: " + addToServer.size());
        Log.d(TAG2, "folders addToDevice: " + addToDevice.size());
        Log.d(TAG2, "folders deleteOnServer: " + deleteOnServer.size());
        Log.d(TAG2, "folders deleteOnDevice: " + deleteOnDevice.size());
        Log.d(TAG2, "folders modifyOnDevice: " + modifyOnDevice.size());
        Log.d(TAG2, "folders modifyOnServer: " + modifyOnServer.size());

        // Apart from the inline device deletions, these calls only queue tasks; they run
        // concurrently on mExecutor2 and are awaited in doSync2.
        addFolderToServer(addToServer, folderId);
        addFoldersToDevice(addToDevice);
        deleteFoldersOnServer(deleteOnServer);
        for (String folderId2 : deleteOnDevice) {
            folderManager.deleteFolderProcess(folderId2);
        }
        modifyFoldersOnDevice(modifyOnDevice);
        modifyFolderOnServer(modifyOnServer);
    }

    /**
     * Edit time stored in the file description; a null or non-numeric description counts as 0, so
     * such a copy loses to any copy with a valid time.
     */
    private static long editedTimeOf(File file) {
        try {
            return Long.parseLong(file.getDescription());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // Orders copies of the same folder file by edited time, then Drive modified time, then file id
    private static boolean isNewerFolderCopy(File file, File other) {
        // Example: two copies with edit time 10, modified 20 and 30, the copy modified at 30 is
        // newer; with everything equal, the larger file id string wins. As a total order it makes
        // every device keep the same copy and delete the others.
        int byEditedTime = Long.compare(editedTimeOf(file), editedTimeOf(other));
        if (byEditedTime != 0) {
            return byEditedTime > 0;
        }
        int byModifiedTime = Long.compare(file.getModifiedTime().getValue(), other.getModifiedTime().getValue());
        if (byModifiedTime != 0) {
            return byModifiedTime > 0;
        }
        return file.getId().compareTo(other.getId()) > 0;
    }

    /**
     * Uploads each new folder as a file named by its id. The uploaded JSON is a copy already
     * marked acknowledged, so a device that downloads it sees that Drive knows the folder. The
     * local folder is marked acknowledged only if its edited time did not change during the
     * upload. A folder deleted before its task runs is skipped.
     */
    private void addFolderToServer(List<String> addToServer, String folderId) {
        for (String addToServerNoteId : addToServer) {
            mExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG2, "Upload folder to server");
                        Folder folder = folderManager.getFolder(addToServerNoteId);
                        if (folder == null) {
                            return;
                        }

                        Folder uploadSnapshot = new Folder(folder);
                        uploadSnapshot.setDriveAcknowledge(true);
                        createFileInFolder(mDriveService, folderId, folder.getId(), folder.getEditedTime(), gson.toJson(uploadSnapshot));
                        Folder uploadedFolder = folderManager.getFolder(addToServerNoteId);

                        if (uploadedFolder != null && uploadedFolder.getEditedTime() == folder.getEditedTime()) {
                            uploadedFolder.setDriveAcknowledge(true);
                            folderManager.updateFolderAfterDriveSync(uploadedFolder);
                            Log.d(TAG2, "Upload folder to server finished");
                        } else {
                            Log.d(TAG2, "Folder updated while uploading. Try again");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logCrash(e, "Error addFolderToServer");
                    }
                }
            });
        }
    }

    /**
     * Downloads each Drive-only folder and stores it as received; a file whose folder is marked
     * DELETED is not added. Any exception, bad JSON included, is reported and only that folder is
     * skipped.
     */
    private void addFoldersToDevice(List<NoteIdToFileId> addToDevice) {
        for (NoteIdToFileId folderIdToFileId : addToDevice) {
            mExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    String folderStr;
                    try {
                        Log.d(TAG2, "Download folder from server (add from server)");
                        folderStr = downloadFile.downloadJsonFile(mDriveService, folderIdToFileId.getFileId());
                        Folder folder = gson.fromJson(folderStr, Folder.class);
                        if (folder.getStatus() == FolderStatus.DELETED) {
                            Log.d(TAG2, "Folder file on Drive is marked deleted, not added " + folder.getId());
                            return;
                        }
                        folderManager.updateFolderAfterDriveSync(folder);
                        Log.d(TAG2, "Download folder from server (add from server) finished");
                    } catch (Exception e) {
                        e.printStackTrace();
                        logCrash(e, "Error addFoldersToDevice");
                    }
                }
            });
        }
    }

    /**
     * Deletes the listed Drive files, which are journaled folders and extra copies; a failure is
     * reported and the file stays for a later pass.
     */
    private void deleteFoldersOnServer(List<NoteIdToFileId> deleteOnServer) {
        for (NoteIdToFileId noteIdToFileId : deleteOnServer) {
            mExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG2, "Folder need to be deleted from server");
                        deleteFileById(mDriveService, noteIdToFileId.getFileId());
                        Log.d(TAG2, "Folder is deleted from server finished");
                    } catch (IOException e) {
                        e.printStackTrace();
                        logCrash(e, "Error deleteFoldersOnServer");
                    }
                }
            });
        }
    }

    /**
     * Overwrites the folder's Drive file with the local folder, with its edited time as
     * description. The local folder is saved as acknowledged only when the modified time Drive
     * returns equals that edited time; otherwise only a log line is written.
     */
    private void modifyFolderOnServer(List<NoteIdToFileId> folderIdToFileId) {
        for (NoteIdToFileId folderIdToFileId1 : folderIdToFileId) {
            mExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG2, "Upload folder to server");
                        Folder folder = folderManager.getFolder(folderIdToFileId1.getNoteId());
                        if (folder == null) {
                            return;
                        }
                        File file = updateFileInFolder(mDriveService, folderIdToFileId1.getFileId(),
                                folder.getId(), folder.getEditedTime(), gson.toJson(folder));
                        if (file.getModifiedTime().getValue() == folder.getEditedTime()) {
                            folder.setDriveAcknowledge(true);
                            folderManager.updateFolderAfterDriveSync(folder);
                            Log.d(TAG2, "Upload folder to server finished");
                        } else {
                            Log.d(TAG2, "Folder updated while uploading. Try again");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logCrash(e, "Error while uploading folder to server");
                    }
                }
            });
        }
    }

    /**
     * Replaces the local folder with the Drive copy; a download failure is reported and the local
     * folder is kept.
     */
    private void modifyFoldersOnDevice(List<NoteIdToFileId> modifyOnDevice) throws RuntimeException {
        for (NoteIdToFileId folderIdToFileId : modifyOnDevice) {
            mExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG2, "Download folder from server (modify on device)");
                    String folderStr = null;
                    try {
                        folderStr = downloadFile.downloadJsonFile(mDriveService, folderIdToFileId.getFileId());
                    } catch (IOException e) {
                        e.printStackTrace();
                        logCrash(e, "Error while download folder from server");
                        return;
                    }
                    Folder folder = gson.fromJson(folderStr, Folder.class);
                    folderManager.updateFolderAfterDriveSync(folder);
                    Log.d(TAG2, "Download folder from server (modify on device)");
                }
            });
        }
    }

    /**
     * Reconciles notes with the notes_data Drive folder using the device's id to lastActionTime
     * map and the time of the last complete pass. Notes held for a mass-deletion question are
     * skipped on both sides. Besides journal verdicts and time comparisons, it infers deletions:
     * an item unchanged since the last sync and missing on the other side is deleted, unless its
     * download is pending. Work is queued on mExecutor2 as in syncFolders.
     */
    private void syncNotes(Context context, Set<String> journaledIds, Set<String> heldNoteIds)
            throws IOException, InterruptedException {
        List<String> addToServer = new ArrayList<>();
        List<NoteIdToFileId> addToDevice = new ArrayList<>();
        List<NoteIdToFileId> deleteOnServer = new ArrayList<>();
        List<String> deleteOnDevice = new ArrayList<>();
        List<NoteIdToFileId> modifyOnDevice = new ArrayList<>();
        List<NoteIdToFileId> modifyOnServer = new ArrayList<>();

        // Saved only after a fully finished pass; 0 on a device that has never finished one.
        long lastSync = Prefs.getFromPrefs(context, "KEY_LAST_DRIVE_SYNC_TIME_V4", 0L);

        Map<String, Long> deviceNotes = notesStorage.getNoteIdsAndLastActionTime();

        String folderId = ensureFolderExistsOrCreate(mDriveService, "notes_data");
        List<File> filesInFolder = getAllFilesFromFolder(mDriveService, folderId);
        getFolderModifiedTime(mDriveService, folderId);

        // Pending ids whose file is gone from Drive are dropped, so the list never protects a file
        // that no longer exists.
        pendingNoteDownloads.keepOnly(fileNames(filesInFolder));

        if (interruptItNow) {
            interruptOrRestart("doSync2 Interrupted :: before handle notes, but after download files from server",  context);
            return;
        }

        int heuristicDeletions = 0;

        // Example with lastSync 1000 for a file absent from the device: Drive modified 900 and not
        // pending means the note was removed here, so the file is deleted on Drive; modified 1100
        // means it is new and gets downloaded.
        for (File file : filesInFolder) {
            if (heldNoteIds.contains(file.getName())) {
                // not touched: a pending mass note deletion is awaiting the user's consent
            } else if (journaledIds.contains(file.getName())) {
                deleteOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
            } else if (deviceNotes.containsKey(file.getName())) {
                // A differing stored edit time means one side changed; a local lastActionTime
                // later than the Drive modified time means the device changed last and uploads,
                // otherwise the Drive copy is downloaded.
                long localLastActionTime = deviceNotes.get(file.getName());
                long fileEditedTime = Long.valueOf(file.getDescription());
                if (localLastActionTime != fileEditedTime) {
                    if (localLastActionTime > file.getModifiedTime().getValue()) {
                        modifyOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
                    } else {
                        modifyOnDevice.add(new NoteIdToFileId(file.getName(), file.getId()));
                    }
                }
            } else if (file.getModifiedTime().getValue() <= lastSync && !pendingNoteDownloads.contains(file.getName())) {
                // Known at the last sync and gone from the device since, unless its download is still pending
                heuristicDeletions++;
                deleteOnServer.add(new NoteIdToFileId(file.getName(), file.getId()));
            } else {
                addToDevice.add(new NoteIdToFileId(file.getName(), file.getId()));
            }
            // Every file, held ones included, is removed here, so deviceNotes ends up holding only
            // notes Drive has no file for.
            deviceNotes.remove(file.getName());
        }

        // Device-only notes. On a first sync, with lastSync 0, the condition below fails for every
        // note with a non-zero time, so all of them are uploaded.
        for (String noteId : deviceNotes.keySet()) {
            if (heldNoteIds.contains(noteId)) {
                // not touched: a pending mass note deletion is awaiting the user's consent
                continue;
            }
            if (journaledIds.contains(noteId)) {
                deleteOnDevice.add(noteId);
                continue;
            }
            if (lastSync == 0L) {
                Log.d(TAG2, "First sync, add all notes to server");
            }

            long localLastActionTime = deviceNotes.get(noteId);
            // A note unchanged since the last sync yet missing on Drive was deleted elsewhere if
            // Drive had acknowledged it; otherwise it never reached Drive and is uploaded.
            // Example: lastSync 1000, note time 800, acknowledged gives a local delete; not
            // acknowledged gives an upload.
            if (localLastActionTime <= lastSync && localLastActionTime != 0L) {
                Map<String, Long> notesData = notesStorage.getNotesDataFoSyncMerge(noteId);
                // Acknowledged by Drive and not changed since the last sync, but gone from Drive
                if (notesData.get("driveAcknowledged") != 0L
                        && notesData.get("lastActionTime") <= lastSync) {
                    heuristicDeletions++;
                    deleteOnDevice.add(noteId);
                    continue;
                }
                addToServer.add(noteId);
                continue;
            }
            addToServer.add(noteId);
        }

        // Deletions inferred without a journal entry are counted so their frequency can be
        // followed in analytics.
        if (heuristicDeletions > 0) {
            Log.d(TAG2, "notes heuristic deletions without journal record: " + heuristicDeletions);
            Tools.logEvent("sync2_heuristic_note_deletions");
        }

        if (interruptItNow) {
            interruptOrRestart("doSync2 Interrupted :: before upload", context);
            return;
        }

        Log.d(TAG2, "notes addToServer: " + addToServer.size());
        Log.d(TAG2, "notes addToDevice: " + addToDevice.size());
        Log.d(TAG2, "notes deleteOnServer: " + deleteOnServer.size());
        Log.d(TAG2, "notes deleteOnDevice: " + deleteOnDevice.size());
        Log.d(TAG2, "notes modifyOnDevice: " + modifyOnDevice.size());
        Log.d(TAG2, "notes modifyOnServer: " + modifyOnServer.size());

        // Runs inline before the upload tasks are queued, so cleared Drive links are saved before
        // each note's JSON is read and uploaded.
        uploadAgainAttachmentsNotOnDrive(addToServer);
        addNotesToServer(addToServer, folderId);
        addNotesToDevice(addToDevice);
        deleteNotesOnServer(deleteOnServer);
        // Local deletions run inline: the note's attachment folder first, then the note record.
        for (String noteId : deleteOnDevice) {
            DeleteLocalFile.deleteLocalFolder(context, noteId);
            notesStorage.remove(noteId);
        }
        modifyNotesOnDevice(modifyOnDevice);
        modifyNotesOnServer(modifyOnServer);
    }

    /**
     * Uploads each device-only note as a file named by its id, with lastActionTime as description.
     * The note is marked acknowledged only if its lastActionTime did not change during the upload;
     * otherwise the stored note differs from the description and the next pass compares it again.
     * Progress counts both outcomes; failed uploads are reported and not counted.
     */
    private void addNotesToServer(List<String> addToServer, String folderId) {
        AtomicInteger count = new AtomicInteger(0);
        int size = addToServer.size();
        for (String addToServerNoteId : addToServer) {
            mExecutor2.execute(() -> {
                try {
                    Log.d(TAG2, "Upload note to server");
                    Note note = notesStorage.getNote(addToServerNoteId);

                    createFileInFolder(mDriveService, folderId,
                            note.getId(),
                            note.getLastActionTime(), gson.toJson(note));

                    Note uploadedNote = notesStorage.getNote(addToServerNoteId);
                    // Read again after the upload: a changed lastActionTime means the uploaded
                    // JSON is older than the stored note.
                    if (uploadedNote.getLastActionTime() == note.getLastActionTime()) {
                        uploadedNote.setDriveAcknowledge(true);
                        notesStorage.addOrUpdate(uploadedNote);
                        Log.d(TAG2, "Upload note to server finished. Finished: " + count.get() + "/" + size);
                        EventBus.getDefault().post(new SyncingProgressEvent("Adding to server: ", count.incrementAndGet(), size));
                    } else {
                        Log.d(TAG2, "Note updated while uploading. Try again");
                        EventBus.getDefault().post(new SyncingProgressEvent("Adding to server: ", count.incrementAndGet(), size));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    logCrash(e, "Error addNotesToServer");
                }
            });
        }
    }

    /**
     * Downloads each Drive-only note. A terminated note is not stored; its id is journaled so a
     * later pass deletes the file. A missing status becomes NORMAL. Any failure, bad JSON
     * included, puts the id into pendingNoteDownloads, so syncNotes retries the download instead
     * of deleting the Drive file as a note gone from the device.
     */
    private void addNotesToDevice(List<NoteIdToFileId> addToDevice) {
        AtomicInteger count = new AtomicInteger(0);
        int size = addToDevice.size();
        for (NoteIdToFileId noteIdToFileId : addToDevice) {
            mExecutor2.execute(() -> {
                String noteStr;
                try {
                    Log.d(TAG2, "Download note from server (add to device)");
                    noteStr = downloadFile.downloadJsonFile(mDriveService, noteIdToFileId.getFileId());
                    Note note = gson.fromJson(noteStr, Note.class);
                    if (note.getStatus() == Status.TERMINATED) {
                        // A terminated note is not added to the device; it is journaled and its file is deleted next sync
                        Log.d(TAG, "Note is terminated. Journal it, file will be deleted next sync. " + note.getTitle());
                        SyncJournalManager.getInstance(NotepadApplication.getAppContext())
                                .recordNoteTermination(noteIdToFileId.getNoteId());
                        pendingNoteDownloads.remove(noteIdToFileId.getNoteId());
                        return;
                    }
                    if (note.getStatus() == null) {
                        note.setStatus(Status.NORMAL);
                    }
                    notesStorage.addOrUpdate(note);
                    pendingNoteDownloads.remove(noteIdToFileId.getNoteId());
                    Log.d(TAG2, "Download note from server (add to device) finished");
                    Log.d(TAG2, "Left: " + count.get() + "/" + size);
                    EventBus.getDefault().post(new SyncingProgressEvent("Loaded from server: ", count.incrementAndGet(), size));
                } catch (IOException e) {
                    pendingNoteDownloads.add(noteIdToFileId.getNoteId());
                    e.printStackTrace();
                    logCrash(e,"Error addNotesToDevice");
                } catch (Throwable t) {
                    pendingNoteDownloads.add(noteIdToFileId.getNoteId());
                    t.printStackTrace();
                    logCrash(new Exception(t),"Error addNotesToDevice");
                }
            });
        }
    }

    /**
     * Deletes the listed note files on Drive. Progress is posted after every attempt, the count
     * covering successes only.
     */
    private void deleteNotesOnServer(List<NoteIdToFileId> deleteOnServer) {
        int size = deleteOnServer.size();
        AtomicInteger count = new AtomicInteger(0);
        for (NoteIdToFileId noteIdToFileId : deleteOnServer) {
            mExecutor2.execute(() -> {
                try {
                    deleteFileById(mDriveService, noteIdToFileId.getFileId());
                    count.incrementAndGet();
                    Log.d(TAG2, "Delete note from server finished");
                } catch (IOException e) {
                    e.printStackTrace();
                    logCrash(e, "Error deleteNotesOnServer");
                } finally {
                    EventBus.getDefault().post(new SyncingProgressEvent("Deleted from server: ", count.get(), size));
                }
            });
        }
    }

    /**
     * Deletes a Drive file by id; the exception is printed and rethrown so callers decide how to
     * report it.
     */
    public static void deleteFileById(Drive driveService, String fileId) throws IOException {
        try {
            driveService.files().delete(fileId).execute();
            System.out.println("Файл успішно видалено.");
        } catch (IOException e) {
            System.err.println("Помилка при видаленні файлу: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Replaces the local note with the Drive copy after merging attachments, the stored note
     * acting as the device side and the downloaded one as the server side. Progress is posted
     * after every attempt.
     */
    private void modifyNotesOnDevice(List<NoteIdToFileId> modifyOnDevice) {
        AtomicInteger count = new AtomicInteger(0);
        int size = modifyOnDevice.size();
        for (NoteIdToFileId noteIdToFileId : modifyOnDevice) {
            mExecutor2.execute(() -> {
                String noteStr;
                try {
                    noteStr = downloadFile.downloadJsonFile(mDriveService, noteIdToFileId.getFileId());
                    Note note = gson.fromJson(noteStr, Note.class);

                    // The stored note's attachments are merged with the downloaded ones before the
                    // downloaded note replaces it in storage.
                    Database.MergedAttachments mergedAttachments = mergeAttachments2(notesStorage.getNote(note.getId()), note);
                    note.setAttachmentMap(mergedAttachments.attachments);
                    note.setRemovedAttachments(mergedAttachments.removedAttachments);
                    notesStorage.addOrUpdate(note);

                    Log.d(TAG2, "Download note from server (modify on device) finished");
                    count.incrementAndGet();
                } catch (IOException e) {
                    e.printStackTrace();
                    logCrash(e, "Error modifyNotesOnDevice");
                } finally {
                    EventBus.getDefault().post(new SyncingProgressEvent("Loading from server: ", count.get(), size));
                }
            });
        }
    }

    /**
     * Queues one updateNoteOnServer per note; IO failures are reported and the note is left for
     * the next pass.
     */
    private void modifyNotesOnServer(List<NoteIdToFileId> modifyOnServer) {
        for (NoteIdToFileId noteIdToFileId : modifyOnServer) {
            mExecutor2.execute(() -> {
                try {
                    updateNoteOnServer(noteIdToFileId);
                } catch (IOException e) {
                    e.printStackTrace();
                    logCrash(e, "Error modifyNotesOnServer");
                }
            });
        }
    }

    /**
     * Downloads the current Drive copy first, so attachments added or removed by other devices are
     * merged into the upload rather than overwritten. After the upload the stored lastActionTime
     * is read again: unchanged means the note is saved as acknowledged; changed means it was
     * edited meanwhile, and the whole read, merge and upload runs again with the newer note until
     * no change is seen.
     */
    private void updateNoteOnServer(NoteIdToFileId noteIdToFileId) throws IOException {
        Log.d(TAG2, "Upload note to server");
        String noteStr = downloadFile.downloadJsonFile(mDriveService, noteIdToFileId.getFileId());
        Note fileNote = gson.fromJson(noteStr, Note.class);
        Note note = notesStorage.getNote(noteIdToFileId.getNoteId());
        Database.MergedAttachments mergedAttachments = mergeAttachments2(note, fileNote);
        note.setAttachmentMap(mergedAttachments.attachments);
        note.setRemovedAttachments(mergedAttachments.removedAttachments);
        updateFileInFolder(mDriveService, noteIdToFileId.getFileId(),
                note.getId(),
                note.getLastActionTime(),
                gson.toJson(note));

        long lastActionTimeAfterUpload = notesStorage.getNoteLastActionTime(note.getId());
        if (lastActionTimeAfterUpload == note.getLastActionTime()) {
            note.setDriveAcknowledge(true);
            notesStorage.addOrUpdate(note);
            Log.d(TAG2, "Upload note to server finished");
        } else {
            Log.d(TAG2, "Note updated while uploading. Merge attachments and try again.");
            updateNoteOnServer(noteIdToFileId);
        }
    }

    /**
     * Uploads attachment files that have a local file, are not local-only, are not yet on Drive
     * and do not belong to a held note. Each uploaded attachment is written back into its note, so
     * the notes pass sees the note as changed and uploads its JSON with the new Drive ids. Returns
     * true when something was uploaded, which makes doSync2 restart the pass.
     */
    private boolean uploadAttachments(Context context, Set<String> heldNoteIds) throws IOException, InterruptedException {
        Log.d(TAG2, "Upload attachments");
        String attachmentsFolderId = ensureFolderExistsOrCreate(mDriveService, "attachments");
        HashMap<String, Attachment> addToDrive = new HashMap<>();
        Map<String, Attachment> localAttachments = notesStorage.getAllAttachments();
        for (Attachment attachment : localAttachments.values()) {
            if (attachment.isAvailableOnlyLocally()
                    || heldNoteIds.contains(attachment.getNoteId())
                    || attachment.isDriveOnline()
                    || !new java.io.File(attachment.getOfflineFilePath()).exists()) {
                continue;
            }
            addToDrive.put(attachment.getId(), attachment);
        }

        // Uploads run one by one on this thread before any note is updated; an IOException stops
        // the loop and reaches doSync2.
        if (!addToDrive.isEmpty()) {
            uploadAndHandleAttachment(attachmentsFolderId, addToDrive);
            for (Attachment attachment : addToDrive.values()) {
                Note note = notesStorage.getNote(attachment.getNoteId());
                note.getAttachmentMap().put(attachment.getId(), attachment);
                // lastActionTime set to now makes the note newer than its Drive file, so the next
                // notes pass uploads it.
                note.setLastActionTime(System.currentTimeMillis());
                notesStorage.addOrUpdate(note);
            }
            Log.d(TAG2, "All attachments uploaded");
            if (interruptItNow) {
                interruptOrRestart("doSync Interrupted :: interrupt and restart after attachments uploaded", context);
                return false;
            }
            Log.d(TAG2, "Sync notes again after attachments uploaded");
            return true;
        } else {
            Log.d(TAG2, "No attachments to upload");
            return false;
        }
    }

    /**
     * Creates one Drive file per attachment in the attachments folder, named by the attachment's
     * file name and typed by its MIME type. The Drive id and online flag are set on the given
     * objects, which uploadAttachments then puts into their notes.
     */
    private void uploadAndHandleAttachment(String attachmentsFolderId, Map<String, Attachment> addToDrive) throws IOException {
        for (Attachment attachment : addToDrive.values()) {
            Log.d(TAG, "Upload attachment " + attachment.getFileName());
            Log.d(TAG2, "Upload attachment " + attachment.getFileName());
            EventBus.getDefault().post(new SyncingProgressEvent("Uploading... " + attachment.getFileName()));

            File fileMetadata = new File();
            fileMetadata.setName(attachment.getFileName());
            fileMetadata.setParents(Collections.singletonList(attachmentsFolderId));

            java.io.File filePath = new java.io.File(attachment.getOfflineFilePath());
            FileContent mediaContent = new FileContent(attachment.getMimeType(), filePath);

            File file = mDriveService.files().create(fileMetadata, mediaContent)
                    .setFields("id, parents")
                    .execute();

            System.out.println("File ID: " + file.getId());
            attachment.setDriveId(file.getId());
            attachment.setDriveOnline(true);

            Log.d(TAG, "File uploaded with ID " + file.getId());
        }
    }

    // Always throws: "Cancelled" when the sync was cancelled, otherwise "RestartMe"
    private void interruptOrRestart(String msg, Context context) throws InterruptedException {
        Log.d(TAG2, "Interrupt or restart sync " + msg);
        // Both branches clear both flags, so the next pass does not stop at its first checkpoint.
        if (cancelItNow) {
            // Don't restart sync. Just stop it
            interruptItNow = false;
            cancelItNow = false;
            Log.d(TAG2, "CANCELLED " + msg);
            throw new InterruptedException("Cancelled");
        } else {
            interruptItNow = false;
            cancelItNow = false;
            Log.d(TAG2, "RESTARTED " + msg);
            throw new InterruptedException("RestartMe");
        }
    }

    /**
     * One-time import from the legacy snapshot: every note and folder in it is stored, overwriting
     * local items with the same id. Only the absence of a snapshot is checked; SNAPSHOT_LIVE and
     * NEED_MERGE import alike.
     */
    private void migrate(Context context) throws IOException {
        Tools.logEvent("sync2_migrate");
        SyncCheckResult syncCheckResult = checkSyncData(context);
        if (syncCheckResult.syncResult == SyncResult.NO_BACKUP_FOUND) {
            Log.d(TAG2, "No backup found, start new sync");
            return;
        }
        Log.d(TAG2, "Backup found, start migration");
        String snapshot = downloadFile.downloadJsonFile(mDriveService, syncCheckResult.notepadSnapshotFileId);
        SnapshotData snapshotData = gson.fromJson(snapshot, SnapshotData.class);
        snapshotData.getNotes().forEach((key, value) -> {
            notesStorage.addOrUpdate(value);
        });
        snapshotData.getFolders().forEach((key, value) -> {
            folderManager.updateFolderAfterDriveSync(value);
        });
    }

    /**
     * Imports the snapshot notes that are not on the device and lists every snapshot title in a
     * dialog. Imported notes get lastActionTime 10 000 ms ahead of now, later than any saved sync
     * time, so the next notes pass uploads them. All snapshot folders are stored, overwriting
     * local ones.
     */
    private void forceMigrate(Context context) throws IOException {
        Tools.logEvent("sync2_force_migrate");
        SyncCheckResult syncCheckResult = checkSyncData(context);
        if (syncCheckResult.syncResult == SyncResult.NO_BACKUP_FOUND) {
            Log.d(TAG2, "No backup found, start new sync");
            return;
        }
        Log.d(TAG2, "Backup found, start migration");
        String snapshot = downloadFile.downloadJsonFile(mDriveService, syncCheckResult.notepadSnapshotFileId);
        SnapshotData snapshotData = gson.fromJson(snapshot, SnapshotData.class);
        ArrayList<String> titles = new ArrayList<>();
        Map<String, Note> notes = snapshotData.getNotes();
        for (Map.Entry<String, Note> entry : notes.entrySet()) {
            String key = entry.getKey();
            Note value = entry.getValue();
            titles.add(value.getTitle());
            if (!notesStorage.isNoteExists(key)) {
                value.setLastActionTime(System.currentTimeMillis() + 10_000);
                notesStorage.addOrUpdate(value);
            }
        }
        // The builder is set up on this thread, while create and show are posted to the main
        // looper because dialogs have to be shown from the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("List of Titles");

        StringBuilder message = new StringBuilder();
        for (String title : titles) {
            if (title.equals("")) {
                title = "NO TITLE";
            }
            message.append(title).append("\n");
        }
        builder.setMessage(message.toString());

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Закрываем диалог при нажатии кнопки "OK"
                dialog.dismiss();
            }
        });
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Показываем диалог
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        Map<String, Folder> folders = snapshotData.getFolders();
        folders.forEach((key, value) -> {
            folderManager.updateFolderAfterDriveSync(value);
        });
    }

    // Items restored on this device whose ids the journal already knows get fresh ids
    private void giveNewIdsToRestoredItems(Context context, SyncJournalManager syncJournalManager) {
        // The journal lists ids deleted somewhere. A restored item that kept such an id would be
        // destroyed by the journal verdicts, so it gets a new id first. This runs inside
        // syncDeletionJournal before the journaled ids are read and applied.
        Set<String> restored = RestoredIds.get(context);
        Log.d("SyncRestore", "Sync start: " + restored.size() + " restored ids to check");
        if (restored.isEmpty()) {
            return;
        }

        Map<String, Folder> foldersMap = folderManager.getFolderMap();
        Map<String, String> foldersRemap = new HashMap<>();
        List<String> notesToRemap = new ArrayList<>();

        for (String restoredId : restored) {
            // Restored ids the journal does not know keep their ids.
            if (!syncJournalManager.knows(restoredId)) {
                continue;
            }
            if (foldersMap.containsKey(restoredId)) {
                foldersRemap.put(restoredId, folderManager.newFolderId());
            } else if (notesStorage.isNoteExists(restoredId)) {
                notesToRemap.add(restoredId);
            } else {
                Log.d("SyncRestore", "In the journal, not on this device any more: " + restoredId);
            }
        }
        Log.d("SyncRestore", "In the journal: "
                + foldersRemap.size() + " folders, " + notesToRemap.size() + " notes get new ids");

        long now = System.currentTimeMillis();
        // One pass over all folders: remapped ones get the new id, a new edited time and an
        // unacknowledged flag, and any folder whose parent was remapped points at the parent's new
        // id. Example: restored B under restored A, both journaled, becomes B' under A'.
        for (Map.Entry<String, Folder> entry : foldersMap.entrySet()) {
            String id = entry.getKey();
            Folder folder = entry.getValue();
            String parentId = folder.getParentFolderId();
            String newParentId = parentId != null ? foldersRemap.get(parentId) : null;

            if (foldersRemap.containsKey(id)) {
                folder.setId(foldersRemap.get(id));
                folder.setEditedTime(now);
                folder.setDriveAcknowledge(false);
                if (newParentId != null) {
                    folder.setParentFolderId(newParentId);
                }
                folderManager.replaceFolderId(id, folder);
                Log.d("SyncRestore", "folder " + id + " -> " + folder.getId()
                        + (newParentId != null
                        ? ", parent " + parentId + " -> " + newParentId : ""));
            } else if (newParentId != null) {
                folder.setParentFolderId(newParentId);
                folder.setEditedTime(now);
                folderManager.updateFolderAfterDriveSync(folder);
                Log.d("SyncRestore", "folder " + id
                        + ": parent " + parentId + " -> " + newParentId);
            }
        }

        // Notes still inside a remapped folder move to its new id, with lastActionTime set so the
        // move is uploaded.
        for (Map.Entry<String, String> remap : foldersRemap.entrySet()) {
            for (String noteId : notesStorage.getNoteIdsInFolder(remap.getKey())) {
                Note note = notesStorage.findNote(noteId);
                if (note == null) {
                    continue;
                }
                note.setFolderId(remap.getValue());
                note.setLastActionTime(now);
                notesStorage.addOrUpdate(note);
                Log.d("SyncRestore", "note " + noteId + ": folder " + remap.getKey()
                        + " -> " + remap.getValue());
            }
        }

        for (String noteId : notesToRemap) {
            giveNoteNewId(context, noteId);
        }

        // The restored list is kept unless the journal pass was complete, so items not yet checked
        // against the full journal are checked again next sync.
        if (syncJournalManager.isLastPassComplete()) {
            RestoredIds.remove(context, restored);
            Log.d("SyncRestore", "List cleared: the whole journal was read, " + restored.size() + " ids done");
            return;
        }
        Log.d("SyncRestore", "List kept for the next sync: the journal upload failed or a journal file was not read");
    }

    /**
     * Moves a note to a newly generated id: cancels the alarm registered under the old id, renames
     * its attachment folder, points attachments and their paths at the new id, and clears their
     * Drive links so the files are uploaded again. A missing or terminated note is left as it is.
     */
    private void giveNoteNewId(Context context, String fromId) {
        Note note = notesStorage.findNote(fromId);
        if (note == null || note.isTerminated()) {
            Log.d("SyncRestore", "note " + fromId + " not renewed: "
                    + (note == null ? "gone" : "destroyed"));
            return;
        }
        String toId = FreeNoteManager.getInstance(context).generateNoteId();

        ReminderManager reminderManager = ReminderManager.getInstance();
        if (reminderManager.isAlarmActive(context, fromId, note.getTitle(), note.getBody().getPreview())) {
            reminderManager.cancelReminder(context, fromId, note.getTitle(), note.getBody().getPreview(), note.getReminder());
            Log.d("SyncRestore", "note " + fromId + ": reminder moved to the new id");
        }

        java.io.File fromDir = new java.io.File(CopyFile.getDirectory(context) + fromId);
        java.io.File toDir = new java.io.File(CopyFile.getDirectory(context) + toId);

        // If the rename fails, the files stay in the old folder and the attachment paths keep
        // pointing there.
        boolean movedDir = false;
        if (fromDir.exists()) {
            movedDir = fromDir.renameTo(toDir);
        }
        if (fromDir.exists() && !movedDir) {
            Log.e("SyncRestore", "note " + fromId + ": attachment folder not moved, files stay in " + fromDir);
        }

        for (Attachment attachment : note.getAttachmentMap().values()) {
            attachment.setNoteId(toId);
            String filePath = attachment.getOfflineFilePath();
            // Only paths directly inside the moved folder are rewritten; files stored elsewhere
            // keep their path.
            if (movedDir && filePath != null) {
                java.io.File file = new java.io.File(filePath);
                if (fromDir.equals(file.getParentFile())) {
                    attachment.setOfflineFilePath(new java.io.File(toDir, file.getName()).getPath());
                }
            }
            resetDriveCopy(attachment, "re-id");
        }

        // Saved under the new id before the old record is removed, so the note is never absent
        // from storage.
        note.setId(toId);
        note.setLastActionTime(System.currentTimeMillis());
        note.setDriveAcknowledge(false);
        notesStorage.addOrUpdate(note);
        notesStorage.remove(fromId);

        Log.d("SyncRestore", "note " + fromId + " -> " + toId);
    }

    /**
     * Clears the Drive link of an attachment that has a local file, so that the file is uploaded again.
     *
     * @return true if the link was cleared and the note must be saved.
     */
    private boolean resetDriveCopy(Attachment attachment, String context) {
        // The context parameter is only a label for the log lines. Without a local file the Drive
        // copy is the only one, so its id is kept.
        String filePath = attachment.getOfflineFilePath();
        if (filePath != null && new java.io.File(filePath).exists()) {
            attachment.setDriveOnline(false);
            attachment.setDriveId(null);
            Log.d("SyncRestore", "attachment " + attachment.getId()
                    + " of note " + attachment.getNoteId() + " (" + context
                    + "): will be uploaded again");
            return true;
        }
        Log.d("SyncRestore", "attachment " + attachment.getId() + " (" + context
                + "): no local file, Drive id kept");
        return false;
    }

    /**
     * Makes one Drive request per attachment marked as on Drive; a failed check leaves the
     * attachment unchanged, and the note is saved only if at least one link was cleared.
     */
    private void uploadAgainAttachmentsNotOnDrive(List<String> addToServer) {
        // Attachments of notes going to the server that are marked as on Drive but missing there get uploaded again
        for (String noteId : addToServer) {
            Note note = notesStorage.findNote(noteId);
            if (note == null || note.getAttachmentMap().isEmpty()) {
                continue;
            }
            boolean noteChanged = false;
            for (Attachment attachment : note.getAttachmentMap().values()) {
                if (!attachment.isDriveOnline() || attachment.isAvailableOnlyLocally()) {
                    continue;
                }
                Boolean present = isDriveFilePresent(attachment.getDriveId());
                if (present == null) {
                    Log.d("SyncRestore", "attachment " + attachment.getId()
                            + " (addToServer): Drive check failed, left as is");
                } else if (present) {
                    Log.d("SyncRestore", "attachment " + attachment.getId()
                            + " (addToServer): still on Drive, left as is");
                } else if (resetDriveCopy(attachment, "addToServer, not on this Drive")) {
                    noteChanged = true;
                }
            }
            if (noteChanged) {
                notesStorage.addOrUpdate(note);
            }
        }
    }

    /**
     * Checks whether a file is on Drive:
     * true - present and not trashed; false - absent or trashed;
     * null - the check failed.
     */
    private Boolean isDriveFilePresent(String driveId) {
        // Without an id nothing can be on Drive, answered without a request.
        if (driveId == null || driveId.isEmpty()) {
            return Boolean.FALSE;
        }
        try {
            File file = mDriveService.files().get(driveId)
                    .setFields("id, trashed")
                    .execute();
            // A missing trashed field counts as present.
            return file.getTrashed() == null || !file.getTrashed();
        } catch (GoogleJsonResponseException e) {
            // 404 means the file does not exist; any other error gives null so callers keep the
            // current state.
            if (e.getStatusCode() == 404) {
                return Boolean.FALSE;
            }
            Log.e("SyncRestore", "Drive check of " + driveId + " failed", e);
            return null;
        } catch (IOException e) {
            Log.e("SyncRestore", "Drive check of " + driveId + " failed", e);
            return null;
        }
    }

    /**
     * Runs one pass on mainExecutor; the two IN_PROGRESS posts reach current subscribers and, as a
     * sticky event, later ones. The finally block decides from isSyncDone and lastException: a
     * finished pass with a new mass-deletion approval runs again, success posts DONE, RestartMe
     * queues a new pass, and anything else reports the end, as an error unless cancelled.
     */
    private void doSync2(Context context) {
        Tools.logEvent("sync2_start");
        EventBus.getDefault().post(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.IN_PROGRESS, System.currentTimeMillis()));
        EventBus.getDefault().postSticky(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.IN_PROGRESS, System.currentTimeMillis()));
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Per-pass state is reset first because every restart reuses this instance.
                isSyncDone = false;
                lastException = null;
                try {
                    try {
                        long timestamp = Prefs.getFromPrefs(context, "KEY_LAST_DRIVE_SYNC_TIME_V4", 0L);
                        // A device that has never finished a pass and finds no notes_data folder
                        // imports the legacy snapshot first, if there is one.
                        if (timestamp == 0L && !isFolderExists(mDriveService, "notes_data")) {
                            Log.d(TAG, "Or a new user, or new device of old user with old  of sync");
                            migrate(context);
                            Log.d(TAG2, "Migration finished, start new sync2");
                        } else {
                            Log.d(TAG2, "User is eligible for new sync2");
                        }
                    } catch (IOException e) {
                        logCrash(e, "Error while migration");
                        throw e;
                    }

                    // Any pool left from an earlier pass is stopped, dropping its queued tasks,
                    // and a new 30-thread pool takes this pass's Drive tasks.
                    if (mExecutor2 != null) {
                        mExecutor2.shutdownNow();
                    }
                    mExecutor2 = Executors.newFixedThreadPool(30);

                    // The journal runs first so its ids and held notes steer both the folder and
                    // the note decisions.
                    JournalVerdicts journalVerdicts = syncDeletionJournal(context);
                    Set<String> journaledIds = journalVerdicts.journaledIds;
                    Set<String> heldNoteIds = journalVerdicts.heldNoteIds;
                    Tools.logEvent("sync2_run");

                    EventBus.getDefault().post(new SyncingProgressEvent("Syncing folders..."));
                    syncFolders(context, journaledIds);

                    EventBus.getDefault().post(new SyncingProgressEvent("Syncing notes..."));
                    if (interruptItNow) {
                        interruptOrRestart("doSync2 Interrupted :: before notes", context);
                        return;
                    }

                    syncNotes(context, journaledIds, heldNoteIds);

                    // shutdown lets queued tasks finish but accepts no new ones; the wait is
                    // capped at 180 seconds, and a timeout ends the pass as failed without saving
                    // the sync time.
                    mExecutor2.shutdown();
                    try {
                        Log.d(TAG2, "Await termination mExecutor2");
                        if (mExecutor2.awaitTermination(180, TimeUnit.SECONDS)) {

                            // Parent cycles can only show up once folder changes from several
                            // devices are applied, so they are checked after all folder tasks
                            // finished.
                            checkFoldersForConflicts();
                            checkFoldersForConflicts2();

                            EventBus.getDefault().post(new SyncingProgressEvent("Syncing attachments..."));
                            boolean anyUploaded = uploadAttachments(context, heldNoteIds);
                            Log.d(TAG2, "Any attachment uploaded: " + anyUploaded);
                            // Uploaded attachments changed notes, so the pass ends with RestartMe
                            // and a new pass sends those notes; a pending cancel request ends it
                            // with Cancelled instead.
                            if (anyUploaded) {
                                mExecutor2 = Executors.newFixedThreadPool(30);
                                interruptOrRestart("doSync2 Interrupted :: after attachments uploaded", context);
                                return;
                            } else {
                                Log.d(TAG2, "No attachments uploaded");
                                // Nothing was queued since the first wait, so this second wait
                                // returns at once.
                                mExecutor2.shutdown();
                                Log.d(TAG2, "Await termination mExecutorAttachments");
                                if (mExecutor2.awaitTermination(180, TimeUnit.SECONDS)) {
                                    Log.d(TAG2, "All tasks finished");
                                    Log.d(TAG2, "Save new sync time");
                                    // This is the lastSync the next pass uses to infer deletions,
                                    // so it is written only after every task finished.
                                    Prefs.saveToPrefs(context, "KEY_LAST_DRIVE_SYNC_TIME_V4", System.currentTimeMillis());
                                    isSyncDone = true;
                                } else {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        Log.d(TAG2, "Await termination mExecutor2 interrupted");
                        // RestartMe is rethrown so the outer catch stores it in lastException for
                        // the finally block.
                        if (e.getMessage().equals("RestartMe")) {
                            Log.d(TAG2, "Restart sync exception");
                            lastException = e;
                            isSyncDone = false;
                            throw e;
                        } else {
                            Log.d(TAG2, "Interrupted nothing to do");
                        }
                    }
                } catch (UserRecoverableAuthIOException e) {
                    // Auth errors need user action; the sticky event waits until a screen picks it
                    // up, and the pass ends as failed.
                    Log.d(TAG2, "UserRecoverableAuthIOException");
                    Tools.logEvent("sync2_failed_auth_error");
                    lastException = e;
                    isSyncDone = false;
                    Log.d(TAG, "UserRecoverableAuthIOException");
                    logCrash(e, "UserRecoverableAuthIOException");
                    // MainActivity offers the user the fix when it comes to the front.
                    EventBus.getDefault().postSticky(new DriveAuthIOExceptionEvent(e));
                    e.printStackTrace();
                } catch (Throwable e) {
                    // Every other error, including RestartMe and Cancelled thrown at the
                    // checkpoints, lands here and is stored for the finally block.
                    Log.d(TAG2, "Error, handle it");
                    Tools.logEvent("sync2_failed_unknown");
                    lastException = e;
                    isSyncDone = false;
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    // An approval given during this pass makes it run again so syncDeletionJournal
                    // can apply it, with isSynchronizing still set. doSync2 only queues the next
                    // pass on the single-thread executor, so it starts after this one returns.
                    if (isSyncDone && MassNoteDeletionGuard.hasApproval()) {
                        Log.d(TAG2, "Mass note deletion approved during the pass, sync again");
                        isSyncDone = false;
                        doSync2(context);
                    } else if (isSyncDone) {
                        Log.d(TAG2, "Sync finished 100%");
                        Tools.logEvent("sync2_success");
                        isSynchronizing = false;
                        isLastSyncFailed = false;
                        long syncAllDoneTime = System.currentTimeMillis();
                        Log.d(TAG2, "Save last sync time: " + syncAllDoneTime);
                        Prefs.saveToPrefs(context, "KEY_LAST_USER_SYNC", syncAllDoneTime);
                        EventBus.getDefault().removeStickyEvent(DriveSyncStatusEvent.class);
                        // DONE goes out as a plain event when someone listens, else as sticky so a
                        // screen that subscribes later still sees it; the sticky IN_PROGRESS was
                        // removed just before.
                        if (EventBus.getDefault().hasSubscriberForEvent(DriveSyncStatusEvent.class)) {
                            EventBus.getDefault().post(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.DONE, syncAllDoneTime));
                        } else {
                            EventBus.getDefault().postSticky(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.DONE, syncAllDoneTime));
                        }
                        EventBus.getDefault().post(new EventFoldersSomethingChangedReloadAndRedraw());
                        EventBus.getDefault().post(new UIDataUpdated());
                        EventBus.getDefault().post(new FirstInitialSyncFinished());
                        Tools.setIsNeedSync(false);
                        Tools.logEvent(NotepadApplication.getAppContext(), "sync_success", "sync", "sync");
                        Log.d(TAG2, "Sync finished 100% with files");
                        ScanSync.onNotesDriveSyncFinished(context);
                    } else if (lastException instanceof InterruptedException
                            && lastException.getMessage().equals("RestartMe")) {
                        // A restart keeps isSynchronizing set, so sync() calls made during it
                        // still only request interrupts.
                        Log.d(TAG2, "Restart sync");
                        doSync2(context);
                    } else {
                        // Any outcome other than success or restart ends the run of passes here.
                        Tools.logEvent("sync2_failed");
                        Log.e(TAG2, "Error, handle it");
                        isSynchronizing = false;
                        if (lastException instanceof InterruptedException
                                && lastException.getMessage().equals("Cancelled")) {
                            // A cancelled sync is not a failure
                            isLastSyncFailed = false;
                        } else {
                            isLastSyncFailed = true;
                        }
                        if (lastException instanceof InterruptedException
                                && lastException.getMessage().equals("RestartMe")) {
                            Log.d(TAG2, "Restart sync");
                            doSync2(context);
                        } else {
                            // Same plain-or-sticky rule as for DONE; the need-sync flag is set so
                            // a later sync is requested.
                            EventBus.getDefault().removeStickyEvent(DriveSyncStatusEvent.class);
                            DriveSyncStatusEvent event = new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.ERROR, System.currentTimeMillis());
                            event.setException(lastException);
                            if (EventBus.getDefault().hasSubscriberForEvent(DriveSyncStatusEvent.class)) {
                                EventBus.getDefault().post(event);
                            } else {
                                EventBus.getDefault().postSticky(event);
                            }
                            EventBus.getDefault().post(new FirstInitialSyncFinished());
                            Tools.logEvent(NotepadApplication.getAppContext(), "sync_failed_unknown");
                            Tools.setIsNeedSync(true);
                            EventBus.getDefault().post(new EventFoldersSomethingChangedReloadAndRedraw());
                            EventBus.getDefault().post(new UIDataUpdated());
                        }
                    }
                }
            }
        });
    }

    /**
     * Syncs the deletion journal with Drive and destroys locally the notes and folders it names.
     *
     * @return the journaled ids, and the note ids held back because their deletion
     *         would be a mass deletion the user has not approved yet.
     */
    private JournalVerdicts syncDeletionJournal(Context context) throws IOException {

        SyncJournalManager syncJournalManager = SyncJournalManager.getInstance(context);

        // Terminations made on this device are written to the journal before it is synced, so they
        // reach Drive in this pass.
        Map<String, Note> terminatedNotes = notesStorage.getTerminatedNotesWithoutBody();
        if (terminatedNotes == null) {
            terminatedNotes = new HashMap<>();
        }
        for (Note note : terminatedNotes.values()) {
            syncJournalManager.recordNoteTermination(note.getId());
        }

        boolean uploadedToDrive;
        try {
            // A failed journal sync does not stop the pass; the local journal copy is used and the
            // terminated notes wait for the next attempt.
            uploadedToDrive = syncJournalManager.syncWithDrive(mDriveService);
        } catch (IOException e) {
            logCrash(e, "Journal sync failed, continue with local journal copy");
            Tools.logEvent("sync2_journal_sync_failed");
            uploadedToDrive = false;
        }
        // Terminated notes and their Drive attachments are destroyed only after the journal
        // reached Drive, so other devices can still learn of the termination.
        if (uploadedToDrive && !terminatedNotes.isEmpty()) {
            cleanUpTerminatedNotesAndAttachments(NotepadApplication.getAppContext(), terminatedNotes);
        }

        // Restored items get new ids before the journaled ids are read, so they escape the
        // verdicts below.
        giveNewIdsToRestoredItems(context, syncJournalManager);

        Set<String> journaledIds = syncJournalManager.getJournaledIds();

        Map<String, Long> deviceNotes = notesStorage.getNoteIdsAndLastActionTime();
        Map<String, Folder> deviceFolders = folderManager.getFolderMap();

        Set<String> heldNoteIds = new HashSet<>();
        // Candidates for holding: journaled ids that are still notes on this device.
        for (String journaledId : journaledIds) {
            if (deviceNotes.containsKey(journaledId)) {
                heldNoteIds.add(journaledId);
            }
        }

        // The approval is consumed against this set of held ids; the guard decides from the held
        // and total counts what counts as a mass deletion.
        boolean approved = MassNoteDeletionGuard.consumeApproval(heldNoteIds);
        if (MassNoteDeletionGuard.isMassDeletion(heldNoteIds.size(), deviceNotes.size())) {
            if (approved) {
                Log.d(TAG2, "Mass note deletion approved by the user: "
                        + heldNoteIds.size() + " of " + deviceNotes.size());
                Tools.logEvent("sync2_journal_mass_deletion_approved");
                heldNoteIds = Collections.emptySet();
            } else {
                Log.d(TAG2, "Mass note deletion held, ask the user: "
                        + heldNoteIds.size() + " of " + deviceNotes.size());
                Tools.logEvent("sync2_journal_mass_deletion_blocked");
                if (MassNoteDeletionGuard.prepareQuestion(heldNoteIds)) {
                    // Example: 30 held out of 40 notes gives round(75.0) = 75 percent;
                    // prepareQuestion decides whether this set needs asking again.
                    int percent = Math.round(heldNoteIds.size() * 100f / deviceNotes.size());
                    EventBus.getDefault().postSticky(new MassNoteDeletionAskEvent(heldNoteIds.size(), percent));
                }
            }
        } else {
            // Below the mass threshold nothing is held and every journaled note on the device is
            // destroyed.
            heldNoteIds = Collections.emptySet();
        }

        // Folders named in the journal are always destroyed on the device; only notes can be held
        // back.
        for (String journaledId : journaledIds) {
            if (deviceNotes.containsKey(journaledId) && !heldNoteIds.contains(journaledId)) {
                Log.d(TAG2, "Journal verdict: destroy note locally " + journaledId);
                DeleteLocalFile.deleteLocalFolder(context, journaledId);
                notesStorage.remove(journaledId);
            }
            if (deviceFolders.containsKey(journaledId)) {
                Log.d(TAG2, "Journal verdict: destroy folder locally " + journaledId);
                folderManager.deleteFolderProcess(journaledId);
            }
        }
        return new JournalVerdicts(journaledIds, heldNoteIds);
    }

    /**
     * For terminated notes with attachments, deletes the local attachment folder and each
     * attachment's Drive file; a failed Drive delete is printed and skipped. The note record is
     * removed in either case.
     */
    private void cleanUpTerminatedNotesAndAttachments(Context context, Map<String, Note> terminatedNotes) {
        DriveFileHandler handler = new DriveFileHandler();
        for (Note note : terminatedNotes.values()) {
            if (note.getAttachmentMap().size() > 0) {
                DeleteLocalFile.deleteLocalFolder(context, note.getId());
                Iterator<String> iterator = note.getAttachmentMap().keySet().iterator();
                while (iterator.hasNext()) {
                    String attachmentId = iterator.next();
                    Attachment attachment = note.getAttachmentMap().get(attachmentId);
                    try {
                        handler.deleteAttachmentFile(mDriveService, attachment.getDriveId());
                        iterator.remove();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            notesStorage.remove(note.getId());
        }
    }

    /**
     * Result of syncDeletionJournal: all journaled ids, and the subset of note ids held back
     * pending the user's approval, empty when nothing is held.
     */
    public static final class JournalVerdicts {

        final Set<String> journaledIds;
        final Set<String> heldNoteIds;

        public JournalVerdicts(Set<String> journaledIds, Set<String> heldNoteIds) {
            this.journaledIds = journaledIds;
            this.heldNoteIds = heldNoteIds;
        }
    }

    /**
     * Outcome of checkSyncData: the legacy snapshot's file id and Drive modified time, the
     * device's saved sync time, the attachments folder id and the verdict. The private constructor
     * limits creation to this class.
     */
    public static class SyncCheckResult {
        String notepadSnapshotFileId;
        private String attachmentsFolderId;
        SyncResult syncResult;
        long deviceSyncTimestamp;
        long serverSyncTimestamp;

        private SyncCheckResult() {
        }

        public String getAttachmentsFolderId() {
            return attachmentsFolderId;
        }

        public void setAttachmentsFolderId(String attachmentsFolderId) {
            this.attachmentsFolderId = attachmentsFolderId;
        }
    }

    /**
     * NO_BACKUP_FOUND means no legacy snapshot; SNAPSHOT_LIVE means its Drive modified time equals
     * the saved sync time; NEED_MERGE means the two differ.
     */
    public enum SyncResult {
        NEED_MERGE,
        SNAPSHOT_LIVE,
        NO_BACKUP_FOUND
    }

}

/*
 * Keeps notes in a local NotesStorage cache in step with Firestore, reached through Database. User
 * edits are stamped, stored locally and pushed as transactions, and the results come back through
 * the OnTransactionResultListener callbacks. Server snapshots arrive through
 * FirebaseNoteEventListenerImpl and are merged with the local copy by version and last action
 * time. The shared set noteIdsCurrentlyPushing holds ids with a transaction in flight, so push
 * sends each note at most once at a time, and pushQueue drains unsynced notes eight at a time, but
 * only once queued folders have been pushed. The class also drives attachment upload and delete,
 * trash clean-up that ends in termination, the cascade when a folder is deleted, and the paged
 * first-time load with retries.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.AttachmentHandler;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.DeleteNoteResultListener;
import com.valrarix.notepad.database.FirebaseFolderEventListener;
import com.valrarix.notepad.database.FirebaseNoteEventListener;
import com.valrarix.notepad.database.OnFirebaseStorageDeleteResult;
import com.valrarix.notepad.database.OnInitLoadingResult;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.database.OnTransactionResultListener;
import com.valrarix.notepad.database.TransactionFailed;
import com.valrarix.notepad.database.TransactionFailedUnknownException;
import com.valrarix.notepad.database.TransactionFlag;
import com.valrarix.notepad.database.TransactionSuccess;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserAction;
import com.valrarix.notepad.event.EventFirebaseSyncedFinished;
import com.valrarix.notepad.event.EventFoldersPushedDone;
import com.valrarix.notepad.event.EventNoteTerminated;
import com.valrarix.notepad.event.EventNoteUpdatedByUser;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.event.EventPushQueue;
import com.valrarix.notepad.event.NoteQueuePushedEvent;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.listener.AttachmentHandlerResultListener;
import com.valrarix.notepad.listener.NotesInitializationListener;
import com.valrarix.notepad.storage.DeleteStorageFileTask;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.storage.ListFilesListener;
import com.valrarix.notepad.storage.MyFile;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.preference.PreferenceManager;
import com.google.firebase.storage.UploadTask;

/**
 * Process-wide singleton: callers obtain it through getInstance, and Database hands transaction
 * outcomes back to it because push passes this as the listener.
 */
public class NoteManager2 implements NoteManager, OnTransactionResultListener {

    public static final String TAG = "NoteManagerTAG";
    public static final int HUGE_LENGTH = 10000;
    /**
     * Created by getInstance and reRead, and set to null by destroyInstance and by terminateLogout
     * with the CONFIRM reason, so the next getInstance builds a fresh manager.
     */
    private static NoteManager2 INSTANCE;
    private Context context;
    private Database database;
    private NotesStorage storage;
    /**
     * Read once in the constructor; the Database instance and every storage path built here use
     * it, so a different user needs a new instance such as reRead creates.
     */
    private String USER_ID;
    private FileUploader fileUploader;
    private AttachmentHandler attachmentHandler;
    private UIUpdateListener uiListener;
    /**
     * Counts failures per note id and exception; push failures stop retrying once it reports the
     * limit is exceeded, and a successful transaction clears the note's count.
     */
    private TransactionFailedCounter attemptCounter;
    /**
     * Set by terminateLogout; the transaction and initialization callbacks check it first and drop
     * their results, so answers to work started before logout change nothing.
     */
    private boolean isLogout = false;
    /**
     * The retry handler and runnable for initialization are kept in fields so terminateLogout can
     * remove a retry that is still pending.
     */
    private Handler initializationHandler;
    private int initializationAttemptCount;
    private Runnable initializationRunner;
    private final ExecutorService mServicePush = new ScheduledThreadPoolExecutor(1);
    private final ExecutorService mPushQueueService = Executors.newSingleThreadExecutor();
    /**
     * Snapshot of unsynced ids that pushQueue consumes eight at a time; it is refilled only when
     * null or empty, so notes that become unsynced meanwhile wait until the current snapshot is
     * drained.
     */
    List<String> needToPushNoteIds;
    /**
     * Running total of notes loaded during initialization, saved to prefs after each pack so a
     * resumed load continues the count instead of starting at zero.
     */
    private int loadedNotes = 0;
    /**
     * Delayed retry after a FIREBASE_EXCEPTION failure, held so terminateLogout can cancel it
     * before it fires.
     */
    private Runnable transactionFailureRunnable;
    private Handler transactionFailureHandler;
    /**
     * Thread-safe set of note ids on their way to termination: ids are added by the trash and
     * cached-terminated clean-ups and removed in finallyTerminateNote.
     */
    private Set<String> trashCleanUpQueue = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private boolean triggerTerminatedCleanUp = false;

    /**
     * Ids whose transaction is in flight: push adds an id and skips a note already in the set,
     * every transaction outcome removes it, and pushQueue holds back when more than eight are
     * present.
     */
    private Set<String> noteIdsCurrentlyPushing = new HashSet<>();

    /**
     * Holds the application context, so the singleton keeps no reference to the caller's Context.
     * Database, attachment handler, uploader and storage are all built before the two
     * subscriptions start, because their listeners call into these fields; EventBus registration
     * comes last.
     */
    private NoteManager2(Context context) {
        Log.d(TAG, "Create new instance of NoteManager2");
        this.context = context.getApplicationContext();
        USER_ID = Tools.getUserId();
        database = Database.getInstance(USER_ID);
        attemptCounter = new TransactionFailedCounter();
        attachmentHandler = new AttachmentHandler(context);
        attachmentHandler.checkStorageDeleteQueue();

        fileUploader = new FileUploader();
        storage = NotesStorage.getInstance(context);

        subscribeNotesUpdates();
        subscribeFolderUpdates();
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only when every attachment is online; an empty map returns true.
     */
    private boolean checkAllAttachmentsUploaded(Map<String, Attachment> attachmentMap) {
        for (Attachment attachment : attachmentMap.values()) {
            if (!attachment.isOnline()) return false;
        }
        return true;
    }

    /**
     * Runs only when the body is longer than 480000 characters. Earlier really-big-text
     * attachments move to the removed map so their files are deleted later, the full text is
     * written to a new text attachment, and the body is flagged and cut to its first 480000
     * characters before being stored. Example: a 500000-character body gives a file with all
     * 500000 characters and a body of 480000. If the file cannot be created the failure is
     * recorded and the body is still cut.
     */
    private void checkAndHandleReallyBigText(UpdateNoteRequest request) {
        Note note = request.getNote();
        if (note.getBody().getText().length() > 480000) {
            Tools.logEvent("really_big_text");

            // Ids are collected first and removed in a second loop, because removing from the
            // attachment map while iterating its entry set would throw
            // ConcurrentModificationException.
            List<String> attachmentIdsToRemoveFromAdditionalAttachments = new ArrayList<>();
            Set<Map.Entry<String, Attachment>> entries = note.getAttachmentMap().entrySet();
            for (Map.Entry<String, Attachment> entry : entries) {
                if (entry.getValue().isReallyBigText()) {
                    attachmentIdsToRemoveFromAdditionalAttachments.add(entry.getKey());
                }
            }

            for (String attachmentIdForRemove : attachmentIdsToRemoveFromAdditionalAttachments) {
                // Map.remove returns the attachment it took out, so the same object is moved into
                // the removed map under the same id.
                note.getRemovedAttachments().put(attachmentIdForRemove, note.getAttachmentMap().remove(attachmentIdForRemove));
            }

            Attachment bigTextAttachment = createReallyBigTextAttachment(context, note.getId(), note.getBody().getText());
            if (bigTextAttachment != null) {
                note.getAttachmentMap().put(bigTextAttachment.getId(), bigTextAttachment);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Can't create attachment for really big text NM2_218"));
            }
            note.getBody().setReallyBig(true);
            note.getBody().setText(note.getBody().getText().substring(0, 480000));

            storage.addOrUpdate(note);
        }
    }

    /**
     * Fills in any missing storage path and reports whether one was set, so the caller writes the
     * note back only when it changed.
     */
    private boolean checkAttachmentStorageFilePathNotNull(Note note) {
        boolean changed = false;
        for (Attachment attachment : note.getAttachmentMap().values()) {
            if (attachment.getStorageFilePath() == null) {
                attachment.setStorageFilePath(attachmentHandler.getRefStoragePath(attachment, USER_ID));
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Second link of the clean-up chain that cleanUpTrash starts when no trash is due. With no
     * terminated notes it moves on to cleanUpServerTerminatedNotes; otherwise each note is queued
     * and its files and document are deleted through deleteTerminatedNote.
     */
    private void cleanUpCachedTerminatedNotes() {
        log(TAG, "SyncMe :: [TERMINATED CLEAN UP] :: Cached :: Clean up terminated notes");
        database.getTerminatedNotes(true, new OnResultListener<List<Note>>() {
            @Override
            public void onFailure(Exception e) {
                log(TAG, "SyncMe :: [TERMINATED CLEAN UP] :: Failed to get terminated notes");
            }

            @Override
            public void onSuccess(List<Note> terminatedNotes) {
                if (terminatedNotes.size() == 0) {
                    cleanUpServerTerminatedNotes();
                    return;
                }
                for (Note note : terminatedNotes) {
                    trashCleanUpQueue.add(note.getId());
                    deleteTerminatedNote(note);
                }
            }
        });
    }

    /**
     * Last link of the chain: runs the same terminated-notes query and sends each result to
     * deleteTerminatedNote without adding it to the queue; an empty list does nothing.
     */
    private void cleanUpServerTerminatedNotes() {
        log(TAG, "SyncMe :: [TERMINATED CLEAN UP] :: Server :: Clean up terminated notes");
        database.getTerminatedNotes(true, new OnResultListener<List<Note>>() {
            @Override
            public void onFailure(Exception e) {
                log(TAG, "SyncMe :: [TERMINATED CLEAN UP] :: Failed to get terminated notes");
            }

            @Override
            public void onSuccess(List<Note> terminatedNotes) {
                for (Note note : terminatedNotes) {
                    deleteTerminatedNote(note);
                }
            }
        });
    }

    /**
     * Writes the text to a file named with the current time in milliseconds and wraps it in an
     * attachment flagged as really big text, with its size from the file length cast to int.
     * Returns null when the write throws IOException; the caller then records the failure instead
     * of attaching.
     */
    private Attachment createReallyBigTextAttachment(Context context, String noteId, String text) {
        String fileName = "BigText_" + System.currentTimeMillis() + ".txt";
        try {
            AbstractEditFragment.saveBigTextToFile(context, noteId, text, fileName);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }

        String filePath = CopyFile.getFilePath(context, noteId, fileName);
        File file = new File(filePath);

        Attachment attachment = new Attachment(fileName,
                fileName,
                (int) file.length(),
                null,
                filePath,
                noteId,
                "text/plain",
                Tools.getDeviceId(),
                false,
                false,
                0);
        attachment.setReallyBigText(true);
        attachment.setStorageFilePath(attachmentHandler.getRefStoragePath(attachment, USER_ID));
        return attachment;
    }

    /**
     * Lists the note's files on the server and joins them with every attachment in
     * allAttachmentsMap, keyed by id, so a file known both ways is deleted once and the server
     * listing's path wins. With nothing to delete the note is terminated at once. After a
     * successful storage delete the note is terminated and its local folder removed; after a
     * failed one only the local folder goes, so the note remains for a later clean-up. A failed
     * listing leaves everything as it was.
     */
    private void deleteTerminatedNote(Note note) {
        logTermination(note.getId(), "Clean up note before termination");
        FileDownloader.listAllFiles(USER_ID, note.getId(), new ListFilesListener() {
            @Override
            public void onFailure(Exception e) {
                logTermination(note.getId(), "Get list of files failed " + e);
                logTermination(note.getId(), "CORNER CASE CHECK!!! 113512468y9u14");
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<MyFile> files) {

                Map<String, DeleteStorageFileTask> filesToDeleteMap = new HashMap<>();
                for (Attachment attachment : note.allAttachmentsMap().values()) {
                    filesToDeleteMap.put(attachment.getId(), new DeleteStorageFileTask(attachment.getId(), attachment.getNoteId(), note.getFolderId(), attachment.getStorageFilePath()));
                }

                for (MyFile file : files) {
                    filesToDeleteMap.put(file.getFileId(), new DeleteStorageFileTask(file.getFileId(), note.getId(), note.getFolderId(), file.getFilePath()));
                }
                logTermination(note.getId(), "Total files to delete : " + filesToDeleteMap.size() + " (Attachments : " + note.getAttachmentMap().size() + " / Server : " + files.size());

                if (filesToDeleteMap.size() == 0) {
                    logTermination(note.getId(), "No files to delete. Note can be finally terminated");
                    finallyTerminateNote(note.getId());
                    return;
                }
                logTermination(note.getId(), "Delete files from online storage");
                attachmentHandler.deleteFromStorage(filesToDeleteMap, note.getFolderId(), new OnFirebaseStorageDeleteResult() {
                    @Override
                    public void onFailure(String noteId, Exception e) {
                        logTermination(noteId, "All files deleted Failure " + e);
                        logTermination(noteId, "CORNER CASE CHECK!!! 12468y9u14");
                        e.printStackTrace();
                        DeleteLocalFile.deleteLocalFolder(context, noteId);
                    }

                    @Override
                    public void onSuccess(String noteId, String folderId, Set<String> filesIdsSuccessfullyDeleted) {
                        logTermination(noteId, "All files deleted successfully. Note can be terminated");
                        finallyTerminateNote(noteId);
                        logTermination(noteId, "Delete local storage folder with files");
                        DeleteLocalFile.deleteLocalFolder(context, noteId);
                    }
                });
            }
        });
    }

    /**
     * Removes the note from the local cache and from the clean-up queue before asking Firestore to
     * delete the document; the delete result is only logged, and the local removal is not undone
     * if it fails.
     */
    private void finallyTerminateNote(String noteId) {
        logTermination(noteId, "Finally terminate from firebase");
        storage.remove(noteId);
        trashCleanUpQueue.remove(noteId);
        database.deleteNote(noteId, new DeleteNoteResultListener() {
            @Override
            public void onDeleteFailure(String noteId, Exception e) {
                logTermination(noteId, "Deleted from firestore failure " + e);
            }

            @Override
            public void onDeleteSuccess(String noteId) {
                logTermination(noteId, "Deleted from firestoe successfully");
            }
        });
    }

    /**
     * Step 2 of folder deletion: looks for notes still in NORMAL status, with the third argument
     * set to true. None found moves on to the server check in step 3; any found go back through
     * step 1, so the steps repeat until no NORMAL notes remain. An UNAVAILABLE failure deletes the
     * folder directly; the log lines say other failures leave the process for the next app start.
     */
    private void folderDeleteStepCheckLocalFirestore(String folderId) {
        database.getNotesForFolder(folderId, Status.NORMAL, true, new OnResultListener<Map<String, Note>>() {
            @Override
            public void onFailure(Exception e) {
                if (((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.UNAVAILABLE) {
                    database.deleteFolder(folderId, new OnResultListener<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {
                            log("BATCH", "Step 3 :: Folder termination failure " + e);
                        }

                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            log("BATCH", "Step 3 :: Folder terminated successfully");
                        }
                    });
                }
                log("BATCH", "Step 2 :: Check local firestore failure");
                log("BATCH", "Step 2 :: The process will be started again after app restart");
            }

            @Override
            public void onSuccess(Map<String, Note> notesForDelete) {
                if (notesForDelete.size() == 0) {
                    log("BATCH", "Step 2 :: Check local firestore :: 0 notes here. Check server side");
                    folderDeleteStepCheckServerFirestore(folderId);
                } else {
                    log("BATCH", "Step 2 :: folder has NORMAL notes inside. Repeat step #1");
                    updateFolderDeleteAllNotes(notesForDelete.keySet(), folderId);
                }
            }
        });
    }

    /**
     * Step 3: the same query with the third argument false. An empty result deletes the folder
     * document; remaining NORMAL notes go back through step 1. Failures are handled the same way
     * as in step 2.
     */
    private void folderDeleteStepCheckServerFirestore(String folderId) {
        database.getNotesForFolder(folderId, Status.NORMAL, false, new OnResultListener<Map<String, Note>>() {
            @Override
            public void onFailure(Exception e) {
                if (((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.UNAVAILABLE) {
                    database.deleteFolder(folderId, new OnResultListener<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {
                            log("BATCH", "Step 3 :: Folder termination failure " + e);
                        }

                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            log("BATCH", "Step 3 :: Folder terminated successfully");
                        }
                    });
                }
                log("BATCH", "Step 3 :: Check local firestore failure");
                log("BATCH", "The process will be started again after app restart");
            }

            @Override
            public void onSuccess(Map<String, Note> notesOnTheServerForDelete) {
                if (notesOnTheServerForDelete.size() == 0) {
                    log("BATCH", "Step 3 :: Check server firestore :: Folder is zero size :: Terminate it");
                    database.deleteFolder(folderId, new OnResultListener<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {
                            log("BATCH", "Step 3 :: Folder termination failure " + e);
                        }

                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            log("BATCH", "Step 3 :: Folder terminated successfully");
                        }
                    });
                } else {
                    log("BATCH", "Step 3 :: Check server firestore :: folder has NORMAL notes inside. Go to the step #1");
                    updateFolderDeleteAllNotes(notesOnTheServerForDelete.keySet(), folderId);
                }
            }
        });
    }

    /**
     * Double-checked creation under the class lock; only the first caller's context is used, and a
     * new instance always starts with isLogout false.
     */
    public static NoteManager2 getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NoteManager2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NoteManager2(context);
                    INSTANCE.isLogout = false;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the current instance without creating one, so it is null after destroyInstance or a
     * confirmed logout.
     */
    public static NoteManager2 getInstanceForLogout() {
        return INSTANCE;
    }

    /**
     * Called when an upload finishes for an attachment the note no longer holds. A placeholder
     * carrying the uploaded file's storage path is put in the removed attachments so the
     * attachment handling deletes that file, and the id is released from the in-flight set first
     * so the following updateNoteByUser push is not skipped.
     */
    private void handleCaseAttachmentUploadedButAlreadyRemoved(String noteId, String attachmentId) {
        log(noteId, "Corner case :: Can't set attachment online. Looks like attachment was deleted. Delete attachment from server and ignore note"
                + attachmentId);
        Note actualNote = getActualNote(noteId);

        Attachment attachmentForRemoval = new Attachment(attachmentId,
                "deleted",
                1,
                FileUploader.getStorageReference(noteId, attachmentId, USER_ID).getPath(),
                "",
                noteId,
                "",
                "",
                true,
                false,
                0);
        actualNote.getRemovedAttachments().put(attachmentId, attachmentForRemoval);
        noteIdsCurrentlyPushing.remove(noteId);
        updateNoteByUser(new UpdateNoteRequest(noteId, actualNote, UserAction.NOTE_EDITED));
    }

    /**
     * A rejected note stops here once its PERMISSION_DENIED count is exceeded. If the stored note
     * has the same last action time as the rejected one, so there is no newer local edit, the
     * server copy is fetched and reconciled; if a newer edit exists, pushQueue sends that one
     * instead.
     */
    private void handleTransactionErrorPermissionDenied(TransactionFailed failure) {
        FirebaseFirestoreException e = failure.getFirebaseFirestoreException();
        Note note = failure.getRequest().getNote();
        Log.d(TAG, "SyncMe :: onTransactionFailure :: Permission denied");

        attemptCounter.count(e, note.getId());
        if (attemptCounter.isCountExceeded(note.getId(), e)) {
            Log.d(TAG, "SyncMe :: onTransactionFailure :: Counter exceeded for " + e.getCode().name());
            noteIdsCurrentlyPushing.remove(note.getId());
            return;
        }

        Note pendingVersion = storage.getNote(note.getId());
        if (note.getLastActionTime() == pendingVersion.getLastActionTime()) {
            Log.d(TAG, "SyncMe :: onTransactionFailure :: Permission denied :: Still in push queue and last action time the same :: rejected version " + note.getVersion() + " pending version " + pendingVersion.getVersion());
            database.getNote(note.getId(), new OnResultListener<Note>() {
                @Override
                public void onFailure(Exception e) {
                }

                @Override
                public void onSuccess(Note serverNote) {
                    // No server document means the note is dropped from the local cache and from
                    // the in-flight set.
                    if (serverNote == null) {
                        log(note.getId(), "Warning! OnTransactionFailure :: Actual note not available. Delete rejected");
                        noteIdsCurrentlyPushing.remove(note.getId());
                        storage.remove(note.getId());
                        return;
                    }
                    Log.d(TAG, "SyncMe :: onTransactionFailure :: Get note from local firestore db success :: version : " + serverNote.getVersion());
                    // Example: rejected version 5 against a server version 6 merges both and
                    // resubmits through handleUpdatedNoteByUser with UI callbacks off. A server
                    // version 4 takes the other branch.
                    if (serverNote.getVersion() >= note.getVersion()) {
                        Log.d(TAG, "SyncMe :: onTransactionFailure :: Note in local firestore version more or the same with rejected");
                        Note mergedNote = NoteManagerTools.merge(context, fileUploader, serverNote, note);
                        // The merged note carries no server acknowledgement, the same state
                        // updateNoteByUser gives every user edit before pushing.
                        mergedNote.setServerAcknowledgeUpdate(null);
                        failure.getRequest().setNote(mergedNote);
                        Log.d(TAG, "SyncMe :: " + serverNote.getId() + " :: onTransactionFailure :: DB version = " + serverNote.getVersion() + " Rejected version = " + note.getVersion() + " Merged version = " + mergedNote.getVersion());
                        handleUpdatedNoteByUser(failure.getRequest(), serverNote, false);
                    } else {
                        Log.d(TAG, "CORNER CASE! 2424hs46");
                        Log.d(TAG, "SyncMe :: onTransactionFailure :: Note in local firestore different :: Rejected version " + note.getVersion() + " local firestore " + serverNote.getVersion());
                        // With the server behind but the same action time, the push is abandoned
                        // and NoteQueuePushedEvent is posted; otherwise the rejected note is
                        // stored again and pushed as it is.
                        if (note.getLastActionTime() == serverNote.getLastActionTime()) {
                            Log.d(TAG, "SyncMe :: onTransactionFailure :: Same action time :: push canceled");
                            noteIdsCurrentlyPushing.remove(serverNote.getId());
                            EventBus.getDefault().post(new NoteQueuePushedEvent(note.getId()));
                        } else {
                            Log.d(TAG, "SyncMe :: onTransactionFailure :: Push rejected note");
                            failure.getRequest().setNote(note);
                            storage.addOrUpdate(note);
                            push(failure.getRequest());
                        }
                    }
                }
            });
        } else {
            Log.d(TAG, "SyncMe :: Push queue after transaction failed");
            pushQueue();
        }
    }

    /**
     * Applies a user edit that is already stamped. A TERMINATED note is flagged, reported to the
     * UI listener, and marked terminated on the server by a direct write without a transaction; it
     * is neither stored nor pushed here. Other notes are stored and pushed, and the UI hears about
     * it by event when a local copy exists and through onModified when none does.
     */
    private void handleUpdatedNoteByUser(UpdateNoteRequest request, Note actualNote, boolean callUiListener) {
        Note updatedNote = request.getNote();
        log(updatedNote.getId(), "Handle updated note by user");
        if (updatedNote.getStatus() == Status.TERMINATED) {
            logTermination(updatedNote.getId(), "Note marked as terminated by user");
            updatedNote.setTerminated(true);

            if (callUiListener) {
                Log.d(TAG, "SyncMe :: Notify UI that note modified " + updatedNote.getId());
                if (uiListener != null) {
                    uiListener.onModified(updatedNote);
                } else {
                    Log.d(TAG, "SyncMe :: FAILURE to notify UI listener is null");
                }
            } else {
                Log.d(TAG, "SyncMe :: UI callback disabled");
            }

            // Clears the timestamp on the in-memory note before the terminated status is written.
            updatedNote.setTimestamp(null);
            database.setTerminatedStatus(updatedNote.getId(), new OnResultListener<String>() {

                @Override
                public void onFailure(Exception e) {
                    logTermination(updatedNote.getId(), "Failed to mark as terminated without transaction");
                }

                @Override
                public void onSuccess(String noteId) {
                    logTermination(noteId, "Marked as terminated without transaction");
                }
            });
        } else {
            if (actualNote != null) {
                // The caller's note is not changed; online flags are copied onto the Tools.clone
                // result instead.
                Note clone = Tools.clone(updatedNote);
                // Attachments that the stored copy already shows as online stay online, so an
                // upload that finished while the editor held an older copy is not marked offline
                // again.
                for (Attachment attachment : actualNote.getAttachmentMap().values()) {
                    if (attachment.isOnline() && clone.getAttachmentMap().containsKey(attachment.getId()))
                        clone.getAttachmentMap().get(attachment.getId()).setOnline(true);
                }
                storage.addOrUpdate(clone);
                if (callUiListener) {
                    Log.d(TAG, "SyncMe :: Post note updated event");
                    EventBus.getDefault().post(new EventNoteUpdatedByUser(clone));
                } else {
                    Log.d(TAG, "SyncMe :: Notify UI listener disabled");
                }
                // The request now carries the object with the copied online flags, which is what
                // push sends.
                request.setNote(clone);
                push(request);
            } else {
                log(updatedNote.getId(), "Local note is null, just push updated note");
                storage.addOrUpdate(updatedNote);
                push(request);
                if (callUiListener) {
                    if (uiListener != null) {
                        Log.d(TAG, "SyncMe :: Notify UI listener " + updatedNote.getId());
                        uiListener.onModified(updatedNote);
                    } else {
                        Log.d(TAG, "SyncMe :: FAILURE to notify UI listener is null " + updatedNote.getId());
                    }
                } else {
                    Log.d(TAG, "SyncMe :: Notify UI listener disabled " + updatedNote.getId());
                }
            }
        }
    }

    /**
     * Applies a note that another device changed on the server. TERMINATED notes are reported to
     * the UI, stored, then have their files and document removed through deleteTerminatedNote.
     * Otherwise the version to keep is chosen against the local copy, stored, its attachment
     * changes applied, the id released, and the queue pushed again.
     */
    private void handleUpdatedNoteFromServer(Note updatedNoteFromServer, Note actualNote, boolean callUiListener) {
        Log.d(TAG, "SyncMe :: Handle updated note from server " + updatedNoteFromServer.getId());
        if (updatedNoteFromServer.getStatus() == Status.TERMINATED) {
            logTermination(updatedNoteFromServer.getId(), "[TERMINATION] :: Received note that should be terminated");

            if (callUiListener) {
                Log.d(TAG, "SyncMe :: Notify UI that note modified " + updatedNoteFromServer.getId());
                if (uiListener != null) {
                    uiListener.onModified(updatedNoteFromServer);
                } else {
                    Log.d(TAG, "SyncMe :: FAILURE to notify UI listener is null " + updatedNoteFromServer.getId());
                }
            } else {
                Log.d(TAG, "SyncMe :: UI callback disabled " + updatedNoteFromServer.getId());
            }

            storage.addOrUpdate(updatedNoteFromServer);
            deleteTerminatedNote(updatedNoteFromServer);
        } else {
            // A DELETED note is only logged here and then goes through the same path as any other
            // status.
            if (updatedNoteFromServer.getStatus() == Status.DELETED) {
                Log.d(TAG, "SyncMe :: Note marked as DELETED :: Check is note in push queue " + updatedNoteFromServer.getId());
            }
            if (actualNote != null) {
                Note nextVersionToStore;
                // A higher local version means unpushed local changes, so the two are merged,
                // keeping the server's acknowledgement time; otherwise the server copy is taken
                // with local online flags carried over.
                if (actualNote.getVersion() > updatedNoteFromServer.getVersion()) {
                    Log.d(TAG, "SyncMe :: Updated note version lower than current local version :: Merge" + updatedNoteFromServer.getId());
                    nextVersionToStore = NoteManagerTools.merge(context, fileUploader, Tools.clone(actualNote), Tools.clone(updatedNoteFromServer));
                    nextVersionToStore.setServerAcknowledgeUpdate(updatedNoteFromServer.getServerAcknowledgeUpdate());
                } else {
                    nextVersionToStore = Tools.clone(updatedNoteFromServer);
                    for (Attachment attachment : actualNote.getAttachmentMap().values()) {
                        if (attachment.isOnline() && nextVersionToStore.getAttachmentMap().containsKey(attachment.getId()))
                            nextVersionToStore.getAttachmentMap().get(attachment.getId()).setOnline(true);
                    }
                }

                // Example: local version 7 with action time 200 against server version 6 with time
                // 150 merges at the version check, then, because 150 is below 200, is merged again
                // and stored without acknowledgement so the local edit is pushed. Equal or later
                // server time stores the chosen version and posts EventNoteUpdatedFromServer.
                if (updatedNoteFromServer.getLastActionTime() >= actualNote.getLastActionTime()) {
                    storage.addOrUpdate(nextVersionToStore);
                    if (callUiListener) {
                        Log.d(TAG, "SyncMe :: Post note updated event :: Custom latency compensation or update from server");
                        EventBus.getDefault().post(new EventNoteUpdatedFromServer(nextVersionToStore));
                    } else {
                        Log.d(TAG, "SyncMe :: Notify UI listener disabled");
                    }
                } else {
                    Note mergedNote = NoteManagerTools.merge(context, fileUploader, Tools.clone(actualNote), Tools.clone(updatedNoteFromServer));
                    mergedNote.setServerAcknowledgeUpdate(null);
                    storage.addOrUpdate(mergedNote);
                }

                // Attachment changes are worked out by comparing the chosen version with the local
                // copy taken before storing.
                NoteManagerTools.handleAttachmentUpdates(context, attachmentHandler, nextVersionToStore, actualNote, new AttachmentHandleListenerImpl(), new OnFirebaseStorageDeleteResultImpl());
                noteIdsCurrentlyPushing.remove(updatedNoteFromServer.getId());
                pushQueue();
            } else {
                Log.d(TAG, "SyncMe :: local note is null :: handle attachemtns and put to local storage " + updatedNoteFromServer.getVersion());
                NoteManagerTools.handleAttachmentUpdates(context, attachmentHandler, updatedNoteFromServer, null, new AttachmentHandleListenerImpl(), new OnFirebaseStorageDeleteResultImpl());
                storage.addOrUpdate(updatedNoteFromServer);
                if (callUiListener) {
                    if (uiListener != null) {
                        Log.d(TAG, "SyncMe :: Notify UI listener " + updatedNoteFromServer.getId());
                        uiListener.onModified(updatedNoteFromServer);
                    } else {
                        Log.d(TAG, "SyncMe :: FAILURE to notify UI listener is null " + updatedNoteFromServer.getId());
                    }
                } else {
                    Log.d(TAG, "SyncMe :: Notify UI listener disabled " + updatedNoteFromServer.getId());
                }
            }
        }
    }

    /**
     * Runs on its own thread from initNotes: waits four seconds, then pushes the queue and cleans
     * up trash older than 30 days; an interrupt during the wait skips both.
     */
    private void pushQueueAndCleanUpAfterDelay() {
        try {
            Thread.sleep(4000);
            pushQueue();
            cleanUpTrash();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    /**
     * Blocks its own thread for ten seconds, then pushes the whole queue rather than this note
     * alone; the note can go again because onTransactionFailure already released its id.
     */
    private void logAndRetryPush(Note note, FirebaseFirestoreException e) {
        try {
            log(note.getId(), " :: Transaction failure " + e + " :: next attempt in 10 seconds");
            Thread.sleep(10000);
            pushQueue();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    /**
     * PERMISSION_DENIED goes to its own handler. Any other exception, including none, is counted;
     * below the limit a retry is started on a new thread, and once the limit is reached no retry
     * is scheduled from here.
     */
    private void handlePushFailure(FirebaseFirestoreException e, TransactionFailed failure, Note note) {
        if (e != null && e.getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
            handleTransactionErrorPermissionDenied(failure);
        } else {
            attemptCounter.count(e, note.getId());
            if (attemptCounter.isCountExceeded(note.getId(), e)) {
                log(note.getId(), " :: Transaction failure :: Attempts finished for exception " + e);
            } else {
                new Thread(() -> logAndRetryPush(note, e)).start();
            }
        }
    }

    /**
     * The first argument is only a log prefix; some callers pass a label such as BATCH instead of
     * a note id.
     */
    private void log(String noteId, String text) {
        Log.d(TAG, "SyncMe :: " + noteId + " :: " + text);
    }

    private void logTermination(String noteId, String text) {
        Log.d(TAG, "SyncMe :: Termination :: " + noteId + " :: " + text);
    }

    /**
     * A note announced as added that is already cached is handled as an update when its version is
     * higher; otherwise it is ignored and the queue is pushed. A new note has its attachments
     * checked against an empty map and handed to the handler for upload, then is stored and
     * announced through onAdded.
     */
    private void onNewNoteReceivedFromServer(Note newNote) {
        log(newNote.getId(), "New note received from firebase listener");

        Note actualNote = getActualNote(newNote.getId());
        if (actualNote != null) {
            if (newNote.getVersion() > actualNote.getVersion()) {
                log(newNote.getId(), "note updated from subscriber like added, but it is not new");
                onNoteUpdateReceivedFromServer(newNote);
            } else {
                log(newNote.getId(), "note updated from subscriber like added, but it is not new. Ignore it");
                pushQueue();
            }
            return;
        }

        Map<String, Attachment> attachments = attachmentHandler.parseAttachments(newNote.getAttachmentMap(), new HashMap<>()).getToUpload();
        attachmentHandler.handleAndUploadAttachment(attachments, newNote.getId(), newNote.getFolderId(), new AttachmentHandleListenerImpl());
        storage.addOrUpdate(newNote);
        if (uiListener != null) uiListener.onAdded(newNote);
    }

    /**
     * Synchronized on the manager, so server updates are applied one at a time.
     */
    private synchronized void onNoteUpdateReceivedFromServer(Note updatedNote) {
        log(updatedNote.getId(), "Received from server");

        // Color-only shortcut: when the reason is multi_color and the versions match, a background
        // thread copies or records the timestamp, shows the stored note with the new color, resets
        // the reason and stores only the color, skipping the full merge.
        if (updatedNote.getStatus() != Status.TERMINATED && updatedNote.getReason() != null && updatedNote.getReason().equals("multi_color")) {
            Note storedNote = storage.getNote(updatedNote.getId());
            if (storedNote != null && updatedNote.getVersion() == storedNote.getVersion()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (updatedNote.getTimestamp() == null) {
                            updatedNote.setTimestamp(storedNote.getTimestamp());
                        } else {
                            updateLastTimestamp(updatedNote.getTimestamp().getTime());
                            if (uiListener != null) {
                                storedNote.setColor(updatedNote.getColor());
                                uiListener.onModified(storedNote);
                            }
                        }
                        updatedNote.setReason("NO_REASON");
                        storage.updateColor(updatedNote);
                    }
                }).start();
                return;
            }
        }

        // The latest server timestamp is saved so that subscribeNotesUpdates starts from it on the
        // next subscription.
        if (updatedNote.getTimestamp() != null) {
            updateLastTimestamp(updatedNote.getTimestamp().getTime());
        }

        if (updatedNote.getStatus() == Status.TERMINATED) {
            logTermination(updatedNote.getId(), "Catch terminated on server update receiver");
            handleUpdatedNoteFromServer(updatedNote, null, true);
        } else {
            // Updates this device wrote itself are stored only for the reasons
            // SET_ATTACHMENT_ONLINE, DELETED_STORAGE_FILE or ADDED_NEW_NOTE; other own updates are
            // left to the push callbacks. Updates from other devices are merged with the local
            // copy.
            if (updatedNote.getLastEditorDeviceID().equals(Tools.getDeviceId())) {
                if (updatedNote.getReason() != null && (updatedNote.getReason().equals(UserAction.SET_ATTACHMENT_ONLINE.name()) ||
                        updatedNote.getReason().equals(UserAction.DELETED_STORAGE_FILE.name()) ||
                        updatedNote.getReason().equals(UserAction.ADDED_NEW_NOTE.name()))) {
                    storage.addOrUpdate(updatedNote);
                }
            } else {
                handleUpdatedNoteFromServer(updatedNote, getActualNote(updatedNote.getId()), true);
            }
        }
    }

    /**
     * Marks the pushed note as acknowledged now and stores it. If an offline attachment still has
     * its local file, or attachments are waiting to be removed, attachment handling runs with no
     * previous copy so the pending uploads and deletions go ahead.
     */
    private void onSuccessPushed(Note note) {
        note.setServerAcknowledgeUpdate(new Date(System.currentTimeMillis()));
        storage.addOrUpdate(note);

        boolean hasOfflineAttachment = false;
        for (Attachment attachment : note.getAttachmentMap().values()) {
            // The local attachment file path is the copy directory followed by the note id, a
            // separator and the attachment id.
            File file = new File(CopyFile.getDirectory(context) + attachment.getNoteId() + File.separator + attachment.getId());
            if (attachment.offline() && file.exists()) {
                hasOfflineAttachment = true;
                break;
            }
        }

        hasOfflineAttachment = note.getRemovedAttachments().size() > 0 || hasOfflineAttachment;

        if (hasOfflineAttachment) {
            NoteManagerTools.handleAttachmentUpdates(context, attachmentHandler, note, null, new AttachmentHandleListenerImpl(), new OnFirebaseStorageDeleteResultImpl());
        }
    }

    /**
     * Synchronized with pushQueue, so only one of them runs at a time on this manager.
     */
    private synchronized void push(UpdateNoteRequest request) {
        log(request.getNoteId(), "Push note to server");
        // While folders are queued and a folder push is running, the note is held back and the
        // folder push is triggered; notes go out again when EventFoldersPushedDone calls
        // pushQueue.
        if (FolderManager.getInstance(context, USER_ID).isFolderPushQueueFirestoreNotEmpty() && FolderManager.getInstance(context, USER_ID).isPushing()) {
            log(request.getNoteId(), "Can't push before the folder of this note will be pushed");
            FolderManager.getInstance(context, USER_ID).pushFirestore();
        } else {
            // The firebase_sync_firebase preference, defaulting to true, switches pushing off
            // entirely when false.
            boolean shouldSkipFirestoreSync = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firebase_sync_firebase", true);
            if (shouldSkipFirestoreSync) return;

            checkAndHandleReallyBigText(request);

            // A second edit made while the first is in flight is not sent now;
            // onTransactionSuccess sees the stored copy's later action time and pushes that
            // version.
            if (noteIdsCurrentlyPushing.contains(request.getNoteId())) {
                log(request.getNoteId(), "Note with the same ID already pushing. Will be pushed after last finished");
            } else {
                noteIdsCurrentlyPushing.add(request.getNoteId());

                // A nonzero server acknowledgement means the document exists, so an update
                // transaction is used, flagged RESTORE_UNDO for undo restores; without it the note
                // is added as new. Exceptions thrown by the update call are only recorded.
                if (request.getNote().getServerAcknowledge() != null && request.getNote().getServerAcknowledge().getTime() != 0) {
                    TransactionFlag flag = request.getAction() == UserAction.RESTORE_UNDO_NOTE ? TransactionFlag.RESTORE_UNDO : TransactionFlag.NOTHING_SPECIAL;
                    try {
                        database.updateNoteTransaction(Tools.clone(request), flag, this);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    Log.d(TAG, "Server does not know about this note");
                    database.addNewNoteTransaction(request, this);
                }
            }
        }
    }

    /**
     * Subscribes only once initialization has started, listening from the last saved server
     * timestamp; the constructor calls it, and so does the end of initialization.
     */
    private void subscribeNotesUpdates() {
        Log.d(TAG, "Subscribe updates. Check initialization status. If user first time launch the application on the new device");
        if (NoteManagerTools.getInitializationStatus(context) != InitializationStatus.NOT_STARTED) {
            NotepadApplication.setFirebaseUpdatesSubscribed(true);
            database.subscribeNotesUpdates(new FirebaseNoteEventListenerImpl(), NoteManagerTools.getLastTimestamp(context));
        }
    }

    /**
     * Step 1 of folder deletion. An empty set skips straight to step 2. Each note is marked
     * DELETED with deleted and edited times set to now and stored, released from the in-flight
     * set, and moved to trash in one Firestore write. Step 2 starts only after
     * waitForPendingWrites succeeds, so later queries see the moves; a failure there ends the
     * chain.
     */
    private void updateFolderDeleteAllNotes(Set<String> noteIdsForDelete, final String folderId) {
        if (noteIdsForDelete.size() == 0) {
            folderDeleteStepCheckLocalFirestore(folderId);
            return;
        }

        for (String noteId : noteIdsForDelete) {
            Note note = getActualNote(noteId);
            note.setStatus(Status.DELETED);
            note.setDeletedTime(System.currentTimeMillis());
            note.setEditedTime(System.currentTimeMillis());
            storage.addOrUpdate(note);
        }
        noteIdsCurrentlyPushing.removeAll(noteIdsForDelete);
        database.forceMoveToTrashWhenFolderDeleted(noteIdsForDelete, System.currentTimeMillis(), System.currentTimeMillis(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    log("BATCH", "Local firestore notified about removed notes");
                } else {
                    log("BATCH", "EXCEPTION :: Local firestore notified failure about removed notes " + task.getException());
                }
            }
        });

        database.waitForPendingWrites().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    log("BATCH", "Step 1 :: Server received removed notes");
                    folderDeleteStepCheckLocalFirestore(folderId);
                } else {
                    log("BATCH", "Step 1 :: Failure to send removed notes to the server " + task.getException());
                }
            }
        });
    }

    private void updateLastTimestamp(long lastTimeStamp) {
        NoteManagerTools.saveLastTimestamp(context, lastTimeStamp);
    }

    /**
     * Fills storage paths that are null or empty and stamps time, device and the ADDED_NEW_NOTE
     * reason, the reason onNoteUpdateReceivedFromServer accepts when this device's own note comes
     * back. The UI hears of the note before it is stored and pushed.
     */
    @Override
    public void addNewNote(UpdateNoteRequest request) {
        for (Attachment attachment : request.getNote().getAttachmentMap().values()) {
            if (attachment.getStorageFilePath() == null || attachment.getStorageFilePath().equals("")) {
                attachment.setStorageFilePath(attachmentHandler.getRefStoragePath(attachment, USER_ID));
            }
        }
        request.getNote().setLastActionTime(System.currentTimeMillis());
        request.getNote().setLastEditorDeviceID(Tools.getDeviceId());
        request.getNote().setReason(UserAction.ADDED_NEW_NOTE.name());

        if (uiListener != null) {
            Log.d(TAG, "SyncMe :: Notify UI listener " + request.getId());
            uiListener.onModified(request.getNote());
        } else {
            Log.d(TAG, "SyncMe :: FAILURE to notify UI listener is null " + request.getId());
        }
        storage.addOrUpdate(request.getNote());

        push(request);
    }

    /**
     * Takes trash notes matching the cutoff passed in and terminates each through updateNoteByUser
     * with TERMINATE_NOTE, which marks them terminated on the server. Only when no trash is due
     * does the terminated-note clean-up chain run.
     */
    public void cleanUpTrash(long trashCleanUpMillis) {
        Log.d(TAG, "Clean up");
        database.getNotesForTrashWithParams(true, trashCleanUpMillis, new OnResultListener<List<Note>>() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Get notes clean up error");
            }

            @Override
            public void onSuccess(List<Note> notes) {
                Log.d(TAG, "Notes to clean up " + notes.size());
                if (notes.size() == 0) {
                    cleanUpCachedTerminatedNotes();
                    return;
                }
                for (Note note : notes) {
                    trashCleanUpQueue.add(note.getId());
                    note.setTerminated(true);
                    note.setStatus(Status.TERMINATED);
                    note.setLastActionTime(System.currentTimeMillis());
                    updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.TERMINATE_NOTE));
                }
            }
        });
    }

    /**
     * Releases every in-flight id, so push and pushQueue no longer hold any note back.
     */
    public void clearCurrentlyPushingIds() {
        noteIdsCurrentlyPushing.clear();
    }

    /**
     * Unregisters from EventBus and drops the singleton, so the next getInstance builds a new
     * manager with new subscriptions.
     */
    public void destroyInstance() {
        EventBus.getDefault().unregister(this);
        INSTANCE = null;
    }

    /**
     * Sends the request straight to push, without the time, device and acknowledgement stamping
     * done by updateNoteByUser.
     */
    @Override
    public void emergencyPushFirebase(UpdateNoteRequest updateNoteRequest) {
        push(updateNoteRequest);
    }

    @Override
    public Map<String, MinimizedNote> findNotesWhere(String searchExpression) {
        return storage.findNotesWhereContains(searchExpression);
    }

    @Override
    public Map<String, MinimizedNote> findNotesWithingReminderAtDay(long startOfDateMn) {
        return storage.findNotesWithinTheReminderDate(startOfDateMn);
    }

    @Override
    public Map<String, MinimizedNote> findNotesWithingTheDay(long startOfDateMn) {
        return storage.findNotesWithinTheDate(startOfDateMn);
    }

    /**
     * With inProgress set, loading resumes after the saved timestamp and id instead of starting at
     * the first note.
     */
    public void firstInitializationLoad(boolean inProgress, Date lastTimestamp, String lastId, OnInitLoadingResult resultListener) {
        database.getNotesFromServer(inProgress, lastTimestamp, lastId, resultListener);
    }

    @Override
    public String generateNoteId() {
        return database.generateRefIdForNote();
    }

    /**
     * Returns what storage.getNote returns; methods here change that object and write it back with
     * addOrUpdate, while findActualNote passes its result through Tools.clone.
     */
    @Override
    public Note getActualNote(String noteId) {
        return storage.getNote(noteId);
    }

    @Override
    public Note findActualNote(String id) {
        return Tools.clone(storage.findNote(id));
    }

    @Override
    public List<Long> getAllCreatedDates() {
        // Measures and logs how long the storage query took.
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay");
        long timeStart = System.currentTimeMillis();
        List<Long> datesCreated = storage.getAllCreatedDates();
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay took " + (System.currentTimeMillis() - timeStart) + " ms");
        return datesCreated;
    }

    /**
     * Only success reaches the caller's listener; a failure is logged, and onResultListener is not
     * called.
     */
    @Override
    public void getAllFolders(OnResultListener<Map<String, Folder>> onResultListener) {
        database.getAllFolders(false, new OnResultListener<Map<String, Folder>>() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "Corner case 16146 :: Folders initialization failure " + e.getMessage());
            }

            @Override
            public void onSuccess(Map<String, Folder> folders) {
                onResultListener.onSuccess(folders);
            }
        });
    }

    @Override
    public List<Long> getAllReminders() {
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay");
        long timeStart = System.currentTimeMillis();
        List<Long> hasReminderDateMillis = storage.getAllReminders();
        Log.d(TAG, "MOCK METHOD findNotesWithingTheDay took " + (System.currentTimeMillis() - timeStart) + " ms");
        return hasReminderDateMillis;
    }

    @Override
    public Map<String, Integer> getCountInFolders() {
        return storage.getCountInFolders();
    }

    @Override
    public Collection<MinimizedNote> getNotesByFolderIdFromMap(String folderId) {
        return storage.getNotesByFolderId(folderId).values();
    }

    @Override
    public long getStorageSize() {
        return storage.getAttachmentsSize();
    }

    @Override
    public List<String> getUnpushedNoteIds() {
        return storage.findUnsyncedNotes();
    }

    /**
     * Copies the folder's note ids from local storage into a HashSet, which removes duplicates,
     * and starts step 1 of folder deletion.
     */
    @Override
    public void handleDeletedFolder(Folder deletedFolderFromServer) {
        log("Folder Delete", "Folder " + deletedFolderFromServer.getId() + " marked as delete. Delete all notes from folder");
        updateFolderDeleteAllNotes(new HashSet<>(storage.getNoteIdsInFolder(deletedFolderFromServer.getId())), deletedFolderFromServer.getId());

    }

    /**
     * A finished initialization that is not forced only starts the delayed push and trash
     * clean-up. Otherwise notes are loaded in packs from the server, resuming where an interrupted
     * load stopped.
     */
    @Override
    public void initNotes(boolean force, NotesInitializationListener resultListener) {
        InitializationStatus status = NoteManagerTools.getInitializationStatus(context);
        if (!force && status == InitializationStatus.FINISHED) {
            new Thread(() -> pushQueueAndCleanUpAfterDelay()).start();
        } else {
            resultListener.onStart();
            boolean isInProgress = status == InitializationStatus.IN_PROCESS;
            Date timeStamp = null;
            String id = "";
            if (status == InitializationStatus.IN_PROCESS) {
                Log.d(TAG, "Initialization in progress");
                // A stored -1 means no timestamp was saved, and the resume then starts with a null
                // timestamp.
                long timestampLong = Prefs.getFromPrefs(context, "LAST_INITIALIZATION_TIMESTAMP", -1L);
                if (timestampLong != -1) {
                    timeStamp = new Date(timestampLong);
                }
                id = Prefs.getFromPrefs(context, "LAST_INITIALIZATION_ID", "");
                loadedNotes = Prefs.getFromPrefs(context, "INITIALIZATION_NOTES_COUNT_LOADED", 0);
                // Reports the count restored from prefs before any new pack arrives, so progress
                // continues from the earlier run.
                resultListener.onPack(loadedNotes);
            }

            firstInitializationLoad(isInProgress, timeStamp, id, new OnInitLoadingResult<List<Note>>() {
                @Override
                public void onData(List<Note> notes) {
                    if (isLogout) {
                        Log.d(TAG, "Transaction should be ignored. User logged out");
                        return;
                    }
                    Log.d(TAG, "Initial data loading :: loaded " + notes.size() + " notes");
                    storage.setNotes(notes);

                    for (Note note : notes) {
                        if (uiListener != null) uiListener.onAdded(note);
                    }
                    loadedNotes = loadedNotes + notes.size();
                    Prefs.saveToPrefs(context, "INITIALIZATION_NOTES_COUNT_LOADED", loadedNotes);

                    // The last note of the pack becomes the resume cursor: its timestamp, or -1
                    // when it has none, and its id, saved with the IN_PROCESS status.
                    if (notes.get(notes.size() - 1).getTimestamp() != null) {
                        Prefs.saveToPrefs(context, "LAST_INITIALIZATION_TIMESTAMP", notes.get(notes.size() - 1).getTimestamp().getTime());
                    } else {
                        Prefs.saveToPrefs(context, "LAST_INITIALIZATION_TIMESTAMP", -1L);
                    }
                    Prefs.saveToPrefs(context, "LAST_INITIALIZATION_ID", notes.get(notes.size() - 1).getId());
                    NoteManagerTools.saveInitializationStatus(context, InitializationStatus.IN_PROCESS);
                    resultListener.onPack(loadedNotes);
                }

                @Override
                public void onFailure(Exception e) {
                    if (isLogout) {
                        Log.d(TAG, "Transaction should be ignored. User logged out");
                        return;
                    }
                    // Example: the first through fifth failures each schedule a retry, and the
                    // sixth reports onFailed.
                    initializationAttemptCount = initializationAttemptCount + 1;
                    if (initializationAttemptCount > 5) {
                        resultListener.onFailed((FirebaseFirestoreException) e);
                    } else {
                        resultListener.onAttempt(initializationAttemptCount);
                        // The retry reuses this same listener, so the running count and the
                        // attempt count carry over into later packs.
                        OnInitLoadingResult<List<Note>> resultInstance = this;
                        // new Handler() binds to the current thread's Looper, so this callback
                        // must run on a thread that has one.
                        initializationHandler = new Handler();
                        initializationRunner = new Runnable() {
                            public void run() {
                                // The cursor is read from prefs again when the retry runs, so
                                // packs saved before the failure are not loaded again.
                                InitializationStatus status = NoteManagerTools.getInitializationStatus(context);
                                boolean isInProgress = status == InitializationStatus.IN_PROCESS;
                                Date timeStamp = null;
                                String id = "";
                                if (status == InitializationStatus.IN_PROCESS) {
                                    Log.d(TAG, "Initialization in progress");
                                    long timestampLong = Prefs.getFromPrefs(context, "LAST_INITIALIZATION_TIMESTAMP", -1L);
                                    if (timestampLong != -1) {
                                        timeStamp = new Date(timestampLong);
                                    }
                                    id = Prefs.getFromPrefs(context, "LAST_INITIALIZATION_ID", "");
                                }

                                firstInitializationLoad(isInProgress, timeStamp, id, resultInstance);
                            }
                        };
                        initializationHandler.postDelayed(initializationRunner, 3000);
                    }
                }

                // Marks initialization finished, subscribes to note updates only while the
                // application is running, then loads trash notes into local storage.
                @Override
                public void onFinish() {
                    resultListener.onFinish();
                    NoteManagerTools.saveInitializationStatus(context, InitializationStatus.FINISHED);
                    if (NotepadApplication.isApplicationRunning()) {
                        subscribeNotesUpdates();
                    }
                    initTrash();
                }
            });
        }
    }

    public void initTrash() {
        database.getNotesFromTrash(new OnResultListener<List<Note>>() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "FAILED");
            }

            @Override
            public void onSuccess(List<Note> trashNotes) {
                Log.d(TAG, "SUCCESS");
                for (Note note : trashNotes) {
                    storage.addOrUpdate(note);
                }
            }
        }, true);
    }

    @Override
    public Map<String, MinimizedNote> loadTrash() {
        return storage.getDeletedNotes();
    }

    /**
     * Runs on the main thread after folders are pushed, letting notes held back by the folder
     * check go out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFoldersPushedDone eventFoldersPushedDone) {
        pushQueue();
    }

    /**
     * Results arriving after logout are ignored. Otherwise the id is released first, so the note
     * can be pushed again by any retry.
     */
    @Override
    public void onTransactionFailure(TransactionFailed failure) {
        Note note = failure.getRequest().getNote();
        FirebaseFirestoreException e = failure.getFirebaseFirestoreException();
        Log.d(TAG, "SyncMe :: Transaction :: Failure transaction");
        if (isLogout) {
            Log.d(TAG, "Transaction should be ignored. User logged out");
            return;
        }

        noteIdsCurrentlyPushing.remove(note.getId());

        switch (failure.getFailCode()) {
            // DOES_NOT_EXIST: the note is gone on the server, so local files, the cached document
            // and the stored note are removed and EventNoteTerminated is posted; the queue is
            // pushed whether the local delete succeeds or fails.
            case DOES_NOT_EXIST:
                logTermination(note.getId(), "Transaction failure :: Note already terminated :: Clean up files and forget me");
                DeleteLocalFile.deleteLocalFolder(context, note.getId());
                database.deleteNote(note.getId(), new DeleteNoteResultListener() {
                    @Override
                    public void onDeleteFailure(String noteId, Exception e) {
                        logTermination(note.getId(), "Deleted from local db failure");
                        pushQueue();
                    }

                    @Override
                    public void onDeleteSuccess(String noteId) {
                        logTermination(noteId, "Deleted from db cache successfully");
                        pushQueue();
                    }
                });
                storage.remove(note.getId());
                EventBus.getDefault().post(new EventNoteTerminated(note.getId()));
                break;
            case FIREBASE_EXCEPTION:
                // The retry runs three seconds later through a Handler on this thread's Looper,
                // and its runnable is kept so terminateLogout can cancel it.
                transactionFailureHandler = new Handler();
                transactionFailureHandler.postDelayed(transactionFailureRunnable = () -> handlePushFailure(e, failure, note), 3000);
                break;
            // NOTE_MARKED_AS_TERMINATED: the note is only dropped from local storage; nothing is
            // deleted on the server here.
            case NOTE_MARKED_AS_TERMINATED:
                log(note.getId(), "Warning! OnTransactionFailure :: In case of when we tried to push but our note not terminated");
                noteIdsCurrentlyPushing.remove(note.getId());
                storage.remove(note.getId());
                break;
        }
    }

    /**
     * Records the exception and releases the id; no retry is scheduled from this path.
     */
    @Override
    public void onTransactionFailure(TransactionFailedUnknownException exception) {
        FirebaseCrashlytics.getInstance().recordException(exception.getException());

        Note note = exception.getRequest().getNote();
        noteIdsCurrentlyPushing.remove(note.getId());

        log(note.getId(), "Transaction failure unknown exception");
        if (isLogout) {
            Log.d(TAG, "Transaction should be ignored. User logged out");
            return;
        }
        if (exception.getException() != null) {
            exception.getException().printStackTrace();
            Log.d(TAG, "SyncMe :: Transaction :: Failure transaction");
            Log.d(TAG, " " + exception.getException().getMessage());
        }
    }



    @Override
    public void onTransactionSuccess(TransactionSuccess success) {
        if (isLogout) {
            Log.d(TAG, "Transaction should be ignored. User logged out");
            return;
        }

        Note note = success.getRequest().getNote();
        Note nextVersionNote = storage.getNote(note.getId());
        // Equal action times mean no edit happened during the push, so the note is acknowledged
        // through onSuccessPushed.
        if (note.getLastActionTime() == nextVersionNote.getLastActionTime()) {
            noteIdsCurrentlyPushing.remove(note.getId());
            onSuccessPushed(note);
        } else if (note.getLastActionTime() < nextVersionNote.getLastActionTime()) {
            nextVersionNote.setVersion(note.getVersion());
            storage.addOrUpdate(nextVersionNote);
            noteIdsCurrentlyPushing.remove(note.getId());
            push(new UpdateNoteRequest(nextVersionNote.getId(), nextVersionNote, UserAction.JUST_PUSH_QUEUE));
        } else {
            log(note.getId(), "Transaction success, but note already removed from pending writes");
        }
        attemptCounter.clearCounter(success.getRequest().getId());

        // When no unsynced notes remain, the sync time is saved and EventFirebaseSyncedFinished is
        // posted.
        if (storage.findUnsyncedNotes().isEmpty()) {
            Prefs.saveToPrefs(context, "KEY_LAST_USER_SYNC", System.currentTimeMillis());
            EventBus.getDefault().post(new EventFirebaseSyncedFinished());
        }
    }

    @Override
    public synchronized void pushQueue() {
        // More than eight notes in flight holds the whole queue back until transactions finish.
        if (noteIdsCurrentlyPushing.size() > 8) {
            log("Push queue", "Push queue. Note ids currently pushing " + noteIdsCurrentlyPushing.size());
            return;
        }
        FolderManager folderManager = FolderManager.getInstance(context, USER_ID);
        // A folder push in progress also holds notes back; EventFoldersPushedDone calls this
        // method again when it ends.
        if (folderManager.isPushing()) {
            log("Push queue", "Push queue. Folder manager is not pushing. Push folders");
            return;
        }
        // With folders queued and no folder push running, the folders are pushed first and notes
        // follow on EventFoldersPushedDone.
        if (folderManager.isFolderPushQueueFirestoreNotEmpty() && !folderManager.isPushing()) {
            folderManager.pushFirestore();
            return;
        }
        if (needToPushNoteIds == null || needToPushNoteIds.isEmpty()) {
            needToPushNoteIds = storage.findUnsyncedNotes();
        }
        if (needToPushNoteIds.isEmpty()) {
            log("Push queue", "PushQueueSize 0. Push queue. No notes to push");
            return;
        }
        Log.d(TAG, "SyncMe :: PushQueueSize :: Size : " + needToPushNoteIds.size());
        // Example: with 20 ids in the snapshot, one call pushes the first 8 and keeps 12; later
        // calls take 8, then 4, and then a fresh snapshot is read.
        List<String> subIds = needToPushNoteIds.stream().limit(8L).collect(Collectors.toList());
        for (String noteId : subIds) {
            Note note = storage.getNote(noteId);

            // A huge note's body is cut to 800000 characters and stored before pushing.
            if (note.isHuge()) {
                String noteBodyText = note.getBody().getText();
                if (noteBodyText.length() > 800000) {
                    note.getBody().setText(noteBodyText.substring(0, 800000));
                    storage.addOrUpdate(note);
                }
            }

            boolean isChanged = checkAttachmentStorageFilePathNotNull(note);
            if (isChanged) storage.addOrUpdate(note);

            // Acknowledgement times below 10000000 milliseconds are cleared; a cleared
            // serverAcknowledge makes push use the add-new transaction instead of the update.
            if (note.getServerAcknowledgeUpdate() != null && note.getServerAcknowledgeUpdate().getTime() < 10000000L) {
                note.setServerAcknowledgeUpdate(null);
            }
            if (note.getServerAcknowledge() != null && note.getServerAcknowledge().getTime() < 10000000L) {
                note.setServerAcknowledge(null);
            }
            Log.d(TAG, "SyncMe :: Note " + noteId + " already pushed. Skip it");
            push(new UpdateNoteRequest(noteId, note, UserAction.JUST_PUSH_QUEUE));
        }
        // Ids that push skipped because they were in flight still leave the snapshot and come back
        // only when a later refill returns them.
        needToPushNoteIds.removeAll(subIds);
    }

    @Override
    public void reRead() {
        // Replaces the singleton after unregistering the old one from the event bus.
        EventBus.getDefault().unregister(this);
        // The constructor reads the user id again and opens new note and folder subscriptions for
        // the replacement.
        INSTANCE = new NoteManager2(context);
        INSTANCE.isLogout = false;
    }

    /**
     * Holds a single listener; a new registration replaces the previous one.
     */
    @Override
    public void registerUIListener(UIUpdateListener uiUpdateListener) {
        Log.d(TAG, "Register UI Listener");
        uiListener = uiUpdateListener;
    }

    /**
     * A folder that arrives added or modified with DELETED status starts the note deletion
     * cascade; removals and the fromCache flag are ignored.
     */
    public void subscribeFolderUpdates() {
        database.registerFolderEventListener(USER_ID, new FirebaseFolderEventListener() {
            @Override
            public void onFirestoreFolderAdded(Folder folder, boolean fromCache) {
                if (folder.getStatus() == FolderStatus.DELETED) {
                    handleDeletedFolder(folder);
                }
            }

            @Override
            public void onFirestoreFolderModified(Folder folder, boolean fromCache) {
                if (folder.getStatus() == FolderStatus.DELETED) {
                    handleDeletedFolder(folder);
                }
            }

            @Override
            public void onFirestoreFolderRemoved(Folder folder, boolean fromCache) {

            }
        });
    }

    /**
     * isLogout is always set, so in-flight callbacks drop their results. Only the CONFIRM reason
     * cancels pending retries and running uploads and drops the singleton; forceLogoutReason must
     * not be null, since equals is called on it.
     */
    @Override
    public void terminateLogout(Context context, String forceLogoutReason) {
        isLogout = true;
        if (forceLogoutReason.equals("CONFIRM")) {
            Log.d(TAG, "Terminate Log Out");
            if (transactionFailureHandler != null) {
                transactionFailureHandler.removeCallbacks(transactionFailureRunnable);
                transactionFailureHandler = null;
            }

            if (initializationHandler != null) {
                Log.d(TAG, "Terminate initialization handler");
                initializationHandler.removeCallbacks(initializationRunner);
                initializationHandler = null;
            }

            if (fileUploader != null) {
                for (UploadTask currentUploadTask : fileUploader.getCurrentUploadTasks()) {
                    currentUploadTask.cancel();
                }
            }
            INSTANCE = null;
        }
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    @Override
    public void unregisterUIListener(UIUpdateListener uiUpdateListener) {
        Log.d(TAG, "Unregister UI Listener");
        uiListener = null;
    }

    /**
     * Marks the attachment online and clears the acknowledgement, the same state a user edit is
     * left in; nothing happens when the note or attachment is missing.
     */
    public void updateAfterAttachmentUploadedLocally(String noteId, String attachmentId) {
        Note note = getActualNote(noteId);
        if (note != null && note.getAttachmentMap().containsKey(attachmentId)) {
            note.getAttachmentMap().get(attachmentId).setOnline(true);
            note.setServerAcknowledgeUpdate(null);
            storage.addOrUpdate(note);
        }
    }



    /**
     * Stamps the current time and device and clears the acknowledgement, then fills storage paths
     * that are null; unlike addNewNote, an empty path is left as it is.
     */
    @Override
    public void updateNoteByUser(UpdateNoteRequest request, boolean callUiListener) {
        log(request.getNoteId(), "Received note update by user with action " + request.getAction());
        request.getNote().setLastActionTime(System.currentTimeMillis());
        request.getNote().setLastEditorDeviceID(Tools.getDeviceId());
        request.getNote().setServerAcknowledgeUpdate(null);

        for (Attachment attachment : request.getNote().getAttachmentMap().values()) {
            if (attachment.getStorageFilePath() == null) {
                attachment.setStorageFilePath(attachmentHandler.getRefStoragePath(attachment, USER_ID));
            }
        }

        handleUpdatedNoteByUser(request, getActualNote(request.getNoteId()), callUiListener);
    }

    /**
     * Changes the stored note's color without touching its version and sends the color through a
     * separate database call rather than a push transaction; the color shortcut in
     * onNoteUpdateReceivedFromServer applies only when versions match.
     */
    @Override
    public void updateNoteColor(String noteId, int color, String editorDeviceId) {
        Note note = getActualNote(noteId);
        note.setColor(color);
        note.setLastEditorDeviceID(editorDeviceId);
        note.setLastActionTime(System.currentTimeMillis());
        storage.addOrUpdate(note);
        database.updateNoteColor(noteId, color, editorDeviceId, note.getEditedTime());
    }

    /**
     * Main-thread trigger for pushQueue posted by other parts of the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPushQueue eventPushQueue) {
        pushQueue();
    }

    /**
     * Same as the two-argument form with UI notification switched on.
     */
    @Override
    public void updateNoteByUser(UpdateNoteRequest request) {
        updateNoteByUser(request, true);
    }

    /**
     * Called after startup from pushQueueAndCleanUpAfterDelay.
     */
    private void cleanUpTrash() {
        // 2 592 000 000 milli = 30 Days
        cleanUpTrash(System.currentTimeMillis() - 2592000000L);
    }

    /**
     * Sends note events from the Firestore subscription to the manager; the isInitialDownload flag
     * is not used.
     */
    public class FirebaseNoteEventListenerImpl implements FirebaseNoteEventListener {

        @Override
        public void onAdded(Note newNote, boolean isInitialDownload) {
            onNewNoteReceivedFromServer(newNote);
        }

        /**
         * Locks the listener instance here, and then onNoteUpdateReceivedFromServer also locks the
         * manager.
         */
        @Override
        public synchronized void onModified(Note updatedNote, boolean isInitialDownload) {
            Log.d(TAG, "Update arrived. Version is " + updatedNote.getVersion());
            onNoteUpdateReceivedFromServer(updatedNote);
        }

        /**
         * The document is already gone, so only local traces are removed: the cached note, its
         * local folder and any pending storage delete tasks for its attachments; then
         * EventNoteTerminated is posted.
         */
        @Override
        public void onTerminated(Note note, boolean isInitialDownload) {
            Log.d(TAG, "onTerminated " + note.getTitle());

            storage.remove(note.getId());
            DeleteLocalFile.deleteLocalFolder(context, note.getId());

            if (note.getAttachmentMap().size() != 0) {
                attachmentHandler.cancelDeleteTasksFor(note.getAttachmentMap(), note.getFolderId());
            }

            EventBus.getDefault().post(new EventNoteTerminated(note.getId()));
        }
    }

    /**
     * Acts only on upload success; failures and progress are ignored.
     */
    public class AttachmentHandleListenerImpl implements AttachmentHandlerResultListener {

        @Override
        public void onFailure(Exception e) {

        }

        @Override
        public void onUploadProgress(double progress) {

        }

        /**
         * Marks the uploaded attachment online and stores the note with its acknowledgement
         * cleared; when every attachment is online the queue is pushed so the note goes out. An
         * attachment no longer in the note gets its uploaded file scheduled for deletion.
         */
        @Override
        public void onUploadSuccess(String noteId, String folderId, String attachmentId) {
            Note note = getActualNote(noteId);
            if (note.getAttachmentMap() != null && note.getAttachmentMap().containsKey(attachmentId)) {
                note.getAttachmentMap().get(attachmentId).setOnline(true);
                updateAfterAttachmentUploadedLocally(noteId, attachmentId);

                if (checkAllAttachmentsUploaded(note.getAttachmentMap())) {
                    pushQueue();
                }
            } else {
                handleCaseAttachmentUploadedButAlreadyRemoved(noteId, attachmentId);
            }
        }
    }

    public class OnFirebaseStorageDeleteResultImpl implements OnFirebaseStorageDeleteResult {
        @Override
        public void onFailure(String noteId, Exception e) {
            log(noteId, "Failed delete attachment " + e);
        }

        /**
         * Removes deleted ids from the removed-attachments map, ignoring ids not found there; only
         * if something was removed is the note stored and the queue pushed.
         */
        @Override
        public void onSuccess(String noteId, String noteFolderId, Set<String> filesDeletedIds) {
            Note note = getActualNote(noteId);
            boolean deleted = false;

            for (String attachmentId : filesDeletedIds) {
                if (note.getRemovedAttachments().containsKey(attachmentId)) {
                    note.getRemovedAttachments().remove(attachmentId);
                    deleted = true;
                }
            }
            if (deleted) {
                log(noteId, "[ATTACHMENT DELETE] :: Files deleted");
                storage.addOrUpdate(note);
                pushQueue();
            } else {
                log(noteId, "[ATTACHMENT DELETE] :: No need to update");
            }
        }
    }
}

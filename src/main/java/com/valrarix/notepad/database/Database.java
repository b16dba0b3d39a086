/*
 * Wraps one Firestore client for a signed-in user. Most document paths are built under
 * users/{userId}, with notes and folders as subcollections, and userId is static, so whichever id
 * the last getInstance call passed governs later reads and writes. Note creation and update
 * requests run as Firestore transactions that raise a version counter and keep per-folder count
 * fields in line with where a note lives and whether it is normal, deleted or terminated,
 * answering through result listeners. Folder and notes snapshot listeners sit in a static
 * registration list and fan changes out to registered callbacks until unsubscribeAllUpdates
 * removes them. The remaining methods are one-shot cache or server reads, field updates, and a
 * merge of a server note with a local copy, including their attachment maps.
 */
package com.valrarix.notepad.database;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.transactionResult.AttachmentDeleteTransactionResult;
import com.valrarix.notepad.database.transactionResult.AttachmentRejectReason;
import com.valrarix.notepad.database.transactionResult.AttachmentTransactionResult;
import com.valrarix.notepad.database.transactionResult.OnTransactionAttachmentListener;
import com.valrarix.notepad.database.transactionResult.OnTransactionResultRemovedAttachment;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.FcmToken;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SnapshotMetadata;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.firestore.WriteBatch;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * One instance is shared through getInstance, but construction also writes the static userId and
 * the static listener list, so that state outlives and spans instances, including the separate
 * object getInstanceForTermination builds.
 */
public class Database {
    /**
     * Client that every query and write in this class runs on; clearPersistence reassigns it after
     * the old client is told to terminate.
     */
    private FirebaseFirestore db;

    /**
     * Static, so the constructor, getInstance and every method that builds users/{userId} paths
     * share one value; a null, empty or ANONYMOUS_USER value makes the two note transaction entry
     * points refuse to run.
     */
    private static String userId;
    private static Database INSTANCE;

    /**
     * Static registrations for the folder and notes snapshot listeners; created by the first
     * constructor and emptied only by unsubscribeAllUpdates.
     */
    private static List<ListenerRegistration> collectionsListeners;

    /**
     * The single global note callback; each subscribeNotesUpdates call replaces it, and the notes
     * snapshot listener reads the field at event time, so the newest callback receives every later
     * event.
     */
    private FirebaseNoteEventListener onNoteEventListener;
    /**
     * Per-note callbacks keyed by note id; for MODIFIED events the one registered here is called
     * in addition to the global callback, and for terminations it is called instead of it.
     */
    private Map<String, FirebaseNoteEventListener> noteDocumentListeners = new ConcurrentHashMap<>();
    /**
     * Folder callbacks keyed by folder id; each registered callback receives every folder change,
     * and the key serves only to unregister it.
     */
    private Map<String, FirebaseFolderEventListener> firebaseFolderEventListeners = new HashMap<>();

    public final static int LIMIT_NOTES_REQUEST  = 1000;
    public final static int LIMIT_NOTES_INITIALIZATION_LOADING = 10;

    /**
     * Keeps subscribeFolderUpdates from registering a second folder listener;
     * unsubscribeAllUpdates resets it.
     */
    static boolean isFolderUpdatesSubscribed = false;

    private static final String TAG = "DatabaseTAG";

    /**
     * Each construction overwrites the static userId, even when an instance already exists.
     */
    private Database(String uId) {
        Log.d(TAG, "New database instance");
        userId = uId;

        initDatabase();

        // The list is static, so a later construction keeps the existing registrations instead of
        // dropping them.
        if (collectionsListeners == null)
            collectionsListeners = new ArrayList<>();

        if (noteDocumentListeners == null)
            noteDocumentListeners = new ConcurrentHashMap<>();
    }

    /**
     * The string "CONFIRM" is required. This unsubscribes every listener, removes this Firestore
     * instance from the registry, terminates it, clears local persistence once termination
     * succeeds, and takes a fresh instance. Clearing is refused while the client is running.
     */
    public static void clearPersistence(String permission) {
        // Both the exact literal and an existing instance are required; otherwise the call does
        // nothing at all.
        if (permission.equals("CONFIRM") && INSTANCE != null) {
            // We must unsubscribe from note & folder updates
            unsubscribeAllUpdates();
            // Drops every per-note callback before the client goes away, so none of them is kept
            // for the next client.
            INSTANCE.unsubscribeFromNoteEvents();

            // Clear the local persistence; only allowed while the client is not running, so it
            // runs after the termination below succeeds.
            FirebaseFirestore firestore = INSTANCE.db;

            // Terminate the current instance; it leaves the registry, so the getInstance call
            // below yields a new instance.
            FirebaseFirestore terminatingFirestore = INSTANCE.db;
            Task terminateTask = terminatingFirestore.terminate();
            // Both locals captured the old client before INSTANCE.db is replaced below, so the
            // success callback clears persistence on the terminated client and not on the new one.
            terminateTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    firestore.clearPersistence();
                }
            });
            // Runs at once, without waiting for termination to finish, so later calls on this
            // instance already use the client returned here.
            INSTANCE.db = FirebaseFirestore.getInstance();
        }
    }

    public static String generateRefIdForNoteWithoutUser() {
        return FirebaseFirestore.getInstance().collection("users").document("anonymous").collection("notes").document().getId();
    }

    /**
     * Double-checked locking creates the single instance once; the user id is then reconciled on
     * every call, not just the first.
     */
    public static Database getInstance(String uId) {
        if (INSTANCE == null) {
            synchronized (Database.class) {
                if (INSTANCE == null) {
                    Log.d(TAG, "Return new database");
                    INSTANCE = new Database(uId);
                }
            }
        }

        // Every branch ends with userId equal to uId: a null or anonymous id is replaced, a
        // different id is replaced, and an equal id stays. So the latest caller decides whose
        // documents the shared instance reads and writes.
        if (userId == null || userId.equals("ANONYMOUS_USER"))
            userId = uId;
        else if (!userId.equals(uId))
            userId = uId;

        return INSTANCE;
    }

    /**
     * Returns a fresh object that is not stored in INSTANCE; its constructor still writes the
     * static userId with the given placeholder, so getUserId returns it until getInstance runs
     * again.
     */
    public static Database getInstanceForTermination() {
        return new Database("ANY_USER_FOR_TERMINATION");
    }

    private void initDatabase() {
        // Called only from the constructor, where db is still null, so the early return does not
        // skip the setup there.
        if (db != null) return;

        db = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
        // Local persistence is what lets the cache-only reads in this class find documents while
        // the device is offline.
        settingsBuilder.setPersistenceEnabled(true);
        FirebaseFirestoreSettings settings = settingsBuilder.build();

        // Settings may only be replaced before the client has been started
        db.setFirestoreSettings(settings);
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Handles new-note transactions, whose function never returns a failed result, so only task
     * success or the thrown exception decides the outcome here.
     */
    private static void onNewNoteTransactionComplete(OnTransactionResultListener listener, UpdateNoteRequest request, Task<TransactionResult> task) {
        if (task.isSuccessful()) {
            listener.onTransactionSuccess(new TransactionSuccess(task.getResult().getRequest()));
        } else {
            Log.d(TAG, "SyncMe :: Transaction failure " + task.getException());
            // Firestore errors keep their typed exception with FIREBASE_EXCEPTION; any other
            // exception is wrapped in TransactionFailedUnknownException with UNKNOWN.
            if (task.getException() instanceof FirebaseFirestoreException)
                listener.onTransactionFailure(new TransactionFailed(request, FailCode.FIREBASE_EXCEPTION, (FirebaseFirestoreException) task.getException()));
            else
                listener.onTransactionFailure(new TransactionFailedUnknownException(request, FailCode.UNKNOWN, task.getException()));
        }
    }

    private static void onRunTransactionComplete(OnTransactionResultListener listener, UpdateNoteRequest request, Task<TransactionResult> task) {
        if (task.isSuccessful()) {
            // A task can succeed while carrying a failed TransactionResult, as when
            // executeRunTransaction finds the note missing or terminated on the server; that is
            // reported as a failure with the result's own fail code, and nothing was written.
            if (task.getResult().isFailed()) {
                listener.onTransactionFailure(new TransactionFailed(task.getResult().getRequest(),
                        task.getResult().getFailCode(), task.getResult().getFirebaseFirestoreException()));
            } else {
                listener.onTransactionSuccess(new TransactionSuccess(task.getResult().getRequest()));
            }
        } else {
            Log.d(TAG, "SyncMe :: Transaction failure " + task.getException());
            // The transaction incremented the version before it failed, so it is decremented here
            // to restore the pre-attempt value. The caller sets it to one above the pre-attempt
            // value first, however often the attempts bumped it.
            request.getNote().setVersion(request.getNote().getVersion() - 1);

            if (task.getException() instanceof FirebaseFirestoreException)
                listener.onTransactionFailure(new TransactionFailed(request, FailCode.FIREBASE_EXCEPTION, (FirebaseFirestoreException) task.getException()));
            else
                listener.onTransactionFailure(new TransactionFailedUnknownException(request, FailCode.UNKNOWN, task.getException()));
        }
    }

    /**
     * Maps the attachment-online outcome to the listener: a rejected result calls onRejected with
     * its reason, a clean result passes back flagLastActionTime, and a task failure calls
     * onFailure.
     */
    private void onAttachmentSetOnlineComplete(String noteId, OnTransactionAttachmentListener listener,
                                               String attachmentId, Task<AttachmentTransactionResult> task) {
        if (task.isSuccessful()) {
            if (task.getResult().isRejected()) {
                logSyncMe(noteId, "ATTACHMENT ONLINE :: Attachment set online rejected " + task.getResult().getRejectReason());
                listener.onRejected(noteId, attachmentId, task.getResult().getRejectReason());
            } else {
                logSyncMe(noteId, "ATTACHMENT ONLINE :: Attachment set online success");
                listener.onSuccess(noteId, attachmentId, task.getResult().getFlagLastActionTime());
            }
        } else {
            logSyncMe(noteId, "ATTACHMENT ONLINE :: Attachment set online not updated because " + task.getException());
            Exception exception = task.getException();
            // Non-Firestore exceptions are wrapped in a FirebaseFirestoreException with
            // Code.UNKNOWN and the original as cause, so onFailure always receives the Firestore
            // type.
            listener.onFailure(noteId, attachmentId, exception instanceof FirebaseFirestoreException
                    ? (FirebaseFirestoreException) exception
                    : new FirebaseFirestoreException(String.valueOf(exception), FirebaseFirestoreException.Code.UNKNOWN, exception));
        }
    }

    /**
     * Same mapping for the attachment-delete transaction; a rejected result means none of the
     * given ids was still in the server's removed-attachments map.
     */
    private void onAttachmentDeleteTransactionComplete(String noteId, OnTransactionResultRemovedAttachment listener,
                                                Set<String> removedAttachmentsIds, Task<AttachmentDeleteTransactionResult> task) {
        if (task.isSuccessful()) {
            if (task.getResult().isRejected()) {
                logSyncMe(noteId, "[ATTACHMENT DELETE] :: Attachments already removed from server");
                listener.onRejected(noteId, removedAttachmentsIds, task.getResult().getRejectReason());
            } else {
                logSyncMe(noteId, "[ATTACHMENT DELETE] :: Attachment set online success");
                listener.onSuccess(noteId, removedAttachmentsIds, task.getResult().getFlagLastActionTime());
            }
        } else {
            logSyncMe(noteId, "[ATTACHMENT DELETE] :: Attachment set online not updated because " + task.getException());
            listener.onFailure(noteId, removedAttachmentsIds, (FirebaseFirestoreException) task.getException());
        }
    }

    /**
     * Prefixes each sync message with the note id so all log lines of one note can be filtered
     * together.
     */
    private void logSyncMe(String noteId, String message) {
        Log.d(TAG, "SyncMe :: " + noteId + " [TRANSACTION] " + message);
    }

    /**
     * Creates a note that is not yet on the server. The folder read comes before the single set,
     * as a Firestore transaction requires, and the folder count increment and the note write
     * commit together or not at all.
     */
    private void runNewNoteTransaction(UpdateNoteRequest request, OnTransactionResultListener onTransactionResultListener) {
        Transaction.Function<TransactionResult> transaction = new Transaction.Function<TransactionResult>() {
            @Override
            public TransactionResult apply(Transaction transaction) throws FirebaseFirestoreException {
                /**
                 *  Note :: init references
                 */
                DocumentReference noteRef = db.collection("users").document(getUserId()).collection("notes").document(request.getId());

                Log.d(TAG, "SyncMe :: " + request.getId() + " Create new note transaction");

                // Only a normal note outside _main touches a folder count; deleted or terminated
                // new notes are written without counting.
                if (request.getNote().getStatus() == Status.NORMAL
                        && !request.getNote().getFolderId().equals("_main")) {
                    DocumentReference folderRef = db.collection("users").document(getUserId()).collection("folders").document(request.getNote().getFolderId());
                    DocumentSnapshot folderSnapshot = transaction.get(folderRef);
                    // The folder must exist and its status field must equal the NORMAL name; a
                    // missing or non-normal folder sends the note to _main instead, so no count
                    // rises for a folder that would not show it.
                    if (folderSnapshot.exists() && folderSnapshot.get("status", String.class)
                            .equals(FolderStatus.NORMAL.name())) {
                        Log.d(TAG, "SyncMe :: " + request.getId() + " Transaction :: Create new :: Update folder's count :: Folder Exists");
                        transaction.update(folderSnapshot.getReference(), "count", FieldValue.increment(1L));
                    } else {
                        Log.d(TAG, "SyncMe :: " + request.getId() + " Transaction :: Create new note :: Folder does not exists :: Change folder to main");
                        request.getNote().setFolderId("_main");
                    }
                }

                // The version is raised on the request's own note object, and the result carries
                // that same request back to the listener.
                request.getNote().setVersion(request.getNote().getVersion() + 1);

                transaction.set(noteRef, request.getNote());

                request.getNote().setServerAcknowledge(new Date(System.currentTimeMillis())); // Set acknowledge timestamp only when transaction ends successfully

                return new TransactionResult(request, false, null, null);
            }
        };

        // The completion callback turns the task into exactly one success or failure call on the
        // listener.
        db.runTransaction(transaction).addOnCompleteListener(task -> onNewNoteTransactionComplete(onTransactionResultListener, request, task));
    }

    /**
     * Runs inside one attempt of the update transaction and returns a failed TransactionResult
     * instead of throwing for logical rejections, so those reach the listener as failures with a
     * specific code.
     */
    private TransactionResult executeRunTransaction(UpdateNoteRequest request, TransactionFlag flag, Transaction transaction) throws FirebaseFirestoreException {
        logSyncMe(request.getNoteId(), "Transaction with flag " + flag);

        // Uses the static userId directly; only the note id comes from the request.
        DocumentReference noteRef = db.collection("users").document(userId).collection("notes").document(request.getNoteId());
        DocumentSnapshot snapshot = transaction.get(noteRef);

        if (snapshot.exists()) {
            Log.d(TAG, "SyncMe :: Run Transaction :: Note exists on the server " + request.getNoteId());

            // The server version is only logged here; the RESTORE_UNDO branch below reads and
            // compares it again.
            Number serverVersion = snapshot.get("version", Number.class);
            Log.d(TAG, "SyncMe :: Run Transaction :: " + request.getNoteId() + " :: Push version = "
                    + request.getNote().getVersion() + " From server version = "
                    + (serverVersion != null ? Long.valueOf(serverVersion.longValue()) : null));

            String onServerNoteStatus = snapshot.get("status", String.class);

            // A note terminated on the server can only be overwritten by another terminated note;
            // any other status is rejected before any write, and the request's version stays at
            // its base value.
            if (onServerNoteStatus.equals(Status.TERMINATED.name())
                    && request.getNote().getStatus() != Status.TERMINATED) {
                logSyncMe(request.getNoteId(), "The note on the server marked as terminated. No way to override it because updated note status is " + request.getNote().getStatus());
                return new TransactionResult(request, true, FailCode.NOTE_MARKED_AS_TERMINATED, null);
            }

            // Example: the local note has version 4 and the server holds 5, so the difference is 1
            // and the local version becomes 5; the general increment below then writes 6, above
            // the server's copy.
            if (flag == TransactionFlag.RESTORE_UNDO) {
                Number restoreServerVersion = snapshot.get("version", Number.class);
                if ((restoreServerVersion != null ? Long.valueOf(restoreServerVersion.longValue()) : null)
                        - request.getNote().getVersion() == 1) {
                    logSyncMe(request.getNoteId(), "Quick restore by user using UNDO button. Increase the version to resolve version conflict");
                    request.getNote().setVersion(request.getNote().getVersion() + 1);
                }
            }

            // Folder reads inside updateFolderCountIfNeed must come before transaction.set, since
            // a Firestore transaction allows no reads after writes; that call may also move the
            // note to _main, and the set below writes that change.
            Map<DocumentReference, FieldValue> updates = updateFolderCountIfNeed(request.getNote(), snapshot.toObject(Note.class), transaction);

            // Each attempt raises the version by one over the base that runTransaction restored at
            // the start of the attempt, so base 5 is written as 6.
            request.getNote().setVersion(request.getNote().getVersion() + 1);

            transaction.set(noteRef, request.getNote());

            // A null map means no folder count changes; otherwise each folder gets its +1 or -1 in
            // the same commit as the note.
            if (updates != null) {
                for (DocumentReference ref : updates.keySet()) {
                    logSyncMe(request.getNoteId(), "FOLDER COUNT UPDATE :: " + updates.get(ref));
                    transaction.update(ref, "count", updates.get(ref));
                }
            }

            return new TransactionResult(request, false, null, null);
        } else {
            // A missing document is reported as DOES_NOT_EXIST and not recreated, so a note
            // removed elsewhere is not brought back by a late update.
            Log.d(TAG, "SyncMe :: " + request.getNoteId() + " Run Transaction :: Note does not exists! Looks like deleted previously");
            return new TransactionResult(request, true, FailCode.DOES_NOT_EXIST, null);
        }
    }

    /**
     * Merges the given device ids into the user document inside a transaction and sets both
     * premium flags from one value; keys present in deviceIds overwrite existing ones and other
     * stored keys are kept.
     */
    public void addOrUpdateUserDevicesData(final Map<String, Long> deviceIds, boolean simplePremium, OnUserSensitiveDataUpdateListener listener) {
        Transaction.Function<Boolean> transaction = new Transaction.Function<Boolean>() {
            @Override
            public Boolean apply(Transaction transaction) throws FirebaseFirestoreException {
                /**
                 *  Note :: init references
                 */
                DocumentReference userRef = db.collection("users").document(getUserId());

                Log.d(TAG, "SyncMe :: User update :: Update user via Transaction");

                // The same reference as userRef is read, and the whole User object is later
                // written back with set, which replaces the document with the serialized object.
                User user = transaction.get(db.collection("users").document(getUserId())).toObject(User.class);

                if (user.getDeviceIds() == null) {
                    user.setDeviceIds(new HashMap<>());
                }

                for (String key : deviceIds.keySet()) {
                    user.getDeviceIds().put(key, deviceIds.get(key));
                }

                // simplePremium feeds both flags, so the two always match after this call.
                user.setSimplePremium(simplePremium);
                user.setPremium(simplePremium);

                transaction.set(userRef, user);

                return true;
            }
        };

        // The listener learns only success or failure; the exception itself is not passed on.
        db.runTransaction(transaction).addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                listener.onTransactionSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onTransactionFailure();
            }
        });
    }

    /**
     * Same read, merge and write as the overload above, but stores storageSize instead of touching
     * the premium flags.
     */
    public void addOrUpdateUserDevicesData(final Map<String, Long> deviceIds, long storageSize, OnUserSensitiveDataUpdateListener listener) {
        Transaction.Function<Boolean> transaction = new Transaction.Function<Boolean>() {
            @Override
            public Boolean apply(Transaction transaction) throws FirebaseFirestoreException {
                /**
                 *  Note :: init references
                 */
                DocumentReference userRef = db.collection("users").document(getUserId());

                Log.d(TAG, "SyncMe :: User update :: Update user via Transaction");

                User user = transaction.get(db.collection("users").document(getUserId())).toObject(User.class);

                if (user.getDeviceIds() == null) {
                    user.setDeviceIds(new HashMap<>());
                }

                for (String key : deviceIds.keySet()) {
                    user.getDeviceIds().put(key, deviceIds.get(key));
                }

                user.setStorageSize(storageSize);

                transaction.set(userRef, user);

                return true;
            }
        };

        db.runTransaction(transaction).addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                listener.onTransactionSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onTransactionFailure();
            }
        });
    }

    /**
     * Captures the note's version once so every run of the transaction function starts from the
     * same base; Firestore can run the function several times when documents it read change
     * concurrently.
     */
    private void runTransaction(UpdateNoteRequest request, TransactionFlag flag, OnTransactionResultListener onTransactionResultListener) {
        long baseVersion = request.getNote().getVersion();
        Transaction.Function<TransactionResult> transaction = firestoreTransaction -> {
            // Without this reset each rerun would add another increment on top of the previous
            // attempt's value.
            request.getNote().setVersion(baseVersion);
            return executeRunTransaction(request, flag, firestoreTransaction);
        };

        db.runTransaction(transaction).addOnCompleteListener(task -> {
            // Example: with base 5, a failed task leaves the note at 6 here and at 5 once
            // onRunTransactionComplete has run.
            if (!task.isSuccessful()) request.getNote().setVersion(baseVersion + 1);
            onRunTransactionComplete(onTransactionResultListener, request, task);
        });
    }

    /**
     * Removes every folder and notes snapshot registration and clears the list; the folder flag is
     * reset even when no instance exists, so a later subscribeFolderUpdates registers again.
     */
    public static void unsubscribeAllUpdates() {
        if (INSTANCE != null) {
            List<ListenerRegistration> listeners = collectionsListeners;

            for (ListenerRegistration listener: listeners) {
                listener.remove();
            }

            collectionsListeners.clear();
        }

        isFolderUpdatesSubscribed = false;
    }

    /**
     * Returns the folder count changes a note update needs, keyed by folder reference with a +1 or
     * -1 increment, or null when no count changes. It may also set the note's folder to _main when
     * the destination is missing or not normal. Example: moving a normal note from folder A to an
     * existing normal folder B gives {B: +1, A: -1}.
     */
    private Map<DocumentReference, FieldValue> updateFolderCountIfNeed(Note note, Note serverNote, Transaction transaction) throws FirebaseFirestoreException {
        String oldFolderId = serverNote.getFolderId();
        String newFolderId = note.getFolderId();

        boolean isSameFolder = oldFolderId.equals(newFolderId);

        // Early exits: both notes in _main, same folder with the same status, a delete repeated on
        // an already deleted note, a repeated termination, and terminating a note that is already
        // deleted and so already out of its folder's count.
        if ((oldFolderId.equals("_main") && newFolderId.equals("_main")) // Both in main folder, no folder count to update
                || (isSameFolder && note.getStatus() == serverNote.getStatus())
                || ((note.getStatus() == Status.DELETED && serverNote.getStatus() == Status.DELETED)) // When note deleted and not a first operation with it.
                || ((note.getStatus() == Status.TERMINATED && serverNote.getStatus() == Status.TERMINATED))
                || (note.getStatus() == Status.TERMINATED && serverNote.getStatus() == Status.DELETED)) return null;

        Map<DocumentReference, FieldValue> updates = new HashMap<>();

        // Normal to deleted: the server's folder loses one, unless the incoming note's folder is
        // _main, in which case null is returned.
        if (serverNote.getStatus() == Status.NORMAL && note.getStatus() == Status.DELETED) { // Delete note
            logSyncMe(note.getId(), "Note is deleted, update folder count");
            if (note.getFolderId().equals("_main")) {
                logSyncMe(note.getId(), "Note folder id = main, nothing to do with folder's count");
                return null;
            }

            // The decrement targets the folder stored on the server, where the note was counted.
            DocumentReference folderRef = db.collection("users").document(userId).collection("folders").document(oldFolderId);
            DocumentSnapshot folderSnapshot = transaction.get(folderRef);

            if (folderSnapshot.exists()) {
                Log.d(TAG, "SyncMe :: Transaction :: Update count :: Folder Exists");
                logSyncMe(note.getId(), "Note deleted from this folder. Decrement count");
                updates.put(folderSnapshot.getReference(), FieldValue.increment(-1L));
            } else {
                logSyncMe(note.getId(), "Exception :: Can't decrement old folder. Not exists " + oldFolderId);
            }

            return updates;

        } else if (note.getStatus() == Status.NORMAL && serverNote.getStatus() == Status.DELETED) {
            // Deleted to normal, a restore from trash: the destination folder gains one if it is
            // usable, and a note restored into _main changes no count.
            if (note.getFolderId().equals("_main")) {
                logSyncMe(note.getId(), "Note folder id = main, nothing to do with folder's count");
                return null;
            }

            // Need to restore from basket
            DocumentReference folderRef = db.collection("users").document(userId).collection("folders").document(newFolderId);
            DocumentSnapshot folderSnapshot = transaction.get(folderRef);
            Folder folder = folderSnapshot.toObject(Folder.class);

            // A readable Folder with NORMAL status is required; otherwise the note is restored
            // into _main and the returned map stays empty.
            if (folderSnapshot.exists() && folder != null && folder.getStatus() == FolderStatus.NORMAL) {
                Log.d(TAG, "SyncMe :: Transaction :: Update count :: Folder Exists");
                updates.put(folderSnapshot.getReference(), FieldValue.increment(1L));
            } else {
                logSyncMe(note.getId(), "Exception :: No destination folder found or marked as deleted. Move to MAIN folder. New folder is " + (folder == null ? "null" : folder.getStatus().name()));
                note.setFolderId("_main");
            }

            return updates;
        }

        // From here on the status did not switch between deleted and normal, so only a folder move
        // can change counts.
        if (oldFolderId.equals(newFolderId)) {
            logSyncMe(note.getId(), "No need to increment any folder");
            // no need to increment any folder
            return null;
        }

        // Into _main: only the old folder is decremented, and only if it still exists.
        if (note.getFolderId().equals("_main")) {
            logSyncMe(note.getId(), "Moved to _main");

            // moved to main folder. Decrement old one
            DocumentReference folderRef = db.collection("users").document(userId).collection("folders").document(oldFolderId);
            DocumentSnapshot snapshot  = transaction.get(folderRef);

            if (snapshot.exists() == true) {
                logSyncMe(note.getId(), "Moved to _main, decrement old folder");
                updates.put(snapshot.getReference(), FieldValue.increment(-1L));
            } else {
                logSyncMe(note.getId(), "Exception :: Moved to _main. Can't decrement old folder. Not exists " + oldFolderId);
            }

            return updates;
        } else if (serverNote.getFolderId().equals("_main")) {
            logSyncMe(note.getId(), "Moved from _main, increment new folder");

            // moved from main folder. Increment new one
            DocumentReference folderRef = db.collection("users").document(userId).collection("folders").document(newFolderId);
            DocumentSnapshot snapshot  = transaction.get(folderRef);
            Folder folder = snapshot.toObject(Folder.class);

            if (snapshot.exists() == true && folder != null && folder.getStatus() == FolderStatus.NORMAL) {
                logSyncMe(note.getId(), "Increment new folder");
                updates.put(snapshot.getReference(), FieldValue.increment(1L));
            } else {
                logSyncMe(note.getId(), "Exception :: No destination folder found. Moved to main folder " + newFolderId);
                note.setFolderId("_main");
            }

            return updates;
        }

        // Between two custom folders: the new folder's state decides where the note lands, while
        // the old folder is decremented in both outcomes when it still exists.
        logSyncMe(note.getId(), "Moved from/to custom folder");

        // Moved to new topic and from old custom topic
        DocumentReference folderRef = db.collection("users").document(userId).collection("folders").document(newFolderId);
        DocumentSnapshot snapshot  = transaction.get(folderRef);

        Folder folder = snapshot.toObject(Folder.class);

        // Both folder reads happen here, before the caller's writes, which keeps the transaction's
        // reads-before-writes order.
        if (snapshot.exists() == true && folder != null && folder.getStatus() == FolderStatus.NORMAL) {
            logSyncMe(note.getId(), "New folder exists, increment it");

            updates.put(snapshot.getReference(), FieldValue.increment(1L));

            // Decrement old folder count now
            DocumentReference otherFolderRef = db.collection("users").document(userId).collection("folders").document(oldFolderId);
            DocumentSnapshot otherSnapshot  = transaction.get(otherFolderRef);

            if (otherSnapshot.exists() == true) {
                logSyncMe(note.getId(), "Old folder exists, decrement it");
                updates.put(otherSnapshot.getReference(), FieldValue.increment(-1L));
            } else {
                logSyncMe(note.getId(), "Exception :: Can't find old folder, nothing to decrement " + oldFolderId);
            }
        } else {
            // Redirecting the note to _main still leaves the old folder one note lighter.
            logSyncMe(note.getId(), "Exception :: No destination folder found or marked as deleted. Moved to main folder and decrement old folder");
            note.setFolderId("_main");

            DocumentReference otherFolderRef = db.collection("users").document(userId).collection("folders").document(oldFolderId);
            DocumentSnapshot otherSnapshot  = transaction.get(otherFolderRef);

            if (otherSnapshot.exists() == true) {
                logSyncMe(note.getId(), "Old folder exists, decrement it");
                updates.put(otherSnapshot.getReference(), FieldValue.increment(-1L));
            } else {
                logSyncMe(note.getId(), "Exception :: Can't find old folder, nothing to decrement now " + oldFolderId);
            }
        }

        return updates;
    }

    /**
     * Writes the user document with set, replacing any document at that id, and hands the same
     * User object back on success.
     */
    public void createUser(User user, OnFirestoreCreateUserComplete listener) {
        db.collection("users").document(user.getUserId()).set(user).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    listener.onComplete(user);
                } else {
                    listener.onFailed(task.getException());
                }
            }
        });
    }

    /**
     * Writes the whole folder document under its own id, creating or replacing it, and reports
     * that id.
     */
    public void modifyFolder(Folder folder, OnResultListener<String> resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folder.getId());

        docRef.set(folder).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                resultListener.onSuccess(docRef.getId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });

    }

    /**
     * Changes only the title field; update fails when the folder document does not exist.
     */
    public void updateFolderName(Folder folder, OnResultListener resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folder.getId());
        docRef.update("title", folder.getTitle())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        resultListener.onSuccess(true);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });
    }

    /**
     * Status and editedTime are written together in one update so they change as one.
     */
    public void updateFolderStatus(Folder folder, OnResultListener resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folder.getId());
        docRef.update("status", folder.getStatus(), "editedTime", folder.getEditedTime())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        resultListener.onSuccess(true);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });
    }

    /**
     * Passcode and its type are written in one update so they cannot diverge.
     */
    public void updateFolderPasscode(Folder folder, OnResultListener resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folder.getId());

        docRef.update("passcode", folder.getPasscode(),
                "passcodeType", folder.getPasscodeType())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        resultListener.onSuccess(true);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });
    }

    public void updateFolderColor(Folder folder, OnResultListener resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folder.getId());

        docRef.update("color", folder.getColor())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        resultListener.onSuccess(true);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });
    }

    /**
     * A second registration under the same folder id replaces the first.
     */
    public void registerFolderEventListener(String folderId, FirebaseFolderEventListener firebaseFolderEventListener) {
        firebaseFolderEventListeners.put(folderId, firebaseFolderEventListener);
    }

    public void unregisterFolderEventListener(String folderId) {
        firebaseFolderEventListeners.remove(folderId);
    }

    /**
     * Registers at most one folder listener until unsubscribeAllUpdates resets the flag; the
     * registration goes into the static list that method clears.
     */
    public void subscribeFolderUpdates() {
        if (isFolderUpdatesSubscribed) return;

        isFolderUpdatesSubscribed = true;

        collectionsListeners.add(db.collection("users")
                .document(userId).collection("folders")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                        // An error event carries no snapshot, so the callback returns before
                        // touching it.
                        if (e != null) {
                            Log.w(TAG, "listen:error", e);
                            return;
                        }

                        // Whenever no error is given the snapshot is present, so its size can be
                        // read directly.
                        Log.d(TAG, "Snapshot size is " + snapshots.size());

                        for (DocumentChange dc : (List<DocumentChange>) snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot documentSnapshot = dc.getDocument();
                            SnapshotMetadata metadata = documentSnapshot.getMetadata();
                            Folder folder = documentSnapshot.toObject(Folder.class);
                            switch (dc.getType()) {
                                case ADDED:
                                    for (FirebaseFolderEventListener listener: firebaseFolderEventListeners.values()) {
                                        // The second argument is true only for an added folder
                                        // that came from the local cache with no unsent local
                                        // write.
                                        listener.onFirestoreFolderAdded(folder, metadata.hasPendingWrites() == false && metadata.isFromCache() == true);
                                    }
                                    break;
                                case MODIFIED:
                                    for (FirebaseFolderEventListener listener: firebaseFolderEventListeners.values()) {
                                        // Modified events pass whether the data came from cache,
                                        // while removals below pass whether local writes are
                                        // pending.
                                        listener.onFirestoreFolderModified(folder, metadata.isFromCache());
                                    }
                                    break;
                                case REMOVED:
                                    for (FirebaseFolderEventListener listener: firebaseFolderEventListeners.values()) {
                                        listener.onFirestoreFolderRemoved(folder, metadata.hasPendingWrites());
                                    }
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Loads only normal folders, keyed by document id; fromCache picks the local cache, otherwise
     * only the server is asked and the call fails offline.
     */
    public void getAllFolders(boolean fromCache, OnResultListener<Map<String, Folder>> onResultListener){
        db.collection("users").document(userId).collection("folders").whereEqualTo("status", FolderStatus.NORMAL)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Map<String, Folder> folders = new HashMap<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Folder folder = document.toObject(Folder.class);
                        // The id is taken from the document path, so the map key is correct even
                        // if the stored id field is empty.
                        folder.setId(document.getId());
                        folders.put(folder.getId(), folder);
                    }

                    onResultListener.onSuccess(folders);

                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Registers a per-note callback that the notes snapshot listener also consults; a second
     * registration for the same note replaces the first.
     */
    public void subscribeForNoteEvents(String docId, FirebaseNoteEventListener firebaseNoteEventListener) {
        if (noteDocumentListeners == null) noteDocumentListeners = new HashMap<>();

        noteDocumentListeners.put(docId, firebaseNoteEventListener);
    }

    public void unsubscribeFromNoteEvents() {
        if (noteDocumentListeners == null) return;

        // Removing keys while iterating is allowed because the map is a ConcurrentHashMap.
        for (String docId: noteDocumentListeners.keySet()) {
            noteDocumentListeners.remove(docId);
        }
    }

    /**
     * Listens to notes whose timestamp is later than queryTime, so older documents are not
     * replayed; the new global callback replaces any earlier one, and the registration joins the
     * static list.
     */
    public void subscribeNotesUpdates(FirebaseNoteEventListener firebaseNoteEventListener, long queryTime) {
        onNoteEventListener = firebaseNoteEventListener;

        List<ListenerRegistration> listeners = collectionsListeners;

        listeners.add(db.collection("users").document(userId).collection("notes").whereGreaterThan("timestamp", new Date(queryTime))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.w(TAG, "listen:error", e);
                            return;
                        }

                        Log.d(TAG, "Snapshot size is " + snapshots.size());

                        for (DocumentChange dc : (List<DocumentChange>) snapshots.getDocumentChanges()) {

                            DocumentChange.Type changeKind = dc.getType();
                            QueryDocumentSnapshot documentSnapshot= dc.getDocument();
                            SnapshotMetadata metadata = documentSnapshot.getMetadata();

                            Note note;
                            switch (changeKind) {
                                case ADDED:
                                    note = documentSnapshot.toObject(Note.class);

                                    // An added note with equal created and edited times is treated
                                    // as new; one edited after creation is reported as a
                                    // modification. Both pass false as the second argument.
                                    if (note.getCreatedTime() == note.getEditedTime()) {
                                        Log.d(TAG, "SyncMe :: Listener :: call onAdded now " + note.getId());
                                        onNoteEventListener.onAdded(note, false);
                                    } else {
                                        Log.d(TAG, "SyncMe :: Listener :: call onModified now " + note.getId());

                                        onNoteEventListener.onModified(note, false);
                                    }

                                    if (metadata.isFromCache() == false) {

                                    } else {
                                        if (metadata.hasPendingWrites() == false) {

                                        } else {

                                        }
                                    }

                                    break;
                                case MODIFIED:
                                    Log.d(TAG, "Notes listener : modified note");
                                    note = documentSnapshot.toObject(Note.class);

                                    // A per-note callback gets the from-cache flag; the global
                                    // callback is still called afterwards with the pending-writes
                                    // flag.
                                    if (noteDocumentListeners.containsKey(note.getId())) {
                                        FirebaseNoteEventListener userNoteListener = noteDocumentListeners.get(note.getId());
                                        userNoteListener.onModified(note, metadata.isFromCache());
                                    }

                                    onNoteEventListener.onModified(note, metadata.hasPendingWrites());
                                    break;
                                case REMOVED:
                                    Log.d(TAG, "Notes listener : deleted note");
                                    note = documentSnapshot.toObject(Note.class);

                                    // A removal of a non-terminated note is skipped, and the
                                    // remaining changes in this snapshot are still delivered.
                                    if (note.getStatus() != Status.TERMINATED) {
                                        Log.d(TAG, "Note listener :: Wrong terminated note. Looks like timestamp updated by firestore КОСТЫЛЬ!");
                                        break;
                                    }

                                    // For a terminated note a per-note callback takes the event
                                    // alone, and the break skips the global callback.
                                    if (noteDocumentListeners.containsKey(note.getId())) {
                                        FirebaseNoteEventListener userNoteListener = noteDocumentListeners.get(note.getId());
                                        userNoteListener.onTerminated(note, metadata.isFromCache());
                                        break;
                                    }

                                    onNoteEventListener.onTerminated(note, metadata.hasPendingWrites());

                                    break;
                            }

                        }
                    }
                }));
    }

    /**
     * Raises the version on the caller's note and overwrites the document with set, outside any
     * transaction, so no server version or folder count is checked.
     */
    public void updateNote(Note note, final OnResultListener<String> onResultListener) {
        note.setVersion(note.getVersion() + 1);
        db.collection("users").document(userId).collection("notes").document(note.getId()).set(note)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onResultListener.onSuccess("OKAY");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        });
    }

    public void updateNoteTransaction(UpdateNoteRequest request, TransactionFlag flag,
                                      OnTransactionResultListener onTransactionResultListener) throws Exception {
        Log.d(TAG, "SyncMe :: Transaction :: Run " + request.getNoteId());
        // Throws before touching the note when there is no real signed-in user; the timestamp is
        // cleared only after this check passes.
        if (userId == null || userId.equals("") || userId.equals("ANONYMOUS_USER")) {
            throw new Exception("User id is null or empty");
        }

        // Cleared on the caller's note before the transaction, the same step addNewNoteTransaction
        // takes.
        request.getNote().setTimestamp(null);
        runTransaction(request, flag, onTransactionResultListener);
    }

    public void addNewNoteTransaction(UpdateNoteRequest request, OnTransactionResultListener onTransactionResultListener) {
        Log.d(TAG, "SyncMe :: Transaction :: Run " + request.getId());

        if (userId == null || userId.equals("") || userId.equals("ANONYMOUS_USER")) {
            // Unlike updateNoteTransaction, this does not throw. It logs and returns without
            // calling the listener.
            Log.w(TAG, "User id is null or empty");
            return;
        }

        request.getNote().setTimestamp(null); // Firebase server timestamp
        runNewNoteTransaction(request, onTransactionResultListener);
    }

    /**
     * Generates an id locally under the current user's notes; no document is written.
     */
    public String generateRefIdForNote() {
        return db.collection("users").document(userId).collection("notes").document().getId();
    }

    /**
     * Static variant that uses the default Firestore instance and the given user id instead of the
     * shared state.
     */
    public static String generateRefIdForNote(String userId) {
        return FirebaseFirestore.getInstance().collection("users").document(userId).collection("notes").document().getId();
    }

    /**
     * Uses the given user id, not the static one, for the path.
     */
    public String generateFolderId(String userId) {
        return db.collection("users").document(userId).collection("folders").document().getId();
    }

    /**
     * Overwrites the whole user document with set; a failure is also recorded in Crashlytics.
     */
    public void updateUserSubscriptionSensitiveDataPrimary(User user, OnUserSensitiveDataUpdateListener listener) {
        db.collection("users").document(user.getUserId()).set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                listener.onTransactionSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "SyncMe :: User update :: Primary Failed " + e);
                listener.onTransactionFailure();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Changes only the named fields of the current user's document; update fails when the document
     * does not exist, and a failure with an exception is recorded in Crashlytics.
     */
    public void updateUserFields(Map<String, Object> fields, OnUserSensitiveDataUpdateListener listener) {
        DocumentReference docRef = db.collection("users").document(userId);
        docRef.update(fields)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "SyncMe :: User update :: Updated success. Used secondary sources");
                            listener.onTransactionSuccess();
                        } else {
                            Log.d(TAG, "SyncMe :: User update :: Failed " + task.getException());
                            listener.onTransactionFailure();

                            if (task.getException() != null) {
                                FirebaseCrashlytics.getInstance().recordException(task.getException());
                            }
                        }
                    }
                });
    }

    /**
     * Writes only serverAcknowledge, for the user id carried by the given User rather than the
     * static id.
     */
    public void updateAcknowledgeSubscription(User user, OnUserSensitiveDataUpdateListener listener) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("serverAcknowledge", user.isServerAcknowledge());

        DocumentReference docRef = db.collection("users").document(user.getUserId());
        docRef.update(updates)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "SyncMe :: User update :: Updated success. Used secondary sources");
                            listener.onTransactionSuccess();
                        } else {
                            Log.d(TAG, "SyncMe :: User update :: Failed " + task.getException());
                            listener.onTransactionFailure();
                        }
                    }
                });
    }

    /**
     * Marks one attachment online inside a transaction. A missing attachment id returns a rejected
     * result with no write; otherwise the note is rewritten with version plus one, a cleared
     * timestamp and the flag name as reason.
     */
    public void transactionAttachmentSetOnline(String noteId, String attachmentId, long flagLastActionTime,
                                               TransactionFlag transactionFlag, OnTransactionAttachmentListener listener) {
        logSyncMe(noteId, "ATTACHMENT ONLINE :: Transaction set attachment online");
        Transaction.Function<AttachmentTransactionResult> transaction = new Transaction.Function<AttachmentTransactionResult>() {
            @Override
            public AttachmentTransactionResult apply(Transaction transaction) throws FirebaseFirestoreException {
                /**
                 *  Note :: init references
                 */
                DocumentReference noteRef = db.collection("users").document(userId).collection("notes").document(noteId);
                // The whole note is read, changed in memory and written back with set, so a
                // concurrent edit makes Firestore rerun this function against the fresh copy.
                Note note = transaction.get(noteRef).toObject(Note.class);

                if (note.getAttachmentMap().containsKey(attachmentId)) {
                    note.getAttachmentMap().get(attachmentId).setOnline(true);
                } else {
                    return new AttachmentTransactionResult(noteId, attachmentId, flagLastActionTime, true,
                            AttachmentRejectReason.ATTACHMENT_NOT_FOUND_ON_SERVER);
                }

                note.setVersion(note.getVersion() + 1);
                note.setTimestamp(null);
                note.setReason(transactionFlag.name());

                transaction.set(noteRef, note);

                // flagLastActionTime only passes through, so the listener can match the answer to
                // its request.
                return new AttachmentTransactionResult(noteId, attachmentId, flagLastActionTime, false, null);
            }
        };

        db.runTransaction(transaction).addOnCompleteListener(task -> onAttachmentSetOnlineComplete(noteId, listener, attachmentId, task));
    }

    /**
     * Drops the given ids from the note's removed-attachments map inside a transaction. Example:
     * ids {a, b} with only b present removes b and reports success for both ids; with neither
     * present nothing is written and the result is rejected as already removed.
     */
    public void transactionDeleteAttachment(String noteId, Set<String> removedAttachmentIds, long flagLastActionTime,
                                            TransactionFlag transactionFlag, OnTransactionResultRemovedAttachment listener) {
        logSyncMe(noteId, "[ATTACHMENT DELETE] :: Transaction delete attachment begun");
        Transaction.Function<AttachmentDeleteTransactionResult> transaction = new Transaction.Function<AttachmentDeleteTransactionResult>() {
            @Override
            public AttachmentDeleteTransactionResult apply(Transaction transaction) throws FirebaseFirestoreException {
                /**
                 *  Note :: init references
                 */
                DocumentReference noteRef = db.collection("users").document(userId).collection("notes").document(noteId);
                Note note = transaction.get(noteRef).toObject(Note.class);

                boolean isModified = false;

                for (String forRemovingId: removedAttachmentIds) {
                    if (note.getRemovedAttachments().containsKey(forRemovingId)) {
                        note.getRemovedAttachments().remove(forRemovingId);
                        isModified = true;
                    }
                }

                if (isModified == true) {
                    note.setVersion(note.getVersion() + 1);
                    note.setTimestamp(null);
                    note.setReason(transactionFlag.name());
                    transaction.set(noteRef, note);
                    return new AttachmentDeleteTransactionResult(noteId, removedAttachmentIds, flagLastActionTime, false, null);
                } else {
                    return new AttachmentDeleteTransactionResult(noteId, removedAttachmentIds, flagLastActionTime,
                            true, AttachmentRejectReason.ATTACHMENT_ALREADY_REMOVED);
                }
            }
        };

        db.runTransaction(transaction).addOnCompleteListener(task -> onAttachmentDeleteTransactionComplete(noteId, listener, removedAttachmentIds, task));
    }

    /**
     * Deletes only the folder document; notes pointing at the folder are not changed by this call.
     */
    public void deleteFolder(String folderId, OnResultListener<Boolean> resultListener) {
        DocumentReference docRef = db.collection("users").document(userId).collection("folders").document(folderId);
        docRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                resultListener.onSuccess(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                resultListener.onFailure(e);
            }
        });
    }

    /**
     * All affected notes are updated in one batched write that moves them to the trash in main.
     * Each note's version field is given FieldValue.increment(1L), the same value the folder count
     * changes use, and each write requires the document to exist.
     */
    public void forceMoveToTrashWhenFolderDeleted(Set<String> affectedNotes, long deletedTime, long editedTime, OnCompleteListener<Void> listener) {
        FirebaseFirestore firebaseFirestore = db;

        // A batch commits all its updates or none, so one missing note fails the whole move.
        WriteBatch batch = firebaseFirestore.batch();
        boolean hasMutations = false;
        Map<String, Object> updates = new HashMap<>();
        updates.put("version", FieldValue.increment(1L));
        updates.put("status", Status.DELETED);
        updates.put("deletedTime", deletedTime);
        updates.put("folderId", "_main");
        updates.put("lastEditorDeviceID", Tools.getDeviceId());
        updates.put("lastActionTime", editedTime);
        // The timestamp is given FieldValue.serverTimestamp() rather than a client date.
        updates.put("timestamp", FieldValue.serverTimestamp());
        updates.put("reason", "FORCE_FOLDER_DELETED");

        // Batched update of every affected note
        for (String docId: affectedNotes) {
            DocumentReference docRef = firebaseFirestore.collection("users").document(userId).collection("notes").document(docId);

            // update() requires the document to exist.
            batch.update(docRef, updates);
            hasMutations = true;
        }

        Task<Void> task;
        // An empty set skips the commit and uses an already successful task, so the listener is
        // still called once.
        if (hasMutations) {
            task = batch.commit();
        } else {
            task = Tasks.forResult(null);
        }

        task.addOnCompleteListener(listener);
    }

    /**
     * Returns the notes of one folder and status, keyed by each note's stored id field; fromCache
     * chooses cache or server.
     */
    public void getNotesForFolder(String folderId, Status noteStatus, boolean fromCache, OnResultListener<Map<String,Note>> onResultListener){
        db.collection("users").document(userId).collection("notes").whereEqualTo("folderId", folderId).whereEqualTo("status", noteStatus)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Map<String,Note> notes = new HashMap<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Note note = document.toObject(Note.class);
                        notes.put(note.getId(), note);
                    }

                    onResultListener.onSuccess(notes);
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Source.DEFAULT asks the server and falls back to the cache when offline; the snapshot's
     * exists() tells whether the user document is there.
     */
    public void isUserExists(OnCompleteListener<DocumentSnapshot> listener) {
        db.collection("users").document(userId).get(Source.DEFAULT).addOnCompleteListener(listener);
    }

    /**
     * arrayUnion adds the token only when no equal element is already in fcmTokens; the update
     * requires the user document to exist.
     */
    public void addFcmToken(FcmToken fcmTokenObject, OnUserSensitiveDataUpdateListener listener) {
        db.collection("users").document(userId)
                .update("fcmTokens", FieldValue.arrayUnion(fcmTokenObject));
    }

    /**
     * arrayRemove deletes every element of fcmTokens equal to the token.
     */
    public void removeFcmToken(FcmToken fcmTokenObject, OnUserSensitiveDataUpdateListener listener) {
        db.collection("users").document(userId)
                .update("fcmTokens", FieldValue.arrayRemove(fcmTokenObject))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });
    }

    /**
     * Without a user id nothing is registered. Each event hands over the whole user object and
     * whether it came from cache.
     */
    public void subscribeUserUpdates(FirebaseUserEventListener onUserEvent) {
        if (userId == null) return;

        final DocumentReference docRef = db.collection("users").document(userId);
        EventListener<DocumentSnapshot> userListener = new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.w(TAG, "Listener:error user event", e);
                            return;
                        }

                        Log.d(TAG, "User event :: User data updated");

                        // A missing snapshot without an error is recorded in Crashlytics and not
                        // passed on.
                        if (snapshot == null) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("User document is null on receive from firestore"));
                            return;
                        }

                        onUserEvent.onEvent(snapshot.toObject(User.class), snapshot.getMetadata().isFromCache());
                    }
                };

        // Listen with metadata changes excluded on the default executor
        MetadataChanges metadataChanges = MetadataChanges.EXCLUDE;
        // EXCLUDE means a change that only flips cache or pending-write metadata does not fire the
        // listener.
        docRef.addSnapshotListener(metadataChanges, userListener);
    }

    /**
     * Reads only the local cache, never the network; a snapshot of a document that does not exist
     * converts to null.
     */
    public void getNote(String noteId, OnResultListener<Note> onResultListener) {
        db.collection("users").document(userId).collection("notes").document(noteId).get(Source.CACHE).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                onResultListener.onSuccess(documentSnapshot.toObject(Note.class));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        });
    }

    /**
     * Asks only the server, so it fails offline; a missing user document yields null.
     */
    public void getUserFromServer(OnResultListener<User> listener) {
        db.collection("users").document(userId).get(Source.SERVER).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                listener.onSuccess(documentSnapshot.toObject(User.class));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The parameter is matched against the email field and shadows the static userId inside this
     * method.
     */
    public void getUser(String userId, OnResultListener<User> listener) {
        db.collection("users").whereEqualTo("email", userId).limit(1L).get(Source.DEFAULT)
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The first user whose email matches is taken. An empty result gives
                            // null.
                            List<User> users = task.getResult().toObjects(User.class);

                            listener.onSuccess(users.isEmpty() ? null : users.get(0));
                        } else {
                            listener.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * Reads up to limit notes from cache in the given order; a null result gives an empty list.
     */
    public void getNotesFromCache(String orderBy, Query.Direction order, int limit, OnResultListener<List<Note>> result) {
        db.collection("users").document(userId).collection("notes").orderBy(orderBy, order).limit(limit).get(Source.CACHE).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                result.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, Note>> notes = new ConcurrentHashMap<>();
                    notes.put("_main", new ConcurrentHashMap<>());

                    if (task.getResult() != null) {
                        result.onSuccess(task.getResult().toObjects(Note.class));
                    } else {
                        result.onSuccess(new ArrayList<>());
                    }
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    result.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Firestore applies the equality filters before the limit, whatever order the builder calls
     * use, so the limit counts only matching notes.
     */
    public void getNotesFromCache(String folderId, Status noteStatus, String orderBy, Query.Direction direction, int limit,
                                  OnResultListener<List<Note>> onResultListener) {
        db.collection("users").document(userId).collection("notes").orderBy(orderBy, direction).limit(limit)
                .whereEqualTo("folderId", folderId).whereEqualTo("status", noteStatus)
                .get(Source.CACHE).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, Note>> notes = new ConcurrentHashMap<>();
                    notes.put("_main", new ConcurrentHashMap<>());

                    if (task.getResult() != null) {
                        onResultListener.onSuccess(task.getResult().toObjects(Note.class));
                    } else {
                        onResultListener.onSuccess(new ArrayList<>());
                    }
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Get notes from server sorted by timestamp
     * @param isNotFirst in case when first time get some data, it is false until user scroll to the bottom
     * @param timestamp start time
     * @param lastId last document id for bundle with timestamp. An alternative for pagination
     * @param onResultListener result
     */
    public void getNotesFromServer(boolean isNotFirst, Date timestamp, String lastId, OnInitLoadingResult<List<Note>> onResultListener) {
        Query query;

        // Both queries sort by timestamp then id, descending, so startAfter takes the pair in that
        // order and notes with equal timestamps are split by id.
        if (!isNotFirst) {
            query = db.collection("users").document(userId).collection("notes").limit(10L)
                    .orderBy("timestamp", Query.Direction.DESCENDING).orderBy("id", Query.Direction.DESCENDING);
        } else {
            query = db.collection("users").document(userId).collection("notes").limit(10L)
                    .orderBy("timestamp", Query.Direction.DESCENDING).orderBy("id", Query.Direction.DESCENDING)
                    .startAfter(timestamp, lastId);
        }

        // The failure listener only prints; the result listener hears of the failure through the
        // complete callback's else branch.
        query.get(Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Note> notes = task.getResult().toObjects(Note.class);

                    // Pages keep coming until one is empty. Example: with 23 notes the listener
                    // gets onData with 10, 10 and 3 notes, then the query after the 23rd note
                    // returns nothing and onFinish is called.
                    if (notes.size() == 0) { // Not notes found for last timestamp
                        onResultListener.onFinish();
                    } else {
                        onResultListener.onData(notes);

                        DocumentSnapshot documentSnapshot = (DocumentSnapshot) task.getResult().getDocuments().get(task.getResult().size() - 1);
                        Note lastNote = documentSnapshot.toObject(Note.class);

                        // Request the next page, starting after the last loaded note
                        Query query1 = db.collection("users").document(getUserId()).collection("notes").limit(10L)
                                .orderBy("timestamp", Query.Direction.DESCENDING).orderBy("id", Query.Direction.DESCENDING)
                                .startAfter(lastNote.getTimestamp(), lastNote.getId());

                        // The same anonymous listener handles the next page, so each page triggers
                        // the following request; a failed later page reaches onFailure through the
                        // else branch.
                        query1.get(Source.SERVER)
                                .addOnCompleteListener(this);
                    }
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Loads up to 400 normal notes and groups them by folder id; the _main bucket always exists,
     * even when empty, and notes with no folder or folder _main go there.
     */
    public void getMainNotes(String orderBy, Query.Direction order, boolean fromCache, OnResultListener<ConcurrentHashMap<String, ConcurrentHashMap<String, Note>>> result) {
        db.collection("users").document(userId).collection("notes").limit(400L).whereEqualTo("status", Status.NORMAL)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                result.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, Note>> notes = new ConcurrentHashMap<>();
                    notes.put("_main", new ConcurrentHashMap<>());

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Note note = document.toObject(Note.class);
                        // The id comes from the document path, so notes are keyed correctly even
                        // without a stored id.
                        note.setId(document.getId());

                        // Terminated or deleted notes are left out even though the query already
                        // asked for normal status.
                        if (!note.isTerminated() && note.getStatus() != Status.DELETED) {
                            if (note.getFolderId() != null && !note.getFolderId().equals("_main")) {
                                if (notes.get(note.getFolderId()) == null)
                                    notes.put(note.getFolderId(), new ConcurrentHashMap<>());

                                notes.get(note.getFolderId()).put(note.getId(), note);
                            } else {
                                notes.get("_main").put(note.getId(), note);
                            }
                        }
                    }

                    result.onSuccess(notes);
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    result.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * Loads every deleted note as a list, with no ordering or limit.
     */
    public void getNotesFromTrash(OnResultListener<List<Note>> onResultListener, boolean fromCache) {
        db.collection("users").document(userId).collection("notes")
                .whereEqualTo("status", Status.DELETED)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Note> notes = new ArrayList<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Note note = document.toObject(Note.class);
                        notes.add(note);
                    }

                    onResultListener.onSuccess(notes);
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    public void getNotesForTrashWithParams(boolean fromCache, long deletedTime, OnResultListener<List<Note>> onResultListener) {
        // deletedTime must be strictly below the given value: with 1000, a note deleted at 999 is
        // returned and one deleted at 1000 is not.
        db.collection("users").document(userId).collection("notes").whereLessThan("deletedTime", deletedTime)
                .whereEqualTo("status", Status.DELETED)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Note> notes = new ArrayList<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Note note = document.toObject(Note.class);
                        notes.add(note);
                    }

                    onResultListener.onSuccess(notes);
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    public void getTerminatedNotes(boolean fromCache, OnResultListener<List<Note>> onResultListener) {
        db.collection("users").document(userId).collection("notes")
                .whereEqualTo("status", Status.TERMINATED)
                .get(fromCache == true ? Source.CACHE : Source.SERVER).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                onResultListener.onFailure(e);
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Note> notes = new ArrayList<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Note note = document.toObject(Note.class);
                        notes.add(note);
                    }

                    onResultListener.onSuccess(notes);
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());

                    onResultListener.onFailure(task.getException());
                }
            }
        });
    }

    /**
     * update requires the note document to exist; a null listener is tolerated so callers can fire
     * and forget.
     */
    public void setTerminatedStatus(String noteId, OnResultListener<String> onResultListener) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", Status.TERMINATED);
        updates.put("timestamp", FieldValue.serverTimestamp());
        updates.put("reason", Status.TERMINATED);
        updates.put("lastEditorDeviceID", Tools.getDeviceId());

        final DocumentReference docRef = db.collection("users").document(userId).collection("notes").document(noteId);

        // The timestamp is given FieldValue.serverTimestamp(), and the reason holds the TERMINATED status itself.
        docRef.update(updates)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (onResultListener == null) return;

                        if (task.isSuccessful()) {
                            onResultListener.onSuccess(noteId);
                        } else {
                            onResultListener.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * A Firestore delete also succeeds when the document is already gone, so onDeleteSuccess does
     * not prove the note existed.
     */
    public void deleteNote(String noteId, DeleteNoteResultListener deleteNoteResultListener) {
        db.collection("users").document(userId).collection("notes").document(noteId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                deleteNoteResultListener.onDeleteSuccess(noteId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                deleteNoteResultListener.onDeleteFailure(noteId, e);
            }
        });
    }

    /**
     * The task completes once the writes pending at call time are acknowledged by the server, so
     * it stays open while offline.
     */
    public Task<Void> waitForPendingWrites() {
        Task<Void> task = db.waitForPendingWrites();
        return task;
    }

    /**
     * Changes color and edit metadata in one update without raising the version; the outcome is
     * only printed on failure.
     */
    public void updateNoteColor(String noteId, int color, String deviceId, long editedTime) {
        DocumentReference docRef = db.collection("users").document(userId).collection("notes").document(noteId);
        docRef.update("color", color,
                "lastEditorDeviceID", deviceId,
                "reason", "multi_color",
                "editedTime", editedTime,
                "timestamp", FieldValue.serverTimestamp())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Picks the note with the later editedTime, the server's on a tie, keeps the higher version of
     * the two, and replaces its attachment maps with the merged ones. The chosen object is changed
     * and returned. Example: server edited at 100 with version 7 and user edited at 120 with
     * version 5 gives the user note carrying version 7.
     */
    public Note merge(Note serverNote, Note userNote) {
        Log.d(TAG, "SyncMe :  Merge notes");
        Note commonNote = serverNote.getEditedTime() >= userNote.getEditedTime() ? serverNote : userNote;

        long version = serverNote.getVersion() >= userNote.getVersion() ? serverNote.getVersion() : userNote.getVersion();

        MergedAttachments mergedAttachments = mergeAttachments(serverNote, userNote);

        commonNote.setAttachmentMap(mergedAttachments.attachments);
        commonNote.setRemovedAttachments(mergedAttachments.removedAttachments);

        commonNote.setVersion(version);

        return commonNote;
    }

    /**
     * Builds merged attachment and removed-attachment maps. Attachments start from the server's
     * set; user-only attachments are kept only when added after the server's last edit or when
     * offline() is true, and the others have their upload cancelled and their local file deleted.
     */
    public MergedAttachments mergeAttachments(Note serverNote, Note userNote) {
        FileUploader fileUploader = new FileUploader();
        Map<String, Attachment> mergedMapAttachments = new HashMap<>();
        Map<String, Attachment> removedAttachments = new HashMap<>();

        // When neither note has any attachment, two new empty maps are returned.
        if (!(serverNote.allAttachmentsMap().size() > 0 || userNote.allAttachmentsMap().size() > 0)) {
            // Nothing to merge
            MergedAttachments emptyAttachments = new MergedAttachments();
            emptyAttachments.attachments = mergedMapAttachments;
            emptyAttachments.removedAttachments = removedAttachments;
            return emptyAttachments;
        }

        // First we fill all remote files that is on server side and registered on user device right now
        removedAttachments.putAll(serverNote.getRemovedAttachments());
        // The user's putAll comes second, so its entry wins when both notes list the same removed
        // id.
        removedAttachments.putAll(userNote.getRemovedAttachments());

        mergedMapAttachments.putAll(serverNote.getAttachmentMap());
        // An attachment offline on the server but online on this device is marked online; the
        // object comes from the server note's map, so that note is changed too.
        for (Attachment mergedAttachment: mergedMapAttachments.values()) {
            if (mergedAttachment.offline() && userNote.getAttachmentMap().containsKey(mergedAttachment.getId())) {
                if (userNote.getAttachmentMap().get(mergedAttachment.getId()).isOnline()) {

                    mergedAttachment.setOnline(true);
                }
            }
        }

        // Guava's difference is a view of the ids this device has and the server lacks.
        Set<String> differentAttachmentsIds = Sets.difference(userNote.getAttachmentMap().keySet(),
                serverNote.getAttachmentMap().keySet());

        for (String addedId: differentAttachmentsIds) {
            Attachment uncommonAttachment = userNote.getAttachmentMap().get(addedId);

            // Example: with the server edited at 500, a user attachment added at 600 is kept,
            // while one added at 400 whose offline() is false is dropped.
            if (uncommonAttachment.getAddedTime() > serverNote.getEditedTime() || uncommonAttachment.offline()) {
                mergedMapAttachments.put(addedId, uncommonAttachment);
            } else {
                // Должен проверить те аттачменты, которые не совпадают с данными на сервере
                Log.d(TAG, "SyncMe :  НА СЕРВЕРЕ ЕГО НЕТ! " + uncommonAttachment.getFileName() + " " + (userNote.getEditedTime() - serverNote.getEditedTime()) + " ::: " + (uncommonAttachment.getAddedTime() - serverNote.getEditedTime()));

                fileUploader.cancelUploadTask(uncommonAttachment.getStorageFilePath());

                // The Firebase app supplies the Android context the local file deletion needs.
                FirebaseApp app = db.getApp();
                DeleteLocalFile.deleteLocalFile(app.getApplicationContext(),
                        uncommonAttachment.getNoteId(),
                        uncommonAttachment.getId());
            }
        }

        MergedAttachments mergedAttachments = new MergedAttachments();
        mergedAttachments.attachments = mergedMapAttachments;
        mergedAttachments.removedAttachments = removedAttachments;

        return mergedAttachments;
    }

    /**
     * Plain pair of maps returned by mergeAttachments; merge copies both into the chosen note.
     */
    public static class MergedAttachments {
        public Map<String, Attachment> attachments;
        public Map<String, Attachment> removedAttachments;
    }
}

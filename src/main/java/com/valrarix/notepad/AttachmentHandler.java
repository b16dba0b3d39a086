/*
 * Keeps a note's attachments in step with remote storage. It sorts local and remote attachments
 * into ones to upload, to continue uploading, to remove or to mark broken, starts uploads through
 * a FileUploader, and deletes remote files. Pending remote deletes live in the
 * deleteStorageFileTasks set, which is mirrored as JSON in preferences under KEY_DELETE_QUEUE so
 * they outlast the process. A delete joins that set before the remote call and leaves it once the
 * call succeeds or the object is already gone, and checkStorageDeleteQueue reloads the set and
 * retries what remains. Starting an upload first drops any queued delete for the same attachment,
 * so a file the user added back is not removed afterwards.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.util.Log;

import com.valrarix.notepad.database.OnFirebaseStorageDeleteResult;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.listener.AttachmentHandlerResultListener;
import com.valrarix.notepad.storage.DeleteStorageFileTask;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.storage.UploadListener;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.storage.StorageException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.common.collect.Sets;
import java.util.Objects;

/**
 * Class checks the attachments for uploading, delete from locale and remote storage
 * */
public class AttachmentHandler {

    /**
     * Pending remote deletes. Tasks are removed by building a fresh DeleteStorageFileTask from the
     * same four values, so a stored task is found only through DeleteStorageFileTask's equals and
     * hashCode.
     */
    private Set<DeleteStorageFileTask> deleteStorageFileTasks;
    private FileUploader fileUploader;
    private Gson gson;
    private Context context;

    private static final String TAG = "AttachmentHandler";
    private static final String KEY_DELETE_QUEUE = "KEY_DELETE_QUEUE";

    /**
     * The persisted delete queue is loaded here, so the set is non-null before any other method
     * touches it.
     */
    public AttachmentHandler(Context context) {
        this.fileUploader = new FileUploader();
        this.gson = new Gson();
        this.context = context;
        readDeleteStorageFileTasks();
    }

    /**
     * Three cases. A null path succeeds at once with nothing queued. A path whose upload is still
     * running has the upload cancelled, and that counts as the delete. Otherwise the task is
     * queued and persisted before the remote call, so a failed or interrupted delete is still
     * retried later by checkStorageDeleteQueue.
     */
    private void deleteFromStorage(String fileId,
                                   String noteId,
                                   String storageFilePath,
                                   String folderId,
                                   OnResultListener<DeleteStorageFileTask> onResultListener) {
        Log.d(TAG, "Delete from storage " + fileId);
        DeleteStorageFileTask task = new DeleteStorageFileTask(fileId, noteId, folderId, storageFilePath);

        if(storageFilePath == null) {
            Log.d(TAG, "Corner case FILE PATH IS NULL W$JRWH");
            onResultListener.onSuccess(task);
            return;
        }

        // A file still uploading has no finished remote object, so cancelling the upload stands in
        // for deleting it and the task is never queued.
        if(isFileUploadingInProgress(storageFilePath)) {
            fileUploader.cancelUploadTask(storageFilePath);
            onResultListener.onSuccess(task);
        } else {
            Log.d(TAG, "CORNER CASE: REMOVE ONLY LOCAL FILE");
            // Persisting before fileUploader.deleteFile means the task survives even if the
            // callback never arrives.
            deleteStorageFileTasks.add(task);
            saveDeleteStorageFileTasks();

            fileUploader.deleteFile(storageFilePath, new OnResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d(TAG, task.getFileId() + " " + data);
                    // The task leaves the queue and the change is written back before the caller
                    // hears of success.
                    deleteStorageFileTasks.remove(task);
                    saveDeleteStorageFileTasks();
                    onResultListener.onSuccess(task);
                }

                @Override
                public void onFailure(Exception e) {
                    // On any other storage error the task stays in the persisted queue, so a later
                    // checkStorageDeleteQueue retries it.
                    if(e instanceof StorageException) {
                        // A file that is already gone counts as deleted
                        if(((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            onSuccess("Object not found");
                            return;
                        }
                        e.printStackTrace();
                        onResultListener.onFailure(e);
                    }
                }
            });
        }
    }

    private boolean isFileUploadingInProgress(String storageFilePath) {
        return fileUploader.isUploadInProgress(storageFilePath);
    }

    /**
     * When nothing is stored, the default value leads to a new empty set. Otherwise Gson rebuilds
     * the set from JSON. The anonymous TypeToken supplies the generic element type, which a plain
     * Set.class could not carry.
     */
    private void readDeleteStorageFileTasks() {
        String json = Prefs.getFromPrefs(context, KEY_DELETE_QUEUE, "");
        if(json.equals("")) {
            this.deleteStorageFileTasks = new HashSet<>();
        } else {
            this.deleteStorageFileTasks = gson.fromJson(json, new TypeToken<Set<DeleteStorageFileTask>>() {}.getType());
        }
    }

    /**
     * Called before each upload. It rebuilds the delete task this attachment would have and drops
     * it from the queue. The queue is written back even when nothing matched.
     */
    private void removeDeleteTaskIfContains(String noteId, String folderId, Attachment attachment) {
        DeleteStorageFileTask task = new DeleteStorageFileTask(attachment.getId(), noteId, folderId, attachment.getStorageFilePath());
        boolean is = deleteStorageFileTasks.remove(task);
        if(is) {
            Log.d(TAG, "Delete task removed from the queue. User added file again " + attachment.getFileName());
        }
        saveDeleteStorageFileTasks();
    }

    /**
     * Serialises the whole set as JSON. Each change this class makes to deleteStorageFileTasks is
     * followed by this call, so the stored queue matches memory.
     */
    private void saveDeleteStorageFileTasks() {
        Prefs.saveToPrefs(context, KEY_DELETE_QUEUE, gson.toJson(deleteStorageFileTasks));
        Log.d(TAG, "Queue for delete from storage " + deleteStorageFileTasks.size() + " elements");
    }

    /**
     * Holds the four maps built by parseAttachments, each keyed by attachment id.
     * getContinueUpload returns the map passed in as notUploaded, which holds the same-key
     * attachments that still need their upload finished.
     */
    public class ParseAttachmentsResult {

        private Map<String, Attachment> brokenAttachments;
        private Map<String, Attachment> toRemove;
        private Map<String, Attachment> toUpload;
        private Map<String, Attachment> notUploaded;

        public ParseAttachmentsResult(Map<String, Attachment> brokenAttachments, Map<String, Attachment> toRemove, Map<String, Attachment> toUpload,
                                      Map<String, Attachment> notUploaded) {
            this.brokenAttachments = brokenAttachments;
            this.toRemove = toRemove;
            this.toUpload = toUpload;
            this.notUploaded = notUploaded;
        }

        public Map<String, Attachment> getBrokenAttachments() {
            return brokenAttachments;
        }

        public Map<String, Attachment> getContinueUpload() {
            return notUploaded;
        }

        public Map<String, Attachment> getToRemove() {
            return toRemove;
        }

        public Map<String, Attachment> getToUpload() {
            return toUpload;
        }

    }

    /**
     * Compares the local and remote attachment keys and sorts the attachments
     * into broken ones, ones to remove, ones to upload and ones to continue uploading.
     *
     * @param localAttachments - local attachments
     * @param remoteAttachments - remote attachments
     * */
    public ParseAttachmentsResult parseAttachments(Map<String, Attachment> localAttachments, Map<String, Attachment> remoteAttachments) {
        Log.d(TAG, "handleAttachment()");
        // Guava's intersection and difference return views over these key sets, not copies.
        // Neither map is changed here, so the views stay stable while the loops read them.
        Set<String> localKeys = localAttachments.keySet();
        Set<String> remoteKeys = remoteAttachments.keySet();
        Objects.requireNonNull(localKeys, "set1");
        Objects.requireNonNull(remoteKeys, "set2");
        Set<String> sameAttachments = Sets.intersection(localKeys, remoteKeys);
        // Example: local keys {a, b} and remote keys {b, c} give added {a}, same {b} and removed
        // {c}.
        Set<String> newAddedAttachmentId = Sets.difference(localAttachments.keySet(), remoteAttachments.keySet());
        Set<String> removedIds = Sets.difference(remoteAttachments.keySet(), localAttachments.keySet());

        Map<String, Attachment> brokenAttachments = new HashMap<>();
        Map<String, Attachment> toRemove = new HashMap<>();
        Map<String, Attachment> toUpload = new HashMap<>();
        Map<String, Attachment> toContinueUpload = new HashMap<>();

        // New added
        Log.d(TAG, "handleAttachment() process added keys");
        for(String add : newAddedAttachmentId) {
            Attachment attachment = localAttachments.get(add);
            Log.d(TAG, "handleAttachment() from added " + add);
            // An added attachment is queued for upload only if it is still offline and either this
            // device owns it or its file exists locally. An offline one owned here whose file is
            // missing is marked broken, since no device holds the file. Attachments owned
            // elsewhere with no local file are left for their owner.
            if(attachment.offline()) {
                // The local path is the CopyFile directory followed by the note id, a separator
                // and the attachment id.
                String path = CopyFile.getDirectory(context) + attachment.getNoteId() + File.separator +
                        attachment.getId();
                File file = new File(path);
                if (attachment.getOwnerDeviceId().equals(Tools.getDeviceId()) || file.exists()) {
                    Log.d(TAG, "handleAttachment() " + add + " should be uploaded by this device, check file...");

                    if(file.exists()) {
                        Log.d(TAG, "handleAttachment() " + add + " file ok. Add to upload queue");
                        toUpload.put(add, attachment);
                    } else {
                        Log.d(TAG, "handleAttachment() " + add + " file do not exists. Broken attachment. Impossible to fix");
                        attachment.setBroken(true);
                        brokenAttachments.put(add, attachment);
                    }
                } else {
                    Log.d(TAG, "handleAttachment() " + add + " should be uploaded by another device");
                }
            } else {
                Log.d(TAG, "handleAttachment() " + add + " already online. Possibly uploaded by another device.");
            }
        }

        // Same
        Log.d(TAG, "handleAttachment() process same keys");
        // A shared key that is not yet online goes to toContinueUpload only when its file exists
        // on this device. Otherwise it is left for another device to finish.
        for(String same : sameAttachments) {
            Log.d(TAG, "handleAttachment() from same " + same);
            Attachment attachment = localAttachments.get(same);
            if(attachment.isOnline()) {
                Log.d(TAG, "handleAttachment() " + same + " already online. Nothing to do");
                continue;
            }
            String path = CopyFile.getFilePath(context, attachment.getNoteId(), attachment.getId());
            File file = new File(path);
            if (file.exists()) {
                Log.d(TAG, "handleAttachment() " + same + " should be uploaded by this device, check file...");

                if (file.exists()) {
                    Log.d(TAG, "handleAttachment() " + same + " file ok. Add to upload queue");
                    toContinueUpload.put(same, attachment);
                } else {
                    if(attachment.getOwnerDeviceId().equals(Tools.getDeviceId())) {
                        Log.d(TAG, "handleAttachment() " + same + " file do not exists. Broken attachment. Impossible to fix");
                        attachment.setBroken(true);
                        brokenAttachments.put(same, attachment);
                    }
                }
            } else {
                Log.d(TAG, "handleAttachment() " + same + " should be uploaded by another device");
            }
        }

        // Removed
        Log.d(TAG, "handleAttachment() process removed keys");
        // A remote-only key goes to toRemove only when the remote attachment has a timestamp. For
        // example, a remote attachment c with a null timestamp is skipped and stays remote.
        for(String rem : removedIds) {
            Log.d(TAG, "handleAttachment() " + rem + " should be removed. Added to queue for delete");
            if(remoteAttachments.get(rem).getTimestamp() != null) {
                toRemove.put(rem, remoteAttachments.get(rem));
            }
        }

        return new ParseAttachmentsResult(brokenAttachments, toRemove, toUpload, toContinueUpload);
    }

    /**
     * Drops the queued delete for each given attachment, built with the attachment's own note id
     * and the id argument as folder id. The queue is written back once after the loop, not per
     * attachment.
     */
    public void cancelDeleteTasksFor(Map<String, Attachment> localAttachments, String id) {
        for (Attachment attachment : localAttachments.values()) {
            DeleteStorageFileTask task = new DeleteStorageFileTask(attachment.getId(), attachment.getNoteId(), id, attachment.getStorageFilePath());
            deleteStorageFileTasks.remove(task);
        }
        saveDeleteStorageFileTasks();
    }

    /**
     Re-reads the queue of pending storage deletes and retries each of them.
     * */
    public void checkStorageDeleteQueue() {
        // The set is reloaded from preferences first, so retries work from the stored queue rather
        // than whatever is in memory.
        readDeleteStorageFileTasks();
        Log.d(TAG, "Queue for delete from storage " + deleteStorageFileTasks.size() + " elements");
        // The loop runs over a copy, so a success callback that runs synchronously can remove
        // from the set.
        for (DeleteStorageFileTask task : new HashSet<>(deleteStorageFileTasks)) {
            // Each retry goes through deleteFromStorage, which adds the task again (an equal task
            // is already present) and persists before the remote call.
            deleteFromStorage(task.getFileId(), task.getNoteId(), task.getStorageFilePath(), task.getFolderId(), new OnResultListener<DeleteStorageFileTask>() {
                @Override
                public void onSuccess(DeleteStorageFileTask result) {
                    deleteStorageFileTasks.remove(result);
                    saveDeleteStorageFileTasks();
                    Log.d(TAG, "Queue for delete from storage " + deleteStorageFileTasks.size() + " elements");
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed retry stays queued for the next call of this method.
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Passes the attachment's note id, the attachment's id and the noteId argument to
     * FileUploader.getStorageReference and returns that reference's path.
     */
    public String getRefStoragePath(Attachment attachment, String noteId) {
        return FileUploader.getStorageReference(attachment.getNoteId(), attachment.getId(), noteId).getPath();
    }

    public void handleAndUploadAttachment(Map<String, Attachment> attachments,
                                          String noteId,
                                          String folderId,
                                          AttachmentHandlerResultListener listener) {
        // Attachments whose storage path already has an upload running are skipped, so repeated
        // calls do not start duplicate uploads. Each started upload reports to the same listener.
        for (Attachment attachment : attachments.values()) {
            if(fileUploader.isUploadInProgress(attachment.getStorageFilePath())) {
                Log.d(TAG, "Uploading already in progress " + attachment.getFileName());
                continue;
            }
            uploadAttachment(attachment, noteId, folderId, listener);
        }
    }

    private void uploadAttachment(Attachment attachment,
                                  String noteId,
                                  String folderId,
                                  AttachmentHandlerResultListener listener) {
        // Without this step, a delete queued earlier for the same file could run in a later
        // checkStorageDeleteQueue and remove the file just uploaded.
        removeDeleteTaskIfContains(noteId, folderId, attachment);
        // Reads the local file at getOfflineFilePath and sends it to getStorageFilePath with the
        // attachment's MIME type.
        fileUploader.uploadFile(attachment.getStorageFilePath(), new File(attachment.getOfflineFilePath()), attachment.getMimeType(), new UploadListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "Upload failed");
                e.printStackTrace();
                listener.onFailure(e);
            }

            @Override
            public void onProgress(double progress) {
                Log.d(TAG, "Uploading " + progress + "%");
                listener.onUploadProgress(progress);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "Upload success");
                // Reports the note id, the folder id and the attachment id of the finished upload.
                listener.onUploadSuccess(noteId, folderId, attachment.getId());
            }

        });
    }

    public void triggerAwaitApprovalToDelete(String fileId, String noteId, String userId) {
    }

    /**
     * Deletes a batch and calls onSuccess once, when the last distinct storage path has reported
     * success, with filePaths holding the paths still outstanding. Example: tasks with paths p1,
     * p2, p2 give {p1, p2}. Success for p1 leaves {p2}. The first p2 success empties the set and
     * fires. The second p2 success removes nothing, so there is no second call. Each failure calls
     * onFailure on its own, and a failed path stays in the set, so success is then not reported.
     */
    public void deleteFromStorage(
            Map<String, DeleteStorageFileTask> deleteAttachments,
            String folderId,
            OnFirebaseStorageDeleteResult onFirebaseStorageResult) {
        final Set<String> filePaths = new HashSet<>();
        for (DeleteStorageFileTask task : deleteAttachments.values()) {
            filePaths.add(task.getStorageFilePath());
        }
        for (DeleteStorageFileTask task : deleteAttachments.values()) {
            // Every task in the batch uses the folderId argument rather than its own folder id.
            // That value is the one reported back through result.getFolderId().
            deleteFromStorage(task.getFileId(), task.getNoteId(), task.getStorageFilePath(), folderId, new OnResultListener<DeleteStorageFileTask>() {
                @Override
                public void onSuccess(DeleteStorageFileTask result) {
                    boolean removed = filePaths.remove(result.getStorageFilePath());
                    if(removed && filePaths.size() == 0) {
                        onFirebaseStorageResult.onSuccess(result.getNoteId(), result.getFolderId(), deleteAttachments.keySet());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                    onFirebaseStorageResult.onFailure(task.getNoteId(), e);
                }
            });
        }
    }
}

/*
 * Uploads, cancels and deletes note attachments in Firebase Storage, reads a picked file's name,
 * size and type through its content Uri, and decides whether a file of a given size may go to the
 * cloud, only to local storage, or nowhere. Uploads are not tracked here; progress and cancel
 * checks ask the storage reference for its active upload tasks at a path. A static storage client,
 * created on first use, is shared by the instance methods and getStorageReference. isSizeOkay
 * picks limits by the user's subscription and wraps the result in FileSizeCheckResult along with a
 * ready-made message.
 */
package com.valrarix.notepad.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.fileManager.CopyFile;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageException;

import java.io.File;
import java.util.List;

import com.google.common.base.Preconditions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class FileUploader {

    public static final String TAG = "FileUploader";
    /**
     * Byte limits: 52,428,800 for subscribers' cloud uploads, 209,715,200 for other users'
     * uploads, and 2,097,152,000 for local storage. All three fit in an int, whose maximum is
     * 2,147,483,647.
     */
    public static final int FIRESTORE_FILE_MAX_SIZE_BYTES = 50 * 1024 * 1024;
    public static final int DRIVE_FILE_MAX_SIZE_BYTES = 200 * 1024 * 1024;
    public static final int OFFLINE_FILE_MAX_SIZE_BYTES = 2000 * 1024 * 1024;

    public FileUploader() {
    }

    /**
     * Asks the provider for display name and size. If the cursor is null or has no row, the name
     * falls back to temp_name_ plus the Uri path and the size stays 1. The local path in the
     * result is built from the fileName argument, not from the display name.
     */
    public FileData handleFileUri(Context context, Uri uri, String fileName, String noteId) {
        ContentResolver contentResolver = context.getContentResolver();
        String mimeType = contentResolver.getType(uri);

        String[] projection = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        String displayName = "temp_name_" + uri.getPath();
        int size = 1;

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                    // Clamps to int range: a 3,000,000,000-byte file reports 2,147,483,647, which
                    // still exceeds the local limit in isSizeOkay.
                    size = (int) Math.min(cursor.getLong(1), Integer.MAX_VALUE);
                    Log.d(TAG, "File size = " + size + " / file fullFileName = " + displayName);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a column throws.
                cursor.close();
            }
        }

        return new FileData(mimeType, displayName, size,
                CopyFile.getDirectory(context) + noteId + File.separator + fileName);
    }

    /**
     * Asks the bucket root reference for its active uploads. The per-path methods below ask the
     * reference for one file instead.
     */
    public List<UploadTask> getCurrentUploadTasks() {
        return FirebaseStorage.getInstance().getReference().getActiveUploadTasks();
    }

    /**
     * True while any upload task is active for exactly this storage path. The answer comes from
     * the storage library, not from state kept in this class.
     */
    public boolean isUploadInProgress(String storageFilePath) {
        if (storage == null) storage = FirebaseStorage.getInstance();
        return storage.getReference().child(storageFilePath).getActiveUploadTasks().size() > 0;
    }

    /**
     * Created by whichever method needs it first. deleteFile uses its own local instance instead
     * of this field.
     */
    private static FirebaseStorage storage;

    /**
     * Builds username/noteId/fileName under the bucket root; for example u1, n7 and a.jpg give
     * u1/n7/a.jpg.
     */
    public static StorageReference getStorageReference(String noteId, String fileName, String username) {
        if (storage == null) {
            storage = FirebaseStorage.getInstance();
        }
        return storage.getReference().child(username + "/" + noteId + "/" + fileName);
    }

    public void cancelUploadTask(String storageFilePath) {
        if (storage == null) storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference().child(storageFilePath);
        List<UploadTask> tasks = storageRef.getActiveUploadTasks();
        if (tasks.size() > 0) {
            // Cancels only the first active task for the path. The logged flag is the value
            // cancel() returned.
            boolean finished = tasks.get(0).cancel();

            Log.d(TAG, "Uploading task for " + storageFilePath + " canceled " + finished);
        }

    }

    public void deleteFile(String storageFileName, OnResultListener onResultListener) {
        // A null name is reported to the listener as success, without contacting storage.
        if (storageFileName == null) {
            Log.d(TAG, "filePath is null CORNER CASE !@$^)@$HNJYR");
            onResultListener.onSuccess("Filepath is null");
            return;
        }

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference()
                .child(storageFileName)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        onResultListener.onSuccess("Deleted");
                        Log.d(TAG, "Storage file delete success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Error code -13010 is reported as success with the message Already
                        // deleted. Any other code is logged and passed to onFailure.
                        StorageException storageException = (StorageException) e;
                        int code = storageException.getErrorCode();
                        if (code == -13010) {
                            onResultListener.onSuccess("Already deleted");
                            return;
                        }
                        Log.d(TAG, "Fail delete file " + storageFileName + " " + e.getMessage());
                        onResultListener.onFailure(e);
                    }
                });
    }

    /**
     * Uploads file to storageFileName with mimeType as its content type. Progress goes to
     * onProgress, and the result to onSuccess or onFailure.
     */
    public void uploadFile(String storageFileName, File file, String mimeType, UploadListener listener) {
        if (storage == null) storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference().child(storageFileName);
        StorageMetadata.Builder metadataBuilder = new StorageMetadata.Builder();
        metadataBuilder.setContentType(mimeType);
        StorageMetadata metadata = metadataBuilder.build();

        Uri uri = Uri.fromFile(file);
        Preconditions.checkArgument(uri != null, "uri cannot be null");
        // Queues the task and starts it
        UploadTask uploadTask = storageRef.putFile(uri, metadata);

        OnProgressListener<UploadTask.TaskSnapshot> onProgress = new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Same percentage as for downloads, with the total byte count as the divisor.
                double progress = (100.0 * taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                listener.onProgress(progress);
            }
        };
        uploadTask.addOnProgressListener(onProgress);

        OnFailureListener onFailure = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                e.printStackTrace();
                Log.e(TAG, "Uploading file exception " + storageFileName);
            }
        };
        uploadTask.addOnFailureListener(onFailure);

        OnSuccessListener<UploadTask.TaskSnapshot> onSuccess = new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                String message = "File upload success " + storageFileName;
                Log.d(TAG, message);
                listener.onSuccess();
            }
        };
        uploadTask.addOnSuccessListener(onSuccess);
    }

    /**
     * Result of a size check. It is an inner, non-static class, so it can only be created through
     * a FileUploader instance, as isSizeOkay does.
     */
    public class FileSizeCheckResult {
        public final boolean isOnlineSizeOkay;
        public final boolean isOfflineSizeOkay;
        public final int maxSizeForUpload; // In bytes
        public final int maxSizeForOfflineStorage; // In bytes
        public final int currentSize; // In bytes
        public final String message;

        public static final String MESSAGE_TOO_LARGE = "The file size exceeds the limits: %d MB for online storage and %d MB for offline storage.";
        public static final String MESSAGE_ONLY_LOCAL_STORAGE = "The file exceeds the %d MB online limit and will only be saved locally on your device without being uploaded to cloud storage";
        public FileSizeCheckResult(boolean isOnlineSizeOkay, boolean isOfflineSizeOkay, int maxSizeForUpload, int maxSizeForOfflineStorage, int currentSize) {
            this.isOnlineSizeOkay = isOnlineSizeOkay;
            this.isOfflineSizeOkay = isOfflineSizeOkay;
            this.maxSizeForUpload = maxSizeForUpload;
            this.maxSizeForOfflineStorage = maxSizeForOfflineStorage;
            this.currentSize = currentSize;

            // With both limits exceeded, the message is MESSAGE_TOO_LARGE in whole megabytes; for
            // subscribers, 52,428,800/1024/1024 = 50 and 2000. With only the online limit
            // exceeded, it is MESSAGE_ONLY_LOCAL_STORAGE. In every other case the default text
            // stays.
            String message = "The file size is within the allowed limits.";

            if (!isOnlineSizeOkay && !isOfflineSizeOkay) {
                message = String.format(MESSAGE_TOO_LARGE, maxSizeForUpload / 1024 / 1024, maxSizeForOfflineStorage / 1024 / 1024);
            } else if (!isOnlineSizeOkay) {
                message = String.format(MESSAGE_ONLY_LOCAL_STORAGE, maxSizeForUpload / 1024 / 1024);
            }

            this.message = message;
        }

        /**
         * The message comes from a string resource that receives both limits as raw byte counts,
         * not megabytes.
         */
        public FileSizeCheckResult(boolean isOnlineSizeOkay, boolean isOfflineSizeOkay, int maxSizeForUpload, int maxSizeForOfflineStorage, int currentSize, int messageId) {
            this.isOnlineSizeOkay = isOnlineSizeOkay;
            this.isOfflineSizeOkay = isOfflineSizeOkay;
            this.maxSizeForUpload = maxSizeForUpload;
            this.maxSizeForOfflineStorage = maxSizeForOfflineStorage;
            this.currentSize = currentSize;

            this.message = NotepadApplication.getAppContext().getString(messageId, maxSizeForUpload, maxSizeForOfflineStorage);
        }
    }

    /**
     * Subscribers are checked against the 52,428,800-byte cloud limit and everyone else against
     * 209,715,200; both share the 2,097,152,000-byte local limit. For example, a non-subscriber's
     * 314,572,800-byte file is over 209,715,200 but under the local limit, so online is false and
     * offline is true.
     */
    public FileSizeCheckResult isSizeOkay(int currentSize) {
        User user = UserManager.getInstance().user;

        boolean premium = user.isPremium();

        boolean isStripePremium = user.isSubscriptionPremium();

        if (isStripePremium) {
            if (currentSize <= FIRESTORE_FILE_MAX_SIZE_BYTES) {
                return new FileSizeCheckResult(
                        true, true, FIRESTORE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            } else if (currentSize <= OFFLINE_FILE_MAX_SIZE_BYTES) {
                return new FileSizeCheckResult(
                        false, true, FIRESTORE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            } else {
                return new FileSizeCheckResult(
                        false, false, FIRESTORE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            }
        } else {
            if (currentSize <= DRIVE_FILE_MAX_SIZE_BYTES) {
                return new FileSizeCheckResult(
                        true, true, DRIVE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            } else if (currentSize <= OFFLINE_FILE_MAX_SIZE_BYTES) {
                return new FileSizeCheckResult(
                        false, true, DRIVE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            } else {
                return new FileSizeCheckResult(
                        false, false, DRIVE_FILE_MAX_SIZE_BYTES, OFFLINE_FILE_MAX_SIZE_BYTES, currentSize);
            }
        }
    }
}

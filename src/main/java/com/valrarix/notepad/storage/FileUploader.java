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

import unnamed.b56;
import unnamed.b7a;
import unnamed.c56;
import unnamed.mb0;
import unnamed.o54;
import unnamed.s22;
import unnamed.vh5;
import unnamed.yh5;

/**
 * Uploads, cancels and deletes attachment files in cloud storage, and checks file sizes against
 * the per-plan limits.
 */
public class FileUploader {

    public static final String TAG = "FileUploader";
    /**
     * 50 MB = 52,428,800 bytes and 200 MB = 209,715,200. 2000 MB = 2,097,152,000, still below
     * Integer.MAX_VALUE (2,147,483,647), so each product fits in an int.
     */
    public static final int FIRESTORE_FILE_MAX_SIZE_BYTES = 50 * 1024 * 1024;
    public static final int DRIVE_FILE_MAX_SIZE_BYTES = 200 * 1024 * 1024;
    public static final int OFFLINE_FILE_MAX_SIZE_BYTES = 2000 * 1024 * 1024;

    public FileUploader() {
    }

    /**
     * Reads the display name and size from the content provider. If the cursor is null or empty,
     * the name falls back to "temp_name_" plus the uri path and the size stays 1. The returned
     * local path is the note directory + noteId + separator + fileName.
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
                    size = cursor.getInt(1);
                    Log.d(TAG, "File size = " + size + " / file fullFileName = " + displayName);
                }
            } finally {
                // Closed in finally so the cursor is not leaked if reading throws.
                cursor.close();
            }
        }

        return new FileData(mimeType, displayName, size,
                CopyFile.getDirectory(context) + noteId + File.separator + fileName);
    }

    public List<c56> getCurrentUploadTasks() {
        return s22.c().e().c();
    }

    /**
     * True while any task is attached to that storage reference.
     */
    public boolean isUploadInProgress(String storageFilePath) {
        if (storage == null) storage = s22.c();
        return storage.e().a(storageFilePath).c().size() > 0;
    }

    private static s22 storage;

    /**
     * The storage path is username/noteId/fileName.
     */
    public static yh5 getStorageReference(String noteId, String fileName, String username) {
        if (storage == null) {
            storage = s22.c();
        }
        return storage.e().a(username + "/" + noteId + "/" + fileName);
    }

    /**
     * Only the first task on the reference is cancelled. With no tasks, nothing happens.
     */
    public void cancelUploadTask(String storageFilePath) {
        if (storage == null) storage = s22.c();
        yh5 storageRef = storage.e().a(storageFilePath);
        List<c56> tasks = storageRef.c();
        if (tasks.size() > 0) {
            boolean finished = tasks.get(0).i(new int[]{256, 32}, true);

            Log.d(TAG, "Uploading task for " + storageFilePath + " canceled " + finished);
        }

    }

    /**
     * A null name and an already-missing file are both reported as success, so callers can delete
     * twice without an error.
     */
    public void deleteFile(String storageFileName, OnResultListener onResultListener) {
        if (storageFileName == null) {
            Log.d(TAG, "filePath is null CORNER CASE !@$^)@$HNJYR");
            onResultListener.onSuccess("Filepath is null");
            return;
        }

        s22 storage = s22.c();
        storage.e()
                .a(storageFileName)
                .b()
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
                        StorageException storageException = (StorageException) e;
                        int code = storageException.a;
                        // This is the code the handler treats as "already deleted".
                        if (code == -13010) {
                            onResultListener.onSuccess("Already deleted");
                            return;
                        }
                        Log.d(TAG, "Fail delete file " + storageFileName + " " + e.getMessage());
                        onResultListener.onFailure(e);
                    }
                });
    }

    public void uploadFile(String storageFileName, File file, String mimeType, UploadListener listener) {
        if (storage == null) storage = s22.c();
        yh5 storageRef = storage.e().a(storageFileName);
        mb0 metadataBuilder = new mb0(5);
        ((vh5) metadataBuilder.c).a = mb0.w(mimeType);
        vh5 metadata = metadataBuilder.d();

        Uri uri = Uri.fromFile(file);
        b7a.b(uri != null, "uri cannot be null");
        c56 uploadTask = new c56(storageRef, metadata, uri);

        // Queue the task and start it
        if (uploadTask.h(2)) uploadTask.m();

        o54<b56> onProgress = new o54<b56>() {
            @Override
            public void onProgress(b56 taskSnapshot) {
                // Same percentage as for downloads, with c.n as the divisor.
                double progress = (100.0 * taskSnapshot.b)/taskSnapshot.c.n;
                listener.onProgress(progress);
            }
        };
        uploadTask.f.b(null, null, onProgress);

        OnFailureListener onFailure = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                e.printStackTrace();
                Log.e(TAG, "Uploading file exception " + storageFileName);
            }
        };
        uploadTask.c.b(null, null, onFailure);

        OnSuccessListener<b56> onSuccess = new OnSuccessListener<b56>() {
            @Override
            public void onSuccess(b56 taskSnapshot) {
                String message = "File upload success " + storageFileName;
                Log.d(TAG, message);
                listener.onSuccess();
            }
        };
        uploadTask.b.b(null, null, onSuccess);
    }

    /**
     * Limits are held in bytes. The messages show them in MB by integer division, e.g. 52,428,800
     * / 1024 / 1024 = 50.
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

            String message = "The file size is within the allowed limits.";

            // isSizeOkay never produces "online ok, offline too large", because every online limit
            // is below the offline one. That case would keep the default message.
            if (!isOnlineSizeOkay && !isOfflineSizeOkay) {
                message = String.format(MESSAGE_TOO_LARGE, maxSizeForUpload / 1024 / 1024, maxSizeForOfflineStorage / 1024 / 1024);
            } else if (!isOnlineSizeOkay) {
                message = String.format(MESSAGE_ONLY_LOCAL_STORAGE, maxSizeForUpload / 1024 / 1024);
            }

            this.message = message;
        }

        /**
         * Formats a string resource with maxSizeForUpload and maxSizeForOfflineStorage exactly as
         * passed.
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
     * When isSubscriptionPremium is true the online limit is 50 MB, otherwise 200 MB. Both share
     * the 2000 MB offline limit, and all bounds are inclusive. Example: a 60 MB file (62,914,560
     * bytes) is offline-only in the first case and passes both checks in the second. A size of 1,
     * the default from handleFileUri, always passes.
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

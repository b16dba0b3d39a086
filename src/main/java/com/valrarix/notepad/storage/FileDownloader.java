/*
 * Fetches note attachments from Firebase Storage or Google Drive into the app's per-note file
 * directory, and lists the files under a storage folder. A Firebase download first goes to a cache
 * file named after the attachment id and is copied into the note directory on success. Each
 * download is tracked in a static map keyed by that id, so callers can ask about it or cancel it,
 * and the completion, success, cancel and failure listeners each remove the entry.
 * downloadImageForList picks the source by subscription status, while displayImageInList only uses
 * files already on disk. All state here is static and shared by every caller.
 */
package com.valrarix.notepad.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.utils.EditorHelper;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

public class FileDownloader {

    /**
     * One storage client shared by all methods. While listAllFiles has its retry limits lowered,
     * the change applies to every use of this client.
     */
    private static final FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Holds running downloads keyed by fileId. Entries are added as the last step of downloadFile
     * and removed by that download's end-state listeners.
     */
    private static final Map<String, StorageTask<?>> tasks = new HashMap<>();

    /**
     * The argument must be the fileId that downloadFile used as the key. A storage path only
     * matches if the caller passed it as that id.
     */
    public static boolean isFileInProgress(String storageFilePath) {
        return tasks.containsKey(storageFilePath);
    }

    /**
     * Returns the live map rather than a copy, so callers see entries change as downloads finish
     * and can alter them.
     */
    public static Map getTasks() {
        return tasks;
    }

    /**
     * Only requests cancellation. The cancel listener registered in downloadFile then removes the
     * entry and tells the caller. Ids that are not tracked are ignored.
     */
    public static void cancelTask(String fileId) {
        if (tasks.containsKey(fileId)) tasks.get(fileId).cancel();
    }

    /**
     * Catches any exception from the Drive download, so the plain thread started in
     * downloadImageForList does not end with an uncaught error.
     */
    private static void downloadDriveFile(Attachment attachmentForDownload, DriveFileHandler.OnDownloadCompleteListener onDownloadCompleteListener) {
        try {
            FileDownloader.downloadDriveFileForList(attachmentForDownload, onDownloadCompleteListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the direct children of noteId/file/ and reports each one as a MyFile holding its last
     * path segment and its full storage path. Subfolders are not descended into.
     */
    public static void listAllFiles(String noteId, String file, ListFilesListener listener) {
        StorageReference mListRef = storage.getReference().child(noteId + "/" + file + "/");

        // Saves the client's current retry limits, then lowers both to 30 ms so the listing gives
        // up quickly instead of retrying for long. The limits are restored right after the task is
        // created.
        long previousOperationRetry = storage.getMaxOperationRetryTimeMillis();
        long previousDownloadRetry = storage.getMaxDownloadRetryTimeMillis();
        storage.setMaxOperationRetryTimeMillis(30L);
        storage.setMaxDownloadRetryTimeMillis(30L);

        Task<ListResult> listTask = mListRef.listAll();
        // The short limits apply only to the list task created above.
        storage.setMaxOperationRetryTimeMillis(previousOperationRetry);
        storage.setMaxDownloadRetryTimeMillis(previousDownloadRetry);

        listTask.addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult result) {
                for (Object prefixItem : result.getPrefixes()) {
                    StorageReference prefix = (StorageReference) prefixItem;
                    // All the prefixes under listRef.
                    // You may call listAll() recursively on them.
                }

                ArrayList<MyFile> myFileList = new ArrayList<>();
                for (Object fileItem : result.getItems()) {
                    StorageReference item = (StorageReference) fileItem;
                    String full = item.getPath();
                    // The name is the text after the last slash: n1/images/photo.jpg gives
                    // photo.jpg, and a path with no slash is used whole.
                    int startIndex = full.lastIndexOf('/');
                    String name = (startIndex != -1) ? full.substring(startIndex + 1) : full;
                    String path = item.getPath();

                    MyFile myFile = new MyFile(name, path);
                    myFileList.add(myFile);
                }
                // Called once with the whole list, which is empty when the folder holds no files.
                listener.onSuccess(myFileList);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("FileDownloader", "Failed to get listAll");
                e.printStackTrace();
                listener.onFailure(e);
            }
        });
    }

    /**
     * Checks for a cached thumbnail at dir + noteId/id.thumbnail first, then for the full file at
     * dir + noteId/id, from which a thumbnail is generated and drawn. Returns false and leaves the
     * view untouched when neither exists. CopyFile.getDirectory's result must end with a
     * separator, because noteId is appended to it directly.
     */
    public static boolean displayImageInList(Attachment attachmentForDownload, ImageView imageView) {
        File fileThumbnail = new File(CopyFile.getDirectory(NotepadApplication.getAppContext())
                + attachmentForDownload.getNoteId()
                + File.separator
                + attachmentForDownload.getId()
                + ".thumbnail");
        if (fileThumbnail.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(fileThumbnail.getAbsolutePath());

            imageView.setImageBitmap(myBitmap);
            imageView.setAlpha(1f);
            return true;
        }

        File file = new File(CopyFile.getDirectory(NotepadApplication.getAppContext())
                + attachmentForDownload.getNoteId()
                + File.separator
                + attachmentForDownload.getId());
        if (file.exists()) {
            EditorHelper.generateAndDrawThumbnail(NotepadApplication.getAppContext(), file, imageView);
            imageView.setAlpha(1f);
            return true;
        }
        return false;
    }

    private static void downloadDriveFileForList(Attachment attachmentForDownload, DriveFileHandler.OnDownloadCompleteListener onDownloadCompleteListener) {
        // With no Drive service available this returns without calling the completion listener, so
        // the caller gets no callback at all.
        GoogleDriveService driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
        if (driveService == null) {
            return;
        }
        DriveFileHandler.downloadFile(attachmentForDownload.getNoteId(), attachmentForDownload.getId(), driveService.mDriveService, attachmentForDownload.getDriveId(), new DriveFileHandler.OnDownloadProgressListener() {
            @Override
            public void onProgress(String id, double progress) {

            }
        }, onDownloadCompleteListener, new DriveFileHandler.OnDownloadFailureListener() {
            @Override
            public void onDownloadFailure(String id, Exception e) {
            }
        });
    }

    /**
     * Downloads storageFileName to a cache file named fileId, then copies it to dir +
     * noteId/fileId. The listener gets progress updates, onComplete, and onSuccess, onFailure or
     * onCanceled. A failed local copy is also reported through onFailure.
     */
    public static void downloadFile(Context context, String storageFileName, String fileName, String fileId, String noteId, DownloadListener listener) throws IOException {

        StorageReference itemRef = storage.getReference().child(storageFileName);

        String[] fileNameType = { "", "" };
        if (fileName.contains(".")) {
            fileNameType = fileName.split("\\.");
        } else {
            fileNameType[0] = fileName;
            fileNameType[1] = ".tmp";
        }

        if (fileNameType[0].length() < 3) fileNameType[0] = fileNameType[0] + "_cloud";
        // Temporary target in the app cache. The success handler deletes it after copying, whether
        // or not the copy worked.
        File localFile = new File(context.getCacheDir(), fileId);
        Uri localUri = Uri.fromFile(localFile);
        // Queues the task and starts it
        FileDownloadTask downloadTask = itemRef.getFile(localUri);

        // Register observers to listen for when the download is done or if it fails
        OnCompleteListener<FileDownloadTask.TaskSnapshot> onComplete = task -> handleDownloadComplete(fileId, listener, task);
        // A complete listener fires for success, failure and cancel alike, so the caller's
        // onComplete is reached and the entry is cleared in every end state.
        downloadTask.addOnCompleteListener(onComplete);

        OnProgressListener<FileDownloadTask.TaskSnapshot> onProgress = taskSnapshot -> {
            // Percentage of bytes transferred: 512 of 2048 gives 25.0.
            double progress = (100.0 * taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
            listener.onProgress(progress);
        };
        downloadTask.addOnProgressListener(onProgress);

        OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccess = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                try {
                    // Copies rather than moves. The finally block drops the map entry and deletes
                    // the cache file whatever the copy did.
                    CopyFile.copyFile(localFile, new File(CopyFile.getDirectory(context) + noteId + File.separator + fileId));
                    listener.onSuccess();
                } catch (IOException e) {
                    listener.onFailure(e);
                    e.printStackTrace();
                } finally {
                    tasks.remove(fileId);
                    localFile.delete();
                }
            }
        };
        downloadTask.addOnSuccessListener(onSuccess);

        OnCanceledListener onCanceled = new OnCanceledListener() {
            @Override
            public void onCanceled() {
                tasks.remove(fileId);
                listener.onCanceled();
            }
        };
        downloadTask.addOnCanceledListener(onCanceled);

        OnFailureListener onFailure = e -> handleDownloadFailure(fileId, listener, e);
        downloadTask.addOnFailureListener(onFailure);

        // Added last, so isFileInProgress and cancelTask only see the download once this call has
        // attached all listeners.
        tasks.put(fileId, downloadTask);
    }

    /**
     * Subscribers download from Firebase Storage, and the listener is called only on success, with
     * the attachment's offline file path. Everyone else downloads from Drive on a new background
     * thread.
     */
    public static void downloadImageForList(Attachment attachmentForDownload, DriveFileHandler.OnDownloadCompleteListener onDownloadCompleteListener) {
        boolean premium = UserManager.getInstance(NotepadApplication.getAppContext()).user.isSubscriptionPremium();

        if (premium) {
            try {
                FileDownloader.downloadFile(NotepadApplication.getAppContext(), attachmentForDownload.getStorageFilePath(), attachmentForDownload.getFileName(), attachmentForDownload.getId(), attachmentForDownload.getNoteId(), new DownloadListener() {
                    @Override
                    public void onProgress(double progress) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess() {
                        onDownloadCompleteListener.onDownloadComplete(attachmentForDownload.getId(),
                                new File(attachmentForDownload.getOfflineFilePath()));
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }

                    @Override
                    public void onCanceled() {
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            new Thread(() -> downloadDriveFile(attachmentForDownload, onDownloadCompleteListener)).start();
        }
    }


    /**
     * Shared by every end state of the task. After it runs, isFileInProgress returns false for
     * this id.
     */
    private static void handleDownloadComplete(String fileId, DownloadListener listener, Task task) {
        tasks.remove(fileId);
        listener.onComplete();
    }


    /**
     * Clears the tracking entry and logs the trace before passing the exception to the caller.
     */
    private static void handleDownloadFailure(String fileId, DownloadListener listener, Exception e) {
        tasks.remove(fileId);
        e.printStackTrace();
        listener.onFailure(e);
    }

}

/*
 * Moves files between Google Drive and this device. downloadFile streams a Drive file into a
 * ".part" file next to the target and reports percent progress, then renames it into place, so a
 * half-written file never carries the final name. Any failure deletes the part file and goes to
 * the failure listener. A shared cancelled set lets another thread stop a running download by file
 * id. The instance methods read a whole Drive file as UTF-8 text and delete a Drive file.
 */
package com.valrarix.notepad.driveSync;

import com.google.api.services.drive.Drive;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.driveSync.events.EventAttachmentDownloadProgress;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadFailure;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadSuccess;
import com.valrarix.notepad.fileManager.CopyFile;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Drive file transfers: attachments into CopyFile.getDirectory + noteId + separator + fileId (the
 * place FileDownloader looks), JSON files into a string, attachment deletion.
 */
public class DriveFileHandler {

    public interface OnDownloadProgressListener {
        void onProgress(String id, double progress);
    }

    public interface OnDownloadCompleteListener {
        void onDownloadComplete(String fileId, File file);
    }

    public interface OnDownloadFailureListener {
        void onDownloadFailure(String id, Exception e);
    }

    /**
     * Synchronized because cancelDownload and the download loop run on different threads. An id
     * leaves the set when the loop sees it or when a new download of that id starts.
     */
    private static final Set<String> cancelled = Collections.synchronizedSet(new HashSet<>());

    public static void cancelDownload(String fileId) {
        // This takes effect only inside the read loop of a download already running; a cancel made
        // before downloadFile starts is cleared by that call's first step.
        cancelled.add(fileId);
    }

    /**
     * Blocking download that reports on the bus (progress, success, failure), for the editor.
     */
    public static void downloadFile(String noteId, String fileId, Drive driveService, String driveId) {
        // The listeners run on the thread that calls this method, so each event is posted from
        // that thread.
        downloadFile(noteId, fileId, driveService, driveId,
                (id, progress) -> EventBus.getDefault().post(new EventAttachmentDownloadProgress(id, progress)),
                (id, file) -> EventBus.getDefault().post(new EventAttachmentDriveDownloadSuccess(id, file)),
                (id, e) -> EventBus.getDefault().post(new EventAttachmentDriveDownloadFailure(id, e)));
    }

    /**
     * Blocking download; any listener may be null.
     */
    public static void downloadFile(String noteId, String fileId, Drive driveService, String driveId,
                                    OnDownloadProgressListener progressListener,
                                    OnDownloadCompleteListener completeListener,
                                    OnDownloadFailureListener failureListener) {
        // Clears an earlier cancel for this id so it cannot abort the new download.
        cancelled.remove(fileId);
        File folder = new File(CopyFile.getDirectory(NotepadApplication.getAppContext()) + noteId);
        File target = new File(folder, fileId);
        File part = new File(folder, fileId + ".part");
        try {
            // Thrown inside the try, so a missing service or Drive id reaches the failure listener
            // rather than the caller.
            if (driveService == null || driveId == null) {
                throw new IOException("No Drive file for attachment " + fileId);
            }
            folder.mkdirs();
            // A separate metadata request that fetches only the size. A null or zero size turns
            // off progress reports but not the download.
            Long size = driveService.files().get(driveId).setFields("size").execute().getSize();
            try (InputStream in = driveService.files().get(driveId).executeMediaAsInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each chunk is written. remove both tests and clears the flag,
                    // and the exception goes to the catch below, which deletes the part file.
                    if (cancelled.remove(fileId)) {
                        throw new IOException("Download cancelled: " + fileId);
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (progressListener != null && size != null && size > 0) {
                        // For example, with size 200000 and a first chunk of 65536 bytes the
                        // report is 32.768; the last chunk gives 100.
                        progressListener.onProgress(fileId, done * 100.0 / size);
                    }
                }
            }
            // renameTo signals failure only by returning false, so that is turned into an
            // exception to reach the cleanup and the failure listener.
            if (!part.renameTo(target)) {
                throw new IOException("Cannot move download into " + target);
            }
            if (completeListener != null) {
                completeListener.onDownloadComplete(fileId, target);
            }
        } catch (Exception e) {
            part.delete();
            if (failureListener != null) {
                failureListener.onDownloadFailure(fileId, e);
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; I/O errors go to the caller.
     */
    public String downloadJsonFile(Drive driveService, String fileId) throws IOException {
        try (InputStream in = driveService.files().get(fileId).executeMediaAsInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void deleteAttachmentFile(Drive driveService, String driveId) throws IOException {
        // Uses the Drive API delete call, which removes the file outright rather than moving it to
        // trash; errors go to the caller.
        driveService.files().delete(driveId).execute();
    }
}

/*
 * Writes a plain, unencrypted ZIP backup to a content URI. It contains a notes.json array streamed
 * row by row from a caller-supplied cursor, a folders.json map from FolderManager, whatever
 * ScannerBackup adds, and finally an attachments.zip entry that itself holds a nested ZIP of
 * attachment files. Everything passes through the one ZipOutputStream opened in backupToZipFile.
 * The notes and folder helpers only write into an entry the caller has already opened, while
 * writeAttachmentsToZip opens its own entry and must run last.
 */
package com.valrarix.notepad.core.noteManager.backup;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.utils.Tools;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackupToFileManager {

    /**
     * Serializer shared by the note writer; the folder writer builds its own instance instead.
     */
    private final Gson gson = new Gson();

    /**
     * Entries in the nested ZIP are named by attachment ID and keep the file name as the entry
     * comment. Attachments whose offline file is missing or is not a regular file are left out
     * without error.
     */
    private void writeAttachmentsToZip(ZipOutputStream zipStream) throws IOException, InterruptedException {
        Map<String, Attachment> attachments = NotesStorage.getInstance(NotepadApplication.getAppContext()).getAllAttachments();

        // Open attachments.zip in the output stream
        zipStream.putNextEntry(new ZipEntry("attachments.zip"));

        // Closing this nested stream finishes the inner archive and also closes zipStream and the
        // file beneath it. Nothing can be written to the outer ZIP after this method returns,
        // which is why backupToZipFile calls it last.
        try (ZipOutputStream attachmentsZipStream = new ZipOutputStream(zipStream)) {
            for (Attachment attachment : attachments.values()) {
                // isInterrupted leaves the interrupt flag set, so a cancelled backup stops between
                // attachments with InterruptedException.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                String filePath = attachment.getOfflineFilePath();
                File file = new File(filePath);

                if (file.exists() && file.isFile()) {
                    // Add attachment
                    ZipEntry attachmentZipEntry = new ZipEntry(attachment.getId());
                    attachmentZipEntry.setComment(attachment.getFileName());
                    attachmentsZipStream.putNextEntry(attachmentZipEntry);

                    // Copy file contents into the zip stream
                    try (FileInputStream fis = new FileInputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fis.read(buffer)) >= 0) {
                            attachmentsZipStream.write(buffer, 0, len);
                        }
                    }
                    attachmentsZipStream.closeEntry();
                }
            }
        }
    }

    /**
     * Writes the whole folder map as one JSON object, built in memory, into the entry the caller
     * opened.
     */
    private void writeFoldersToJson(ZipOutputStream zipStream) throws IOException {
        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        zipStream.write(new Gson().toJson(folderManager.getFolderMap()).getBytes());
    }

    /**
     * Streams the cursor as a JSON array without collecting notes in a list. A comma goes before
     * every element but the first, so three rows give [n1,n2,n3] and an empty cursor gives []. The
     * cursor is closed here in every case, including failure or interruption, so callers must not
     * reuse it.
     */
    private void writeNotesToJson(ZipOutputStream zipStream, Cursor cursor) throws IOException, InterruptedException {
        try {
            // Open the [ tag of the JSON array
            zipStream.write("[".getBytes());

            boolean firstElement = true;

            while (cursor.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                if (!firstElement) {
                    zipStream.write(",".getBytes());
                }

                // Serialize the Note object directly to JSON
                String json = gson.toJson(NotesStorage.extractNoteFromCursor(cursor));
                // Write JSON to zip stream
                zipStream.write(json.getBytes());

                firstElement = false;
            }
            // Close the ] tag of the JSON array
            zipStream.write("]".getBytes());
        } finally {
            cursor.close();
        }
    }

    /**
     * Entries are written in a fixed order: notes.json, folders.json, the scanner data, then
     * attachments.zip. The attachments entry must stay last because closing its nested stream
     * closes zipStream.
     */
    public void backupToZipFile(Uri uri, Cursor cursor) throws InterruptedException, IOException {
        // Use try-with-resources to ensure resources are closed properly
        try (ParcelFileDescriptor pfd = NotepadApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
             ZipOutputStream zipStream = new ZipOutputStream(fileOutputStream)) {
            // Open notes.json in the output stream
            zipStream.putNextEntry(new ZipEntry("notes.json"));
            writeNotesToJson(zipStream, cursor);
            zipStream.closeEntry();  // Close notes.json entry in the ZIP

            // Write folders.json directly into the ZIP stream
            zipStream.putNextEntry(new ZipEntry("folders.json"));
            writeFoldersToJson(zipStream);
            zipStream.closeEntry();

            // Write scanner backup
            ScannerBackup.write(NotepadApplication.getAppContext(), zipStream);

            // Write attachments
            writeAttachmentsToZip(zipStream);
        }
    }
}

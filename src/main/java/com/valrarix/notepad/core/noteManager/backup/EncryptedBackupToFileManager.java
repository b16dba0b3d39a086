/*
 * Produces the same archive layout as the plain backup (notes.json, folders.json, scanner data,
 * nested attachments.zip), but passes the ZIP bytes through a cipher keyed from a password. The
 * output begins with encryption parameters written in the clear by EncryptionUtils, followed by
 * the encrypted ZIP; EncryptedRestoreFromFileManager reads them back in that order. The key is
 * derived from the password and the salt, and the cipher is set up with the IV, both taken from
 * those same parameters. Any failure reaches the caller as one IOException.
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

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

public class EncryptedBackupToFileManager {
    private static final String TAG = "EncryptedBackupToFileManager";
    /**
     * Serializer shared by the note and folder writers.
     */
    private final Gson gson = new Gson();
    private static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final byte[] IV = new byte[16];

    /**
     * Copies every attachment whose offline file exists into a nested ZIP, naming entries by
     * attachment ID and keeping the file name as the entry comment. Closing the nested stream also
     * closes zipStream, the CipherOutputStream and the file stream, which completes encryption.
     * For that reason this must remain the final write.
     */
    private void writeAttachmentsToZip(ZipOutputStream zipStream) throws IOException, InterruptedException {
        Map<String, Attachment> attachments = NotesStorage.getInstance(NotepadApplication.getAppContext()).getAllAttachments();

        // Open attachments.zip in the output stream
        zipStream.putNextEntry(new ZipEntry("attachments.zip"));

        try (ZipOutputStream attachmentsZipStream = new ZipOutputStream(zipStream)) {
            for (Attachment attachment : attachments.values()) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                String filePath = attachment.getOfflineFilePath();
                File file = new File(filePath);

                if (file.exists() && file.isFile()) {
                    ZipEntry attachmentZipEntry = new ZipEntry(attachment.getId());
                    attachmentZipEntry.setComment(attachment.getFileName());
                    attachmentsZipStream.putNextEntry(attachmentZipEntry);

                    try (FileInputStream fis = new FileInputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies in 1 KB chunks until read reports end of file with -1.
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
     * Writes the folder map as one JSON object into the entry that the caller has already opened.
     */
    private void writeFoldersToJson(ZipOutputStream zipStream) throws IOException {
        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        zipStream.write(gson.toJson(folderManager.getFolderMap()).getBytes());
    }

    /**
     * Emits notes as a JSON array one cursor row at a time, writing a comma before each element
     * after the first. Two rows give [a,b], and no rows give []. The cursor is closed in every
     * case, including interruption.
     */
    private void writeNotesToJson(ZipOutputStream zipStream, Cursor cursor) throws IOException, InterruptedException {
        try {
            zipStream.write("[".getBytes());

            boolean firstElement = true;

            while (cursor.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                if (!firstElement) {
                    zipStream.write(",".getBytes());
                }

                String json = gson.toJson(NotesStorage.extractNoteFromCursor(cursor));
                zipStream.write(json.getBytes());

                firstElement = false;
            }

            zipStream.write("]".getBytes());
        } finally {
            cursor.close();
        }
    }

    /**
     * The parameters go to fileOutputStream before the cipher stream wraps it, so they stay
     * unencrypted. This lets the reader recover salt and IV before it derives the key.
     */
    public void backupToEncryptedZipFile(Uri uri, Cursor cursor, String password) throws InterruptedException, IOException {
        try (ParcelFileDescriptor pfd = NotepadApplication.getAppContext().getContentResolver()
                .openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {

            // 1. Generate encryption parameters
            EncryptionUtils.EncryptionParameters params = EncryptionUtils.generateParameters();

            // 2. Write parameters to the file
            EncryptionUtils.writeEncryptionParameters(fileOutputStream, params);

            // 3. Initialize encryption
            SecretKey secretKey = EncryptionUtils.generateSecretKey(password, params.salt);
            Cipher cipher = EncryptionUtils.initEncryptionCipher(secretKey, params.iv);

            // 4. Create encrypted output stream
            try (CipherOutputStream cipherOutputStream = new CipherOutputStream(fileOutputStream, cipher);
                 ZipOutputStream zipStream = new ZipOutputStream(cipherOutputStream)) {

                // 5. Write notes
                zipStream.putNextEntry(new ZipEntry("notes.json"));
                // The order is notes, then folders, then scanner data, then attachments, the same
                // as the plain backup. The restore handles entries by name rather than by
                // position.
                writeNotesToJson(zipStream, cursor);
                zipStream.closeEntry();

                // 6. Write folders
                zipStream.putNextEntry(new ZipEntry("folders.json"));
                writeFoldersToJson(zipStream);
                zipStream.closeEntry();

                // 7. Write scanner backup
                ScannerBackup.write(NotepadApplication.getAppContext(), zipStream);

                // 8. Write attachments
                writeAttachmentsToZip(zipStream);
            }
        } catch (Exception e) {
            // Every exception, including InterruptedException from a cancelled backup and security
            // errors from key setup, reaches the caller as an IOException with the original as its
            // cause. Callers checking for cancellation must therefore inspect getCause.
            throw new IOException("Error during backup", e);
        }
    }
}

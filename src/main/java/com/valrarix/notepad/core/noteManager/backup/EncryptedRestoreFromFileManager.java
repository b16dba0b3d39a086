/*
 * Restores a password-protected backup. unpackZipFile reads the clear-text encryption parameters
 * from the start of the URI's stream, derives the key, decrypts the rest as a ZIP and dispatches
 * each entry by name. ScannerBackup.Restore gets the first chance at every entry; after that,
 * notes.json is merged into notesStorage, folders.json adds folders not already present, and
 * attachments.zip is a nested ZIP whose files are saved under their notes. A missing first entry,
 * or certain decryption error messages, become InvalidDecryptionKeyException so callers can tell a
 * wrong password apart from other failures.
 */
package com.valrarix.notepad.core.noteManager.backup;

import android.net.Uri;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedRestoreFromFileManager {
    private static final String TAG = "EncryptedRestoreFromFileManager";
    private static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final byte[] IV = new byte[16]; // All zeros IV
    /**
     * Receives restored notes and is consulted to map attachment IDs to their notes.
     */
    private final NotesStorage notesStorage;

    /**
     * Signals that the password most likely did not match, as opposed to an unrelated I/O failure.
     */
    public static class InvalidDecryptionKeyException extends Exception {
        public InvalidDecryptionKeyException(String message) {
            super(message);
        }

        public InvalidDecryptionKeyException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public EncryptedRestoreFromFileManager(NotesStorage notesStorage) {
        this.notesStorage = notesStorage;
    }

    private SecretKey generateSecretKey(String password) throws GeneralSecurityException {
        // Constant salt for key derivation
        byte[] salt = "1469714684174".getBytes();

        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        SecretKey tmp = factory.generateSecret(spec);
        return new SecretKeySpec(tmp.getEncoded(), "AES");
    }

    private Cipher initCipher(String password) throws GeneralSecurityException {
        SecretKey secretKey = generateSecretKey(password);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * The initial sleep throws InterruptedException at once if the thread is already interrupted.
     * Each inner entry is either saved or skipped, and IO errors are logged before being rethrown.
     * Thread.interrupted clears the interrupt flag when it reports it.
     */
    private void processAttachmentsZip(ZipInputStream zipStream) throws IOException, InterruptedException {
        Thread.sleep(1000);
        // The nested stream is not closed, as that would close the outer zip stream
        ZipInputStream attachmentsZipStream = new ZipInputStream(zipStream);
        try {
            ZipEntry attachmentEntry;
            while ((attachmentEntry = attachmentsZipStream.getNextEntry()) != null) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                // Entry names are attachment IDs, as the backup managers write them.
                saveAttachment(attachmentsZipStream, attachmentEntry.getName());
                attachmentsZipStream.closeEntry();
            }
        } catch (IOException e) {
            Log.e("EncryptedRestore", "Error processing attachments", e);
            throw e;
        }
    }

    /**
     * Reads the whole entry and joins lines without separators, which does not change the meaning
     * of JSON. A folder whose ID already exists locally is left untouched and the backup copy is
     * dropped. A new folder gets the current time as its edit time before it is restored and
     * pushed.
     */
    private void processFoldersJson(ZipInputStream zipStream) throws IOException {
        StringBuilder jsonBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipStream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            jsonBuilder.append(line);
        }

        String json = jsonBuilder.toString();
        Map<String, Folder> folders = new Gson().fromJson(json, new TypeToken<Map<String, Folder>>(){}.getType());

        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        for (Folder folder : folders.values()) {
            if (folderManager.getFolder(folder.getId()) != null) {
                // folder with the id already exist
                continue;
            }

            // no folder with this id exists, let's insert it
            folder.setEditedTime(System.currentTimeMillis());
            folderManager.restoreFolderFromBackup(folder);
            folderManager.pushFolderToFirestoreAfterRestore(folder);
        }
    }

    /**
     * JsonReader streams the array, so notes are parsed one at a time instead of loading the whole
     * entry. Each note's last action time is reset to now before addOrUpdate. A single
     * UIDataUpdated event is posted after the full array rather than per note. The reader is not
     * closed, which keeps zipStream open for the next entry.
     */
    private void processNotesJson(ZipInputStream zipStream) throws IOException, InterruptedException {
        Log.d("EncryptedRestore", "processNotesJson: Started processing notes.json");
        JsonReader jsonReader = new JsonReader(new InputStreamReader(zipStream, StandardCharsets.UTF_8));
        Gson gson = new Gson();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            Note note = gson.fromJson(jsonReader, TypeToken.get(Note.class));
            note.setLastActionTime(System.currentTimeMillis());
            notesStorage.addOrUpdate(note);
        }
        jsonReader.endArray();

        EventBus.getDefault().post(new UIDataUpdated());
    }

    /**
     * The entry ID is looked up among the attachments notesStorage knows at this moment. An
     * unknown ID, or an attachment without a note, is skipped, and its bytes are discarded when
     * the caller closes the entry. In backups from these classes notes.json precedes
     * attachments.zip, so notes are restored before this lookup runs.
     */
    private void saveAttachment(ZipInputStream zipStream, String attachmentId) throws IOException {
        Attachment attachment = notesStorage.getAllAttachments().get(attachmentId);
        String noteId = attachment != null ? attachment.getNoteId() : null;

        if (noteId == null) {
            return;
        }

        // The destination path comes from CopyFile for this note and attachment. Missing parent
        // directories are created first, and any existing file at that path is overwritten.
        File destination = new File(CopyFile.getFilePath(NotepadApplication.getAppContext(), noteId, attachmentId));
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }

        try (FileOutputStream outputStream = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the current inner entry, not at the end of the whole
            // nested archive.
            while ((len = zipStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
            }
        }
    }

    /**
     * The parameters are read from the raw stream before CipherInputStream wraps it, because the
     * backup wrote them unencrypted ahead of the ciphertext. Reordering these steps would feed
     * header bytes into the cipher.
     */
    public void unpackZipFile(Uri uri, String password) throws Exception {
        ScannerBackup.Restore scannerRestore = new ScannerBackup.Restore(NotepadApplication.getAppContext());
        InputStream inputStream = null;
        CipherInputStream cipherInputStream = null;
        ZipInputStream zipStream = null;

        try {
            inputStream = NotepadApplication.getAppContext().getContentResolver()
                    .openInputStream(uri);

            // 1. Read encryption parameters from file
            EncryptionUtils.EncryptionParameters params =
                    EncryptionUtils.readEncryptionParameters(inputStream);

            // 2. Initialize decryption
            SecretKey secretKey = EncryptionUtils.generateSecretKey(password, params.salt);
            Cipher cipher = EncryptionUtils.initDecryptionCipher(secretKey, params.iv);

            // 3. Create decrypted stream
            cipherInputStream = new CipherInputStream(inputStream, cipher);
            zipStream = new ZipInputStream(cipherInputStream);

            // 4. Process entries
            ZipEntry entry = zipStream.getNextEntry();
            // With a wrong key the decrypted bytes usually do not begin with a valid ZIP header,
            // so ZipInputStream finds no entry. An empty archive is reported the same way.
            if (entry == null) {
                throw new InvalidDecryptionKeyException("No entries found - likely wrong password");
            }

            do {
                String entryName = entry.getName();
                try {
                    // When onEntry returns true the scanner restore has taken the entry, and the
                    // name switch is skipped.
                    if (!scannerRestore.onEntry(entryName, zipStream)) {
                        switch (entryName) {
                            case "notes.json":
                                processNotesJson(zipStream);
                                break;
                            case "folders.json":
                                processFoldersJson(zipStream);
                                break;
                            case "attachments.zip":
                                processAttachmentsZip(zipStream);
                                break;
                            default:
                                Log.w(TAG, "Unknown entry found: " + entryName);
                        }
                    }
                } catch (IOException e) {
                    // Decryption failures surface as IOExceptions from the cipher or ZIP layers.
                    // Messages mentioning bad padding, non-encrypted input or corruption are
                    // mapped to InvalidDecryptionKeyException, and any other IOException is
                    // rethrown unchanged.
                    if (e.getMessage() != null &&
                            (e.getMessage().contains("Bad padding") ||
                                    e.getMessage().contains("Input not an encrypted") ||
                                    e.getMessage().contains("corrupt"))) {
                        throw new InvalidDecryptionKeyException("Decryption failed - invalid password", e);
                    }
                    throw e;
                }

                entry = zipStream.getNextEntry();
            } while (entry != null);

            // finish is reached only when every entry was processed without an exception.
            scannerRestore.finish();

        } catch (Exception e) {
            Log.e(TAG, "Error during restore", e);
            throw e;
        } finally {
            // abort runs on every exit, including after a successful finish. The streams are then
            // closed from the outermost wrapper inward, and close errors are ignored so they
            // cannot replace the original exception.
            scannerRestore.abort();
            try {
                if (zipStream != null) zipStream.close();
            } catch (IOException ignored) {}
            try {
                if (cipherInputStream != null) cipherInputStream.close();
            } catch (IOException ignored) {}
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {}
        }
    }
}

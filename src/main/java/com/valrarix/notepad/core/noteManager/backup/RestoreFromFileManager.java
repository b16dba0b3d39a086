/*
 * Restores notes, folders and attachment files from a backup zip opened through the content
 * resolver. unpackZipFile walks the top-level entries once. It offers each entry to a
 * ScannerBackup.Restore first and dispatches the rest by name to the JSON and nested-zip handlers,
 * all of which read straight from the shared ZipInputStream. Notes go to the injected NotesStorage
 * and folders go through FolderManager, with their ids recorded in RestoredIds. Attachments are
 * placed using attachment records already in NotesStorage, so the order of entries in the archive
 * decides which attachments find their note.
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
import com.valrarix.notepad.driveSync.RestoredIds;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

public class RestoreFromFileManager {

    private final NotesStorage notesStorage;

    public RestoreFromFileManager(NotesStorage notesStorage) {
        this.notesStorage = notesStorage;
    }

    /**
     * Распаковываем zip-файл резервной копии и восстанавливаем из него заметки, папки и вложения
     */
    public void unpackZipFile(Uri uri) throws InterruptedException, IOException {
        // Entries claimed by onEntry skip the name switch. finish runs only after a full pass,
        // while abort runs in every case, including after finish.
        ScannerBackup.Restore restore = new ScannerBackup.Restore(NotepadApplication.getAppContext());
        try (InputStream is = NotepadApplication.getAppContext().getContentResolver().openInputStream(uri);
             ZipInputStream zis = new ZipInputStream(is)) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (restore.onEntry(ze.getName(), zis)) continue;
                // Names other than the three below are ignored, and a repeated name is processed
                // again.
                switch (ze.getName()) {
                    case "notes.json":
                        processNotesJson(zis);
                        break;
                    case "folders.json":
                        processFoldersJson(zis);
                        break;
                    case "attachments.zip":
                        processAttachmentsZip(zis);
                        break;
                }
            }
            restore.finish();
        } finally {
            restore.abort();
            Log.d("RestoreFromFileManager", "unpackZipFile: finally");
        }
    }

    /**
     * Читает заметки из JSON-массива прямо из потока zip-записи
     */
    private void processNotesJson(ZipInputStream zis) throws IOException, InterruptedException {
        // The reader is never closed, because closing it would also close zis and end reading of
        // the remaining entries.
        JsonReader jsonReader = new JsonReader(new InputStreamReader(zis, StandardCharsets.UTF_8));
        Gson gson = new Gson();

        List<String> restoredNoteIds = new ArrayList<>();
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                // Interruption is checked once per note, so a cancelled restore stops between
                // notes and keeps the notes already stored.
                if (Thread.interrupted()) throw new InterruptedException();
                Note note = gson.fromJson(jsonReader, Note.class);
                note.setLastActionTime(System.currentTimeMillis());

                notesStorage.addOrUpdate(note);
                restoredNoteIds.add(note.getId());
            }
            jsonReader.endArray();
        } finally {
            // This runs even when parsing fails or is interrupted, so ids of notes already written
            // are still recorded. The UI event below is posted only on success.
            RestoredIds.add(NotepadApplication.getAppContext(), restoredNoteIds, "note");
        }

        EventBus.getDefault().post(new UIDataUpdated());
    }

    private void processFoldersJson(ZipInputStream zis) throws IOException, InterruptedException {
        Log.d("RestoreFromFileManager", "processFoldersJson: ");
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(zis, StandardCharsets.UTF_8));
        String line;
        // readLine drops line breaks, so the lines are joined without separators. The JSON stays
        // parseable because raw newlines can only sit between tokens.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        String jsonString = sb.toString();
        Gson gsonHelper = new Gson();
        Type typeToken = new TypeToken<Map<String, Folder>>() {}.getType();
        Map<String, Folder> restoredFolders = gsonHelper.fromJson(jsonString, typeToken);

        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        List<String> restoredFolderIds = new ArrayList<>();
        for (Folder restoredFolder : restoredFolders.values()) {
            // Folders whose id already exists locally are left untouched, so the local copy wins
            // over the backup copy.
            if (folderManager.getFolder(restoredFolder.getId()) != null) continue;

            restoredFolder.setEditedTime(System.currentTimeMillis());
            folderManager.restoreFolderFromBackup(restoredFolder);
            folderManager.pushFolderToFirestoreAfterRestore(restoredFolder);
            restoredFolderIds.add(restoredFolder.getId());

        }
        RestoredIds.add(NotepadApplication.getAppContext(), restoredFolderIds, "folder");
        // sleep clears the interrupt flag when it throws, and a new InterruptedException is thrown
        // so the caller still sees the cancellation.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new InterruptedException();
        }
    }

    private void processAttachmentsZip(ZipInputStream zis) throws IOException, InterruptedException {
        Thread.sleep(1000);
        // The attachments.zip entry is itself a zip, read through a second stream layered on zis.
        // It is left unclosed for the same reason as the JSON reader.
        ZipInputStream attachmentZis = new ZipInputStream(zis);
        ZipEntry nestedEntry;
        try {
            while ((nestedEntry = attachmentZis.getNextEntry()) != null) {
                if (Thread.interrupted()) throw new InterruptedException();
                saveAttachment(attachmentZis, nestedEntry.getName());
                attachmentZis.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Сохраняет вложение по пути файла его заметки
     */
    private void saveAttachment(ZipInputStream ais, String filename) throws IOException {
        // Only bare file names pass: "photo.jpg" is accepted, while "dir/photo.jpg" or ".." return
        // without writing anything.
        if (!isSingleFileName(filename)) return;
        Attachment attachment = notesStorage.getAllAttachments().get(filename);
        String noteId = attachment != null ? attachment.getNoteId() : null;
        // An attachment that NotesStorage does not know, or one without a note id, is skipped,
        // because the destination path is built from the note id.
        if (noteId == null) return;

        File attachmentFile = new File(CopyFile.getFilePath(NotepadApplication.getAppContext(),
            noteId, filename));
        if (!attachmentFile.getParentFile().exists())
            attachmentFile.getParentFile().mkdirs();

        // Any existing file at that path is replaced. read returns -1 at the end of the current
        // nested entry, not at the end of the whole archive.
        try (FileOutputStream fos = new FileOutputStream(attachmentFile)) {
            int len;
            byte[] buffer = new byte[1024];
            while ((len = ais.read(buffer)) >= 0) {
                fos.write(buffer, 0, len);
            }
        }
    }

    /**
     * A name counts as single when File.getName returns it unchanged. For "a/b.png" it returns
     * "b.png", so the check fails.
     */
    private static boolean isSingleFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
            && new File(name).getName().equals(name);
    }

}

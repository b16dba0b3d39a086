/*
 * Gathers static helpers for syncing notes. merge resolves a current note against a pushed one,
 * and mergeAttachments reconciles their attachment maps. handleAttachmentUpdates turns a pushed
 * note into upload, storage-delete and local-delete work through AttachmentHandler. The rest keep
 * the last timestamp and the initialization status in preferences. No state is held beyond those
 * preference keys; callers pass the context, uploader and handler on each call.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;
import android.util.Log;

import com.valrarix.notepad.AttachmentHandler;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.OnFirebaseStorageDeleteResult;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.listener.AttachmentHandlerResultListener;
import com.valrarix.notepad.storage.DeleteStorageFileTask;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.utils.Prefs;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.Sets;

public class NoteManagerTools {
    private static final String KEY_LAST_TIMESTAMP = "KEY_LAST_TIMESTAMP";
    private static final String IS_INITIALIZATION_IN_PROGRESS = "IS_INITIALIZATION_IN_PROGRESS";

    /**
     * Picks the note with the later last action time, or current on a tie, and returns that same
     * object after overwriting its attachments, removed attachments and version. Example: current
     * at time 200 with version 3 and push at 150 with version 5 return current, now with version
     * 5.
     */
    public static Note merge(Context context, FileUploader fileUploader, Note current, Note push) {
        Log.d("MergeAttachments", "Merge attachments. Current = " + current.getAttachmentMap().keySet());
        Log.d("MergeAttachments", "Merge attachments. Push    = " + push.getAttachmentMap().keySet());

        Note resultNote = current.getLastActionTime() >= push.getLastActionTime() ? current : push;
        long version = current.getVersion() >= push.getVersion() ? current.getVersion() : push.getVersion();
        Database.MergedAttachments mergedAttachments = mergeAttachments(context, fileUploader, current, push);
        resultNote.setAttachmentMap(mergedAttachments.attachments);
        resultNote.setRemovedAttachments(mergedAttachments.removedAttachments);
        resultNote.setVersion(version);
        return resultNote;
    }

    /**
     * Starts from current's attachments and unions both notes' removed attachments, with pushed
     * entries replacing current ones under the same key. Example: current {a} and push {a, b with
     * no timestamp, c with a timestamp} give attachments {a, b} and removed {c}.
     */
    public static Database.MergedAttachments mergeAttachments(Context context, FileUploader fileUploader, Note current, Note push) {
        Map<String, Attachment> attachments = new HashMap<>();
        Map<String, Attachment> removedAttachments = new HashMap<>();
        // When neither note has any entry in allAttachmentsMap, both result maps come back empty.
        if (current.allAttachmentsMap().size() > 0 || push.allAttachmentsMap().size() > 0) {
            removedAttachments.putAll(current.getRemovedAttachments());
            removedAttachments.putAll(push.getRemovedAttachments());
            attachments.putAll(current.getAttachmentMap());
            Set<String> keysPush = push.getAttachmentMap().keySet();
            Set<String> keysCurrent = current.getAttachmentMap().keySet();
            // keys present only in the pushed note
            Set<String> keosPreview = Sets.difference(keysPush, keysCurrent);
            for (String key : keosPreview) {
                Attachment value = push.getAttachmentMap().get(key);
                // A push-only attachment with a timestamp counts as removed: it joins the removed
                // map, its upload is cancelled if it is still offline, and its local file is
                // deleted.
                if (value.getTimestamp() == null) attachments.put(key, value);
                else {
                    removedAttachments.put(key, value);
                    if ((value.offline())) {
                        fileUploader.cancelUploadTask(value.getStorageFilePath());
                    }
                    DeleteLocalFile.deleteLocalFile(context, value.getNoteId(), value.getId());
                }
            }
            // putAll copied references, so setOnline here also changes the attachment object held
            // in current's map.
            for (Attachment attachment : attachments.values()) {
                // mark as online when the pushed copy of the attachment is already online
                if (attachment.offline() && push.getAttachmentMap().containsKey(attachment.getId())
                        && push.getAttachmentMap().get(attachment.getId()).isOnline()) {
                    attachment.setOnline(true);
                }
            }
            // Removal runs last and uses each removed attachment's id, so an id listed as removed
            // by either note never survives in the result, even when current still holds it.
            for (Attachment mark : removedAttachments.values()) {
                attachments.remove(mark.getId());
            }
        }
        Database.MergedAttachments merge = new Database.MergedAttachments();
        merge.attachments = attachments;
        merge.removedAttachments = removedAttachments;
        return merge;
    }

    public static void handleAttachmentUpdates(
            Context context,
            final AttachmentHandler handler,
            Note pushNote,
            Note updatedNote,
            AttachmentHandlerResultListener listener,
            OnFirebaseStorageDeleteResult handleStorageDeleteTask
    ) {
        // With no updated note, the pushed attachments are compared against an empty map.
        Map<String, Attachment> oldMap = new HashMap<>();
        if (updatedNote != null) {
            oldMap = updatedNote.getAttachmentMap();
        }

        AttachmentHandler.ParseAttachmentsResult parsedAttachments =
                handler.parseAttachments(pushNote.getAttachmentMap(), oldMap);

        Map<String, Attachment> toUpload = parsedAttachments.getToUpload();
        Map<String, Attachment> finishUploading = parsedAttachments.getContinueUpload();
        Map<String, Attachment> removedOnAnotherDevice = parsedAttachments.getToRemove();

        // New uploads and uploads to continue go through the same handler call, with the pushed
        // note's id and folder id.
        handler.handleAndUploadAttachment(toUpload, pushNote.getId(), pushNote.getFolderId(), listener);
        handler.handleAndUploadAttachment(finishUploading, pushNote.getId(), pushNote.getFolderId(), listener);

        HashMap<String, DeleteStorageFileTask> tasks = new HashMap<>();
        // One storage delete task per removed attachment of the pushed note, keyed by attachment
        // id.
        for (Attachment a : pushNote.getRemovedAttachments().values()) {
            tasks.put(a.getId(), new DeleteStorageFileTask(
                    a.getId(), a.getNoteId(), pushNote.getFolderId(), a.getStorageFilePath()));
        }

        Log.d("NoteManagerTools", "HandleAttachments() :: toUpload :: " + toUpload.keySet());
        Log.d("NoteManagerTools", "HandleAttachments() :: finishUploading :: " + finishUploading.keySet());
        Log.d("NoteManagerTools", "HandleAttachments() :: removedOnAnotherDevice :: " + removedOnAnotherDevice.keySet());

        handler.deleteFromStorage(tasks, pushNote.getFolderId(), handleStorageDeleteTask);


        // Delete the local copies of all removed attachments of this note.
        Set<String> needDelete = new HashSet<>(removedOnAnotherDevice.keySet());
        // The set joins the ids removed on another device, in the updated note and in the pushed
        // note, so each local file is deleted once even when an id comes from several sources.
        if (updatedNote != null) needDelete.addAll(updatedNote.getRemovedAttachments().keySet());
        needDelete.addAll(pushNote.getRemovedAttachments().keySet());
        for (String attachmentID : needDelete) {
            DeleteLocalFile.deleteLocalFile(context, new File(
                    CopyFile.getFilePath(context, pushNote.getId(), attachmentID)));
        }
    }

    /**
     * Returns the last saved timestamp.
     */
    public static long getLastTimestamp(Context context) {
        // Returns 0 when no timestamp has been saved.
        return Prefs.getFromPrefs(context, KEY_LAST_TIMESTAMP, 0L);
    }

    public static void saveInitializationStatus(Context context, InitializationStatus status) {
        Prefs.saveToPrefs(context, IS_INITIALIZATION_IN_PROGRESS, status.name());
    }

    public static void saveLastTimestamp(Context context, long timestamp) {
        Prefs.saveToPrefs(context, KEY_LAST_TIMESTAMP, timestamp);
    }

    public static InitializationStatus getInitializationStatus(Context context) {
        String flag = Prefs.getFromPrefs(context, IS_INITIALIZATION_IN_PROGRESS, InitializationStatus.NOT_STARTED.name());
        // The status is stored by its enum name and read back with valueOf, which throws
        // IllegalArgumentException for a string that names no constant. It defaults to NOT_STARTED
        // when nothing is stored.
        return InitializationStatus.valueOf(flag);
    }
}

/*
 * Keeps a map of pending update requests keyed by id, mirrored as JSON in shared preferences. The
 * constructor loads any stored map. Every add or remove rewrites the whole map under a key picked
 * from the request class. Only UpdateNoteRequest has a key, so any other class makes the
 * constructor throw IllegalArgumentException.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateRequest;
import com.valrarix.notepad.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PendingWrites<T extends UpdateRequest> {

    private Context context;
    private Class<T> type;
    private static Gson gson = new Gson();

    // ConcurrentHashMap - потоко безопасная, обычная - нет
    private final Map<String, T> uploadQueue = new ConcurrentHashMap<>();

    public PendingWrites(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
        readPushNotesQueue(getPrefsKey());
    }

    private String getPrefsKey() {
        if (type == UpdateNoteRequest.class) {
            return "KEY_PUSH_NOTES_QUEUE";
        }
        throw new IllegalArgumentException("Can't find key for this class");
    }

    /**
     * An empty string means nothing was saved, so the queue starts empty. Entries are always
     * parsed as UpdateNoteRequest, the only class getPrefsKey accepts.
     */
    private void readPushNotesQueue(String key) {
        String noteUploadQueue = Prefs.getFromPrefs(context, key, "");
        if (!noteUploadQueue.equals("")) {
            Type typeToken = new TypeToken<Map<String, UpdateNoteRequest>>() {
            }.getType();

            uploadQueue.putAll(gson.fromJson(noteUploadQueue, typeToken));
        }
    }

    private void save() {
        Prefs.saveToPrefs(context, getPrefsKey(), gson.toJson(uploadQueue));
    }

    public synchronized void addNoteToUploadQueue(T note) {
        synchronized (uploadQueue) {
            // A second request with the same id replaces the first, so one entry per id is kept.
            uploadQueue.put(note.getId(), note);
            save();
        }
    }

    /**
     * Ids not in the queue are skipped. The map is saved once after all removals, even for an
     * empty set.
     */
    public void batchRemoveNoteFromUploadQueue(Set<String> ids) {
        for (String id : ids) {
            uploadQueue.remove(id);
        }
        save();
    }

    public T getNoteFromPushQueue(String id) {
        return uploadQueue.get(id);
    }

    /**
     * Returns the live map, not a copy. Changes made through it reach preferences only at the next
     * add or remove.
     */
    public Map<String, T> getPushQueue() {
        return uploadQueue;
    }

    public boolean isNoteInPushQueue(String id) {
        return uploadQueue.containsKey(id);
    }

    public void removeNoteFromUploadQueue(String id) {
        uploadQueue.remove(id);
        save();
    }

}

/*
 * Holds trashed notes by id in a concurrent map and mirrors it to preferences as Gson JSON under
 * one key. The whole JSON is rewritten after every add, batch, removal or clear. getTrash reloads
 * from preferences whenever the map is empty, so the first access after construction fills it from
 * what was saved.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.Context;

import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.utils.Prefs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

public class FreeTrash {
    private static final String FREE_TRASH_KEY = "KEY_FREE_TRASH";

    private Map<String, Note> trash = new ConcurrentHashMap<>();
    private Context context;

    public FreeTrash(Context context) {
        this.context = context;
    }

    private void save(Context context) {
        synchronized (trash) {
            String json = new Gson().toJson(trash);
            Prefs.saveToPrefs(context, FREE_TRASH_KEY, json);
        }
    }

    public void add(Note note) {
        getTrash().put(note.getId(), note);
        save(context);
    }

    public void addBatch(List<Note> notes) {
        for (Note note : notes) {
            // Unlike add, each note in a batch is marked DELETED and given the current deletion
            // time before it is stored.
            note.setStatus(Status.DELETED);
            note.setDeletedTime(System.currentTimeMillis());
            getTrash().put(note.getId(), note);
        }
        save(context);
    }

    public void clear() {
        trash.clear();
        save(context);
    }

    public Map<String, Note> getTrash() {
        if (trash.size() == 0) {
            readFromMemory(context);
        }
        return trash;
    }

    public void readFromMemory(Context context) {
        String fromPrefs = Prefs.getFromPrefs(context, FREE_TRASH_KEY, "");
        // With nothing saved, the current map is kept.
        if (fromPrefs.equals(""))
            return;

        Type type = new TypeToken<ConcurrentHashMap<String, Note>>() {
        }.getType();
        // Asking Gson for a ConcurrentHashMap keeps the replacement map concurrent.
        trash = (Map<String, Note>) new Gson().fromJson(fromPrefs, type);
    }

    public void remove(String id) {
        getTrash().remove(id);
        save(context);
    }
}

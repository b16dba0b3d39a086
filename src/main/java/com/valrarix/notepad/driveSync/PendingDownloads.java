package com.valrarix.notepad.driveSync;

import android.content.Context;

import com.valrarix.notepad.utils.Prefs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of Drive files whose download failed, kept in the preferences under a name of their own so
 * that the next sync pass downloads them again instead of reading them as deleted.
 */
public class PendingDownloads {
    private final Context context;
    private final String key;

    public PendingDownloads(Context context, String name) {
        this.context = context;
        this.key = "KEY_PENDING_DOWNLOADS_" + name;
    }

    private Set<String> read() {
        return new HashSet<>(Prefs.getFromPrefs(context, key));
    }

    public synchronized boolean contains(String fileName) {
        return read().contains(fileName);
    }

    public synchronized void add(String fileName) {
        Set<String> names = read();
        if (names.add(fileName)) {
            Prefs.saveToPrefs(context, key, names);
        }
    }

    public synchronized void remove(String fileName) {
        Set<String> names = read();
        if (names.remove(fileName)) {
            Prefs.saveToPrefs(context, key, names);
        }
    }

    /** Forgets names that are no longer on Drive. */
    public synchronized void keepOnly(Collection<String> fileNames) {
        Set<String> names = read();
        if (names.retainAll(fileNames)) {
            Prefs.saveToPrefs(context, key, names);
        }
    }
}

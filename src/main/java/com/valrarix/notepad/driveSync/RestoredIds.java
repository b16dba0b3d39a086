package com.valrarix.notepad.driveSync;

import android.content.Context;

import com.valrarix.notepad.utils.Prefs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of notes and folders restored from a backup on this device, kept under
 * Prefs.KEY_RESTORED_IDS until a Drive sync has checked them against the journal.
 */
public final class RestoredIds {

    private RestoredIds() {
    }

    public static synchronized void add(Context context, Collection<String> ids, String kind) {
        if (ids.isEmpty()) {
            return;
        }
        Set<String> stored = get(context);
        stored.addAll(ids);
        Prefs.saveToPrefs(context, Prefs.KEY_RESTORED_IDS, stored);
    }

    public static synchronized Set<String> get(Context context) {
        return new HashSet<>(Prefs.getFromPrefs(context, Prefs.KEY_RESTORED_IDS));
    }

    public static synchronized void remove(Context context, Collection<String> ids) {
        Set<String> stored = get(context);
        stored.removeAll(ids);
        Prefs.saveToPrefs(context, Prefs.KEY_RESTORED_IDS, stored);
    }
}

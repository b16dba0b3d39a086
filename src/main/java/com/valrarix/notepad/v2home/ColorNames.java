/*
 * Keeps optional user-chosen names for palette colours in the private "v2_home" preferences, one
 * entry per colour id under "color_name_" plus that id. Reads trim the stored value and treat a
 * blank value as unset, so label falls back to the colour's string resource. Writes go through
 * save, which drops the entry when it would only repeat the default name and then tells
 * PaletteStore. The migration copies names stored under older colour ids into the editor the
 * caller passes in.
 */
package com.valrarix.notepad.v2home;

import android.content.Context;
import android.content.SharedPreferences;

public final class ColorNames {
    public static final int MAX_LENGTH = 20;
    private static final String KEY_PREFIX = "color_name_";

    private ColorNames() {
    }

    /**
     * Returns null for a colour with no palette id, for a missing entry, and for a blank one.
     */
    public static String custom(Context context, int noteColor) {
        String id = NoteColorPalette.id(noteColor);
        if (id == null) {
            return null;
        }
        String value = prefs(context).getString(KEY_PREFIX + id, null);
        return value != null && !value.trim().isEmpty() ? value.trim() : null;
    }

    /**
     * Compares the trimmed name, ignoring case, with the shown label of every other palette
     * colour, defaults included. A blank name never counts as taken.
     */
    public static boolean isTakenByOther(Context context, int keepNoteColor, String newName) {
        String name = newName.trim();
        if (name.isEmpty()) {
            return false;
        }
        for (PaletteColor paletteColor : PaletteColor.values()) {
            if (paletteColor.key() == keepNoteColor) {
                continue;
            }
            if (label(context, paletteColor.key()).trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static String label(Context context, int noteColor) {
        String custom = custom(context, noteColor);
        return custom != null ? custom : context.getString(NoteColorPalette.nameRes(noteColor));
    }

    public static void migrateStage1Names(SharedPreferences source, SharedPreferences.Editor editor) {
        move(source, editor, PaletteColor.ORANGE, "coral");
        move(source, editor, PaletteColor.GRAPHITE, "slate", "black");
    }

    /**
     * The target keeps any name it already has, even a blank one. Otherwise the first non-blank
     * donor wins, and every donor key is removed. Example: with no graphite name, slate " Dark "
     * and black "Ink", graphite gets "Dark" and both donor keys go.
     */
    private static void move(SharedPreferences source, SharedPreferences.Editor editor,
                             PaletteColor target, String... donors) {
        String targetKey = KEY_PREFIX + target.id;
        boolean targetHasOwnName = source.getString(targetKey, null) != null;
        for (String donor : donors) {
            String donorKey = KEY_PREFIX + donor;
            String donorName = source.getString(donorKey, null);
            if (!targetHasOwnName && donorName != null && !donorName.trim().isEmpty()) {
                editor.putString(targetKey, donorName.trim());
                targetHasOwnName = true;
            }
            editor.remove(donorKey);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("v2_home", Context.MODE_PRIVATE);
    }

    public static void save(Context context, int noteColor, String name) {
        String id = NoteColorPalette.id(noteColor);
        if (id == null) {
            return;
        }
        // Null becomes empty. After trimming, a name longer than MAX_LENGTH keeps only its first
        // 20 characters.
        String value = name == null ? "" : name.trim();
        if (value.length() > MAX_LENGTH) {
            value = value.substring(0, MAX_LENGTH);
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        // Empty input, or text equal to the default name, clears the entry so the colour follows
        // the string resource again.
        if (value.isEmpty() || value.equals(context.getString(NoteColorPalette.nameRes(noteColor)))) {
            editor.remove(KEY_PREFIX + id);
        } else {
            editor.putString(KEY_PREFIX + id, value);
        }
        editor.apply();
        PaletteStore.notifyChanged();
    }
}

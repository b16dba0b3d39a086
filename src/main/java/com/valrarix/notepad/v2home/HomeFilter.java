package com.valrarix.notepad.v2home;

import android.os.Bundle;

import com.valrarix.notepad.core.noteManager.NotesStorage;

/**
 * Filter of the home notes list.
 *
 * <p>The filter has two coordinates: {@link #colorKey} (selected colour) and {@link #kind} (selected kind). Both
 * may be set at once. Instances are immutable; {@code withColor}/{@code withKind} return new ones.
 */
public final class HomeFilter {

    /** No colour filtering. */
    public static final int NO_COLOR = -1;

    /** Nothing selected. */
    public static final HomeFilter NONE = new HomeFilter(NO_COLOR, null);

    /** State keys for {@link #save} and {@link #restore}. */
    private static final String STATE_COLOR = "v2_filter_color";
    /**
     * The colour key tells restore whether a filter was saved at all; the kind key may hold null.
     */
    private static final String STATE_KIND = "v2_filter_kind";

    /**
     * Note colour index from {@link NoteColorPalette}, or {@link #NO_COLOR}.
     */
    public final int colorKey;

    public final Kind kind;

    private HomeFilter(int colorKey, Kind kind) {
        // Keys outside the palette mean no colour.
        this.colorKey = colorKey < NoteColorPalette.GREEN || colorKey >= NoteColorPalette.NONE
                ? NO_COLOR : colorKey;
        this.kind = kind;
    }

    /** Factory: an empty filter becomes {@link #NONE}. */
    public static HomeFilter of(int colorKey, Kind kind) {
        HomeFilter filter = new HomeFilter(colorKey, kind);
        // Gives one shared instance for the empty filter; equals still works for any empty
        // instance.
        return filter.isEmpty() ? NONE : filter;
    }

    /**
     * Restores a filter written by {@link #save}, or {@link #NONE} if there is none.
     */
    public static HomeFilter restore(Bundle state) {
        // A bundle without the colour key is taken to hold no saved filter.
        if (state == null || !state.containsKey(STATE_COLOR)) {
            return NONE;
        }
        String kindName = state.getString(STATE_KIND);
        Kind kind = null;
        if (kindName != null) {
            try {
                kind = Kind.valueOf(kindName);
            } catch (IllegalArgumentException ignored) {
                // An unknown kind name is dropped; the colour is still restored.
            }
        }
        // The colour goes through of, so an out-of-range key or an empty result is normalised.
        return of(state.getInt(STATE_COLOR, NO_COLOR), kind);
    }

    public HomeFilter withColor(int colorKey) {
        return of(colorKey, kind);
    }

    public HomeFilter withKind(Kind kind) {
        return of(colorKey, kind);
    }

    public boolean hasColor() {
        return colorKey != NO_COLOR;
    }

    public boolean isEmpty() {
        return colorKey == NO_COLOR && kind == null;
    }

    /**
     * Kind for the storage query; {@code ANY} when no kind is selected.
     */
    public NotesStorage.HomeKind storageKind() {
        return kind != null ? kind.storageKind : NotesStorage.HomeKind.ANY;
    }

    /** Writes the filter to a saved-state bundle. */
    public void save(Bundle state) {
        state.putInt(STATE_COLOR, colorKey);
        // The enum name, not value, is written, because restore reads it with valueOf.
        state.putString(STATE_KIND, kind != null ? kind.name() : null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeFilter)) {
            return false;
        }
        HomeFilter filter = (HomeFilter) other;
        return colorKey == filter.colorKey && kind == filter.kind;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: both use colorKey and kind identity.
        return 31 * colorKey + (kind != null ? kind.hashCode() : 0);
    }

    /** Note kind a filter can select. */
    public enum Kind {
        NOTES("notes", NotesStorage.HomeKind.NOTES),
        CHECKLISTS("checklists", NotesStorage.HomeKind.CHECKLISTS),
        REMINDERS("reminders", NotesStorage.HomeKind.REMINDERS);

        public final String value;
        final NotesStorage.HomeKind storageKind;

        Kind(String value, NotesStorage.HomeKind storageKind) {
            this.value = value;
            this.storageKind = storageKind;
        }
    }
}

package com.valrarix.notepad.v2home;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.SortType;

/**
 * The Home sort, backed by the {@link SortType} options offered for notes and stored in the
 * {@code v2_home} prefs file. Immutable.
 */
public final class HomeSort {

    /** The sort Home starts on — "most recently changed first". */
    public static final HomeSort DEFAULT = new HomeSort(SortType.EDITED, false);

    /** The sort options Home offers in the picker. */
    public static SortType[] options() {
        // The same set typeOf searches, so only these types can be loaded back from prefs.
        return SortType.getTypesFor(Note.class);
    }

    /** The storage order for a sort type, or {@code null} when it has none. */
    private static NotesStorage.HomeOrder toOrder(SortType type) {
        switch (type) {
            case EDITED: return NotesStorage.HomeOrder.UPDATED;
            case CREATED: return NotesStorage.HomeOrder.CREATED;
            case TITLE: return NotesStorage.HomeOrder.TITLE;
            case COLOR: return NotesStorage.HomeOrder.COLOR;
            case ALARM: return NotesStorage.HomeOrder.REMINDER;
            case WITH_ATTACHMENTS: return NotesStorage.HomeOrder.ATTACHMENTS;
            // Types without a storage order are rejected by of and replaced with DEFAULT.
            default: return null;
        }
    }

    private static final String KEY_SORT = "home_sort";
    private static final String KEY_ASCENDING = "home_sort_ascending";

    final static String PREFS_FILE = "v2_home";

    /** Home's saved sort — the remembered choice, or {@link #DEFAULT}. */
    public static HomeSort load(Context context) {
        final SharedPreferences prefs = prefs(context);
        // An unknown or missing stored value makes typeOf return null, which of turns into
        // DEFAULT.
        final SortType type = typeOf(prefs.getString(KEY_SORT, DEFAULT.value()));
        return of(type, prefs.getBoolean(KEY_ASCENDING, false));
    }

    public static HomeSort of(SortType type, boolean ascending) {
        // Guarantees type is never null and always maps to a storage order, which hashCode and
        // value rely on.
        if (type == null || toOrder(type) == null) return DEFAULT;
        else return new HomeSort(type, ascending);
    }

    private HomeSort(SortType type, boolean ascending) {
        this.type = type;
        this.ascending = ascending;
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context so the prefs lookup does not hold an Activity.
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeSort)) return false;
        HomeSort sort = (HomeSort) other;
        return type == sort.type && ascending == sort.ascending;
    }

    @Override
    public int hashCode() {
        // Safe from null because of never builds a HomeSort with a null type.
        return 31 * type.hashCode() + (ascending ? 1 : 0);
    }

    public final boolean ascending;

    /** The storage order this sort resolves to; {@code UPDATED} when the type has none. */
    public NotesStorage.HomeOrder order() {
        NotesStorage.HomeOrder order = toOrder(type);
        return order != null ? order : NotesStorage.HomeOrder.UPDATED;
    }

    /**
     * Resolves the persisted wording back to a {@link SortType}, or {@code null} for an unknown
     * value.
     */
    private static SortType typeOf(String value) {
        if (value == null) return null;
        for (SortType type : options()) {
            // Matches on the persisted wording; only the type field matters, so ascending is
            // ignored.
            if (new HomeSort(type, false).value().equals(value)) return type;
        }
        return null;
    }

    public final SortType type;

    public static void save(Context context, HomeSort sort) {
        prefs(context).edit()
                .putString(KEY_SORT, sort.value())
                .putBoolean(KEY_ASCENDING, sort.ascending)
                .apply();
    }

    @Override
    public String toString() {
        return value() + (ascending ? " ascending" : "");
    }

    /** The persisted wording; {@link #typeOf} maps it back. */
    public String value() {
        // These strings are stored in prefs and sent to analytics. Renaming one makes older saved
        // sorts fall back to DEFAULT.
        switch (type) {
            case CREATED: return "created";
            case TITLE: return "title";
            case COLOR: return "color";
            case WITH_ATTACHMENTS: return "attachments";
            case ALARM: return "reminder";
            default: return "updated";
        }
    }
}

package com.valrarix.notepad.v2home;

import java.util.Collection;

/**
 * The data Home needs: the rows it shows, the chip counts, the brief index per note, and the
 * handful of mutations it performs. {@link LocalHomeRepository} is the storage-backed
 * implementation.
 *
 * <p>{@link #loadHome(HomeSort, HomeFilter)} returns the rows, the counts and the brief index
 * together in one call.
 */
public interface HomeRepository {

    /**
     * Result of loadTipInfo. newestNoteId may be null, as the view model uses (null, false) when
     * the read fails.
     */
    final class TipInfo {
        /** The newest note's id. */
        public final String newestNoteId;
        /** Whether any note is colour-marked. */
        public final boolean anyColored;

        public TipInfo(String newestNoteId, boolean anyColored) {
            this.newestNoteId = newestNoteId;
            this.anyColored = anyColored;
        }
    }

    /**
     * The state of one note kept beside the visible rows: its pinned state, its colour and its
     * editedTime.
     */
    final class Brief {
        public final boolean pinned;
        public final int colorArgb;
        public final long editedTime;

        public Brief(boolean pinned, int colorArgb, long editedTime) {
            this.pinned = pinned;
            this.colorArgb = colorArgb;
            this.editedTime = editedTime;
        }
    }

    /** Everything one Home load produces. */
    final class Snapshot {
        public final java.util.List<HomeNoteRow> rows;
        public final HomeChipCounts counts;
        /** id → {@link Brief}, kept separately from the visible rows. */
        public final java.util.Map<String, Brief> all;

        public Snapshot(java.util.List<HomeNoteRow> rows, HomeChipCounts counts,
                        java.util.Map<String, Brief> all) {
            this.rows = rows;
            this.counts = counts;
            this.all = all;
        }

        /** Derives the brief index from a row list. */
        public static java.util.Map<String, Brief> briefsOf(java.util.List<HomeNoteRow> rows) {
            // Sized at twice the row count so filling it at the default load factor does not
            // rehash.
            java.util.HashMap<String, Brief> all = new java.util.HashMap<>(rows.size() * 2);
            for (HomeNoteRow r : rows) {
                // A duplicate id keeps the last row's values.
                all.put(r.id, new Brief(r.pinned, r.colorArgb, r.editedTime));
            }
            return all;
        }

        /**
         * The brief index then covers only the given rows.
         */
        public Snapshot(java.util.List<HomeNoteRow> rows, HomeChipCounts counts) {
            this(rows, counts, briefsOf(rows));
        }
    }

    /** Notes as Home rows, ordered by {@code sort}. */
    java.util.List<HomeNoteRow> loadHome(HomeSort sort);

    /**
     * Everything the load needs in one call: the visible (filtered) rows, the chip counts and
     * the brief index.
     */
    Snapshot loadHome(HomeSort sort, HomeFilter filter);

    /**
     * Applies to every id in the collection with the same pinned value.
     */
    void setPinned(Collection<String> ids, boolean pinned);

    void setNoteColor(Collection<String> ids, int colorArgb);

    /**
     * Commits several checklist ticks of one note. Returns, per index, whether the item was
     * found.
     */
    java.util.Map<Integer, Boolean> setChecklistItems(String noteId,
                                                      java.util.List<com.valrarix.notepad.core.noteManager.ChecklistTick.Change> changes);

    /** Moves the notes to the trash in one batch. */
    void moveToTrash(Collection<String> ids);

    /**
     * Undo of {@link #moveToTrash}: restores each note with the edit time it had before the
     * move. Keys are note ids.
     */
    void restoreFromTrash(java.util.Map<String, Long> editedTimes);

    /**
     * Migrates notes whose checklist is only legacy <code>[ ]</code> text to structured
     * checklists; returns how many notes were migrated ({@code 0} once nothing is left to
     * migrate).
     */
    int backfillChecklistsIfNeeded();

    TipInfo loadTipInfo();
}

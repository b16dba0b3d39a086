package com.valrarix.notepad.v2home;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Pure builder for the filter-chip row's models.
 */
final class FilterChips {

    private FilterChips() {}

    /**
     * Builds the chip models for the current state.
     *
     * @param applied         the committed filter driving the list
     * @param counts          per-color and per-kind totals
     * @param recencyColorIds color ids in the order they should be listed first
     */
    public static List<Chip> build(
            @NonNull HomeFilter applied,
            @NonNull HomeChipCounts counts,
            @NonNull List<Integer> recencyColorIds) {

        // No notes and no filter -> no row at all.
        if (applied.isEmpty() && counts.allInColor() == 0) {
            return Collections.emptyList();
        }

        ArrayList<Chip> top = new ArrayList<>();
        ArrayList<Chip> bottom = new ArrayList<>();

        if (applied.isEmpty()) {
            // Default: 1st row = ALL (selected) + colors; 2nd = kinds.
            top.add(new Chip(Type.ALL, -1, null, true));
            for (int id : colorsInOrder(counts.colorTotals, recencyColorIds)) {
                top.add(new Chip(Type.COLOR, id, null, false));
            }
            for (HomeFilter.Kind k : HomeFilter.Kind.values()) {
                bottom.add(new Chip(Type.KIND, -1, k, false));
            }
        } else {
            // Active: row 1 = [CLEAR] [color?] [kind?]; row 2 = remaining axis options.
            top.add(new Chip(Type.CLEAR, -1, null, false));
            if (applied.hasColor()) {
                top.add(new Chip(Type.COLOR, applied.colorKey, null, true));
            }
            if (applied.kind != null) {
                top.add(new Chip(Type.KIND, -1, applied.kind, true));
            }
            if (!applied.hasColor()) {
                for (int id : colorsInOrder(counts.colorsInKind, recencyColorIds)) {
                    bottom.add(new Chip(Type.COLOR, id, null, false));
                }
            }
            if (applied.kind == null) {
                for (HomeFilter.Kind k : HomeFilter.Kind.values()) {
                    if (counts.kindCount(k) > 0) bottom.add(new Chip(Type.KIND, -1, k, false));
                }
            }
        }

        ArrayList<Chip> out = new ArrayList<>(top);
        // The separator is added only when a second row exists.
        if (!bottom.isEmpty()) {
            out.add(new Chip(Type.SEPARATOR, -1, null, false));
            out.addAll(bottom);
        }
        return out;
    }

    /**
     * Recency-ordered ids that appear in {@code mask} (count > 0), then any
     * remaining in-count ids (palette order) not already listed.
     */
    public static List<Integer> colorsInOrder(int[] mask, List<Integer> recencyColorIds) {
        ArrayList<Integer> ordered = new ArrayList<>();
        for (Integer id : recencyColorIds) {
            // Null, negative and out-of-range ids are skipped, and so are duplicates.
            if (id == null || id < 0 || id >= mask.length) continue;
            if (mask[id] > 0 && !ordered.contains(id)) ordered.add(id);
        }
        // Ids from NoteColorPalette.NONE upward are never added from the palette pass, only
        // through recency.
        for (int id = 0; id < mask.length && id < NoteColorPalette.NONE; id++) {
            if (mask[id] > 0 && !ordered.contains(id)) ordered.add(id);
        }
        return ordered;
    }

    public enum Type { ALL, CLEAR, COLOR, KIND, SEPARATOR }

    public static final class Chip {
        final Type type;
        /** COLOR id; -1 when not a color chip. */
        final int colorKey;
        /** KIND axis; null when not a kind chip. */
        final HomeFilter.Kind kind;
        final boolean selected;

        public Chip(Type type, int colorKey, HomeFilter.Kind kind, boolean selected) {
            this.type = type;
            this.colorKey = colorKey;
            this.kind = kind;
            this.selected = selected;
        }

        /**
         * Value equality over all fields lets an unchanged chip compare equal to its previous
         * model.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Chip)) return false;
            Chip chip = (Chip) o;
            return type == chip.type
                    && colorKey == chip.colorKey
                    && kind == chip.kind
                    && selected == chip.selected;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[] {type, colorKey, kind, selected});
        }
    }
}

/*
 * Both maps are stored by reference, so changes made through the getters reach the maps the merge
 * built.
 */
package com.valrarix.notepad.driveSync;

import java.util.Map;

/**
 * Outcome of merging server and device elements (notes or folders): the merged map and the
 * elements changed on both sides.
 */
public class MergeResult<T> {
    private final Map<String, T> merged;
    private final Map<String, T> conflict;

    public MergeResult(Map<String, T> merged, Map<String, T> conflict) {
        this.merged = merged;
        this.conflict = conflict;
    }

    public Map<String, T> getMerged() {
        return merged;
    }

    public Map<String, T> getConflict() {
        return conflict;
    }
}

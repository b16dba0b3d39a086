package com.valrarix.notepad.driveSync;

import com.valrarix.notepad.domain.Note;

import java.util.Map;

/**
 * MergeResult for notes.
 */
public class NotesMergeResult extends MergeResult<Note> {
    public NotesMergeResult(Map<String, Note> merged, Map<String, Note> conflict) {
        super(merged, conflict);
    }
}

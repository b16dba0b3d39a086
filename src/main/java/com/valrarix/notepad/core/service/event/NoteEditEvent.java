/*
 * Event carrying an EditNote for a note being edited, kept as passed.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.EditNote;

public class NoteEditEvent {
    private final EditNote editNote;

    public NoteEditEvent(EditNote editNote) {
        this.editNote = editNote;
    }

    public EditNote getEditNote() {
        return editNote;
    }
}

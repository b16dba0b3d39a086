/*
 * Event carrying the EditNote for a note to be added; the reference is stored exactly as given.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.EditNote;

public class AddNewNoteEvent {
    private final EditNote editNote;

    public AddNewNoteEvent(EditNote editNote) {
        this.editNote = editNote;
    }

    public EditNote getEditNote() {
        return editNote;
    }
}

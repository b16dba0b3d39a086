/*
 * Constant names are persisted, so renaming one changes stored data.
 */
package com.valrarix.notepad.domain;

// Note state; stored by name() in the notes.status column: NORMAL live, DELETED in trash, TERMINATED removed.
public enum Status {
    NORMAL, DELETED, TERMINATED
}

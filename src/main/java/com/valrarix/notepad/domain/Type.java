/*
 * Renaming a constant changes the value written to all three stores.
 */
package com.valrarix.notepad.domain;

// Note kind; stored by name() in the notes.type column, Firestore and backups.
public enum Type {
    NOTE, LIST, SHARED_LIST
}

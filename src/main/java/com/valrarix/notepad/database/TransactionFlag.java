/*
 * Renaming a constant breaks both the comparison with UserAction names and any reason values
 * already written.
 */
package com.valrarix.notepad.database;

// name() is written to Note.reason by the attachment transactions and compared with UserAction names.
public enum TransactionFlag {
    NOTHING_SPECIAL, RESTORE_UNDO, SET_ATTACHMENT_ONLINE, DELETED_STORAGE_FILE
}

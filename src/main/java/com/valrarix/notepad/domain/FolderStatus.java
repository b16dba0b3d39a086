/*
 * The two values a Folder's status field can take.
 */
package com.valrarix.notepad.domain;

public enum FolderStatus {
    NORMAL, DELETED
}

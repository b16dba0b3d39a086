/*
 * The common getters each list row supplies, implemented by Folder, MinimizedNote and
 * SortTypeElement.
 */
package com.valrarix.notepad.domain;

// A row of the notes list: a note, a folder or the sort header.
public interface RecyclerAdapterElement {
    String getId();

    String getTitle();

    int getColor();

    long getCreatedTime();

    long getEditedTime();

    boolean isDriveAcknowledge();
}

/*
 * A row that holds no data: a fixed id and empty or zero values from every getter, so the sort
 * header can sit in the same list as notes and folders.
 */
package com.valrarix.notepad.domain;

// The sort header row of the notes list.
public class SortTypeElement implements RecyclerAdapterElement {
    /**
     * Fixed id by which this row can be told apart from note and folder rows in the same list.
     */
    public static final String ID = "SORT_TYPE_ELEMENT";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public long getCreatedTime() {
        return 0;
    }

    @Override
    public long getEditedTime() {
        return 0;
    }

    @Override
    public boolean isDriveAcknowledge() {
        return false;
    }
}

/*
 * Holds a checked flag and the text of one checklist entry. The empty constructor and setters
 * allow it to be filled field by field, and it is Serializable so it can be written with Java
 * serialization.
 */
package com.valrarix.notepad.domain;

import java.io.Serializable;

// One line of a checklist (Body.todoList); Gson field names are the stored format.
public class TodoItem implements Serializable {
    private boolean checked;
    private String text;

    public TodoItem() {
    }

    public TodoItem(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

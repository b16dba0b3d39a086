/*
 * Turns a note body into plain searchable text, converting rich bodies through HtmlText and giving
 * an empty string for a null body.
 */
package com.valrarix.notepad.search;

import com.valrarix.notepad.domain.Body;
import com.valrarix.richeditor2.HtmlText;

/**
 * Searchable plain text of a note body.
 */
public final class NoteSearchText {

    private NoteSearchText() {
    }

    public static String of(Body body) {
        if (body == null) {
            return "";
        }
        String text = body.exportText();
        return body.isRich() ? HtmlText.of(text) : text;
    }
}

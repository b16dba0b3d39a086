/*
 * Holds a note's printable data and decides whether there is anything to print. The constructor
 * turns a null title or body into an empty string and copies the checklist and image map, so later
 * changes to the caller's collections do not reach it. isEmpty checks the title and images first,
 * then either the checklist or the body, never both.
 */
package com.valrarix.notepad.print;

import com.valrarix.notepad.domain.TodoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Печатаемое содержимое заметки.
 */
public final class NotePrintContent {

    final String title;
    final String body;
    final boolean rich;
    final List<TodoItem> todoItems;
    final int fontCode;
    final int fontSize;
    final int fontColor;
    final int screenBodyWidth;
    final Map<String, String> imageFiles;

    public NotePrintContent(String title, String body, boolean rich,
            List<TodoItem> todoItems, int fontCode, int fontSize, int fontColor,
            int screenBodyWidth, Map<String, String> imageFiles) {
        this.title = title != null ? title : "";
        this.body = body != null ? body : "";
        this.rich = rich;
        // A null list stays null rather than becoming an empty list, because isEmpty treats any
        // non-null list, even an empty one, as a checklist note whose body is ignored.
        this.todoItems = todoItems != null ? new ArrayList<>(todoItems) : null;
        this.fontCode = fontCode;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.screenBodyWidth = screenBodyWidth;
        this.imageFiles = imageFiles != null
                ? new LinkedHashMap<>(imageFiles)
                : new LinkedHashMap<>();
    }

    /** В заметке ничего нет — печатать нечего. */
    public boolean isEmpty() {
        if (!title.trim().isEmpty() || !imageFiles.isEmpty()) {
            return false;
        }
        // Once a checklist is present the body is never examined; a list holding only null items
        // or blank texts makes the note empty.
        if (todoItems != null) {
            for (TodoItem item : todoItems) {
                if (item != null && item.getText() != null
                        && !item.getText().trim().isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        if (!rich) {
            return body.trim().isEmpty();
        }
        // Таблица и картинка — тоже содержимое, даже если текста в них нет.
        String html = body.toLowerCase(Locale.ROOT);
        // Matching on the lowercased copy also catches tags written as "<IMG" or "<Table".
        if (html.contains("<img") || html.contains("<table")) {
            return false;
        }
        // Tags are stripped and non-breaking spaces become plain spaces, so "<p>&nbsp;</p>" counts
        // as empty.
        String text = body.replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&#160;", " ")
                .trim();
        return text.isEmpty();
    }
}

package com.valrarix.notepad.core.noteManager;

import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.TodoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies tick/untick changes to the items of a checklist note's body.
 * <p>
 * An item is located by its index when the text there still matches; otherwise
 * by the first item with the same text that is not yet in the requested state.
 */
public final class ChecklistTick {

    private ChecklistTick() {}

    public enum Outcome { CHANGED, ALREADY, NOT_FOUND }

    /**
     * @param note the working copy (mutated in place when anything changed)
     * @param changes the changes, applied in order
     * @return the outcome of each change keyed by its index, in input order
     */
    public static Map<Integer, Outcome> apply(Note note, List<Change> changes) {
        Map<Integer, Outcome> outcomes = new LinkedHashMap<>();
        // Items are toggled in place on this list, so the caller's working copy changes even
        // before setTodoList runs.
        List<TodoItem> items = note.getBody().getTodoList();
        boolean changed = false;
        // Outcomes are keyed by change index, so two changes with the same index keep only the
        // later outcome, at the first one's position in the map.
        for (Change change : changes) {
            TodoItem item = find(items, change);
            if (item == null) {
                outcomes.put(change.index, Outcome.NOT_FOUND);
                continue;
            }
            // ALREADY means the matched item was in the requested state already; nothing is
            // written for it.
            if (item.isChecked() == change.checked) {
                outcomes.put(change.index, Outcome.ALREADY);
            } else {
                item.setChecked(change.checked);
                outcomes.put(change.index, Outcome.CHANGED);
                changed = true;
            }
        }
        // The body is only rewritten when at least one item really flipped, so a batch of ALREADY
        // and NOT_FOUND leaves the preview as it was.
        if (changed) {
            note.getBody().setTodoList(items);
            // Keep the body's preview in line with the new states.
            note.getBody().setPreview(preview(items));
        }
        return outcomes;
    }

    /** Unmodifiable copy of the changes. */
    public static List<Change> copyOf(List<Change> changes) {
        return Collections.unmodifiableList(new ArrayList<>(changes));
    }

    /**
     * The item a change points at, or {@code null} when none matches.
     */
    private static TodoItem find(List<TodoItem> items, Change change) {
        // Fast path: the index is trusted only if the item there still has the same shown text,
        // since lines may have moved since the gesture.
        if (change.index >= 0 && change.index < items.size()) {
            TodoItem suspect = items.get(change.index);
            // change.text must not be null; equals is called on it.
            if (suspect != null && change.text.equals(ChecklistDigest.shownText(suspect.getText()))) return suspect;
        }
        // The index no longer matches: take the first item with the same text
        // that is not already in the requested state.
        for (TodoItem item : items) {
            if (item == null || item.isChecked() == change.checked) continue;
            if (change.text.equals(ChecklistDigest.shownText(item.getText()))) {
                return item;
            }
        }
        return null;
    }

    public static void log(String message) {
    }

    public static final String LOG_TAG = "V2Tick";

    private static final String CHECKED_BOX = "\u2611";
    private static final String UNCHECKED_BOX = "\u2610";

    /**
     * Preview text of the first 15 items, each prefixed by a checkbox symbol.
     */
    public static String preview(List<TodoItem> items) {
        StringBuilder preview = new StringBuilder();
        // Only the first 15 positions are read, and null slots use up a position without adding
        // text.
        for (int i = 0; i < items.size() && i < 15; i++) {
            TodoItem item = items.get(i);
            if (item == null) continue;
            preview.append(item.isChecked() ? CHECKED_BOX : UNCHECKED_BOX)
                    .append(item.getText())
                    .append("  ");
        }
        return preview.toString();
    }

    /** Null when the note's items can be ticked, otherwise why they can't. */
    public static String refusal(Note note) {
        if (note == null) return "note is null";
        // A missing folder id or type is taken to mean the note was never loaded from the
        // database.
        if (note.getFolderId() == null || note.getType() == null) return "note not in the database";
        if (!ChecklistDigest.isChecklist(note.getType())) return "not a checklist (" + note.getType() + ")";
        // Only NORMAL notes can be ticked; deleted or terminated notes are refused.
        if (note.getStatus() != Status.NORMAL) return "status " + note.getStatus();
        if (note.isLocked()) return "locked";
        // A minimized note has no full body to edit, so it is refused before the body check.
        if (note.isMinimized()) return "minimized body";
        if (note.getBody() == null) return "no body";
        return null;
    }

    /**
     * The desired state of one item.
     *
     * @param index where the line was when the user gestured
     * @param text  the shown text at that index — proof of which line it is
     * @param checked the desired state
     */
    public static final class Change {
        public final int index;
        public final String text;
        public final boolean checked;

        public Change(int index, String text, boolean checked) {
            this.index = index;
            this.text = text;
            this.checked = checked;
        }

        @Override
        public String toString() {
            // Only the text length is logged, not the text itself; text must be non-null here.
            return "#" + index + (checked ? " tick" : " untick") + " (" + text.length() + " chars)";
        }
    }
}

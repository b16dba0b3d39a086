package com.valrarix.notepad.core.noteManager;

import android.content.ContentValues;

import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.domain.Type;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checklist summary of a note, stored as plain columns next to the note:
 * <p>
 * <ul>
 *   <li>{@code check_total}   — number of checklist items the note holds</li>
 *   <li>{@code check_done}    — how many of them are ticked</li>
 *   <li>{@code check_preview} — the first unticked items (up to {@link #PREVIEW_ITEMS})
 *       as {@code [{i:<index>,t:<text>},…]}</li>
 * </ul>
 */
public final class ChecklistDigest {

    /** How many unticked items the preview keeps. */
    public static final int PREVIEW_ITEMS = 4;
    /** Per-item text limit in the preview. */
    private static final int MAX_ITEM_CHARS = 160;

    /** JSON keys of the stored preview. */
    public static final String KEY_INDEX = "i";
    public static final String KEY_TEXT = "t";

    public final int total;
    public final int done;

    /** JSON array of the first unticked items, or {@code null} for a non-checklist. */
    public final String previewJson;

    private ChecklistDigest(int total, int done, String previewJson) {
        this.total = total;
        this.done = done;
        this.previewJson = previewJson;
    }

    /** Whether this note type carries a checklist at all (LIST and SHARED_LIST). */
    public static boolean isChecklist(Type type) {
        return type == Type.LIST || type == Type.SHARED_LIST;
    }

    /**
     * Digest a note's body. A non-checklist type yields the all-zero digest with
     * no preview; a checklist without a body or items yields zero counts and an
     * empty preview array.
     */
    public static ChecklistDigest of(Type type, Body body) {
        // The null preview here is what putInto turns into a cleared check_preview column; a
        // checklist always gets at least "[]".
        if (!isChecklist(type)) return new ChecklistDigest(0, 0, null);

        List<TodoItem> items = body == null ? null : body.getTodoList();
        int total = 0;
        int done = 0;
        JSONArray preview = new JSONArray();
        if (items != null) {
            // The index stored in the preview is the position in the raw list, null slots
            // included, so ChecklistTick can look it up with items.get(i).
            for (int i = 0; i < items.size(); i++) {
                TodoItem item = items.get(i);
                // A null slot is not an item, so it never counts.
                if (item == null) continue;
                total++;
                if (item.isChecked()) {
                    done++;
                    continue;
                }
                // Remember the row with its index so it can be located again.
                if (preview.length() >= PREVIEW_ITEMS) continue;
                String text = item.getText() != null ? item.getText() : "";
                // Cutting at 160 chars must stay in step with shownText, or a preview row's text
                // would no longer match the item it came from.
                if (text.length() > MAX_ITEM_CHARS) text = text.substring(0, MAX_ITEM_CHARS);
                try {
                    JSONObject row = new JSONObject();
                    row.put(KEY_INDEX, i);
                    row.put(KEY_TEXT, text);
                    preview.put(row);
                } catch (JSONException ignored) {
                    // The row is skipped.
                }
            }
        }
        // For example, items [ticked "a", null, "b"] give total 2, done 1, preview
        // [{"i":2,"t":"b"}].
        return new ChecklistDigest(total, done, preview.toString());
    }

    /**
     * Write this note's digest into the note's ContentValues.
     * <p>
     * A note whose digest can't be built (a runtime failure, including a null
     * note) gets the all-zero digest, so the columns are cleared instead of
     * failing the write.
     */
    public static void putInto(ContentValues values, Note note) {
        ChecklistDigest digest;
        try {
            // A null note throws NullPointerException here, which the catch below turns into the
            // all-zero digest.
            digest = of(note.getType(), note.getBody());
        } catch (RuntimeException e) {
            // Drop the digest and let the rest of the note through.
            digest = new ChecklistDigest(0, 0, null);
        }
        // All three columns are always written, so a note that stops being a checklist has its old
        // counts overwritten with zeros.
        values.put("check_total", digest.total);
        values.put("check_done", digest.done);
        if (digest.previewJson != null) {
            values.put("check_preview", digest.previewJson);
        } else {
            values.putNull("check_preview");
        }
    }

    /**
     * An item's text with the same truncation {@link #of} applies to the
     * preview, trimmed. Used to match an item by its text.
     */
    public static String shownText(String text) {
        if (text == null) return "";
        if (text.length() > MAX_ITEM_CHARS) text = text.substring(0, MAX_ITEM_CHARS);
        // Unlike the preview, this result is trimmed, so a Change text must be built the same way
        // for the match in find to succeed.
        return text.trim();
    }
}

/*
 * Records user actions on notes and folders in a SQLite table owned by the nested Store helper,
 * and reads them back newest first. Most recording methods check on the caller's thread whether
 * the note or any folder above it is locked. They blank titles and details for locked items, then
 * queue a HistoryEntry on a single-thread executor. There, write compares the entry with the
 * newest row and either updates that row or inserts a new one, trimming the table to MAX_ENTRIES
 * rows. Writes and clear share that executor, so they run in submission order.
 */
package com.valrarix.notepad.history;

import static com.valrarix.notepad.history.HistoryEntry.Action.FOLDER_COLOR;
import static com.valrarix.notepad.history.HistoryEntry.Action.FOLDER_MOVED;
import static com.valrarix.notepad.history.HistoryEntry.Action.FOLDER_RENAMED;
import static com.valrarix.notepad.history.HistoryEntry.Action.FOLDER_VIEWED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_COLOR;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_CREATED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_DELETED_FOREVER;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_EDITED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_MOVED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_PINNED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_RESTORED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_TRASHED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_UNPINNED;
import static com.valrarix.notepad.history.HistoryEntry.Action.NOTE_VIEWED;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.history.HistoryEntry.Action;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ActionHistory {

    /**
     * After each insert, rows beyond this count are deleted, keeping the newest by id.
     */
    public static final int MAX_ENTRIES = 1000;

    /**
     * Merge windows in milliseconds: 30 minutes for repeated unlock attempts and for merges on one
     * item, and 10 seconds for grouping one action across different items.
     */
    private static final long SAME_ATTEMPT_MS = 30 * 60_000L;
    private static final long SAME_EDIT_MS = 30 * 60_000L;
    private static final long SAME_TAP_MS = 10_000L;

    /**
     * oneLine cuts titles and previews to this many characters.
     */
    private static final int MAX_TITLE_LENGTH = 80;

    private static final String TAG = "ActionHistory";

    /**
     * For these actions, a repeat on the same single item within SAME_EDIT_MS overwrites the
     * previous row instead of adding one.
     */
    private static final Set<Action> REPEATS_MERGE = EnumSet.of(
            NOTE_VIEWED, NOTE_EDITED, NOTE_COLOR, FOLDER_VIEWED, FOLDER_COLOR, FOLDER_RENAMED);

    /**
     * For these actions, quick repeats on different items with equal color and detail collapse
     * into one counted row with no title or item id.
     */
    private static final Set<Action> GROUPS = EnumSet.of(NOTE_TRASHED, NOTE_RESTORED, NOTE_DELETED_FOREVER,
            NOTE_PINNED, NOTE_UNPINNED, NOTE_COLOR, NOTE_MOVED);

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ActionHistory instance;

    private final Context context;
    private final Store store;
    /**
     * One background thread runs every write and clear from this object. write's read of the
     * newest row and its following update or insert therefore never interleave with another such
     * write.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private ActionHistory(Context context) {
        this.context = context;
        this.store = new Store(context);
    }

    /**
     * Builds the entry with the current time, id 0 and count 1, then queues it. The id is never
     * written; SQLite assigns it on insert. A RuntimeException while writing is logged and
     * dropped, so the caller never sees it.
     */
    private void add(Action action, String itemId, String title, String detail, int color, boolean locked) {
        HistoryEntry entry = new HistoryEntry(
                0L, System.currentTimeMillis(), action, itemId, title, detail, color, 1, locked);
        writer.execute(() -> {
            try {
                write(entry);
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to write a history line", e);
            }
        });
    }

    /**
     * Returns the folder's title. It returns null for a null or empty id, "_main", or a folder
     * that FolderManager does not return.
     */
    private String folderName(String folderId) {
        if (folderId == null || folderId.isEmpty() || folderId.equals("_main")) {
            return null;
        }
        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());
        Folder folder = folderManager.getFolder(folderId);
        return folder == null ? null : folder.getTitle();
    }

    /**
     * An action name not in the Action enum makes this return null. readAll then skips that row
     * instead of failing.
     */
    private static HistoryEntry fromCursor(Cursor c) {
        Action action;
        try {
            action = Action.valueOf(c.getString(c.getColumnIndexOrThrow("action")));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
        return new HistoryEntry(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getLong(c.getColumnIndexOrThrow("time")),
                action,
                c.getString(c.getColumnIndexOrThrow("item_id")),
                c.getString(c.getColumnIndexOrThrow("title")),
                c.getString(c.getColumnIndexOrThrow("detail")),
                c.getInt(c.getColumnIndexOrThrow("color")),
                c.getInt(c.getColumnIndexOrThrow("count")),
                c.getInt(c.getColumnIndexOrThrow("locked")) == 1);
    }

    /**
     * Built from the application context, so the singleton does not hold an Activity. The first
     * caller's context is the one kept.
     */
    public static ActionHistory getInstance(Context context) {
        if (instance == null) {
            synchronized (ActionHistory.class) {
                if (instance == null) {
                    instance = new ActionHistory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns true as soon as the folder or any ancestor has a non-null passcode type other than
     * NOT_LOCKED. An empty id, "_main" or an unknown folder ends the walk as unlocked, and so does
     * passing 50 levels. For example, folder A (NOT_LOCKED) inside B (another type) inside "_main"
     * checks A, then B, and returns true.
     */
    private boolean isFolderLocked(String folderId) {
        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());
        // Walk up the parent chain, capped to guard against cycles
        for (int depth = 0; depth < 50; depth++) {
            if (folderId == null || folderId.isEmpty() || folderId.equals("_main")) {
                return false;
            }
            Folder folder = folderManager.getFolder(folderId);
            if (folder == null) {
                return false;
            }
            if (folder.getPasscodeType() != null
                    && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
                return true;
            }
            folderId = folder.getParentFolderId();
        }
        return false;
    }

    /**
     * A note counts as locked when it is locked itself or when any folder above it is.
     */
    private boolean isLocked(Note note) {
        return note.isLocked() || isFolderLocked(note.getFolderId());
    }

    /**
     * Falls back to the body preview when the title is null or blank. oneLine then trims either
     * one, so the result can still be null.
     */
    private static String noteTitle(Note note) {
        String title = note.getTitle();
        return oneLine(title == null || title.trim().isEmpty()
                ? note.getBody() == null ? null : note.getBody().getPreview()
                : title);
    }

    /**
     * Keeps the trimmed first line, capped at MAX_TITLE_LENGTH. It returns null for null input or
     * an empty first line. For example, "  Shopping\nmilk" gives "Shopping", and a 100-character
     * first line gives its first 80 characters.
     */
    private static String oneLine(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        int lineBreak = text.indexOf('\n');
        if (lineBreak >= 0) {
            text = text.substring(0, lineBreak).trim();
        }
        if (text.isEmpty()) {
            return null;
        }
        return text.length() > MAX_TITLE_LENGTH ? text.substring(0, MAX_TITLE_LENGTH) : text;
    }

    /**
     * Returns the row with the highest id, which is the most recently inserted one. It returns
     * null for an empty table or an unknown action name.
     */
    private HistoryEntry readLast(SQLiteDatabase db) {
        try (Cursor c = db.query("history", null, null, null, null, null, "id DESC", "1")) {
            return c.moveToFirst() ? fromCursor(c) : null;
        }
    }

    /**
     * Overwrites time, action, title, detail, color and locked on the given row, leaving item_id
     * and count unchanged.
     */
    private void replace(SQLiteDatabase db, long id, Action action, HistoryEntry entry, String title, String detail) {
        ContentValues cv = new ContentValues();
        cv.put("time", entry.time);
        cv.put("action", action.name());
        cv.put("title", title);
        cv.put("detail", detail);
        cv.put("color", entry.color);
        cv.put("locked", entry.locked ? 1 : 0);
        db.update("history", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Applies the first rule that matches against the newest row, and each rule returns after its
     * single update. So an entry changes at most one existing row, or else it is inserted.
     */
    private void write(HistoryEntry entry) {
        SQLiteDatabase db = store.getWritableDatabase();
        HistoryEntry last = readLast(db);

        if (last != null) {
            // Merges set the row's time to the new entry's time, so the gap is measured from the
            // latest merged action. A stream of views less than 30 minutes apart keeps extending
            // one row.
            long gap = entry.time - last.time;
            // Repeated unlock attempts on the same item are counted on one line
            if (entry.action.isUnlockAttempt() && entry.action == last.action
                    && Objects.equals(last.itemId, entry.itemId) && gap < SAME_ATTEMPT_MS) {
                ContentValues cv = new ContentValues();
                cv.put("time", entry.time);
                cv.put("title", entry.title);
                cv.put("count", last.count + 1);
                db.update("history", cv, "id = ?", new String[]{String.valueOf(last.id)});
                return;
            }

            // Requires the newest row to stand for a single item with the same id. Grouped or
            // counted rows have a count above 1, so they never match. Two null item ids also
            // compare equal here.
            boolean sameNote = last.count == 1 && Objects.equals(last.itemId, entry.itemId);

            // A view followed within 30 minutes by an edit of the same note becomes one edit row,
            // with the newer title and the detail cleared.
            if (entry.action == NOTE_EDITED && last.action == NOTE_VIEWED
                    && sameNote && gap < SAME_EDIT_MS) {
                replace(db, last.id, NOTE_EDITED, entry, entry.title, null);
                return;
            }

            // Opening a note that was just created or edited adds nothing.
            if (entry.action == NOTE_VIEWED && sameNote && gap < SAME_EDIT_MS
                    && (last.action == NOTE_CREATED || last.action == NOTE_EDITED)) {
                return;
            }

            // An edit soon after creation keeps the row as a create with the new title. For
            // example, create at 0 min and edit at 20 min leave one NOTE_CREATED row timed at 20
            // min. A further edit at 45 min also folds in, since the gap counts from 20.
            if (entry.action == NOTE_EDITED && last.action == NOTE_CREATED
                    && sameNote && gap < SAME_EDIT_MS) {
                replace(db, last.id, NOTE_CREATED, entry, entry.title, null);
                return;
            }

            // A repeat of a merging action on the same item within 30 minutes overwrites the row.
            // For example, several color changes on one note leave only the latest color.
            if (entry.action == last.action && sameNote && gap < SAME_EDIT_MS
                    && REPEATS_MERGE.contains(entry.action)) {
                String title = entry.action == FOLDER_RENAMED && !entry.locked ? last.title : entry.title;
                replace(db, last.id, entry.action, entry, title, entry.detail);
                return;
            }

            // Quick identical actions on different items are grouped into one line
            if (entry.action == last.action && !sameNote && gap < SAME_TAP_MS
                    && GROUPS.contains(entry.action) && last.color == entry.color
                    && Objects.equals(last.detail, entry.detail)) {
                // For example, trashing three notes less than 10 seconds apart gives one
                // NOTE_TRASHED row with count 3. item_id and title are cleared because the row
                // covers several items, and the row counts as locked if any of its entries was.
                ContentValues cv = new ContentValues();
                cv.put("time", entry.time);
                cv.putNull("item_id");
                cv.putNull("title");
                cv.put("count", last.count + 1);
                cv.put("locked", last.locked || entry.locked ? 1 : 0);
                db.update("history", cv, "id = ?", new String[]{String.valueOf(last.id)});
                return;
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("time", entry.time);
        cv.put("action", entry.action.name());
        cv.put("item_id", entry.itemId);
        cv.put("title", entry.title);
        cv.put("detail", entry.detail);
        cv.put("color", entry.color);
        cv.put("count", entry.count);
        cv.put("locked", entry.locked ? 1 : 0);
        db.insert("history", null, cv);
        // The subquery picks the id sitting MAX_ENTRIES rows below the newest, and every row at or
        // below it is removed. With ids 1 to 1001 it picks 1 and deletes that row. With 1000 rows
        // or fewer the subquery returns nothing, and no row is deleted.
        db.execSQL("DELETE FROM history WHERE id <= (SELECT id FROM history ORDER BY id DESC LIMIT 1 OFFSET " + MAX_ENTRIES + ")");
    }

    /**
     * Records an app-level action with no item, title or color and locked set to false. Null item
     * ids compare equal, so repeats of an action for which isUnlockAttempt is true can share one
     * counted row.
     */
    public void appAttempt(Action action) {
        add(action, null, null, null, 0, false);
    }

    /**
     * Queued on the writer, so it runs after every write submitted before it and before any
     * submitted after it.
     */
    public void clear() {
        writer.execute(() -> {
            try {
                store.getWritableDatabase().delete("history", null, null);
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to clear the history", e);
            }
        });
    }

    /**
     * A locked folder is logged without a title or detail. For FOLDER_MOVED on an unlocked folder,
     * the detail is the title of the folder's current parent.
     */
    public void folder(Action action, Folder folder) {
        if (folder == null) {
            return;
        }
        boolean locked = isFolderLocked(folder.getId());
        String detail = action == FOLDER_MOVED && !locked ? folderName(folder.getParentFolderId()) : null;
        add(action, folder.getId(), locked ? null : folder.getTitle(), detail, 0, locked);
    }

    /**
     * Attempt entries keep the title even for locked items and set locked to false.
     */
    public void folderAttempt(Action action, Folder folder) {
        if (folder == null) {
            return;
        }
        add(action, folder.getId(), oneLine(folder.getTitle()), null, 0, false);
    }

    public void folderColor(Folder folder, int color) {
        if (folder == null) {
            return;
        }
        boolean locked = isFolderLocked(folder.getId());
        add(FOLDER_COLOR, folder.getId(), locked ? null : folder.getTitle(), null, color, locked);
    }

    /**
     * Nothing is recorded when the new title equals the current one, including when both are null.
     * The title holds the new name and the detail the old one, and both are blanked when the
     * folder is locked.
     */
    public void folderRenamed(Folder folder, String newTitle) {
        if (folder == null || Objects.equals(newTitle, folder.getTitle())) {
            return;
        }
        boolean locked = isFolderLocked(folder.getId());
        add(FOLDER_RENAMED, folder.getId(), locked ? null : newTitle,
                locked ? null : folder.getTitle(), 0, locked);
    }

    /**
     * A locked note keeps its id in the row but loses its title.
     */
    public void note(Action action, Note note) {
        if (note == null) {
            return;
        }
        boolean locked = isLocked(note);
        add(action, note.getId(), locked ? null : noteTitle(note), null, 0, locked);
    }

    public void noteAttempt(Action action, Note note) {
        if (note == null) {
            return;
        }
        add(action, note.getId(), oneLine(note.getTitle()), null, 0, false);
    }

    public void noteColor(Note note, int color) {
        if (note == null) {
            return;
        }
        boolean locked = isLocked(note);
        add(NOTE_COLOR, note.getId(), locked ? null : noteTitle(note), null, color, locked);
    }

    /**
     * The detail is the title of the folder that getFolderId names at call time. It is null for
     * "_main", for an unknown folder, or when the note is locked.
     */
    public void noteMoved(Note note) {
        if (note == null) {
            return;
        }
        boolean locked = isLocked(note);
        add(NOTE_MOVED, note.getId(), locked ? null : noteTitle(note),
                locked ? null : folderName(note.getFolderId()), 0, locked);
    }

    /**
     * Sorted by time, then id, newest first. Merges move a row's time forward, so this order can
     * differ from insertion order. A read failure is logged, and the rows read so far are
     * returned, possibly none.
     */
    public List<HistoryEntry> readAll() {
        List<HistoryEntry> result = new ArrayList<>();
        try (Cursor c = store.getReadableDatabase().query("history", null,
                null, null, null, null, "time DESC, id DESC")) {
            while (c.moveToNext()) {
                HistoryEntry entry = fromCursor(c);
                if (entry != null) {
                    result.add(entry);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to read the history", e);
        }
        return result;
    }

    /**
     * Opens action_history.db. onCreate builds the history table whose column names fromCursor,
     * replace and write use directly.
     */
    public static final class Store extends SQLiteOpenHelper {

        static final String TABLE = "history";

        public Store(Context context) {
            super(context, "action_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "time INTEGER NOT NULL,"
                    + "action TEXT NOT NULL,"
                    + "item_id TEXT, title TEXT, detail TEXT,"
                    + "color INTEGER NOT NULL DEFAULT 0,"
                    + "count INTEGER NOT NULL DEFAULT 1,"
                    + "locked INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

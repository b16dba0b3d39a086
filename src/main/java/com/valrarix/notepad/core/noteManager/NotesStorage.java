/*
 * Stores notes in the local SQLite table notes through one process-wide instance and one writable
 * handle, and mirrors each live note into the note_search table that full-text MATCH queries read.
 * Writes look a note up by firestore_id, insert or replace its row, then rewrite its search row
 * under the same row id; removal reads that id first so both rows go. Reads rebuild Note,
 * MinimizedNote or Reminder objects, or stream home, task and picker rows to a HomeRowReader under
 * shared scope, color and kind filters. Batch backfills page by ascending row id, and exports and
 * backups walk every row of the table.
 */
package com.valrarix.notepad.core.noteManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.alarm.Reminder;
import com.valrarix.notepad.alarm.ReminderManager;
import com.valrarix.notepad.cloudFunctions.CloudFunctions;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.backup.BackupToFileManager;
import com.valrarix.notepad.core.noteManager.backup.EncryptedBackupToFileManager;
import com.valrarix.notepad.core.noteManager.backup.EncryptedRestoreFromFileManager;
import com.valrarix.notepad.core.noteManager.backup.RestoreFromFileManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.search.NoteSearchText;
import com.valrarix.notepad.sqlite.DBHelper;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;
import com.valrarix.richeditor2.Html3;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

public class NotesStorage {

    /**
     * HOME_COL_* are the AS aliases that readHomeRows gives its result columns, so a HomeRowReader
     * should look columns up by these names. Several of them are computed expressions rather than
     * raw columns: preview, locked, pinned and the checklist figures. Some strings repeat across
     * the three groups, for example check_done, so the groups stay interchangeable where the
     * values match.
     */
    public static final String HOME_COL_CHECK_DONE = "check_done";
    public static final String HOME_COL_CHECK_PREVIEW = "check_preview";
    public static final String HOME_COL_CHECK_TOTAL = "check_total";
    public static final String HOME_COL_COLOR = "color";
    public static final String HOME_COL_EDITED = "edited_time";
    public static final String HOME_COL_ID = "firestore_id";
    public static final String HOME_COL_LOCKED = "locked";
    public static final String HOME_COL_PINNED = "pinned";
    public static final String HOME_COL_PREVIEW = "preview";
    public static final String HOME_COL_REMINDER = "reminder";
    public static final String HOME_COL_TAGS = "tags";
    public static final String HOME_COL_TASK_DONE = "task_done";
    public static final String HOME_COL_TITLE = "title";
    public static final String HOME_COL_TYPE = "type";

    /**
     * PICKER_COL_* match the aliases in readPickerRows. PICKER_COL_ATTACHMENTS names the 0/1
     * is_attachments flag, not the attachments JSON column.
     */
    public static final String PICKER_COL_ATTACHMENTS = "attachments";
    public static final String PICKER_COL_CHECK_DONE = "check_done";
    public static final String PICKER_COL_CHECK_TOTAL = "check_total";
    public static final String PICKER_COL_COLOR = "color";
    public static final String PICKER_COL_EDITED = "edited_time";
    public static final String PICKER_COL_FOLDER = "folder_id";
    public static final String PICKER_COL_ID = "firestore_id";
    public static final String PICKER_COL_PREVIEW = "preview";
    public static final String PICKER_COL_TITLE = "title";
    public static final String PICKER_COL_TYPE = "type";

    /**
     * TASK_COL_* match the aliases in readTaskRows, together with TASK_COL_DONE and
     * TASK_COL_LOCKED further down. In these rows locked is the raw is_locked flag, while the home
     * rows apply HOME_LOCKED_EXPR, which also needs a non-empty password.
     */
    public static final String TASK_COL_CHECK_DONE = "check_done";
    public static final String TASK_COL_CHECK_TOTAL = "check_total";
    public static final String TASK_COL_COLOR = "color";
    public static final String TASK_COL_FOLDER = "folder_id";
    public static final String TASK_COL_ID = "firestore_id";
    public static final String TASK_COL_PREVIEW = "preview";
    public static final String TASK_COL_REMINDER = "reminder";
    public static final String TASK_COL_REPEAT = "repeat_type";
    public static final String TASK_COL_TAGS = "tags";
    public static final String TASK_COL_TITLE = "title";
    public static final String TASK_COL_TYPE = "type";

    /**
     * getPlainTexts binds at most this many ids in each IN (...) list. For example, 1,200 ids run
     * as three queries of 500, 500 and 200 placeholders, which keeps the number of bound
     * parameters per statement bounded.
     */
    private static final int MAX_IDS_PER_QUERY = 500;

    /**
     * Only some queries build the table name from this constant; many others spell "notes"
     * literally, so both forms would have to change together.
     */
    private static final String TABLE_NAME = "notes";

    // SQL conditions that sort a home row into checklists or plain text notes
    private static final String HOME_CHECKLIST_EXPR = "(type IN ('" + Type.LIST.name()
            + "', '" + Type.SHARED_LIST.name() + "'))";
    /**
     * A row counts as a text note only when it is neither a checklist nor has a positive reminder.
     * The three kinds therefore overlap: a LIST row with reminder 5 counts once as a checklist and
     * once as a reminder, and never as a text note.
     */
    private static final String HOME_TEXT_NOTE_EXPR = "(NOT " + HOME_CHECKLIST_EXPR
            + " AND NOT (COALESCE(reminder, 0) > 0))";

    /**
     * A note counts as locked only when the flag is 1 and the password is non-null and non-empty.
     * A row with is_locked = 1 and an empty password is treated as unlocked here, so its preview
     * shows.
     */
    private static final String HOME_LOCKED_EXPR = "(COALESCE(is_locked, 0) = 1 AND password IS NOT NULL AND password <> '')";
    /**
     * COALESCE turns a NULL reminder into 0, so NULL, 0 and negative values all fall outside the
     * reminder kind.
     */
    private static final String HOME_REMINDER_EXPR = "(COALESCE(reminder, 0) > 0)";
    private static final String TAG = "NoteStorage";

    /**
     * Taken once when the single instance is built. addOrUpdate uses it to schedule, query and
     * cancel alarms.
     */
    ReminderManager reminderManager = ReminderManager.getInstance();

    /**
     * getInstance fills this once, and the Context passed on that first call is the one kept for
     * every later database, widget and file operation.
     */
    private static NotesStorage INSTANCE;
    private Context context;

    /**
     * Writers also use this handle as the monitor for their synchronized blocks. CLEAR swaps it
     * for a new handle, so a lock taken on the old object does not exclude work on the new one.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * These belong with the TASK_COL_* aliases above: task_done is COALESCE(is_task_done, 0) and
     * locked is COALESCE(is_locked, 0).
     */
    public static final String TASK_COL_DONE = "task_done";
    public static final String TASK_COL_LOCKED = "locked";


    // Live notes that have no row in note_search yet
    private static final String NORMAL_WITHOUT_SEARCH_ROW =
            "status = ?"
                    + " AND id NOT IN (SELECT docid FROM note_search)";

    /**
     * One Gson instance serves every JSON read and write, including in the static
     * extractNoteFromCursor.
     */
    private static final Gson gson = new Gson();
    private DBHelper dbHelper;
    private long lastTimestamp = 0;

    /**
     * Opens the writable database right away, so the first getInstance call pays for that open on
     * the calling thread.
     */
    private NotesStorage(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        sqLiteDatabase = dbHelper.getWritableDatabase();

    }

    /**
     * The first caller's context creates the instance, and later calls return that same object
     * whatever context they pass.
     */
    public static NotesStorage getInstance(Context context) {

        // DCL
        if (INSTANCE == null) {
            // The outer null check skips the lock once the instance exists, and the inner check
            // stops two threads that both saw null from each building an instance.
            synchronized (NotesStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotesStorage(context);
                }
            }
        }

        return INSTANCE;

    }

    /**
     * Acts only on the exact, case-sensitive string "CONFIRM", and any other value does nothing. A
     * null command throws from equals. Any Cursor opened before the call still belongs to the
     * closed handle.
     */
    public void CLEAR(String command) {
        if (command.equals("CONFIRM")) {
            sqLiteDatabase.close();
            dbHelper.close();
            // Deletes the database by this name. It has to be the name DBHelper opens, or the old
            // data survives and the fresh helper reopens it.
            context.deleteDatabase("valrarix_notes_database");

            // Reopens at once so later calls on this singleton never see a closed handle. The new
            // file starts with whatever empty schema DBHelper creates.
            dbHelper = new DBHelper(context);
            sqLiteDatabase = dbHelper.getWritableDatabase();

            // Passes null rather than a note id, the same as setNotes does after a batch.
            SingleNoteWidgetProvider.noteChanged(context, null);
        }
    }

    /**
     * Writes a batch of notes received from sync, one by one. Only NORMAL notes are written; notes
     * with any other status are skipped and their existing rows are left untouched. Unlike
     * putSqLite, this method takes no lock on sqLiteDatabase. It sends one widget notification at
     * the end instead of one per note.
     */
    public void setNotes(List<Note> notes) {

        // Records the first note's timestamp only when both the in-memory and the saved last
        // timestamp are 0. In that state notes.get(0) is read, so an empty list throws, and a null
        // timestamp on the first note throws as well.
        if (lastTimestamp == 0 && NoteManagerTools.getLastTimestamp(context) == 0) {
            NoteManagerTools.saveLastTimestamp(context, notes.get(0).getTimestamp().getTime());
        }

        for (Note receivedNote : notes) {


            // Deleted or terminated notes in the batch are neither inserted nor removed here.
            if (receivedNote.getStatus() == Status.NORMAL) {

                // Check if note already exists in the database
                String[] whereArgs = {receivedNote.getId()};
                // The same lookup appears in putSqLite, removeSqLite and isNoteExists. SQLite
                // matches the table name NOTES without regard to case, so it reads the notes
                // table.
                Cursor cursor
                        = sqLiteDatabase.rawQuery("SELECT id FROM NOTES WHERE firestore_id = ?", whereArgs);

                // A count of 0 means insert. Otherwise the first matching row's id is reused, so
                // if duplicates exist only the first one is replaced.
                if (cursor.getCount() == 0) {
                    // Note does not exist in the database, insert it
                    long rowId = insert(receivedNote);
                    // insert returns -1 on failure, and writeSearchRow returns early for a
                    // negative id, so a failed insert leaves no search row.
                    writeSearchRow(receivedNote, rowId);
                } else if (cursor.moveToNext()) {
                    // Note exists in the database, update it
                    replace(receivedNote, cursor.getLong(cursor.getColumnIndex("id")));
                    writeSearchRow(receivedNote, cursor.getLong(cursor.getColumnIndex("id")));
                }

                cursor.close();

                // This cuts the caller's Note object after its row and search row have been
                // written above. Example: a 12,000-character text becomes its first 9,999
                // characters, and huge and minimized are both set to true. Terminated notes are
                // never cut.
                if (!receivedNote.isTerminated() && receivedNote.getBody().getText().length() > 10_000) {
                    String bodyAsString = receivedNote.getBody().getText().substring(0, 9999);
                    receivedNote.getBody().setText(bodyAsString);
                    receivedNote.setHuge(true);
                    receivedNote.setMinimized(true);
                }
            }
        }
        // Sent once, after the whole batch, so the widget refreshes a single time.
        SingleNoteWidgetProvider.noteChanged(context, null);

    }
    /**
     * Stores the note, then makes its alarm agree with the stored reminder. An alarm is set only
     * for a live note that is not done and whose reminder lies in the future. In every other case
     * an active alarm is cancelled. Example: a reminder one millisecond in the past takes the else
     * branch and cancels any alarm still active for that note.
     */
    public void addOrUpdate(Note noteForSqLite) {

        //  store new note in storage
        log(noteForSqLite.getId(), "Put updated note to storage");
        putSqLite(noteForSqLite);

        // The != 0 test is already covered by the later comparison with the current time, since
        // any real current time is greater than 0.
        if (noteForSqLite.getStatus() == Status.NORMAL
                && !noteForSqLite.isTaskDone()
                && noteForSqLite.getReminder() != 0 && noteForSqLite.getReminder() > System.currentTimeMillis()) {
            log(noteForSqLite.getId(), "Reminder :: Set reminder");
            reminderManager.setReminder(context, noteForSqLite.getId(), noteForSqLite.getTitle(), noteForSqLite.getBody().getPreview(), noteForSqLite.getReminder(), false);


            // The server is notified only when a user id exists and that user has a premium
            // subscription. Otherwise the reminder stays local to this device.
            String userId = Tools.getUserId();

            if (userId != null && UserManager.getInstance(context).user.isSubscriptionPremium()) {
                CloudFunctions cloudFunctions = CloudFunctions.getInstance();
                cloudFunctions.notifyReminder(userId);
            }
        } else if (reminderManager.isAlarmActive(context, noteForSqLite.getId(), noteForSqLite.getTitle(), noteForSqLite.getBody().getPreview())) {
            log(noteForSqLite.getId(), "Reminder :: Need to cancel reminder");
            reminderManager.cancelReminder(context, noteForSqLite.getId(), noteForSqLite.getTitle(), noteForSqLite.getBody().getPreview(), noteForSqLite.getReminder());
        }
    }

    /**
     * Writes at debug level with a "SyncMe ::" prefix, so the sync messages for one firestore id
     * can be filtered together.
     */
    private void log(String firestoreId, String message) {
        Log.d(TAG, "SyncMe :: " + firestoreId + " " + message);
    }

    /**
     * Takes two locks: the method monitor on this and then sqLiteDatabase. The widget is notified
     * only after the inner lock is released.
     */
    private synchronized void putSqLite(Note note) {

        Log.d(TAG, "Put note to DB and prefs " + note.getId());

        // Holding the lock across the lookup and the write means two putSqLite calls for the same
        // firestore_id cannot both see a missing row and both insert.
        synchronized (sqLiteDatabase) {
            // Check if note already exists in the database
            String[] whereArgs = {note.getId()};
            Cursor cursor
                    = sqLiteDatabase.rawQuery("SELECT id FROM NOTES WHERE firestore_id = ?", whereArgs);

            // A count of 0 leads to an insert. The new row id from insert, or -1 on failure, goes
            // straight to writeSearchRow.
            if (cursor.getCount() == 0) {
                // Note does not exist in the database, insert it
                writeSearchRow(note, insert(note));
            } else if (cursor.moveToNext()) {
                // Note exists in the database, update it
                replace(note, cursor.getLong(cursor.getColumnIndex("id")));
                // replace reuses the looked-up id, so the existing search row's docid still points
                // at this note's row.
                writeSearchRow(note, cursor.getLong(cursor.getColumnIndex("id")));
            }

            cursor.close();
        }

        // Passes this note's id, unlike the batch and clear paths, which pass null.
        SingleNoteWidgetProvider.noteChanged(context, note.getId());

    }

    /**
     * Maps each Note field to a column. Dates become epoch milliseconds or NULL, while body,
     * attachments, removed attachments and tags become JSON. getStatus(), getBody() and
     * getAttachmentMap() must be non-null, or this throws before anything is written. Returns the
     * new row id, or -1 when SQLite rejects the row. Keep the column list the same as in replace.
     */
    private long insert(Note note) {
        ContentValues cv = new ContentValues();
        cv.put("firestore_id", note.getId());
        // A null timestamp is stored as SQL NULL. When the readers below read it back with
        // getLong, the value comes out as 0.
        cv.put("timestamp", note.getTimestamp() != null ? Long.valueOf(note.getTimestamp().getTime()) : null);
        cv.put("server_acknowledge",
                note.getServerAcknowledge() != null ? Long.valueOf(note.getServerAcknowledge().getTime()) : null);
        cv.put("version", note.getVersion());
        cv.put("title", note.getTitle());
        // A null type is stored as NOTE, so Type.valueOf in the readers always finds a known name
        // for rows written here.
        cv.put("type", (note.getType() != null ? note.getType() : Type.NOTE).name());
        cv.put("body", gson.toJson(note.getBody()));
        cv.put("preview", note.getBody().getPreview());
        cv.put("color", note.getColor());
        cv.put("edited_time", note.getEditedTime());
        cv.put("last_action_time", note.getLastActionTime());
        cv.put("created_time", note.getCreatedTime());
        cv.put("deleted_time", note.getDeletedTime());
        cv.put("status", note.getStatus().name());
        // Stores a 0/1 flag next to the JSON, so getAllAttachments and the ATTACHMENTS home order
        // can filter or sort without parsing every row's JSON.
        cv.put("is_attachments", !note.getAttachmentMap().isEmpty() ? 1 : 0);
        cv.put("attachments", gson.toJson(note.getAttachmentMap()));
        cv.put("deleted_attachments", gson.toJson(note.getRemovedAttachments()));
        cv.put("is_terminated", note.isTerminated() ? 1 : 0);
        cv.put("folder_id", note.getFolderId());
        cv.put("last_editor_device_id", note.getLastEditorDeviceID());
        cv.put("reason", note.getReason());
        cv.put("is_huge", note.isHuge() ? 1 : 0);
        cv.put("is_minimized", note.isMinimized() ? 1 : 0);
        cv.put("server_acknowledge_update",
                note.getServerAcknowledgeUpdate() != null ? Long.valueOf(note.getServerAcknowledgeUpdate().getTime()) : null);
        cv.put("reminder", note.getReminder());
        cv.put("initial_reminder", note.getInitialReminder());
        cv.put("current_reminder", note.getCurrentReminder());
        cv.put("is_task_done", note.isTaskDone() ? 1 : 0);
        cv.put("reminder_repeat_type", note.getReminderRepeatType());
        cv.put("drive_acknowledge", note.isDriveAcknowledge());
        cv.put("background_id", note.getBackgroundId());
        cv.put("is_pinned", note.isPinned() ? 1 : 0);
        cv.put("is_locked", note.isLocked() ? 1 : 0);
        cv.put("password", note.getPassword());
        cv.put("tags", gson.toJson(note.getTags()));
        // Hands the same ContentValues to ChecklistDigest.putInto, after the regular columns, for
        // the digest columns that readHomeRows and readTaskRows read.
        ChecklistDigest.putInto(cv, note);
        // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, and callers
        // pass that value on to writeSearchRow.
        return sqLiteDatabase.insert("notes", null, cv);
    }

    /**
     * Rewrites an existing row with the same column set as insert, plus its id. A SQLite REPLACE
     * deletes the conflicting row and inserts a new one, so any column left out of cv would fall
     * back to its default rather than keep its old value. The result of the call is discarded.
     */
    private void replace(Note note, long rowId) {
        ContentValues cv = new ContentValues();
        // Putting the looked-up id into cv keeps the row id unchanged, and note_search docid
        // depends on that id.
        cv.put("id", rowId);
        cv.put("firestore_id", note.getId());
        cv.put("timestamp", note.getTimestamp() != null ? Long.valueOf(note.getTimestamp().getTime()) : null);
        cv.put("server_acknowledge",
                note.getServerAcknowledge() != null ? Long.valueOf(note.getServerAcknowledge().getTime()) : null);
        cv.put("version", note.getVersion());
        cv.put("title", note.getTitle());
        cv.put("type", (note.getType() != null ? note.getType() : Type.NOTE).name());
        cv.put("body", gson.toJson(note.getBody()));
        cv.put("preview", note.getBody().getPreview());
        cv.put("color", note.getColor());
        cv.put("edited_time", note.getEditedTime());
        cv.put("last_action_time", note.getLastActionTime());
        cv.put("created_time", note.getCreatedTime());
        cv.put("deleted_time", note.getDeletedTime());
        cv.put("status", note.getStatus().name());
        cv.put("is_attachments", !note.getAttachmentMap().isEmpty() ? 1 : 0);
        cv.put("attachments", gson.toJson(note.getAttachmentMap()));
        cv.put("deleted_attachments", gson.toJson(note.getRemovedAttachments()));
        cv.put("is_terminated", note.isTerminated() ? 1 : 0);
        cv.put("folder_id", note.getFolderId());
        cv.put("last_editor_device_id", note.getLastEditorDeviceID());
        cv.put("reason", note.getReason());
        cv.put("is_huge", note.isHuge() ? 1 : 0);
        cv.put("is_minimized", note.isMinimized() ? 1 : 0);
        cv.put("server_acknowledge_update",
                note.getServerAcknowledgeUpdate() != null ? Long.valueOf(note.getServerAcknowledgeUpdate().getTime()) : null);
        cv.put("reminder", note.getReminder());
        cv.put("initial_reminder", note.getInitialReminder());
        cv.put("current_reminder", note.getCurrentReminder());
        cv.put("is_task_done", note.isTaskDone() ? 1 : 0);
        cv.put("reminder_repeat_type", note.getReminderRepeatType());
        cv.put("drive_acknowledge", note.isDriveAcknowledge());
        cv.put("background_id", note.getBackgroundId());
        cv.put("is_pinned", note.isPinned() ? 1 : 0);
        cv.put("is_locked", note.isLocked() ? 1 : 0);
        cv.put("password", note.getPassword());
        cv.put("tags", gson.toJson(note.getTags()));
        ChecklistDigest.putInto(cv, note);
        // A REPLACE also deletes and reinserts the row, instead of editing it in place.
        sqLiteDatabase.replace("notes", null, cv);
    }

    /**
     * Builds one note_search row. docid is the notes row id, which findNotesWhereContains and
     * getPlainTexts use to join back to notes. A null body reaches NoteSearchText.of for locked
     * notes and for the title-only fallback. insertOrThrow lets failures reach the callers, which
     * catch them.
     */
    private void insertSearchRow(long rowId, String title, Body body, Map<String, Attachment> attach, List<String> tags) {
        ContentValues cv = new ContentValues();
        // If a docid already has a row, the insert fails, which is why writeSearchRow deletes
        // first.
        cv.put("docid", rowId);
        cv.put("title", title);
        cv.put("body",
                NoteSearchText.of(body));
        cv.put("attachments",
                attachmentNames(attach));
        // Tags go into one space-separated column
        cv.put("tags",
                tags != null ? TextUtils.join(" ", tags) : "");
        // Tags are joined with spaces and attachments with newlines, so each tag and each file
        // name can be matched as its own term.
        sqLiteDatabase.insertOrThrow("note_search", null, cv);
    }

    /**
     * Lists each attachment's file name followed by a newline and skips null entries and null
     * names. Example: a.jpg and b.pdf give "a.jpg\nb.pdf\n", and a null or empty map gives "".
     */
    private static String attachmentNames(Map<String, Attachment> attach) {
        StringBuilder names = new StringBuilder();
        if (attach != null) {
            for (Attachment a : attach.values()) {
                // The order follows the map's own iteration order, which does not matter for a
                // search index.
                if (a != null && a.getFileName() != null) names.append(a.getFileName()).append('\n');
            }
        }
        return names.toString();
    }

    /**
     * The row id is a long written straight into the clause. A docid with no row deletes nothing.
     */
    private void deleteSearchRow(long rowId) {
        sqLiteDatabase.delete("note_search",
                "docid = " + rowId, null);
    }

    /**
     * Backfills one note's search row while holding the database lock. It checks first, so a row
     * written in the meantime is not duplicated. When the stored JSON cannot be parsed, or memory
     * runs out, it falls back to indexing the title alone.
     */
    private void fillSearchRow(long id) {
        synchronized (sqLiteDatabase) {
            try {
                // Returns without writing when the note is not live, has been removed, or already
                // has a search row.
                if (!lacksSearchRow(id)) {
                    return;
                }
                // The inner catches give a parse failure or an OutOfMemoryError on a huge body a
                // second, title-only attempt.
                try {
                    insertSearchRowFromNotes(id);
                } catch (Exception e) {
                    Tools.logException(new IllegalStateException("Search row with the title only", e));
                    insertSearchRow(id, titleOf(id), null, null, null);
                } catch (OutOfMemoryError e) {
                    Tools.logException(new IllegalStateException("Search row with the title only", e));
                    insertSearchRow(id, titleOf(id), null, null, null);
                }
            } catch (Exception e) {
                // Catches the error from the title-only fallback as well, so one bad note never
                // aborts the surrounding fillSearchRows transaction.
                Tools.logException(e);
            }
        }
    }

    /**
     * Rebuilds the search row from the stored columns, read by position: 0 title, 1 body, 2
     * attachments, 3 tags, 4 is_locked. It writes nothing when the row no longer exists.
     */
    private void insertSearchRowFromNotes(long id) {
        String sql = "SELECT title, body, attachments, tags, is_locked FROM notes WHERE id = " + id;
        try (Cursor source = sqLiteDatabase.rawQuery(sql, null)) {
            if (!source.moveToFirst()) {
                return;
            }
            // A locked row is indexed without its body, and the body JSON is not parsed at all.
            // Only the raw flag is checked here, not the password.
            Body body = source.getInt(4) == 1 ? null : gson.fromJson(source.getString(1), Body.class);
            Map<String, Attachment> attach = (Map<String, Attachment>) gson.fromJson(source.getString(2),
                    new TypeToken<Map<String, Attachment>>() {
                    }.getType());
            List<String> tags = (List<String>) gson.fromJson(source.getString(3),
                    new TypeToken<List<String>>() {
                    }.getType());
            // Errors from the JSON parsing above or from this insert go up to fillSearchRow, which
            // tries the title-only row next.
            insertSearchRow(id, source.getString(0), body, attach, tags);
        }
    }

    // True when a live note has no row in note_search yet
    private boolean lacksSearchRow(long id) {
        // True only when a notes row with this id exists, has NORMAL status, and has no
        // note_search row with the same docid. Deleted and terminated notes are never backfilled.
        String sql = "SELECT 1 FROM notes WHERE id = " + id
                + " AND status = ? AND NOT EXISTS (SELECT 1 FROM note_search WHERE docid = " + id + ")";
        try (Cursor pending = sqLiteDatabase.rawQuery(sql,
                new String[]{Status.NORMAL.name()})) {
            return pending.moveToFirst();
        }
    }

    /**
     * Returns null when the row is missing, and the fallback search row is then written with a
     * null title.
     */
    private String titleOf(long id) {
        try (Cursor row = sqLiteDatabase.rawQuery(
                "SELECT title FROM notes WHERE id = " + id, null)) {
            if (row.moveToFirst()) {
                return row.getString(0);
            }
            return null;
        }
    }

    // Returns -1 when no live note after afterId lacks a search row
    public long fillSearchRows(long afterId, int maxRows) {
        // Pages through notes that lack a search row, in ascending id order. Example: with afterId
        // 0, maxRows 3 and pending ids 4, 9, 15 and 20, the first call fills 4, 9 and 15 and
        // returns 15. Passing 15 fills 20 and returns 20, and the next call returns -1. A row that
        // failed both attempts is not retried in the same pass, because afterId moves past it.
        List<Long> ids = notesWithoutSearchRow(afterId, maxRows);
        if (ids.isEmpty()) {
            return -1;
        }
        synchronized (sqLiteDatabase) {
            // The whole batch runs in one transaction, so its inserts commit together rather than
            // one commit per row.
            sqLiteDatabase.beginTransactionNonExclusive();
            try {
                for (long id : ids) {
                    fillSearchRow(id);
                }
                // Reached only when nothing escapes the loop. If something does escape,
                // endTransaction in the finally block rolls back the whole batch.
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
        // The last id of the ascending list, which callers pass back as afterId for the next page.
        return ids.get(ids.size() - 1);
    }

    /**
     * afterId and maxRows are written into the SQL as numbers, and the one ? in
     * NORMAL_WITHOUT_SEARCH_ROW is bound to NORMAL. A maxRows of 0 gives LIMIT 0 and an empty
     * list. In SQLite a negative LIMIT means no limit at all.
     */
    private List<Long> notesWithoutSearchRow(long afterId, int maxRows) {
        String sql = "SELECT id FROM notes WHERE "
                + NORMAL_WITHOUT_SEARCH_ROW
                + " AND id > " + afterId
                + " ORDER BY id LIMIT " + maxRows;
        List<Long> ids = new ArrayList<>();
        try (Cursor pending = sqLiteDatabase.rawQuery(sql,
                new String[]{Status.NORMAL.name()})) {
            while (pending.moveToNext()) {
                ids.add(pending.getLong(0));
            }
        }
        return ids;
    }

    /**
     * Builds a diagnostic string from two counts and the schema version. Example: with 120 live
     * notes, 3 unindexed and version 12, it returns "Search on note_search, DB 12: 120 notes, 3
     * without a search row".
     */
    public String describeSearch() {
        String[] args = {Status.NORMAL.name()};
        long live = DatabaseUtils.longForQuery(sqLiteDatabase,
                "SELECT COUNT(*) FROM notes WHERE status = ?",
                args);
        long unindexed = DatabaseUtils.longForQuery(sqLiteDatabase,
                "SELECT COUNT(*) FROM notes WHERE " + NORMAL_WITHOUT_SEARCH_ROW,
                args);
        int version = sqLiteDatabase.getVersion();
        return "Search on note_search"
                + ", DB " + version + ": " + live + " notes, " + unindexed + " without a search row";
    }


    /**
     * Keeps note_search in step with one notes row after each write. The delete runs for every
     * status, so a note that has left NORMAL loses its search row, and only a NORMAL note gets a
     * new one. Failures are logged and not thrown, so an indexing error never undoes or blocks the
     * notes write that has already happened.
     */
    private void writeSearchRow(Note note, long rowId) {
        // A negative id is the -1 that insert returns on failure, so there is no row to index.
        if (rowId < 0) {
            return;
        }
        try {
            // Drop the old row before writing the current one
            deleteSearchRow(rowId);

            // The title, attachments and tags of a locked note stay searchable.
            if (note.getStatus() == Status.NORMAL) {
                // A locked note is indexed without its body
                insertSearchRow(rowId, note.getTitle(),
                        note.isLocked() ? null : note.getBody(),
                        note.getAttachmentMap(), note.getTags());
            }
        } catch (Exception e) {
            // An OutOfMemoryError from indexing a very large body is caught on the next branch and
            // logged the same way.
            Tools.logException(new IllegalStateException("Search row not written", e));
        } catch (OutOfMemoryError e) {
            Tools.logException(new IllegalStateException("Search row not written", e));
        }
    }

    /**
     * The id arrives as a String because removeSqLite reads it with getString. It is null when no
     * notes row matched, and then nothing is done.
     */
    private void removeFromSearchDatabase(String rowId) {
        if (rowId == null)
            return;

        try {
            // A non-numeric id makes parseLong throw. The exception is recorded to Crashlytics and
            // the search row stays in place.
            deleteSearchRow(Long.parseLong(rowId));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Deletes a note's row and its search row, both under the database lock. The local row id has
     * to be read before the delete, because afterwards nothing links the firestore id to the
     * search row's docid.
     */
    private synchronized void removeSqLite(String id) {
        Log.d(TAG, "SyncMe :: Remove from local sqlite " + id);

        String localId = null;

        synchronized (sqLiteDatabase) {
            // Check if note already exists in the database
            String[] whereArgs = {id};
            Cursor cursor
                    = sqLiteDatabase.rawQuery("SELECT id FROM NOTES WHERE firestore_id = ?", whereArgs);

            // Only the first matching row's id is kept, so if duplicate rows share this firestore
            // id, only that row's search entry is removed.
            if (cursor.moveToNext()) {
                // Note exists in the database
                localId = cursor.getString(cursor.getColumnIndex("id"));
            }
            cursor.close();

            // Deletes every row that carries this firestore id, not just the first one.
            sqLiteDatabase.delete("notes", "firestore_id" + "= ?", new String[]{id});

            // Runs after the notes delete but inside the same lock, so no search lookup in between
            // finds a docid whose notes row still exists.
            removeFromSearchDatabase(localId);
        }

        // The widget hears about the removal only after the lock is released.
        SingleNoteWidgetProvider.noteChanged(context, id);

    }

    /**
     * The public delete entry point. It logs under two tags so that both the sync log and the
     * folder-map log show the removal, and then deletes the row and its search row.
     */
    public void remove(String id) {
        log(id, "Remove from storage and sqlite");
        Log.d(TAG, "FolderToNoteMap :: Remove " + id);
        removeSqLite(id);
    }


    /**
     * True for any row with this firestore id, whatever its status, so deleted and terminated
     * notes count as existing.
     */
    public boolean isNoteExists(String firestoreNoteId) {

        // Check if note already exists in the database
        String[] whereArgs = {firestoreNoteId};
        Cursor cursor
                = sqLiteDatabase.rawQuery("SELECT id FROM NOTES WHERE firestore_id = ?", whereArgs);

        boolean isExist = cursor.getCount() > 0;

        cursor.close();

        return isExist;
    }

    /**
     * Fills check_total, check_done and check_preview for one checklist row whose check_preview is
     * still NULL. It returns true when the row was updated, and also when no row matched because
     * it was already filled or is gone. It returns false only when parsing or the update failed,
     * including an OutOfMemoryError on a huge body.
     */
    public boolean backfillChecklistDigest(long rowId) {
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                // The IS NULL condition makes the call idempotent: a row that already has a digest
                // is read as no match.
                cursor = sqLiteDatabase.rawQuery(
                        "SELECT type, body FROM notes WHERE id = ? AND check_preview IS NULL",
                        new String[]{String.valueOf(rowId)});
                if (cursor.moveToFirst()) {
                    // Type.valueOf throws on an unknown or NULL type, and the catch below turns
                    // that into false.
                    ChecklistDigest digest = ChecklistDigest.of(Type.valueOf(cursor.getString(0)),
                            gson.fromJson(cursor.getString(1), Body.class));
                    ContentValues cv = new ContentValues();
                    cv.put("check_total", digest.total);
                    cv.put("check_done", digest.done);
                    String previewJson = digest.previewJson;
                    // An empty "[]" is stored instead of NULL when there is no preview JSON, so
                    // the row stops matching check_preview IS NULL and is not picked up again.
                    cv.put("check_preview", previewJson == null ? "[]" : previewJson);
                    // Repeating the IS NULL condition leaves alone a row that was filled between
                    // the read and this update.
                    sqLiteDatabase.update("notes", cv, "id = ? AND check_preview IS NULL",
                            new String[]{String.valueOf(rowId)});
                }
                // A row that is missing or already filled also returns true, so callers move on
                // without treating it as a failure.
                return true;
            } catch (Exception | OutOfMemoryError e) {
                Log.w(TAG, "Checklist backfill skipped row " + rowId, e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Pages like notesWithoutSearchRow, but over LIST and SHARED_LIST rows without a digest. A
     * maxRows of 0 or below is raised to 1, so each call can still make progress. Ids whose
     * backfill returned false keep a NULL check_preview, so the caller has to move afterId past
     * them or they come back.
     */
    public List<Long> getChecklistRowsWithoutDigest(long afterId, int maxRows) {
        List<Long> ids = new ArrayList<>();
        // afterId is bound as a string, and the row limit is written into the SQL after clamping.
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT id FROM notes WHERE type IN (?, ?) AND check_preview IS NULL AND id > ? ORDER BY id ASC LIMIT "
                        + Math.max(1, maxRows),
                new String[]{Type.LIST.name(), Type.SHARED_LIST.name(), String.valueOf(afterId)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }



    /**
     * Streams home-list rows to reader. It selects the aliased columns, adds the scope, color and
     * kind filters in that order, then sorts: pinned rows first, then the chosen key, then the row
     * id. Scope writes the WHERE, and the two later filters each start with AND. The cursor closes
     * after the last read, so reader must copy values out of the row rather than keep the Cursor.
     */
    public void readHomeRows(boolean trash, Collection<String> limitFolderIds, HomeOrder order,
                             boolean ascending, Map<Integer, Integer> colorSwatchOrder,
                             Collection<Integer> onlyColors, HomeKind onlyKind,
                             HomeRowReader reader) {
        // For locked rows, preview and check_preview come back as NULL, so a list built from these
        // rows cannot show a locked note's content.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("firestore_id AS ").append(HOME_COL_ID).append(", ")
                .append("title AS ").append(HOME_COL_TITLE).append(", ")
                .append("type AS ").append(HOME_COL_TYPE).append(", ")
                .append("CASE WHEN ").append(HOME_LOCKED_EXPR)
                .append(" THEN NULL ELSE preview END")
                .append(" AS ").append(HOME_COL_PREVIEW).append(", ")
                .append("color AS ").append(HOME_COL_COLOR).append(", ")
                .append("edited_time AS ").append(HOME_COL_EDITED).append(", ")
                .append("COALESCE(is_pinned, 0) AS ").append(HOME_COL_PINNED).append(", ")
                .append(HOME_LOCKED_EXPR).append(" AS ").append(HOME_COL_LOCKED).append(", ")
                .append("COALESCE(reminder, 0) AS ").append(HOME_COL_REMINDER).append(", ")
                .append("COALESCE(is_task_done, 0) AS ").append(HOME_COL_TASK_DONE).append(", ")
                .append("tags AS ").append(HOME_COL_TAGS).append(", ")
                .append("COALESCE(check_total, 0) AS ").append(HOME_COL_CHECK_TOTAL).append(", ")
                .append("COALESCE(check_done, 0) AS ").append(HOME_COL_CHECK_DONE).append(", ")
                .append("CASE WHEN ").append(HOME_LOCKED_EXPR)
                .append(" THEN NULL ELSE check_preview END")
                .append(" AS ").append(HOME_COL_CHECK_PREVIEW)
                .append(" FROM ").append(TABLE_NAME);
        // Bound values are added in the same order as their ? placeholders. Only appendHomeScope
        // binds values; the color and kind filters write literals into the SQL.
        List<String> args = new ArrayList<>();
        // Must run first, because it is the only step that writes the WHERE keyword.
        appendHomeScope(sql, args, trash, limitFolderIds);
        appendHomeColorFilter(sql, onlyColors);
        appendHomeKindFilter(sql, onlyKind);

        // The TITLE and COLOR keys use reverse, so that the default ascending = false gives an
        // A-to-Z title order and a rising swatch rank, with the newest edits first among equal
        // keys.
        String direction = ascending ? " ASC" : " DESC";
        String reverse = ascending ? " DESC" : " ASC";

        // Pinned rows always come first, whatever the direction chosen for the other keys.
        sql.append(" ORDER BY ").append(HOME_COL_PINNED).append(" DESC, ");
        // A null order throws here, because a switch on a null enum fails.
        switch (order) {
            case TITLE:
                // Notes without a title are kept apart from the titled ones
                sql.append("CASE WHEN COALESCE(title, '') = '' THEN 1 ELSE 0 END")
                        .append(reverse)
                        .append(", COALESCE(title, '') COLLATE LOCALIZED")
                        .append(reverse)
                        .append(", edited_time").append(direction);
                break;
            case COLOR:
                // Maps each color to its rank in a CASE expression. Example: {17→0, 42→2} gives
                // CASE color WHEN 17 THEN 0 WHEN 42 THEN 2 ELSE 3 END, and with the default ASC
                // this sorts 17, then 42, then all other colors. With a null or empty map, only
                // edited_time orders the rows.
                if (colorSwatchOrder != null && !colorSwatchOrder.isEmpty()) {
                    int fallback = 0;
                    // Keys and ranks are ints and are written straight into the SQL, so nothing
                    // extra has to be bound for this branch.
                    sql.append("CASE color");
                    for (Map.Entry<Integer, Integer> entry : colorSwatchOrder.entrySet()) {
                        sql.append(" WHEN ").append(entry.getKey().intValue())
                                .append(" THEN ").append(entry.getValue().intValue());
                        // fallback starts at 0, so if every rank is negative the ELSE rank is 1.
                        fallback = Math.max(fallback, entry.getValue());
                    }
                    // Colors missing from the order map sort after the mapped ones
                    sql.append(" ELSE ").append(fallback + 1).append(" END").append(reverse)
                            .append(", ");
                }
                // Runs for both COLOR cases, as the tiebreak after the rank or as the only key.
                sql.append("edited_time").append(direction);
                break;
            // Creation time first, then edited_time to order notes created in the same
            // millisecond.
            case CREATED:
                sql.append("created_time").append(direction)
                        .append(", ").append("edited_time").append(direction);
                break;
            // The comparison yields 0 or 1. With the default DESC, notes with attachments come
            // first and the newest created come first within each group.
            case ATTACHMENTS:
                sql.append("COALESCE(is_attachments, 0) > 0")
                        .append(direction)
                        .append(", ").append("created_time").append(direction);
                break;
            // A NULL reminder becomes 0, so with the default DESC notes without a reminder sort
            // after those with one.
            case REMINDER:
                sql.append("COALESCE(reminder, 0)").append(direction)
                        .append(", ").append("edited_time").append(direction);
                break;
            // UPDATED and any unmatched value both sort by edit time alone.
            case UPDATED:
            default:
                sql.append("edited_time").append(direction);
                break;
        }
        // The row id keeps the order stable between notes with equal sort keys
        sql.append(", ").append(TABLE_NAME).append('.').append("id")
                .append(direction);

        // The args list is turned into an array in placeholder order, and reader is called once
        // per row while the cursor sits on that row.
        try (Cursor rows = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (rows.moveToNext()) {
                reader.read(rows);
            }
        }
    }

    /**
     * Streams reminder rows whose reminder falls in the inclusive range [fromMillis, untilMillis],
     * among live notes with is_terminated exactly 0. A NULL is_terminated fails the = 0 test and
     * is left out. When done tasks are excluded, a NULL is_task_done counts as not done.
     */
    public void readTaskRows(long fromMillis, long untilMillis, boolean includeDoneTasks,
                             HomeRowReader reader) {
        StringBuilder sql = new StringBuilder(
                "SELECT firestore_id AS firestore_id, title AS title, preview AS preview,")
                .append(" type AS type, color AS color, folder_id AS folder_id,")
                .append(" COALESCE(is_locked, 0) AS locked, reminder AS reminder,")
                .append(" COALESCE(reminder_repeat_type, 0) AS repeat_type,")
                .append(" COALESCE(is_task_done, 0) AS task_done, tags AS tags,")
                .append(" COALESCE(check_total, 0) AS check_total, COALESCE(check_done, 0) AS check_done")
                .append(" FROM ").append(TABLE_NAME)
                .append(" WHERE ")
                .append("reminder").append(" >= ?")
                .append(" AND ").append("reminder").append(" <= ?")
                .append(" AND ").append("status").append(" = ?")
                .append(" AND ").append("is_terminated").append(" = 0");
        // The IS NULL branch keeps rows that never had the flag written.
        if (!includeDoneTasks) {
            sql.append(" AND (")
                    .append("is_task_done").append(" = 0")
                    .append(" OR ").append("is_task_done").append(" IS NULL)");
        }
        // The order has to match the placeholders: from, until, then status.
        String[] args = {String.valueOf(fromMillis), String.valueOf(untilMillis), Status.NORMAL.name()};
        try (Cursor rows = sqLiteDatabase.rawQuery(sql.toString(), args)) {
            while (rows.moveToNext()) {
                reader.read(rows);
            }
        }
    }

    /**
     * Reads every live, unlocked, unterminated note, newest edit first, with no limit, so the
     * reader sees every matching row. A NULL is_locked or is_terminated counts as 0 here.
     */
    public void readPickerRows(HomeRowReader reader) {
        String sql = "SELECT"
                + " firestore_id AS firestore_id,"
                + " title AS title,"
                + " preview AS preview,"
                + " type AS type,"
                + " color AS color,"
                + " folder_id AS folder_id,"
                + " edited_time AS edited_time,"
                + " COALESCE(is_attachments, 0) AS attachments,"
                + " COALESCE(check_total, 0) AS check_total,"
                + " COALESCE(check_done, 0) AS check_done"
                + " FROM " + TABLE_NAME
                // Locked and terminated notes are left out
                + " WHERE " + "status" + " = ?"
                + " AND COALESCE(" + "is_locked" + ", 0) = 0"
                + " AND COALESCE(" + "is_terminated" + ", 0) = 0"
                + " ORDER BY " + "edited_time" + " DESC";

        // NORMAL fills the single status placeholder.
        try (Cursor rows = sqLiteDatabase.rawQuery(sql,
                new String[]{Status.NORMAL.name()})) {
            while (rows.moveToNext()) {
                reader.read(rows);
            }
        }
    }

    /**
     * ANY, or a null kind, adds no filter. The other three values each add one of the HOME_*_EXPR
     * conditions.
     */
    public enum HomeKind {ANY, NOTES, CHECKLISTS, REMINDERS}

    /**
     * Each value selects one ORDER BY branch in readHomeRows; UPDATED is also the branch used for
     * any value without a case of its own.
     */
    public enum HomeOrder {UPDATED, TITLE, COLOR, CREATED, ATTACHMENTS, REMINDER}

    /**
     * Called once per row, with the Cursor on that row, on the thread that runs the query. The
     * Cursor is closed when the query finishes, so values must be copied out during the call.
     */
    public interface HomeRowReader {
        void read(Cursor row);
    }
    /**
     * Loads every row, whatever its status, as a full Note keyed by firestore id; a later row with
     * the same firestore id replaces an earlier one in the map. An unknown type or status name
     * makes valueOf throw, which ends the whole read.
     */
    public Map<String, Note> getAllNotesFromSQL() {

        try (Cursor cursor = sqLiteDatabase.query("notes", null,
                null, null,
                null, null, null)) {

            int idIdx      = cursor.getColumnIndex("id");
            int firestoreIdx = cursor.getColumnIndex("firestore_id");
            int timestampIdx = cursor.getColumnIndex("timestamp");
            int serverAckIdx = cursor.getColumnIndex("server_acknowledge");
            int versionIdx   = cursor.getColumnIndex("version");
            int titleIdx     = cursor.getColumnIndex("title");
            int bodyIdx      = cursor.getColumnIndex("body");
            int folderIdx    = cursor.getColumnIndex("folder_id");
            int colorIdx     = cursor.getColumnIndex("color");
            int editedIdx    = cursor.getColumnIndex("edited_time");
            int lastActIdx   = cursor.getColumnIndex("last_action_time");
            int deletedIdx   = cursor.getColumnIndex("deleted_time");
            int createdIdx   = cursor.getColumnIndex("created_time");
            int attachIdx    = cursor.getColumnIndex("attachments");
            int delAttachIdx = cursor.getColumnIndex("deleted_attachments");
            int statusIdx    = cursor.getColumnIndex("status");
            int typeIdx      = cursor.getColumnIndex("type");
            int terminatedIdx = cursor.getColumnIndex("is_terminated");
            int deviceIdx     = cursor.getColumnIndex("last_editor_device_id");
            int reasonIdx     = cursor.getColumnIndex("reason");
            int hugeIdx       = cursor.getColumnIndex("is_huge");
            int minimizedIdx  = cursor.getColumnIndex("is_minimized");
            int serverAckUpdIdx = cursor.getColumnIndex("server_acknowledge_update");
            int reminderIdx        = cursor.getColumnIndex("reminder");
            int initialReminderIdx = cursor.getColumnIndex("initial_reminder");
            int currentReminderIdx = cursor.getColumnIndex("current_reminder");
            int taskDoneIdx        = cursor.getColumnIndex("is_task_done");
            int reminderRepeatIdx  = cursor.getColumnIndex("reminder_repeat_type");
            int driveAckIdx        = cursor.getColumnIndex("drive_acknowledge");
            int backgroundIdIdx    = cursor.getColumnIndex("background_id");
            int isPinnedIdx        = cursor.getColumnIndex("is_pinned");
            int isLockedIdx        = cursor.getColumnIndex("is_locked");
            int passwordIdx        = cursor.getColumnIndex("password");

            int tagsIdx = cursor.getColumnIndex("tags");

            // Keyed by firestore id, so callers look notes up by the same id that writes match on.
            Map<String, Note> notes = new HashMap<>();

            while (cursor.moveToNext()) {

                Body body;
                try {
                    // A body that will not parse is replaced below by a Body built from the raw
                    // stored string, so the note still loads.
                    body = gson.fromJson(cursor.getString(bodyIdx), Body.class);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Read body exception"));
                    // The fallback keeps the stored string as the body text and records the
                    // failure to Crashlytics without the body content.
                    body = new Body(cursor.getString(bodyIdx), "", Type.NOTE, false, 0x11, 0,
                            -1, new HashMap<>());
                }

                // A NULL JSON column parses to null, so attachment maps and tags can be null on
                // the returned Note.
                Map<String, Attachment> attachmentMap = (Map<String, Attachment>) gson.fromJson(cursor.getString(attachIdx),
                        new TypeToken<Map<String, Attachment>>() {}.getType());
                Map<String, Attachment> removedAttachmentMap = (Map<String, Attachment>) gson.fromJson(cursor.getString(delAttachIdx),
                        new TypeToken<Map<String, Attachment>>() {}.getType());
                List<String> tags = (List<String>) gson.fromJson(
                        cursor.getString(tagsIdx),
                        new TypeToken<List<String>>() {}.getType()
                );

                // A NULL time column reads as 0 through getLong, giving Date(0) rather than null.
                Note note = new Note(
                        cursor.getString(firestoreIdx),
                        new Date(cursor.getLong(timestampIdx)),
                        new Date(cursor.getLong(serverAckIdx)),
                        cursor.getLong(versionIdx),
                        cursor.getString(titleIdx),
                        Type.valueOf(cursor.getString(typeIdx)),
                        body,
                        cursor.getInt(colorIdx),
                        cursor.getLong(editedIdx),
                        cursor.getLong(lastActIdx),
                        cursor.getLong(createdIdx),
                        cursor.getLong(deletedIdx),
                        Status.valueOf(cursor.getString(statusIdx)),
                        attachmentMap,
                        removedAttachmentMap,
                        cursor.getInt(terminatedIdx) == 1,
                        cursor.getString(folderIdx),
                        cursor.getString(deviceIdx),
                        cursor.getString(reasonIdx),
                        cursor.getInt(hugeIdx) == 1,
                        cursor.getInt(minimizedIdx) == 1,
                        new Date(cursor.getLong(serverAckUpdIdx)),
                        cursor.getLong(initialReminderIdx),
                        cursor.getLong(reminderIdx),
                        cursor.getLong(currentReminderIdx),
                        cursor.getInt(taskDoneIdx) == 1,
                        cursor.getInt(reminderRepeatIdx),
                        cursor.getInt(driveAckIdx) == 1,
                        cursor.getInt(backgroundIdIdx),
                        cursor.getInt(isPinnedIdx) == 1,
                        cursor.getInt(isLockedIdx) == 1,
                        cursor.getString(passwordIdx),
                        tags
                );

                // A later row with the same firestore id replaces the earlier entry.
                notes.put(note.getId(), note);
            }

            return notes;
        }

    }

    // Live notes only; without the all-folders flag just the main folder, otherwise every folder
    // except the given ones
    private static void appendHomeScope(StringBuilder sql, List<String> args,
                                        boolean trash, Collection<String> limitFolderIds) {
        // Every home query keeps only NORMAL rows, whatever the trash flag says. Example: trash =
        // true with limitFolderIds {a, b} produces " WHERE status = ? AND (folder_id IS NULL OR
        // folder_id NOT IN (?,?))" with args [NORMAL, a, b].
        sql.append(" WHERE ")
                .append("status")
                .append(" = ?");
        args.add(Status.NORMAL.name());
        // With the flag false, only rows whose folder_id is exactly "_main" remain, and
        // limitFolderIds is ignored.
        if (!trash) {
            sql.append(" AND ").append("folder_id")
                    .append(" = ?");
            args.add("_main");
            return;
        }

        // A null or empty exclusion set adds nothing, so every folder stays.
        if (limitFolderIds != null && !limitFolderIds.isEmpty()) {
            // Notes without a folder stay in, NOT IN alone would drop them
            sql.append(" AND (").append("folder_id").append(" IS NULL OR ")
                    .append("folder_id");
            sql.append(" NOT IN (")
                    .append(TextUtils.join(",", Collections.nCopies(limitFolderIds.size(), "?")))
                    .append("))");
            // Added after NORMAL, matching the order of the placeholders in the SQL.
            args.addAll(limitFolderIds);
        }
    }

    /**
     * Adds one AND condition per kind. It must come after appendHomeScope, which writes the WHERE
     * keyword.
     */
    private static void appendHomeKindFilter(StringBuilder sql, HomeKind kind) {
        if (kind == null) return;
        switch (kind) {
            case CHECKLISTS:
                sql.append(" AND ").append(HOME_CHECKLIST_EXPR);
                break;
            case REMINDERS:
                sql.append(" AND ").append(HOME_REMINDER_EXPR);
                break;
            case NOTES:
                sql.append(" AND ").append(HOME_TEXT_NOTE_EXPR);
                break;
            case ANY:
            default:
                break;
        }
    }

    /**
     * A null set means no color filter. Colors are written as integer literals instead of being
     * bound, so args is not needed. Example: {1, 5} gives " AND color IN (1,5)".
     */
    private static void appendHomeColorFilter(StringBuilder sql, Collection<Integer> allowedColors) {
        if (allowedColors == null) return;
        if (allowedColors.isEmpty()) {
            // An empty color set matches no note
            sql.append(" AND 0");
            return;
        }
        // A NULL color never matches an IN list, so uncolored notes drop out whenever a color
        // filter is active.
        sql.append(" AND ").append("color").append(" IN (");
        boolean first = true;
        for (int color : allowedColors) {
            if (!first) sql.append(',');
            sql.append(color);
            first = false;
        }
        sql.append(')');
    }

    /**
     * Counts notes per color under the same scope and kind as the home list, but without a color
     * filter, so every swatch can show its count while another swatch is selected. Colors with no
     * notes do not appear in the returned map.
     */
    public Map<Integer, Integer> countHomeColors(boolean trash, Collection<String> limitFolderIds,
                                                 HomeKind onlyKind) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("color").append(", COUNT(*)")
                .append(" FROM ").append(TABLE_NAME);
        List<String> args = new ArrayList<>();
        appendHomeScope(sql, args, trash, limitFolderIds);
        appendHomeKindFilter(sql, onlyKind);
        // This AND relies on appendHomeScope having already written the WHERE.
        sql.append(" AND ").append("color").append(" IS NOT NULL");
        sql.append(" GROUP BY ").append("color");

        // Maps each color value to the number of notes in scope with that color.
        Map<Integer, Integer> counts = new HashMap<>();
        try (Cursor rows = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (rows.moveToNext()) {
                counts.put(rows.getInt(0), rows.getInt(1));
            }
        }
        return counts;
    }

    // Total, text notes, checklists and reminders in one row
    public int[] countHomeKinds(boolean trash, Collection<String> limitFolderIds,
                                Collection<Integer> allowedColors) {
        // Because the kinds overlap, the parts need not add up to the total. Example: a plain
        // note, a list with a reminder and a note with a reminder give [3, 1, 1, 2]. SUM over zero
        // rows is NULL, which the COALESCE turns into 0.
        StringBuilder sql = new StringBuilder(
                "SELECT COUNT(*), "
                        + "COALESCE(SUM(CASE WHEN ").append(HOME_TEXT_NOTE_EXPR).append(" THEN 1 ELSE 0 END), 0), "
                        + "COALESCE(SUM(CASE WHEN ").append(HOME_CHECKLIST_EXPR).append(" THEN 1 ELSE 0 END), 0), "
                        + "COALESCE(SUM(CASE WHEN ").append(HOME_REMINDER_EXPR).append(" THEN 1 ELSE 0 END), 0)"
                        + " FROM ").append(TABLE_NAME);
        List<String> args = new ArrayList<>();
        appendHomeScope(sql, args, trash, limitFolderIds);
        appendHomeColorFilter(sql, allowedColors);

        // The slots are 0 total, 1 text notes, 2 checklists, 3 reminders, in the order of the
        // SELECT columns.
        int[] counts = new int[4];
        try (Cursor row = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            // An aggregate query always returns one row. If it somehow returned none, all four
            // counts would stay 0.
            if (row.moveToFirst()) {
                for (int slot = 0; slot < counts.length; slot++) {
                    counts[slot] = row.getInt(slot);
                }
            }
        }
        return counts;
    }

    /**
     * Returns the firestore id of the most recently created note in scope, or null when the scope
     * is empty. When two notes share the same created_time, which one wins is not defined.
     */
    public String newestHomeNoteId(boolean trash, Collection<String> limitFolderIds) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("firestore_id")
                .append(" FROM ").append(TABLE_NAME);
        List<String> args = new ArrayList<>();
        appendHomeScope(sql, args, trash, limitFolderIds);
        // Rows without a firestore id are skipped, so the value returned can always be looked up
        // again.
        sql.append(" AND ").append("firestore_id").append(" IS NOT NULL")
                .append(" ORDER BY ");
        sql.append("created_time").append(" DESC")
                .append(" LIMIT 1");

        try (Cursor row = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /**
     * A lighter read for the home list. Columns are read by position: 0 firestore_id, 1 pinned (0
     * for NULL), 2 color, 3 edited_time. There is no ORDER BY, so the rows arrive in no defined
     * order.
     */
    public void readHomeBriefs(boolean trash, Collection<String> limitFolderIds,
                               HomeRowReader reader) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("firestore_id").append(", COALESCE(")
                .append("is_pinned").append(", 0), ")
                .append("color").append(", ")
                .append("edited_time")
                .append(" FROM ").append(TABLE_NAME);
        List<String> args = new ArrayList<>();
        appendHomeScope(sql, args, trash, limitFolderIds);

        try (Cursor rows = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (rows.moveToNext()) {
                reader.read(rows);
            }
        }
    }

    /**
     * The same read in the default direction (ascending = false), which gives A-to-Z titles and
     * the newest edits first.
     */
    public void readHomeRows(boolean trash, Collection<String> limitFolderIds, HomeOrder order,
                             Map<Integer, Integer> colorSwatchOrder, Collection<Integer> onlyColors,
                             HomeKind onlyKind, HomeRowReader reader) {
        readHomeRows(trash, limitFolderIds, order, false, colorSwatchOrder, onlyColors, onlyKind, reader);
    }

    /**
     * The same read with no color filter and every kind.
     */
    public void readHomeRows(boolean trash, Collection<String> limitFolderIds, HomeOrder order,
                             Map<Integer, Integer> colorSwatchOrder, HomeRowReader reader) {
        readHomeRows(trash, limitFolderIds, order, false, colorSwatchOrder, null, HomeKind.ANY, reader);
    }

    /**
     * Covers every row, whatever its status. A NULL last_action_time reads as 0.
     */
    public Map<String, Long> getNoteIdsAndLastActionTime(){
        try (Cursor c = sqLiteDatabase.query(TABLE_NAME, new String[]{"firestore_id", "last_action_time"}, null, null, null, null, null)) {
            Map<String, Long> notes = new HashMap<>();

            final int idCol = c.getColumnIndex("firestore_id");
            final int timestampCol = c.getColumnIndex("last_action_time");

            while (c.moveToNext()) {
                notes.put(c.getString(idCol), c.getLong(timestampCol));
            }
            return notes;
        }
    }

    /**
     * Returns the first matching row's time, or 0 when no row matches.
     */
    public long getNoteLastActionTime(String id){
        try (Cursor c = sqLiteDatabase.query(TABLE_NAME, new String[]{"last_action_time"}, "firestore_id" + " = ?", new String[]{id}, null, null, null)) {
            final int lastActionTimeCol = c.getColumnIndex("last_action_time");
            // The loop returns on its first pass, so it works as a single if.
            while (c.moveToNext()) {
                return c.getLong(lastActionTimeCol);
            }
            return 0L;
        }
    }

    /**
     * Returns editedTime, lastActionTime and driveAcknowledged for one note, or an empty map when
     * no row matches. The flag is stored as 1L or 0L so that every value fits Map<String, Long>.
     * If several rows share the id, the last one read wins.
     */
    public Map<String, Long> getNotesDataFoSyncMerge(String firestoreId) {
        try (Cursor c = sqLiteDatabase.query("notes",
                new String[]{"edited_time", "last_action_time", "drive_acknowledge"},
                "firestore_id" + " = ?", new String[]{firestoreId}, null, null, null)) {
            Map<String, Long> data = new HashMap<>();
            final int editedTimeCol = c.getColumnIndex("edited_time");
            final int lastActionTimeCol = c.getColumnIndex("last_action_time");
            final int driveAcknowledgeIndex = c.getColumnIndex("drive_acknowledge");

            while (c.moveToNext()) {
                data.put("editedTime", c.getLong(editedTimeCol));
                data.put("lastActionTime", c.getLong(lastActionTimeCol));
                // Only a stored 1 counts as acknowledged, so 0, NULL and any other value give 0L.
                data.put("driveAcknowledged", c.getInt(driveAcknowledgeIndex) == 1 ? 1L : 0L);
            }
            return data;
        }
    }

    /**
     * Returns the creation times of live, unterminated notes. Duplicate times are kept, one entry
     * per note.
     */
    public List<Long> getAllCreatedDates() {

        List<Long> createdDates = new ArrayList<>();

        final Cursor c = sqLiteDatabase.query("notes", new String[]{"created_time"},
                "is_terminated" + " = 0 AND " + "status" + " = ?",
                new String[]{Status.NORMAL.name()}, null, null, null);

        final int createdTimeIndex = c.getColumnIndex("created_time");

        while (c.moveToNext()) {
            createdDates.add(c.getLong(createdTimeIndex));
        }

        c.close();

        return createdDates;
    }

    /**
     * True when a row with this firestore id exists and its acknowledgement is NULL or below the
     * limit; false when no row exists. Example: 0 or NULL gives true, and 31,536,000,001 gives
     * false.
     */
    public boolean isNoteUnsynced(String firestoreId) {
        String selection = "firestore_id" + " = ? AND (" +
                "server_acknowledge_update" + " < ? OR " +
                "server_acknowledge_update" + " IS NULL)";

        // Acknowledgement times below one year after the epoch are placeholders, not server times
        String placeholderLimit = String.valueOf(31536000000L);

        // The id goes first, then the limit, matching the placeholder order in selection.
        String[] selectionArgs = new String[]{firestoreId, placeholderLimit};

        Cursor cursor = sqLiteDatabase.query(
                "notes",
                new String[]{"server_acknowledge_update"},
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Any matching row means the note is unsynced, so only the first row is checked.
        boolean isUnsynced = cursor != null && cursor.moveToFirst();

        if (cursor != null) {
            cursor.close();
        }
        return isUnsynced;
    }

    /**
     * Returns the firestore ids of every row whose acknowledgement is missing or a placeholder,
     * whatever its status, in the order SQLite returns them.
     */
    public List<String> findUnsyncedNotes() {
        // Notes whose server acknowledgement is missing or a placeholder below one year after the epoch
        final String selection = "server_acknowledge_update" + " < ? OR " + "server_acknowledge_update" + " IS NULL";
        final String placeholderLimit = String.valueOf(31536000000L);

        // The limit is bound as a string, just as in isNoteUnsynced, so the two methods agree on
        // which rows count as unsynced.
        final Cursor cursor = sqLiteDatabase.query("notes", new String[]{"id", "firestore_id"},
                selection, new String[]{placeholderLimit}, null, null, null);

        final int idColIndex = cursor.getColumnIndex("id");
        final int firestoreIdColIndex = cursor.getColumnIndex("firestore_id");

        List<String> unsyncedNotesIds = new ArrayList<>();

        while (cursor.moveToNext()) {
            unsyncedNotesIds.add(cursor.getString(firestoreIdColIndex));
        }

        cursor.close();

        return unsyncedNotesIds;
    }

    /**
     * Adds up the sizes of every attachment that getAllAttachments returns. Because that map
     * merges by key, an attachment key shared by two notes is counted once. With no attachments
     * the result is 0.
     */
    public long getAttachmentsSize() {
        long size = 0;
        Map<String, Attachment> attachmentMap = getAllAttachments();

        for (Attachment attachment : attachmentMap.values()) {

            size += attachment.getSize();
        }

        return size;
    }

    /**
     * Returns the in-memory value that setNotes checks before it saves the first batch's
     * timestamp.
     */
    public long getLastTimestamp() {
        return lastTimestamp;
    }

    /**
     * Reads only rows flagged with is_attachments = 1, whatever their status, and merges their
     * maps into one. If two notes hold the same key, the row read later wins.
     */
    public Map<String, Attachment> getAllAttachments() {
        final Cursor c = sqLiteDatabase.query("notes", new String[]{"attachments"},
                "is_attachments" + " = 1", null, null, null, null);

        Map<String, Attachment> attachmentList = new HashMap<>();

        while (c.moveToNext()) {
            String json = c.getString(c.getColumnIndex("attachments"));
            Map<String, Attachment> res = (Map<String, Attachment>) gson.fromJson(json, new TypeToken<Map<String, Attachment>>() {
            }.getType());

            // putAll keeps the last value for a repeated key.
            attachmentList.putAll(res);
        }

        c.close();

        return attachmentList;
    }

    /**
     * Returns every live note in its minimized form, keyed by firestore id.
     */
    public Map<String, MinimizedNote> getAllNotes() {
        String statusClause = "status" + " = ?";

        String[] status = new String[]{Status.NORMAL.name()};
        Cursor cursor = sqLiteDatabase.query("notes", null,
                statusClause, status,
                null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes;
    }

    /**
     * Uses the local calendar day that contains time, bounded inclusively from 00:00:00.000 to
     * 23:59:59.999 in the device's default time zone. It matches live, unterminated notes by
     * created_time. Example: a time of 15:30 local covers from that midnight up to one millisecond
     * before the next midnight.
     */
    public Map<String, MinimizedNote> findNotesWithinTheDate(long time) {

        String statusClause = "created_time" + " >= ?" + " AND " +
                "created_time" + " <= ?" + " AND " +
                "is_terminated" + " = 0 AND " + "status" + " = ?";

        // Calendar works in the default zone, so on a daylight-saving change the window is
        // naturally 23 or 25 hours long.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();

        // The end bound is set on the same Calendar, so it falls on the same local date as the
        // start.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endTime = calendar.getTimeInMillis();

        String[] status = new String[]{String.valueOf(startTime), String.valueOf(endTime), Status.NORMAL.name()};
        Cursor cursor = sqLiteDatabase.query("notes", null,
                statusClause, status, null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes;
    }
    /**
     * The same day window as findNotesWithinTheDate, but on reminder. Terminated and done notes
     * are included, because only status is checked.
     */
    public Map<String, MinimizedNote> findNotesWithinTheReminderDate(long time) {

        Map<String, MinimizedNote> notes = new HashMap<>();

        String reminderClause =
                "reminder" + " >= ?" + " AND " +
                "reminder" + " <= ?" + " AND " + "status" + " = ?";


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endTime = calendar.getTimeInMillis();

        String[] reminderDateArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime), Status.NORMAL.name()};

        Cursor cursor = sqLiteDatabase.query("notes", null,
                reminderClause, reminderDateArgs, null, null, null);

        Map<String, MinimizedNote> resultAsList = fromCursor(cursor);
        notes.putAll(resultAsList);

        cursor.close();
        return notes;
    }

    /**
     * Returns live, unterminated notes whose task is marked done. A NULL is_task_done or
     * is_terminated fails these equality tests.
     */
    public Map<String, MinimizedNote> getNotesWithTaskDone() {

        String reminderClause = "status"
                + " = ? AND " + "is_task_done" + " = 1 AND " + "is_terminated" + " = 0";

        String[] reminderDateArgs = new String[]{Status.NORMAL.name()};

        Cursor cursor = sqLiteDatabase.query("notes", null,
                reminderClause, reminderDateArgs, null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();
        return notes;
    }

    /**
     * Turns each remaining row of cursor into a MinimizedNote keyed by firestore id. Column
     * indexes are looked up once by name, so the cursor must include every column listed, as
     * SELECT * does. Reading starts from the cursor's current position, and the caller still has
     * to close the cursor.
     */
    private Map<String, MinimizedNote> fromCursor(Cursor cursor) {

        Map<String, MinimizedNote> notes = new HashMap<>();

        int idColIndex = cursor.getColumnIndex("id");
        int firestoreIdColIndex = cursor.getColumnIndex("firestore_id");
        int titleColIndex = cursor.getColumnIndex("title");
        int folderIdColIndex = cursor.getColumnIndex("folder_id");
        int colorColIndex = cursor.getColumnIndex("color");
        int editedTimeColIndex = cursor.getColumnIndex("edited_time");
        int deletedTimeColIndex = cursor.getColumnIndex("deleted_time");
        int createdTimeColIndex = cursor.getColumnIndex("created_time");
        int previewColIndex = cursor.getColumnIndex("preview");
        int statusColIndex = cursor.getColumnIndex("status");
        int typeColIndex = cursor.getColumnIndex("type");
        int isAttachmentsColIndex = cursor.getColumnIndex("is_attachments");
        int isTerminatedIndex = cursor.getColumnIndex("is_terminated");
        int reminderColIndex = cursor.getColumnIndex("reminder");
        int reminderRepeatColIndex = cursor.getColumnIndex("reminder_repeat_type");
        int driveAcknowledgeColIndex = cursor.getColumnIndex("drive_acknowledge");
        int backgroundIdColIndex = cursor.getColumnIndex("background_id");
        int isPinnedColIndex = cursor.getColumnIndex("is_pinned");
        int isLockedColIndex = cursor.getColumnIndex("is_locked");
        int passwordColIndex = cursor.getColumnIndex("password");
        int taskDoneIndex = cursor.getColumnIndex("is_task_done");
        int tagsColIndex = cursor.getColumnIndex("tags");

        // Rows with the same firestore id collapse into one entry, with the last row winning.
        while (cursor.moveToNext()) {

            long noteId = cursor.getLong(idColIndex);
            String firestoreId = cursor.getString(firestoreIdColIndex);
            String title = cursor.getString(titleColIndex);
            String folderId = cursor.getString(folderIdColIndex);
            int color = cursor.getInt(colorColIndex);
            long editedTime = cursor.getLong(editedTimeColIndex);
            long createdTime = cursor.getLong(createdTimeColIndex);
            long deletedTime = cursor.getLong(deletedTimeColIndex);
            String preview = cursor.getString(previewColIndex);
            boolean isAttachment = cursor.getInt(isAttachmentsColIndex) > 0;
            Status status = Status.valueOf(cursor.getString(statusColIndex));
            Type type = Type.valueOf(cursor.getString(typeColIndex));
            boolean isTerminated = cursor.getInt(isTerminatedIndex) > 0;
            long reminder = cursor.getLong(reminderColIndex);
            int reminderRepeatType = cursor.getInt(reminderRepeatColIndex);


            boolean isTaskDone = cursor.getInt(taskDoneIndex) > 0;
            boolean driveAcknowledge = cursor.getInt(driveAcknowledgeColIndex) > 0;
            int backgroundId = cursor.getInt(backgroundIdColIndex);
            boolean isPinned = cursor.getInt(isPinnedColIndex) > 0;
            boolean isLocked = cursor.getInt(isLockedColIndex) > 0;
            String password = cursor.getString(passwordColIndex);
            // NULL tags parse to a null list, which is passed on as it is.
            List<String> tags = (List<String>) gson.fromJson(
                    cursor.getString(tagsColIndex),
                    new TypeToken<List<String>>() {}.getType()
            );


            MinimizedNote note = new MinimizedNote(
                    noteId, firestoreId, title, folderId, color,
                    editedTime, createdTime, deletedTime, preview,
                    isAttachment, status, type, isTerminated, reminder, reminderRepeatType,
                    isTaskDone, driveAcknowledge, backgroundId,
                    isPinned, isLocked, password, tags
            );

            // The map key is the firestore id, not the local row id held in the note.
            notes.put(note.getFirestoreId(), note);
        }

        return notes;
    }

    /**
     * Returns the indexed text from note_search.body, not the notes body, for each of the
     * requested firestore ids. Notes without a search row, or with an empty indexed body, are left
     * out. Ids are queried in chunks of MAX_IDS_PER_QUERY, so an input of 1,200 ids runs 3
     * queries.
     */
    public Map<String, String> getPlainTexts(Collection<String> firestoreIds) {
        Map<String, String> texts = new HashMap<>();
        List<String> ids = new ArrayList<>(firestoreIds);
        // from steps by the chunk size, and Math.min trims the last chunk to the ids that remain.
        for (int from = 0; from < ids.size(); from += MAX_IDS_PER_QUERY) {
            List<String> chunk = ids.subList(from, Math.min(ids.size(), from + MAX_IDS_PER_QUERY));
            // Builds exactly as many ? marks as the chunk has ids; for 3 ids that is "?,?,?".
            String placeholders = TextUtils.join(",", Collections.nCopies(chunk.size(), "?"));
            // Best effort: a failing chunk is logged and skipped
            try (Cursor chunkRows = sqLiteDatabase.rawQuery("SELECT n.firestore_id, s."
                            + "body"
                            + " FROM notes n JOIN note_search s ON s."
                            + "docid"
                            + " = n.id WHERE n.firestore_id IN (" + placeholders + ")",
                    chunk.toArray(new String[0]))) {
                while (chunkRows.moveToNext()) {
                    String body = chunkRows.getString(1);
                    // Skips null and empty texts, so a locked note indexed without its body gets
                    // no entry.
                    if (body != null && !body.isEmpty()) {
                        texts.put(chunkRows.getString(0), body);
                    }
                }
            } catch (RuntimeException e) {
                Tools.logException(e);
            }
        }
        return texts;
    }

    /**
     * Matches reminders in the inclusive range among live, unterminated notes whose task is not
     * done. A NULL done flag counts as not done.
     */
    public Map<String, MinimizedNote> getNotesWithReminderIn(long startMillis, long endMillis) {

        String reminderClause =
                "reminder" + " >= ?" + " AND " +
                "reminder" + " <= ?" + " AND " +
                "status" + " = ? AND " +
                "is_terminated" + " = 0 AND (" +
                "is_task_done" + " = 0 OR " +
                "is_task_done" + " IS NULL)";

        String[] reminderDateArgs = new String[]{
                String.valueOf(startMillis), String.valueOf(endMillis), Status.NORMAL.name()
        };

        Cursor cursor = sqLiteDatabase.query("notes", null,
                reminderClause, reminderDateArgs, null, null, null);

        Map<String, MinimizedNote> result = fromCursor(cursor);
        cursor.close();
        return result;
    }

    /**
     * Returns the notes whose status is DELETED, in minimized form.
     */
    public Map<String, MinimizedNote> getDeletedNotes() {
        String statusClause = "status" + " = ?";
        String[] status = new String[]{Status.DELETED.name()};
        Cursor cursor = sqLiteDatabase.query("notes", null,
                statusClause, status, null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes;
    }

    /**
     * Loads notes whose status is TERMINATED without parsing their bodies. Every returned Note has
     * a null body, so callers must not call getBody on these expecting an object.
     */
    public Map<String, Note> getTerminatedNotesWithoutBody() {

        final Cursor c = sqLiteDatabase.query("notes", null,
                "status" + "= ?",
                new String[]{Status.TERMINATED.name()}, null, null, null);

        final int idColIndex = c.getColumnIndex("id");
        final int firestoreIdColIndex = c.getColumnIndex("firestore_id");
        final int timestampColIndex = c.getColumnIndex("timestamp");
        final int serverAckColIndex = c.getColumnIndex("server_acknowledge");
        final int versionColIndex = c.getColumnIndex("version");
        final int titleColIndex = c.getColumnIndex("title");
        final int folderIdColIndex = c.getColumnIndex("folder_id");
        final int colorColIndex = c.getColumnIndex("color");
        final int editedTimeColIndex = c.getColumnIndex("edited_time");
        final int lastActionTimeColIndex = c.getColumnIndex("last_action_time");
        final int deletedTimeColIndex = c.getColumnIndex("deleted_time");
        final int createdTimeColIndex = c.getColumnIndex("created_time");
        final int attachmentsColIndex = c.getColumnIndex("attachments");
        final int deletedAttachmentsColIndex = c.getColumnIndex("deleted_attachments");
        final int statusColIndex = c.getColumnIndex("status");
        final int typeColIndex = c.getColumnIndex("type");
        final int terminatedColIndex = c.getColumnIndex("is_terminated");
        final int lastEditorDeviceIdColIndex = c.getColumnIndex("last_editor_device_id");
        final int reasonColIndex = c.getColumnIndex("reason");
        final int isHugeColIndex = c.getColumnIndex("is_huge");
        final int minimizedColIndex = c.getColumnIndex("is_minimized");
        final int serverAckUpdateIndex = c.getColumnIndex("server_acknowledge_update");
        final int reminderColIndex = c.getColumnIndex("reminder");
        final int initialReminderColIndex = c.getColumnIndex("initial_reminder");
        final int currentReminderColIndex = c.getColumnIndex("current_reminder");
        final int taskDoneIndex = c.getColumnIndex("is_task_done");
        final int reminderRepeatColIndex = c.getColumnIndex("reminder_repeat_type");
        final int driveAcknowledgeIndex = c.getColumnIndex("drive_acknowledge");
        final int backgroundIdColIndex = c.getColumnIndex("background_id");
        final int isPinnedColIndex = c.getColumnIndex("is_pinned");
        final int isLockedColIndex = c.getColumnIndex("is_locked");
        final int passwordColIndex = c.getColumnIndex("password");
        int tagsColIndex = c.getColumnIndex("tags");

        Map<String, Note> notes = new HashMap<>();

        while (c.moveToNext()) {

            final Map<String, Attachment> attachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(attachmentsColIndex),
                    new TypeToken<Map<String, Attachment>>() {
                    }.getType());

            final Map<String, Attachment> removedAttachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(deletedAttachmentsColIndex),
                    new TypeToken<Map<String, Attachment>>() {
                    }.getType());

            List<String> tags = (List<String>) gson.fromJson(
                    c.getString(tagsColIndex),
                    new TypeToken<List<String>>() {
                    }.getType()
            );

            // The body argument is passed as null on purpose, so the body JSON of terminated rows
            // is never read.
            Note note = new Note(
                    c.getString(firestoreIdColIndex),
                    new Date(c.getLong(timestampColIndex)),
                    new Date(c.getLong(serverAckColIndex)),
                    c.getLong(versionColIndex),
                    c.getString(titleColIndex),
                    Type.valueOf(c.getString(typeColIndex)),
                    null,
                    c.getInt(colorColIndex),
                    c.getLong(editedTimeColIndex),
                    c.getLong(lastActionTimeColIndex),
                    c.getLong(createdTimeColIndex),
                    c.getLong(deletedTimeColIndex),
                    Status.valueOf(c.getString(statusColIndex)),
                    attachmentMap,
                    removedAttachmentMap,
                    c.getInt(terminatedColIndex) == 1,
                    c.getString(folderIdColIndex),
                    c.getString(lastEditorDeviceIdColIndex),
                    c.getString(reasonColIndex),
                    c.getInt(isHugeColIndex) == 1,
                    c.getInt(minimizedColIndex) == 1,
                    new Date(c.getLong(serverAckUpdateIndex)),
                    c.getLong(initialReminderColIndex),
                    c.getLong(reminderColIndex),
                    c.getLong(currentReminderColIndex),
                    c.getInt(taskDoneIndex) == 1,
                    c.getInt(reminderRepeatColIndex),
                    c.getInt(driveAcknowledgeIndex) == 1,
                    c.getInt(backgroundIdColIndex),
                    c.getInt(isPinnedColIndex) == 1,
                    c.getInt(isLockedColIndex) == 1,
                    c.getString(passwordColIndex),
                    tags);

            notes.put(note.getId(), note);
        }

        c.close();

        return notes;

    }

    /**
     * Returns the reminder times of live, unterminated notes. Only values above 100000 pass, so 0
     * and NULL are left out. Duplicate times are kept.
     */
    public List<Long> getAllReminders() {

        List<Long> reminders = new ArrayList<>();

        // The 100000 threshold is written into the SQL, while the status is bound.
        final Cursor c = sqLiteDatabase.query("notes", new String[]{"reminder"},
                "is_terminated" + " = 0 AND " + "status" + " = ?"
                        + " AND " + "reminder" + " > 100000",
                new String[]{Status.NORMAL.name()}, null, null, null);

        final int reminderIndex = c.getColumnIndex("reminder");

        while (c.moveToNext()) {
            reminders.add(c.getLong(reminderIndex));
        }

        c.close();

        return reminders;
    }

    /**
     * Keyed by reminder time, so two notes sharing the same time collapse into one entry, and the
     * row read last decides the done flag.
     */
    public Map<Long, Boolean> getAllRemindersWithTaskStatus() {
        Map<Long, Boolean> reminderTaskMap = new HashMap<>();

        final Cursor c = sqLiteDatabase.query(
                "notes",
                new String[]{
                        "reminder",
                        "is_task_done"
                },
                "is_terminated" + " = 0 AND " +
                        "status" + " = ? AND " +
                        "reminder" + " > 100000",
                new String[]{Status.NORMAL.name()}, null, null, null);

        final int reminderIndex = c.getColumnIndex("reminder");
        final int taskDoneIndex = c.getColumnIndex("is_task_done");

        while (c.moveToNext()) {
            long reminderTime = c.getLong(reminderIndex);
            boolean isTaskDone = c.getInt(taskDoneIndex) == 1;
            // Only a stored 1 counts as done.
            reminderTaskMap.put(reminderTime, isTaskDone);
        }

        c.close();

        return reminderTaskMap;
    }


    /**
     * Builds a Reminder for every live note whose reminder is above 1000, including done and
     * terminated ones, keyed by note id.
     */
    public Map<String, Reminder> getNotesWithReminder() {
        String[] selectionArgs = new String[]{
                Status.NORMAL.name(),
                "1000"
        };

        String selection = "status" + " = ? AND " +
                "reminder" + " > ?";
        final Cursor cursor = sqLiteDatabase.query(
                "notes",
                new String[]{
                        "id",
                        "firestore_id",
                        "title",
                        "color",
                        "preview",
                        "status",
                        "reminder",
                        "reminder_repeat_type",
                        "current_reminder"
                },
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        final int idColIndex = cursor.getColumnIndex("id");
        final int firestoreIdColIndex = cursor.getColumnIndex("firestore_id");
        final int titleColIndex = cursor.getColumnIndex("title");
        final int colorColIndex = cursor.getColumnIndex("color");
        final int previewColIndex = cursor.getColumnIndex("preview");
        final int statusColIndex = cursor.getColumnIndex("status");
        final int reminderColIndex = cursor.getColumnIndex("reminder");
        final int reminderRepeatColIndex = cursor.getColumnIndex("reminder_repeat_type");
        final int currentReminderColIndex = cursor.getColumnIndex("current_reminder");


        Map<String, Reminder> notes = new HashMap<>();

        while (cursor.moveToNext()) {

            Reminder reminder = new Reminder(
                    cursor.getString(firestoreIdColIndex),
                    cursor.getString(titleColIndex),
                    cursor.getString(previewColIndex),
                    Status.valueOf(cursor.getString(statusColIndex)),
                    cursor.getInt(colorColIndex),
                    cursor.getLong(reminderColIndex),
                    cursor.getLong(currentReminderColIndex),
                    cursor.getInt(reminderRepeatColIndex)
            );

            // Keyed by the Reminder's note id, which comes from firestore_id.
            notes.put(reminder.getNoteId(), reminder);
        }

        cursor.close();
        return notes;
    }

    /**
     * SQL returns the limit newest-edited rows first, and locked notes are removed only
     * afterwards. Example: with limit 5, where two of the five newest are locked, only 3 come
     * back. The rows pass through a HashMap, so the returned order follows the map and not
     * edited_time.
     */
    public Collection<MinimizedNote> getLastEditedNotes(int limit) {

        Cursor cursor = sqLiteDatabase.query("notes", null,
                "status" + " = ?", new String[]{Status.NORMAL.name()},
                null, null, "edited_time" + " DESC", String.valueOf(limit));

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        // After the SQL LIMIT, this limit can never cut anything further.
        return notes.values()
                .stream()
                .filter(note -> !note.isLocked())
                .limit(limit)
                .collect(Collectors.toList());
    }

    /**
     * Counts live notes per folder_id. Notes without a folder are counted under a null key, which
     * HashMap allows.
     */
    public Map<String, Integer> getCountInFolders() {

        String sql = "SELECT folder_id," + "COUNT(*) FROM notes WHERE status = ? GROUP BY folder_id;";

        String[] selectionArgs = new String[]{
                Status.NORMAL.name()
        };

        Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);

        Map<String, Integer> dataMap = new HashMap<>();
        while (cursor.moveToNext()) {
            String folderId = cursor.getString(0);
            int count = cursor.getInt(1);

            // GROUP BY gives each folder_id once, so no count is overwritten.
            dataMap.put(folderId, count);
        }
        cursor.close();
        return dataMap;
    }

    /**
     * Returns the live notes of one folder, keyed by firestore id.
     */
    public Map<String, MinimizedNote> getNotesByFolderId(String folderId) {
        String folderIdClause = "folder_id" + " = ? AND " +
                "status" + " = ?";

        String[] folderId2 = new String[]{folderId, Status.NORMAL.name()};
        Cursor cursor = sqLiteDatabase.query("notes", null,
                folderIdClause, folderId2,
                null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes;
    }

    /**
     * Returns the live notes of any of the given folders. An empty list produces IN (), which
     * SQLite accepts and which matches no row.
     */
    public Map<String, MinimizedNote> getNotesByFolderIds(List<String> folderIds) {
        // Makes one ? per folder id, followed by the status placeholder bound last.
        String placeholders = TextUtils.join(",", Collections.nCopies(folderIds.size(), "?"));
        List<String> selectionArgs = new ArrayList<>(folderIds);
        selectionArgs.add(Status.NORMAL.name());
        Cursor cursor = sqLiteDatabase.query("notes", null,
                "folder_id IN (" + placeholders + ") AND status = ?",
                selectionArgs.toArray(new String[0]),
                null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes;
    }

    /**
     * Returns the firestore ids of every row in the folder, whatever its status, so deleted notes
     * are included.
     */
    public Set<String> getNoteIdsInFolder(String folderId) {
        String folderIdClause = "folder_id" + " = ?";

        String[] folderId2 = new String[]{folderId};
        Cursor cursor = sqLiteDatabase.query("notes",
                new String[]{"id", "firestore_id"},
                folderIdClause, folderId2,
                null, null, null);


        Set<String> noteIdsSet = new HashSet<>();
        int firestoreIdIndex = cursor.getColumnIndex("firestore_id");

        while (cursor.moveToNext()) {
            String noteId = cursor.getString(firestoreIdIndex);
            noteIdsSet.add(noteId);
        }

        cursor.close();

        return noteIdsSet;
    }

    /**
     * Lists each color found among live notes once, in no defined order.
     */
    public List<Integer> getDistinctNoteColors() {
        List<Integer> colorList = new ArrayList<>();
        // Query the database to retrieve distinct note colors
        String query = "SELECT DISTINCT " + "color" +
                " FROM " + "notes" +
                " WHERE " + "status" + " = ?" +
                " AND " + "color" + " IS NOT NULL";

        String[] selectionArgs = {Status.NORMAL.name()};

        try (Cursor cursor = sqLiteDatabase.rawQuery(query, selectionArgs)) {
            while (cursor.moveToNext()) {
                int color = cursor.getInt(0);
                colorList.add(color);
            }
        }
        return colorList;
    }

    /**
     * Returns one flag per matching row, in the order SQLite returns the rows, not the order of
     * the input. Ids with no row produce no entry, so the list can be shorter than the input.
     */
    public List<Boolean> getPinnedStatusOfNotes(List<String> firestoreIds) {
        if (firestoreIds == null || firestoreIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<Boolean> pinnedStatuses = new ArrayList<>();
        String[] selectionArgs = firestoreIds.toArray(new String[firestoreIds.size()]);
        // Repeats "?," once for each id but the last, then adds "?". Example: 3 ids give "?,?,?".
        String selection = "firestore_id IN ("
                + new String(new char[firestoreIds.size() - 1]).replace("\0", "?,") + "?)";
        Cursor cursor = sqLiteDatabase.query("notes", new String[]{"is_pinned"},
                selection, selectionArgs, null, null, null);
        int pinnedIndex = cursor.getColumnIndex("is_pinned");
        // Any value above 0 counts as pinned, and NULL reads as 0, meaning not pinned.
        while (cursor.moveToNext()) {
            pinnedStatuses.add(cursor.getInt(pinnedIndex) > 0);
        }
        cursor.close();
        return pinnedStatuses;
    }

    /**
     * Counts how many times each tag appears across live notes. Example: ["a","b"] and ["a"] give
     * a = 2 and b = 1. A tag listed twice in one note is counted twice.
     */
    public Map<String, Integer> getTags() {
        String query = "SELECT " + "tags" + " FROM " + "notes" +
                " WHERE " + "status" + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{Status.NORMAL.name()});

        Map<String, Integer> tagCounts = new HashMap<>();
        int tagsColIndex = cursor.getColumnIndex("tags");

        while (cursor.moveToNext()) {
            String tagsJson = cursor.getString(tagsColIndex);
            if (tagsJson != null) {
                List<String> tags = (List<String>) gson.fromJson(tagsJson, new TypeToken<List<String>>() {
                }.getType());
                if (tags != null) {
                    for (String tag : tags) {
                        // getOrDefault starts an unseen tag from 0.
                        tagCounts.put(tag, tagCounts.getOrDefault(tag, 0) + 1);
                    }
                }
            }
        }

        cursor.close();
        return tagCounts;
    }

    /**
     * Matches the tag anywhere in the stored tags JSON text, so "work" also matches a note tagged
     * "homework". The % and _ characters in tag act as LIKE wildcards, and SQLite's LIKE ignores
     * case for ASCII letters.
     */
    public Map<String, MinimizedNote> findNotesWithTag(String tag) {
        String query = "SELECT * FROM " + "notes" +
                " WHERE " + "tags" + " LIKE ?" +
                " AND " + "status" + " = ?";
        // The % signs are added in Java, so the tag itself is still bound rather than written into
        // the SQL.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{"%" + tag + "%", Status.NORMAL.name()});

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();
        return notes;
    }

    /**
     * Changes only the color, and the timestamp when one is given, of the stored row. Other
     * columns are not touched, and no search row is rewritten. If no row exists, the update
     * affects nothing.
     */
    public void updateColor(Note colorNote) {
        synchronized (sqLiteDatabase) {
            // Retrieve the note from storage
            Note storageNote = getNote(colorNote.getId());
            // getNote never returns null, so this line also works when the row is missing.
            storageNote.setColor(colorNote.getColor());

            ContentValues cv = new ContentValues();
            cv.put("color", storageNote.getColor());
            // With a null timestamp, the stored timestamp is left unchanged.
            if (colorNote.getTimestamp() != null) {
                cv.put("timestamp", colorNote.getTimestamp().getTime());
            }

            // The new color takes effect for every row with this firestore id.
            sqLiteDatabase.update("notes", cv, "firestore_id" + "=?",
                    new String[]{colorNote.getId()});
        }

        // Notified after the lock is released, with this note's id.
        SingleNoteWidgetProvider.noteChanged(context, colorNote.getId());
    }

    /**
     * Never returns null. A missing row gives a new Note carrying only the id. After an exception
     * it logs, then retries once when the id is non-empty. A second failure is thrown from the
     * retry.
     */
    public Note getNote(String id) {
        try {
            Note note = getNoteFromSqLite(id);

            // An empty Note stands in for a missing row, so callers can set fields on it without
            // checking for null.
            if (note == null) {
                note = new Note();
                note.setId(id);
            }
            return note;
        } catch (Exception e) {
            // Logged first, so the original failure is recorded even if the retry works.
            Tools.logException(e);
            Note note;

            // With a null or empty id there is no retry, and control falls through to the blank
            // Note below.
            if (id != null && !id.equals("")) {
                note = getNoteFromSqLite(id);

                if (note == null) {
                    note = new Note();
                    note.setId(id);
                }

                return note;
            }
        }
        // Reached only after an exception with a null or empty id.
        Note note = new Note();
        note.setId(id);
        return note;
    }

    /**
     * Reads the first row with this firestore id into a full Note, with the same mapping as
     * extractNoteFromCursor, or returns null when there is none.
     */
    private Note getNoteFromSqLite(String id) {

        final Cursor c = sqLiteDatabase.query("notes", null,
                "firestore_id" + " = ?",
                new String[]{id},
                null, null, null);

        final int idColIndex = c.getColumnIndex("id");
        final int firestoreIdColIndex = c.getColumnIndex("firestore_id");
        final int timestampColIndex = c.getColumnIndex("timestamp");
        final int serverAckColIndex = c.getColumnIndex("server_acknowledge");
        final int versionColIndex = c.getColumnIndex("version");
        final int titleColIndex = c.getColumnIndex("title");
        final int bodyColIndex = c.getColumnIndex("body");
        final int folderIdColIndex = c.getColumnIndex("folder_id");
        final int colorColIndex = c.getColumnIndex("color");
        final int editedTimeColIndex = c.getColumnIndex("edited_time");
        final int lastActionTimeColIndex = c.getColumnIndex("last_action_time");
        final int deletedTimeColIndex = c.getColumnIndex("deleted_time");
        final int createdTimeColIndex = c.getColumnIndex("created_time");
        final int attachmentsColIndex = c.getColumnIndex("attachments");
        final int deletedAttachmentsColIndex = c.getColumnIndex("deleted_attachments");
        final int statusColIndex = c.getColumnIndex("status");
        final int typeColIndex = c.getColumnIndex("type");
        final int terminatedColIndex = c.getColumnIndex("is_terminated");
        final int lastEditorDeviceIdColIndex = c.getColumnIndex("last_editor_device_id");
        final int reasonColIndex = c.getColumnIndex("reason");
        final int isHugeColIndex = c.getColumnIndex("is_huge");
        final int minimizedColIndex = c.getColumnIndex("is_minimized");
        final int serverAckUpdateIndex = c.getColumnIndex("server_acknowledge_update");
        final int reminderColIndex = c.getColumnIndex("reminder");
        final int initialReminderColIndex = c.getColumnIndex("initial_reminder");
        final int currentReminderColIndex = c.getColumnIndex("current_reminder");
        final int reminderRepeatColIndex = c.getColumnIndex("reminder_repeat_type");
        final int taskDoneIndex = c.getColumnIndex("is_task_done");
        final int driveAcknowledgeIndex = c.getColumnIndex("drive_acknowledge");
        final int backgroundIdColIndex = c.getColumnIndex("background_id");
        final int isPinnedColIndex = c.getColumnIndex("is_pinned");
        final int isLockedColIndex = c.getColumnIndex("is_locked");
        final int passwordColIndex = c.getColumnIndex("password");
        int tagsColIndex = c.getColumnIndex("tags");

        Note note = null;

        // Only the first row is read, so any later duplicates are ignored.
        if (c.moveToNext()) {
            Body body;
            try {
                body = gson.fromJson(c.getString(bodyColIndex), Body.class);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Read body exception"));
                body = new Body(c.getString(bodyColIndex), "", Type.NOTE, false, 0x11,
                        0, -1, new HashMap<>());
            }

            final Map<String, Attachment> attachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(attachmentsColIndex),
                    new TypeToken<Map<String, Attachment>>() {
                    }.getType());

            final Map<String, Attachment> removedAttachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(deletedAttachmentsColIndex),
                    new TypeToken<Map<String, Attachment>>() {
                    }.getType());

            List<String> tags = (List<String>) gson.fromJson(
                    c.getString(tagsColIndex),
                    new TypeToken<List<String>>() {
                    }.getType()
            );

            note = new Note(
                    c.getString(firestoreIdColIndex),
                    new Date(c.getLong(timestampColIndex)),
                    new Date(c.getLong(serverAckColIndex)),
                    c.getLong(versionColIndex),
                    c.getString(titleColIndex),
                    Type.valueOf(c.getString(typeColIndex)),
                    body,
                    c.getInt(colorColIndex),
                    c.getLong(editedTimeColIndex),
                    c.getLong(lastActionTimeColIndex),
                    c.getLong(createdTimeColIndex),
                    c.getLong(deletedTimeColIndex),
                    Status.valueOf(c.getString(statusColIndex)),
                    attachmentMap,
                    removedAttachmentMap,
                    c.getInt(terminatedColIndex) == 1,
                    c.getString(folderIdColIndex),
                    c.getString(lastEditorDeviceIdColIndex),
                    c.getString(reasonColIndex),
                    c.getInt(isHugeColIndex) == 1,
                    c.getInt(minimizedColIndex) == 1,
                    new Date(c.getLong(serverAckUpdateIndex)),
                    c.getLong(initialReminderColIndex),
                    c.getLong(reminderColIndex),
                    c.getLong(currentReminderColIndex),
                    c.getInt(taskDoneIndex) == 1,
                    c.getInt(reminderRepeatColIndex),
                    c.getInt(driveAcknowledgeIndex) == 1,
                    c.getInt(backgroundIdColIndex),
                    c.getInt(isPinnedColIndex) == 1,
                    c.getInt(isLockedColIndex) == 1,
                    c.getString(passwordColIndex),
                    tags);

        }

        // Closed whether or not a row was found.
        c.close();

        return note;
    }

    /**
     * Returns null for a null or empty id and for a missing row. Unlike getNote, it never makes up
     * a blank Note.
     */
    public Note findNote(String id) {
        if (id != null && !id.isEmpty()) {
            try {
                return getNoteFromSqLite(id);
            } catch (Exception e) {
                Tools.logException(e);
                // A single retry. If it fails again, the exception reaches the caller.
                return getNoteFromSqLite(id);
            }
        }
        return null;
    }

    /**
     * Runs a full-text prefix search and returns the matching live notes in minimized form, keyed
     * by firestore id.
     */
    public Map<String, MinimizedNote> findNotesWhereContains(String query) {
        Map<String, MinimizedNote> found = new HashMap<>();

        // Queries of 0 or 1 character return an empty map and never touch the index.
        if (query == null || query.length() <= 1) {
            return found;
        }

        // Strips double quotes, backslashes and parentheses, characters that MATCH would read as
        // query syntax. Other characters pass through unchanged.
        query = query.replace("\"", "").replace("\\", "").replace("(", "").replace(")", "");

        ArrayList<Long> rowIds = new ArrayList<>();

        // The trailing * makes the last term match as a prefix. Example: "to do" becomes "to do*",
        // which matches the term "to" and any term starting with "do".
        try (Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT " + "docid"
                        + " FROM " + "note_search"
                        + " WHERE " + "note_search"
                        + " MATCH ?",
                new String[]{query + "*"
                })) {


            while (cursor.moveToNext()) {
                rowIds.add(cursor.getLong(0));
            }
        }

        // Each hit loads its notes row separately. A docid with no notes row is skipped.
        for (Long rowId : rowIds) {
            final MinimizedNote note = findMinimizedNote(rowId);

            if (note != null) {
                found.put(note.getFirestoreId(), note);
            }
        }

        return found;
    }

    /**
     * Looks a row up by local row id. The column name ID matches id, since SQLite column names
     * ignore case.
     */
    private MinimizedNote findMinimizedNote(long id) {
        Cursor cursor = sqLiteDatabase.query("notes", null,
                "ID" + " = ?",
                new String[]{String.valueOf(id)},
                null, null, null);

        Map<String, MinimizedNote> notes = fromCursor(cursor);

        cursor.close();

        return notes.isEmpty() ? null : notes.values().iterator().next();
    }

    /**
     * Unpacks the archive at path through a RestoreFromFileManager that holds this storage.
     */
    public void restoreFromBackup(Uri path, NotepadApplication notepadApplication) throws InterruptedException, IOException {
        RestoreFromFileManager restore = new RestoreFromFileManager(this);
        restore.unpackZipFile(path);
    }

    /**
     * The same as restoreFromBackup, but the archive is decrypted with password.
     */
    public void encryptedRestoreFromBackup(Uri path, String password) throws Exception {
        EncryptedRestoreFromFileManager restore = new EncryptedRestoreFromFileManager(this);
        restore.unpackZipFile(path, password);
    }

    /**
     * Hands an open cursor over every row and column to the encrypting backup manager, which does
     * not close it here.
     */
    public void encryptedBackupNotesToZip(Uri path, String password) throws InterruptedException, IOException {
        Cursor c = sqLiteDatabase.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );

        EncryptedBackupToFileManager backupToFile = new EncryptedBackupToFileManager();
        // The cursor is not closed in this method after the call returns.
        backupToFile.backupToEncryptedZipFile(path, c, password);
    }

    /**
     * The same full-table cursor as the encrypted backup, written as a plain zip.
     */
    public void backupNotesToZip(Uri path, Context context) throws InterruptedException, IOException {
        Cursor c = sqLiteDatabase.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null);

        BackupToFileManager backupToFile = new BackupToFileManager();
        // The cursor is not closed in this method after the call returns either.
        backupToFile.backupToZipFile(path, c);
    }


    /**
     * Writes a plain-text export: an optional #folder line, the created date, an optional *title*,
     * a --- line and the body. Interruption ends the loop quietly and still closes the file,
     * unlike the HTML export, which throws. Text is written with getBytes, which on Android
     * encodes as UTF-8.
     */
    public void exportToHumanReadableTxt(Uri path, Context context) throws InterruptedException, IOException {
        Cursor c = sqLiteDatabase.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );

        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());

        try (ParcelFileDescriptor parcelFile = context.getContentResolver().openFileDescriptor(path, "w");
             FileOutputStream backup = new FileOutputStream(parcelFile.getFileDescriptor())) {
            boolean isFirst = true;
            // The interrupt check sits in the loop condition, so an interrupted export stops with
            // only part of the file written.
            while (c.moveToNext() && !Thread.currentThread().isInterrupted()) {

                // isFirst is cleared after every row, including rows that write nothing, so the
                // number of separators follows the number of rows read.
                if (!isFirst) {
                    backup.write(("\n\n----------------------------------------\n\n").getBytes());
                }

                Note note = extractNoteFromCursor(c);

                if (note.getStatus() == Status.NORMAL) {

                    String folderId = note.getFolderId();

                    // Notes in "_main" or without a folder get no folder line, and neither does a
                    // folder that cannot be found.
                    if (folderId != null && !folderId.equals("") && !"_main".equals(folderId)) {
                        Folder currentFolder = folderManager.getFolder(folderId);
                        if (currentFolder != null) {
                            String folderTitle = currentFolder.getTitle();
                            backup.write(("#" + folderTitle + "\n").getBytes());
                        }
                    }

                    // Formatted with the device's short date format, so the export follows the
                    // current locale.
                    String createdDate = DateFormat.getDateFormat(context).format(note.getCreatedTime());
                    backup.write((createdDate + "\n").getBytes());

                    String title = note.getTitle();
                    if (title != null && !title.isEmpty()) {
                        backup.write(("*" + title + "*\n").getBytes());
                    }

                    backup.write(("---\n").getBytes());

                    String body = note.getBody().getText();
                    if (body != null && !body.isEmpty()) {
                        // Rich bodies are converted by Html3.toPlainText, so no markup reaches the
                        // text file.
                        if (note.getBody().isRich()){
                            body = Html3.toPlainText(note.getBody().getText());
                        }
                        backup.write(body.getBytes());
                    }
                }

                // Runs for every row read, including rows that are not NORMAL.
                isFirst = false;
            }
        } finally {
            // Only the cursor is closed here; the stream and the file descriptor close through
            // try-with-resources.
            c.close();
        }
    }

    /**
     * Writes an HTML export: a style header, a folder filter script, a folder select, and one div
     * per row, whatever its status. Every title, date and body passes through htmlText before it
     * is written. Interruption throws InterruptedException, and the cursor is still closed in
     * finally.
     */
    public void exportToHumanReadableHtml(Uri path, Context context) throws InterruptedException, IOException {
        Cursor c = sqLiteDatabase.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );

        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());

        try (ParcelFileDescriptor parcelFile = context.getContentResolver().openFileDescriptor(path, "w");
             FileOutputStream backup = new FileOutputStream(parcelFile.getFileDescriptor())) {

            // A single write holds the head, all the CSS and the opening body tag, so everything
            // written afterwards lands inside body.
            backup.write((
                    "<meta charset=\"UTF-8\"><html><head>" + "<title>" + context.getString(R.string.app_name) + " " + "</title>" +
                            "<link href='https://fonts.googleapis.com/css2?family=Open+Sans:wght@300;400;700&display=swap' rel='stylesheet'>" +
                            "<style>" +
                            "body { " +
                            "font-family: 'Open Sans', sans-serif; " +
                            "margin: 40px; " +
                            "color: #333; " +
                            "}" +
                            ".note { " +
                            "background-color: #f9f9f9; " +
                            "padding: 20px; " +
                            "border-left: 4px solid #5cb85c; " +
                            "margin-bottom: 20px; " +
                            "}" +
                            ".folder-title { " +
                            "font-weight: bold; " +
                            "color: #5cb85c; " +
                            "}" +
                            ".note-date { " +
                            "font-size: 0.9em; " +
                            "color: #666; " +
                            "}" +
                            ".note-title { " +
                            "font-weight: bold; " +
                            "margin-top: 10px; " +
                            "}" +
                            ".note-body { " +
                            "margin-top: 15px; " +
                            "}" +
                            ".select-menu { " +
                            "width: 200px; " +
                            "padding: 10px; " +
                            "border: 1px solid #ccc; " +
                            "border-radius: 5px; " +
                            "background-color: #fff; " +
                            "box-shadow: 0 2px 4px rgba(0, 0, 0, 0.1); " +
                            "font-family: 'Open Sans', sans-serif; " +
                            "position: relative; " +
                            "}" +
                            ".select-menu select { " +
                            "width: 100%; " +
                            "padding: 5px; " +
                            "border: none; " +
                            "border-radius: 5px; " +
                            "background-color: #f9f9f9; " +
                            "font-family: 'Open Sans', sans-serif; " +
                            "appearance: none; " +  // Remove default select appearance
                            "}" +
                            ".select-menu button { " +
                            "margin-top: 10px; " +
                            "padding: 10px 20px; " +
                            "background-color: #5cb85c; " +
                            "color: #fff; " +
                            "border: none; " +
                            "border-radius: 5px; " +
                            "cursor: pointer; " +
                            "font-family: 'Open Sans', sans-serif; " +
                            "position: absolute; " +
                            "right: 0; " +
                            "top: 0; " +
                            "}" +
                            ".select-menu button:hover { " +
                            "background-color: #449d44; " +
                            "}" +
                            "</style></head><body>").getBytes());

            // The script shows only the note divs whose data-folder equals the selected value.
            // Both come from htmlText of the same title, so after the browser decodes the
            // attributes they compare equal.
            backup.write(("<script>" +
                    "function filterNotes() {" +
                    "  var folder = document.getElementById('folderFilter').value;" +
                    "  var notes = document.getElementsByClassName('note');" +
                    "  for (var i = 0; i < notes.length; i++) {" +
                    "    var note = notes[i];" +
                    "    var folderTitle = note.getAttribute('data-folder');" +
                    "    if (folder === 'all' || folder === folderTitle) {" +
                    "      note.style.display = 'block';" +
                    "    } else {" +
                    "      note.style.display = 'none';" +
                    "    }" +
                    "  }" +
                    "}" +
                    "</script>").getBytes());

            // "all" is the value the script treats as showing every note.
            String s = "<label for='folderFilter'>" + context.getString(R.string.folders) + " :</label>" +
                    "<div class='select-menu'>" +
                    "<select id='folderFilter' onchange='filterNotes()'>" +
                    "<option value='all'>...</option>";

            // One option is added for each folder with a non-empty title, in the map's iteration
            // order.
            for (Folder folder : folderManager.getFolderMap().values()) {
                String folderTitle = folder.getTitle();
                if (folderTitle != null && !folderTitle.isEmpty()) {
                    s += "<option value='" + htmlText(folderTitle) + "'>" + htmlText(folderTitle) + "</option>";
                }
            }

            s += "</select></div>";

            backup.write((s + "<div>").getBytes());

            backup.write(("<div class='spacer' style='margin-top: 20px;'></div>").getBytes());

            // Checked before each row, so a cancelled export stops between notes.
            while (c.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                Note note = extractNoteFromCursor(c);
                String folderId = note.getFolderId();
                Folder currentFolder = folderManager.getFolder(folderId);
                // A note with no known folder gets an empty data-folder, so only the "all" choice
                // shows it.
                String folderTitle = (currentFolder != null) ? currentFolder.getTitle() : "";

                String noteHtml = "<div class='note' data-folder='" + htmlText(folderTitle) + "'>";

                // The visible #folder line follows the same rule as the text export, and "_main"
                // never shows one.
                if (folderId != null && !folderId.equals("") && !"_main".equals(folderId)) {
                    if (currentFolder != null && folderTitle != null && !folderTitle.isEmpty()) {
                        noteHtml += "<div class='folder-title'>#" + htmlText(folderTitle) + "</div>";
                    }
                }

                String createdDate = DateFormat.getDateFormat(context).format(note.getCreatedTime());
                noteHtml += "<div class='note-date'>" + htmlText(createdDate) + "</div>";

                String title = note.getTitle();
                if (title != null && !title.isEmpty()) {
                    noteHtml += "<div class='note-title'>" + htmlText(title) + "</div>";
                }

                // The body is turned into escaped plain text, not embedded as HTML, so rich
                // formatting is dropped.
                String body = note.getBody().getText();
                if (body != null && !body.isEmpty()) {
                    if (note.getBody().isRich()) {
                        body = Html3.toPlainText(note.getBody().getText());
                    }
                    noteHtml += "<div class='note-body'>" + htmlText(body) + "</div>";
                }

                noteHtml += "</div>";

                backup.write(noteHtml.getBytes());
            }

            // Closes body and html. The extra div opened after the select is not closed before
            // this.
            backup.write(("</body></html>").getBytes());
        } finally {
            c.close();
        }
    }

    /**
     * The same layout with fixed English labels. There is no interrupt check, and an IOException
     * is printed rather than thrown, so the caller gets no signal that the export failed. The
     * cursor is still closed in finally.
     */
    public void exportToHumanReadableHtml2(Uri path, Context context) {
        Cursor c = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());

        // The stream and the file descriptor close through try-with-resources before the catch
        // runs.
        try (ParcelFileDescriptor parcelFile = context.getContentResolver().openFileDescriptor(path, "w");
             FileOutputStream backup = new FileOutputStream(parcelFile.getFileDescriptor())) {

            backup.write(("<meta charset=\"UTF-8\"><html><head>" +
                    "<title>Notes Export</title>" +
                    "<link href='https://fonts.googleapis.com/css2?family=Open+Sans:wght@300;400;700&display=swap' rel='stylesheet'>" +
                    "<style>" +
                    "body { font-family: 'Open Sans', sans-serif; margin: 40px; color: #333; }" +
                    ".note { background-color: #f9f9f9; padding: 20px; border-left: 4px solid #5cb85c; margin-bottom: 20px; }" +
                    ".folder-title { font-weight: bold; color: #5cb85c; }" +
                    ".note-date { font-size: 0.9em; color: #666; }" +
                    ".note-title { font-weight: bold; margin-top: 10px; }" +
                    ".note-body { margin-top: 15px; }" +
                    ".select-menu { width: 200px; padding: 10px; border: 1px solid #ccc; border-radius: 5px; " +
                    "background-color: #fff; box-shadow: 0 2px 4px rgba(0, 0, 0, 0.1); font-family: 'Open Sans', sans-serif; }" +
                    ".select-menu select { width: 100%; padding: 5px; border: none; border-radius: 5px; " +
                    "background-color: #f9f9f9; font-family: 'Open Sans', sans-serif; }" +
                    ".select-menu button { margin-top: 10px; padding: 10px 20px; background-color: #5cb85c; color: #fff; border: none; border-radius: 5px; cursor: pointer; font-family: 'Open Sans', sans-serif; }" +
                    ".select-menu button:hover { background-color: #449d44; }" +
                    "</style></head><body>").getBytes());

            backup.write(("<script>" +
                    "function filterNotes() {" +
                    "  var folder = document.getElementById('folderFilter').value;" +
                    "  var notes = document.getElementsByClassName('note');" +
                    "  for (var i = 0; i < notes.length; i++) {" +
                    "    var note = notes[i];" +
                    "    var folderTitle = note.getAttribute('data-folder');" +
                    "    if (folder === 'all' || folder === folderTitle) {" +
                    "      note.style.display = 'block';" +
                    "    } else {" +
                    "      note.style.display = 'none';" +
                    "    }" +
                    "  }" +
                    "}" +
                    "</script>").getBytes());

            // Here the select is not wrapped in the select-menu div, unlike the other HTML export.
            String s = "<label for='folderFilter'>Filter by Folder:</label><select id='folderFilter' onchange='filterNotes()'>" +
                    "<option value='all'>All</option>";

            for (Folder folder : folderManager.getFolderMap().values()) {
                String folderTitle = folder.getTitle();
                if (folderTitle != null && !folderTitle.isEmpty()) {
                    s += "<option value='" + htmlText(folderTitle) + "'>" + htmlText(folderTitle) + "</option>";
                }
            }
            s += "</select>\n\n";
            backup.write(s.getBytes());

            // Includes every row, whatever its status, as exportToHumanReadableHtml does.
            while (c.moveToNext()) {
                Note note = extractNoteFromCursor(c);
                String folderId = note.getFolderId();
                Folder currentFolder = folderManager.getFolder(folderId);
                String folderTitle = (currentFolder != null) ? currentFolder.getTitle() : "";

                String noteHtml = "<div class='note' data-folder='" + htmlText(folderTitle) + "'>";
                if (folderId != null && !folderId.equals("") && !"_main".equals(folderId) &&
                        currentFolder != null && folderTitle != null && !folderTitle.isEmpty()) {
                    noteHtml += "<div class='folder-title'>#" + htmlText(folderTitle) + "</div>";
                }

                String createdDate = DateFormat.getDateFormat(context).format(note.getCreatedTime());
                noteHtml += "<div class='note-date'>" + htmlText(createdDate) + "</div>";

                String title = note.getTitle();
                if (title != null && !title.isEmpty()) {
                    noteHtml += "<div class='note-title'>" + htmlText(title) + "</div>";
                }

                String body = note.getBody().getText();
                if (body != null && !body.isEmpty()) {
                    if (note.getBody().isRich()) {
                        body = Html3.toPlainText(note.getBody().getText());
                    }
                    noteHtml += "<div class='note-body'>" + htmlText(body) + "</div>";
                }

                noteHtml += "</div>";
                backup.write(noteHtml.getBytes());
            }

            backup.write("</body></html>".getBytes());

        } catch (IOException e) {
            // The failure is only printed, and the method returns normally.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * String.valueOf turns null into the text "null" before escaping. TextUtils.htmlEncode escapes
     * &, <, >, " and ', so a value is safe to place inside the single-quoted attributes above.
     * Example: A&B's becomes A&amp;B&#39;s.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Writes every row, whatever its status, as a JSON array of Gson-serialized Notes into an
     * app-private file, replacing any file of the same name. Only an IOException is caught. Body,
     * enum and JSON failures are thrown to the caller, and the cursor is still closed.
     */
    public void backupNotesToFile(Context context, String fileName) {


        Cursor c = sqLiteDatabase.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );


        boolean isFirst = true;
        // MODE_PRIVATE replaces the file's previous contents instead of appending to them.
        try(FileOutputStream backup = context.openFileOutput(fileName, Context.MODE_PRIVATE)){

            // With an empty table, the file holds just "[]".
            backup.write(("[").getBytes());

            while (c.moveToNext())
            {
                // A comma goes before every element after the first, so two rows give [{…},{…}]
                // with no trailing comma.
                if (!isFirst){
                    backup.write((",").getBytes());
                }
                Note note = extractNoteFromCursor(c);
                // The whole Note is serialized, including its password and body fields.
                String json = gson.toJson(note);


                backup.write(json.getBytes());
                isFirst = false;
            }

            backup.write(("]").getBytes());
        } catch (IOException e) {
            // The file may be left holding a partial array when a write fails.
            e.printStackTrace();
        } finally {
            c.close();
        }
    }

    /**
     * Builds a full Note from the cursor's current row. It is public and static, so it can be
     * called without an instance. The caller positions the cursor, and the cursor must hold every
     * listed column, as a query over all columns does.
     */
    public static Note extractNoteFromCursor(Cursor c) {


        // The indexes are looked up again on each call, so a loop over many rows repeats these
        // lookups for every row.
        final int idColIndex = c.getColumnIndex("id");
        final int firestoreIdColIndex = c.getColumnIndex("firestore_id");
        final int timestampColIndex = c.getColumnIndex("timestamp");
        final int serverAckColIndex = c.getColumnIndex("server_acknowledge");
        final int versionColIndex = c.getColumnIndex("version");
        final int titleColIndex = c.getColumnIndex("title");
        final int bodyColIndex = c.getColumnIndex("body");
        final int folderIdColIndex = c.getColumnIndex("folder_id");
        final int colorColIndex = c.getColumnIndex("color");
        final int editedTimeColIndex = c.getColumnIndex("edited_time");
        final int lastActionTimeColIndex = c.getColumnIndex("last_action_time");
        final int deletedTimeColIndex = c.getColumnIndex("deleted_time");
        final int createdTimeColIndex = c.getColumnIndex("created_time");
        final int attachmentsColIndex = c.getColumnIndex("attachments");
        final int deletedAttachmentsColIndex = c.getColumnIndex("deleted_attachments");
        final int statusColIndex = c.getColumnIndex("status");
        final int typeColIndex = c.getColumnIndex("type");
        final int terminatedColIndex = c.getColumnIndex("is_terminated");
        final int lastEditorDeviceIdColIndex = c.getColumnIndex("last_editor_device_id");
        final int reasonColIndex = c.getColumnIndex("reason");
        final int isHugeColIndex = c.getColumnIndex("is_huge");
        final int minimizedColIndex = c.getColumnIndex("is_minimized");
        final int serverAckUpdateIndex = c.getColumnIndex("server_acknowledge_update");
        final int reminderColIndex = c.getColumnIndex("reminder");
        final int initialReminderColIndex = c.getColumnIndex("initial_reminder");
        final int currentReminderColIndex = c.getColumnIndex("current_reminder");
        final int taskDoneIndex = c.getColumnIndex("is_task_done");
        final int reminderRepeatColIndex = c.getColumnIndex("reminder_repeat_type");
        final int driveAcknowledgeIndex = c.getColumnIndex("drive_acknowledge");
        final int backgroundIdColIndex = c.getColumnIndex("background_id");
        final int isPinnedColIndex = c.getColumnIndex("is_pinned");
        final int isLockedColIndex = c.getColumnIndex("is_locked");
        final int passwordColIndex = c.getColumnIndex("password");
        int tagsColIndex = c.getColumnIndex("tags");

        Note note = null;

        // body is always assigned, either from the JSON or from the fallback, before the Note is
        // built.
        Body body;
        try {
            body = gson.fromJson(c.getString(bodyColIndex), Body.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Read body exception"));
            // The fallback keeps the raw stored string as text, so a row with unreadable JSON
            // still exports something.
            body = new Body(c.getString(bodyColIndex), "", Type.NOTE, false, 0x11,
                    0, -1, new HashMap<>());
        }

        final Map<String, Attachment> attachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(attachmentsColIndex),
                new TypeToken<Map<String, Attachment>>() {
                }.getType());

        final Map<String, Attachment> removedAttachmentMap = (Map<String, Attachment>) gson.fromJson(c.getString(deletedAttachmentsColIndex),
                new TypeToken<Map<String, Attachment>>() {
                }.getType());

        List<String> tags = (List<String>) gson.fromJson(
                c.getString(tagsColIndex),
                new TypeToken<List<String>>() {
                }.getType()
        );

        // A NULL time column becomes Date(0) here, and an unknown type or status name makes
        // valueOf throw.
        note = new Note(
                c.getString(firestoreIdColIndex),
                new Date(c.getLong(timestampColIndex)),
                new Date(c.getLong(serverAckColIndex)),
                c.getLong(versionColIndex),
                c.getString(titleColIndex),
                Type.valueOf(c.getString(typeColIndex)),
                body,
                c.getInt(colorColIndex),
                c.getLong(editedTimeColIndex),
                c.getLong(lastActionTimeColIndex),
                c.getLong(createdTimeColIndex),
                c.getLong(deletedTimeColIndex),
                Status.valueOf(c.getString(statusColIndex)),
                attachmentMap,
                removedAttachmentMap,
                c.getInt(terminatedColIndex) == 1,
                c.getString(folderIdColIndex),
                c.getString(lastEditorDeviceIdColIndex),
                c.getString(reasonColIndex),
                c.getInt(isHugeColIndex) == 1,
                c.getInt(minimizedColIndex) == 1,
                new Date(c.getLong(serverAckUpdateIndex)),
                c.getLong(initialReminderColIndex),
                c.getLong(reminderColIndex),
                c.getLong(currentReminderColIndex),
                c.getInt(taskDoneIndex) == 1,
                c.getInt(reminderRepeatColIndex),
                c.getInt(driveAcknowledgeIndex) == 1,
                c.getInt(backgroundIdColIndex),
                c.getInt(isPinnedColIndex) == 1,
                c.getInt(isLockedColIndex) == 1,
                c.getString(passwordColIndex),
                tags);

        return note;
    }
}

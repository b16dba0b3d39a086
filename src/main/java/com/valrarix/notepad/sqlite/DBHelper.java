/*
 * Creates and migrates the local SQLite store for notes. It holds a plain notes table with every
 * note field and two FTS4 full-text tables for searching. SQLiteOpenHelper calls onCreate when no
 * database file exists, and calls onUpgrade when the stored schema version is lower than the one
 * given to the constructor. Both paths must therefore end with the same tables and columns.
 * Upgrades are a chain of separate version checks, so a database several versions behind runs
 * every later step in ascending order.
 */
package com.valrarix.notepad.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "notes";
    /**
     * The version 13 migration spells this table name out literally instead of using the constant,
     * so a rename has to change both places.
     */
    private static final String FTS_4_TABLE_NAME = "fts5notes";

    /**
     * Exposed publicly. The table has no id column of its own, though FTS4 still gives each row an
     * implicit rowid.
     */
    public static final String NOTE_SEARCH_TABLE = "note_search";
    /**
     * onCreate and the version 15 upgrade share this statement, so new and upgraded databases get
     * the same search table. unicode61 with remove_diacritics=0 keeps accents significant, so e
     * and é are indexed as different tokens.
     */
    private static final String CREATE_NOTE_SEARCH = "CREATE VIRTUAL TABLE " + NOTE_SEARCH_TABLE + " USING FTS4(title, body, attachments, tags, tokenize=unicode61 \"remove_diacritics=0\");";

    public DBHelper(Context context){
        // 15 is the schema version. Raising it makes onUpgrade run on existing installs, and each
        // raise needs a new oldVersion block there plus the same change here in onCreate.
        super(context, "valrarix_notes_database", null, 15);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("notes", "Create table");
        db.execSQL("create table "+ TABLE_NAME +" ("
                + "id INTEGER primary key autoincrement,"
                + "firestore_id TEXT,"
                + "timestamp INTEGER,"
                + "server_acknowledge INTEGER,"
                + "version INTEGER,"
                + "title TEXT,"
                + "type TEXT,"
                + "body TEXT,"
                + "preview TEXT,"
                + "color INTEGER,"
                + "edited_time INTEGER,"
                + "last_action_time INTEGER,"
                + "created_time INTEGER,"
                + "deleted_time INTEGER,"
                + "status TEXT,"
                + "attachments TEXT,"
                + "deleted_attachments TEXT,"
                + "is_attachments INTEGER,"
                + "is_terminated INTEGER,"
                + "folder_id TEXT,"
                + "last_editor_device_id TEXT,"
                + "reason TEXT,"
                + "is_huge INTEGER,"
                + "server_acknowledge_update INTEGER,"
                + "is_minimized INTEGER,"
                + "initial_reminder INTEGER,"
                + "reminder INTEGER,"
                + "current_reminder INTEGER,"
                + "reminder_repeat_type INTEGER,"
                + "is_task_done INTEGER,"
                + "drive_acknowledge INTEGER,"
                + "is_pinned INTEGER,"
                + "is_locked BOOLEAN,"
                + "password TEXT,"
                + "background_id INTEGER,"
                + "tags TEXT,"
                + "check_total INTEGER DEFAULT 0,"
                + "check_done INTEGER DEFAULT 0,"
                + "check_preview TEXT"
                + ");");
        // Unlike the search table, this one stores id and firestore_id as plain FTS columns next
        // to the searchable text, so each match carries the note's identifiers.
        db.execSQL("CREATE VIRTUAL TABLE " + FTS_4_TABLE_NAME + " USING FTS4(id,firestore_id,title,body,attachments,tags,tokenize=unicode61 \"remove_diacritics=0\");");
        db.execSQL(CREATE_NOTE_SEARCH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("notes", "onUpgrade");
        // The checks are independent ifs, not else-ifs. For example, a database at version 3
        // passes every test from 4 through 15 and applies all twelve steps in order.
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN reminder INTEGER DEFAULT 0");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN drive_acknowledge INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN background_id INTEGER DEFAULT 0");
        }
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN is_pinned INTEGER DEFAULT 0");
        }
        if (oldVersion < 8) {
            // SQLite has no separate BOOLEAN storage class; the column gets numeric affinity, so
            // its values are stored as 0 and 1.
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN is_locked BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN password TEXT");
        }
        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN reminder_repeat_type INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN current_reminder INTEGER DEFAULT 0");
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN initial_reminder INTEGER DEFAULT 0");
            // Fills the new column from reminder for existing rows. It has to run after the ALTER
            // above, and it relies on the version 4 step having created reminder.
            db.execSQL("UPDATE " + TABLE_NAME + " SET initial_reminder = reminder");
        }
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN is_task_done INTEGER DEFAULT 0");
        }
        if (oldVersion < 12) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN tags TEXT");
        }
        if (oldVersion < 13) {
            // A virtual table cannot gain a column through ALTER TABLE, so the FTS table is
            // rebuilt. The transaction makes copy, drop, recreate and reinsert all-or-nothing: if
            // any statement throws before setTransactionSuccessful, endTransaction in finally
            // rolls everything back.
            db.beginTransaction();
            try {
                // Создаем временную таблицу для сохранения данных
                db.execSQL("CREATE TEMPORARY TABLE temp_fts AS SELECT id, firestore_id, title, body, attachments FROM fts5notes");
                // Удаляем старую таблицу
                db.execSQL("DROP TABLE IF EXISTS fts5notes");
                // Создаем новую таблицу с полем tags
                db.execSQL("CREATE VIRTUAL TABLE fts5notes USING FTS4(id, firestore_id, title, body, attachments, tags, tokenize=unicode61 \"remove_diacritics=0\");");
                // Копируем данные обратно в новую таблицу
                db.execSQL("INSERT INTO fts5notes (id, firestore_id, title, body, attachments) SELECT id, firestore_id, title, body, attachments FROM temp_fts");
                // Удаляем временную таблицу
                db.execSQL("DROP TABLE temp_fts");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN check_total INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN check_done INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN check_preview TEXT");
        }
        if (oldVersion < 15) {
            // Creates the search table empty on upgraded databases; no rows are copied into it in
            // this step.
            db.execSQL(CREATE_NOTE_SEARCH);
        }
    }
}

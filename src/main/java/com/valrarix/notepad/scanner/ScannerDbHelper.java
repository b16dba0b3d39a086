/*
 * Creates and upgrades the SQLite database holding scans and their pages. onCreate builds both
 * tables and their indexes at the current version, and onUpgrade brings older databases forward.
 * Pages point to scans only through the scan_id text column, with no foreign key declared. As a
 * result, deleting a scan row does not remove its pages at the database level.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Schema for the scanner's own database (scans and their pages). */
public class ScannerDbHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "valrarix_scanner_database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, passing the old version, the next
     * time an existing database is opened.
     */
    private static final int DATABASE_VERSION = 2;

    static final String TABLE_SCANS = "scans";
    static final String TABLE_PAGES = "scan_pages";

    public ScannerDbHelper(Context ctx) {
        // Passing the application context keeps the helper from holding on to an Activity.
        super(ctx.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get files_state directly in this statement, so the ALTER in onUpgrade is
        // needed only for databases created before version 2.
        db.execSQL("CREATE TABLE " + TABLE_SCANS + " ("
                + "id TEXT PRIMARY KEY NOT NULL,"
                + "user_id TEXT,"
                + "name TEXT NOT NULL,"
                + "source TEXT NOT NULL,"
                + "page_count INTEGER NOT NULL DEFAULT 0,"
                + "size_bytes INTEGER NOT NULL DEFAULT 0,"
                + "pdf_path TEXT,"
                + "pdf_storage_path TEXT,"
                + "pdf_drive_id TEXT,"
                + "created_time INTEGER NOT NULL,"
                + "edited_time INTEGER NOT NULL,"
                + "deleted_time INTEGER NOT NULL DEFAULT 0,"
                + "status TEXT NOT NULL DEFAULT 'NORMAL',"
                + "version INTEGER NOT NULL DEFAULT 1,"
                + "last_editor_device_id TEXT,"
                + "server_acknowledge INTEGER NOT NULL DEFAULT 0,"
                + "drive_acknowledge INTEGER NOT NULL DEFAULT 0,"
                + "ever_synced INTEGER NOT NULL DEFAULT 0,"
                + "files_state INTEGER NOT NULL DEFAULT 0"
                + ");");
        // ocr_status defaults to 0, the pending state that ScanTextIndexer.indexPage requires
        // before it recognizes a page. The indexer saves 1 when lines were found, 2 when none
        // were, and 3 on failure.
        db.execSQL("CREATE TABLE " + TABLE_PAGES + " ("
                + "id TEXT PRIMARY KEY NOT NULL,"
                + "scan_id TEXT NOT NULL,"
                + "page_index INTEGER NOT NULL,"
                + "image_path TEXT NOT NULL,"
                + "image_storage_path TEXT,"
                + "image_drive_id TEXT,"
                + "mime_type TEXT,"
                + "width INTEGER NOT NULL DEFAULT 0,"
                + "height INTEGER NOT NULL DEFAULT 0,"
                + "size_bytes INTEGER NOT NULL DEFAULT 0,"
                + "ocr_status INTEGER NOT NULL DEFAULT 0,"
                + "ocr_text TEXT,"
                + "ocr_lines TEXT,"
                + "ocr_width INTEGER NOT NULL DEFAULT 0,"
                + "ocr_height INTEGER NOT NULL DEFAULT 0,"
                + "ocr_time INTEGER NOT NULL DEFAULT 0,"
                + "created_time INTEGER NOT NULL,"
                + "edited_time INTEGER NOT NULL"
                + ");");
        // These indexes cover listing scans by status and creation time, loading one scan's pages
        // in page order, and finding pages by OCR status.
        db.execSQL("CREATE INDEX idx_scans_status_created ON " + TABLE_SCANS
                + " (status, created_time);");
        db.execSQL("CREATE INDEX idx_scan_pages_scan ON " + TABLE_PAGES + " (scan_id, page_index);");
        db.execSQL("CREATE INDEX idx_scan_pages_ocr ON " + TABLE_PAGES + " (ocr_status);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The files_state column was added in version 2; it defaults to 0 for existing scans.
        if (oldVersion < 2) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so
            // DEFAULT 0 is required in this statement.
            db.execSQL("ALTER TABLE " + TABLE_SCANS + " ADD COLUMN files_state INTEGER NOT NULL DEFAULT 0;");
        }
    }
}

/*
 * Keeps scanned documents as rows in an SQLite database plus page images and PDFs in per-scan
 * folders, each named by the scan id, under a scanner folder in the app's files directory. The
 * scanner and gallery imports copy pictures into a new folder, copy or build a PDF, and then
 * insert the scan row and its page rows in one transaction; the whole folder is removed if any
 * step throws. Other methods serve the UI, text recognition and search, sharing, backup and
 * restore, and sync with two backends. The sync methods use conditional updates keyed on version
 * and edit time, so a newer local edit is never overwritten. Methods that touch the database are
 * mostly synchronized on the one shared instance, and many writes raise a change counter. Folders
 * of deleted scans are renamed into a trash folder and purged later by age.
 */
package com.valrarix.notepad.scanner;

import android.content.ContentResolver;
import android.util.Log;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;


/**
 * Stores the scanned documents: their rows live in the {@code scans} and
 * {@code scan_pages} tables, their page images and PDF are files under
 * {@code filesDir/scanner/} whose paths the rows record.
 * <p>
 * Every database write raises {@link #changes}, so one number tells that
 * something about the scans has changed.
 */
@SuppressWarnings({"RedundantSuppression", "ResultOfMethodCallIgnored", "BooleanMethodIsAlwaysInverted", "CallToPrintStackTrace", "ThrowablePrintedToSystemOut", "UseOfSystemOutOrSystemErr"})
@WorkerThread
public final class ScanStore {

    // Log tag for the warning when the scanner hands back no pages.
    private static final String TAG = "ScanStore";

    public static final String PART_SUFFIX = ".part";

    // The join takes only the page with page_index 0, so each row carries its scan's cover image
    // path and size. The LEFT JOIN keeps a scan that has no page rows, and its cover columns then
    // come back null. The column order here must match the indexes 0 to 17 that readScan reads.
    private static final String SCAN_QUERY =
            "SELECT s.id, s.user_id, s.name, s.source, s.page_count, s.size_bytes, s.pdf_path," +
            " s.created_time, s.edited_time, s.deleted_time, s.status, s.version," +
            " s.server_acknowledge, s.drive_acknowledge, p.image_path, p.width, p.height," +
            " s.files_state FROM scans s LEFT JOIN scan_pages p ON p.scan_id = s.id" +
            " AND p.page_index = 0";

    // The order must match the indexes 0 to 12 read by readPage; getPages and getPage both select
    // through it.
    private static final String PAGE_COLUMNS =
            "id, scan_id, page_index, image_path, mime_type, width, height, size_bytes," +
            " ocr_status, ocr_text, ocr_lines, ocr_width, ocr_height";
    // JPEG quality used when each page is re-encoded for a PDF that this store builds itself.
    private static final int PDF_JPEG_QUALITY = 85;
    // Size limit handed to ScanImages.decodeUpright when pages are decoded for a generated PDF.
    private static final int PDF_PAGE_MAX_SIDE = 2000;
    private static final String MIME_JPEG = "image/jpeg";
    // Fixed name inside each scan folder, so pdf_path is always stored as the scan id, a slash and
    // this name.
    private static final String PDF_FILE_NAME = "scan.pdf";
    // Holds one folder per scan; page paths in the database are relative to it.
    private static final String ROOT_DIRECTORY = "scanner";
    // Receives renamed scan folders as millis_scanId, later removed by purgeTrash.
    private static final String TRASH_DIRECTORY = "scanner_trash";
    // Emptied and refilled on each share, and emptied again by delete.
    private static final String SHARE_DIRECTORY = "scanner_share";
    // Staging area where a backup's files sit before insertRestored moves them into place.
    private static final String RESTORE_DIRECTORY = "scanner_restore";
    // A single background thread for the file work of the scanner.
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    // Built lazily by get with double-checked locking; volatile so a thread that reads a non-null
    // value also sees the fully built store.
    private static volatile ScanStore instance;

    private final Context context;
    private final SQLiteDatabase db;
    private final File root;
    // Only ever incremented, so a caller can keep an earlier value and compare it with
    // getChangeCount to decide whether to reload.
    private final AtomicLong changes = new AtomicLong();

    private ScanStore(@NonNull Context context) {
        this.context = context;
        // The writable database is opened once here and held in a field; no method of this class
        // closes it.
        this.db = new ScannerDbHelper(context).getWritableDatabase();
        this.root = new File(context.getFilesDir(), ROOT_DIRECTORY);
    }

    @NonNull
    public static ScanStore get(@NonNull Context context) {
        // Reading the volatile field once into a local keeps the fast path to a single volatile
        // read; the second check inside the lock stops two threads that both saw null from
        // building two stores.
        ScanStore store = instance;
        if (store == null) {
            synchronized (ScanStore.class) {
                store = instance;
                if (store == null) {
                    // The application context is stored, not the caller's, so the long-lived
                    // singleton does not hold on to a short-lived component.
                    store = new ScanStore(context.getApplicationContext());
                    instance = store;
                }
            }
        }
        return store;
    }

    @NonNull
    public static ExecutorService io() {
        // Hands out the single-threaded executor, so file tasks posted by callers run one at a
        // time in submission order.
        return IO;
    }

    /**
     * Counts every change to any scan.
     */
    public long getChangeCount() {
        return changes.get();
    }

    @Nullable
    @WorkerThread
    public synchronized Scan getScan(@NonNull String scanId) {
        // Only live scans match; a tombstoned row with status DELETED reads as null here, although
        // getSyncRow still finds it.
        Cursor cursor = db.rawQuery(
                SCAN_QUERY + " WHERE s.id = ? AND s.status = ?", new String[]{scanId,
                "NORMAL"});
        try {
            return cursor.moveToFirst() ? readScan(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<Scan> getScans() {
        ArrayList<Scan> scans = new ArrayList<>();
        // Live scans only, newest created first.
        Cursor cursor = db.rawQuery(SCAN_QUERY + " WHERE s.status = ? ORDER BY s.created_time DESC",
                new String[]{"NORMAL"});
        try {
            while (cursor.moveToNext()) {
                scans.add(readScan(cursor));
            }
        } finally {
            cursor.close();
        }
        return scans;
    }

    @NonNull
    @WorkerThread
    public synchronized List<ScanPage> getPages(@NonNull String scanId) {
        ArrayList<ScanPage> pages = new ArrayList<>();
        // Pages come back in page_index order, which the imports assign from 0 upward.
        Cursor cursor = db.rawQuery("SELECT " + PAGE_COLUMNS +
                " FROM scan_pages WHERE scan_id = ? ORDER BY page_index", new String[]{scanId});
        try {
            while (cursor.moveToNext()) {
                pages.add(readPage(cursor));
            }
        } finally {
            cursor.close();
        }
        return pages;
    }

    @Nullable
    @WorkerThread
    public synchronized ScanPage getPage(@NonNull String pageId) {
        // Finds a page by its id alone, whatever the status of its scan.
        Cursor cursor = db.rawQuery(
                "SELECT " + PAGE_COLUMNS + " FROM scan_pages WHERE id = ?",
                new String[]{pageId});
        try {
            return cursor.moveToFirst() ? readPage(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The file behind a path stored relative to the scanner directory.
     */
    @NonNull
    @WorkerThread
    public File resolve(@NonNull String imagePath) {
        // A stored path that climbs out of the scanner folder, such as one starting with "../",
        // makes within throw; that checked IOException is rethrown unchecked so callers holding
        // stored paths need not declare it.
        try {
            return within(root, imagePath);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The PDF of a scan, or null when the scan has none or the file is gone.
     */
    @Nullable
    @WorkerThread
    public File getPdfFile(@NonNull Scan scan) {
        String pdfPath = scan.pdfPath;
        // pdf_path is null when neither the scanner's PDF nor a generated one was saved.
        if (pdfPath == null) {
            return null;
        }
        File pdf = resolve(pdfPath);
        // The existence test matters because a scan inserted from a backend records pdf_path
        // before its files have been downloaded.
        return pdf.exists() ? pdf : null;
    }

    @WorkerThread
    public synchronized void rename(@NonNull String scanId, @NonNull String name) {
        // Each local edit bumps version, stamps the time and this device, and clears both
        // acknowledge flags, so hasSyncWork reports the scan to both backends again.
        db.execSQL("UPDATE scans SET name = ?, edited_time = ?, version = version + 1," +
                        " last_editor_device_id = ?, server_acknowledge = 0, drive_acknowledge = 0" +
                        " WHERE id = ?",
                new Object[]{name, System.currentTimeMillis(), deviceId(), scanId});
        changes.incrementAndGet();
    }

    @WorkerThread
    public synchronized void delete(@NonNull String scanId) {
        // ever_synced decides between a tombstone and a hard delete: a scan no backend has seen
        // can vanish entirely, while a synced one keeps a DELETED row for sync to send. A missing
        // row leaves synced false, and the deletes below then match nothing.
        boolean synced = false;
        Cursor cursor = db.rawQuery(
                "SELECT ever_synced FROM scans WHERE id = ?", new String[]{scanId});
        try {
            if (cursor.moveToFirst()) {
                synced = cursor.getInt(0) != 0;
            }
        } finally {
            cursor.close();
        }
        // Page rows and the scan row change in one transaction, so no page row outlives a removed
        // scan and a failure leaves both untouched.
        db.beginTransaction();
        try {
            // Pages are removed in both branches, so a tombstone keeps no page rows.
            db.delete("scan_pages", "scan_id = ?", new String[]{scanId});
            if (synced) {
                long now = System.currentTimeMillis();
                db.execSQL("UPDATE scans SET status = ?, deleted_time = ?, edited_time = ?," +
                                " version = version + 1, last_editor_device_id = ?," +
                                " server_acknowledge = 0, drive_acknowledge = 0 WHERE id = ?",
                        new Object[]{"DELETED", now, now, deviceId(), scanId});
            } else {
                db.delete("scans", "id = ?", new String[]{scanId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The counter rises only after the transaction has ended; file removal follows and runs
        // even when there was no row.
        changes.incrementAndGet();
        // The images leave the disk right away, a synced scan keeps only its
        // row as a tombstone.
        deleteScanFolder(scanId);
        // The temporary copies that were made for sharing.
        deleteRecursively(new File(context.getFilesDir(), SHARE_DIRECTORY));
    }

    // region Recognition

    /**
     * The pages that have no text yet, of the live scans whose files are on
     * the disk, the oldest scan first.
     */
    @NonNull
    @WorkerThread
    public synchronized List<String> getPageIdsWaitingForText() {
        ArrayList<String> pageIds = new ArrayList<>();
        // ocr_status 0 marks a page not yet recognized and files_state 0 a scan whose files are on
        // disk, so pages of a scan still waiting for its download are skipped until markFilesLocal
        // flips it.
        Cursor cursor = db.rawQuery(
                "SELECT p.id FROM scan_pages p JOIN scans s ON s.id = p.scan_id WHERE" +
                " p.ocr_status = ? AND s.status = ? AND s.files_state = ?" +
                " ORDER BY s.created_time, p.page_index",
                new String[]{String.valueOf(0), "NORMAL",
                        String.valueOf(0)});
        try {
            while (cursor.moveToNext()) {
                pageIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return pageIds;
    }

    /**
     * Stores the result of the text recognition of a page.
     */
    @WorkerThread
    public synchronized void saveRecognition(@NonNull String pageId, int status,
                                             @Nullable String text, @Nullable String lines,
                                             int width, int height) {
        // Only the page row changes: the scan's version and acknowledge flags stay as they were,
        // so a recognition result alone does not make the scan sync work again.
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put("ocr_status", status);
        values.put("ocr_text", text);
        values.put("ocr_lines", lines);
        values.put("ocr_width", width);
        values.put("ocr_height", height);
        values.put("ocr_time", now);
        values.put("edited_time", now);
        db.update("scan_pages", values, "id = ?", new String[]{pageId});
        // Raised even when no page had this id, since the update count is not checked.
        changes.incrementAndGet();
    }

    /**
     * The text of every page of every scan, to search through.
     */
    @NonNull
    @WorkerThread
    public synchronized List<ScanSearch.PageText> getPageTexts() {
        ArrayList<ScanSearch.PageText> pages = new ArrayList<>();
        // Pages with null or empty text are left out, and ordering by scan_id then page_index
        // keeps each scan's pages together in reading order.
        Cursor cursor = db.rawQuery(
                "SELECT p.scan_id, p.page_index, p.ocr_text FROM scan_pages p" +
                " JOIN scans s ON s.id = p.scan_id" +
                " WHERE s.status = ? AND p.ocr_text IS NOT NULL AND p.ocr_text <> ''" +
                " ORDER BY p.scan_id, p.page_index",
                new String[]{"NORMAL"});
        try {
            while (cursor.moveToNext()) {
                pages.add(new ScanSearch.PageText(cursor.getString(0), cursor.getInt(1),
                        cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return pages;
    }

    // endregion

    // region Import

    /**
     * Saves the pages that the scanner handed back as they are, with the PDF
     * of the scanner when it gave a usable one and a PDF of our own otherwise.
     */
    @Nullable
    @WorkerThread
    public Scan saveFromScanner(@NonNull List<Uri> pages, @Nullable Uri scannerPdf)
            throws IOException {
        // An empty result makes no folder and no row; the caller gets null.
        if (pages.isEmpty()) {
            Log.w(TAG, "The scanner returned no pages");
            return null;
        }
        // A fresh UUID names both the scan row and its folder; that 36-character form is what
        // trashLeftoverFolders and purgeTrash check for.
        String scanId = UUID.randomUUID().toString();
        File folder = new File(root, scanId);
        try {
            makeDirectory(folder);
            ArrayList<ScanPage> saved = new ArrayList<>();
            // Scanner pages are stored as JPEG without inspecting their content; index i becomes
            // file number i + 1, so index 0 is page_001.jpg.
            for (int i = 0; i < pages.size(); i++) {
                File file = new File(folder, pageFileName(i, "jpg"));
                copy(pages.get(i), file);
                saved.add(newPage(scanId, i, file, MIME_JPEG));
            }
            File pdf = new File(folder, PDF_FILE_NAME);
            // Stays false when the scanner gave no PDF, when copying it failed, or when the copy
            // came out empty.
            boolean hasPdf = false;
            if (scannerPdf != null) {
                try {
                    copy(scannerPdf, pdf);
                    // A PDF that copies to zero bytes counts as absent and is replaced by one
                    // built from the pages.
                    hasPdf = pdf.length() > 0;
                } catch (IOException e) {
                    // The images are already saved, a PDF of our own is made instead.
                    Tools.logException(e);
                }
            }
            if (!hasPdf) {
                // writePdf deletes its own file on failure, so false here leaves no PDF on disk
                // and the scan is stored without one.
                hasPdf = writePdf(saved, pdf);
            }
            // insert reads the new row back, so the returned Scan already has its cover fields
            // filled in.
            return insert(scanId, "camera", saved, hasPdf ? pdf : null);
        } catch (IOException | RuntimeException e) {
            // Any failure, including one thrown by insert, removes the whole folder; a
            // RuntimeException is wrapped so callers only ever see IOException.
            deleteRecursively(folder);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * Imports the pictures of the gallery as the pages of one document, in
     * the order they were handed over.
     */
    @Nullable
    @WorkerThread
    public Scan saveFromGallery(@NonNull List<Uri> pictures) throws IOException {
        // An empty list is not checked up front; it makes no pages, so the saved.isEmpty test
        // below throws and the folder is removed.
        String scanId = UUID.randomUUID().toString();
        File folder = new File(root, scanId);
        try {
            makeDirectory(folder);
            ArrayList<ScanPage> saved = new ArrayList<>();
            for (Uri picture : pictures) {
                // Passing saved.size() as the index keeps indexes contiguous: if the second of
                // three pictures is unreadable, the third becomes index 1 and page_002.
                ScanPage page = importPicture(scanId, folder, saved.size(), picture);
                if (page != null) {
                    saved.add(page);
                }
            }
            if (saved.isEmpty()) {
                // Thrown only when every picture was skipped; some unreadable pictures among
                // readable ones still give a document.
                throw new IOException("None of the picked files is a readable picture");
            }
            File pdf = new File(folder, PDF_FILE_NAME);
            // Gallery imports always get a generated PDF when at least one page can be decoded.
            boolean hasPdf = writePdf(saved, pdf);
            return insert(scanId, "gallery", saved, hasPdf ? pdf : null);
        } catch (IOException | RuntimeException e) {
            deleteRecursively(folder);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    @Nullable
    private ScanPage importPicture(@NonNull String scanId, @NonNull File folder, int pageIndex,
                                   @NonNull Uri picture) {
        // Returns null for a picture that cannot be read, logging the cause, so one bad pick does
        // not fail the whole import.
        ContentResolver resolver = context.getContentResolver();
        // The type comes from the content resolver, not from the file name; a null type falls
        // through to the decoding path.
        String type = resolver.getType(picture);
        String extension = extensionFor(type);
        try {
            if (extension != null) {
                // A known format is copied byte for byte.
                File file = new File(folder, pageFileName(pageIndex, extension));
                copy(picture, file);
                ScanPage page = newPage(scanId, pageIndex, file, type);
                // A copied file whose upright size reads as zero in either dimension is taken as
                // unreadable and removed.
                if (page.width > 0 && page.height > 0) {
                    return page;
                }
                deleteQuietly(file);
                return null;
            }
            // Any other format is decoded and stored as a JPEG.
            File raw = new File(folder, "import_" + pageIndex + ".tmp");
            copy(picture, raw);
            // 4096 is the limit handed to ScanImages for this decode; the raw copy is removed once
            // decoding returns, whether or not it produced a bitmap.
            Bitmap bitmap = ScanImages.decodeUpright(raw, 4096);
            deleteQuietly(raw);
            if (bitmap == null) {
                return null;
            }
            File file = new File(folder, pageFileName(pageIndex, "jpg"));
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Re-encodes at quality 92, higher than the PDF page quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, outputStream);
            } finally {
                // Recycling in finally frees the pixel memory even when writing the JPEG throws.
                bitmap.recycle();
            }
            return newPage(scanId, pageIndex, file, MIME_JPEG);
        } catch (IOException | RuntimeException e) {
            Tools.logException(e);
            return null;
        }
    }

    @Nullable
    private static String extensionFor(@Nullable String mimeType) {
        // Three formats are kept byte for byte, and "image/jpg" is accepted alongside the standard
        // JPEG type. Any other type, null included, yields null and the picture is re-encoded.
        if (MIME_JPEG.equals(mimeType) || "image/jpg".equals(mimeType)) {
            return "jpg";
        }
        if ("image/png".equals(mimeType)) {
            return "png";
        }
        if ("image/webp".equals(mimeType)) {
            return "webp";
        }
        return null;
    }

    @NonNull
    private ScanPage newPage(@NonNull String scanId, int pageIndex, @NonNull File file,
                             @NonNull String mimeType) {
        // Width and height come from ScanImages.uprightSize, so they are the dimensions after any
        // rotation is applied. imagePath is stored relative to the scanner folder as the scan id,
        // a slash and the file name, which resolve turns back into a file.
        int[] size = ScanImages.uprightSize(file);
        ScanPage page = new ScanPage();
        page.id = UUID.randomUUID().toString();
        page.scanId = scanId;
        page.pageIndex = pageIndex;
        page.imagePath = scanId + "/" + file.getName();
        page.mimeType = mimeType;
        page.width = size[0];
        page.height = size[1];
        page.sizeBytes = file.length();
        // 0 is the status getPageIdsWaitingForText looks for, so every new page is queued for
        // recognition.
        page.ocrStatus = 0;
        return page;
    }

    /**
     * Binds the pages into a PDF. A file that could not be finished is
     * deleted.
     *
     * @return Whether the file was made.
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ResultOfMethodCallIgnored"})
    private boolean writePdf(@NonNull List<ScanPage> pages, @NonNull File pdf) {
        // Each page is decoded again from disk, re-encoded as JPEG at PDF_JPEG_QUALITY and added
        // with the decoded size. A page that cannot be decoded is skipped, so the PDF may hold
        // fewer pages than the scan.
        try (OutputStream out = new FileOutputStream(pdf)) {
            ScanPdfWriter writer = new ScanPdfWriter(out);
            for (ScanPage page : pages) {
                Bitmap bitmap = ScanImages.decodeUpright(resolve(page.imagePath),
                        PDF_PAGE_MAX_SIDE);
                if (bitmap == null) {
                    continue;
                }
                try {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, PDF_JPEG_QUALITY, jpeg);
                    // The size passed is that of the decoded bitmap, which may be smaller than the
                    // page's stored width and height.
                    writer.addPage(jpeg.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
                } finally {
                    bitmap.recycle();
                }
            }
            // With no decodable page the PDF would be empty, so this throws into the catch below,
            // which deletes the file.
            if (writer.getPageCount() == 0) {
                throw new IOException("No page could be decoded");
            }
            writer.finish();
            return true;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            deleteQuietly(pdf);
            return false;
        }
    }

    @NonNull
    @WorkerThread
    private synchronized Scan insert(@NonNull String scanId, @NonNull String source,
                                     @NonNull List<ScanPage> pages, @Nullable File pdf) {
        long now = System.currentTimeMillis();
        // size_bytes is the PDF's length when there is one, otherwise the sum of the page files:
        // pages of 300 and 200 bytes with no PDF give 500.
        long size = pdf != null ? pdf.length() : 0;
        if (pdf == null) {
            for (ScanPage page : pages) {
                size += page.sizeBytes;
            }
        }
        ContentValues values = new ContentValues();
        values.put("id", scanId);
        values.put("user_id", Tools.getUserId());
        values.put("name", defaultName(now));
        values.put("source", source);
        values.put("page_count", pages.size());
        values.put("size_bytes", size);
        values.put("pdf_path", pdf != null ? scanId + "/" + pdf.getName() : null);
        values.put("created_time", now);
        values.put("edited_time", now);
        values.put("status", "NORMAL");
        // Every new scan starts at version 1; later local or remote edits move it up.
        values.put("version", 1);
        values.put("last_editor_device_id", deviceId());
        db.beginTransaction();
        try {
            db.insertOrThrow("scans", null, values);
            for (ScanPage page : pages) {
                ContentValues pageValues = new ContentValues();
                pageValues.put("id", page.id);
                pageValues.put("scan_id", page.scanId);
                pageValues.put("page_index", page.pageIndex);
                pageValues.put("image_path", page.imagePath);
                pageValues.put("mime_type", page.mimeType);
                pageValues.put("width", page.width);
                pageValues.put("height", page.height);
                pageValues.put("size_bytes", page.sizeBytes);
                pageValues.put("ocr_status", 0);
                pageValues.put("created_time", now);
                pageValues.put("edited_time", now);
                db.insertOrThrow("scan_pages", null, pageValues);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changes.incrementAndGet();
        // Reading the row back through SCAN_QUERY fills the cover fields that only the join
        // provides.
        Scan scan = getScan(scanId);
        if (scan == null) {
            throw new IllegalStateException("Scan was not saved");
        }
        return scan;
    }

    @NonNull
    private String defaultName(long time) {
        // Follows the device's 24-hour setting: day and short month, then either a 24-hour time or
        // a 12-hour time with its am/pm marker.
        String pattern = DateFormat.is24HourFormat(context) ? "d MMM, HH:mm" : "d MMM, h:mm a";
        return context.getString(R.string.scanner_default_name, DateFormat.format(pattern, new Date(time)));
    }

    // Also copies file URIs when sharing. A null stream and a SecurityException both become
    // IOException, so the import cleanup catches them like any other I/O failure.
    private void copy(@NonNull Uri source, @NonNull File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int count;
                // Copies through a 16 KB buffer until read returns -1; a read of zero bytes just
                // loops again.
                while ((count = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (SecurityException e) {
            throw new IOException(e);
        }
    }

    @NonNull
    private static String pageFileName(int pageIndex, @NonNull String extension) {
        // Numbers start at 1 and are padded to three digits: index 0 with "jpg" gives
        // page_001.jpg, so the names sort in page order.
        return String.format(Locale.US, "page_%03d.%s", pageIndex + 1, extension);
    }

    // endregion

    // region Sharing

    /**
     * Copies the PDF of a document, or else its pages as they are, into a
     * fresh share directory under readable file names.
     */
    @NonNull
    @WorkerThread
    public List<File> prepareShareFiles(@NonNull Scan scan) throws IOException {
        // Deleting the share directory first drops files from any earlier share, so only this
        // document's copies remain.
        File dir = new File(context.getFilesDir(), SHARE_DIRECTORY);
        deleteRecursively(dir);
        makeDirectory(dir);
        String base = safeFileName(scan.name);
        ArrayList<File> files = new ArrayList<>();
        // The PDF is preferred; pages are copied only when there is none or its file is missing.
        File pdf = getPdfFile(scan);
        if (pdf != null) {
            File target = new File(dir, base + ".pdf");
            copy(Uri.fromFile(pdf), target);
            files.add(target);
        } else {
            List<ScanPage> pages = getPages(scan.id);
            for (ScanPage page : pages) {
                File source = resolve(page.imagePath);
                String name = source.getName();
                // The extension keeps its dot; a file name without a dot falls back to ".jpg".
                String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                // Numbers the copies only when there are several pages, as in "Receipt 1.jpg" and
                // "Receipt 2.png"; a single page is just "Receipt.jpg".
                String suffix = pages.size() > 1 ? " " + (page.pageIndex + 1) : "";
                File target = new File(dir, base + suffix + extension);
                copy(Uri.fromFile(source), target);
                files.add(target);
            }
        }
        return files;
    }

    @NonNull
    public static String safeFileName(@Nullable String name) {
        // Backslash, slash, colon, star, question mark, quote, angle brackets, bar and control
        // characters each become a space, so "a/b:c" becomes "a b c". The result is trimmed, cut
        // to 80 characters and trimmed again; an empty result becomes "Scan".
        String safe = (name == null ? "" : name).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", " ").trim();
        if (safe.length() > 80) {
            safe = safe.substring(0, 80).trim();
        }
        return safe.isEmpty() ? "Scan" : safe;
    }

    // endregion

    // region Synchronization

    /**
     * Gives the scans that have no owner yet to the user.
     */
    @WorkerThread
    public synchronized int adoptUnownedScans(@NonNull String userId) {
        // Returns how many rows changed. Neither version, the acknowledge flags nor the change
        // counter are touched, so adopted scans that were never acknowledged remain sync work
        // under their new owner.
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        return db.update("scans", values,
                "user_id IS NULL OR user_id = '' OR user_id = ?", new String[]{"ANONYMOUS_USER"});
    }

    /**
     * Whether there is anything for the given backend to do: an unacknowledged
     * scan of the user, a live scan whose files are still missing, or a scan
     * without an owner.
     */
    @WorkerThread
    public synchronized boolean hasSyncWork(@NonNull String userId, boolean serverAcknowledge) {
        // The column comes from a fixed pair chosen by the flag, never from caller text.
        // files_state 1 on a NORMAL row marks a live scan still waiting for its files, which also
        // counts as work.
        String column = serverAcknowledge ? "server_acknowledge" : "drive_acknowledge";
        Cursor cursor = db.rawQuery("SELECT 1 FROM scans WHERE (user_id = ? AND (" + column
                        + " = 0 OR (status = ? AND files_state = ?))) OR user_id IS NULL" +
                        " OR user_id = '' OR user_id = ? LIMIT 1",
                new String[]{userId, "NORMAL", String.valueOf(1),
                        "ANONYMOUS_USER"});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @WorkerThread
    public synchronized void markEverSynced(@NonNull String scanId, @NonNull String userId) {
        ContentValues values = new ContentValues();
        values.put("ever_synced", 1);
        // Limited to the user's own scan; once ever_synced is set, a later delete leaves a
        // tombstone instead of removing the row.
        db.update("scans", values, "id = ? AND user_id = ?", new String[]{scanId, userId});
    }

    /**
     * Marks a scan as acknowledged by a backend, but only if it is still at
     * the given version and edit time, so a newer local edit stays unsent.
     *
     * @return Whether the row was updated.
     */
    @WorkerThread
    public synchronized boolean markAcknowledged(@NonNull String scanId, @NonNull String userId,
                                                 int version, long editedTime,
                                                 @NonNull String backend, boolean serverAcknowledge) {
        ContentValues values = new ContentValues();
        // Only the chosen backend's flag is set, along with ever_synced. If the scan was edited
        // after the sync read its version and edit time, the row no longer matches, the update
        // changes nothing, and false leaves the flag at 0 so the edit is sent on the next pass.
        values.put(serverAcknowledge ? "server_acknowledge" : "drive_acknowledge", 1);
        values.put("ever_synced", 1);
        return db.update("scans", values, "id = ? AND user_id = ? AND status = ? AND version = ?" +
                        " AND edited_time = ?",
                new String[]{scanId, userId, backend, String.valueOf(version),
                        String.valueOf(editedTime)}) > 0;
    }

    @Nullable
    @WorkerThread
    public synchronized SyncRow getSyncRow(@NonNull String scanId) {
        // Unlike getScan, this finds rows of any status, tombstones included, which is why
        // insertRestored and insertFromRemote use it to test whether an id already exists.
        Cursor cursor = db.rawQuery("SELECT " + SYNC_ROW_COLUMNS + " FROM scans WHERE id = ?",
                new String[]{scanId});
        try {
            return cursor.moveToFirst() ? readSyncRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<SyncRow> getSyncRows(@NonNull String userId) {
        ArrayList<SyncRow> rows = new ArrayList<>();
        // Includes deleted rows, so tombstones reach the sync code as well as live scans.
        Cursor cursor = db.rawQuery("SELECT " + SYNC_ROW_COLUMNS + " FROM scans WHERE user_id = ?" +
                        " ORDER BY created_time", new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                rows.add(readSyncRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @NonNull
    @WorkerThread
    public synchronized List<SyncPage> getSyncPages(@NonNull String scanId) {
        ArrayList<SyncPage> pages = new ArrayList<>();
        // Adds the two remote reference columns, which readPage and PAGE_COLUMNS leave out.
        Cursor cursor = db.rawQuery("SELECT id, scan_id, page_index, image_path, mime_type," +
                        " width, height, size_bytes, image_storage_path, image_drive_id" +
                        " FROM scan_pages WHERE scan_id = ? ORDER BY page_index",
                new String[]{scanId});
        try {
            while (cursor.moveToNext()) {
                SyncPage page = new SyncPage();
                page.id = cursor.getString(0);
                page.scanId = cursor.getString(1);
                page.pageIndex = cursor.getInt(2);
                page.imagePath = cursor.getString(3);
                page.mimeType = cursor.getString(4);
                page.width = cursor.getInt(5);
                page.height = cursor.getInt(6);
                page.sizeBytes = cursor.getLong(7);
                page.imageStoragePath = cursor.getString(8);
                page.imageDriveId = cursor.getString(9);
                pages.add(page);
            }
        } finally {
            cursor.close();
        }
        return pages;
    }

    @WorkerThread
    public synchronized void setPageRemoteRef(@NonNull String pageId, boolean storage,
                                              @Nullable String ref) {
        ContentValues values = new ContentValues();
        // The flag picks the storage backend's column or the drive backend's; a null ref clears
        // it.
        values.put(storage ? "image_storage_path" : "image_drive_id", ref);
        db.update("scan_pages", values, "id = ?", new String[]{pageId});
    }

    @WorkerThread
    public synchronized void setPdfRemoteRef(@NonNull String scanId, boolean storage,
                                             @Nullable String ref) {
        ContentValues values = new ContentValues();
        // Same choice as setPageRemoteRef, applied to the scan's PDF.
        values.put(storage ? "pdf_storage_path" : "pdf_drive_id", ref);
        db.update("scans", values, "id = ?", new String[]{scanId});
    }

    /**
     * Applies a rename from a backend to a live scan that is still at the
     * given version and edit time.
     *
     * @return Whether the scan was renamed.
     */
    @WorkerThread
    public synchronized boolean applyRemoteRename(@NonNull String scanId, @NonNull String userId,
                                                  int version, long editedTime,
                                                  @Nullable String name, int newVersion,
                                                  long newEditedTime,
                                                  @Nullable String editorDeviceId,
                                                  boolean serverAcknowledge) {
        // The incoming version, edit time and device are copied as given rather than bumped
        // locally, so both sides end with the same values.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("version", newVersion);
        values.put("edited_time", newEditedTime);
        values.put("last_editor_device_id", editorDeviceId);
        // The backend that sent the rename is marked acknowledged and the other is cleared, so the
        // new name still goes out to the other backend.
        values.put("server_acknowledge", serverAcknowledge ? 1 : 0);
        values.put("drive_acknowledge", !serverAcknowledge ? 1 : 0);
        values.put("ever_synced", 1);
        // Matches only a live scan of this user at the expected version and edit time; a local
        // edit made since then keeps the local name and the method returns false.
        int changedRows = db.update("scans", values,
                "id = ? AND user_id = ? AND status = ? AND version = ? AND edited_time = ?",
                new String[]{scanId, userId, "NORMAL", String.valueOf(version),
                        String.valueOf(editedTime)});
        if (changedRows > 0) {
            // The counter rises only when a row actually changed.
            changes.incrementAndGet();
        }
        return changedRows > 0;
    }

    /**
     * Applies a deletion from a backend to a synced live scan that is still at
     * the given version and edit time; its pages go and its folder is moved
     * to the trash.
     *
     * @return Whether the scan was deleted.
     */
    @WorkerThread
    public synchronized boolean applyRemoteTombstone(@NonNull String scanId, @NonNull String userId,
                                                     int version, long editedTime, int newVersion,
                                                     long newEditedTime, long deletedTime,
                                                     @Nullable String editorDeviceId,
                                                     boolean serverAcknowledge) {
        boolean deleted;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("status", "DELETED");
            // A deletion time of zero or below is replaced by the current time.
            values.put("deleted_time", deletedTime > 0 ? deletedTime : System.currentTimeMillis());
            values.put("version", newVersion);
            values.put("edited_time", newEditedTime);
            values.put("last_editor_device_id", editorDeviceId);
            // Both flags are cleared so the tombstone is reported to both backends.
            values.put("server_acknowledge", 0);
            values.put("drive_acknowledge", 0);
            // ever_synced = 1 means only a scan already known to a backend can be tombstoned this
            // way; the version and edit time must also still match.
            deleted = db.update("scans", values,
                    "id = ? AND user_id = ? AND status = ? AND ever_synced = 1 AND version = ?" +
                            " AND edited_time = ?",
                    new String[]{scanId, userId, "NORMAL", String.valueOf(version),
                            String.valueOf(editedTime)}) > 0;
            if (deleted) {
                // Pages go only when the scan row changed, inside the same transaction.
                db.delete("scan_pages", "scan_id = ?", new String[]{scanId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (deleted) {
            changes.incrementAndGet();
            // The folder is renamed into the trash after the transaction, not deleted, and stays
            // there until purgeTrash removes it.
            moveToTrash(scanId);
            return true;
        }
        return false;
    }

    /**
     * Moves the folders of the deleted scans that are still on the disk to
     * the trash.
     */
    @WorkerThread
    public synchronized void trashLeftoverFolders() {
        // Ids are collected first and the cursor closed before any file work starts.
        ArrayList<String> deleted = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id FROM scans WHERE status = ?",
                new String[]{"DELETED"});
        try {
            while (cursor.moveToNext()) {
                deleted.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String scanId : deleted) {
            // Only a plain 36-character UUID may name a folder, so an id can
            // not point outside the scanner directory.
            if (scanId != null && scanId.length() == 36 &&
                    scanId.indexOf('/') < 0 && scanId.indexOf('.') < 0) {
                moveToTrash(scanId);
            }
        }
    }

    // A whole scans row, tombstones included, as exchanged with the sync code; filesState 1 means
    // the files are still to be downloaded and 0 that they are on disk.
    public static final class SyncRow {
        public String id;
        public String userId;
        public String name;
        public String source;
        public int pageCount;
        public long sizeBytes;
        @Nullable
        public String pdfPath;
        @Nullable
        public String pdfStoragePath;
        @Nullable
        public String pdfDriveId;
        public long createdTime;
        public long editedTime;
        public long deletedTime;
        public String status;
        public int version;
        @Nullable
        public String lastEditorDeviceId;
        public boolean serverAcknowledge;
        public boolean driveAcknowledge;
        public boolean everSynced;
        public int filesState;

        public boolean isDeleted() {
            // Compares with the same literal that delete and applyRemoteTombstone write.
            return "DELETED".equals(status);
        }
    }

    // A page row with its remote references for one backend or the other; the recognition columns
    // are not part of it.
    public static final class SyncPage {
        public String id;
        public String scanId;
        public int pageIndex;
        public String imagePath;
        public String mimeType;
        public int width;
        public int height;
        public long sizeBytes;
        @Nullable
        public String imageStoragePath;
        @Nullable
        public String imageDriveId;
    }

    // endregion

    // region Backup

    /**
     * The live scans whose files are on the disk, the oldest first.
     */
    @NonNull
    @WorkerThread
    public synchronized List<String> getScanIdsForBackup() {
        ArrayList<String> ids = new ArrayList<>();
        // Scans still waiting for a download are left out, so a backup only ever covers files that
        // exist locally.
        Cursor cursor = db.rawQuery(
                "SELECT id FROM scans WHERE status = ? AND files_state = ? ORDER BY created_time",
                new String[]{"NORMAL", String.valueOf(0)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    @Nullable
    @WorkerThread
    public synchronized BackupScan getScanForBackup(@NonNull String scanId) {
        // Returns null for a scan that is deleted, missing, or whose files are not yet local; the
        // pages are read only once the scan row has matched.
        BackupScan backup = null;
        Cursor cursor = db.rawQuery("SELECT id, name, source, pdf_path, created_time, edited_time," +
                        " version, last_editor_device_id FROM scans WHERE id = ? AND status = ?" +
                        " AND files_state = ?",
                new String[]{scanId, "NORMAL", String.valueOf(0)});
        try {
            if (cursor.moveToFirst()) {
                backup = new BackupScan();
                backup.id = cursor.getString(0);
                backup.name = cursor.getString(1);
                backup.source = cursor.getString(2);
                backup.pdfPath = cursor.getString(3);
                backup.createdTime = cursor.getLong(4);
                backup.editedTime = cursor.getLong(5);
                backup.version = cursor.getInt(6);
                backup.lastEditorDeviceId = cursor.getString(7);
            }
        } finally {
            cursor.close();
        }
        if (backup == null) {
            return null;
        }
        // Recognition results are copied whatever their status; insertRestored later decides which
        // to keep.
        Cursor pageCursor = db.rawQuery(
                "SELECT id, page_index, image_path, mime_type, width, height, ocr_status," +
                " ocr_text, ocr_lines, ocr_width, ocr_height FROM scan_pages WHERE scan_id = ?" +
                " ORDER BY page_index", new String[]{scanId});
        try {
            while (pageCursor.moveToNext()) {
                BackupPage page = new BackupPage();
                page.id = pageCursor.getString(0);
                page.pageIndex = pageCursor.getInt(1);
                page.imagePath = pageCursor.getString(2);
                page.mimeType = pageCursor.getString(3);
                page.width = pageCursor.getInt(4);
                page.height = pageCursor.getInt(5);
                page.ocrStatus = pageCursor.getInt(6);
                page.ocrText = pageCursor.getString(7);
                page.ocrLines = pageCursor.getString(8);
                page.ocrWidth = pageCursor.getInt(9);
                page.ocrHeight = pageCursor.getInt(10);
                backup.pages.add(page);
            }
        } finally {
            pageCursor.close();
        }
        return backup;
    }

    // pages is final and starts empty; getScanForBackup fills it in page order.
    public static final class BackupScan {
        public String id;
        public String name;
        public String source;
        public String pdfPath;
        public long createdTime;
        public long editedTime;
        public int version;
        public String lastEditorDeviceId;
        public final List<BackupPage> pages = new ArrayList<>();
    }

    // A page as stored in a backup, including its recognition text and the size the recognition
    // ran at.
    public static final class BackupPage {
        public String id;
        public int pageIndex;
        public String imagePath;
        public String mimeType;
        public int width;
        public int height;
        public int ocrStatus;
        public String ocrText;
        public String ocrLines;
        public int ocrWidth;
        public int ocrHeight;
    }

    // endregion

    // region Restore

    /**
     * Inserts one document read from the backup, unless a scan with its id is
     * already there. On any failure the files of the document are removed.
     *
     * @param sourceDirectory Where the page and PDF files of the backup lie.
     * @return Whether a document was added.
     */
    @WorkerThread
    public synchronized boolean insertRestored(@NonNull BackupScan backup,
                                               @NonNull File sourceDirectory) throws IOException {
        // An existing row, even a tombstone, blocks the restore, and a backup with no pages is
        // refused; both return false without touching the disk.
        if (getSyncRow(backup.id) != null || backup.pages.isEmpty()) {
            return false;
        }
        // within runs before the try, so an id that leads outside the scanner folder throws
        // without anything being deleted.
        File folder = within(root, backup.id);
        try {
            // Clears any files left in the target folder by an earlier attempt.
            deleteRecursively(folder);
            makeDirectory(folder);
            ArrayList<Long> pageSizes = new ArrayList<>();
            long total = 0;
            for (BackupPage page : backup.pages) {
                // The target comes from the stored relative path, while the source is found in
                // sourceDirectory by bare file name, so the backup's files must lie flat in that
                // directory.
                File file = resolve(page.imagePath);
                moveInto(new File(sourceDirectory, file.getName()), file);
                // Sizes are measured after the move, so they are those of the files actually on
                // disk.
                pageSizes.add(file.length());
                total += file.length();
            }
            String pdfPath = backup.pdfPath;
            if (pdfPath != null) {
                File file = resolve(pdfPath);
                moveInto(new File(sourceDirectory, file.getName()), file);
                // As in insert, a PDF's length replaces the page total for size_bytes.
                total = file.length();
            }
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("id", backup.id);
            // The restored scan belongs to the current user, not to the user recorded in the
            // backup.
            values.put("user_id", Tools.getUserId());
            values.put("name", backup.name);
            values.put("source", backup.source);
            values.put("page_count", backup.pages.size());
            values.put("size_bytes", total);
            values.put("pdf_path", backup.pdfPath);
            values.put("created_time", backup.createdTime);
            values.put("edited_time", backup.editedTime);
            values.put("status", "NORMAL");
            values.put("version", backup.version);
            values.put("last_editor_device_id", backup.lastEditorDeviceId);
            // Both flags are 0 so hasSyncWork reports the restored scan, and ever_synced 1 makes a
            // later delete leave a tombstone.
            values.put("server_acknowledge", 0);
            values.put("drive_acknowledge", 0);
            values.put("ever_synced", 1);
            values.put("files_state", 0);
            db.beginTransaction();
            try {
                db.insertOrThrow("scans", null, values);
                for (int i = 0; i < backup.pages.size(); i++) {
                    BackupPage page = backup.pages.get(i);
                    // Only finished recognition results are kept; any other
                    // page waits to be recognized again.
                    boolean hasOcr = page.ocrStatus == 1 || page.ocrStatus == 2;
                    ContentValues pageValues = new ContentValues();
                    pageValues.put("id", page.id);
                    pageValues.put("scan_id", backup.id);
                    pageValues.put("page_index", page.pageIndex);
                    pageValues.put("image_path", page.imagePath);
                    pageValues.put("mime_type", page.mimeType);
                    pageValues.put("width", page.width);
                    pageValues.put("height", page.height);
                    // pageSizes was filled in the same order as backup.pages, so index i matches
                    // this page.
                    pageValues.put("size_bytes", pageSizes.get(i));
                    pageValues.put("ocr_status", hasOcr ? page.ocrStatus : 0);
                    pageValues.put("ocr_text", hasOcr ? page.ocrText : null);
                    pageValues.put("ocr_lines", hasOcr ? page.ocrLines : null);
                    pageValues.put("ocr_width", hasOcr ? page.ocrWidth : 0);
                    pageValues.put("ocr_height", hasOcr ? page.ocrHeight : 0);
                    // A page whose results are dropped gets ocr_status 0 and so is queued for
                    // recognition again.
                    pageValues.put("ocr_time", hasOcr ? now : 0L);
                    pageValues.put("created_time", backup.createdTime);
                    // Page edited_time takes the scan's created time, as insertFromRemote does.
                    pageValues.put("edited_time", backup.createdTime);
                    db.insertOrThrow("scan_pages", null, pageValues);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            changes.incrementAndGet();
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure removes the folder, including files already moved out of
            // sourceDirectory; a failed insert is rolled back by the transaction.
            deleteRecursively(folder);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    @NonNull
    @WorkerThread
    public File prepareRestoreDirectory(@NonNull String scanId) throws IOException {
        // within keeps the scan id from naming a directory outside the restore area; the directory
        // is recreated empty.
        File dir = within(new File(context.getFilesDir(), RESTORE_DIRECTORY), scanId);
        deleteRecursively(dir);
        makeDirectory(dir);
        return dir;
    }

    public void clearRestoreDirectory() {
        // Removes every scan's staging directory at once.
        deleteRecursively(new File(context.getFilesDir(), RESTORE_DIRECTORY));
    }

    // endregion

    // region Downloading

    /**
     * Inserts a scan that came from a backend, unless a scan with its id is
     * already there. Its files still have to be downloaded.
     *
     * @return Whether a document was added.
     */
    @WorkerThread
    public synchronized boolean insertFromRemote(@NonNull SyncRow row,
                                                 @NonNull List<SyncPage> pages,
                                                 boolean serverAcknowledge) {
        // Any existing row with this id, tombstones included, makes this a no-op that returns
        // false.
        if (getSyncRow(row.id) != null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("user_id", row.userId);
        values.put("name", row.name);
        values.put("source", row.source);
        values.put("page_count", pages.size());
        values.put("size_bytes", row.sizeBytes);
        values.put("pdf_path", row.pdfPath);
        values.put("created_time", row.createdTime);
        values.put("edited_time", row.editedTime);
        values.put("status", "NORMAL");
        values.put("version", row.version);
        values.put("last_editor_device_id", row.lastEditorDeviceId);
        // Only the backend the scan came from is marked acknowledged; the other flag is left to
        // the column default.
        values.put(serverAcknowledge ? "server_acknowledge" : "drive_acknowledge", 1);
        values.put("ever_synced", 1);
        // files_state 1 marks the files as still to be fetched; recognition and backup skip the
        // scan until markFilesLocal sets it to 0.
        values.put("files_state", 1);
        db.beginTransaction();
        try {
            db.insertOrThrow("scans", null, values);
            for (SyncPage page : pages) {
                ContentValues pageValues = new ContentValues();
                pageValues.put("id", page.id);
                pageValues.put("scan_id", row.id);
                pageValues.put("page_index", page.pageIndex);
                pageValues.put("image_path", page.imagePath);
                pageValues.put("mime_type", page.mimeType);
                pageValues.put("width", page.width);
                pageValues.put("height", page.height);
                pageValues.put("size_bytes", page.sizeBytes);
                // Remote pages are queued for recognition, but getPageIdsWaitingForText only
                // returns them once the files are local.
                pageValues.put("ocr_status", 0);
                pageValues.put("created_time", row.createdTime);
                pageValues.put("edited_time", row.createdTime);
                db.insertOrThrow("scan_pages", null, pageValues);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changes.incrementAndGet();
        return true;
    }

    @Nullable
    @WorkerThread
    public synchronized File prepareDownloadDirectory(@NonNull String scanId,
                                                      @NonNull String userId) {
        // Returns null when the scan is not a live scan of this user, when the id leads outside
        // the scanner folder, or when the folder cannot be created.
        if (!isLive(scanId, userId)) {
            return null;
        }
        File dir;
        try {
            dir = within(root, scanId);
        } catch (IOException e) {
            Tools.logException(e);
            return null;
        }
        // An existing folder is reused, so files already downloaded stay in place.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ResultOfMethodCallIgnored"})
    @WorkerThread
    public synchronized boolean markFilesLocal(@NonNull String scanId, @NonNull String userId) {
        ContentValues values = new ContentValues();
        values.put("files_state", 0);
        // Flips files_state from 1 to 0 only once: a second call, or a call on a deleted scan,
        // changes nothing and returns false.
        int changedRows = db.update("scans", values, "id = ? AND user_id = ? AND status = ?" +
                        " AND files_state = ?",
                new String[]{scanId, userId, "NORMAL",
                        String.valueOf(1)});
        if (changedRows > 0) {
            changes.incrementAndGet();
        }
        return changedRows > 0;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ResultOfMethodCallIgnored"})
    @WorkerThread
    public synchronized boolean isLive(@NonNull String scanId, @NonNull String userId) {
        // True only for a NORMAL row owned by this user.
        Cursor cursor = db.rawQuery(
                "SELECT 1 FROM scans WHERE id = ? AND user_id = ? AND status = ?",
                new String[]{scanId, userId, "NORMAL"});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the downloaded files of a scan that is gone or deleted.
     */
    @WorkerThread
    public synchronized void removeDownloadLeftovers(@NonNull String scanId) {
        // Removes the folder when the scan disappeared or was tombstoned while its files were
        // downloading; a live scan's folder is left alone.
        SyncRow row = getSyncRow(scanId);
        if (row == null || row.isDeleted()) {
            deleteScanFolder(scanId);
        }
    }

    // endregion

    private void deleteScanFolder(@NonNull String scanId) {
        try {
            // A path error is only logged; deletion is done on a best-effort basis.
            deleteRecursively(within(root, scanId));
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    /**
     * The file of the given name under the base directory; a name that leads
     * out of the directory is refused.
     */
    @NonNull
    private static File within(@NonNull File base, @NonNull String name) throws IOException {
        File file = new File(base, name);
        // The separator appended to the base keeps a sibling such as scanner_trash from passing as
        // inside scanner, because "scanner_trash" does not start with "scanner/". A name like
        // "../x" resolves to the files directory's x and is refused.
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Path leaves its directory: " + name);
        }
        return file;
    }

    private void moveToTrash(@NonNull String scanId) {
        File folder;
        try {
            folder = within(root, scanId);
        } catch (IOException e) {
            Tools.logException(e);
            return;
        }
        // A scan with no folder, such as one never downloaded, needs nothing moved.
        if (!folder.exists()) {
            return;
        }
        File trash = new File(context.getFilesDir(), TRASH_DIRECTORY);
        // The millis prefix and the scan id form the name that purgeTrash parses to work out the
        // folder's age.
        File destination = new File(trash, System.currentTimeMillis() + "_" + scanId);
        // Without braces, the log line below runs whenever the trash directory cannot be made or
        // the rename fails, and is skipped only on success.
        if (trash.isDirectory() || trash.mkdirs())
            if (folder.renameTo(destination)) {
                return;
            }
        Tools.logException(new IOException("Could not move a deleted scan to the trash"));
    }

    /**
     * Deletes the folders in the trash that were moved there at least the
     * given time ago.
     */
    @WorkerThread
    public synchronized void purgeTrash(long olderThanMillis) {
        File trash = new File(context.getFilesDir(), TRASH_DIRECTORY);
        // listFiles gives null when the trash directory does not exist, and then there is nothing
        // to purge.
        File[] entries = trash.listFiles();
        if (entries == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File entry : entries) {
            // `time_uuid`: anything else in here is left alone.
            String name = entry.getName();
            int separator = name.indexOf('_');
            // The name must be a prefix, an underscore and exactly 36 more characters: with prefix
            // "5000", the underscore sits at index 4, so the name must be 41 characters long.
            if (separator <= 0 || name.length() != separator + 1 + 36 ||
                    !entry.isDirectory()) {
                continue;
            }
            try {
                // A prefix that is not a number makes parseLong throw, and that entry is kept.
                long movedAt = Long.parseLong(name.substring(0, separator));
                // A folder stamped in the future is kept.
                if (movedAt > now || now - movedAt < olderThanMillis) {
                    continue;
                }
            } catch (NumberFormatException e) {
                continue;
            }
            deleteRecursively(entry);
        }
    }

    private static void makeDirectory(@NonNull File dir) throws IOException {
        // A directory that already exists is accepted; only a failed mkdirs throws.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
    }

    private static void moveInto(@NonNull File source, @NonNull File target) throws IOException {
        // A missing, non-regular or empty source counts as failure just as a failed rename does;
        // nothing is copied as a fallback.
        if (!source.isFile() || source.length() <= 0 || !source.renameTo(target)) {
            throw new IOException("Cannot put " + target.getName() + " in place");
        }
    }

    @Nullable
    private static String deviceId() {
        try {
            // Any RuntimeException from Tools.getDeviceId gives null, and the
            // last_editor_device_id column is then written as null.
            return Tools.getDeviceId();
        } catch (RuntimeException e) {
            // Without a device id the record is still valid.
            return null;
        }
    }

    @NonNull
    private static Scan readScan(@NonNull Cursor cursor) {
        // Indexes follow SCAN_QUERY: 14 to 16 are the first page's path and size, which become the
        // cover, and 17 is files_state, turned into filesPending.
        Scan scan = new Scan();
        scan.id = cursor.getString(0);
        scan.userId = cursor.getString(1);
        scan.name = cursor.getString(2);
        scan.source = cursor.getString(3);
        scan.pageCount = cursor.getInt(4);
        scan.sizeBytes = cursor.getLong(5);
        scan.pdfPath = cursor.getString(6);
        scan.createdTime = cursor.getLong(7);
        scan.editedTime = cursor.getLong(8);
        scan.deletedTime = cursor.getLong(9);
        scan.status = cursor.getString(10);
        scan.version = cursor.getInt(11);
        scan.serverAcknowledge = cursor.getInt(12) != 0;
        scan.driveAcknowledge = cursor.getInt(13) != 0;
        scan.coverPath = cursor.getString(14);
        scan.coverWidth = cursor.getInt(15);
        scan.coverHeight = cursor.getInt(16);
        scan.filesPending = cursor.getInt(17) != 0;
        return scan;
    }

    @NonNull
    private static final String SYNC_ROW_COLUMNS =
            "id, user_id, name, source, page_count, size_bytes, pdf_path, pdf_storage_path," +
            " pdf_drive_id, created_time, edited_time, deleted_time, status, version," +
            " last_editor_device_id, server_acknowledge, drive_acknowledge, ever_synced," +
            " files_state";

    @NonNull
    private static SyncRow readSyncRow(@NonNull Cursor cursor) {
        // server_acknowledge, drive_acknowledge and ever_synced are stored as integers and read as
        // true for any nonzero value.
        SyncRow row = new SyncRow();
        row.id = cursor.getString(0);
        row.userId = cursor.getString(1);
        row.name = cursor.getString(2);
        row.source = cursor.getString(3);
        row.pageCount = cursor.getInt(4);
        row.sizeBytes = cursor.getLong(5);
        row.pdfPath = cursor.getString(6);
        row.pdfStoragePath = cursor.getString(7);
        row.pdfDriveId = cursor.getString(8);
        row.createdTime = cursor.getLong(9);
        row.editedTime = cursor.getLong(10);
        row.deletedTime = cursor.getLong(11);
        row.status = cursor.getString(12);
        row.version = cursor.getInt(13);
        row.lastEditorDeviceId = cursor.getString(14);
        row.serverAcknowledge = cursor.getInt(15) != 0;
        row.driveAcknowledge = cursor.getInt(16) != 0;
        row.everSynced = cursor.getInt(17) != 0;
        row.filesState = cursor.getInt(18);
        return row;
    }

    @NonNull
    private static ScanPage readPage(@NonNull Cursor cursor) {
        // Indexes follow PAGE_COLUMNS.
        ScanPage page = new ScanPage();
        page.id = cursor.getString(0);
        page.scanId = cursor.getString(1);
        page.pageIndex = cursor.getInt(2);
        page.imagePath = cursor.getString(3);
        page.mimeType = cursor.getString(4);
        page.width = cursor.getInt(5);
        page.height = cursor.getInt(6);
        page.sizeBytes = cursor.getLong(7);
        page.ocrStatus = cursor.getInt(8);
        page.ocrText = cursor.getString(9);
        page.ocrLines = cursor.getString(10);
        page.ocrWidth = cursor.getInt(11);
        page.ocrHeight = cursor.getInt(12);
        return page;
    }

    private static void deleteQuietly(@NonNull File file) {
        // A missing file is a no-op; a file that cannot be deleted is scheduled for deletion when
        // the virtual machine exits.
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static void deleteRecursively(@NonNull File file) {
        // listFiles returns null for a plain file or a missing path, so recursion stops there;
        // children go first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        deleteQuietly(file);
    }
}

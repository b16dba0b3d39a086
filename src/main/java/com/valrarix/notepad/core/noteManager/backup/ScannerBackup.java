/*
 * Writes scanned documents into a zip backup and reads them back during a restore. write takes
 * each scan the store offers for backup and keeps only those whose page files all pass the checks.
 * For each kept scan it writes a scan.json record and then the page images and any PDF, all under
 * scanner/<scan id>/. Restore is fed zip entries in order: a scan.json entry is parsed and
 * validated and opens a staging directory, and later entries whose names the record lists are
 * copied into it. The scan is inserted once an entry for another scan, a non-scanner entry or
 * finish arrives, so a scan's files must follow its scan.json, and files seen before it are
 * ignored.
 */
package com.valrarix.notepad.core.noteManager.backup;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.ScanTextIndexer;
import com.valrarix.notepad.scanner.sync.ScanMeta;
import com.valrarix.notepad.scanner.sync.ScanSync;
import com.valrarix.notepad.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScannerBackup {

    private static final String TAG = "ScannerBackup";
    /**
     * Every entry name is this prefix, the scan id, a slash and a file name, and Restore.onEntry
     * claims exactly the names that start with it.
     */
    private static final String PREFIX = "scanner/";
    private static final String SCAN_JSON = "scan.json";

    /**
     * Returns how many scans were written. A scan whose record or page files fail the checks is
     * logged and left out instead of failing the backup, while IOExceptions from the zip stream
     * propagate to the caller.
     */
    public static int write(Context context, ZipOutputStream out) throws IOException, InterruptedException {
        ScanStore store = ScanStore.get(context);
        int count = 0;
        try {
            for (String scanId : store.getScanIdsForBackup()) {
                // Checked before each scan and before each file, so a cancel takes effect between
                // entries rather than in the middle of one.
                checkInterrupted();
                ScanStore.BackupScan scan = store.getScanForBackup(scanId);
                if (scan == null) continue;
                List<File> files = filesOf(store, scan);
                if (files == null) {
                    Log.w(TAG, "Scan " + scanId + " left out: a page file is missing");
                    continue;
                }
                byte[] json;
                try {
                    json = toJson(scan).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    Log.w(TAG, "Scan " + scanId + " left out", e);
                    continue;
                }
                // The level is set before putNextEntry, so the JSON entry is deflated at the
                // default level and the page and PDF entries after it are stored with no
                // compression.
                out.setLevel(Deflater.DEFAULT_COMPRESSION);
                out.putNextEntry(new ZipEntry(PREFIX + scan.id + "/" + SCAN_JSON));
                out.write(json);
                out.closeEntry();

                out.setLevel(Deflater.NO_COMPRESSION);
                for (File file : files) {
                    checkInterrupted();
                    out.putNextEntry(new ZipEntry(PREFIX + scan.id + "/" + file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        // Long.MAX_VALUE turns the size limit off, which is why copy's result is
                        // not checked here.
                        copy(in, out, Long.MAX_VALUE);
                    }
                    out.closeEntry();
                }
                count++;
            }
        } finally {
            // Restores the default level even after an exception, so later entries the caller
            // writes to the same stream are compressed again.
            out.setLevel(Deflater.DEFAULT_COMPRESSION);
        }
        Log.d(TAG, "Scans in the backup: " + count);
        return count;
    }

    private static void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
    }

    @Nullable
    private static List<File> filesOf(ScanStore store, ScanStore.BackupScan scan) {
        // A scan with no pages gives null, which write reports as a missing page file, so such a
        // scan is never backed up.
        if (scan.pages.isEmpty()) return null;
        List<File> files = new ArrayList<>();
        for (ScanStore.BackupPage page : scan.pages) {
            File file = page.imagePath == null ? null : store.resolve(page.imagePath);
            // Each page must resolve to a non-empty regular file whose stored path is exactly
            // "<id>/<name>"; for id "abc", "abc/p1.jpg" passes but "abc/sub/p1.jpg" fails. One bad
            // page rejects the whole scan.
            if (file == null || file.isFile() == false || file.length() <= 0
                    || (scan.id + "/" + file.getName()).equals(page.imagePath) == false
                    || isPageFile(file.getName()) == false) {
                return null;
            }
            files.add(file);
        }
        File pdf = scan.pdfPath == null ? null : store.resolve(scan.pdfPath);
        // The PDF is optional. If its path is not exactly "<id>/scan.pdf" or the file is missing
        // or empty, pdfPath is cleared on the scan itself, so toJson, which runs after this,
        // leaves out the "pdf" key.
        if (pdf != null && (scan.id + "/scan.pdf").equals(scan.pdfPath)
                && pdf.isFile() && pdf.length() > 0) {
            files.add(pdf);
        } else {
            scan.pdfPath = null;
        }
        return files;
    }

    @NonNull
    private static JSONObject toJson(ScanStore.BackupScan scan) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", scan.id);
        o.put("name", scan.name);
        o.put("source", scan.source);
        o.put("createdTime", scan.createdTime);
        o.put("editedTime", scan.editedTime);
        o.put("version", scan.version);
        if (scan.lastEditorDeviceId != null)
            o.put("lastEditorDeviceId", scan.lastEditorDeviceId);
        if (scan.pdfPath != null) o.put("pdf", "scan.pdf");
        JSONArray pages = new JSONArray();
        for (ScanStore.BackupPage page : scan.pages) {
            JSONObject p = new JSONObject();
            p.put("id", page.id);
            p.put("index", page.pageIndex);
            p.put("file", new File(page.imagePath).getName());
            if (page.mimeType != null) p.put("mime", page.mimeType);
            p.put("width", page.width);
            p.put("height", page.height);
            if (page.ocrStatus == 1 || page.ocrStatus == 2) {
                p.put("ocrStatus", page.ocrStatus);
                if (page.ocrText != null) p.put("ocrText", page.ocrText);
                if (page.ocrLines != null) p.put("ocrLines", page.ocrLines);
                p.put("ocrWidth", page.ocrWidth);
                p.put("ocrHeight", page.ocrHeight);
            }
            pages.put(p);
        }
        o.put("pages", pages);
        return o;
    }

    private static boolean isPageFile(@NonNull String name) {
        // Rejecting "scan.pdf" keeps a page from taking the same entry name as the scan's PDF.
        return ScanMeta.isValidFileName(name) && "scan.pdf".equals(name) == false;
    }

    /**
     * Restore limits: the number of pages in a record, the size of scan.json (16 MiB = 16,777,216
     * bytes) and the size of each staged file (200 MiB = 209,715,200 bytes).
     */
    private static final int MAX_PAGES = 500;
    private static final int MAX_JSON_BYTES = 16 * 1024 * 1024;
    private static final long MAX_FILE_BYTES = 200L * 1024 * 1024;

    @Nullable
    public static ScanStore.BackupScan parseScan(@NonNull String scanId, @NonNull String json) {
        return parse(scanId, json);
    }
    @Nullable
    private static ScanStore.BackupScan parse(@NonNull String scanId, @NonNull String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (scanId.equals(o.optString("id")) == false) return null;
            ScanStore.BackupScan scan = new ScanStore.BackupScan();
            scan.id = scanId;
            scan.createdTime = o.optLong("createdTime");
            // editedTime falls back to createdTime, and a missing createdTime reads as 0, which
            // the next check rejects.
            scan.editedTime = o.optLong("editedTime", scan.createdTime);
            scan.version = o.optInt("version", 1);
            if (scan.createdTime <= 0 || scan.editedTime <= 0 || scan.version < 1) return null;
            scan.name = o.optString("name", "").trim();
            if (scan.name.isEmpty()) scan.name = "Scan";
            // Any source other than "gallery", including a missing one, becomes "camera".
            scan.source = "gallery".equals(o.optString("source"))
                    ? "gallery" : "camera";
            scan.lastEditorDeviceId = o.isNull("lastEditorDeviceId")
                    ? null : o.optString("lastEditorDeviceId");
            // The PDF is accepted only when the value is exactly "scan.pdf", and its path is
            // rebuilt under the scan id.
            scan.pdfPath = "scan.pdf".equals(o.optString("pdf"))
                    ? scanId + "/scan.pdf" : null;

            JSONArray pages = o.optJSONArray("pages");
            if (pages == null || pages.length() == 0 || pages.length() > MAX_PAGES) return null;
            Set<String> ids = new HashSet<>();
            Set<String> files = new HashSet<>();
            for (int i = 0; i < pages.length(); i++) {
                JSONObject p = pages.getJSONObject(i);
                ScanStore.BackupPage page = new ScanStore.BackupPage();
                page.id = p.optString("id");
                page.pageIndex = p.optInt("index", -1);
                String file = p.optString("file");
                // Rejects duplicate page ids and duplicate file names, and file names go through
                // the same check the backup side uses.
                if (ScanMeta.isValidId(page.id) == false || ids.add(page.id) == false
                        || isPageFile(file) == false || files.add(file) == false) {
                    return null;
                }
                page.imagePath = scanId + "/" + file;
                page.mimeType = p.isNull("mime") ? null : p.optString("mime");
                // Negative sizes are clamped to 0.
                page.width = Math.max(0, p.optInt("width"));
                page.height = Math.max(0, p.optInt("height"));
                page.ocrStatus = p.optInt("ocrStatus", 0);
                if (page.ocrStatus == 1
                        || page.ocrStatus == 2) {
                    page.ocrText = p.isNull("ocrText") ? null : p.optString("ocrText");
                    page.ocrLines = p.isNull("ocrLines") ? null : p.optString("ocrLines");
                    page.ocrWidth = Math.max(0, p.optInt("ocrWidth"));
                    page.ocrHeight = Math.max(0, p.optInt("ocrHeight"));
                } else {
                    // Any other status is reset to 0 and the OCR fields stay unset.
                    page.ocrStatus = 0;
                }
                scan.pages.add(page);
            }
            // Sorting before the check lets the pages appear in any order: indexes 2, 0, 1 sort to
            // 0, 1, 2 and pass, 0, 2 fails at position 1, and a missing index (-1) sorts first and
            // fails at position 0.
            Collections.sort(scan.pages, (a, b) -> Integer.compare(a.pageIndex, b.pageIndex));
            // Page indexes must run 0, 1, 2, ... without gaps or duplicates
            for (int i = 0; i < scan.pages.size(); i++) {
                if (scan.pages.get(i).pageIndex != i) return null;
            }
            return scan;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory, and anything
     * that still cannot be deleted is scheduled with deleteOnExit. listFiles gives null for a
     * plain file, so a file passed in is deleted directly.
     */
    private static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) deleteRecursively(file);
        }
        if (dir.exists() && dir.delete() == false) dir.deleteOnExit();
    }
    public static void deleteDirectory(File dir) {
        deleteRecursively(dir);
    }

    public static boolean copyWithinLimit(InputStream in, FileOutputStream out) throws IOException {
        return copy(in, out, MAX_FILE_BYTES);
    }
    // Returns false as soon as more than limit bytes have been read
    private static boolean copy(InputStream in, OutputStream out, long limit) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long size = 0;
        int n;
        // The size is checked before writing, so the chunk that crosses the limit is not written,
        // but earlier chunks already were, and a caller must throw away the partial output on
        // false.
        while ((n = in.read(buffer)) >= 0) {
            size += n;
            if (size > limit) return false;
            out.write(buffer, 0, n);
        }
        return true;
    }

    @Nullable
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Gives null when the stream is larger than MAX_JSON_BYTES.
        return copy(in, out, MAX_JSON_BYTES) ? out.toByteArray() : null;
    }

    @Nullable
    public static byte[] readStreamBytes(InputStream in) throws IOException {
        return readAll(in);
    }

    public static void checkNotInterrupted() throws InterruptedException {
        checkInterrupted();
    }

    /**
     * Holds restore state across calls: the scan being staged, its staging directory, the file
     * names its record expects, and the count of scans inserted.
     */
    public static final class Restore {

        private final Context context;
        private ScanStore store;
        private int restored;

        private ScanStore.BackupScan pending;
        private File pendingDirectory;
        private final java.util.Set<String> pendingFiles = new java.util.HashSet<>();

        public Restore(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        private ScanStore store() {
            // The store is fetched on first use, so cleanUp touches the store only if some scanner
            // entry needed it.
            if (store == null) store = ScanStore.get(context);
            return store;
        }

        // Returns false when the entry does not belong to the scanner part of the backup
        public boolean onEntry(@NonNull String name, InputStream in) throws IOException, InterruptedException {
            // Any non-scanner entry first inserts the scan being staged, because the files of one
            // scan are expected to sit together.
            if (name.startsWith(PREFIX) == false) {
                commitPending();
                return false;
            }
            String rest = name.substring(PREFIX.length());
            int slash = rest.indexOf('/');
            // Names with no scan id part, such as "scanner/x" or "scanner//x", are still claimed
            // by returning true, but are ignored.
            if (slash <= 0) return true;
            String scanId = rest.substring(0, slash);
            String file = rest.substring(slash + 1);
            if (ScanMeta.isValidId(scanId) == false) return true;
            if (pending != null && pending.id.equals(scanId) == false) commitPending();
            // A scan.json for the same id again first commits what has been staged, then starts
            // over from the new record.
            if (SCAN_JSON.equals(file)) {
                commitPending();
                begin(scanId, in);
            } else if (pending != null && pendingFiles.contains(file)) {
                stage(file, in);
            }
            return true;
        }

        private void begin(String scanId, InputStream in) throws IOException {
            byte[] json = readStreamBytes(in);
            ScanStore.BackupScan scan = json == null ? null
                    : parseScan(scanId, new String(json, StandardCharsets.UTF_8));
            // When the store already returns a sync row for this id, the record is skipped without
            // a warning, and its files are then ignored because pending stays null.
            if (scan == null || store().getSyncRow(scanId) != null) {
                if (scan == null) Log.w(TAG, "Scan " + scanId + " skipped: its record cannot be read");
                return;
            }
            pendingDirectory = store().prepareRestoreDirectory(scanId);
            pending = scan;
            pendingFiles.clear();
            for (ScanStore.BackupPage page : scan.pages) {
                pendingFiles.add(new File(page.imagePath).getName());
            }
            if (scan.pdfPath != null) pendingFiles.add("scan.pdf");
        }

        private void stage(String file, InputStream in) throws IOException, InterruptedException {
            checkNotInterrupted();
            // FileOutputStream truncates an existing file, so a repeated entry replaces the
            // earlier copy.
            File out = new File(pendingDirectory, file);
            boolean within;
            try (FileOutputStream fos = new FileOutputStream(out)) {
                within = copyWithinLimit(in, fos);
            }
            // One oversized file drops the whole scan; its later entries are ignored because
            // pending is then null.
            if (within == false) {
                Log.w(TAG, "Scan " + pending.id + " skipped: " + file + " is too large");
                drop();
            }
        }

        // Inserts the pending scan if all of its pages were staged, then deletes its staging directory
        private void commitPending() throws InterruptedException {
            ScanStore.BackupScan scan = this.pending;
            File dir = this.pendingDirectory;
            // The fields are cleared before the interrupt check and the insert, so a failed or
            // interrupted commit is not attempted again by finish.
            if (scan == null || dir == null) return;
            this.pending = null;
            this.pendingDirectory = null;
            pendingFiles.clear();
            checkNotInterrupted();
            try {
                boolean complete = true;
                for (ScanStore.BackupPage page : scan.pages) {
                    File image = new File(dir, new File(page.imagePath).getName());
                    // A missing or empty page skips the whole scan, while a missing PDF only
                    // clears pdfPath.
                    if (image.isFile() == false || image.length() <= 0) {
                        Log.w(TAG, "Scan " + scan.id + " skipped: a page is not in the backup");
                        complete = false;
                        break;
                    }
                }
                if (complete) {
                    if (scan.pdfPath != null) {
                        File pdf = new File(dir, "scan.pdf");
                        if (pdf.isFile() == false || pdf.length() <= 0) scan.pdfPath = null;
                    }
                    // Only inserts that the store reports as successful are counted.
                    if (store().insertRestored(scan, dir)) restored++;
                }
            } catch (IOException e) {
                Tools.logException(e);
            } finally {
                // The staging directory is deleted whether the scan was inserted, skipped or
                // failed.
                deleteDirectory(dir);
            }
        }

        private void drop() {
            File dir = this.pendingDirectory;
            this.pending = null;
            this.pendingDirectory = null;
            pendingFiles.clear();
            if (dir != null) deleteDirectory(dir);
        }

        private void cleanUp() {
            if (store != null) store.clearRestoreDirectory();
        }

        /**
         * Called once after the last entry: it commits the final scan, clears the restore
         * directory, and only if something was restored runs text indexing and the sync notice.
         */
        public int finish() throws IOException, InterruptedException {
            commitPending();
            cleanUp();
            if (restored > 0) {
                Log.d(TAG, "Scans restored: " + restored);
                ScanTextIndexer.indexPending(context);
                ScanSync.onLocalChange(context);
            }
            return restored;
        }

        /**
         * Forgets the staged scan without inserting it; staged files are removed only through
         * clearRestoreDirectory, which runs only if the store was fetched.
         */
        public void abort() {
            pending = null;
            pendingDirectory = null;
            pendingFiles.clear();
            cleanUp();
        }
    }

    private ScannerBackup() {
    }
}

package com.valrarix.notepad.scanner.sync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Plain representation of a scan's record, free of file-system references
 * and Firebase types, shared by the local and the remote side and by the
 * merge and validation logic.
 *
 * <p>All file names in {@link FileEntry#name} are plain names, never paths.
 */
public final class ScanMeta {

    public static final int SCHEMA = 1;

    public static final String STATUS_NORMAL = "NORMAL";
    public static final String STATUS_DELETED = "DELETED";

    public static final String KIND_PAGE = "page";
    public static final String KIND_PDF = "pdf";

    /** The object name of the combined PDF. Page objects are "page_###.ext". */
    public static final String PDF_FILE_NAME = "scan.pdf";

    /** Hard limits for the values of a record. */
    private static final long MAX_FILE_BYTES = 200L * 1024 * 1024;
    /**
     * Also bounds pageIndex to 0..499 and pageCount to 0..500.
     */
    private static final int MAX_PAGES = 500;
    private static final int MAX_PIXELS = 100_000;
    private static final int MAX_VERSION = 1_000_000_000;
    private static final long MAX_TIME = 4_102_444_800_000L; // 2100-01-01

    /**
     * Fixed UUID shape: only hex and dashes, so an id is safe in a path and
     * nothing like "." or ".." passes.
     */
    private static final Pattern UUID = Pattern.compile(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    /**
     * Exactly three digits, so page names run from page_000 to page_999. The extensions match
     * EXTENSIONS in FirebaseScanRemote.
     */
    private static final Pattern PAGE_FILE = Pattern.compile("page_[0-9]{3}\\.(jpg|png|webp)");
    /**
     * Lowercase hex only, so an uppercase checksum fails validation.
     */
    private static final Pattern MD5 = Pattern.compile("[0-9a-f]{32}");

    public String id;
    // user identifier
    public String owner;
    public String name;
    public String source;
    public int pageCount;
    public long sizeBytes;
    public long createdTime;
    public long editedTime;
    public long deletedTime;
    public String status = STATUS_NORMAL;
    public int version = 1;
    public String lastEditorDeviceId;
    public final List<FileEntry> files = new ArrayList<>();

    public static final class FileEntry {
        public String name;
        public String kind;
        // pageId and pageIndex are checked for page entries.
        public String pageId;
        public int pageIndex;
        public String mime;
        public int width;
        public int height;
        public long size;
        public String md5;

        public boolean isPage() {
            return KIND_PAGE.equals(kind);
        }
    }

    public static boolean isValidId(String id) {
        return id != null && UUID.matcher(id).matches();
    }

    /**
     * True for names like "page_001.jpg" and for "scan.pdf"; the fixed
     * pattern lets no slash or dot-dot through.
     */
    public static boolean isValidFileName(String name) {
        return name != null && (PDF_FILE_NAME.equals(name) || PAGE_FILE.matcher(name).matches());
    }

    /** Deep copy, file entries included. */
    public ScanMeta copy() {
        ScanMeta out = new ScanMeta();
        out.id = id;
        out.owner = owner;
        out.name = name;
        out.source = source;
        out.pageCount = pageCount;
        out.sizeBytes = sizeBytes;
        out.createdTime = createdTime;
        out.editedTime = editedTime;
        out.deletedTime = deletedTime;
        out.status = status;
        out.version = version;
        out.lastEditorDeviceId = lastEditorDeviceId;
        // New FileEntry objects are made, so changing a copy's entries never touches the source's
        // entries.
        for (FileEntry f : files) {
            FileEntry c = new FileEntry();
            c.name = f.name;
            c.kind = f.kind;
            c.pageId = f.pageId;
            c.pageIndex = f.pageIndex;
            c.mime = f.mime;
            c.width = f.width;
            c.height = f.height;
            c.size = f.size;
            c.md5 = f.md5;
            out.files.add(c);
        }
        return out;
    }

    public boolean isDeleted() {
        return STATUS_DELETED.equals(status);
    }

    /**
     * Checks the record's values.
     *
     * @return null when the record is valid, else a short reason
     */
    public String validate() {
        if (!isValidId(id)) return "bad id";
        if (!STATUS_NORMAL.equals(status) && !STATUS_DELETED.equals(status)) return "bad status";
        // createdTime and editedTime must be positive, while deletedTime may be 0. All three are
        // capped at MAX_TIME.
        if (version < 1 || version > MAX_VERSION
                || createdTime <= 0 || createdTime > MAX_TIME
                || editedTime <= 0 || editedTime > MAX_TIME
                || deletedTime < 0 || deletedTime > MAX_TIME
                || sizeBytes < 0
                || pageCount < 0 || pageCount > MAX_PAGES) return "bad version, time or size";

        if (isDeleted()) {
            // A deleted record needs no name and no pages, but the entries
            // that are there must still be coherent.
            return validateFiles(false);
        }
        // A live record needs a non-blank name and the full page checks.
        if (name == null || name.trim().isEmpty()) return "no name";
        return validateFiles(true);
    }

    private String validateFiles(boolean requirePages) {
        HashSet<String> seen = new HashSet<>();
        HashSet<Integer> pageIndexes = new HashSet<>();
        int pages = 0;
        for (FileEntry f : files) {
            // A null entry, a name outside the two allowed shapes or a repeated name fails.
            if (f == null || !isValidFileName(f.name) || !seen.add(f.name)) {
                return "bad file name";
            }
            // Each file needs a size from 1 byte to 200 MiB and a 32-character checksum.
            if (f.size <= 0 || f.size > MAX_FILE_BYTES) return "bad file size or checksum";
            if (f.md5 == null || !MD5.matcher(f.md5).matches()) return "bad file size or checksum";
            if (f.width < 0 || f.width > MAX_PIXELS || f.height < 0 || f.height > MAX_PIXELS) {
                return "bad picture size";
            }
            // A pdf entry is allowed only under scan.pdf. A page entry is never under it, needs a
            // UUID-shaped pageId, and needs an index from 0 to 499 that no other page uses.
            if (KIND_PDF.equals(f.kind)) {
                if (!PDF_FILE_NAME.equals(f.name)) return "bad pdf entry";
            } else if (KIND_PAGE.equals(f.kind)) {
                // Page indexes must be unique.
                if (PDF_FILE_NAME.equals(f.name) || !isValidId(f.pageId)
                        || f.pageIndex < 0 || f.pageIndex >= MAX_PAGES
                        || !pageIndexes.add(f.pageIndex)) {
                    return "bad page entry";
                }
                pages++;
            } else {
                return "bad file kind";
            }
        }
        if (requirePages) {
            // For a live record, the number of page entries must equal pageCount, and their
            // indexes must be 0..pages-1 with no gap. Three pages need {0, 1, 2}, and {0, 1, 3}
            // fails.
            if (pages == 0 || pages > MAX_PAGES || pages != pageCount) return "bad page count";
            for (int i = 0; i < pages; i++) {
                if (!pageIndexes.contains(i)) return "page indexes have a gap";
            }
        }
        return null;
    }
}

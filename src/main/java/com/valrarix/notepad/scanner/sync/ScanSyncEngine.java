package com.valrarix.notepad.scanner.sync;

import android.util.Log;

import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.ScanStore.SyncRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// One sync pass for scans: reconciles the local store with the remote index,
// pushes local changes and moves the files in either direction.
final class ScanSyncEngine {

    // Told when scans or their files change.
    public interface Listener {
        void onScansChanged();
        void onFilesArrived();
    }

    // Asked before each step; false stops the run.
    public interface Guard {
        boolean mayContinue();
    }

    private static final String TAG = "ScanSync";

    private final ScanStore store;
    private final ScanRemote remote;
    private final String owner;
    private final Listener listener;
    private final Guard guard;
    private final boolean firebase;

    public ScanSyncEngine(ScanStore store, ScanRemote remote, String owner,
                   Listener listener, Guard guard) {
        this.store = store;
        this.remote = remote;
        this.owner = owner;
        this.listener = listener;
        this.guard = guard;
        // The remote kind is read once here so every acknowledgement and remote ref in this pass
        // goes to the same side.
        this.firebase = remote.isFirebase();   // fixed for the whole pass
    }

    // Fetches the index and downloads all files of one scan.
    public void downloadOnly(String fileId) throws ScanSyncException {
        // No guard check happens before the fetch, so a stop is noticed only after the index is in
        // hand.
        Map<String, ScanRemote.RemoteScan> index = remote.fetchIndex();
        checkGuard();
        download(fileId, index, false);
    }

    // One full pass: reconcile the index, push local changes, then fetch
    // missing files. onlyFile, when set, is downloaded first and in full.
    // Remote failures in the index pass, three remote failures in a row and
    // DENIED / STOPPED end the run; other per-scan problems are logged and skipped.
    public void run(String onlyFile, boolean onlyFileOverAnyNetwork) throws ScanSyncException {
        // Leftover folders are trashed first and the trash is purged next, so leftovers wait at
        // least one more period before they are purged.
        store.trashLeftoverFolders();

        // Trash older than 30 days is purged.
        store.purgeTrash(30L * 24 * 60 * 60 * 1000);

        Map<String, ScanRemote.RemoteScan> remote = this.remote.fetchIndex();
        checkGuard();
        // Unowned scans are adopted before the local rows are read, so they take part in this pass
        // as the owner's scans.
        store.adoptUnownedScans(owner);

        // A LinkedHashMap keeps the store's row order for the upload loop below.
        Map<String, SyncRow> local = new LinkedHashMap<>();
        for (SyncRow row : store.getSyncRows(owner)) {
            local.put(row.id, row);
        }

        boolean changed = false;
        List<String> uploads = new ArrayList<>();

        for (ScanRemote.RemoteScan scan : remote.values()) {
            if (scan.unreadable) {
                // Unreadable index entries are skipped without a decision; their local rows still
                // count as listed, so they are not queued by the loop below either.
                continue;
            }
            SyncRow row = local.get(scan.id);
            try {
                checkGuard();
                if (row == null) {
                    changed |= addFromRemote(scan);
                } else {
                    changed |= reconcile(row, scan, uploads);
                }
            } catch (ScanSyncException e) {
                // Remote failures in the index pass end the run at once, unlike the upload and
                // download loops, which allow two in a row.
                if (e.kind == ScanSyncException.Kind.REMOTE || endsRun(e)) {
                    throw e;
                }
                Log.w(TAG, "Scan " + scan.id + " skipped: " + e.getMessage());
            } catch (RuntimeException e) {
                Log.w(TAG, "Scan " + scan.id + " skipped", e);
            }
        }

        // Local scans the remote index does not list are pushed, except
        // deletions the remote side has already acknowledged.
        for (SyncRow row : local.values()) {
            // Only the key matters here, so an index entry marked unreadable still keeps its local
            // row from being queued.
            if (!remote.containsKey(row.id)
                    && !(row.isDeleted() && isAcknowledged(row))) {
                uploads.add(row.id);
            }
        }

        // Listeners hear about index changes before any upload or download starts.
        if (changed) listener.onScansChanged();

        if (onlyFile != null) {
            try {
                // The requested scan is fetched in full before the uploads, and its failures never
                // count toward the failure limits.
                download(onlyFile, remote, false);
            } catch (ScanSyncException e) {
                if (endsRun(e)) throw e;
                Log.w(TAG, "Download of " + onlyFile + " failed: " + e.getMessage());
            }
        }

        int failures = 0;
        for (String rowId : uploads) {
            try {
                // A null folder here means the index has no entry, and pushLive then uploads the
                // files.
                push(rowId, remote.get(rowId));
                // A success resets the count, so only consecutive remote failures end the loop.
                failures = 0;
            } catch (ScanSyncException e) {
                failures = countFailure(e, failures, rowId);
            } catch (RuntimeException e) {
                Log.w(TAG, "Scan " + rowId + " not sent", e);
            }
        }

        // Fetch the files of every scan whose files are still only remote.
        int downloadFailures = 0;
        // The rows are read again because the index pass and the pushes may have changed them.
        for (SyncRow row : store.getSyncRows(owner)) {
            // Only rows whose filesState is 1 are fetched; the scan downloaded above is not
            // fetched a second time.
            if (row.isDeleted() || row.filesState != 1
                    || row.id.equals(onlyFile)) {
                continue;
            }
            try {
                download(row.id, remote, onlyFileOverAnyNetwork);
                downloadFailures = 0;
            } catch (ScanSyncException e) {
                downloadFailures = countFailure(e, downloadFailures, row.id);
            } catch (RuntimeException e) {
                Log.w(TAG, "Scan " + row.id + " not downloaded", e);
            }
        }
    }

    // Adds a scan this device does not know yet from its remote meta.
    // Deleted scans are not brought back.
    private boolean addFromRemote(ScanRemote.RemoteScan scan) throws ScanSyncException {
        if (scan.deleted) {
            return false;
        }
        // A row may exist that getSyncRows did not return, for example one owned by someone else,
        // and it is never overwritten.
        if (store.getSyncRow(scan.id) != null) {
            return false;
        }
        ScanMeta meta = remote.loadMeta(scan);
        // A meta whose id differs from its index entry is not trusted.
        if (meta.isDeleted() || !scan.id.equals(meta.id)) {
            return false;
        }
        SyncRow row = new SyncRow();
        row.id = meta.id;
        row.userId = owner;
        row.name = meta.name;
        // A missing or empty source defaults to "camera".
        row.source = meta.source == null || meta.source.isEmpty() ? "camera" : meta.source;
        row.sizeBytes = meta.sizeBytes;
        row.createdTime = meta.createdTime;
        row.editedTime = meta.editedTime;
        row.version = meta.version;
        row.lastEditorDeviceId = meta.lastEditorDeviceId;

        List<ScanStore.SyncPage> pages = new ArrayList<>();
        for (ScanMeta.FileEntry entry : meta.files) {
            if (entry.isPage()) {
                ScanStore.SyncPage page = new ScanStore.SyncPage();
                page.id = entry.pageId;
                page.scanId = meta.id;
                page.pageIndex = entry.pageIndex;
                page.imagePath = meta.id + "/" + entry.name;
                page.mimeType = entry.mime;
                page.width = entry.width;
                page.height = entry.height;
                page.sizeBytes = entry.size;
                pages.add(page);
            } else {
                // Any entry that is not a page is taken to be the PDF, and its path is always
                // fixed as scan.pdf.
                row.pdfPath = meta.id + "/scan.pdf";
            }
        }
        // Pages are stored in pageIndex order, whatever order the meta lists them in.
        Collections.sort(pages, new SyncComparator(SyncComparator.PAGE));
        checkGuard();   // the row must never be put down under another account
        return store.insertFromRemote(row, pages, firebase);
    }

    // Compares a known scan with its index entry: local changes are queued in
    // uploads, remote changes are applied after checking the remote meta.
    private boolean reconcile(SyncRow row, ScanRemote.RemoteScan folder,
                              List<String> uploads) throws ScanSyncException {
        // The first decision uses only the index fields; the meta is loaded only when the remote
        // side may be newer.
        ScanMerge.Decision decision = ScanMerge.decide(
                row.isDeleted(), row.version, row.editedTime, row.lastEditorDeviceId,
                folder.deleted, folder.version, folder.editedTime, folder.deviceId);

        switch (decision) {
            case EQUAL:
                // Both sides agree: settled.
                store.markAcknowledged(row.id, owner, row.version, row.editedTime,
                        row.status, firebase);
                return false;

            case PUSH_LOCAL:
            case PUSH_LOCAL_DELETE:
                uploads.add(row.id);
                return false;

            case BOTH_DELETED:
                // Deleted on both sides: push only while not yet acknowledged.
                if (!isAcknowledged(row)) uploads.add(row.id);
                return false;

            case TAKE_REMOTE:
            case APPLY_REMOTE_DELETE:
            default:
                break;
        }

        // The remote side is newer: decide again on its meta.
        ScanMeta meta = remote.loadMeta(folder);
        // A meta whose id differs from the row is ignored, leaving the row as it is.
        if (!row.id.equals(meta.id)) {
            return false;
        }

        checkGuard();
        // The decision is made again on the meta, because the index can lag behind it; any outcome
        // other than the two below changes nothing.
        switch (ScanMerge.decide(
                row.isDeleted(), row.version, row.editedTime, row.lastEditorDeviceId,
                meta.isDeleted(), meta.version, meta.editedTime, meta.lastEditorDeviceId)) {

            case TAKE_REMOTE:
                return store.applyRemoteRename(row.id, owner,
                        row.version, row.editedTime,
                        meta.name, meta.version, meta.editedTime, meta.lastEditorDeviceId,
                        firebase);

            case APPLY_REMOTE_DELETE:
                return applyRemoteDelete(row, meta);

            default:
                return false;
        }
    }

    private boolean applyRemoteDelete(SyncRow row, ScanMeta meta) {
        // This is checked again because pushLive also calls it with a meta just written.
        if (!meta.isDeleted() || !row.id.equals(meta.id) || !owner.equals(row.userId)) {
            return false;
        }
        // A remote deletion never removes a scan this device has not yet sent.
        if (!row.everSynced) {
            // Never sent from this device: the local scan is kept.
            Log.w(TAG, "Deletion record for a scan that was never synced: "
                    + row.id + ", ignored");
            return false;
        }
        if (store.applyRemoteTombstone(row.id, owner,
                row.version, row.editedTime,
                meta.version, meta.editedTime, meta.deletedTime, meta.lastEditorDeviceId,
                firebase)) {
            Log.d(TAG, "Scan " + row.id + " was deleted on another device");
            return true;
        }
        return false;
    }

    /**
     * Acknowledgement is tracked separately for each remote kind.
     */
    private boolean isAcknowledged(SyncRow row) {
        return firebase ? row.serverAcknowledge : row.driveAcknowledge;
    }

    // Fetches the missing files of one scan and checks each by size and MD5.
    // With onlyFirstPage only the first page is fetched and the files stay
    // marked as remote.
    private void download(String rowId, Map<String, ScanRemote.RemoteScan> remoteById,
                          boolean onlyFirstPage) throws ScanSyncException {
        // The row is read again so a scan deleted or reassigned meanwhile is left alone.
        SyncRow row = store.getSyncRow(rowId);
        if (row == null || !owner.equals(row.userId) || row.isDeleted()
                || row.filesState != 1) {
            return;
        }
        ScanRemote.RemoteScan folder = remoteById.get(rowId);
        if (folder == null || folder.unreadable || folder.deleted) {
            return;
        }
        ScanMeta meta = remote.loadMeta(folder);
        if (meta.isDeleted() || !rowId.equals(meta.id)) {
            return;
        }
        File target = store.prepareDownloadDirectory(rowId, owner);
        if (target == null) {
            return;
        }

        boolean complete = true;
        // Files already present with the right size are skipped by the loop; their MD5 is not
        // checked again.
        List<ScanMeta.FileEntry> missing = new ArrayList<>(meta.files);
        // The pages come first, so a partial run yields the earliest pages first.
        Collections.sort(missing, new SyncComparator(SyncComparator.FILE));   // pages first, in order
        for (ScanMeta.FileEntry entry : missing) {
            File present = new File(target, entry.name);
            // Files are matched by size only, so a resumed download skips what already arrived.
            if (present.isFile() && present.length() == entry.size) {
                continue;
            }
            // A preview fetch takes only page 0; complete turns false, so filesState stays at 1
            // (remote).
            if (onlyFirstPage && !(entry.isPage() && entry.pageIndex == 0)) {
                complete = false;
                continue;
            }
            checkGuard();
            // Data goes to a .part file and is renamed only after the checks, so a
            // complete-looking file is never a damaged one.
            File temp = new File(target, entry.name + ".part");
            try {
                remote.downloadFile(rowId, entry, temp);
                if (temp.length() != entry.size || !entry.md5.equals(md5(temp))) {
                    throw local(entry.name + " arrived damaged");
                }
                if (!temp.renameTo(present)) {
                    throw local(entry.name + " could not be put in place");
                }
            } catch (ScanSyncException | RuntimeException e) {
                // Failures are thrown again after the cleanup, so the caller's failure count still
                // applies.
                if (temp.exists() && !temp.delete()) temp.deleteOnExit();
                // The scan may have been deleted meanwhile: clean up what was fetched.
                if (!store.isLive(rowId, owner)) {
                    store.removeDownloadLeftovers(rowId);
                }
                throw e;
            }
            // A delete during the transfer wins: the fetched files are removed and nothing more is
            // fetched.
            if (!store.isLive(rowId, owner)) {
                store.removeDownloadLeftovers(rowId);
                return;
            }
            // Listeners are told after each file so pages can appear one by one.
            listener.onScansChanged();
        }
        // All files are here: mark them local.
        if (complete && store.markFilesLocal(rowId, owner)) {
            listener.onScansChanged();
            listener.onFilesArrived();
        }
    }

    private void push(String rowId, ScanRemote.RemoteScan folder) throws ScanSyncException {
        checkGuard();
        SyncRow row = store.getSyncRow(rowId);
        if (row == null || !owner.equals(row.userId)) {
            return;
        }
        if (row.isDeleted()) {
            pushDelete(row);
        } else {
            pushLive(row, folder);
        }
    }

    private void pushDelete(SyncRow row) throws ScanSyncException {
        // The tombstone meta is written and confirmed before the content is deleted, so other
        // devices never see files vanish without a deletion record.
        ScanMeta tombstone = remote.writeMeta(metaOf(row));
        if (!tombstone.isDeleted() || !row.id.equals(tombstone.id)) {
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE,
                    "The deletion was not recorded");
        }
        checkGuard();
        remote.deleteContent(tombstone);
        store.markAcknowledged(row.id, owner, row.version, row.editedTime,
                "DELETED", firebase);
    }

    private void pushLive(SyncRow row, ScanRemote.RemoteScan folder) throws ScanSyncException {
        ScanMeta out = metaOf(row);

        if (folder == null) {
            // No remote copy yet: upload the files one at a time, remembering
            // each remote ref, then write the meta.
            if (row.filesState != 0) {
                return;   // files are not local: nothing to upload
            }
            List<LocalFile> local = localFiles(row);
            // The scan is marked as synced before the first upload, so a later remote deletion
            // applies even if the push stops partway.
            store.markEverSynced(row.id, owner);
            for (LocalFile file : local) {
                checkGuard();
                // A file that the remote side already holds under its stored ref is not uploaded
                // again, so an interrupted push can resume.
                if (!remote.hasFile(row.id, file.entry, file.remoteRef)) {
                    String ref = remote.uploadFile(row.id, file.entry, file.file);
                    if (file.pageId != null) {
                        store.setPageRemoteRef(file.pageId, firebase, ref);
                    } else {
                        store.setPdfRemoteRef(row.id, firebase, ref);
                    }
                }
                if (!store.isLive(row.id, owner)) {
                    return;   // the user deleted it while a file was uploading: do not resurrect it with a meta.json
                }
                out.files.add(file.entry);
            }
        } else {
            // A remote copy exists: keep its file list and sizes.
            ScanMeta in = remote.loadMeta(folder);
            out.files.addAll(in.copy().files);
            out.pageCount = in.pageCount;
            out.sizeBytes = in.sizeBytes;
        }

        // The meta is written only if the row has not changed since it was read.
        SyncRow again = store.getSyncRow(row.id);
        // A rename or delete during the uploads makes this pass's meta stale, so writing it is
        // left to a later pass.
        if (again == null || again.isDeleted()
                || again.version != row.version
                || again.editedTime != row.editedTime) {
            return;
        }
        checkGuard();
        ScanMeta written = remote.writeMeta(out);
        // writeMeta returns what the remote side holds, which may be a deletion from another
        // device.
        if (written.isDeleted()) {
            // The remote side holds a deletion: apply it locally.
            again = store.getSyncRow(row.id);
            if (again != null && !again.isDeleted() && applyRemoteDelete(again, written)) {
                listener.onScansChanged();
            }
            return;
        }
        // If the written meta is newer (order < 0), its name is taken; if it is older (order > 0),
        // nothing is acknowledged and the next pass pushes again.
        int order = ScanMerge.compare(row.version, row.editedTime, row.lastEditorDeviceId,
                written.version, written.editedTime, written.lastEditorDeviceId);
        if (order == 0) {
            // The remote meta matches our record: settled.
            store.markAcknowledged(row.id, owner, row.version, row.editedTime,
                    "NORMAL", firebase);
        } else if (order < 0) {
            // The remote copy is newer: take its name.
            if (store.applyRemoteRename(row.id, owner, row.version, row.editedTime,
                    written.name, written.version, written.editedTime,
                    written.lastEditorDeviceId, firebase)) {
                listener.onScansChanged();
            }
        }
    }

    // Everything the remote meta needs from the row.
    private ScanMeta metaOf(SyncRow row) {
        ScanMeta meta = new ScanMeta();
        meta.id = row.id;
        meta.owner = owner;
        meta.name = row.name;
        meta.source = row.source;
        meta.pageCount = row.pageCount;
        meta.sizeBytes = row.sizeBytes;
        meta.createdTime = row.createdTime;
        meta.editedTime = row.editedTime;
        meta.deletedTime = row.deletedTime;
        meta.status = row.isDeleted() ? "DELETED" : "NORMAL";
        meta.version = row.version;
        meta.lastEditorDeviceId = row.lastEditorDeviceId;
        return meta;
    }

    // The files this row should send: the pages listed in the page rows, in
    // order, plus scan.pdf when it is stored where sync expects it.
    private List<LocalFile> localFiles(SyncRow row) throws ScanSyncException {
        List<ScanStore.SyncPage> pages = store.getSyncPages(row.id);
        // An empty page list or a page count that differs from the rows stops the upload of this
        // scan as a LOCAL failure.
        if (pages.isEmpty() || pages.size() != row.pageCount) {
            throw local("page rows do not match the scan");
        }

        List<LocalFile> out = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            ScanStore.SyncPage page = pages.get(i);
            File picture = store.resolve(page.imagePath);
            String name = picture.getName();
            if (page.pageIndex != i
                    || !ScanMeta.isValidId(page.id)
                    || !ScanMeta.isValidFileName(name)
                    || "scan.pdf".equals(name)
                    || !(row.id + "/" + name).equals(page.imagePath)) {
                throw local("a page is not stored the way sync expects");
            }
            LocalFile local = describe(picture, name);
            local.entry.kind = "page";
            local.entry.pageId = page.id;
            local.entry.pageIndex = page.pageIndex;
            local.entry.mime = page.mimeType == null ? "image/jpeg" : page.mimeType;
            local.entry.width = page.width;
            local.entry.height = page.height;
            local.pageId = page.id;
            local.remoteRef = firebase ? page.imageStoragePath : page.imageDriveId;
            out.add(local);
        }

        // The PDF is sent only if it is stored at <scanId>/scan.pdf and is not empty; otherwise it
        // is left out, with no error.
        if ((row.id + "/scan.pdf").equals(row.pdfPath)) {
            File pdf = store.resolve(row.pdfPath);
            if (pdf.isFile() && pdf.length() > 0) {
                LocalFile local = describe(pdf, "scan.pdf");
                local.entry.kind = "pdf";
                local.entry.mime = "application/pdf";
                local.remoteRef = firebase ? row.pdfStoragePath : row.pdfDriveId;
                out.add(local);
            }
        }
        return out;
    }

    // A local file to upload, with the entry it gets in the meta.
    public static final class LocalFile {
        File file;
        ScanMeta.FileEntry entry;
        String pageId;        // null for the PDF
        String remoteRef;     // this file's id at the remote side, if any
    }

    public static int comparePages(ScanStore.SyncPage page, ScanStore.SyncPage other) {
        return Integer.compare(page.pageIndex, other.pageIndex);
    }

    // Pages before other files, pages by index.
    public static int compareFileEntries(ScanMeta.FileEntry entry, ScanMeta.FileEntry other) {
        // Entries of the same type are ordered by pageIndex, so several non-page entries compare
        // as equal.
        if (entry.isPage() != other.isPage()) {
            return entry.isPage() ? -1 : 1;
        }
        return Integer.compare(entry.pageIndex, other.pageIndex);
    }

    private void checkGuard() throws ScanSyncException {
        if (!guard.mayContinue()) {
            throw new ScanSyncException(ScanSyncException.Kind.STOPPED,
                    "the account changed or the notes sync started");
        }
    }

    // Three remote failures in a row end the run; other failures are
    // logged and leave the count as it is.
    private static int countFailure(ScanSyncException e, int failures, String rowId)
            throws ScanSyncException {
        if (endsRun(e)) {
            throw e;
        }
        Log.w(TAG, "Scan " + rowId + ": " + e.getMessage());
        if (e.kind == ScanSyncException.Kind.REMOTE && ++failures >= 3) {
            throw e;
        }
        return failures;
    }

    private static boolean endsRun(ScanSyncException e) {
        return e.kind == ScanSyncException.Kind.DENIED
                || e.kind == ScanSyncException.Kind.STOPPED;
    }

    public static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lowercase hex digits, high nibble first; for example 0x0A gives
            // "0a".
            out.append(Character.forDigit((b >> 4) & 0xF, 16));
            out.append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString();
    }

    // Checks a local file and builds its entry with size and MD5.
    private LocalFile describe(File file, String name) throws ScanSyncException {
        // Empty files are refused along with missing ones.
        if (!file.isFile() || file.length() <= 0) {
            throw local(name + " is missing");
        }
        if (file.length() > remote.maxFileBytes()) {
            throw local(name + " is too large to upload");
        }
        LocalFile out = new LocalFile();
        out.file = file;
        out.entry = new ScanMeta.FileEntry();
        out.entry.name = name;
        out.entry.size = file.length();
        out.entry.md5 = md5(file);
        return out;
    }

    public static String md5(File file) throws ScanSyncException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int read;
            // read returns -1 only at the end of the stream; a read of 0 bytes adds nothing to the
            // digest.
            while ((read = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ScanSyncException(ScanSyncException.Kind.LOCAL,
                    "Cannot read " + file.getName(), e);
        }
    }

    private static ScanSyncException local(String message) {
        return new ScanSyncException(ScanSyncException.Kind.LOCAL, message);
    }
}

package com.valrarix.notepad.scanner.sync;

import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;

/**
 * {@link ScanRemote} backed by the Drive <em>appDataFolder</em> of one Google account.
 *
 * <h3>Data model</h3>
 * The scan folder holds two kinds of file:
 * <ul>
 *   <li><b>Metadata</b> — {@code {id}.{deviceTag}.scanmeta}, JSON content plus a small indexed
 *       header in {@code appProperties} (version, edit time, editor, status, owner).</li>
 *   <li><b>Content</b> — {@code {id}.{fileName}}.</li>
 * </ul>
 * {@code {id}} is the 36-char scan id prefix.
 *
 * <h3>Convergence</h3>
 * Each device writes only its own {@code {id}.{deviceTag}.scanmeta}; the state of a scan is the
 * merge of all of them. {@link #writeMeta} re-reads the current remote records before writing
 * and folds everything it saw into the written value.
 *
 * <h3>Ownership</h3>
 * Files are created inside a {@code scanner_data} folder in the appDataFolder. Records of
 * another account are rejected by the {@code o} property and the owner in the record body.
 */
final class DriveScanRemote implements ScanRemote {

    private static final String TAG = "ScanSync";
    /** Allowed device tags: 1 to 32 ASCII letters and digits. */
    private static final Pattern DEVICE_TAG = Pattern.compile("[0-9a-zA-Z]{1,32}");
    private static final String SPACE = "appDataFolder";
    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final String LIST_FIELDS =
            "nextPageToken, files(id,name,size,md5Checksum,createdTime,appProperties)";
    private static final long MAX_META_BYTES = 1024L * 1024;
    private static final int ID_LENGTH = 36;

    private static final String PROP_VERSION = "v";
    private static final String PROP_EDITED = "e";
    private static final String PROP_DEVICE = "d";
    private static final String PROP_STATUS = "s";
    private static final String PROP_OWNER = "o";
    private static final String PROP_STATUS_NORMAL = "N";
    private static final String PROP_STATUS_DELETED = "D";

    private final Drive drive;
    private final String owner;
    private final String deviceTag;

    /** All folders named scanner_data visible to us; index 0 is the deterministic pick. */
    private final List<String> folderIds = new ArrayList<>();
    /** Cached metadata and content files by scan id. */
    private final Map<String, List<DriveFile>> metaFiles = new HashMap<>();
    private final Map<String, List<DriveFile>> contentFiles = new HashMap<>();

    public DriveScanRemote(Drive drive, String ownerId, String deviceTag) {
        if (!DEVICE_TAG.matcher(deviceTag).matches()) {
            throw new IllegalArgumentException("Bad device tag");
        }
        this.drive = drive;
        this.owner = ownerId;
        this.deviceTag = deviceTag;
    }

    @Override
    public boolean isFirebase() {
        return false;
    }

    @Override
    public long maxFileBytes() {
        return 209715200L;
    }

    @Override
    public Map<String, RemoteScan> fetchIndex() throws ScanSyncException {
        // All caches are rebuilt from scratch, so a file deleted on Drive since the last fetch no
        // longer shows up in hasFile, find or ownRecord.
        folderIds.clear();
        metaFiles.clear();
        contentFiles.clear();
        try {
            findFolders();
            for (String folderId : folderIds) {
                // Every scanner_data folder is read, not just the first, so files written into a
                // duplicate folder made by another device are still merged.
                String query = "'" + folderId + "' in parents and trashed = false";
                for (File file : listAll(query, LIST_FIELDS)) {
                    register(file);
                }
            }
        } catch (IOException e) {
            throw wrap(e);
        }
        Map<String, RemoteScan> index = new HashMap<>();
        for (Map.Entry<String, List<DriveFile>> entry : metaFiles.entrySet()) {
            RemoteScan scan = new RemoteScan(entry.getKey());
            // The list is sorted before folding so that readHead and readRecords see the records
            // in the same order on every device, with ties broken by file id.
            sortOldestFirst(entry.getValue());
            // Normal case: the merged head comes from the listed properties only, no
            // individual record body is fetched.
            if (!readHead(scan, entry.getValue())) {
                // Properties missing or malformed: resolve the head from the record bodies.
                try {
                    ScanMeta merged = loadMeta(scan);
                    scan.setHead(merged);
                } catch (ScanSyncException e) {
                    // Only UNREADABLE is absorbed; REMOTE and DENIED end the whole fetch, because
                    // a network or auth failure is not the fault of one scan.
                    if (e.kind != ScanSyncException.Kind.UNREADABLE) {
                        throw e;
                    }
                    // Warning, not error: a damaged record drops one scan from the sync.
                    Log.w(TAG, "Unreadable scan record " + scan.id + ": " + e.getMessage());
                    scan.unreadable = true;
                }
            }
            index.put(scan.id, scan);
        }
        return index;
    }

    /**
     * The merged head from the listed properties, without fetching a single body.
     *
     * @return true when the index alone was complete and correct.
     */
    private static boolean readHead(RemoteScan scan, List<DriveFile> files) {
        boolean first = true;
        for (DriveFile meta : files) {
            Map<String, String> properties = meta.properties;
            if (properties == null || properties.get(PROP_OWNER) == null) {
                // The indexed fields are missing: the body is authoritative.
                return false;
            }
            String status = properties.get(PROP_STATUS);
            int version;
            long edited;
            try {
                version = Integer.parseInt(String.valueOf(properties.get(PROP_VERSION)));
                edited = Long.parseLong(String.valueOf(properties.get(PROP_EDITED)));
            } catch (NumberFormatException e) {
                return false;
            }
            // Any record with a bad version, a non-positive edit time or an unknown status makes
            // the whole scan fall back to the bodies, because one bad header would make the merged
            // head unreliable.
            if (version < 1 || edited <= 0 || (!PROP_STATUS_NORMAL.equals(status)
                    && !PROP_STATUS_DELETED.equals(status))) {
                return false;
            }
            boolean deleted = PROP_STATUS_DELETED.equals(status);
            String deviceId = properties.get(PROP_DEVICE);
            if (first) {
                scan.deleted = deleted;
                scan.version = version;
                scan.editedTime = edited;
                scan.deviceId = deviceId;
                first = false;
                continue;
            }
            // Deleted dominates: fold freezes a verdict once reached.
            if (scan.deleted) {
                continue;
            }
            // A deleted record replaces the head even if it compares lower, so a deletion seen
            // anywhere ends the fold with deleted set, and later records are skipped by the check
            // above.
            if (deleted || ScanMerge.compare(version, edited, deviceId,
                    scan.version, scan.editedTime, scan.deviceId) > 0) {
                scan.deleted = deleted;
                scan.version = version;
                scan.editedTime = edited;
                scan.deviceId = deviceId;
            }
        }
        // An empty list returns false, which sends the caller to loadMeta; it then throws
        // UNREADABLE and the scan is flagged as unreadable rather than dropped.
        return !first;
    }

    @Override
    public ScanMeta loadMeta(RemoteScan entry) throws ScanSyncException {
        if (entry.meta != null) {
            return entry.meta;
        }
        ScanMeta merged = readRecords(entry.id, metaFiles.get(entry.id));
        if (merged == null) {
            throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "No record for " + entry.id);
        }
        entry.meta = merged;
        return merged;
    }

    @Override
    public ScanMeta writeMeta(ScanMeta meta) throws ScanSyncException {
        if (!owner.equals(meta.owner)) {
            throw new ScanSyncException(ScanSyncException.Kind.LOCAL, "Record of another account");
        }
        try {
            String ourName = meta.id + "." + deviceTag + ".scanmeta";
            DriveFile ourFile = ownRecord(meta.id);
            if (ourFile == null) {
                // Look our record up by name before creating anything, otherwise we would
                // spawn a second file under our own name.
                String query = "name = '" + ourName + "' and trashed = false";
                // Only this device's record name is queried, so a file another device made for the
                // scan stays unseen until the next fetchIndex; the created record may then sit
                // next to an older one under the same name, and ownRecord keeps picking the
                // oldest.
                for (File file : listAll(query, LIST_FIELDS)) {
                    register(file);
                }
                ourFile = ownRecord(meta.id);
            }
            // Current truth: the records of other devices plus our own as last uploaded.
            // Everything seen is folded into what we write.
            ScanMeta current = readRecords(meta.id, metaFiles.get(meta.id));
            ScanMeta toWrite = ScanMerge.merge(meta, current);
            // The skip happens only when records already exist; on the first write current is null
            // and the merged state is always uploaded.
            if (current != null && ScanMerge.sameState(toWrite, current)) {
                // The state is already there: do not upload an identical record.
                return toWrite;
            }

            byte[] json = ScanMetaJson.toJson(toWrite).getBytes(StandardCharsets.UTF_8);
            ByteArrayContent content = new ByteArrayContent(
                    "application/x-tekanotes-scan", json);
            // Updates carry only the properties; name, type and parents are set on create.
            File patch = new File();
            patch.setAppProperties(properties(toWrite));
            if (ourFile != null) {
                drive.files().update(ourFile.id, patch, content).setFields("id").execute();
                return toWrite;
            }
            patch.setName(ourName);
            patch.setMimeType("application/x-tekanotes-scan");
            patch.setParents(Collections.singletonList(ensureFolder()));
            File created = drive.files().create(patch, content).setFields("id,createdTime").execute();
            DriveFile file = new DriveFile();
            file.id = created.getId();
            file.createdTime = time(created);
            file.deviceTag = deviceTag;
            add(metaFiles, meta.id, file);
            return toWrite;
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public boolean hasFile(String id, ScanMeta.FileEntry file, String remoteRef) throws ScanSyncException {
        if (find(id, file) != null) {
            return true;
        }
        if(remoteRef == null || remoteRef.isEmpty()) return false;
        // Not in the cached folder snapshot: ask Drive about the exact id instead of
        // re-listing the whole folder. A 404 means the file is not on Drive.
        try {
            File remoteFile = drive.files().get(remoteRef)
                    .setFields("id,name,size,md5Checksum,createdTime,trashed")
                    .execute();
            // A file with that id but a different name belongs to another scan or entry and is
            // treated as absent.
            if (Boolean.TRUE.equals(remoteFile.getTrashed())
                    || !(id + "." + file.name).equals(remoteFile.getName())) {
                return false;
            }
            register(remoteFile);
            // register may still reject the file, and find then also checks size and md5, so a
            // present but different file yields false.
            return find(id, file) != null;
        } catch (HttpResponseException e) {
            if (e.getStatusCode() == 404) {
                return false;
            }
            throw wrap(e);
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public String uploadFile(String id, ScanMeta.FileEntry fileEntry, java.io.File local) throws ScanSyncException {
        try {
            String mime = fileEntry.mime == null || fileEntry.mime.isEmpty()
                    ? "application/octet-stream" : fileEntry.mime;
            File patch = new File();
            patch.setName(id + "." + fileEntry.name);
            patch.setMimeType(mime);
            patch.setParents(Collections.singletonList(ensureFolder()));
            FileContent content = new FileContent(mime, local);
            File created = drive.files().create(patch, content)
                    .setFields("id,name,size,md5Checksum,createdTime").execute();
            register(created);
            // The upload is checked by looking the created file up with the expected size and md5,
            // so a content mismatch on Drive surfaces as REMOTE instead of a stored id.
            if (find(id, fileEntry) == null) {
                throw new ScanSyncException(ScanSyncException.Kind.REMOTE,
                        fileEntry.name + " did not arrive intact");
            }
            return created.getId();
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public void downloadFile(String id, ScanMeta.FileEntry fileEntry, java.io.File target)
            throws ScanSyncException {
        DriveFile file = find(id, fileEntry);
        if (file == null) {
            throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE,
                    fileEntry.name + " is not on Drive");
        }
        try (OutputStream out = new FileOutputStream(target)) {
            drive.files().get(file.id).executeMediaAndDownloadTo(out);
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public void deleteContent(ScanMeta meta) throws ScanSyncException {
        if (!meta.isDeleted() || !owner.equals(meta.owner)) {
            throw new ScanSyncException(ScanSyncException.Kind.LOCAL,
                    "Not a deletion record of this account");
        }
        List<DriveFile> files = contentFiles.get(meta.id);
        if (files == null) {
            return;
        }
        // Keeps deleting after a failure and reports the last one.
        ScanSyncException error = null;
        // Iterates over a copy because entries are removed from the cached list inside the loop; a
        // 404 counts as already deleted.
        for (DriveFile file : new ArrayList<>(files)) {
            try {
                drive.files().delete(file.id).execute();
                files.remove(file);
            } catch (HttpResponseException e) {
                if (e.getStatusCode() == 404) {
                    files.remove(file);
                } else {
                    // Only the last error is kept; failed files stay in the cache so a later call
                    // can retry them.
                    error = wrap(e);
                }
            } catch (IOException e) {
                error = wrap(e);
            }
        }
        if (error != null) {
            throw error;
        }
    }

    // region helpers

    /**
     * Returns the first scan folder by creation order, creating one if the account has none.
     * Several folders can exist; all of them are read, new files go to the first.
     */
    private String ensureFolder() throws IOException {
        // Looks the folders up again when the cache is empty, so a folder created by another
        // device since the last fetch is reused instead of a second one being created.
        if (folderIds.isEmpty()) {
            findFolders();
        }
        if (folderIds.isEmpty()) {
            File folder = new File();
            folder.setName("scanner_data");
            folder.setMimeType(FOLDER_MIME);
            folder.setParents(Collections.singletonList(SPACE));
            File created = drive.files().create(folder).setFields("id").execute();
            folderIds.add(created.getId());
        }
        // Index 0 is the oldest folder by creation time, then by id, so all devices pick the same
        // folder when several exist.
        return folderIds.get(0);
    }

    private void findFolders() throws IOException {
        folderIds.clear();
        String query = "name = 'scanner_data' and mimeType = '" + FOLDER_MIME
                + "' and trashed = false";
        List<File> files = listAll(query, "nextPageToken, files(id,createdTime)");
        Collections.sort(files, DriveScanRemote::compareFolderEntries);
        for (File file : files) {
            folderIds.add(file.getId());
        }
    }

    /** Lists everything by a query across pages. */
    private List<File> listAll(String query, String fields) throws IOException {
        List<File> files = new ArrayList<>();
        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setSpaces(SPACE)
                    .setQ(query)
                    .setFields(fields)
                    .setPageSize(1000)
                    .setPageToken(pageToken)
                    .execute();
            if (result.getFiles() != null) {
                files.addAll(result.getFiles());
            }
            // Stops when Drive returns no next page token; pages hold at most 1000 files.
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return files;
    }

    private void register(File file) {
        String name = file.getName();
        // A name must be the 36-char id, a dot and at least one more character; for example an id
        // followed by ".a" has length 38 and passes, while a bare 37-char name is rejected.
        if (name == null || file.getId() == null || name.length() <= ID_LENGTH + 1
                || name.charAt(ID_LENGTH) != '.') {
            // Not a file of this naming scheme.
            return;
        }
        String id = name.substring(0, ID_LENGTH);
        if (!ScanMeta.isValidId(id)) {
            return;
        }
        DriveFile file1 = new DriveFile();
        file1.id = file.getId();
        file1.size = file.getSize() == null ? -1 : file.getSize();
        file1.md5 = file.getMd5Checksum();
        file1.createdTime = time(file);
        file1.properties = file.getAppProperties();
        String rest = name.substring(ID_LENGTH + 1);
        if (rest.endsWith(".scanmeta")) {
            String tag = rest.substring(0, rest.length() - ".scanmeta".length());
            if (!DEVICE_TAG.matcher(tag).matches()) {
                return;
            }
            // A record carrying another account's owner property is not ours.
            String recordOwner = file1.properties == null
                    ? null : file1.properties.get(PROP_OWNER);
            // A record with no owner property is still accepted here; readRecords then checks the
            // owner in the body and throws UNREADABLE on a mismatch.
            if (recordOwner != null && !recordOwner.equals(owner)) {
                return;
            }
            file1.deviceTag = tag;
            add(metaFiles, id, file1);
        } else if (ScanMeta.isValidFileName(rest)) {
            file1.fileName = rest;
            add(contentFiles, id, file1);
        }
    }

    /**
     * The oldest metadata record of this device for the given scan.
     */
    private DriveFile ownRecord(String id) {
        List<DriveFile> files = metaFiles.get(id);
        if (files == null) {
            return null;
        }
        // Sorting first makes the oldest of several records with our tag the one we update, so
        // every run updates the same file.
        sortOldestFirst(files);
        for (DriveFile file : files) {
            if (deviceTag.equals(file.deviceTag)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Reads and merges all visible metadata of the given scan.
     *
     * @throws ScanSyncException UNREADABLE when a record is too large, belongs to another
     *                           scan or to another account.
     */
    private ScanMeta readRecords(String id, List<DriveFile> files) throws ScanSyncException {
        if (files == null) {
            return null;
        }
        ScanMeta merged = null;
        for (DriveFile file : files) {
            // Records over 1 MiB are rejected before download; a size of -1 (not listed) passes
            // this check.
            if (file.size > MAX_META_BYTES) {
                throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "Record too large");
            }
            String json;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                drive.files().get(file.id).executeMediaAndDownloadTo(out);
                json = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw wrap(e);
            }
            ScanMeta meta = ScanMetaJson.fromJson(json);
            // Both checks run on the body, because the file name and properties alone do not prove
            // which scan or account a record belongs to.
            if (!id.equals(meta.id)) {
                throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "Record id mismatch");
            }
            if (!owner.equals(meta.owner)) {
                throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE,
                        "Record of another account");
            }
            merged = merged == null ? meta : ScanMerge.merge(meta, merged);
        }
        return merged;
    }

    private DriveFile find(String id, ScanMeta.FileEntry file) {
        List<DriveFile> files = contentFiles.get(id);
        if (files == null) {
            return null;
        }
        for (DriveFile entry : files) {
            // Name, size and md5 must all match, so a partial or altered upload under the same
            // name is never taken as the content; a file without a listed size has size -1 and
            // never matches.
            if (!file.name.equals(entry.fileName) || entry.size != file.size) {
                continue;
            }
            // String.valueOf turns a missing md5 into the text "null", which keeps the comparison
            // free of a null pointer.
            if (file.md5.equalsIgnoreCase(String.valueOf(entry.md5))) {
                return entry;
            }
        }
        return null;
    }

    private static void add(Map<String, List<DriveFile>> map, String id, DriveFile file) {
        List<DriveFile> list = map.get(id);
        if (list == null) {
            list = new ArrayList<>();
            map.put(id, list);
        }
        // A file already listed is kept only once.
        for (DriveFile file1 : list) {
            // Deduplicates by Drive file id, since the same file can be registered by fetchIndex,
            // the name query in writeMeta and create.
            if (file1.id.equals(file.id)) {
                return;
            }
        }
        list.add(file);
    }

    /**
     * Orders records oldest first, by file id on equal creation time.
     */
    private static void sortOldestFirst(List<DriveFile> files) {
        Collections.sort(files, DriveScanRemote::compareFileEntries);
    }

    static int compareFileEntries(DriveFile a, DriveFile b) {
        int byTime = Long.compare(a.createdTime, b.createdTime);
        if (byTime != 0) {
            return byTime;
        }
        return a.id.compareTo(b.id);
    }

    /** Deterministic folder pick by creation order, id as the final tie-breaker. */
    static int compareFolderEntries(File a, File b) {
        int byTime = Long.compare(time(a), time(b));
        if (byTime != 0) {
            return byTime;
        }
        return a.getId().compareTo(b.getId());
    }

    private static long time(File file) {
        // A missing creation time counts as 0, which sorts such files first.
        return file.getCreatedTime() == null ? 0 : file.getCreatedTime().getValue();
    }

    private Map<String, String> properties(ScanMeta meta) {
        Map<String, String> properties = new HashMap<>();
        properties.put(PROP_VERSION, String.valueOf(meta.version));
        properties.put(PROP_EDITED, String.valueOf(meta.editedTime));
        // An empty device id is stored as "" because app property values cannot be null.
        properties.put(PROP_DEVICE, meta.lastEditorDeviceId == null ? "" : meta.lastEditorDeviceId);
        properties.put(PROP_STATUS, meta.isDeleted() ? PROP_STATUS_DELETED : PROP_STATUS_NORMAL);
        properties.put(PROP_OWNER, owner);
        return properties;
    }

    private static ScanSyncException wrap(IOException e) {
        ScanSyncException.Kind kind = ScanSyncException.Kind.REMOTE;
        // Auth failures map to DENIED so callers can tell them apart from transient REMOTE errors.
        if (e instanceof GoogleAuthIOException) {
            // The account authorization failed.
            kind = ScanSyncException.Kind.DENIED;
        } else if (e instanceof HttpResponseException
                && ((HttpResponseException) e).getStatusCode() == 401) {
            // The token was rejected.
            kind = ScanSyncException.Kind.DENIED;
        }
        return new ScanSyncException(kind, String.valueOf(e.getMessage()), e);
    }

    // endregion

    /** One file as seen in the folder. */
    public static final class DriveFile {
        String id;
        String deviceTag; // metadata only
        String fileName; // content only
        long size;
        String md5;
        long createdTime;
        Map<String, String> properties;
    }
}

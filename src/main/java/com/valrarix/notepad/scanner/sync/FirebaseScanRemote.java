/*
 * Stores scan records in Firestore and their files in Firebase Storage, both under paths built
 * from the account uid fixed at construction. fetchIndex reads every record from the server,
 * writeMeta merges a desired record into the stored one inside a transaction, and the file methods
 * upload, check, download and delete objects in Storage. Each Firebase call blocks through await,
 * which turns failures into a ScanSyncException whose kind comes from kindOf. Uploaded and
 * existing objects are compared with their record entry by size and md5 through matches.
 */
package com.valrarix.notepad.scanner.sync;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.storage.StorageException;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestoreException.Code;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;

/**
 * The cloud {@link ScanRemote}: scan records live in a Firestore "scans"
 * collection under the account's document, with their files in Storage
 * under {@code {uid}/scan_{id}/}.
 *
 * <p>The Firebase instances are never held here: they are fetched only
 * inside the calls that use Firebase.
 *
 * <p>Every call here blocks on a Firebase {@link Task} and must run off the
 * main thread.
 */
final class FirebaseScanRemote implements ScanRemote {

    /**
     * Log tag used when fetchIndex skips over an unreadable record.
     */
    private static final String TAG = "ScanSync";
    /**
     * Page file extensions tried by the fallback in deleteContent, split on spaces.
     */
    private static final String EXTENSIONS = "jpg png webp";
    /**
     * With the cap, the fallback list holds at most 1 + 500 × 3 = 1501 names, however large the
     * recorded page count.
     */
    private static final int MAX_FALLBACK_PAGES = 500;
    /**
     * Account id: every Firestore and Storage path starts from it, and records naming another
     * owner are refused.
     */
    private final String uid;

    public FirebaseScanRemote(String uid) {
        this.uid = uid;
    }

    /**
     * Blocks for a Firebase {@link Task} and turns every failure into a
     * {@link ScanSyncException}.
     */
    private static <T> T await(Task<T> task, long seconds) throws ScanSyncException {
        try {
            // The calling thread waits at most the given number of seconds for the task.
            return Tasks.await(task, seconds, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A task failure arrives wrapped in ExecutionException, so its cause is what kindOf
            // classifies; a Firestore PERMISSION_DENIED, for example, becomes DENIED.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new ScanSyncException(kindOf(cause), String.valueOf(cause.getMessage()), cause);
        } catch (TimeoutException e) {
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE, "Timed out", e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE, "Interrupted", e);
        } catch (RuntimeException e) {
            // Runtime errors raised by the wait itself are reported as REMOTE too.
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Waits up to 900 seconds for a Storage transfer. When the wait fails,
     * a transfer that has not finished is cancelled before the error is
     * passed on.
     */
    private static void awaitTransfer(StorageTask<?> task) throws ScanSyncException {
        try {
            // Transfers get 900 seconds (fifteen minutes) rather than the 60 used for record and
            // metadata calls.
            await(task, 900L);
        } catch (ScanSyncException e) {
            if (!task.isComplete()) {
                // Moves the task to the canceled / canceling states.
                task.cancel();
            }
            // The error is rethrown unchanged so that its kind and its cause, which isNotFound
            // inspects, survive.
            throw e;
        }
    }

    // -------------------------------------------------------------- index

    @Override
    public Map<String, RemoteScan> fetchIndex() throws ScanSyncException {
        QuerySnapshot snapshot;
        try {
            // Read from the server only, never from the cache.
            snapshot = await(scans().get(Source.SERVER), 60);
        } catch (RuntimeException e) {
            // A runtime error while building the query, before any task exists, is reported as
            // Firebase being unavailable.
            throw unavailable(e);
        }
        // The snapshot metadata is checked as well, and one flagged as cached is refused rather
        // than passed on as the index.
        if (snapshot == null || snapshot.getMetadata().isFromCache()) {
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE,
                    "The scan list did not come from the server");
        }
        Map<String, RemoteScan> result = new HashMap<>();
        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            String id = doc.getId();
            // Documents with ids that fail isValidId are left out entirely, not even listed as
            // unreadable.
            if (!ScanMeta.isValidId(id)) {
                continue; // not a scan id
            }
            RemoteScan scan = new RemoteScan(id);
            try {
                ScanMeta meta = ScanMetaJson.fromMap(doc.getData());
                // A record naming another id, or owned by another uid, is handled exactly like a
                // corrupt one.
                if (!id.equals(meta.id)) {
                    throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "id mismatch");
                }
                if (!uid.equals(meta.owner)) {
                    throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "record of another account");
                }
                scan.meta = meta;
                scan.setHead(meta);
            } catch (ScanSyncException | RuntimeException e) {
                // One corrupt record must not blank out the others: it is
                // kept in the index, marked unreadable.
                Log.w(TAG, "Unreadable scan record " + id + ": " + e.getMessage());
                scan.unreadable = true;
            }
            // Every valid id is put in the map, whether readable or not, keyed by the document id.
            result.put(id, scan);
        }
        return result;
    }

    // ------------------------------------------------------------ record

    @Override
    public ScanMeta loadMeta(RemoteScan scan) throws ScanSyncException {
        // No network call is made: scan.meta is set only by fetchIndex after the record passed its
        // checks, so an unreadable scan fails here.
        if (scan.meta == null) {
            throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE,
                    "No record for " + scan.id);
        }
        return scan.meta;
    }

    @Override
    public ScanMeta writeMeta(ScanMeta desired) throws ScanSyncException {
        // Refused as LOCAL, before any network call, when the record names another account.
        if (!uid.equals(desired.owner)) {
            throw new ScanSyncException(ScanSyncException.Kind.LOCAL,
                    "Record of another account");
        }
        Task<ScanMeta> task;
        try {
            task = writeTransaction(desired);
        } catch (RuntimeException e) {
            // A runtime error while starting the transaction is reported as Firebase being
            // unavailable.
            throw unavailable(e);
        }
        // Errors thrown inside the transaction reach await wrapped, and kindOf recovers the inner
        // ScanSyncException kind from them.
        ScanMeta stored = await(task, 60);
        if (stored == null) {
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE, "The record was not written");
        }
        // The merged record is returned, which may differ from the desired one.
        return stored;
    }

    /**
     * Merge inside the transaction: the server's record is re-read on every
     * attempt and the merge is re-applied to it.
     */
    private Task<ScanMeta> writeTransaction(ScanMeta desired) {
        DocumentReference doc = scans().document(desired.id);
        return FirebaseFirestore.getInstance().runTransaction(transaction -> {
            // Firestore transactions read before they write; this read also lets Firestore rerun
            // the function when the document changes before commit.
            DocumentSnapshot snapshot = transaction.get(doc);
            ScanMeta remote = null;
            if (snapshot.exists()) {
                try {
                    remote = ScanMetaJson.fromMap(snapshot.getData());
                } catch (ScanSyncException unreadable) {
                    // The transaction function may only throw FirebaseFirestoreException, so the
                    // parse error becomes its cause, where kindOf finds the UNREADABLE kind.
                    throw new FirebaseFirestoreException(
                            "Unreadable scan record", Code.INVALID_ARGUMENT, unreadable);
                }
                if (!desired.id.equals(remote.id) || !uid.equals(remote.owner)) {
                    throw new FirebaseFirestoreException("Scan record id or owner mismatch",
                            Code.INVALID_ARGUMENT,
                            new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "id or owner mismatch"));
                }
            }
            // remote is null when no document exists yet.
            ScanMeta stored = ScanMerge.merge(desired, remote);
            if (remote != null && ScanMerge.sameState(stored, remote)) {
                // Nothing to write: the merge changes nothing.
                return stored;
            }
            Map<String, Object> data = ScanMetaJson.toMap(stored);
            // updatedAt is stamped by the server, is not produced by toMap, and is never read back
            // by fromMap.
            data.put("updatedAt", FieldValue.serverTimestamp());
            // set replaces the whole document with the merged fields.
            transaction.set(doc, data);
            return stored;
        });
    }

    // ------------------------------------------------------------- files

    @Override
    public boolean isFirebase() {
        return true;
    }

    @Override
    public long maxFileBytes() {
        // 50 × 1024 × 1024 = 52,428,800 bytes.
        return 50L * 1024 * 1024;
    }

    @Override
    public boolean hasFile(String scanId, ScanMeta.FileEntry entry, String remoteRef) throws ScanSyncException {
        StorageMetadata metadata;
        try {
            metadata = await(fileRef(scanId, entry.name).getMetadata(), 60);
        } catch (ScanSyncException e) {
            // A missing object answers false; any other error is passed on.
            if (isNotFound(e)) return false;
            throw e;
        }
        // An existing object whose size or md5 differs from the entry also answers false.
        return matches(metadata, entry);
    }

    @Override
    public String uploadFile(String scanId, ScanMeta.FileEntry entry, File source) throws ScanSyncException {
        StorageReference ref = fileRef(scanId, entry.name);
        // A null or empty mime falls back to application/octet-stream.
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType(
                        entry.mime == null || entry.mime.isEmpty() ? "application/octet-stream" : entry.mime)
                .build();
        UploadTask task = ref.putFile(Uri.fromFile(source), metadata);
        awaitTransfer(task);
        // The stored object's metadata is read again after the transfer, so matches sees the
        // values the service reports.
        StorageMetadata stored = await(ref.getMetadata(), 60);
        // A transfer reported as a success is not by itself a transfer of the
        // intended bytes: the size and the md5 the service reports for the
        // stored object are both checked here.
        if (!matches(stored, entry)) {
            throw new ScanSyncException(ScanSyncException.Kind.REMOTE,
                    entry.name + " did not arrive intact");
        }
        // The returned reference is the Storage path {uid}/scan_{id}/{name}.
        return ref.getPath();
    }

    @Override
    public void downloadFile(String scanId, ScanMeta.FileEntry entry, File destination) throws ScanSyncException {
        StorageReference ref = fileRef(scanId, entry.name);
        // The object is written straight to destination, and no size or md5 check is made here.
        FileDownloadTask task = ref.getFile(Uri.fromFile(destination));
        awaitTransfer(task);
    }

    @Override
    public void deleteContent(ScanMeta deletionRecord) throws ScanSyncException {
        // Only a record marked deleted and owned by this account may remove content.
        if (!deletionRecord.isDeleted() || !uid.equals(deletionRecord.owner)) {
            throw new ScanSyncException(ScanSyncException.Kind.LOCAL,
                    "Not a deletion record of this account");
        }
        // Without a file list, fall back to the PDF and every page name a
        // scan of the recorded page count could have (capped).
        Set<String> names = new LinkedHashSet<>();
        // The LinkedHashSet keeps the record's order and drops duplicate names.
        for (ScanMeta.FileEntry f : deletionRecord.files) {
            names.add(f.name);
        }
        if (names.isEmpty()) {
            names.add("scan.pdf");
            // For a pageCount of 2 the fallback names are scan.pdf and page_001 and page_002, each
            // with jpg, png and webp, seven in all; a negative count adds no pages.
            int pages = Math.min(deletionRecord.pageCount, MAX_FALLBACK_PAGES);
            for (int page = 1; page <= Math.max(0, pages); page++) {
                for (String ext : EXTENSIONS.split(" ")) {
                    // Locale.US keeps the digits ASCII, and %03d pads the page number, so page 7
                    // gives page_007.jpg and page 120 gives page_120.jpg.
                    names.add(String.format(Locale.US, "page_%03d.%s", page, ext));
                }
            }
        }
        for (String name : names) {
            if (!ScanMeta.isValidFileName(name)) {
                continue; // a record with a name the app could never have written
            }
            try {
                await(fileRef(deletionRecord.id, name).delete(), 60);
            } catch (ScanSyncException e) {
                // An object that is already gone counts as deleted, so running this again after a
                // partial deletion goes on to the remaining names.
                if (!isNotFound(e)) {
                    throw new ScanSyncException(e.kind,
                            "Could not remove " + name + " of a deleted scan", e);
                }
            }
        }
    }

    // ----------------------------------------------------------- helpers

    private CollectionReference scans() {
        // Records sit under {users collection}/{uid}/scans, with the users collection name taken
        // from ScanSyncConfig.
        return FirebaseFirestore.getInstance()
                .collection(ScanSyncConfig.FIRESTORE_USERS).document(uid).collection("scans");
    }

    private StorageReference fileRef(String scanId, String fileName) {
        // The object lives at {uid}/scan_{scanId}/{fileName} under the bucket root.
        return FirebaseStorage.getInstance().getReference()
                .child(uid + "/scan_" + scanId + "/" + fileName);
    }

    private static boolean matches(StorageMetadata metadata, ScanMeta.FileEntry entry) {
        if (metadata == null || metadata.getSizeBytes() != entry.size) return false;
        // Storage reports the md5 as Base64 of the raw digest, while entries are compared as the
        // hex string ScanSyncEngine.hex makes from it.
        String md5Base64 = metadata.getMd5Hash();
        if (md5Base64 == null) return false;
        try {
            String md5Hex = ScanSyncEngine.hex(Base64.decode(md5Base64, Base64.DEFAULT));
            return md5Hex.equals(entry.md5);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and the object
            // then counts as not matching.
            return false;
        }
    }

    private static boolean isNotFound(ScanSyncException e) {
        // Only the cause is examined, because await wraps the Storage error as the cause of the
        // exception it throws.
        Throwable cause = e.getCause();
        return cause instanceof StorageException
                && ((StorageException) cause).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND;
    }

    /** Permission and auth failures are {@link ScanSyncException.Kind#DENIED}; everything else stays transient. */
    private static ScanSyncException.Kind kindOf(Throwable e) {
        if (e instanceof FirebaseFirestoreException) {
            Code code = ((FirebaseFirestoreException) e).getCode();
            if (code == Code.PERMISSION_DENIED || code == Code.UNAUTHENTICATED) {
                return ScanSyncException.Kind.DENIED;
            }
            // A ScanSyncException thrown inside the transaction arrives
            // wrapped in a Firestore exception.
            if (e.getCause() instanceof ScanSyncException) {
                return ((ScanSyncException) e.getCause()).kind;
            }
        }
        if (e instanceof StorageException) {
            int code = ((StorageException) e).getErrorCode();
            if (code == StorageException.ERROR_NOT_AUTHORIZED
                    || code == StorageException.ERROR_NOT_AUTHENTICATED) {
                return ScanSyncException.Kind.DENIED;
            }
        }
        // Anything not recognized as a permission or auth failure, and not carrying a wrapped
        // kind, stays REMOTE.
        return ScanSyncException.Kind.REMOTE;
    }

    private static ScanSyncException unavailable(RuntimeException e) {
        // The original runtime error is kept as the cause.
        return new ScanSyncException(ScanSyncException.Kind.REMOTE,
                "Firebase is not available: " + e.getMessage(), e);
    }
}

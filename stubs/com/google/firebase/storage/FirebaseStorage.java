// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served): a bucket kept
// in a folder on this machine (the folder named by the system property "firebase.storage.dir", else a
// new temporary folder for each running app), open to a signed-in user only, as the bucket's rules are.
package com.google.firebase.storage;

import android.net.Uri;
import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final Object app;
    private final File root;
    /**
     * Content types live only in memory, so a new process reports application/octet-stream for
     * objects stored before; the real service keeps the type with the object.
     */
    private final Map<String, String> contentTypes = new ConcurrentHashMap<>();

    private FirebaseStorage(Object app, File root) {
        this.app = app;
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        com.google.firebase.FirebaseApp app = com.google.firebase.FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            String dir = System.getProperty("firebase.storage.dir");
            File root;
            try {
                root = dir != null ? new File(dir) : Files.createTempDirectory("firebase-storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException("No folder for the local storage", e);
            }
            root.mkdirs();
            instance = new FirebaseStorage(app, root);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "/");
    }

    /**
     * Kept but never read by the transfers here, which do not retry; the real SDK retries failing
     * downloads and operations until these times pass.
     */
    private long maxDownloadRetryTimeMillis = 600_000L;
    private long maxOperationRetryTimeMillis = 120_000L;

    public long getMaxDownloadRetryTimeMillis() {
        return maxDownloadRetryTimeMillis;
    }

    public long getMaxOperationRetryTimeMillis() {
        return maxOperationRetryTimeMillis;
    }

    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
        maxOperationRetryTimeMillis = millis;
    }

    String bucket() {
        // A fixed name; the real bucket name comes from the app's options.
        return "local";
    }

    // ---------------------------------------------------------------- the bucket

    private File fileOf(StorageReference ref) {
        return new File(root, ref.getPath().substring(1));
    }

    private static void checkSignedIn() throws StorageException {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            throw new StorageException(StorageException.ERROR_NOT_AUTHENTICATED, 401,
                    "User is not authenticated, please authenticate using Firebase Authentication and try again.", null);
        }
    }

    private static StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, 404, "Object does not exist at location.", null);
    }

    StorageMetadata put(StorageReference ref, Uri source, byte[] bytes, StorageMetadata metadata) throws StorageException {
        checkSignedIn();
        File target = fileOf(ref);
        target.getParentFile().mkdirs();
        try (InputStream in = bytes != null ? new java.io.ByteArrayInputStream(bytes)
                : source.getScheme() == null || "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : com.google.firebase.FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            throw new StorageException(StorageException.ERROR_UNKNOWN, 0, "The upload failed: " + e.getMessage(), e);
        }
        contentTypes.put(ref.getPath(), metadata != null && metadata.getContentType() != null
                ? metadata.getContentType() : "application/octet-stream");
        return metadata(ref);
    }

    long get(StorageReference ref, File destination) throws StorageException {
        checkSignedIn();
        File source = fileOf(ref);
        if (!source.isFile()) throw notFound();
        if (destination.getParentFile() != null) destination.getParentFile().mkdirs();
        try {
            Files.copy(source.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new StorageException(StorageException.ERROR_UNKNOWN, 0, "The download failed: " + e.getMessage(), e);
        }
        return destination.length();
    }

    StorageMetadata metadata(StorageReference ref) throws StorageException {
        checkSignedIn();
        File f = fileOf(ref);
        if (!f.isFile()) throw notFound();
        StorageMetadata m = new StorageMetadata();
        m.contentType = contentTypes.getOrDefault(ref.getPath(), "application/octet-stream");
        m.sizeBytes = f.length();
        m.md5Hash = md5(f);
        return m;
    }

    void delete(StorageReference ref) throws StorageException {
        checkSignedIn();
        File f = fileOf(ref);
        if (!f.isFile()) throw notFound();
        // The emptied folder stays, so list still reports it as a prefix; in the real bucket a
        // prefix vanishes with its last object.
        f.delete();
        contentTypes.remove(ref.getPath());
    }

    ListResult list(StorageReference ref) throws StorageException {
        checkSignedIn();
        List<StorageReference> prefixes = new ArrayList<>();
        List<StorageReference> items = new ArrayList<>();
        File[] children = fileOf(ref).listFiles();
        if (children != null) {
            java.util.Arrays.sort(children);
            for (File c : children) {
                if (c.isDirectory()) prefixes.add(ref.child(c.getName()));
                else items.add(ref.child(c.getName()));
            }
        }
        return new ListResult(prefixes, items);
    }

    private static String md5(File f) throws StorageException {
        try (DigestInputStream in = new DigestInputStream(new FileInputStream(f), MessageDigest.getInstance("MD5"))) {
            byte[] buf = new byte[8192];
            while (in.read(buf) > 0) {
                // reading feeds the digest
            }
            return Base64.encodeToString(in.getMessageDigest().digest(), Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new StorageException(StorageException.ERROR_UNKNOWN, 0, e.getMessage(), e);
        }
    }
}

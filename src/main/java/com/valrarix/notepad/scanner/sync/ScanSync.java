/*
 * Schedules and runs scanner sync against a Firebase remote and a Drive remote on one background
 * thread. The public entry points merge their flags and an optional scan id into static fields
 * under LOCK and queue at most one pending task. runQueued takes and clears that snapshot, then
 * runs Firebase for scanner-driven requests and Drive for scanner-driven or post-notes-sync
 * requests. Each remote run must pass eligibility checks, a per-remote throttle and a back-off
 * after a DENIED failure, then gets a ScanSyncEngine with a guard that stops it once the signed-in
 * user changes. Listeners hear on the main thread when a run starts or ends, or when the engine
 * reports changed scans.
 */
package com.valrarix.notepad.scanner.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.ScanTextIndexer;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.preference.PreferenceManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.firebase.auth.FirebaseUser;

/**
 * Entry point of scanner sync. It runs a {@link ScanSyncEngine} against the Firebase and the
 * Drive remote the current user qualifies for, one run at a time on its own thread.
 * <p>
 * Escape hatch: {@link ScanSyncConfig#ENABLED}.
 */
public final class ScanSync {

    private static final String TAG = "ScanSync";

    /**
     * Slot indexes shared by LAST_RUN, DENIED_UNTIL and DENIED_OWNER.
     */
    private static final int FIREBASE = 0;
    private static final int DRIVE = 1;

    /**
     * Told when the state of scanner sync changes (e.g. in the scanner UI).
     */
    public interface Listener {
        void onScanSyncChanged();
    }

    /**
     * One thread runs the queued tasks in order, so runs never overlap, and the per-remote arrays
     * are touched only from this thread because run is reached only through runQueued. It is a
     * daemon thread at priority 4, one below normal.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "scanner-sync");
        thread.setDaemon(true);
        thread.setPriority(4);
        return thread;
    });

    /**
     * Listener callbacks are posted here so they always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lets listeners be added or removed while a notification is iterating.
     */
    private static final Set<Listener> LISTENERS = new CopyOnWriteArraySet<>();

    private static final Object LOCK = new Object();
    /**
     * Set from the moment a task is handed to EXECUTOR until runQueued takes its snapshot; while
     * it is set, further requests only merge into the requested fields.
     */
    private static boolean queued;

    /**
     * These request fields are OR-merged by request and cleared together by runQueued.
     */
    private static boolean requestedByScanner;
    private static boolean requestedAfterNotesDriveSync;
    /**
     * Per remote, indexed by FIREBASE and DRIVE.
     */
    private static final long[] LAST_RUN = new long[2];
    private static final long[] DENIED_UNTIL = new long[2];
    private static final String[] DENIED_OWNER = new String[2];
    /**
     * Written under LOCK; isRunning reads it together with queued so a waiting task also counts as
     * running.
     */
    private static volatile boolean running;

    private static boolean requestedUnthrottled;
    /**
     * Only the last non-null scan id survives merging; an earlier requested download is dropped.
     */
    private static String requestedScanId;

    private static void runQueued(Context context) {
        final boolean byScanner;
        final boolean afterNotesDriveSync;
        final boolean asap;
        final String album;
        // Taking and clearing the snapshot in one locked step means a request arriving mid-run is
        // not lost: it finds queued false and schedules a new task behind this one.
        synchronized (LOCK) {
            byScanner = requestedByScanner;
            afterNotesDriveSync = requestedAfterNotesDriveSync;
            asap = requestedUnthrottled;
            album = requestedScanId;
            requestedByScanner = false;
            requestedAfterNotesDriveSync = false;
            requestedUnthrottled = false;
            requestedScanId = null;
            queued = false;
            running = true;
        }
        notifyListeners();
        try {
            // Firebase runs only for scanner-driven requests, and the guard keeps the engine going
            // only while Firebase Auth is still signed in as the same uid.
            if (byScanner) {
                try {
                    String firebaseUser = firebaseOwner(context);
                    if (firebaseUser != null) {
                        run(context, new FirebaseScanRemote(firebaseUser), firebaseUser, asap, album,
                                () -> firebaseUser.equals(firebaseUser()));
                    }
                } catch (Throwable e) {
                    report(e);
                }
            }
            // Each remote has its own catch, so a Firebase failure does not prevent the Drive run.
            if (byScanner || afterNotesDriveSync) {
                try {
                    String driveUser = signedInUser();
                    Drive drive = null;
                    if (driveUser != null) {
                        // checkUser is false whenever a notes Drive sync asked for this run, even
                        // if a scanner request was merged into the same snapshot.
                        drive = driveFor(context, !afterNotesDriveSync);
                    }
                    // The guard stops the Drive engine once the app user changes or a notes Drive
                    // sync starts.
                    ScanSyncEngine.Guard driveGuard = () -> driveUser != null && driveUser.equals(signedInUser())
                            && !GoogleDriveService.isSynchronizing;
                    if (drive != null) {
                        run(context, new DriveScanRemote(drive, driveUser, deviceTag(context)), driveUser, asap, album, driveGuard);
                    } else if (driveUser != null && album != null) {
                        Drive drive2 = driveFor(context, false);
                        if (drive2 != null) {
                            downloadOnly(context, new DriveScanRemote(drive2, driveUser, deviceTag(context)), driveUser, album, driveGuard);
                        }
                    }
                } catch (Throwable e) {
                    report(e);
                }
            }
        } finally {
            // Cleared in finally so isRunning cannot stay true after a failed run.
            synchronized (LOCK) {
                running = false;
            }
            notifyListeners();
        }
    }

    /**
     * The Firebase owner, or null: the app user must be the one Firebase Auth is signed in as,
     * hold premium with a subscription, and have Firebase sync switched on.
     */
    private static String firebaseOwner(Context context) {
        final String user = signedInUser();
        // The app user and the Firebase Auth uid must match; null for either fails this check.
        if (user == null || !user.equals(firebaseUser())) {
            return null;
        }

        final UserManager userManager = UserManager.getInstance(context);
        if (!userManager.isUserInitialized) {
            return null;
        }
        final User cached = userManager.user;
        // The cached profile must be the same user and be both premium and subscription premium.
        if (cached == null || !user.equals(cached.getUserId()) || !cached.isPremium() || !cached.isSubscriptionPremium()) {
            return null;
        }

        // The preference defaults to on when never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firebase_sync_firebase", true) ? user : null;
    }

    /**
     * The user Firebase Auth is signed in as, or null.
     */
    private static String firebaseUser() {
        FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
        return fbUser == null ? null : fbUser.getUid();
    }

    /**
     * The signed-in app user, or null when there is none or it is the ANONYMOUS_USER placeholder.
     */
    private static String signedInUser() {
        String id = Tools.getUserId();
        // Empty ids and the ANONYMOUS_USER placeholder count as no user.
        if (id == null || id.isEmpty() || "ANONYMOUS_USER".equals(id)) {
            return null;
        }
        return id;
    }

    private static Drive driveFor(Context context, boolean checkUser) {
        // No Drive handle while the notes Drive sync is running, so a scan run does not start
        // during it.
        if (GoogleDriveService.isSynchronizing) {
            return null;
        }
        if (checkUser) {
            User user = UserManager.getInstance(context).user;
            // When checked, subscription-premium users and a missing profile get no Drive handle.
            if (user == null || user.isSubscriptionPremium()) {
                return null;
            }
            // Drive scan sync needs this preference switched on; it defaults to off.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sync_enabled_key", false)) {
                return null;
            }
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // The last Google account must have an email and the drive.appdata scope.
        if (account == null || account.getEmail() == null || !account.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
            return null;
        }
        GoogleDriveService service = GoogleDriveService.getInstance(context);
        Drive drive = service == null ? null : service.mDriveService;
        if (drive == null) {
            return null;
        }
        // The connection is pinned to one account; never write with another one's token
        HttpRequestInitializer initializer = drive.getRequestFactory().getInitializer();
        if (!(initializer instanceof GoogleAccountCredential)) {
            return null;
        }
        GoogleAccountCredential credential = (GoogleAccountCredential) initializer;
        String accountName = credential.getSelectedAccountName();
        // The credential's account is compared case-insensitively with the signed-in email; any
        // other initializer or a mismatch yields null.
        if (accountName == null || !accountName.equalsIgnoreCase(account.getEmail())) {
            return null;
        }
        return drive;
    }

    /**
     * Merges one request into the pending fields and schedules a task unless one is already
     * waiting. Using the application context keeps the task from holding on to an Activity.
     */
    private static void request(Context context, boolean onScannerChange, boolean onAppOpen, boolean unthrottled, String download) {
        if (!ScanSyncConfig.ENABLED || context == null) {
            return;
        }
        try {
            final Context app = context.getApplicationContext();
            synchronized (LOCK) {
                requestedByScanner |= onScannerChange;
                requestedAfterNotesDriveSync |= onAppOpen;
                requestedUnthrottled |= unthrottled;
                if (download != null) {
                    requestedScanId = download;
                }
                // A task is already waiting and will read the merged flags, so no second task is
                // needed.
                if (queued) {
                    return;
                }
                queued = true;
            }
            EXECUTOR.execute(() -> runQueued(app));
        } catch (Throwable e) {
            // Scheduling failures are logged and not thrown to the caller.
            Log.e(TAG, "Could not schedule scanner sync", e);
        }
    }

    /**
     * Asks for one scan to be brought onto the device, without throttling. Replaces the scan id a
     * queued request had asked for.
     */
    public static void requestDownload(Context context, String scanId) {
        // Counts as a scanner request, so both Firebase and Drive may run, and throttling is
        // skipped.
        request(context, true, false, true, scanId);
    }

    /**
     * Called when the notes Drive sync finishes; runs the Drive scan sync without throttling.
     */
    public static void onNotesDriveSyncFinished(Context context) {
        // Only the Drive remote runs for this request, without the subscription and preference
        // checks.
        request(context, false, true, true, null);
    }

    /**
     * Called when the scanner is shown; the run is throttled.
     */
    public static void onScannerShown(Context context) {
        request(context, true, false, false, null);
    }

    /**
     * @see #request
     */
    public static void onLocalChange(Context context) {
        // Same as a scanner request but unthrottled, so a local edit is pushed right away.
        request(context, true, false, true, null);
    }

    /**
     * True while a run is queued or in progress.
     */
    public static boolean isRunning() {
        synchronized (LOCK) {
            return running || queued;
        }
    }

    private static void notifyListeners() {
        // Skips posting when nobody is listening at call time.
        if (LISTENERS.isEmpty()) {
            return;
        }
        MAIN.post(() -> {
            for (Listener listener : LISTENERS) {
                try {
                    listener.onScanSyncChanged();
                } catch (RuntimeException e) {
                    Log.w(TAG, "Listener failed", e);
                }
            }
        });
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    private static void report(Throwable e) {
        Log.e(TAG, "Scanner sync failed", e);
        // Only Exceptions go to Tools.logException, and any failure there is swallowed so
        // reporting never throws.
        if (e instanceof Exception) {
            try {
                Tools.logException((Exception) e);
            } catch (Throwable ignored) {
            }
        }
    }

    private static void run(Context app, ScanRemote remote, String updateTimeKey, boolean unthrottled, String downloadId, ScanSyncEngine.Guard continueSyncFlag) {
        final int slot = remote.isFirebase() ? FIREBASE : DRIVE;

        final long now = SystemClock.elapsedRealtime();
        final long deniedUntil = DENIED_UNTIL[slot];
        // Back-off applies only to the owner that was refused. For example, refused at 1,000 ms
        // with a 15-minute back-off, the same owner is skipped until 901,000 ms, but another user
        // runs at once.
        final boolean backingOff = deniedUntil != 0 && now < deniedUntil && updateTimeKey.equals(DENIED_OWNER[slot]);
        if (backingOff) {
            return;
        }

        final ScanStore store = ScanStore.get(app);
        // Unthrottled requests and a first run skip this check. Otherwise the wait is 60 s with
        // pending sync work and 10 min without: 30 s after the last run with pending work, 30,000
        // < 60,000, so the run is skipped.
        if (!unthrottled && LAST_RUN[slot] != 0
                && now - LAST_RUN[slot] < (store.hasSyncWork(updateTimeKey, remote.isFirebase())
                        ? ScanSyncConfig.BUSY_RUN_INTERVAL_MS : ScanSyncConfig.IDLE_RUN_INTERVAL_MS)) {
            return;
        }
        // Stamped before the engine runs, so a failed run still counts toward the throttle.
        LAST_RUN[slot] = now;
        ScanSyncEngine.Listener listener = new ScanSyncEngine.Listener() {
            @Override
            public void onFilesArrived() {
                // New files are handed to the text indexer as they arrive.
                ScanTextIndexer.indexPending(app);
            }

            @Override
            public void onScansChanged() {
                notifyListeners();
            }
        };
        try {
            ScanSyncEngine engine = new ScanSyncEngine(store, remote, updateTimeKey, listener, continueSyncFlag);
            // The engine is told whether the network is metered.
            engine.run(downloadId, isMetered(app));
            Log.d(TAG, (remote.isFirebase() ? "Firebase" : "Drive") + " run finished");
        } catch (ScanSyncException e) {
            Log.w(TAG, (remote.isFirebase() ? "Firebase" : "Drive") + " run stopped: " + e.kind + " " + e.getMessage());
            // A refused owner is left alone for a fixed back-off
            if (e.kind == ScanSyncException.Kind.DENIED && continueSyncFlag.mayContinue()) {
                DENIED_UNTIL[slot] = now + ScanSyncConfig.DENIED_BACKOFF_MS;
                DENIED_OWNER[slot] = updateTimeKey;
            }
        }
    }

    /**
     * Only downloads one scan; nothing is pushed here.
     */
    private static void downloadOnly(Context app, ScanRemote remote, String updateTimeKey, String downloadId, ScanSyncEngine.Guard continueSyncFlag) {
        // Builds the same listener as run but skips throttling and back-off, and does not update
        // LAST_RUN.
        ScanSyncEngine engine = new ScanSyncEngine(ScanStore.get(app), remote, updateTimeKey, new ScanSyncEngine.Listener() {
            @Override
            public void onFilesArrived() {
                ScanTextIndexer.indexPending(app);
            }

            @Override
            public void onScansChanged() {
                notifyListeners();
            }
        }, continueSyncFlag);

        try {
            engine.downloadOnly(downloadId);
        } catch (ScanSyncException e) {
            Log.w(TAG, "Download of " + downloadId + " stopped: " + e.kind + " " + e.getMessage());
        }
    }

    /**
     * This device's tag, so it can tell its own uploads from another device's: derived from the
     * Android id, else a random one kept in preferences.
     */
    private static String deviceTag(Context context) {
        try {
            // Prefers a tag derived from the Android id, stable across reinstalls, over a stored
            // random one.
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (aid != null && !aid.isEmpty()) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(
                        "scanner-sync|".concat(aid).getBytes(StandardCharsets.UTF_8));
                // The tag is the first 12 characters of ScanSyncEngine.hex applied to the MD5
                // digest of the prefixed id.
                return ScanSyncEngine.hex(digest).substring(0, 12);
            }
        } catch (Exception e) {
            Log.w(TAG, "No device id, using a stored name", e);
        }
        SharedPreferences prefs = context.getSharedPreferences("scanner_sync", Context.MODE_PRIVATE);
        String stored = prefs.getString("device_tag", null);
        // A stored tag is kept only if it is exactly 12 lowercase hex characters; otherwise 12 hex
        // characters of a random UUID replace it.
        if (stored == null || !stored.matches("[0-9a-f]{12}")) {
            stored = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("device_tag", stored).apply();
        }
        return stored;
    }

    /**
     * Whether the active network is metered; false when that cannot be told.
     */
    private static boolean isMetered(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No ConnectivityManager or a runtime failure counts as unmetered.
            return cm != null && cm.isActiveNetworkMetered();
        } catch (RuntimeException e) {
            return false;
        }
    }
}

/*
 * Robolectric tests of Drive sync against the local Drive server, which is started once for the
 * class and published through a system property. The JVM holds one app, so freshInstall mimics
 * another install: it waits out any sync, clears notes, resets singletons and preferences, and
 * signs the same account in again. Data that survives only on the server then has to come back
 * down. sync runs the background sync path and waits for the last-sync time to move, and
 * freshScanner does a matching reset for scans. Later tests cover sign-in, the sync button,
 * attachments, the size limit and the mass-deletion guard.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.TerminateNoteEvent;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.driveSync.DriveSyncTrigger;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.driveSync.MassNoteDeletionGuard;
import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.sync.ScanSync;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.storage.FileData;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import localdrive.LocalDriveServer;

/** Drive sync between two installs of one account, against the local Drive server. */
@RunWith(RobolectricTestRunner.class)
public class SyncDriveTest {
    /**
     * Shared by every test; its Drive data outlives each freshInstall, which is how one install
     * sees another's uploads.
     */
    private static LocalDriveServer server;
    private Application app;

    @BeforeClass
    public static void startDrive() throws Exception {
        server = LocalDriveServer.start(Files.createTempDirectory("drive").toFile());
        // Published under the server's property name before any test runs, and cleared again in
        // stopDrive.
        System.setProperty(LocalDriveServer.ROOT_URL_PROPERTY, server.rootUrl());
    }

    @AfterClass
    public static void stopDrive() {
        System.clearProperty(LocalDriveServer.ROOT_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A new install: no local notes, preferences, journal or Drive client; the user signs in again. */
    private NotesStorage freshInstall() throws Exception {
        // Waits for a running sync to finish, so it cannot write into the storage being reset.
        SyncBackupTest.waitFor(() -> !GoogleDriveService.isSynchronizing);
        NoteManagerService.TERMINATE("CONFIRM");
        // CLEAR runs only if a storage already exists, so no instance is built just to be cleared.
        if (getStatic("com.valrarix.notepad.core.noteManager.NotesStorage", "INSTANCE") != null) {
            NotesStorage.getInstance(app).CLEAR("CONFIRM");
        }
        for (String[] f : new String[][]{{"core.noteManager.NotesStorage", "INSTANCE"},
                {"core.noteManager.FreeNoteManager", "INSTANCE"}, {"core.folderManager.FolderManager", "INSTANCE"},
                {"core.UserManager", "userManager"}, {"driveSync.GoogleDriveService", "INSTANCE"},
                {"driveSync.SyncJournalManager", "INSTANCE"}}) {
            // Nulling these static fields makes the next access build new notes, folder, user,
            // Drive and journal objects.
            setStatic("com.valrarix.notepad." + f[0], f[1], null);
        }
        // Both preference files are cleared, including the last-sync times, so a new install
        // starts them at 0.
        app.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Sticky events from the previous install would otherwise reach the new subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        // Saves the same account with only the Drive app-folder scope, so every install reaches
        // the same Drive data.
        Storage.getInstance(app).saveGoogleAccount(new GoogleSignInAccount(Storage.idFor("two@example.com"),
                "two@example.com", "Two", new HashSet<>(Collections.singleton(new Scope(Scopes.DRIVE_APPFOLDER)))));
        FirebaseAuth.getInstance().signInLocally("two-uid", "two@example.com", "Two");
        // Starts the note service again after the TERMINATE above.
        NoteManagerService.getInstance();
        return NotesStorage.getInstance(app);
    }

    private static Object getStatic(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The background sync job's path (SyncWorker); true once a pass has finished without error. */
    private boolean sync() throws Exception {
        // Remembers the last user-sync time, so the wait below can tell a newly finished pass from
        // an old one.
        long before = Prefs.getFromPrefs(app, Prefs.KEY_LAST_USER_SYNC, 0L);
        // The sync is allowed up to 60,000 ms.
        DriveSyncTrigger.syncBlocking(app, 60_000L);
        SyncBackupTest.waitFor(() -> !GoogleDriveService.isSynchronizing
                && Prefs.getFromPrefs(app, Prefs.KEY_LAST_USER_SYNC, 0L) > before);
        // True only if the pass ended without setting the failure flag.
        return !GoogleDriveService.isLastSyncFailed;
    }

    @Test
    public void notesGoUpFromOneInstallComeDownOnTheOtherAndADeletionFollows() throws Exception {
        NotesStorage first = freshInstall();
        Note shopping = SyncBackupTest.note("Shopping", "milk and bread");
        Note trip = SyncBackupTest.note("Trip", "pack the tent");
        first.addOrUpdate(shopping);
        first.addOrUpdate(trip);
        assertTrue("first install syncs", sync());
        // A nonzero Drive sync time shows that the snapshot was uploaded.
        assertTrue("the snapshot reached Drive", Prefs.getFromPrefs(app, Prefs.KEY_LAST_DRIVE_SYNC_TIME_V_4, 0L) > 0);

        NotesStorage second = freshInstall();
        // Right after freshInstall the note is not stored locally, so finding it after sync proves
        // it came from Drive.
        assertNull(second.findNote(shopping.getId()));
        assertTrue("second install syncs", sync());
        assertNotNull(second.findNote(shopping.getId()));
        assertEquals("pack the tent", second.findNote(trip.getId()).getBody().getText());

        // The second install deletes one note for good and syncs that.
        EventBus.getDefault().post(new TerminateNoteEvent(trip.getId()));
        // A terminated note may be removed or kept marked terminated, so either outcome counts.
        SyncBackupTest.waitFor(() -> second.findNote(trip.getId()) == null || second.findNote(trip.getId()).isTerminated());
        assertTrue(sync());

        // An install that still holds both notes hears of the deletion.
        NotesStorage third = freshInstall();
        // The third install starts with both notes stored locally; the sync must still end with
        // trip deleted there too.
        third.addOrUpdate(shopping);
        third.addOrUpdate(trip);
        assertTrue(sync());
        assertNotNull(third.findNote(shopping.getId()));
        Note gone = third.findNote(trip.getId());
        assertTrue("the deleted note goes here too", gone == null || gone.isTerminated());
    }

    /** A new install's scanner: no scans database and no page files. */
    private void freshScanner() throws Exception {
        // Waits for scan sync to stop before its store is reset.
        SyncBackupTest.waitFor(() -> !ScanSync.isRunning());
        setStatic("com.valrarix.notepad.scanner.ScanStore", "instance", null);
        // Deleting the database and the scanner folder removes every scan and page file, and the
        // preference keeps sync on so scans take part.
        app.deleteDatabase("valrarix_scanner_database");
        deleteTree(new File(app.getFilesDir(), "scanner"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_sync_enabled_key", true).commit();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    private boolean everSynced(String scanId) {
        // Reads ever_synced straight from the scanner database in read-only mode; the result is
        // false when there is no row or the value is 0.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("valrarix_scanner_database").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT ever_synced FROM scans WHERE id = ?", new String[]{scanId})) {
            return c.moveToFirst() && c.getInt(0) != 0;
        }
    }

    @Test
    public void scansGoUpWithTheDriveSyncAndComeDownOnTheOtherInstall() throws Exception {
        freshInstall();
        freshScanner();
        File picture = new File(app.getCacheDir(), "receipt.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scan scan = ScanStore.get(app).saveFromGallery(Collections.singletonList(Uri.fromFile(picture)));
        assertTrue(sync());
        // Scans upload on their own after the note sync, so the test also waits for the flag and
        // for ScanSync to stop.
        SyncBackupTest.waitFor(() -> everSynced(scan.id) && !ScanSync.isRunning());

        freshInstall();
        freshScanner();
        // The second install has no scans before it syncs.
        assertTrue(ScanStore.get(app).getScans().isEmpty());
        assertTrue(sync());
        SyncBackupTest.waitFor(() -> !ScanStore.get(app).getScans().isEmpty() && !ScanSync.isRunning());
        // The downloaded scan keeps the id it had on the first install.
        assertEquals(scan.id, ScanStore.get(app).getScans().get(0).id);
    }

    @Test
    public void signingInFromTheSyncPageTurnsDriveBackupOnAndSyncs() throws Exception {
        freshInstall();
        // Removes the account and the Drive client, so the page opens signed out with the sync
        // switch disabled.
        Storage.getInstance(app).clearGoogleAccount();
        setStatic("com.valrarix.notepad.driveSync.GoogleDriveService", "INSTANCE", null);
        NotesStorage.getInstance(app).addOrUpdate(SyncBackupTest.note("Plan", "call the bank"));
        Intent open = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceSyncFragment page = (PreferenceSyncFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_sync");
        assertFalse(page.findPreference("pref_sync_enabled_key").isEnabled());

        page.findPreference("drive_account_login").performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginToSyncActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen signs the user in with the Drive scope and answers 100.
        Storage.getInstance(app).saveGoogleAccount(new GoogleSignInAccount(Storage.idFor("two@example.com"),
                "two@example.com", "Two", new HashSet<>(Collections.singleton(new Scope(Scopes.DRIVE_APPFOLDER)))));
        // The account is saved before the result is delivered, so the page finds it when it
        // handles the login result.
        shadowOf(a).receiveResult(login.intent, 100, null);
        ShadowLooper.idleMainLooper();

        // After login the page shows the account in the summary, enables backup and sync, and
        // starts a pass on its own, which the wait below checks.
        assertEquals("two@example.com", page.findPreference("drive_account_login").getSummary().toString());
        assertTrue(page.findPreference("drive_backup").isEnabled());
        assertTrue(page.findPreference("pref_sync_enabled_key").isEnabled());
        SyncBackupTest.waitFor(() -> !GoogleDriveService.isSynchronizing
                && Prefs.getFromPrefs(app, Prefs.KEY_LAST_USER_SYNC, 0L) > 0);
    }

    @Test
    public void theSyncButtonShowsTheProgressDialogAndSyncs() throws Exception {
        freshInstall();
        NotesStorage.getInstance(app).addOrUpdate(SyncBackupTest.note("Idea", "a shed"));
        Intent open = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceSyncFragment page = (PreferenceSyncFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_sync");

        // The sync button opens the full-screen sync dialog fragment and starts a pass.
        page.getView().findViewById(R.id.button_action_sync).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the sync dialog shows", a.getSupportFragmentManager().findFragmentByTag("FullScreenSyncDialogFragment"));
        SyncBackupTest.waitFor(() -> !GoogleDriveService.isSynchronizing
                && Prefs.getFromPrefs(app, Prefs.KEY_LAST_USER_SYNC, 0L) > 0);
        assertFalse(GoogleDriveService.isLastSyncFailed);
    }

    @Test
    public void attachmentsGoUpAndAreDownloadedOnTheOtherInstallOnRequest() throws Exception {
        NotesStorage first = freshInstall();
        Note note = SyncBackupTest.note("Photo", "see attached");
        // The note id is appended to getDirectory's value with no separator added, and att-1 is
        // the file inside that folder.
        File local = new File(CopyFile.getDirectory(app) + note.getId(), "att-1");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        Attachment attachment = new Attachment();
        attachment.setId("att-1");
        attachment.setNoteId(note.getId());
        attachment.setFileName("photo.jpg");
        attachment.setMimeType("image/jpeg");
        // The int cast is enough for this small file.
        attachment.setSize((int) local.length());
        attachment.setOfflineFilePath(local.getPath());
        note.getAttachmentMap().put("att-1", attachment);
        first.addOrUpdate(note);
        assertTrue(sync());
        // A Drive id on the first install's attachment shows the file was uploaded.
        assertNotNull(first.getNote(note.getId()).getAttachmentMap().get("att-1").getDriveId());

        freshInstall();
        // Removes all attachment files, so the second install starts with none.
        deleteTree(new File(CopyFile.getDirectory(app)));
        assertTrue(sync());
        File downloaded = new File(CopyFile.getDirectory(app) + note.getId(), "att-1");
        // Sync brings the note down but not the attachment file, which comes only on request.
        assertFalse(downloaded.exists());

        Intent open = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceSyncFragment page = (PreferenceSyncFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_sync");
        page.findPreference("download_all_attachments").performClick();
        // Accepts either an AlertDialog as the latest dialog or any showing dialog that has
        // button1, the positive button clicked next.
        SyncBackupTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        SyncBackupTest.waitFor(downloaded::exists);
        assertEquals("picture bytes", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    /** A picked document that reports a 4.5 GB size. */
    public static class HugeFile extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row with a display name and a size of 4,500,000,000 bytes, beyond the int
         * range; the other methods do nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"film.mp4", 4_500_000_000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void anAttachmentOverTheLimitsIsRefused() throws Exception {
        freshInstall();
        // Registers the provider under the authority used in the Uri below.
        Robolectric.setupContentProvider(HugeFile.class, "huge.file");
        FileUploader uploader = new FileUploader();
        // handleFileUri reads the name and size from the provider; the two ids are plain test
        // values.
        FileData data = uploader.handleFileUri(app, Uri.parse("content://huge.file/film.mp4"), "f1", "n1");
        FileUploader.FileSizeCheckResult check = uploader.isSizeOkay(data.getSize());
        // The file is over both limits, so it is neither uploaded nor kept on the device.
        assertFalse("not uploaded", check.isOnlineSizeOkay);
        assertFalse("not stored", check.isOfflineSizeOkay);
    }

    @Test
    public void withoutADriveAccountTheBackgroundSyncDoesNothing() throws Exception {
        freshInstall();
        Storage.getInstance(app).clearGoogleAccount();
        setStatic("com.valrarix.notepad.driveSync.GoogleDriveService", "INSTANCE", null);
        // With no account, getInstance returns no client.
        assertNull(GoogleDriveService.getInstance(app));
        // Without a client, the sync starts nothing within its one-second limit, and the Drive
        // sync time stays 0.
        DriveSyncTrigger.syncBlocking(app, 1_000L);
        assertFalse(GoogleDriveService.isSynchronizing);
        assertEquals(0L, Prefs.getFromPrefs(app, Prefs.KEY_LAST_DRIVE_SYNC_TIME_V_4, 0L));
    }

    @Test
    public void aMassDeletionWaitsForTheUsersYes() {
        HashSet<String> many = new HashSet<>();
        for (int i = 0; i < 6; i++) many.add("note" + i);
        // Six of eight notes counts as a mass deletion, while one of eight does not.
        assertTrue(MassNoteDeletionGuard.isMassDeletion(6, 8));
        assertFalse(MassNoteDeletionGuard.isMassDeletion(1, 8));
        // True means a question was prepared for this set of ids.
        assertTrue(MassNoteDeletionGuard.prepareQuestion(many));
        assertFalse("no answer yet", MassNoteDeletionGuard.consumeApproval(many));
        // One approve lets exactly one consumeApproval through for the prepared set; the next call
        // is refused.
        MassNoteDeletionGuard.approve();
        assertTrue(MassNoteDeletionGuard.consumeApproval(many));
        assertFalse("one approval serves one pass", MassNoteDeletionGuard.consumeApproval(many));
        // After a decline the guard reports it for this launch and prepares no new question.
        MassNoteDeletionGuard.decline();
        assertTrue(MassNoteDeletionGuard.isDeclinedThisLaunch());
        assertFalse(MassNoteDeletionGuard.prepareQuestion(many));
        // The test ends with an approve instead of leaving the guard on a decline.
        MassNoteDeletionGuard.approve();
    }
}

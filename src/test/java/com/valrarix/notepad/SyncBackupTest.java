/*
 * Robolectric tests of the sync settings page and the scanner: plain and password-encrypted zip
 * backups and restores, HTML and text export, importing a gallery picture as a scan, and the scan
 * screen's rename, share, create-note and delete buttons. File pickers are answered by handing a
 * file URI back as the activity result, and background work is awaited by polling the page's
 * worker threads through reflection. Static singletons are cleared before each test so one test's
 * state is not reused by the next.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.RestoredIds;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.settings.PreferenceSyncSubFragment;
import androidx.fragment.app.Fragment;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** Backup, restore and export from the sync settings page; importing gallery pages into a new scan. */
@RunWith(RobolectricTestRunner.class)
public class SyncBackupTest {
    private Application app;
    private NotesStorage storage;
    /**
     * Folder under the cache directory where every picked or written file of a test lives.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls each listed static singleton field by reflection, so the instances used by this
        // test are not the ones a previous test filled.
        for (String[] f : new String[][]{{"core.noteManager.NotesStorage", "INSTANCE"},
                {"core.noteManager.FreeNoteManager", "INSTANCE"}, {"core.folderManager.FolderManager", "INSTANCE"},
                {"core.UserManager", "userManager"}, {"scanner.ScanStore", "instance"}}) {
            // Class names are relative to the app package; a renamed class or field makes setUp
            // throw here.
            Field field = Class.forName("com.valrarix.notepad." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        storage = NotesStorage.getInstance(app);
        dir = new File(app.getCacheDir(), "picked");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so the service does not carry
        // over into the next test.
        NoteManagerService.TERMINATE("CONFIRM");
    }

    /**
     * Polls up to 600 times with 25 ms sleeps, about 15 seconds, draining the main looper each
     * round so callbacks that worker threads post to the main thread run; a final idle and assert
     * fail the test if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Builds a NOTE in folder _main with normal status and no tags, passing the same text as both
     * of Body's first two arguments; created, edited and last-action times share one timestamp.
     */
    static Note note(String title, String text) {
        Note note = new Note();
        note.setId(Database.generateRefIdForNoteWithoutUser());
        note.setTitle(title);
        note.setType(Type.NOTE);
        note.setBody(new Body(text, text, Type.NOTE, false, 0, 0, 0, new HashMap<>()));
        note.setStatus(Status.NORMAL);
        note.setFolderId("_main");
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setEditedTime(now);
        note.setLastActionTime(now);
        note.setTags(new ArrayList<>());
        return note;
    }

    /**
     * Opens PreferenceActivity straight on the sync page through the launch_sync_preferences extra
     * and returns the fragment tagged fragment_sync; the cast fails if that tag holds another
     * type.
     */
    private PreferenceSyncFragment syncPage() {
        Intent intent = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceSyncFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_sync");
    }

    /** Taps a row of the sync page; the system file picker it opens answers with file. */
    private void tapAndPick(PreferenceSyncFragment page, String key, File file) {
        page.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        answerPicker(page.getActivity(), file);
    }

    /**
     * Takes the most recent activity started for result, asserts it exists, and delivers RESULT_OK
     * with the file's URI as data, then idles so the page's result handler runs.
     */
    private static void answerPicker(Activity a, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("a file picker is opened", picker);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /** The page's worker thread named field (null before it starts). */
    private static Thread worker(Fragment page, String field) {
        // Reads the field by name on the page's own class with getDeclaredField, so a field
        // declared only in a superclass is not found.
        try {
            Field f = page.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (Thread) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True only once the worker was started and has ended; a thread not yet created counts as not
     * done, so waitFor keeps polling.
     */
    private static boolean done(Fragment page, String field) {
        Thread t = worker(page, field);
        return t != null && !t.isAlive();
    }

    /**
     * Waits until the latest dialog is showing and contains viewId, which tells the
     * create-password dialog, with its confirm field, apart from the single-field one.
     */
    private static Dialog dialogWith(int viewId) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the app past login and picks the scanner tab, the scanner's host in the app. */
    static FragmentScanner openScannerTab(Application app) {
        // Saved before MainActivity is built so the flag is already in place when it starts.
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.nav_view))
                .setSelectedItemId(R.id.navigation_scanner);
        ShadowLooper.idleMainLooper();
        // findFragmentByTag returns null if no fragment with that tag has been added.
        return (FragmentScanner) main.getSupportFragmentManager().findFragmentByTag("fragment_scanner");
    }

    @Test
    public void backupToZipAndRestoreBringsTheNotesBack() throws Exception {
        Note kept = note("Shopping", "milk and bread");
        storage.addOrUpdate(kept);
        PreferenceSyncFragment page = syncPage();
        File zip = new File(dir, "backup.zip");

        tapAndPick(page, "backup_to_file", zip);
        // Waiting for both a non-empty file and an ended exportToZipThread makes sure the zip is
        // complete before it is opened.
        waitFor(() -> zip.length() > 0 && done(page, "exportToZipThread"));
        // The plain backup is an ordinary zip whose notes.json holds the note text as UTF-8.
        try (ZipFile z = new ZipFile(zip)) {
            ZipEntry notes = z.getEntry("notes.json");
            assertNotNull(notes);
            assertTrue(new String(z.getInputStream(notes).readAllBytes(), StandardCharsets.UTF_8).contains("milk and bread"));
        }

        // Removing the note first means a later findNote hit proves the restore brought it back.
        storage.remove(kept.getId());
        assertNull(storage.findNote(kept.getId()));
        tapAndPick(page, "restore_from_file", zip);
        waitFor(() -> done(page, "restoreFromZipThread") && storage.findNote(kept.getId()) != null);
        assertEquals("Shopping", storage.findNote(kept.getId()).getTitle());
        // The restore also records the note's id in RestoredIds for this application.
        assertTrue("restored ids wait for the Drive journal check", RestoredIds.get(app).contains(kept.getId()));
    }

    @Test
    public void encryptedBackupIsRefusedWithAWrongPasswordAndRestoredWithTheRightOne() throws Exception {
        Note secret = note("Secret", "the code is 42");
        storage.addOrUpdate(secret);
        PreferenceSyncFragment page = syncPage();
        File zip = new File(dir, "encrypted.zip");

        // The encrypted backup asks for the password twice and for the acknowledgment checkbox
        // before the picker opens.
        page.findPreference("encrypted_backup_to_file").performClick();
        Dialog ask = dialogWith(R.id.confirm_password_input);
        ((EditText) ask.findViewById(R.id.password_input)).setText("right horse");
        ((EditText) ask.findViewById(R.id.confirm_password_input)).setText("right horse");
        ((CheckBox) ask.findViewById(R.id.understand_checkbox)).setChecked(true);
        ask.findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        answerPicker(page.getActivity(), zip);
        // The encrypted export runs on its own thread field, encryptedExportToZipThread, not the
        // plain export's.
        waitFor(() -> zip.length() > 0 && done(page, "encryptedExportToZipThread"));
        // ISO_8859_1 maps every byte to one char, so any file decodes and the raw bytes can be
        // searched for the plain note text.
        assertFalse("the notes are not readable in the file",
                new String(Files.readAllBytes(zip.toPath()), StandardCharsets.ISO_8859_1).contains("the code is 42"));

        storage.remove(secret.getId());
        tapAndPick(page, "encrypted_restore_from_file", zip);
        Dialog password = dialogWith(R.id.password_input);
        ((EditText) password.findViewById(R.id.password_input)).setText("wrong horse");
        password.findViewById(R.id.positive_button).performClick();
        // Waiting for the restore thread to end, not for the note, is what lets a wrong password
        // be shown to restore nothing.
        waitFor(() -> done(page, "encryptedRestoreFromZipThread"));
        assertNull("a wrong password restores nothing", storage.findNote(secret.getId()));

        tapAndPick(page, "encrypted_restore_from_file", zip);
        password = dialogWith(R.id.password_input);
        ((EditText) password.findViewById(R.id.password_input)).setText("right horse");
        password.findViewById(R.id.positive_button).performClick();
        // done() is not polled here: if the field still held the first, finished thread it would
        // be true at once, so the note itself is awaited.
        waitFor(() -> storage.findNote(secret.getId()) != null);
        assertEquals("the code is 42", storage.findNote(secret.getId()).getBody().getText());
    }

    @Test
    public void encryptedBackupFromThePremiumSyncPageNeedsItsPasswordToRestore() throws Exception {
        // Signs in a local user and marks them premium; with that user the fragment tagged
        // fragment_sync must be a PreferenceSyncSubFragment, as the cast below requires.
        FirebaseAuth.getInstance().signInLocally("sub-uid", "sub@example.com", "Sub");
        UserManager.getInstance(app).user.setPremium(true);
        UserManager.getInstance(app).user.setSkuId("premium_monthly");
        Note secret = note("Secret", "the code is 42");
        storage.addOrUpdate(secret);
        Intent intent = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceSyncSubFragment page = (PreferenceSyncSubFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_sync");
        File zip = new File(dir, "sub-encrypted.zip");

        page.findPreference("encrypted_backup_to_file").performClick();
        Dialog ask = dialogWith(R.id.confirm_password_input);
        ((EditText) ask.findViewById(R.id.password_input)).setText("right horse");
        ((EditText) ask.findViewById(R.id.confirm_password_input)).setText("right horse");
        ((CheckBox) ask.findViewById(R.id.understand_checkbox)).setChecked(true);
        ask.findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        answerPicker(a, zip);
        // On this page the encrypted export runs on the field exportToZipThread.
        waitFor(() -> zip.length() > 0 && done(page, "exportToZipThread"));
        // Opening the file as a zip must throw ZipException, showing the output is not a plain
        // archive.
        assertThrows("the file is no plain zip", ZipException.class, () -> new ZipFile(zip).close());

        storage.remove(secret.getId());
        // Restores through NotesStorage directly, without the page's password dialog.
        storage.encryptedRestoreFromBackup(Uri.fromFile(zip), "right horse");
        // No waitFor here, so the test relies on encryptedRestoreFromBackup having restored the
        // note by the time it returns.
        assertEquals("the code is 42", storage.findNote(secret.getId()).getBody().getText());
    }

    @Test
    public void notesAreExportedToHtmlAndToText() throws Exception {
        storage.addOrUpdate(note("Trip", "pack the tent"));
        PreferenceSyncFragment page = syncPage();
        File html = new File(dir, "notes.html");
        File txt = new File(dir, "notes.txt");

        tapAndPick(page, "export_to_html_file", html);
        waitFor(() -> html.length() > 0 && done(page, "exportToHtmlThread"));
        String htmlText = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        // Either tag case is accepted for the HTML root.
        assertTrue(htmlText.contains("<html") || htmlText.contains("<HTML"));
        assertTrue(htmlText.contains("Trip") && htmlText.contains("pack the tent"));

        tapAndPick(page, "export_to_txt_file", txt);
        waitFor(() -> txt.length() > 0 && done(page, "exportToTxtThread"));
        String plain = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
        assertTrue(plain.contains("Trip") && plain.contains("pack the tent"));
        // The text export must contain no '<', so no markup is left in it.
        assertFalse(plain.contains("<"));
    }

    @Test
    public void galleryPicturesBecomeANewScan() throws Exception {
        File picture = new File(dir, "page.png");
        // A 60 by 80 all-white PNG is written to serve as the gallery picture.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentScanner scanner = openScannerTab(app);
        // Counting the scans first lets the wait detect exactly one new scan.
        int before = ScanStore.get(app).getScans().size();

        scanner.getView().findViewById(R.id.scanner_empty_import).performClick();
        ShadowLooper.idleMainLooper();
        answerPicker(scanner.getActivity(), picture);
        waitFor(() -> ScanStore.get(app).getScans().size() == before + 1);

        List<Scan> scans = ScanStore.get(app).getScans();
        // The new scan is read as the first entry, so getScans is expected to list the newest
        // first.
        Scan scan = scans.get(0);
        assertEquals(1, ScanStore.get(app).getPages(scan.id).size());
        // The page's imagePath is resolved through ScanStore and must point to an existing file.
        assertTrue(ScanStore.get(app).resolve(ScanStore.get(app).getPages(scan.id).get(0).imagePath).isFile());
    }

    @Test
    public void aScanIsRenamedSharedTurnedIntoANoteAndDeletedFromItsScreen() throws Exception {
        File picture = new File(dir, "receipt.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanStore store = ScanStore.get(app);
        // Saves the scan through ScanStore directly, without a picker.
        Scan saved = store.saveFromGallery(java.util.Collections.singletonList(Uri.fromFile(picture)));
        com.valrarix.notepad.scanner.ScanActivity screen = Robolectric.buildActivity(
                com.valrarix.notepad.scanner.ScanActivity.class,
                com.valrarix.notepad.scanner.ScanActivity.newIntent(app, saved.id, false)).setup().get();
        // The share button being enabled and the title showing the saved name mean the screen has
        // finished loading the scan.
        waitFor(() -> screen.findViewById(R.id.scan_share).isEnabled()
                && saved.name.equals(((TextView) screen.findViewById(R.id.scan_title)).getText().toString()));

        screen.findViewById(R.id.scan_rename).performClick();
        Dialog rename = dialogWith(R.id.scanner_dialog_input);
        ((EditText) rename.findViewById(R.id.scanner_dialog_input)).setText("Receipt March");
        rename.findViewById(R.id.scanner_dialog_positive).performClick();
        // The new name is read back from the store by id, so the rename must be saved, not only
        // shown.
        waitFor(() -> "Receipt March".equals(store.getScan(saved.id).name));

        screen.findViewById(R.id.scan_share).performClick();
        // Share starts an ACTION_CHOOSER wrapping a send intent; startsWith accepts both
        // ACTION_SEND and ACTION_SEND_MULTIPLE.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getAction().startsWith(Intent.ACTION_SEND));

        screen.findViewById(R.id.scan_create_note).performClick();
        // Create note starts its activity straight away, so no wait is needed before reading it.
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a new note with the page attached is opened", note);

        screen.findViewById(R.id.scan_delete).performClick();
        // Delete asks for confirmation first; after it the screen finishes.
        Dialog confirm = dialogWith(R.id.scanner_dialog_positive);
        confirm.findViewById(R.id.scanner_dialog_positive).performClick();
        waitFor(() -> screen.isFinishing());
        // No scan left in the store may have the deleted id.
        for (Scan left : store.getScans()) assertFalse(saved.id.equals(left.id));
    }
}

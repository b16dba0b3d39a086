/*
 * Checks folder and note locking, widget taps and the new home design against a real MainActivity.
 * Before every test the setup marks login as skipped and resets MainActivity's static user
 * position to MAIN, since tests read that position back as the current screen. Folders are created
 * through the FolderManager for the current user id, which keeps its folders across tests in one
 * process, so the test that counts locks first unlocks every folder. showsError walks the view
 * tree under a password field to find the visible error text.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantStore;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Folders from the shell (a locked one asks for its password), widget taps on a running app, the new home. */
@RunWith(RobolectricTestRunner.class)
public class ShellFolderTest {

    private Application app;

    @Before
    public void skipped() {
        app = RuntimeEnvironment.getApplication();
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        // The position lives statically on MainActivity, so without this reset the previous test's
        // screen would carry over.
        MainActivity.setUserInAppPosition(UserInAppPosition.MAIN);
    }

    /** The wrong-password error shows as text under the field. */
    private boolean showsError(View view) {
        // Matches only a TextView that is shown and whose text equals fui_error_invalid_password;
        // contentEquals compares characters whatever the CharSequence type.
        if (view instanceof TextView && view.isShown()
                && app.getString(R.string.fui_error_invalid_password).contentEquals(((TextView) view).getText())) return true;
        // Recurses depth-first through every child and returns on the first match, so an error
        // anywhere inside the field's layout counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsError(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static Folder lockedFolder(String title, String password) {
        FolderManager folders = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        Folder folder = new Folder();
        folder.setTitle(title);
        folder.setCreatedTime(System.currentTimeMillis());
        folder.setStatus(FolderStatus.NORMAL);
        // The folder returned by addNewFolderByUser replaces the local one, and its id keys the
        // passcode update and the later lookups.
        folder = folders.addNewFolderByUser(folder, false);
        // Locks the folder with a plain password of type PASSWORD.
        folders.updateFolderPasscode(folder.getId(), password, PasscodeType.PASSWORD, false);
        return folder;
    }

    @Test
    public void lockedFolderAsksForItsPasswordAndRefusesAWrongOne() {
        Folder folder = lockedFolder("Private", "secret");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Opening a locked folder must go through the password sheet rather than straight into the
        // folder.
        a.folderClick(folder.getId());
        ShadowLooper.idleMainLooper();
        // No biometrics are enrolled, so the password sheet opens instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        TextInputLayout input = sheet.findViewById(R.id.password);
        input.getEditText().setText("wrong");
        sheet.findViewById(R.id.button_ok).performClick();
        // A wrong password shows the error and keeps the sheet open.
        assertTrue(showsError(input));
        assertTrue(sheet.isShowing());

        input.getEditText().setText("secret");
        sheet.findViewById(R.id.button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        // The right password closes the sheet and moves into the folder: the position is
        // INSIDE_FOLDER and the activity's folder id is this one.
        assertEquals(UserInAppPosition.INSIDE_FOLDER, MainActivity.getUserInAppPosition());
        assertEquals(folder.getId(), a.getFolderId());
    }

    @Test
    public void tasksWidgetTapOnARunningAppOpensTheTasksTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // newIntent delivers the widget extra to the activity that is already running, instead of
        // starting a new one.
        c.newIntent(new Intent().putExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN", "tasks"));
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.TASKS, MainActivity.getUserInAppPosition());
    }

    @Test
    public void folderWidgetTapForADeletedFolderOpensTheFoldersTab() {
        // The folder id names no folder, so the tap must land on the folders tab without finishing
        // the activity. The looper runs for one second so delayed steps get to post.
        Intent tap = new Intent(app, MainActivity.class).putExtra("OPEN_FOLDER_FROM_WIDGET", true).putExtra("FOLDER_ID", "deleted-folder");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(UserInAppPosition.FOLDERS, MainActivity.getUserInAppPosition());
        assertFalse(a.isFinishing());
    }

    @Test
    public void newDesignShowsTheV2HomeWithListGridToggle() {
        // Forces the NEW variant with the debug-override reason, so the shell builds
        // V2HomeFragment without any Remote Config value.
        UiVariantStore.put(app, UiVariant.NEW, UiVariantStore.REASON_DEBUG_OVERRIDE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isV2Shell());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragment_main") instanceof V2HomeFragment);
        android.view.View home = a.getSupportFragmentManager().findFragmentByTag("fragment_main").getView();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.v2_home_list);
        // The layout is recorded before the toggle so the check works whichever mode is the
        // default: one tap must flip between a staggered grid and a non-grid layout.
        boolean wasGrid = list.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager;
        home.findViewById(R.id.v2_home_view_toggle).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!wasGrid, list.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager);
        // Creating a note from the new home starts EditNoteActivity.
        a.v2CreateNote();
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Folder plainFolder(String title) {
        Folder folder = new Folder();
        folder.setTitle(title);
        folder.setCreatedTime(System.currentTimeMillis());
        folder.setStatus(FolderStatus.NORMAL);
        return FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).addNewFolderByUser(folder, false);
    }

    @Test
    public void lockingAFolderFromTheMenuStoresItsPasswordAndAFreeUserGetsOnlyOne() {
        // Folders live in a process-wide manager: earlier tests' locks are lifted first.
        FolderManager folders = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        for (Folder f : new java.util.ArrayList<>(folders.getFolderMap().values())) {
            // An empty passcode with NOT_LOCKED unlocks every existing folder, so the free-user
            // limit is unused before the two new folders are made.
            folders.updateFolderPasscode(f.getId(), "", PasscodeType.NOT_LOCKED, false);
        }
        Folder first = plainFolder("Diary");
        Folder second = plainFolder("Work");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.folderClick(first.getId());
        ShadowLooper.idleMainLooper();
        // The options menu is rebuilt after entering the folder so the lock item exists for
        // clickMenuItem.
        a.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();

        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.menu_lock_folder);
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.first_password)).getEditText().setText("2468");
        ((TextInputLayout) dialog.findViewById(R.id.second_password)).getEditText().setText("2468");
        // Both fields hold 2468, so the positive button stores it; the folder is then read back
        // from the manager to check type and passcode.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Folder stored = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(first.getId());
        assertEquals(PasscodeType.PASSWORD, stored.getPasscodeType());
        assertEquals("2468", stored.getPasscode());

        // The second folder can't be locked without premium: the premium offer shows instead.
        a.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        a.folderClick(second.getId());
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.menu_lock_folder);
        ShadowLooper.idleMainLooper();
        // The premium offer is recognised by button4 in the latest dialog, and the second folder
        // must still be unlocked, with a null or NOT_LOCKED type.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button4));
        Folder secondStored = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(second.getId());
        assertTrue(secondStored.getPasscodeType() == null || secondStored.getPasscodeType() == PasscodeType.NOT_LOCKED);
    }

    @Test
    public void lockedNoteOpensOnlyWithItsPassword() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        com.valrarix.notepad.domain.Note note = new com.valrarix.notepad.domain.Note();
        note.setId("locked-note");
        note.setTitle("Bank");
        note.setLocked(true);
        note.setPassword("pw");
        // The note exists only in memory, with locked set and password "pw", and is passed
        // straight to openNote.
        a.openNote(note, 0, "locked-note");
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextInputLayout input = sheet.findViewById(R.id.password);
        input.getEditText().setText("nope");
        sheet.findViewById(R.id.button_ok).performClick();
        assertTrue(showsError(input));
        // A wrong password starts nothing. The right one starts EditNoteActivity carrying the note
        // id as KEY_NOTE_ID.
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        input.getEditText().setText("pw");
        sheet.findViewById(R.id.button_ok).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("locked-note", next.getStringExtra("KEY_NOTE_ID"));
    }
}

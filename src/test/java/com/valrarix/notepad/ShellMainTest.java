/*
 * Drives MainActivity for a signed-out user who skipped login and checks its navigation. That
 * covers the bottom tabs, drawer, options menu, share intents, the new-note shortcut, the sync
 * indicator, the start-page setting and widget taps. main builds the activity with an optional
 * intent and drains the looper so fragments and posted work are in place before the assertions.
 * nextStarted empties the application's start queue and returns the last named component, so a
 * check sees the end of a chain rather than an intermediate screen. The static user position is
 * reset to MAIN before each test and read back as the current screen.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The main shell: tabs, drawer, options menu, shares, shortcuts and the Back chain. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainTest {

    private Application app;

    @Before
    public void signedOutButSkipped() {
        app = RuntimeEnvironment.getApplication();
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        MainActivity.setUserInAppPosition(UserInAppPosition.MAIN);
    }

    private MainActivity main(Intent intent) {
        // With a null intent the default launch intent is used; otherwise the given one becomes
        // the activity's getIntent().
        ActivityController<MainActivity> c = intent == null
                ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity a = c.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private String nextStarted() {
        Intent next;
        String last = null;
        // Starts without a component are skipped, so implicit intents never overwrite the last
        // class name; the result is null when nothing was started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) last = next.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void bottomTabsAndDrawerSwitchScreensAndBackReturnsHome() {
        MainActivity a = main(null);
        BottomNavigationView nav = a.findViewById(R.id.nav_view);
        // Selecting a tab in code runs the same listener as a tap. The folders tab is checked both
        // by position and by fragment tag.
        nav.setSelectedItemId(R.id.navigation_folder);
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.FOLDERS, MainActivity.getUserInAppPosition());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("fragment_folders"));

        nav.setSelectedItemId(R.id.navigation_tasks);
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.TASKS, MainActivity.getUserInAppPosition());

        // Back from a top-level tab other than home goes home.
        a.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertEquals(UserInAppPosition.MAIN, MainActivity.getUserInAppPosition());

        // The trash entry is a drawer view clicked directly, without opening the drawer first.
        a.findViewById(R.id.nav_trash).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.TRASH, MainActivity.getUserInAppPosition());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("fragment_trash"));
    }

    @Test
    public void optionsMenuOpensTrashAndSettings() {
        MainActivity a = main(null);
        // Settings is a separate activity, so it is read from the start queue. Trash is a screen
        // inside the shell, so it is read from the position.
        shadowOf(a).clickMenuItem(R.id.settings);
        assertEquals(PreferenceActivity.class.getName(), nextStarted());
        shadowOf(a).clickMenuItem(R.id.menu_trash);
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.TRASH, MainActivity.getUserInAppPosition());
    }

    @Test
    public void sharedTextOpensTheEditorWithIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shopping list");
        main(share);
        Intent editor = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Keeps the last start naming EditNoteActivity. The text itself travels through
            // Global.sharedText, while the intent carries only the KEY_SHARED_TEXT flag.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(EditNoteActivity.class.getName())) editor = next;
        }
        assertNotNull(editor);
        assertTrue(editor.getBooleanExtra("KEY_SHARED_TEXT", false));
        assertEquals("shopping list", Global.sharedText);
    }

    @Test
    public void sharedImagesOpenOneNoteWithAllOfThem() {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("content://media/1"));
        uris.add(Uri.parse("content://media/2"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        main(share);
        assertEquals(EditNoteActivity.class.getName(), nextStarted());
        // Both URIs from EXTRA_STREAM end up in Global.sharedUris for a single editor start.
        assertEquals(2, Global.sharedUris.size());
    }

    @Test
    public void newNoteShortcutGoesThroughTheLauncherToTheEditor() {
        // The shortcut action reaches RoutingActivity first, which forwards it to MainActivity as
        // the EXTRA_ACTION string; that forwarded intent is then fed into MainActivity.
        Robolectric.buildActivity(RoutingActivity.class, new Intent(AppShortcuts.ACTION_NEW_NOTE)).setup();
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valrarix.notepad.shortcut.NEW_NOTE", toMain.getStringExtra(AppShortcuts.EXTRA_ACTION));
        main(toMain);
        assertEquals(EditNoteActivity.class.getName(), nextStarted());
    }

    @Test
    public void syncIndicatorShowsWhileSyncingAndHidesWhenDone() {
        MainActivity a = main(null);
        MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.syncing_indicator_main);
        // Each event carries the current time and is followed by idling, so the menu item's
        // visibility is updated before it is read.
        EventBus.getDefault().post(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.IN_PROGRESS, System.currentTimeMillis()));
        ShadowLooper.idleMainLooper();
        assertTrue(item.isVisible());
        EventBus.getDefault().post(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.DONE, System.currentTimeMillis()));
        ShadowLooper.idleMainLooper();
        assertFalse(item.isVisible());
    }

    @Test
    public void foldersAsStartPageOpensTheFoldersTab() {
        // Writes to the framework default preferences, where settings_open_folders makes the
        // folders tab the start page.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settings_open_folders", true).commit();
        MainActivity a = main(null);
        assertEquals(UserInAppPosition.FOLDERS, MainActivity.getUserInAppPosition());
        assertEquals(R.id.navigation_folder, ((BottomNavigationView) a.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void tasksWidgetTapOnAColdStartOpensTheTasksTab() {
        Intent fromWidget = new Intent().putExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN", "tasks");
        MainActivity a = main(fromWidget);
        ShadowLooper.idleMainLooper();
        assertEquals(UserInAppPosition.TASKS, MainActivity.getUserInAppPosition());
        // The widget extra is consumed on start-up: it is gone from getIntent() once the tasks tab
        // is open.
        assertFalse(a.getIntent().hasExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN"));
    }

    @Test
    public void foldersTabAfterARecreateKeepsOneFolderList() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) c.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_folder);
        ShadowLooper.idleMainLooper();

        // recreate restores the fragments saved while the folders tab was shown. Switching home
        // and back to folders must then never leave two fragments tagged "fragment_folders".
        c.recreate();
        ShadowLooper.idleMainLooper();
        MainActivity a = c.get();
        BottomNavigationView nav = a.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_home);
        ShadowLooper.idleMainLooper();
        nav.setSelectedItemId(R.id.navigation_folder);
        ShadowLooper.idleMainLooper();
        int lists = 0;
        // Counts fragments by tag across the whole manager; exactly one folder list may remain.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if ("fragment_folders".equals(f.getTag())) lists++;
        }
        assertEquals(1, lists);
    }
}

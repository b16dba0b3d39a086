/*
 * Robolectric tests that build MainActivity, switch its bottom navigation to the Tasks or Calendar
 * tab, and check what the tab's own RecyclerView lists. The tabs fill in from a background thread,
 * so checks go through waitFor. waitFor idles the main looper and polls a condition until it holds
 * or about five seconds pass. shows searches a view tree for text, and tabShows limits that search
 * to the fragment with the given tag. setUp reuses TasksReminderTest.resetSingletons so each test
 * starts with empty note storage.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The Tasks and Calendar tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TasksTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TasksReminderTest.resetSingletons();
        // Login-skipped and the MAIN position are set before any test builds the activity.
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        MainActivity.setUserInAppPosition(UserInAppPosition.MAIN);
    }

    private static boolean shows(View view, String text) {
        // Matching is by substring, depth first. A null view matches nothing, because instanceof
        // fails on null.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The tabs load their data on a background thread and post it back. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep, about five seconds in all. The main looper is idled
        // before each check so results posted from the background thread get applied. On timeout
        // it returns false so the caller's assertion fails with its message.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The tab's own list (the home list behind it shows every note too). */
    private static boolean tabShows(MainActivity main, String tag, String text) {
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing fragment, a fragment without a view, or a missing recyclerView all give false
        // instead of throwing.
        return tab != null && tab.getView() != null && shows(tab.getView().findViewById(R.id.recyclerView), text);
    }

    private MainActivity openTab(int tab) {
        // setup() runs the activity through create, start and resume. Idling after it lets posted
        // work finish before the tab switch, and idling after the switch lets the fragment
        // transaction complete.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A task of today, a minute from now, in the main folder. */
    private Note storeTask(String id, String title) {
        Note n = new Note();
        n.setId(id);
        n.setTitle(title);
        n.setBody(new Body("", "", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId("_main");
        // A reminder one minute from now places the task on today. No repeat type and no
        // currentReminder are set.
        n.setReminder(System.currentTimeMillis() + 60_000);
        n.setInitialReminder(n.getReminder());
        NotesStorage.getInstance(app).addOrUpdate(n);
        return n;
    }

    @Test
    public void tasksTabListsTodaysTask() throws Exception {
        storeTask("tab-task", "Water the plants");

        MainActivity main = openTab(R.id.navigation_tasks);

        assertEquals(UserInAppPosition.TASKS, MainActivity.getUserInAppPosition());
        assertTrue("task not listed", waitFor(() -> tabShows(main, "fragment_tasks", "Water the plants")));
    }

    @Test
    public void taskWhoseReminderWasClearedOnTheServerLeavesTheTasksTab() throws Exception {
        Note n = storeTask("tab-synced", "Pick up parcel");
        MainActivity main = openTab(R.id.navigation_tasks);
        assertTrue("task not listed", waitFor(() -> tabShows(main, "fragment_tasks", "Pick up parcel")));

        // The reminder is cleared on the same Note object, which is then posted as a server update
        // on the default EventBus rather than stored through NotesStorage.
        n.setReminder(0);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valrarix.notepad.event.EventNoteUpdatedFromServer(n));

        // The check is negated, so it passes as soon as the title is no longer shown.
        assertTrue("task still listed", waitFor(() -> !tabShows(main, "fragment_tasks", "Pick up parcel")));
    }

    @Test
    public void calendarTabTitlesTheMonthAndListsTodaysNotes() throws Exception {
        Note n = new Note();
        n.setId("cal-note");
        n.setTitle("Meeting notes");
        n.setBody(new Body("agenda", "agenda", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId("_main");
        // Created and edited times of now put the note on today's date, the day the calendar
        // selects at start.
        n.setCreatedTime(System.currentTimeMillis());
        n.setEditedTime(System.currentTimeMillis());
        NotesStorage.getInstance(app).addOrUpdate(n);

        MainActivity main = openTab(R.id.navigation_calendar);

        // The expected title comes from the current YearMonth through the month formatter and
        // capitalizeFirstLetter. It is then searched for as a substring anywhere under the
        // toolbar.
        String month = FragmentCalendar.capitalizeFirstLetter(
                unnamed.DateTimeHelper.monthTitleFormatter().format(java.time.YearMonth.now()));
        assertTrue("calendar month not shown", waitFor(() -> shows(main.findViewById(R.id.toolbar), month)));
        // Today is selected at start, which lists the notes of the day.
        assertTrue("today's note not listed", waitFor(() -> tabShows(main, "fragment_calendar", "Meeting notes")));
    }
}

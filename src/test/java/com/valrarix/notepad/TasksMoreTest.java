/*
 * Robolectric tests that drive the notepad app through its Tasks and Calendar tabs, its alarm
 * receiver and its home-screen widgets. Each test saves notes straight into NotesStorage. It then
 * opens MainActivity on a bottom-navigation tab, calls the receiver, or creates a widget through
 * the shadow AppWidgetManager, and clicks real views. It finally polls either the stored note or
 * the view tree until the expected change shows up. setUp resets shared singletons and writes the
 * login-skipped pref before every test, so one test's notes, folders or position cannot leak into
 * the next. Clicks can lead to work that lands later on the main looper or another thread, so
 * checks go through waitFor instead of reading state once.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.folder.FolderIconWidgetProvider;
import com.valrarix.notepad.widget.folder.FolderSelectingActivity;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Tasks tab row menu and chips, calendar day tap, repeats, and the Tasks, Next up and Folder widgets' clicks. */
@RunWith(RobolectricTestRunner.class)
public class TasksMoreTest {
    /**
     * Robolectric's application, used as the Context for storage, prefs, widgets and intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Shared instances such as NotesStorage are cleared first, so notes stored by an earlier
        // test are not listed here.
        TasksReminderTest.resetSingletons();
        // Written before any activity is built, so it is already stored when MainActivity starts
        // in a test.
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        MainActivity.setUserInAppPosition(UserInAppPosition.MAIN);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, e.g.
     * "Open plan" does not match "Open plan 2". Returns null when nothing matches, which callers
     * use to check that a row has left a list.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times with a 50 ms sleep between rounds, about five seconds in all. It
     * returns false on timeout instead of throwing, so each caller wraps it in assertTrue with its
     * own message.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Runs posted main-thread work, such as adapter updates or widget view applies, before
            // each check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Builds a plain NORMAL note with an empty body and the same reminder in all three reminder
     * fields, then saves it. The instance is returned so a test can change it (done flag, repeat
     * type) and save it again.
     */
    private Note store(String id, String title, long reminder, String folderId) {
        Note n = new Note();
        n.setId(id);
        n.setTitle(title);
        n.setBody(new Body("", "", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId(folderId);
        n.setColor(-1);
        n.setCreatedTime(System.currentTimeMillis());
        n.setEditedTime(System.currentTimeMillis());
        n.setReminder(reminder);
        n.setInitialReminder(reminder);
        n.setCurrentReminder(reminder);
        NotesStorage.getInstance(app).addOrUpdate(n);
        return n;
    }

    /**
     * Reads the note back from storage, so assertions see what was saved, not the test's own
     * object.
     */
    private Note stored(String id) {
        return NotesStorage.getInstance(app).getNote(id);
    }

    /**
     * Local time at the start of the hour on a day relative to today, e.g. day(1, 10) is tomorrow
     * 10:00:00.000 and day(0, 0) is today's midnight; Calendar.add handles month and year ends.
     */
    private static long day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * setup() runs the activity to resumed; the looper is idled before and after the tab switch so
     * the tab's fragment is committed by the time the caller looks it up.
     */
    private MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View tabList(MainActivity main, String tag) {
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is not added or has no view yet, so a waitFor caller keeps
        // polling instead of failing.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
    }

    private static View tabRow(MainActivity main, String title) {
        // Only the Tasks tab's list is searched; null means the title is not listed there.
        View list = tabList(main, "fragment_tasks");
        return list == null ? null : find(list, title);
    }

    /** Opens the row's menu the way its menu button does and returns the popup's content. */
    private View rowMenu(MainActivity main, String title) throws Exception {
        // The row may be bound after the tab opens, so the test waits before touching it.
        assertTrue(title + " not listed", waitFor(() -> tabRow(main, title) != null));
        View row = tabRow(main, title);
        while (row.findViewById(R.id.task_context_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.task_context_menu).performClick();
        // The menu opens as a PopupWindow, which the shadow application records as its latest one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no task menu", popup);
        return popup.getContentView();
    }

    @Test
    public void tasksTabMenuFinishMarksTheTaskDoneAndTheRowLeaves() throws Exception {
        // A reminder tomorrow makes the note a pending task, so the Tasks tab lists it.
        store("tab-done", "File taxes", day(1, 10), "_main");
        MainActivity main = openTab(R.id.navigation_tasks);

        rowMenu(main, "File taxes").findViewById(R.id.finish_button).performClick();

        assertTrue("task not stored done", waitFor(() -> stored("tab-done").isTaskDone()));
        // The row is expected to disappear once the task is done, not just to change its look.
        assertTrue("done row still listed", waitFor(() -> tabRow(main, "File taxes") == null));
    }

    @Test
    public void tasksTabQuickRescheduleMovesTheTaskADayLater() throws Exception {
        // For example, at tomorrow 10:00 the expected reminder is the day after at 10:00.
        long at = day(1, 10);
        store("tab-resched", "Call plumber", at, "_main");
        MainActivity main = openTab(R.id.navigation_tasks);

        rowMenu(main, "Call plumber").findViewById(R.id.btn_1_day).performClick();

        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(at);
        // Calendar adds a day by calendar date, so the expected time keeps the same clock time
        // even across a daylight-saving change.
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue("reminder not moved", waitFor(() -> stored("tab-resched").getReminder() == expected.getTimeInMillis()));
    }

    @Test
    public void tasksTabOverdueMenuMovesTheTaskToTomorrow() throws Exception {
        // Two days ago at 9:00 is overdue. The expected result, day(1, 9), is tomorrow at the same
        // hour, so the move keeps the time of day.
        store("tab-late", "Return book", day(-2, 9), "_main");
        MainActivity main = openTab(R.id.navigation_tasks);

        rowMenu(main, "Return book").findViewById(R.id.overdue_tomorrow).performClick();

        assertTrue("overdue task not moved", waitFor(() -> stored("tab-late").getReminder() == day(1, 9)));
    }

    @Test
    public void tasksTabChipsFilterTheList() throws Exception {
        // One note per chip bucket: today (one minute ahead), tomorrow, overdue, the day after
        // tomorrow and completed.
        store("chip-today", "Today task", System.currentTimeMillis() + 60_000, "_main");
        store("chip-tomorrow", "Tomorrow task", day(1, 11), "_main");
        store("chip-late", "Late task", day(-3, 11), "_main");
        store("chip-later", "Later task", day(2, 11), "_main");
        Note done = store("chip-done", "Done task", day(-1, 11), "_main");
        // The done flag is set after the first save and then saved again, since store() always
        // writes a pending note.
        done.setTaskDone(true);
        NotesStorage.getInstance(app).addOrUpdate(done);
        MainActivity main = openTab(R.id.navigation_tasks);
        assertTrue(waitFor(() -> tabRow(main, "Today task") != null));
        // The chips are looked up by tag on the tab's root view, which is fetched once here and
        // reused for every chip.
        View tab = main.getSupportFragmentManager().findFragmentByTag("fragment_tasks").getView();

        tab.findViewWithTag("tomorrow").performClick();
        // Each chip check needs the new bucket's row to be present and the previous chip's row to
        // be gone, which proves the list was refiltered.
        assertTrue("tomorrow chip", waitFor(() -> tabRow(main, "Tomorrow task") != null && tabRow(main, "Today task") == null));

        tab.findViewWithTag("overdue").performClick();
        assertTrue("overdue chip", waitFor(() -> tabRow(main, "Late task") != null && tabRow(main, "Tomorrow task") == null));

        tab.findViewWithTag("completed").performClick();
        assertTrue("completed chip", waitFor(() -> tabRow(main, "Done task") != null && tabRow(main, "Late task") == null));

        Calendar later = Calendar.getInstance();
        later.setTimeInMillis(day(2, 11));
        // The weekday chip's tag is built from Calendar.DAY_OF_WEEK, where 1 is Sunday; for
        // example, if today is Monday, the later task falls on Wednesday and the tag is "day_4".
        tab.findViewWithTag("day_" + later.get(Calendar.DAY_OF_WEEK)).performClick();
        assertTrue("weekday chip", waitFor(() -> tabRow(main, "Later task") != null && tabRow(main, "Done task") == null));

        tab.findViewWithTag("today").performClick();
        assertTrue("today chip", waitFor(() -> tabRow(main, "Today task") != null && tabRow(main, "Later task") == null));

        tab.findViewWithTag("next_month").performClick();
        // For the next-month chip, only absence is checked: the completed and today tasks must not
        // be listed.
        assertTrue("next month chip", waitFor(() -> tabRow(main, "Done task") == null && tabRow(main, "Today task") == null));
    }

    @Test
    public void calendarDayTapListsThatDaysNotesButNotLockedOnes() throws Exception {
        Calendar other = Calendar.getInstance();
        // Picks yesterday, or tomorrow when today is the 1st, so the day is never today and stays
        // in the month the calendar shows. For example, on the 15th it picks the 14th, and on the
        // 1st it picks the 2nd.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        other.set(Calendar.HOUR_OF_DAY, 12);
        FolderManager folders = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        Folder locked = new Folder();
        locked.setTitle("Diary");
        locked.setCreatedTime(System.currentTimeMillis());
        locked.setStatus(FolderStatus.NORMAL);
        // The returned folder is used from here on because it carries the id that storage
        // assigned.
        locked = folders.addNewFolderByUser(locked, false);
        // A PIN passcode makes this the locked folder whose note must not be listed.
        folders.updateFolderPasscode(locked.getId(), "1234", PasscodeType.PIN, false);
        store("cal-open", "Open plan", other.getTimeInMillis(), "_main");
        store("cal-locked", "Secret plan", other.getTimeInMillis(), locked.getId());

        MainActivity main = openTab(R.id.navigation_calendar);
        View calendar = main.getSupportFragmentManager().findFragmentByTag("fragment_calendar").getView().findViewById(R.id.calendarView);
        String dayNumber = String.valueOf(other.get(Calendar.DAY_OF_MONTH));
        // The calendar can bind its day cells after the tab opens, so the test waits for the day
        // number to appear.
        assertTrue(waitFor(() -> find(calendar, dayNumber) != null));
        View cell = find(calendar, dayNumber);
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();

        assertTrue("day's note not listed", waitFor(() -> find(tabList(main, "fragment_calendar"), "Open plan") != null));
        // This is checked only after the open note has appeared, so an empty list that is still
        // loading cannot pass it.
        assertTrue(find(tabList(main, "fragment_calendar"), "Secret plan") == null);
    }

    @Test
    public void weeklyMonthlyAndYearlyRemindersReArmOneStepLater() {
        // Indexed by repeat type: 2 is weekly, 3 monthly and 4 yearly. Slots 0 and 1 are never
        // read, because the loop starts at 2.
        int[] fields = {0, 0, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int repeat = 2; repeat <= 4; repeat++) {
            // One second in the past, so the receiver treats the reminder as already due.
            long due = System.currentTimeMillis() - 1_000;
            Note n = store("repeat-" + repeat, "Repeat " + repeat, due, "_main");
            n.setReminderRepeatType(repeat);
            NotesStorage.getInstance(app).addOrUpdate(n);

            // onReceive is called directly with the note id extra instead of firing a real alarm.
            new com.valrarix.notepad.alarm.AlarmReceiver().onReceive(app,
                    new Intent(app, com.valrarix.notepad.alarm.AlarmReceiver.class).putExtra("NOTE_ID", n.getId()));

            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(due);
            // The expected time is the due time plus one step added by Calendar. A monthly step
            // from the 31st lands on the last day of a shorter month.
            next.add(fields[repeat], 1);
            assertEquals("repeat type " + repeat, next.getTimeInMillis(), stored(n.getId()).getReminder());
        }
    }

    private View widget(int id) {
        // The views the shadow manager holds for the widget, reflecting its latest update.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /** The launch a widget click asked for, past the WidgetEntryActivity shim. */
    private Intent nextLaunch() {
        // Pops the next activity start the shadow recorded. Widget clicks go through an entry
        // activity, and the real target's class name is carried in the ENTRY_TARGET extra checked
        // below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return started;
    }

    @Test
    public void tasksWidgetClicksMarkDoneFoldOverdueToggleTomorrowOpenAndAdd() throws Exception {
        // Two overdue tasks and one for tomorrow. "Fix bike" stays overdue after "Pay rent" is
        // marked done, so there is still something to fold.
        store("tw-late", "Pay rent", day(-1, 9), "_main");
        store("tw-late2", "Fix bike", day(-1, 8), "_main");
        store("tw-tomorrow", "Buy flowers", day(1, 9), "_main");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The tall layout is used here.
        int id = shadowOf(manager).createWidget(TasksWidgetProvider.class, R.layout.tasks_widget_tall);
        assertTrue("overdue row not shown", waitFor(() -> find(widget(id), "Pay rent") != null));

        // Open: the row opens its note.
        View row = find(widget(id), "Pay rent");
        while (row.getId() != R.id.tasks_widget_row) row = (View) row.getParent();
        row.performClick();
        Intent open = nextLaunch();
        assertEquals(EditNoteActivity.class.getName(), open.getStringExtra("com.valrarix.notepad.widget.ENTRY_TARGET"));
        assertEquals("tw-late", open.getStringExtra("KEY_NOTE_ID"));

        // Done: the row's checkbox.
        row.findViewById(R.id.tasks_widget_row_check).performClick();
        assertTrue("not stored done", waitFor(() -> stored("tw-late").isTaskDone()));

        // Fold overdue: its rows leave the widget.
        assertTrue(waitFor(() -> find(widget(id), "Fix bike") != null));
        widget(id).findViewById(R.id.tasks_widget_fold).performClick();
        assertTrue("overdue not folded", waitFor(() -> find(widget(id), "Fix bike") == null));

        // Toggle tomorrow: its rows appear.
        assertTrue(find(widget(id), "Buy flowers") == null);
        widget(id).findViewById(R.id.tasks_widget_footer).performClick();
        assertTrue("tomorrow not shown", waitFor(() -> find(widget(id), "Buy flowers") != null));

        // New task: the app opens on its task sheet.
        widget(id).findViewById(R.id.tasks_widget_add).performClick();
        Intent add = nextLaunch();
        assertEquals(MainActivity.class.getName(), add.getStringExtra("com.valrarix.notepad.widget.ENTRY_TARGET"));
        assertEquals(TasksWidgetProvider.OPEN_NEW_TASK, add.getStringExtra(TasksWidgetProvider.EXTRA_OPEN));
        // With exact alarms allowed the sheet opens at once (else the app asks for the permission first).
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The add intent is pointed straight at MainActivity, so the test skips the entry activity
        // and delivers the extras it carried.
        Robolectric.buildActivity(MainActivity.class, add.setClassName(app, MainActivity.class.getName())).setup();
        assertTrue("task sheet not opened", waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.task_title_edit_text) != null));
    }

    @Test
    public void nextUpPillSnoozesSkipsUndoesAndMovesToTomorrow() throws Exception {
        // Thirty minutes ahead. The first check expects a snooze to one hour after this time
        // rounded down to the whole minute, e.g. 10:30:45.5 becomes 11:30:00.
        long soon = System.currentTimeMillis() + 30 * 60_000L;
        store("nu-soon", "Soon", soon, "_main");
        Note daily = store("nu-daily", "Daily", day(1, 10), "_main");
        // Repeat type 1 makes this a daily task; the expected skip moves it from tomorrow 10:00 to
        // the day after at 10:00.
        daily.setReminderRepeatType(1);
        NotesStorage.getInstance(app).addOrUpdate(daily);
        // A done task at 00:01 today; the pill is expected to undo it.
        Note done = store("nu-done", "Finished", day(0, 0) + 60_000, "_main");
        done.setTaskDone(true);
        NotesStorage.getInstance(app).addOrUpdate(done);
        // Overdue at 15:00 two days ago; the expected result, tomorrow at 9:00, does not keep the
        // old time of day.
        store("nu-late", "Late", day(-2, 15), "_main");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(NextUpWidgetProvider.class, R.layout.next_up_widget);

        String[] ids = {"nu-soon", "nu-daily", "nu-done", "nu-late"};
        String[] titles = {"Soon", "Daily", "Finished", "Late"};
        java.util.List<BooleanSupplier> results = java.util.Arrays.asList(
                () -> stored("nu-soon").getReminder() == soon / 60_000L * 60_000L + 3_600_000L,
                () -> stored("nu-daily").getReminder() == day(2, 10),
                () -> !stored("nu-done").isTaskDone(),
                () -> stored("nu-late").getReminder() == day(1, 9));
        // The widget's private static executor is reached by reflection so the test can wait on it
        // below.
        Field worker = NextUpWidgetProvider.class.getDeclaredField("WORKER");
        worker.setAccessible(true);
        for (int i = 0; i < ids.length; i++) {
            // The widget is pointed at one note per round, in the order of ids, titles and
            // results.
            NextUpWidgetProvider.bind(app, id, ids[i]);
            String title = titles[i];
            assertTrue(title + " not shown", waitFor(() -> find(widget(id), title) != null));
            // The widget's worker applies the views onto this view tree, the title before the pill's click: let it finish.
            ((ExecutorService) worker.get(null)).submit(() -> { }).get(10, TimeUnit.SECONDS);
            widget(id).findViewById(R.id.next_up_pill_touch).performClick();
            assertTrue(title + ": pill did nothing", waitFor(results.get(i)));
        }
    }

    @Test
    public void folderIconWidgetSetUpInThePickerOpensTheFolder() throws Exception {
        FolderManager folders = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        Folder work = new Folder();
        work.setTitle("Work");
        work.setCreatedTime(System.currentTimeMillis());
        work.setStatus(FolderStatus.NORMAL);
        work = folders.addNewFolderByUser(work, false);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(FolderIconWidgetProvider.class, R.layout.widget_single_folder_shortcut);
        // Registers provider info for this id, so code that asks the manager for this widget's
        // info gets the folder icon provider.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, FolderIconWidgetProvider.class);
        shadowOf(manager).putWidgetInfo(id, info);

        // The picker is launched with the widget id extra, the same way the system launches a
        // widget's configuration activity.
        FolderSelectingActivity picker = Robolectric.buildActivity(FolderSelectingActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        View root = picker.getWindow().getDecorView();
        assertTrue("folder not offered", waitFor(() -> find(root, "Work") != null));
        View item = find(root, "Work");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // Selecting a folder is followed by this confirm button.
        picker.findViewById(R.id.move_to_folder).performClick();
        assertTrue(picker.isFinishing());
        // RESULT_OK with finishing is what a configuration activity returns to accept the widget.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());

        widget(id).findViewById(R.id.widget_folder_shortcut).performClick();
        Intent open = nextLaunch();
        assertEquals(work.getId(), open.getStringExtra("FOLDER_ID"));
        assertTrue(open.getBooleanExtra("OPEN_FOLDER_FROM_WIDGET", false));
        // Launching MainActivity with the widget's intent should leave the app positioned inside
        // the folder.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertTrue("folder not opened", waitFor(() -> MainActivity.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER));
    }

    private boolean factoryShows(String provider, String title) {
        // Builds the widget service's row factory for the provider named in the extra (a simple
        // class name here), and runs onCreate and onDataSetChanged so it loads its data.
        android.widget.RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(com.valrarix.notepad.widget.WidgetService.class)
                        .onGetViewFactory(new Intent().putExtra("WIDGET_PROVIDER_CLASS", provider));
        factory.onCreate();
        factory.onDataSetChanged();
        for (int i = 0; i < factory.getCount(); i++) {
            android.widget.RemoteViews row = factory.getViewAt(i);
            // Each row's RemoteViews is inflated into a throwaway FrameLayout parent and searched
            // for the exact title; null rows are skipped.
            if (row != null && find(row.apply(app, new android.widget.FrameLayout(app)), title) != null) return true;
        }
        return false;
    }

    @Test
    public void todayMiniAndAllNotesWidgetsShowTheirNotes() throws Exception {
        // One minute ahead, so it falls on today for the mini widget; the all-notes note has
        // reminder 0.
        store("mini-1", "Dentist at ten", System.currentTimeMillis() + 60_000, "_main");
        store("all-1", "Packing list", 0, "_main");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int mini = shadowOf(manager).createWidget(com.valrarix.notepad.widget.TodayMiniWidgetProvider.class, R.layout.widget_today_mini_reminders);
        shadowOf(manager).createWidget(com.valrarix.notepad.widget.allNotes.AllNotesWidgetProvider.class, R.layout.widget_all_notes);

        // The header's day number is today's two-digit day of the month, e.g. "07".
        assertEquals(android.text.format.DateFormat.format("dd", System.currentTimeMillis()).toString(),
                ((TextView) widget(mini).findViewById(R.id.widget_today_day_number)).getText().toString());
        assertTrue("today mini row", factoryShows("TodayMiniWidgetProvider", "Dentist at ten"));
        assertTrue("all notes row", factoryShows("AllNotesWidgetProvider", "Packing list"));
    }
}

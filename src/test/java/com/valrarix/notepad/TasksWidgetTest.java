/*
 * Robolectric tests that place home-screen widgets through the shadow AppWidgetManager, feed them
 * broadcasts or direct calls, and check the views, started intents and stored notes that result.
 * The class-level Config installs PartialUpdateAppWidgetManager, so partial updates reach the
 * views Robolectric keeps for each widget id. setUp resets shared state before every test, and
 * notes are seeded into the NotesStorage singleton, mostly through storedNote. Effects that appear
 * only after later work are polled with waitFor, which idles the main looper between checks. shows
 * searches an inflated view tree for an exact text.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.widget.WidgetService;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.oneNote.NoteSelectionActivity;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;
import com.valrarix.notepad.widget.quickNote.QuickNoteActivity;
import com.valrarix.notepad.widget.newNoteWidget.NewNoteWidgetProvider;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.widget.tasks.TasksRailProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;
import com.valrarix.notepad.widget.today.TodayReminderWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;

/** Home-screen widgets: what a widget shows after onUpdate, its list rows, and its clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TasksWidgetTest.PartialUpdateAppWidgetManager.class)
public class TasksWidgetTest {
    /**
     * The Robolectric application, fetched again in setUp for every test.
     */
    private Application app;

    /** Robolectric has no partial widget update; the home screen applies it over the views it shows. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdateAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Replaces the partial update so each listed widget id gets the new actions applied to the
         * view Robolectric already shows for it.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                // reapply runs the actions on the existing hierarchy instead of inflating a new
                // one, so views the partial update leaves alone keep their state.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TasksReminderTest.resetSingletons();
        // The shown day starts at today in a new process.
        TodayReminderWidgetProvider.currentDate = 0;
    }

    /**
     * Depth-first search that is true when any TextView below view holds exactly text; "Dentist"
     * matches "Dentist" but not "Dentist 10:00".
     */
    private static boolean shows(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void todayWidgetShowsTheDayAndStepsBackADay() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget inflates the layout and runs the provider's onUpdate, so the day number is
        // already filled in.
        int id = shadowOf(manager).createWidget(TodayReminderWidgetProvider.class, R.layout.widget_today_reminders);
        long now = System.currentTimeMillis();
        TextView day = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_today_day_number);
        assertEquals(DateFormat.format("dd", now).toString(), day.getText().toString());

        // The intent has no component; it is handed straight to onReceive.
        new TodayReminderWidgetProvider().onReceive(app, new Intent("ACTION_BACK_DATE_REMINDERS"));

        day = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_today_day_number);
        // 86,400,000 ms is one day; on the 1st of a month the expected text is the previous
        // month's last day, such as "31".
        assertEquals(DateFormat.format("dd", now - 86_400_000L).toString(), day.getText().toString());
    }

    @Test
    public void todayWidgetDayTapStillOpensTheAppAfterSteppingADay() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(TodayReminderWidgetProvider.class, R.layout.widget_today_reminders);
        // As on a home screen, a full update replaces the shown views.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);

        new TodayReminderWidgetProvider().onReceive(app, new Intent("ACTION_BACK_DATE_REMINDERS"));
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_today_day_number).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("day tap opens nothing", started);
        // The started intent names its real destination in the ENTRY_TARGET extra rather than in
        // its component.
        assertEquals(RoutingActivity.class.getName(), started.getStringExtra("com.valrarix.notepad.widget.ENTRY_TARGET"));
    }

    @Test
    public void tasksWidgetListsTomorrowsTask() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Tomorrow at 10 o'clock, keeping the current minutes, so the reminder is in the future.
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        Note n = new Note();
        n.setId("task-tomorrow");
        n.setTitle("Dentist");
        n.setBody(new Body("", "", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId("_main");
        n.setReminder(tomorrow.getTimeInMillis());
        n.setInitialReminder(tomorrow.getTimeInMillis());
        NotesStorage.getInstance(app).addOrUpdate(n);

        WidgetService service = Robolectric.setupService(WidgetService.class);
        // The WIDGET_PROVIDER_CLASS extra chooses which widget's rows the factory builds.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra("WIDGET_PROVIDER_CLASS", "TasksWidgetProvider"));
        // The factory loads its rows here; getCount and getViewAt read what this loaded.
        factory.onDataSetChanged();

        // Other stored notes may also be listed, but only row 0 is checked, so this task is
        // expected to come first.
        assertTrue(factory.getCount() >= 1);
        RemoteViews row = factory.getViewAt(0);
        // apply inflates the row under a throwaway parent so its texts can be searched.
        assertTrue(shows(row.apply(app, new FrameLayout(app)), "Dentist"));
    }

    @Test
    public void quickNoteTextIsSavedAsANote() throws Exception {
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        QuickNoteActivity input = Robolectric.buildActivity(QuickNoteActivity.class).setup().get();
        EditText text = input.findViewById(R.id.quick_note_widget_input);
        text.setText("Milk and eggs");
        // An Enter key-down submits the text, and the activity must finish right away.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(input.isFinishing());

        boolean saved = false;
        // Up to 100 rounds with 50 ms sleeps, about 5 seconds, idling the main looper each round
        // until some stored note has the title.
        for (int i = 0; i < 100 && !saved; i++) {
            ShadowLooper.idleMainLooper();
            for (MinimizedNote note : NotesStorage.getInstance(app).getAllNotes().values()) {
                // The |= keeps saved true once any note matches.
                saved |= "Milk and eggs".equals(note.getTitle());
            }
            if (!saved) Thread.sleep(50);
        }
        assertTrue("quick note not stored", saved);
    }

    /**
     * Stores a plain note in the main folder with the given reminder; a reminder of 0 is passed
     * for a note without one.
     */
    private static Note storedNote(Application app, String id, String title, long reminder) {
        Note n = new Note();
        n.setId(id);
        n.setTitle(title);
        n.setBody(new Body("", "", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId("_main");
        n.setCreatedTime(System.currentTimeMillis());
        n.setEditedTime(System.currentTimeMillis());
        n.setReminder(reminder);
        n.setInitialReminder(reminder);
        NotesStorage.getInstance(app).addOrUpdate(n);
        return n;
    }

    /**
     * Idles the main looper and then checks, up to 100 rounds with 50 ms sleeps between (about 5
     * seconds); returns false on timeout so the caller's assertion fails with its message.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void singleNoteWidgetSetUpInThePickerShowsTheNote() throws Exception {
        storedNote(app, "single-1", "Shopping list", 0);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(SingleNoteWidgetProvider.class, R.layout.note_widget);
        // The launcher binds the placed widget to its provider before opening the configure screen.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, SingleNoteWidgetProvider.class);
        shadowOf(manager).putWidgetInfo(id, info);

        // The picker gets the placed widget's id through EXTRA_APPWIDGET_ID, the same way a
        // launcher's configure request passes it.
        NoteSelectionActivity picker = Robolectric.buildActivity(NoteSelectionActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ViewGroup list = picker.findViewById(R.id.note_widget_picker_list);
        // The list fills in later, so the test waits for the note's title before clicking.
        assertTrue("note not offered", waitFor(() -> shows(list, "Shopping list")));
        // The first row is clicked as the stored note.
        list.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        // Picking must finish the picker and then, once pending work runs, show the note's title
        // in the widget.
        assertTrue("widget does not show the note", waitFor(() -> shows(shadowOf(manager).getViewFor(id), "Shopping list")));
    }

    @Test
    public void nextUpDoneButtonCompletesTheTask() throws Exception {
        // The reminder is one hour ahead (3,600,000 ms), so the task is still upcoming.
        storedNote(app, "next-1", "Send invoice", System.currentTimeMillis() + 3_600_000);

        // The DONE action is called directly with the note id rather than sent as a broadcast.
        NextUpWidgetProvider.handleAction(app, "com.valrarix.notepad.widget.nextUp.DONE", "next-1");

        assertTrue(waitFor(() -> NotesStorage.getInstance(app).getNote("next-1").isTaskDone()));
    }

    @Test
    public void tasksWidgetMovesOverdueTasksToToday() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday at the current time of day, so the task is overdue.
        storedNote(app, "overdue-1", "Renew passport", yesterday.getTimeInMillis());

        // An explicit broadcast, so it reaches TasksWidgetProvider through its manifest entry.
        app.sendBroadcast(new Intent(app, TasksWidgetProvider.class).setAction("com.valrarix.notepad.widget.tasks.MOVE_TO_TODAY"));

        // Today is taken once, before waiting; only the day of year is compared, not the time.
        Calendar today = Calendar.getInstance();
        assertTrue("overdue task not moved", waitFor(() -> {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(NotesStorage.getInstance(app).getNote("overdue-1").getReminder());
            return at.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        }));
    }

    @Test
    public void newNoteWidgetTapOpensTheEditor() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(NewNoteWidgetProvider.class, R.layout.widget_new_note);

        // The tap fires the pending intent set on the widget's root view.
        shadowOf(manager).getViewFor(id).findViewById(R.id.new_note_parent).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditNoteActivity.class.getName(), started.getComponent().getClassName());
        // 0 is only the fallback when the extra is missing, so the assertion also proves the extra
        // was set.
        assertEquals(NewNoteWidgetProvider.REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID, started.getIntExtra("REQUEST_FROM_WIDGET", 0));
    }

    @Test
    public void railRowTapOpensItsNote() {
        // The open-note action with note and folder extras goes straight into onReceive.
        new TasksRailProvider().onReceive(app, new Intent("com.valrarix.notepad.widget.tasks.RAIL_OPEN_NOTE")
                .putExtra("note_id", "rail-note").putExtra("folder_id", "_main"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("tapping a rail row opens nothing", started);
        // Widget launches go through the WidgetEntryActivity shim, which forwards to the editor.
        assertEquals(EditNoteActivity.class.getName(), started.getStringExtra("com.valrarix.notepad.widget.ENTRY_TARGET"));
        // The note id is carried along with the shim's target.
        assertEquals("rail-note", started.getStringExtra("KEY_NOTE_ID"));
    }
}

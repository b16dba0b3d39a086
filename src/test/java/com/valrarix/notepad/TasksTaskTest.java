/*
 * Robolectric tests that open the task and reminder bottom sheets on a bare FragmentActivity and
 * drive them through their views. Each test instance registers itself on the default EventBus
 * before a test and unregisters after it, and onNewNote keeps the last AddNewNoteEvent. The task
 * tests click OK, idle the main looper and then read what was posted. The date test swaps the JVM
 * default time zone, finds the sheet's DatePicker with findDatePicker, and restores the zone in a
 * finally block. The reminder test builds ReminderBottomDialog directly with the no-op NoListener
 * and reads its warning views.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.task.CreateTaskBottomDialog;
import com.valrarix.notepad.utils.ReminderBottomDialog;
import com.valrarix.notepad.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The task sheet of the Tasks tab's FAB and the reminder sheet's date and time warnings. */
@RunWith(RobolectricTestRunner.class)
public class TasksTaskTest {
    /**
     * setup() takes the activity through create, start and resume, so dialogs can be shown on it.
     */
    private FragmentActivity activity;
    /**
     * Null until onNewNote runs; JUnit makes a new instance per test, so every test starts with
     * null.
     */
    private AddNewNoteEvent posted;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // EventBus rejects a subscriber with no @Subscribe method, so onNewNote is what makes this
        // registration valid.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; without this, instances from finished tests would keep
        // receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode the event is delivered on the thread that posts it.
     */
    @Subscribe
    public void onNewNote(AddNewNoteEvent event) {
        posted = event;
    }

    @Test
    public void newTaskSheetPostsTheTaskWithItsReminder() {
        new CreateTaskBottomDialog(activity).show();
        // Robolectric's latest dialog is the sheet just shown, so its views can be looked up by
        // id.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.task_title_edit_text)).setText("Buy bread");

        sheet.findViewById(R.id.button_ok).performClick();
        // Work that the click posts to the main looper runs here, before the assertions read
        // posted.
        ShadowLooper.idleMainLooper();

        assertNotNull("no task posted", posted);
        assertEquals("Buy bread", posted.getEditNote().getNote().getTitle());
        // The sheet starts at now, rounded up to the next ten minutes.
        assertTrue(Math.abs(posted.getEditNote().getNote().getReminder() - System.currentTimeMillis()) <= 10 * 60_000L);
        // Posting the task must also close the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void datePickedOnTheTaskSheetIsTheTasksDayWestOfUtc() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // New York is behind UTC, so a midnight taken in UTC would read as the evening before
        // there (19:00 or 20:00); the picked day must survive that.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            new CreateTaskBottomDialog(activity).show();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.task_title_edit_text)).setText("Book tickets");
            sheet.findViewById(R.id.reminder_set_date).performClick();
            ShadowLooper.idleMainLooper();
            // The date button opens a new dialog on top of the sheet, so the latest dialog is now
            // the picker.
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            Calendar chosen = Calendar.getInstance();
            // Ten days ahead keeps the date in the future; the picked day is compared by
            // DAY_OF_YEAR against the reminder's, e.g. 15 against 15.
            chosen.add(Calendar.DAY_OF_YEAR, 10);
            // DatePicker months are 0-based like Calendar.MONTH, so the Calendar fields pass
            // straight through.
            findDatePicker(picker.getWindow().getDecorView()).updateDate(
                    chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            sheet.findViewById(R.id.button_ok).performClick();
            ShadowLooper.idleMainLooper();

            assertNotNull("no task posted", posted);
            Calendar at = Calendar.getInstance();
            // The reminder is read back in the New York zone, the same zone the day was picked in.
            at.setTimeInMillis(posted.getEditNote().getNote().getReminder());
            assertEquals(chosen.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            java.util.TimeZone.setDefault(zone);
        }
    }

    /**
     * Depth-first search of the tree; returns the first DatePicker it meets, or null when none is
     * below view.
     */
    private static android.widget.DatePicker findDatePicker(View view) {
        if (view instanceof android.widget.DatePicker) return (android.widget.DatePicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.DatePicker found = findDatePicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void reminderSheetFlagsAPastDayOnTheDateAndAnEarlierHourOnTheTime() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday must show the wrong-date warning and disable the set button.
        new ReminderBottomDialog(yesterday, new NoListener(), activity).createDialog(true, yesterday, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.reminder_wrong_date).getVisibility());
        assertFalse(sheet.findViewById(R.id.reminder_set).isEnabled());

        Calendar earlierToday = Calendar.getInstance();
        earlierToday.add(Calendar.MINUTE, -1);
        new ReminderBottomDialog(earlierToday, new NoListener(), activity).createDialog(true, earlierToday, 0);
        sheet = ShadowDialog.getLatestDialog();
        // Just after midnight, one minute ago is yesterday, so the wrong-time checks only run when
        // both times fall on the same day.
        if (earlierToday.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.reminder_wrong_time).getVisibility());
            assertEquals(View.GONE, sheet.findViewById(R.id.reminder_wrong_date).getVisibility());
        }
    }

    /**
     * Every callback is empty; the test checks only the sheet's views.
     */
    private static class NoListener implements Tools.ReminderSetListener {
        @Override public void onConfirm() { }
        @Override public void onCancel() { }
        @Override public void onRemove() { }
        @Override public void onDatePicked(Calendar datePicked) { }
        @Override public void onTimePicked(Calendar timePicked) { }
        @Override public void onRepeatSelected(int index) { }
        @Override public void onTagClick(long tagId) { }
    }
}

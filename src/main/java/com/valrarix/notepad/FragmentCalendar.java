/*
 * Shows a calendar screen inside the main activity. SetupCalendar2 draws the months and calls back
 * through CalendarListener when a day is picked or the month changes. Data reads run on
 * short-lived background threads, and their results are posted to the main looper before views or
 * the calendar are touched. Picking a day merges the notes created that day with those that have
 * reminders that day, drops notes in locked folders, and displays the rest. Each note update
 * reloads the calendar's created-date and reminder data.
 */
package com.valrarix.notepad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.valrarix.notepad.calendar.SetupCalendar2;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.utils.Tools;
import com.kizitonwose.calendar.view.CalendarView;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FragmentCalendar extends FragmentMain {

    /**
     * Month name last reported by the calendar. It stays null until onViewCreated or
     * onMonthChanged sets it, and onHiddenChanged uses it to restore the title.
     */
    private String selectedMonthString;
    /**
     * Day whose notes are displayed. getSpecifiedCreatedTime converts it to epoch milliseconds.
     */
    private LocalDate selectedLocalDate;
    private SetupCalendar2 setupCalendar;
    private CalendarView calendarView;

    /**
     * Upper-cases the first character and lower-cases the rest, so "MARCH" becomes "March". An
     * empty string is returned unchanged.
     */
    public static String capitalizeFirstLetter(String string) {
        if (string.isEmpty()) {
            return string;
        }
        return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
    }

    /**
     * Callbacks SetupCalendar2 uses to report selection and month changes and to ask whether a day
     * has reminders or notes.
     */
    public interface CalendarListener {
        void onDaySelected(LocalDate date);
        void onMonthChanged(String month);
        boolean dayContainsReminders(LocalDate date);
        boolean dayContainsNotes(LocalDate date);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        calendarView = view.findViewById(R.id.calendarView);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_calendar;
    }

    /**
     * When the fragment becomes visible, the stored month is put back as the action bar title.
     * This happens only once a month has been recorded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!isHidden() && selectedMonthString != null) {
            getMainActivity().getSupportActionBar().setTitle(capitalizeFirstLetter(selectedMonthString));
        }
    }

    @Override
    public void displayData() {

    }

    @Override
    public void showOrHideNoItemsImage(boolean isNoItemsVisible) {

    }

    /**
     * After the base handling, the calendar data is reloaded on a background thread so the markers
     * reflect the changed note.
     */
    @Override
    public void updateUI(MinimizedNote minimizedNote, String operationName) {
        super.updateUI(minimizedNote, operationName);
        reloadAndPostNewValues();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the selected day combined with the current time of day, in the system time zone.
     */
    @Override
    public long getSpecifiedCreatedTime() {
        return localDateToMillis(selectedLocalDate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Tools.printTimeDiff("calendar onViewCreated 0");
        setupFabForNewNote();

        selectedLocalDate = LocalDate.now();

        // setupCalendar is assigned before view.post queues the setup, so the posted work finds it
        // non-null.
        setupCalendar = new SetupCalendar2(new CalendarListener() {

            @Override
            public void onDaySelected(LocalDate date) {
                // Both note lookups run on a new thread, and selectedLocalDate is written from
                // that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        selectedLocalDate = date;

                        Map<String, MinimizedNote> cacheMap = new HashMap<>();
                        DataManagerReader dataReader = getMainActivity().getDataManager();

                        // Both results go into one map keyed by note id, so a note created on the
                        // day and also reminded on it appears once.
                        cacheMap.putAll(dataReader.findNotesWithingTheDay(localDateToMillis(date)));
                        cacheMap.putAll(dataReader.findNotesWithReminderTheDay(localDateToMillis(date)));

                        Iterator<Map.Entry<String, MinimizedNote>> iterator = cacheMap.entrySet().iterator();

                        // Hide notes that live in locked folders
                        while (iterator.hasNext()) {
                            Map.Entry<String, MinimizedNote> entry = iterator.next();
                            Folder folder = dataReader.getFolder(entry.getValue().getFolderId());
                            // Notes stay when their folder is not found, has no passcode type, or
                            // is NOT_LOCKED.
                            if(folder != null && folder.getPasscodeType() != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
                                iterator.remove();
                            }
                        }

                        // displayNotes touches views, so it is posted to the main looper instead
                        // of running on this worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                displayNotes(new ArrayList<>(cacheMap.values()));
                            }
                        });
                        Tools.printTimeDiff("calendar onDaySelected 2");
                    }
                }).start();
            }

            @Override
            public void onMonthChanged(String month) {
                selectedMonthString = month;
                if(!isHidden()) {
                    getMainActivity().getSupportActionBar().setTitle(capitalizeFirstLetter(month));
                }
            }

            @Override
            public boolean dayContainsReminders(LocalDate date) {
                return true;
            }

            @Override
            public boolean dayContainsNotes(LocalDate date) {
                return true;
            }
        });

        // The calendar is configured only after the view's queued runnable runs, and its data is
        // read off the main thread, so onViewCreated returns without reading data.
        view.post(() -> setupCalendarFromView(view));
        if(selectedMonthString == null) {
            selectedMonthString = setupCalendar.getCurrentMonth();
        }
        if(!isHidden()) {
            getMainActivity().getSupportActionBar().setTitle(capitalizeFirstLetter(setupCalendar.getCurrentMonth()));
        }
        selectedLocalDate = LocalDate.now();
        Tools.printTimeDiff("calendar onViewCreated 1");
    }

    /**
     * After a 100 ms pause, a background thread reads all reminders with their status and all
     * created dates. It then feeds them to the calendar and calls setup with the view on the main
     * thread. If the sleep is interrupted, the exception goes to Crashlytics and setup is skipped.
     */
    private void setupCalendarFromView(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
                // The Handler is bound to the main looper, so the posted runnable runs on the UI
                // thread even though it is created on this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                Tools.printTimeDiff("calendar setup");
                EasyDataReader dataReader = EasyDataReader.getInstance();
                Map<Long, Boolean> reminders = dataReader.getAllRemindersAndStatus();
                List<Long> notes = dataReader.getAllCreatedDates();

                Tools.printTimeDiff("calendar dataset done");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupCalendar.updateDataset(notes, reminders);
                        setupCalendar.setup(view);
                    }
                });
                Tools.printTimeDiff("calendar updateDataset done");
            }
        }).start();
    }

    /**
     * Combines the date with the current wall-clock time in the system zone. For example, a date
     * read at 14:30 gives the epoch millis of 14:30 on that date, so repeated calls for one date
     * give different values.
     */
    private long localDateToMillis(LocalDate localDate) {
        return localDate.atTime(LocalTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Same reads and pause as setupCalendarFromView, but it only replaces the calendar's dataset
     * without calling setup again. It relies on setupCalendar having been created in
     * onViewCreated.
     */
    private void reloadAndPostNewValues() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                Tools.printTimeDiff("calendar setup");
                EasyDataReader dataReader = EasyDataReader.getInstance();
                Map<Long, Boolean> reminders = dataReader.getAllRemindersAndStatus();
                List<Long> notes = dataReader.getAllCreatedDates();

                Tools.printTimeDiff("calendar dataset done");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupCalendar.updateDataset(notes, reminders);
                    }
                });
                Tools.printTimeDiff("calendar updateDataset done");
            }
        }).start();
    }
}

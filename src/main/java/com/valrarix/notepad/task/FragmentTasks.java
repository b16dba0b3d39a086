/*
 * Shows notes that carry a reminder as a task list, filtered by a row of date chips and searchable
 * by text within the current folder and its subfolders. A chip selection goes to
 * handleChipSelection, which queries EasyDataReader on the calling thread and posts the result to
 * the UI thread. There applyAllTasksResults or applyFilteredResults load it into the adapter and
 * show or hide the empty-state view. currentChipTag is the shared filter state: the chip listener
 * writes it, saved instance state carries it across recreation, and updateUI and
 * isTaskInChipFilter read it to decide whether an incoming note is added, updated, removed or only
 * announced by a toast. EventBus delivery runs from onAttach to onDetach, and every note event
 * ends in updateUI.
 */
package com.valrarix.notepad.task;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.FragmentCalendar;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.TaskRecyclerViewAdapter;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.event.EventNewNoteAdded;
import com.valrarix.notepad.event.EventNoteUpdatedByUser;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Only one filter is active at a time, held in currentChipTag; the empty string stands for the
 * unfiltered "all tasks" view that shows every note with a reminder.
 */
public class FragmentTasks extends Fragment implements UIUpdateListener {
    protected static final String TAG = "FragmentTasks";
    private ImageView clearFilterButton;
    private EditText filterEditText;
    boolean isProgrammaticScroll;
    /**
     * Holds "" or one of the chip tags: "overdue", "completed", "today", "tomorrow", "next_week",
     * "this_month", "next_month" or "day_N". It is written by the chip listener, saved in
     * onSaveInstanceState and restored in onViewStateRestored.
     */
    private String currentChipTag = "";
    /**
     * Raised only for the length of the programmatic setChecked call in updateChipSelection.
     */
    private boolean isProgrammaticChange = false;
    /**
     * Replaced, not merged, each time the filter box is touched, using the counts EasyDataReader
     * returns at that moment.
     */
    private Map<String, Integer> folderNotesCount = new HashMap<>();
    /**
     * Keeps the filter text as typed; the search itself uses a lowercased copy made in
     * afterTextChanged.
     */
    private String filterText = "";
    ChipGroup chipGroup;
    private Chip overdueChip;
    protected ExtendedFloatingActionButton fab;
    private TaskRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View.OnScrollChangeListener scrollListener;
    /**
     * Inflated lazily the first time the list has to look empty; after that
     * showOrHideNoItemsLayout only toggles its visibility.
     */
    private View emptyViewLayout;

    /**
     * Inflates with no parent, so the chip starts without layout params until addView gives it the
     * group's defaults. A generated id is needed because ChipGroup reports selection by view id
     * and the listener looks chips up by that id. The tag is the only thing the listener reads to
     * choose a filter.
     */
    private void addChip(ChipGroup chipGroup, String text, String tag) {
        Chip chip = (Chip) LayoutInflater.from(chipGroup.getContext())
                .inflate(R.layout.item_chip_task_filter, null, false);
        chip.setId(View.generateViewId());
        chip.setText(text);
        chip.setTag(tag);
        chip.setCheckable(true);
        chipGroup.addView(chip);
    }

    /**
     * Builds the chips in a fixed order: today, tomorrow, one chip per remaining weekday up to the
     * end of the locale's week, then next week, this month and next month.
     */
    private void addDynamicChips(ChipGroup chipGroup) {
        // Определяем текущую дату
        Calendar today = Calendar.getInstance();
        // Получаем символы дней недели (возвращает массив с индексами 1-7)
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
        // Получаем первый день недели из локали
        int firstDayOfWeek = today.getFirstDayOfWeek();

        // Добавляем статические чипы
        addChip(chipGroup, chipGroup.getContext().getString(R.string.task_today_tag), "today");
        addChip(chipGroup, chipGroup.getContext().getString(R.string.task_tomorrow_tag), "tomorrow");

        // Устанавливаем дату на послезавтра (начинаем с дня, следующего после завтра)
        Calendar dayCursor = (Calendar) today.clone();
        // Skips two days because today and tomorrow already have their own chips.
        dayCursor.add(Calendar.DAY_OF_YEAR, 2);

        // Because this is a do-while, at least one weekday chip is always added, and the loop
        // stops once the cursor reaches the locale's first day of the week. With Monday as first
        // day and today a Friday, the cursor starts on Sunday, adds "day_1", moves to Monday and
        // stops. With today a Saturday, it starts on Monday and adds seven chips, Monday through
        // Sunday.
        do {
            // Получаем текущий день недели (1-7)
            int dayOfWeek = dayCursor.get(Calendar.DAY_OF_WEEK);
            // Создаем тэг вида "day_XX"
            String tag = "day_" + dayOfWeek;
            // Добавляем чип с названием дня
            addChip(chipGroup, FragmentCalendar.capitalizeFirstLetter(weekdays[dayOfWeek]), tag);

            // Переходим к следующему дню
            dayCursor.add(Calendar.DAY_OF_YEAR, 1);

        } while (
            !(dayCursor.get(Calendar.DAY_OF_WEEK) == firstDayOfWeek
                    && dayCursor.getTimeInMillis() > today.getTimeInMillis()));

        // These tag strings must match the case labels in handleChipSelection and
        // isTaskInChipFilter, because the tag alone decides which time range is queried.
        addChip(chipGroup, chipGroup.getContext().getString(R.string.task_next_week_tag), "next_week");
        addChip(chipGroup, chipGroup.getContext().getString(R.string.task_this_month_tag), "this_month");
        addChip(chipGroup, chipGroup.getContext().getString(R.string.task_next_month), "next_month");
    }

    /**
     * Appends every descendant of parentFolderId to the caller's list in depth-first order; the
     * parent itself is not added and the list is not cleared first. Each level scans the whole
     * folder map again, so the work grows with folder count times tree depth.
     */
    public static void collectChildFolderIds(String parentFolderId, List<String> childFolderIds) {
        final Map<String, Folder> map = FolderManager.getInstance(NotepadApplication.getAppContext(),
                        Tools.getUserId())
                .getFolderMap();
        Collection<Folder> folders =
                map.values();

        for (Folder folder: folders) {
            // equals is called on parentFolderId, so folders whose parent id is null never match
            // and cause no exception here.
            if (parentFolderId.equals(folder.getParentFolderId())) {
                childFolderIds.add(folder.getId());
                collectChildFolderIds(folder.getId(), childFolderIds); // Рекурсивно ищем дочерние папки
            }
        }
    }

    /**
     * Returns midnight of the first date strictly after today that falls on dayOfWeek, so a
     * request for today's own weekday yields the date one week ahead. For example, on a Wednesday,
     * Calendar.THURSDAY gives tomorrow and Calendar.WEDNESDAY gives next Wednesday. dayOfWeek must
     * be a Calendar day value from 1 to 7, because the loop ends only on a match.
     */
    private Calendar getNextDayOfWeek(int dayOfWeek, Calendar today) {
        Calendar next = (Calendar) today.clone();
        // Zeroing the time makes the result the start of that day, whatever time today holds.
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Начинаем проверку со следующего дня
        next.add(Calendar.DAY_OF_YEAR, 1);

        while (next.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next;
    }

    /**
     * An empty tag loads every task through applyAllTasksResults; any other tag builds a list and
     * goes through applyFilteredResults. A tag that matches no case and lacks the "day_" prefix
     * produces an empty list and so shows the empty-state view. Queries run on whichever thread
     * calls this: the main thread from the chip listener, a worker thread from initFirstData and
     * onUIReady.
     */
    private void handleChipSelection(String chipTag) {
        if (chipTag.isEmpty()) {
            // Обработка чипа "Все" — показываем все задачи с напоминанием
            ArrayList<MinimizedNote> allTasks = new ArrayList<>(EasyDataReader.getInstance()
                    .getNotesWithReminderIn(100000L, 9999999999999L));
            // When the fragment is detached getActivity is null, so the fetched results are
            // dropped rather than applied.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> applyAllTasksResults(allTasks));
            }
            return;
        } else {
            ArrayList<MinimizedNote> tasks = new ArrayList<>();
            switch (chipTag) {
            // The upper bound is the time of the query, so a reminder that passes later does not
            // join the list until the filter is run again.
            case "overdue":
                tasks.addAll(EasyDataReader.getInstance()
                        .getNotesWithReminderIn(1000000L, System.currentTimeMillis()));
                break;
            case "completed":
                // Done tasks are read from a map's values rather than a reminder range, so their
                // order follows that map's iteration order.
                tasks.addAll(EasyDataReader.getInstance().getNotesWithTaskDone().values());
                break;
            case "tomorrow": {
                long startTime = Tools.getTomorrowStartTime();
                long endTime = Tools.getTomorrowEndTime();
                tasks.addAll(EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime));
                break;
            }
                case "next_month": {
                    long startTime = Tools.getNextMonthStartTime();
                    long endTime = Tools.getNextMonthEndTime();
                    tasks.addAll(EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime));
                    break;
                }
                case "this_month": {
                    long startTime = Tools.getThisMonthStartTime();
                    long endTime = Tools.getThisMonthEndTime();
                    tasks.addAll(EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime));
                    break;
                }
                case "today": {
                    long startTime = Tools.getTodayStartTime();
                    long endTime = Tools.getTodayEndTime();
                    tasks.addAll(EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime));
                    break;
                }
                case "next_week": {
                    long startTime = Tools.getNextWeekStartTime();
                    long endTime = Tools.getNextWeekEndTime();
                    tasks.addAll(EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime));
                    break;
                }
            default:
                // Tags have the form "day_N", where N is a Calendar day-of-week value; "day_3"
                // logs "task_chip_filter_day_3" and loads next Tuesday's tasks.
                if (chipTag.startsWith("day_")) {
                    String logMes = "task_chip_filter_day_" + chipTag.split("_")[1];
                    Tools.logEvent(logMes);
                    List<MinimizedNote> dayTasks = handleDayOfWeek(chipTag);
                    tasks.addAll(dayTasks);
                }
                break;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> applyFilteredResults(tasks));
            }
        }
    }

    /**
     * Turns "day_N" into the time span of the next date after today on weekday N and returns the
     * notes with a reminder inside it. A suffix that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private List<MinimizedNote> handleDayOfWeek(String chipTag) {
        String[] parts = chipTag.split("_");
        int dayOfWeek = Integer.parseInt(parts[1]);

        Calendar today = Calendar.getInstance();
        Calendar nextDay = getNextDayOfWeek(dayOfWeek, today);

        // Создаем временные границы для выбранного дня
        long startTime = Tools.getDayStartTime(nextDay);
        long endTime = Tools.getDayEndTime(nextDay);

        // Получаем задачи в этом диапазоне
        return EasyDataReader.getInstance().getNotesWithReminderIn(startTime, endTime);
    }

    /**
     * Static bridge into applyFilteredResults, for callers that hold the fragment rather than
     * being inside it.
     */
    public static void applyChipResultsByAdapterCount(FragmentTasks fragment, ArrayList<MinimizedNote> localNotes) {
        fragment.applyFilteredResults(localNotes);
    }

    /**
     * Starts the list empty; rows only appear once a chip selection or event calls setData or
     * addNewElement.
     */
    private void initRecyclerView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<MinimizedNote> localNotes = new ArrayList<>(
        );
        // This adapter replaces the one assigned just before in initViews, and it is the instance
        // every later setData, removeItem and search call reaches through mAdapter.
        mAdapter = new TaskRecyclerViewAdapter(localNotes);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Inflated with no root, so the layout params are built by hand, with all four edges
     * constrained to R.id.container to center the view in it.
     */
    private void insertNoItemsLayout() {
        emptyViewLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_no_tasks, null);
        ConstraintLayout.LayoutParams p = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int id = R.id.container;
        p.topToTop = id;
        p.bottomToBottom = id;
        p.leftToLeft = id;
        p.rightToRight = id;
        emptyViewLayout.setLayoutParams(p);
        // Returns before adding when the fragment has no view yet or the container id is absent
        // from it.
        if (this.getView() == null || this.getView().findViewById(R.id.container) == null) {
            return;
        }
        ((ConstraintLayout) this.getView().findViewById(R.id.container)).addView(emptyViewLayout);
    }

    /**
     * Matches on year and day of year only, so any two times on the same calendar date are equal
     * here.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Decides whether a note not yet in the list belongs to the active chip. Range bounds are
     * inclusive at both ends, and each call reads the current time again, so the same reminder can
     * match today and fail tomorrow.
     */
    private boolean isTaskInChipFilter(MinimizedNote task) {
        if (currentChipTag.isEmpty()) return true; // Для "all" пропускаем все таски

        long taskReminder = task.getReminder();

        switch (currentChipTag) {
            case "today":
                long startTime = Tools.getTodayStartTime();
                long endTime = Tools.getTodayEndTime();
                return taskReminder >= startTime && taskReminder <= endTime;

            case "tomorrow":
                long startTimeT = Tools.getTomorrowStartTime();
                long endTimeT = Tools.getTomorrowEndTime();
                return taskReminder >= startTimeT && taskReminder <= endTimeT;

            case "next_week":
                long startTimeW = Tools.getNextWeekStartTime();
                long endTimeW = Tools.getNextWeekEndTime();
                return taskReminder >= startTimeW && taskReminder <= endTimeW;

            case "this_month":
                long startTimeM = Tools.getThisMonthStartTime();
                long endTimeM = Tools.getThisMonthEndTime();
                return taskReminder >= startTimeM && taskReminder <= endTimeM;

            case "next_month":
                long startTimeNM = Tools.getNextMonthStartTime();
                long endTimeNM = Tools.getNextMonthEndTime();
                return taskReminder >= startTimeNM && taskReminder <= endTimeNM;

            default:
                // Для дней недели (day_1, day_2, ...)
                if (currentChipTag.startsWith("day_")) {
                    int day = Integer.parseInt(currentChipTag.split("_")[1]);
                    // The day window comes from Tools.getNextDayOfWeek called with the current
                    // time, not from the private getNextDayOfWeek above.
                    Calendar taskDate = Tools.getNextDayOfWeek(day, Calendar.getInstance());
                    long dayStart = Tools.getDayStartTime(taskDate);
                    long dayEnd = Tools.getDayEndTime(taskDate);
                    return taskReminder >= dayStart && taskReminder <= dayEnd;
                }
                // "overdue" and "completed" have no case here and end up false, so updateUI shows
                // a toast instead of inserting a new note while either chip is active.
                return false;
        }
    }

    /**
     * Static bridge into applyAllTasksResults.
     */
    public static void applyChipResults(FragmentTasks fragment, ArrayList<MinimizedNote> localNotes) {
        fragment.applyAllTasksResults(localNotes);
    }

    /**
     * Static bridge that lets outside code reuse the filter box's editor-action handling.
     */
    public static boolean onFilterEditorAction(FragmentTasks fragment, TextView textView, int i, KeyEvent keyEvent) {
        return fragment.handleFilterEditorAction(textView, i, keyEvent);
    }

    public static ChipGroup getChipGroup(FragmentTasks fragment) {
        return fragment.chipGroup;
    }

    /**
     * Must run on the UI thread because it changes the adapter and views; emptiness is judged on
     * the list passed in.
     */
    private void applyAllTasksResults(List<MinimizedNote> globalNotes) {
        mAdapter.setData(globalNotes);
        showOrHideNoItemsLayout(globalNotes.isEmpty());
    }

    /**
     * Emptiness is judged on the adapter's count after setData, so it reflects whatever the
     * adapter keeps from the list.
     */
    private void applyFilteredResults(List<MinimizedNote> filteredNotes) {
        mAdapter.setData(filteredNotes);
        showOrHideNoItemsLayout(mAdapter.getItemCount() == 0);
    }

    /**
     * Only IME_ACTION_DONE is consumed, by dropping focus and closing the keyboard; returning
     * false for any other action leaves it to the widget's default handling.
     */
    private boolean handleFilterEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            filterEditText.clearFocus();
            Tools.hideKeyboard(filterEditText, getContext());
            Tools.logEvent("filter_enter_inside");
            return true;
        }
        return false;
    }

    public static ImageView getClearFilterButton(FragmentTasks fragment) {
        return fragment.clearFilterButton;
    }

    public static String getCurrentChipTag(FragmentTasks fragment) {
        return fragment.currentChipTag;
    }

    public static EditText getFilterEditText(FragmentTasks fragment) {
        return fragment.filterEditText;
    }

    /**
     * Opens the task-creation sheet bound to the host activity; it is reached only after the
     * permission checks in FabNewNoteClickListener pass.
     */
    private void openNewTaskBottomSheet() {
        CreateTaskBottomDialog dialog = new CreateTaskBottomDialog(getMainActivity());
        dialog.show();
    }

    public static TaskRecyclerViewAdapter getTaskAdapter(FragmentTasks fragment) {
        return fragment.mAdapter;
    }

    public static void setCurrentChipTag(FragmentTasks fragment, String chipTag) {
        fragment.currentChipTag = chipTag;
    }

    public static void setFilterText(FragmentTasks fragment, String filterText) {
        fragment.filterText = filterText;
    }

    /**
     * Takes a raw Map, so the element types of what replaces folderNotesCount are not checked at
     * compile time.
     */
    public static void setFolderNotesCount(FragmentTasks fragment, Map map) {
        fragment.folderNotesCount = map;
    }

    /**
     * Describes where a note's reminder falls, in the order today, tomorrow, next week, then just
     * the weekday name. With today a Monday and a reminder on Wednesday of next week, the text is
     * "Task is set for Next Wednesday". Weekday names follow the default locale while the rest of
     * the message is fixed English.
     */
    private void showTaskFilterMessage(MinimizedNote task) {
        long taskReminder = task.getReminder();
        Calendar taskCal = Calendar.getInstance();
        taskCal.setTimeInMillis(taskReminder);

        // Получаем границы текущего дня
        Calendar now = Calendar.getInstance();
        // Truncating to midnight makes tomorrow, cloned from this, start exactly one day later.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        Calendar taskCalNextWeekStart = Calendar.getInstance();
        taskCalNextWeekStart.setTimeInMillis(Tools.getNextWeekStartTime());

        Calendar taskCalNextWeekEnd = Calendar.getInstance();
        taskCalNextWeekEnd.setTimeInMillis(Tools.getNextWeekEndTime());

        // Получаем названия дней недели
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getWeekdays();

        String message;
        // Today and tomorrow are tested before the next-week range, so a reminder tomorrow that
        // also lies in next week still reads "Tomorrow".
        if (isSameDay(taskCal, now)) {
            message = "Task is set for Today";
        } else if (isSameDay(taskCal, tomorrow)) {
            message = "Task is set for Tomorrow";
        } else if (taskCal.getTimeInMillis() >= taskCalNextWeekStart.getTimeInMillis()
                && taskCal.getTimeInMillis() <= taskCalNextWeekEnd.getTimeInMillis()) {
            message = "Task is set for Next " + weekdays[taskCal.get(Calendar.DAY_OF_WEEK)];
        } else {
            // Получаем день недели задачи
            int taskDayOfWeek = taskCal.get(Calendar.DAY_OF_WEEK);
            message = "Task is set for " + weekdays[taskDayOfWeek];
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static entry point that runs a chip query for the given tag without changing currentChipTag.
     */
    public static void runChipSelection(FragmentTasks fragment, String chipTag) {
        fragment.handleChipSelection(chipTag);
    }

    /**
     * Static bridge into isTaskInChipFilter, used by updateUI.
     */
    public static boolean matchesChipFilter(FragmentTasks fragment, MinimizedNote task) {
        return fragment.isTaskInChipFilter(task);
    }

    private void updateChipSelection(long reminder) {
        Calendar taskDate = Calendar.getInstance();
        taskDate.setTimeInMillis(reminder);
        Calendar today = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        nextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        // Brackets setChecked so that the check-state change the call causes happens while the
        // flag is true.
        isProgrammaticChange = true;
        overdueChip.setChecked(false);
        isProgrammaticChange = false;
    }

    private void updateChipsBasedOnScroll() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position != -1) {
                updateChipSelection(((TaskRecyclerViewAdapter) mRecyclerView.getAdapter()).getItem(position).getReminder());
            }
        }
    }

    public static void openNewTaskSheet(FragmentTasks fragment) {
        fragment.openNewTaskBottomSheet();
    }

    public static void showTaskFilterToast(FragmentTasks fragment, MinimizedNote task) {
        fragment.showTaskFilterMessage(task);
    }

    /**
     * Casts the host activity; it returns null when the fragment is not attached.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public int getViewLayout() {
        return R.layout.fragment_tasks;
    }

    /**
     * Waits 100 ms on a new thread, then runs the query for currentChipTag, which may have been
     * restored from saved state. If a tag is set, the matching chip is re-checked through a post
     * to the chip group, so the view change runs on the UI thread. Checking that chip can also
     * reach the checked-state listener set in initViews.
     */
    public void initFirstData() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupted wait is reported to Crashlytics, and the first load
                            // is skipped.
                            FirebaseCrashlytics.getInstance().recordException(e);
                            return;
                        }
                        runChipSelection(FragmentTasks.this, FragmentTasks.this.currentChipTag);
                        // An empty tag means the "all" view, which has no chip to re-check.
                        if (!FragmentTasks.this.currentChipTag.isEmpty()) {
                            getChipGroup(FragmentTasks.this).post(new Runnable() {
                                public void run() {
                                    String chipTag = getCurrentChipTag(FragmentTasks.this);
                                    View chip = getChipGroup(FragmentTasks.this).findViewWithTag(chipTag);
                                    if (chip != null) {
                                        getChipGroup(FragmentTasks.this).check(chip.getId());
                                    }
                                }
                            });
                        }
                    }
                })
                .start();
    }

    /**
     * Binds the FAB, the list and the chips. The static chips take their tags before the dynamic
     * chips and the listener are added, since the listener reads every chip's tag.
     */
    public void initViews(View root) {
        fab = (ExtendedFloatingActionButton) root.findViewById(R.id.extended_fab);

        mAdapter = new TaskRecyclerViewAdapter(new ArrayList());
        initRecyclerView(root);

        chipGroup = (ChipGroup) root.findViewById(R.id.chipGroup);
        overdueChip = (Chip) root.findViewById(R.id.overdue_chip);
        // The overdue and completed chips come from the layout; only their tags are set here, and
        // those tags are the values handleChipSelection switches on.
        overdueChip.setTag("overdue");

        View completedChip = root.findViewById(R.id.completed_chip);
        completedChip.setTag("completed");

        addDynamicChips(chipGroup);
        // Only the first checked id is acted on, so the group is treated as single-selection.
        chipGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                Log.d("FragmentTasks", "onCheckedChanged: " +
                        checkedIds.toString());
                for (Integer integer: checkedIds) {
                    Object tag = group.findViewById(integer).getTag();
                    Log.d("FragmentTasks", "onCheckedChanged: " + tag);
                }
                // Happens when the user unchecks the active chip. onUIReady is started before the
                // tag is cleared, but its thread reads the tag only after a 100 ms sleep. For
                // example, unchecking "today" clears the tag to "", and the delayed thread then
                // loads all tasks.
                if (checkedIds.isEmpty()) {
                    // Already in the "all" view, so there is nothing to reload.
                    if (currentChipTag.isEmpty()) return;
                    // Сброс до "Все"
                    onUIReady();
                    setCurrentChipTag(FragmentTasks.this, "");
                    return;
                }
                // Получаем чип по ID и его тег
                View selectedChip = group.findViewById(checkedIds.get(0));
                String chipTag = selectedChip.getTag().toString(); // Пример: "tomorrow", "next_month" и т.д.
                Tools.logEvent("task_chip_filter_" + chipTag);
                // On this path the query runs on the main thread. currentChipTag still holds the
                // old tag during it, which is harmless because handleChipSelection uses its
                // argument.
                runChipSelection(FragmentTasks.this, chipTag);
                setCurrentChipTag(FragmentTasks.this, getChipGroup(FragmentTasks.this)
                        .findViewById(checkedIds.get(0)).getTag().toString());
            }
        });
    }

    /**
     * Only logs; list changes arrive through the EventBus subscribers below.
     */
    public void onAdded(Note note) {
        Log.d(TAG, "onAdded " + " " + getTag());
    }

    /**
     * Registration is paired with unregister in onDetach, so events are delivered for as long as
     * the fragment is attached.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach " + " " + getTag());
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView " + " " + getTag());
        Tools.logEvent("fragment_tasks");
        setHasOptionsMenu(true);
        View root = inflater.inflate(getViewLayout(), container, false);
        initViews(root);
        return root;
    }

    /**
     * Unregisters so EventBus no longer calls into a fragment that has left its activity.
     */
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach " + " " + getTag());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {
        // Notes whose reminder is below 10000000L reach updateUI from this event only when listed,
        // so a listed note whose reminder was cleared is removed.
        if (event.getNote()
                .getReminder() < 10000000L
                && (mAdapter == null || !mAdapter.containsElement(event.getNote().getId()))) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onMessageEvent  ");
        stringBuilder.append(event.getClass());
        Log.d(TAG, stringBuilder.toString());
        // The full Note is reduced to a MinimizedNote for the adapter; the reason is used by
        // updateUI only in its log line.
        updateUI(new MinimizedNote(event.getNote()), event.getNote()
                .getReason());
    }

    public void onModified(Note note) {
        Log.d(TAG, "onModified " + " " + getTag());
    }

    /**
     * Stored under "currentChipTag", the key onViewStateRestored reads back.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("currentChipTag", this.currentChipTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the active filter after the same 100 ms delay as initFirstData, reading
     * currentChipTag when the thread wakes rather than when it starts.
     */
    public void onUIReady() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            return;
                        }
                        runChipSelection(
                                FragmentTasks.this,
                                FragmentTasks.this.currentChipTag);
                    }
                }).start();
    }

    /**
     * view.post defers the first load and the FAB setup until the main thread has finished its
     * current work.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tools.printTimeDiff("main onViewCreated 0");
        view.post(
                new Runnable() {
                    @Override
                    public void run() {
                        FragmentTasks.this.initFirstData();
                        FragmentTasks.this.setupFabForNewNote();
                    }
                });
    }

    /**
     * Although this callback comes after onViewCreated, the runnable posted there runs later
     * still, so initFirstData sees the restored tag.
     */
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.currentChipTag = savedInstanceState.getString("currentChipTag");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * A tap goes through the permission checks in FabNewNoteClickListener; a long press opens the
     * list editor in MainActivity. shrink collapses the extended button to its icon.
     */
    public void setupFabForNewNote() {
        this.fab.setOnClickListener(new FabNewNoteClickListener());
        this.fab.setOnLongClickListener(
                new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        FragmentTasks.this.getMainActivity()
                                .openNewListEditor();
                        return true;
                    }
                });
        this.fab.shrink();
        this.fab.setIcon(
                NotepadApplication.getAppContext()
                                  .getDrawable(R.drawable.ic_add_24dp));
    }

    public void setupFilterEditText() {
        this.clearFilterButton.setOnClickListener(
                new View.OnClickListener() {
                    // Clearing the text also fires afterTextChanged, which hides this button
                    // again.
                    public void onClick(View v) {
                        FragmentTasks.getFilterEditText(FragmentTasks.this)
                                     .setText("");
                        Tools.logEvent("filter_clear_inside");
                    }
                });
        this.filterEditText.setOnEditorActionListener(
                (v, actionId, event) -> handleFilterEditorAction(v, actionId, event));
        this.filterEditText.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v,
                                           MotionEvent event) {

                        // Counts are refreshed on each touch event, and returning false lets the
                        // EditText still handle the touch itself (focus, cursor).
                        setFolderNotesCount(FragmentTasks.this, EasyDataReader.getInstance()
                                                                              .getCountInFolders());
                        Tools.logEvent("filter_touched_inside");
                        return false;
                    }
                });
        this.filterEditText.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s,
                                                  int start,
                                                  int count,
                                                  int after) {

                    }

                    public void onTextChanged(CharSequence s,
                                              int start,
                                              int before,
                                              int count) {

                    }

                    // Runs on every edit. The clear button's visibility is set at once on the UI
                    // thread, and the search runs on a new thread whose result is posted back.
                    public void afterTextChanged(Editable s) {
                        FragmentTasks.setFilterText(FragmentTasks.this, s.toString());
                        final String newText = s.toString()
                                                .toLowerCase();

                        if (newText.isEmpty()) {
                            clearFilterButton.setVisibility(View.GONE);
                        } else {
                            clearFilterButton.setVisibility(View.VISIBLE);
                        }
                        // Bound to the main looper, so the runnables posted from the worker thread
                        // run on the UI thread.
                        final Handler threadHandler = new Handler(Looper.getMainLooper());
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (newText.isEmpty()) {
                                            threadHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                            return;
                                        }

                                        // Gathers every descendant of the folder MainActivity
                                        // reports as current.
                                        List<String> folderIds = new java.util.ArrayList<>();
                                        collectChildFolderIds(getMainActivity().getFolderId(), folderIds);
                                        // Получить информацию о папках и количестве заметок в них
                                        Map<String, Integer> folderNoteCountMap = new HashMap<>();
                                        Map<String, Folder> foundFolders = new HashMap<>();
                                        FolderManager folderManager;
                                        folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
                                        Iterator<String> iterator = folderIds.iterator();
                                        while (iterator.hasNext()) {
                                            String folderId = iterator.next();
                                            Folder folder = folderManager.getFolderMap().get(folderId);
                                            // Folder titles are compared lowercased against the
                                            // lowercased query. Any folder whose passcode
                                            // type is set and not NOT_LOCKED is removed from
                                            // folderIds, so its notes are left out of the search
                                            // below.
                                            if (folder != null && folder.getPasscodeType() != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
                                                iterator.remove();
                                            } else if (folder != null && folder.getTitle().toLowerCase().contains(newText)) {
                                                folderNoteCountMap.put(folderId, EasyDataReader.getInstance().getNotesByFolderId(folderId).size());
                                                foundFolders.put(folderId, folder);
                                            }
                                        }

                                        // Добавить текущую папку в список для поиска
                                        ArrayList<String> searchFolderIds = new ArrayList<>(folderIds);
                                        // The current folder is added after the passcode loop, so
                                        // it stays in the search scope whatever its passcode type.
                                        searchFolderIds.add(getMainActivity().getFolderId());

                                        // Поиск заметок только в текущей папке и её дочерних папках
                                        final Collection<MinimizedNote> foundNotes = new ArrayList<>();
                                        // Searches all notes and then keeps those whose folder is
                                        // in scope; contains on an ArrayList is a linear scan, so
                                        // the cost grows with matches times folders.
                                        Map<String, MinimizedNote> allFoundNotes = NoteManagerService.getInstance().findNotes(newText);

                                        for (MinimizedNote note : allFoundNotes.values()) {
                                            if (searchFolderIds.contains(note.getFolderId())) {
                                                foundNotes.add(note);
                                            }
                                        }

                                        // Hands the adapter a new list built from the matches, on
                                        // the UI thread.
                                        threadHandler.post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FragmentTasks.getTaskAdapter(FragmentTasks.this)
                                                                     .setupSearchFilter(new ArrayList<>(foundNotes));
                                                    }
                                                });
                                    }
                                }).start();
                    }
                });
    }

    /**
     * On the first call with true, the layout is inserted; later calls only toggle visibility
     * between VISIBLE and GONE.
     */
    public void showOrHideNoItemsLayout(boolean isNeedShow) {
        if (isNeedShow) {
            if (emptyViewLayout == null) {
                insertNoItemsLayout();
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyViewLayout != null) {
                emptyViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies one changed note to the visible list on the UI thread. A note already listed is
     * updated or removed according to its status, reminder, done flag and the active chip. An
     * unlisted NORMAL note is added if isTaskInChipFilter accepts it; otherwise a toast tells
     * where it went. For example, with "today" active, a new note due tomorrow is not added and
     * shows "Task is set for Tomorrow".
     */
    public void updateUI(MinimizedNote updatedNote, String reason) {
        getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("updateUI  ");
                        stringBuilder2.append(getClass().getSimpleName());
                        stringBuilder2.append(" ");
                        stringBuilder2.append(updatedNote.getId());
                        stringBuilder2.append(" ");
                        stringBuilder2.append(reason);
                        Log.d(TAG, stringBuilder2.toString());
                        // Terminated or deleted notes leave the list, and so do done notes unless
                        // the "completed" chip is the active one.
                        if (updatedNote.getStatus() == Status.TERMINATED
                                || updatedNote.getStatus() == Status.DELETED
                                || (updatedNote.isTaskDone() && !getCurrentChipTag(FragmentTasks.this).equals("completed"))) {
                            if (getTaskAdapter(FragmentTasks.this).containsElement(updatedNote.getId())) {
                                getTaskAdapter(FragmentTasks.this).removeItem(updatedNote.getId());
                            }
                        } else if (updatedNote.getStatus() == Status.NORMAL) {
                            if (getTaskAdapter(FragmentTasks.this).containsElement(updatedNote.getId())) {
                                // A reminder of 0 means the note is no longer a task, so it is
                                // dropped from any view.
                                if (updatedNote.getReminder() == 0) {
                                    getTaskAdapter(FragmentTasks.this).removeItem(updatedNote.getId());
                                } else if (FragmentTasks.getCurrentChipTag(FragmentTasks.this).equals("completed")) {
                                    if (updatedNote.isTaskDone()) {
                                        getTaskAdapter(FragmentTasks.this).updateNote(updatedNote);
                                    } else {
                                        getTaskAdapter(FragmentTasks.this).removeItem(updatedNote.getId());
                                    }
                                } else if (FragmentTasks.getCurrentChipTag(FragmentTasks.this).equals("overdue")) {
                                    // The overdue view keeps a listed note only while its reminder
                                    // is earlier than the start of today.
                                    if (updatedNote.getReminder() < Tools.getTodayStartTime())
                                        getTaskAdapter(FragmentTasks.this).updateNote(updatedNote);
                                    else {
                                        getTaskAdapter(FragmentTasks.this).removeItem(updatedNote.getId());
                                    }
                                } else {
                                    getTaskAdapter(FragmentTasks.this).updateNote(updatedNote);
                                }
                            } else {
                                // Unlisted notes below this reminder threshold are ignored, before
                                // the filter or toast is considered.
                                if (updatedNote.getReminder() < 10000000L) {
                                    return;
                                }
                                if (matchesChipFilter(FragmentTasks.this, updatedNote)) {
                                    getTaskAdapter(FragmentTasks.this).addNewElement(updatedNote);
                                } else {
                                    showTaskFilterToast(FragmentTasks.this, updatedNote);
                                }
                            }
                        }
                        // Runs after every branch except the early return, so the empty-state view
                        // follows the adapter's final count.
                        showOrHideNoItemsLayout(getTaskAdapter(FragmentTasks.this).getItemCount() == 0);
                    }
                });
    }

    /**
     * Unlike the server and new-note subscribers, this one has no reminder threshold, so every
     * user edit reaches updateUI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedByUser event) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onMessageEvent  ");
        stringBuilder.append(event.getClass());
        Log.d(TAG, stringBuilder.toString());
        updateUI(new MinimizedNote(event.getNote()), event.getNote()
                .getReason());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNewNoteAdded event) {
        // New notes below the reminder threshold never reach updateUI, so they produce neither a
        // row nor a toast.
        if (event.getNote()
                .getReminder() < 10000000L) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onMessageEvent  ");
        stringBuilder.append(event.getClass());
        Log.d(TAG, stringBuilder.toString());
        updateUI(new MinimizedNote(event.getNote()), event.getNote()
                .getReason());
    }

    /**
     * Reloads the whole list for the active chip after a general data refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIDataUpdated event) {
        onUIReady();
    }

    /**
     * Inner class so it can open the sheet and the permission dialog through the enclosing
     * fragment.
     */
    public class FabNewNoteClickListener implements View.OnClickListener {
        public FabNewNoteClickListener() {
        }

        public void onClick(View v) {
            Tools.logEvent("tasks_fab_click");
            NotificationManager notificationManager =
                    (NotificationManager) getMainActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 32 (S_V2) and above, permissions are checked before the sheet opens; on older
            // versions it opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                handleNotificationAndAlarmPermissions(notificationManager);
            } else {
                openNewTaskSheet(FragmentTasks.this);
            }
        }

        private void handleNotificationAndAlarmPermissions(NotificationManager notificationManager) {
            // Both notifications and exact-alarm scheduling must be allowed before the sheet
            // opens; if either is missing, the permission flow starts instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager =
                        requireContext().getSystemService(AlarmManager.class);
                if (notificationManager.areNotificationsEnabled() && alarmManager.canScheduleExactAlarms()) {
                    openNewTaskSheet(FragmentTasks.this);
                } else {
                    requestPermission();
                }
            } else {
                if (notificationManager.areNotificationsEnabled()) {
                    openNewTaskSheet(FragmentTasks.this);
                } else {
                    requestPermission();
                }
            }
        }

        /**
         * onEnabled opens the task sheet once permission is granted; onDisabled does nothing, so
         * the user stays on the list.
         */
        private void requestPermission() {
            AbstractEditFragment.requestPermissionForNotification(
                    FragmentTasks.this.getChildFragmentManager(), FragmentTasks.this,
                    new AbstractEditFragment.OnPermission() {
                        @Override
                        public void onEnabled() {
                            openNewTaskSheet(FragmentTasks.this);
                        }

                        @Override
                        public void onDisabled() {
                        }
                    });
        }
    }
}

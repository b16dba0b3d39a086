/*
 * Shows notes that have a reminder in a list and keeps that list in step with note changes. A
 * background thread reads up to 100 recently edited notes, drops those whose reminder is below
 * 10000000, and posts the rest to TaskRecyclerViewAdapter on the main thread. Four time chips
 * scroll the list to a date, and each scroll-state change re-checks the chip that matches the
 * first visible row. The isProgrammaticScroll and isProgrammaticChange flags stop the chip and
 * scroll listeners from setting each other off. EventBus, registered between onAttach and
 * onDetach, brings full reloads and single-note changes, and single-note changes all go through
 * updateUI.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTasks  extends Fragment implements UIUpdateListener {
    protected static final String TAG = "FragmentTasks";
    private TaskRecyclerViewAdapter mAdapter;
    /**
     * True while a scroll started by code is running, set before a chip jump or a data load. The
     * scroll listener resets it when scrolling goes idle, and while it is true a drag does not
     * clear the chip selection.
     */
    boolean isProgrammaticScroll;
    protected ExtendedFloatingActionButton fab;

    private RecyclerView mRecyclerView;

    /**
     * initViews gives each chip a tag, and handleChipSelection switches on that tag, so the tag
     * strings and the switch cases must match.
     */
    private Chip overdueChip, todayChip, tomorrowChip, nextWeekChip;

    private ChipGroup chipGroup;
    /**
     * Set only while updateChipSelection calls setChecked, so that onChipGroupChecked ignores
     * those changes instead of scrolling again.
     */
    private boolean isProgrammaticChange = false;


    /**
     * Holds the filter text as typed, with its case kept. The search uses a lower-cased copy.
     */
    private String filterText = "";
    private EditText filterEditText;

    private ImageView clearFilterButton;

    /**
     * Replaced with the reader's per-folder counts each time the filter field is touched.
     */
    private Map<String, Integer> folderNotesCount = new HashMap<>();

    /**
     * Depth first: adds each folder whose parent id equals parentFolderId, then that folder's own
     * children, so result gets every descendant but not parentFolderId itself. If A holds B and B
     * holds C, the call for A gives [B, C]. Each level scans the whole folder map again.
     * parentFolderId must not be null, because equals is called on it.
     */
    public static void collectChildFolderIds(String parentFolderId, List<String> result) {
        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        for (Folder folder : folderManager.getFolderMap().values()) {
            if (parentFolderId.equals(folder.getParentFolderId())) {
                result.add(folder.getId());
                collectChildFolderIds(folder.getId(), result);  // Рекурсивный вызов
            }
        }
    }


    /**
     * Ids other than the four chips, such as those from a cleared group, match no case and do
     * nothing.
     */
    private void onChipGroupChecked(ChipGroup group, int checkedId) {
        if (!isProgrammaticChange) {
            switch (checkedId) {
                case R.id.chipOverdue:
                    Tools.logEvent("chip_overdue");
                    handleChipSelection(overdueChip);
                    break;
                case R.id.chipToday:
                    Tools.logEvent("chip_today");
                    handleChipSelection(todayChip);
                    break;
                case R.id.chipTomorrow:
                    Tools.logEvent("chip_tomorrow");
                    handleChipSelection(tomorrowChip);
                    break;
                case R.id.chipNextWeek:
                    Tools.logEvent("chip_next_week");
                    handleChipSelection(nextWeekChip);
                    break;
            }
        }
    }

    /**
     * The flag is set before scrolling. When the scroll ends, the idle state clears it and
     * re-checks the chip from the row that ends up first, so the checked chip may move to the date
     * actually reached.
     */
    private void handleChipSelection(Chip chip) {

        mRecyclerView.setOnScrollChangeListener(null);
        isProgrammaticScroll = true;


        switch (chip.getTag().toString()) {
            case "overdue":
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case "today":
                mAdapter.scrollToTodayOrClosetNextDay();
                break;
            case "tomorrow":
                // Local midnight at the start of the next day, so a Wednesday 15:40 gives Thursday
                // 00:00:00.000, and the adapter scrolls to the first reminder on or after that
                // moment.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                tomorrow.set(Calendar.HOUR_OF_DAY, 0);
                tomorrow.set(Calendar.MINUTE, 0);
                tomorrow.set(Calendar.SECOND, 0);
                tomorrow.set(Calendar.MILLISECOND, 0);

                mAdapter.scrollToDateOfAfter(tomorrow);

                break;
            case "next_week":

                // First moves back to the locale's first day of the current week, then forward one
                // week at midnight. With Monday as first day, any Wednesday gives the following
                // Monday 00:00.
                Calendar nextWeek = Calendar.getInstance();
                nextWeek.set(Calendar.DAY_OF_WEEK, nextWeek.getFirstDayOfWeek());
                nextWeek.add(Calendar.WEEK_OF_YEAR, 1);
                nextWeek.set(Calendar.HOUR_OF_DAY, 0);
                nextWeek.set(Calendar.MINUTE, 0);
                nextWeek.set(Calendar.SECOND, 0);
                nextWeek.set(Calendar.MILLISECOND, 0);

                mAdapter.scrollToDateOfAfter(nextWeek);

                break;

        }
    }

    /**
     * updateChipsBasedOnScroll casts the layout manager to LinearLayoutManager, so the layout
     * manager must stay that type. The list starts empty until a background load posts data.
     */
    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<MinimizedNote> arrayList = new ArrayList<>();

        mAdapter = new TaskRecyclerViewAdapter(arrayList);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * getActivity returns null when the fragment is not attached. The search thread calls this
     * from off the main thread.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView  " + getTag());
        Tools.logEvent("fragment_tasks");

        setHasOptionsMenu(true);
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // itself.
        final View view = inflater.inflate(getViewLayout(), root, false);

        initViews(view);

        return view;
    }

    /**
     * The layout must contain every id that initViews looks up: the list, the fab, the chip group
     * and the four chips.
     */
    public int getViewLayout() {
        return R.layout.fragment_tasks;
    }

    /**
     * Runs the load on a new thread after a 100 ms sleep and hands the result to the main thread,
     * because the adapter may only be changed there. An interrupt during the sleep becomes a
     * RuntimeException that ends this thread.
     */
    public void initFirstData() {

        new Thread(new Runnable() {
            public void run() {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Handler mainHandler = new Handler(Looper.getMainLooper());


                // Copied into a new ArrayList so that removeIf changes only this list.
                ArrayList<MinimizedNote> filteredList = new ArrayList<>(EasyDataReader.getInstance().getLastEditeNotes(100));

                // A reminder of 0 and a reminder of 5,000,000 are both dropped. The same threshold
                // of 10000000 is used in the event handlers and in updateUI.
                filteredList.removeIf(note -> note.getReminder() == 0 || note.getReminder() < 10000000L);

                mainHandler.post(() -> applyDataAndScrollToToday(filteredList));

            }

            private void applyDataAndScrollToToday(List<MinimizedNote> filteredList) {

                // Set before the adapter scrolls to today, so the idle state at the end of that
                // scroll clears it and chooses the chip from the row reached.
                isProgrammaticScroll = true;

                mAdapter.setDataAndScrollToToday(filteredList);
            }

        }).start();

    }

    /**
     * The RecyclerView is set up first because the scroll listener below uses mRecyclerView. Today
     * is checked before the chip listener is attached, so this first check does not start a
     * scroll.
     */
    public void initViews(View view) {
        fab = view.findViewById(R.id.materialFab);
        mAdapter = new TaskRecyclerViewAdapter(new ArrayList<>());
        initRecyclerView(view);

        // Инициализация ChipGroup и Chip из FragmentTasks
        chipGroup = view.findViewById(R.id.chipGroupTimeFilters);
        overdueChip = view.findViewById(R.id.chipOverdue);
        overdueChip.setTag("overdue");
        todayChip = view.findViewById(R.id.chipToday);
        todayChip.setTag("today");
        tomorrowChip = view.findViewById(R.id.chipTomorrow);
        tomorrowChip.setTag("tomorrow");
        nextWeekChip = view.findViewById(R.id.chipNextWeek);
        nextWeekChip.setTag("next_week");

        todayChip.setChecked(true);

        chipGroup.setOnCheckedChangeListener(this::onChipGroupChecked);

        // A drag by the user clears the chips only when no code-started scroll is running. Going
        // idle ends a code-started scroll. Every state change then picks the chip again from the
        // first visible row.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isProgrammaticScroll) {
                        chipGroup.clearCheck();  // Снимаем выделение с Chip при ручном скроллинге
                    }

                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isProgrammaticScroll = false;  // После завершения прокрутки возвращаем обратно.
                }
                updateChipsBasedOnScroll();
            }
        });
    }

    /**
     * When the list is empty findFirstVisibleItemPosition gives NO_POSITION, and the chips are
     * left as they are.
     */
    private void updateChipsBasedOnScroll() {
        // Получаем LayoutManager для RecyclerView
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Получаем позицию первого видимого элемента
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Проверяем, что позиция корректна (не NO_POSITION)
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                // Получаем элемент адаптера для этой позиции
                TaskRecyclerViewAdapter adapter = (TaskRecyclerViewAdapter) mRecyclerView.getAdapter();
                MinimizedNote firstVisibleNote = adapter.getItem(firstVisibleItemPosition);

                // Получаем дату (Reminder) первого видимого элемента
                long firstVisibleDate = firstVisibleNote.getReminder();

                // Обновляем состояние Chip на основе даты
                updateChipSelection(firstVisibleDate);
            }
        }
    }

    /**
     * The order of checks matters. Today is tested before overdue, so at 14:00 a reminder at 09:00
     * today checks Today, while one from yesterday checks Overdue. A reminder tomorrow at any hour
     * checks Tomorrow. A later reminder up to next week's Monday at the current time of day checks
     * Next week, and anything beyond that leaves every chip unchecked.
     */
    private void updateChipSelection(long firstVisibleDate) {
        // Получаем текущее время и дату для сравнения
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstVisibleDate);

        Calendar today = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar nextWeek = Calendar.getInstance();
        // Unlike handleChipSelection, this uses Monday and keeps the current time of day, not
        // midnight.
        nextWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        nextWeek.add(Calendar.WEEK_OF_YEAR, 1);

        // The four setChecked(false) calls and the one setChecked(true) all happen while the flag
        // is set, so none of them reaches handleChipSelection.
        isProgrammaticChange = true;  // Устанавливаем флаг

        overdueChip.setChecked(false);
        todayChip.setChecked(false);
        tomorrowChip.setChecked(false);
        nextWeekChip.setChecked(false);

        // Сравниваем по дате и выделяем соответствующий Chip
        if (isSameDay(calendar, today)) {
            todayChip.setChecked(true);
        } else if (calendar.before(now)) {
            overdueChip.setChecked(true);
        } else if (isSameDay(calendar, tomorrow)) {
            tomorrowChip.setChecked(true);
        } else if (calendar.compareTo(nextWeek) <= 0) {
            nextWeekChip.setChecked(true);
        }

        isProgrammaticChange = false;  // Сбрасываем флаг
    }

    /**
     * Compares year and day of year only, so any two times on the same local calendar day match.
     */
    private boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Registers here and unregisters in onDetach, so the two calls stay paired. EventBus throws if
     * the same object is registered twice.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach  " + getTag());
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach  " + getTag());
        EventBus.getDefault().unregister(this);

    }

    /**
     * A general data change causes a full reload, not a per-note update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIDataUpdated event) {
        onUIReady();
    }

    /**
     * Loads the same way as initFirstData, but the adapter's setData keeps the current position
     * instead of scrolling to today.
     */
    public void onUIReady() {

        new Thread(new Runnable() {
            public void run() {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                Handler mainHandler = new Handler(Looper.getMainLooper());


                ArrayList<MinimizedNote> filteredList = new ArrayList<>(EasyDataReader.getInstance().getLastEditeNotes(100));
                filteredList.removeIf(note -> note.getReminder() == 0 || note.getReminder() < 10000000L);

                mainHandler.post(() -> applyData(filteredList));

            }

            private void applyData(List<MinimizedNote> filteredList) {

                isProgrammaticScroll = true;

                mAdapter.setData(filteredList);
            }

        }).start();

    }

    /**
     * New notes below the reminder threshold never enter the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNewNoteAdded event) {


        if (event.getNote().getReminder() < 10000000L) {
            return;
        }

        Log.d(TAG, "onMessageEvent  " + event.getClass());


        updateUI(new MinimizedNote(event.getNote()), event.getNote().getReason());

    }

    /**
     * No threshold check here, so updateUI decides. A listed note whose reminder becomes 0 is
     * removed, and one with a reminder of 5,000,000 is updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedByUser event) {
        Log.d(TAG, "onMessageEvent  " + event.getClass());

        updateUI(new MinimizedNote(event.getNote()), event.getNote().getReason());

    }


    /**
     * Skipped only when the reminder is below the threshold and the note is not already listed. A
     * listed note whose reminder was cleared on the server still reaches updateUI, so it can be
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {

        if (event.getNote().getReminder() < 10000000L
                && (mAdapter == null || !mAdapter.containsElement(event.getNote().getId()))) {
            return;
        }

        Log.d(TAG, "onMessageEvent  " + event.getClass());

        updateUI(new MinimizedNote(event.getNote()), event.getNote().getReason());

    }

    /**
     * view.post runs after the current main-thread work, so the first load and the fab setup
     * happen once the view is in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Tools.printTimeDiff("main onViewCreated 0");

        view.post(new Runnable() {
            @Override
            public void run() {
                initFirstData();
                setupFabForNewNote();
            }
        });

    }

    /**
     * Only logs. List changes come through the EventBus handlers.
     */
    @Override
    public void onModified(Note note) {
        Log.d(TAG, "onModified  " + getTag());
    }

    @Override
    public void onAdded(Note note) {
        Log.d(TAG, "onAdded  " + getTag());

    }

    /**
     * A tap opens the task editor and a long press opens the list editor. getMainActivity must not
     * be null when this runs, because the icon lookup uses it.
     */
    public void setupFabForNewNote() {
        fab.setOnClickListener(new FabNewNoteClickListener());

        fab.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {

                getMainActivity().openNewListEditor();

                // Returning true consumes the long press, so no click follows when the finger is
                // lifted.
                return true;
            }
        });
        fab.extend();

        fab.setIcon(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_task));
    }

    /**
     * Non-static inner class, so it keeps a reference to the fragment for getMainActivity.
     */
    public class FabNewNoteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            getMainActivity().openNewTaskEditor();
            Tools.logEvent("tasks_fab_click");
        }
    }

    /**
     * filterEditText and clearFilterButton must be assigned before this is called, because each
     * listener is set on them directly.
     */
    public void setupFilterEditText() {

        clearFilterButton.setOnClickListener(v -> {
            filterEditText.setText("");

            Tools.logEvent("filter_clear_inside");
        });

        filterEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Когда пользователь нажимает Enter, снимаем фокус с EditText
                filterEditText.clearFocus();  // Снимаем фокус
                Tools.hideKeyboard(filterEditText, getContext());  // Скрываем клавиатуру

                Tools.logEvent("filter_enter_inside");

                return true;
            }
            return false;
        });
        // Returning false lets the EditText handle the touch as usual, for focus and cursor
        // placement. The folder counts are read on the main thread at every touch.
        filterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                folderNotesCount = EasyDataReader.getInstance().getCountInFolders();

                Tools.logEvent("filter_touched_inside");


                return false;
            }

        });
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // не нужен, но должен быть определен
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // не нужен, но должен быть определен
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterText = s.toString();

                // Переводим текст в нижний регистр для независимости от регистра
                String newText = s.toString().toLowerCase();

                // The clear button is shown only while there is text.
                if (newText.isEmpty()) {
                    clearFilterButton.setVisibility(View.GONE);
                } else {
                    clearFilterButton.setVisibility(View.VISIBLE);
                }

                // Получаем ссылку на поток UI
                Handler threadHandler = new Handler(Looper.getMainLooper());

                // Новый поток для выполнения фильтрации
                new Thread(new Runnable() {
                    public void run() {
                        // With an empty query the adapter is not changed, so setupSearchFilter is
                        // not called.
                        if (newText.isEmpty()) {
                            // При пустом запросе адаптер не обновляется
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            threadHandler.post(myRunnable);

                            return;
                        }
                        // Covers the current folder and all of its descendants.
                        List<String> childrenList = new ArrayList<>();

                        collectChildFolderIds(getMainActivity().getFolderId(), childrenList);

                        Map<String, Integer> foldersCounter = new HashMap<>();
                        Map<String, Folder> foldersCount = new HashMap<>();

                        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(),  Tools.getUserId());

                        // Фильтрация папок
                        for (Iterator<String> iterator = childrenList.iterator(); iterator.hasNext(); ) {
                            String folderId = iterator.next();

                            Folder newFolder = folderManager.getFolderMap().get(folderId);
                            // Only folders whose title contains the query are checked. A matching
                            // folder whose passcode type is neither null nor NOT_LOCKED is taken
                            // out of childrenList, so its notes are left out of the note search
                            // below.
                            if (newFolder != null && newFolder.getTitle().toLowerCase().contains(newText)) {

                                // Удаляем блокированные папки.
                                if (newFolder.getPasscodeType() != null && newFolder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
                                    iterator.remove();
                                    continue;
                                }

                                foldersCounter.put(folderId, EasyDataReader.getInstance().getNotesByFolderId(folderId).size());
                                foldersCount.put(folderId, newFolder);

                            }
                        }

                        // The current folder is added so that notes sitting directly in it are
                        // also matched.
                        List<String> filteredOnlyChilds = new ArrayList<>(childrenList);

                        filteredOnlyChilds.add(getMainActivity().getFolderId());


                        // Фильтрация заметок
                        Collection<MinimizedNote> filteredNotes = new ArrayList<>();
                        // Keeps only the search hits that are in the current folder or one of the
                        // remaining descendants. List.contains makes each check linear in the
                        // folder count.
                        for (MinimizedNote note : NoteManagerService.getInstance().findNotes(newText).values()) {
                            if (filteredOnlyChilds.contains(note.getFolderId())) {
                               ((ArrayList<MinimizedNote>) filteredNotes).add(note);
                            }
                        }


                        // Публикуем результаты в потоке UI
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Обновляем адаптер
                                mAdapter.setupSearchFilter(new ArrayList<>(filteredNotes));

                            }
                        };
                        // The filtered notes are copied into a new list and passed to the adapter
                        // on the main thread.
                        threadHandler.post(myRunnable);
                    }
                }).start();
            }
        });
    }


    /**
     * runOnUiThread runs at once when already on the main thread, as in the EventBus handlers, and
     * posts otherwise. TERMINATED or DELETED notes are removed if listed. A listed NORMAL note is
     * removed when its reminder is 0 and updated otherwise. An unlisted NORMAL note is added only
     * with a reminder of at least 10000000. Notes with any other status are ignored.
     */
    public void updateUI(MinimizedNote updatedNote, String who) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "updateUI  " + this.getClass().getSimpleName() + " " + updatedNote.getId() + " " + who);


                if (updatedNote.getStatus() == Status.TERMINATED || updatedNote.getStatus() == Status.DELETED) {
                    if (mAdapter.containsElement(updatedNote.getId())) {
                        mAdapter.removeItem(updatedNote.getId());
                    }
                    return;
                }

                if (updatedNote.getStatus() == Status.NORMAL) {
                    if (mAdapter.containsElement(updatedNote.getId())) {

                        if (updatedNote.getReminder() == 0) {
                            mAdapter.removeItem(updatedNote.getId());
                        } else {
                            mAdapter.updateNote(updatedNote);
                        }
                    } else {
                        // Same threshold as the loaders, so a new note with a reminder of
                        // 5,000,000 is not added.
                        if (updatedNote.getReminder() < 10000000L) {
                            return;
                        }
                        mAdapter.addNewElement(updatedNote);
                    }
                }
            }
        });

    }
}

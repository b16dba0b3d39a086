/*
 * Backs a RecyclerView whose rows are notes, trashed notes, folders and one sort-header row, in
 * one of three modes: notes only, folders only, or folders above notes inside a folder or a
 * search. The setup methods collect the rows and hand them to sortAndRender, which posts to the
 * main thread. There, sort rebuilds mDataset with a fresh header and remapPositions rebuilds
 * mPositionMapper, the id-to-index map that later updates, removals, scrolls and id lookups rely
 * on. Single-row changes find their row through that map and either re-sort or notify that row.
 * Drags and swipes arrive through the ItemTouchHelperAdapter callbacks, a finished drag writes
 * folder order back through FolderManager, and the inner holders read adapter state through the
 * static accessors.
 */
package com.valrarix.notepad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valrarix.notepad.FragmentMain;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.RecyclerAdapterElement;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.domain.SortTypeElement;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.search.HighlightTextView;
import com.valrarix.notepad.search.SearchMarks;
import com.valrarix.notepad.utils.AdapterObjectComparator;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.daimajia.swipe.SwipeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import androidx.preference.PreferenceManager;
import com.google.android.material.color.MaterialColors;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.core.graphics.ColorUtils;

/**
 * Keeps mDataset and mPositionMapper in step: code that adds, removes or reorders rows calls
 * remapPositions before the map is read again, otherwise lookups by id return old indices.
 * setRecyclerView must run before rows are added, because adding posts to the RecyclerView.
 * setItemTouchHelper must run before a folder handle is touched, because the handle starts drags
 * through that helper.
 */
@SuppressLint("NotifyDataSetChanged")
public class NotesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperClass.ItemTouchHelperAdapter {
    private static final String TAG = "NotesAdapterTAG";
    /**
     * View-type codes returned by getItemViewType and switched on when holders are created and
     * bound; a note whose status is DELETED gets TYPE_NOTE_DELETED and the trash layout.
     */
    public static final int TYPE_NOTE = 101;
    public static final int TYPE_FOLDER = 102;
    public static final int TYPE_SORT = 103;
    public static final int TYPE_NOTE_DELETED = 104;
    /**
     * Mode codes kept in type. sort reads the mode to replace an unsuitable sort type and to
     * decide where the header goes: the first row in NOTES and FOLDERS, and right after the
     * folders in INSIDE_FOLDER.
     */
    public static final int FOLDERS = 202;
    public static final int NOTES = 201;
    public static final int INSIDE_FOLDER = 203;
    /**
     * Layout codes compared with layoutType; setGrid treats any value other than LAYOUT_LINEAR as
     * the grid.
     */
    public static int LAYOUT_LINEAR = 0;
    public static int LAYOUT_GRID = 1;
    /**
     * Rows as displayed, header included. The list is also the lock object for most reads and
     * writes, and index i here must equal the value stored for the row's id in mPositionMapper.
     */
    private final List<RecyclerAdapterElement> mDataset = new ArrayList<>();
    /**
     * One listener shared by every note row's SwipeLayout; only onOpen does any work.
     */
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Closes every other attached row that is open or half open, so at most one visible
            // row shows its delete and pin buttons. Rows that have scrolled off are closed again,
            // without animation, when they are next bound.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childView = recyclerView.getChildAt(i);
                SwipeLayout childSwipeLayout = childView.findViewById(R.id.swipe_layout);

                if (childSwipeLayout != null && childSwipeLayout != layout && childSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                    childSwipeLayout.close(true);
                }
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    };
    /**
     * Both formatters take the default locale once, when the adapter is built; getTime and the
     * reminder time and date views use them.
     */
    DateFormat formatDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Replaced as a whole rather than edited. Every setup method except setupSearchFilter resets
     * it to NONE, and setupSearchFilter installs the marks for the current query.
     * forgetPassageIfChanged swaps in the value returned by withoutPassage. Holders read the query
     * words and per-note passages from it while binding.
     */
    private volatile SearchMarks searchMarks = SearchMarks.NONE;
    /**
     * Id to row index, cleared and rebuilt by remapPositions. An absent id maps to null, which
     * every lookup treats as not listed.
     */
    private Map<String, Integer> mPositionMapper = new HashMap<>();
    /**
     * Note counts per folder id, replaced whole by the setup methods and updateNotesCount; a
     * folder with no entry shows 0.
     */
    private Map<String, Integer> mFolderNotesCount = new HashMap<>();
    private Map<String, Integer> mFolderSubfolderCount = new HashMap<>();
    /**
     * Adapter positions of selected rows, not ids, so they are not carried along when rows are
     * re-sorted or removed; bindView checks the bound position against this set.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Current mode, NOTES until a setup method changes it; sort reads it on every run.
     */
    private int type = NOTES;
    /**
     * Sort type and direction shown in the header and reused by incremental re-sorts; sort may
     * overwrite sortType with a corrected value.
     */
    private SortType sortType;
    private String tag;
    private boolean isAscending;
    /**
     * The preview and tag flags are reloaded from preferences on every sort, so these defaults
     * apply only before the first one.
     */
    private boolean isPreviewEnabled = true;
    private boolean isImagePreviewEnabled = false;
    private boolean isTagsEnabled;
    /**
     * Shows or hides the drag handle on folder rows. setupForFolders turns it on,
     * setupSearchFilter turns it off, and setupInsideFolder leaves it as it was.
     */
    private boolean isManualSortEnabled = true;
    private boolean isSelectionMode;
    private FragmentMain.NoteItemClickListener onNoteClickListener;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    private OnSwipeListener onSwipeListener;
    /**
     * Asked by each note row whether the note's Firestore id is being pushed, to show or hide the
     * upload indicator.
     */
    private NotePushStatusCallback notePushStatusCallback;
    private Context context;
    int layoutType = LAYOUT_LINEAR;
    /**
     * Layout resources for note and folder rows, picked by setGrid and read when holders are
     * inflated.
     */
    private volatile int layoutId = R.layout.item_note_new_design_2;
    private volatile int layoutIdFolder = R.layout.item_folder;
    private FragmentMain.NoteLongItemClickListener onNoteLongClickListener;
    private View.OnClickListener onFolderClickListener;
    private View.OnClickListener onSortTypeClickListener;

    /**
     * setGrid runs before any holder exists, so the first inflation already uses the layout
     * matching layoutType. The context is kept for preferences, drawables and FolderManager, and
     * the header's layout-switch click casts it to MainActivity.
     */
    public NotesRecyclerViewAdapter(Context context,
                                    int layoutType,
                                    SortType sortType,
                                    FragmentMain.NoteItemClickListener onNoteClickListener,
                                    View.OnClickListener onFolderClickListener,
                                    View.OnClickListener onSortTypeClickListener,
                                    FragmentMain.NoteLongItemClickListener onNoteLongClickListener,
                                    OnSwipeListener onSwipeListener,
                                    NotePushStatusCallback notePushStatusCallback) {
        this.sortType = sortType;
        this.layoutType = layoutType;
        setGrid(layoutType);
        this.onNoteClickListener = onNoteClickListener;
        this.onFolderClickListener = onFolderClickListener;
        this.onSortTypeClickListener = onSortTypeClickListener;
        this.onNoteLongClickListener = onNoteLongClickListener;
        this.onSwipeListener = onSwipeListener;
        this.notePushStatusCallback = notePushStatusCallback;
        this.context = context;
    }

    /**
     * Short date for a note row: day and abbreviated month, month first only when the locale
     * equals Locale.US and day first otherwise. A second line with the four-digit year is added
     * when the date falls outside the current calendar year. Years are compared in the default
     * time zone, while the text uses the given locale.
     */
    public static String getLocaleSpecificDate(Date date, Locale locale) {
        Calendar cal = Calendar.getInstance();
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);

        int currentYear = cal.get(Calendar.YEAR);
        int dateYear = calDate.get(Calendar.YEAR);

        String pattern;
        if (currentYear == dateYear) {
            pattern = Locale.US.equals(locale) ? "MMM d" : "d MMM";
        } else {
            pattern = Locale.US.equals(locale) ? "MMM d\nyyyy" : "d MMM\nyyyy";
        }

        // Форматируем дату
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        return sdf.format(date);
    }

    /**
     * Returns null for an unknown id, so callers must check before unboxing. It locks the adapter,
     * not mDataset.
     */
    private synchronized Integer getPosition(String id) {
        return this.mPositionMapper.get(id);
    }

    /**
     * Under 24 hours only the time is shown. Otherwise the date is shown without
     * the year if it is in the current year, and in full medium format if not. A future date gives
     * a negative difference, so it also shows only the time.
     */
    private String getTime(Date date) {
        long difference = System.currentTimeMillis() - date.getTime();

        if (difference < DateUtils.DAY_IN_MILLIS) {
            return formatTime.format(date);
        } else if (isTimeInCurrentYear(date.getTime())) {
            return getLocaleSpecificDate(date, Locale.getDefault());
        }

        return formatDate.format(date);
    }

    /**
     * One Calendar serves both reads: the current year is taken before the calendar is moved to
     * the target instant, so the order of the two get calls matters. Both years use the default
     * time zone.
     */
    public static boolean isTimeInCurrentYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeMillis);
        int targetYear = calendar.get(Calendar.YEAR);
        return targetYear == currentYear;
    }

    /**
     * Bounds check against the current size, taken without the mDataset lock; every bind path and
     * getIdFor use it.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < mDataset.size();
    }

    /**
     * Posted to the RecyclerView's queue, so recyclerView must be set through setRecyclerView
     * before any element is added. The element shows up only after the next frame. An element
     * already listed when the post runs (one change reported twice before the first add) is skipped.
     */
    public synchronized void addNewElement(RecyclerAdapterElement e) {
        recyclerView.post(() -> { if (!containsElement(e.getId())) addElementToDataset(this, e); });
    }

    /**
     * Rebinds every row only when the note is listed. The rebind lets NoteViewHolder ask
     * NotePushStatusCallback again and update the upload indicator.
     */
    public void pushFinishedFor(String noteId) {
        Log.d(TAG, "Push finished for " + noteId);
        if (mPositionMapper.containsKey(noteId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The id is checked here, on the caller's thread, and again inside the post in addNewElement,
     * so a folder that arrives twice is added once.
     */
    public void addNewFolder(RecyclerAdapterElement folder) {
        if (mPositionMapper.containsKey(folder.getId())) {
            return;
        }
        addNewElement(folder);
    }

    /**
     * Only stores the value; nothing is re-sorted or redrawn until the next sort, which may still
     * swap in a corrected type.
     */
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    /**
     * A full rebind is used because bindView draws the selected look from selectedPositions.
     */
    public void addSelectionFor(int position) {
        selectedPositions.add(position);
        notifyDataSetChanged();
    }

    /**
     * Passes the live mDataset as the input list. This works because sort copies its input into
     * its own list before it clears and refills mDataset.
     */
    public void changeSortType(SortType sortType, boolean isAscending) {
        sortAndRender(mDataset, sortType, isAscending);
    }

    /**
     * Empties the set and rebinds every row so the selected look disappears.
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300L);
    }

    /**
     * The int is boxed, so Set.remove drops the stored value equal to position; nothing is removed
     * by index.
     */
    public void deleteSelectionFor(int position) {
        selectedPositions.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only records the flag; no row is rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        isSelectionMode = selectionMode;
    }

    // Drops the cached search passage of a note whose edited time or preview has changed.
    private void forgetPassageIfChanged(RecyclerAdapterElement previous, MinimizedNote fresh) {
        // The cached passage survives only when the previous row was a MinimizedNote with the same
        // edited time and an equal preview, where two nulls count as equal. A previous row of
        // another type, or a null one, always drops it. Example: the edited time is unchanged but
        // the preview text differs, so the passage for that id is removed.
        if (previous instanceof MinimizedNote) {
            MinimizedNote cached = (MinimizedNote) previous;
            if (cached.getEditedTime() == fresh.getEditedTime()
                    && java.util.Objects.equals(cached.getPreview(), fresh.getPreview())) {
                return;
            }
        }
        searchMarks = searchMarks.withoutPassage(fresh.getId());
    }

    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    /**
     * sortAndRender and sortAndRenderSearchFilter overwrite this flag from the
     * setting_tags_enabled preference, so the change lasts only until the next sort.
     */
    public void disableTags() {
        isTagsEnabled = false;
    }

    public void enableTags() {
        isTagsEnabled = true;
    }

    /**
     * Removes only the first header and remaps before notifying, so id lookups stay right. The
     * next sort adds a header again, because sort always inserts one.
     */
    public void hideSortButton() {
        synchronized (mDataset) {
            for (int i = 0; i < mDataset.size(); i++) {
                if (mDataset.get(i) instanceof SortTypeElement) {
                    mDataset.remove(i);
                    remapPositions();
                    notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * Runs the removal at once on the main thread and otherwise posts it there, so the list change
     * and notifyItemRemoved always happen on the main thread.
     */
    public void removeItem(String id) {
        Runnable runnable = () -> removeItemById(this, id);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Returns null for an out-of-range position and logs it; onItemRemoved passes that null on
     * unchanged.
     */
    public String getIdFor(int position) {
        if (!isValidPosition(position)) {
            Log.e(TAG, "Invalid position in getIdFor: " + position);
            return null;
        }
        return mDataset.get(position).getId();
    }

    @Override
    public int getItemCount() {
        synchronized (mDataset) {
            return mDataset.size();
        }
    }

    /**
     * Rows that are neither notes nor the header are reported as folders. Bounds are checked
     * outside the lock and again inside it, since the list can change between the two checks; an
     * out-of-range position falls back to TYPE_NOTE.
     */
    @Override
    public int getItemViewType(int position) {
        if (!isValidPosition(position)) {
            Log.e(TAG, "Invalid position in getItemViewType: " + position);
            return TYPE_NOTE; // Возвращаем тип по умолчанию
        }
        synchronized (mDataset) {
            if (position < 0 || position >= mDataset.size()) {
                Log.e(TAG, "Invalid position in getItemViewType: " + position + ", dataset size: " + mDataset.size());
                return TYPE_NOTE;
            }
            RecyclerAdapterElement object = mDataset.get(position);
            if (object instanceof MinimizedNote) {
                MinimizedNote note = (MinimizedNote) object;
                if (note.getStatus() == Status.DELETED) {
                    return TYPE_NOTE_DELETED;
                }
                return TYPE_NOTE;
            } else if (object instanceof SortTypeElement) {
                return TYPE_SORT;
            }
            return TYPE_FOLDER;
        }
    }

    /**
     * Numbers the folders 0, 1, 2 and so on in displayed order, skipping notes and the header, and
     * updates each in FolderManager without saving. Only when some folder's order changed is the
     * manager saved, every folder queued for upload and a sync started. Example: folders A (order
     * 0) and B (order 1) dragged to B, A give B order 0 and A order 1, so both are queued. A drag
     * that ends where it started saves nothing.
     */
    private void syncFoldersAfterMoving() {
        boolean hasChanges = false;
        Set<Folder> changedFolders = new HashSet<>();
        int i = 0;
        for (RecyclerAdapterElement el : mDataset) {
            if (el instanceof Folder) {
                Folder f = (Folder) el;
                if (f.getOrder() != i) {
                    hasChanges = true;
                }
                f.setOrder(i);
                // Each folder is updated locally without a write to storage; the single
                // saveToMemory below covers all of them.
                FolderManager.getInstance(context, MainActivity.USER_ID_HARDCODED).updateLocalFolderDataNoSaveMemory(f);
                changedFolders.add(f);
                i++;
            }
        }
        if (hasChanges) {
            FolderManager.getInstance(context, MainActivity.USER_ID_HARDCODED).saveToMemory(context);
            for (Folder f : changedFolders) {
                FolderManager.getInstance(context, MainActivity.USER_ID_HARDCODED).addFolderToUploadQueueFirestore(f);
            }
            FolderManager.getInstance(context, MainActivity.USER_ID_HARDCODED).sync(UserManager.isSubscriptionValid());
            Tools.logEvent("manual_folders_sort");
        }
        // In folders mode the sort switches to INDIVIDUAL, descending, even when nothing moved.
        // Row 0, which is the header in this mode, is rebound to show the new sort.
        if (type == FOLDERS) {
            FragmentMain.updateFolderSortTypeToIndividual();
            sortType = SortType.INDIVIDUAL;
            isAscending = false;
            notifyItemChanged(0);
        }
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Folder and header rows get their click listeners once here, while note rows set theirs on
     * every bind. Any view type not listed, TYPE_NOTE included, inflates the note layout chosen by
     * setGrid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOLDER:
                View folderView = LayoutInflater.from(parent.getContext()).inflate(layoutIdFolder, parent, false);
                folderView.setOnClickListener(onFolderClickListener);
                holder = new FolderViewHolder(folderView);
                break;
            case TYPE_SORT:
                View sortView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_type_main, parent, false);
                sortView.setOnClickListener(onSortTypeClickListener);
                holder = new SortTypeViewHolder(sortView);
                break;
            case TYPE_NOTE_DELETED:
                View noteDeletedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_trash, parent, false);
                holder = new NoteViewHolderDeleted(noteDeletedView);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder = new NoteViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isValidPosition(position)) {
            Log.e(TAG, "Invalid position in onBindViewHolder: " + position);
            return;
        }
        // The view type is read again at bind time. If the holder's class does not match it,
        // nothing is bound and the mismatch is logged and sent to Crashlytics.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FOLDER:
                if (holder instanceof FolderViewHolder) {
                    FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                    folderViewHolder.bindView(position);
                    // A touch on the handle starts a drag at once through the ItemTouchHelper from
                    // setItemTouchHelper; returning false lets the touch go on to other handlers.
                    folderViewHolder.drag.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                NotesRecyclerViewAdapter.getItemTouchHelper(NotesRecyclerViewAdapter.this).startDrag(holder);
                            }
                            return false;
                        }
                    });
                    break;
                }
                Log.d(TAG, "TYPE_FOLDER " + "Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                break;
            case TYPE_SORT:
                if (holder instanceof SortTypeViewHolder) {
                    SortTypeViewHolder sortHolder = (SortTypeViewHolder) holder;
                    if (getLayoutType() == LAYOUT_GRID) {
                        // In grid mode the header spans every column. The cast assumes the layout
                        // params come from a StaggeredGridLayoutManager.
                        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                        layoutParams.setFullSpan(true);
                        holder.itemView.setLayoutParams(layoutParams);
                    }
                    sortHolder.bindView(position);
                    break;
                }
                Log.d(TAG, "TYPE_SORT " + "Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                break;
            case TYPE_NOTE_DELETED:
                if (holder instanceof NoteViewHolderDeleted) {
                    NoteViewHolderDeleted noteViewHolderDeleted = (NoteViewHolderDeleted) holder;
                    noteViewHolderDeleted.bindView(position);
                    break;
                }
                Log.d(TAG, " TYPE_NOTE_DELETED" + "Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                break;
            case TYPE_NOTE:
                if (holder instanceof NoteViewHolder) {
                    NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
                    noteViewHolder.bindView(position);
                    break;
                }
                Log.d(TAG, "TYPE_NOTE " + "Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                break;
            default:
                Log.d(TAG, "Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("Position: " + position + " Type: " + type + " InstanceOf: " + holder.getClass().getSimpleName());
                break;
        }
    }

    public boolean isItemExists(String id) {
        return mPositionMapper.get(id) != null;
    }

    public String getSearchQuery() {
        return this.searchMarks.query();
    }

    /**
     * Changes the color in place on each listed note and rebinds only that row. Unlisted ids are
     * skipped, and the list is not re-sorted, even under the COLOR sort.
     */
    public void updateColor(Set<String> ids, int intColor) {
        for (String id : ids) {
            Integer position = mPositionMapper.get(id);
            if (position != null) {
                RecyclerAdapterElement item = mDataset.get(position);
                MinimizedNote note = (MinimizedNote) item;
                // Устанавливаем новый цвет
                note.setColor(intColor);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Swaps in the new object at its mapped position, first dropping the cached search passage
     * when the text changed, then re-sorts the whole list so a new edited time can move the note.
     * An unlisted note changes nothing, but the re-sort still runs.
     */
    public void updateNote(MinimizedNote note) {
        Log.d(TAG, "Update Note");
        synchronized (mDataset) {
            Integer pos = mPositionMapper.get(note.getId());
            if (pos != null && pos >= 0 && pos < mDataset.size()) {
                forgetPassageIfChanged(mDataset.get(pos), note);
                mDataset.set(pos, note);
            }
        }
        sortAndRender(mDataset, sortType, isAscending);
    }

    /**
     * Ignores elements that are not listed. No re-sort follows, so a renamed folder keeps its
     * place until the next sort.
     */
    public void updateFolder(RecyclerAdapterElement e) {
        if (!mPositionMapper.containsKey(e.getId())) {
            return;
        }
        updateElement(e);
    }

    /**
     * Finds the row with a matching id by scanning, but writes to the index taken from
     * mPositionMapper, so the map must be current. Only that one row is notified.
     */
    private synchronized void updateElement(RecyclerAdapterElement e) {
        synchronized (mDataset) {
            for (RecyclerAdapterElement element : mDataset) {
                if (!Objects.equals(element.getId(), e.getId())) {
                    continue;
                }
                Integer position = mPositionMapper.get(element.getId());
                if (position != null) {
                    mDataset.set(position, e);
                    notifyItemChanged(position);
                }
                return;
            }
        }
    }

    /**
     * Styles the reminder time and date views. Completed wins over overdue, so a done task whose
     * time has passed still gets the completed look. Any view argument may be null and is then
     * skipped; the icons take the same tint as the text.
     */
    public static void updateReminderItemStyle(Context context, boolean isTaskDone, boolean isOverdue, View timeBackground, View dateBackground, TextView timeText, TextView dateText, ImageView timeIcon, ImageView dateIcon) {
        int backgroundRes;
        int textColorRes;
        if (isTaskDone) {
            backgroundRes = R.drawable.reminder_rounder_background_completed_task;
            textColorRes = R.color.reminder_item_text_task_done;
        } else if (isOverdue) {
            backgroundRes = R.drawable.reminder_rounder_background_overdue_task;
            textColorRes = R.color.reminder_item_text_task_overdue;
        } else {
            backgroundRes = R.drawable.reminder_time_rounded_rectangle_editor;
            textColorRes = R.color.reminderTimeTextColorEditor;
        }
        int textColor = context.getColor(textColorRes);
        if (timeBackground != null) {
            timeBackground.setBackground(ContextCompat.getDrawable(context, backgroundRes));
        }
        if (dateBackground != null) {
            dateBackground.setBackground(ContextCompat.getDrawable(context, backgroundRes));
        }
        if (timeText != null) {
            timeText.setTextColor(textColor);
        }
        if (dateText != null) {
            dateText.setTextColor(textColor);
        }
        if (timeIcon != null) {
            timeIcon.setColorFilter(textColor);
        }
        if (dateIcon != null) {
            dateIcon.setColorFilter(textColor);
        }
    }

    /**
     * Replaces the map reference and rebinds all rows so the folder counts refresh.
     */
    public void updateNotesCount(Map<String, Integer> mapWithIdAndCount) {
        this.mFolderNotesCount = mapWithIdAndCount;
        notifyDataSetChanged();
    }

    /**
     * Same replacement as updateNote but without re-sorting: the row stays where it is, and a full
     * rebind shows the new content.
     */
    public void updateNoteWithoutSort(MinimizedNote note) {
        Log.d(TAG, "Update Note without sort");
        synchronized (mDataset) {
            Integer pos = mPositionMapper.get(note.getId());
            if (pos != null && pos >= 0 && pos < mDataset.size()) {
                forgetPassageIfChanged(mDataset.get(pos), note);
                mDataset.set(pos, note);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the color onto the listed object instead of replacing it, and only when the
     * listed row is a note.
     */
    public void updateNoteColor(MinimizedNote noteColorItem) {
        Log.d(TAG, "Update Note Color Without Sort");
        synchronized (mDataset) {
            Integer pos = mPositionMapper.get(noteColorItem.getId());
            if (pos != null && pos >= 0 && pos < mDataset.size() && mDataset.get(pos) instanceof MinimizedNote) {
                ((MinimizedNote) mDataset.get(pos)).setColor(noteColorItem.getColor());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only folders with NORMAL status are shown; map iteration order does not matter because the
     * list is sorted afterwards. type is set before sortAndRender, so sort applies the folder
     * rules when the post runs.
     */
    public synchronized void setupForFolders(Map<String, Folder> folders, SortType sortType, Map<String, Integer> foldersCount, Map<String, Integer> subfolders, boolean isAscending) {
        this.searchMarks = SearchMarks.NONE;
        this.type = FOLDERS;
        this.isManualSortEnabled = true;
        this.mFolderNotesCount = foldersCount;
        this.mFolderSubfolderCount = subfolders;
        List<RecyclerAdapterElement> foldersShow = new ArrayList<>(folders.size());
        for (Folder folder : folders.values()) {
            if (folder.getStatus() == FolderStatus.NORMAL) {
                foldersShow.add(folder);
            }
        }
        this.sortType = sortType;
        sortAndRender(foldersShow, sortType, isAscending);
    }

    /**
     * Unlike the other setups it takes no sort type, reusing the current field, and it leaves
     * isManualSortEnabled unchanged. Folders and notes go into one list, which sort splits again.
     */
    public synchronized void setupInsideFolder(List<MinimizedNote> notes, Map<String, Folder> folders, Map<String, Integer> foldersCount, Map<String, Integer> subfolders, boolean isAscending) {
        Log.d(TAG, "Setup for notes and folders together");
        this.searchMarks = SearchMarks.NONE;
        this.type = INSIDE_FOLDER;
        this.mFolderNotesCount = foldersCount;
        this.mFolderSubfolderCount = subfolders;
        List<RecyclerAdapterElement> foldersShow = new ArrayList<>(folders.size());
        for (Folder folder : folders.values()) {
            if (folder.getStatus() == FolderStatus.NORMAL) {
                foldersShow.add(folder);
            }
        }
        foldersShow.addAll(notes);
        sortAndRender(foldersShow, sortType, isAscending);
    }

    /**
     * Installs the search marks and turns folder dragging off. The list is always sorted by
     * EDITED, newest first, and the header row is removed afterwards.
     */
    public synchronized void setupSearchFilter(List<MinimizedNote> notes, Map<String, Folder> folders, Map<String, Integer> foldersCount, Map<String, Integer> subfolders, SearchMarks marks) {
        Log.d(TAG, "Setup for notes and folders search");
        this.searchMarks = marks;
        this.type = INSIDE_FOLDER;
        this.isManualSortEnabled = false;
        this.mFolderNotesCount = foldersCount;
        this.mFolderSubfolderCount = subfolders;
        List<RecyclerAdapterElement> foldersShow = new ArrayList<>(folders.size());
        for (Folder folder : folders.values()) {
            if (folder.getStatus() == FolderStatus.NORMAL) {
                foldersShow.add(folder);
            }
        }
        foldersShow.addAll(notes);
        sortAndRenderSearchFilter(foldersShow, SortType.EDITED, false);
    }

    /**
     * Copies the notes into a list of the element type so sort can take it.
     */
    public void setupForNotes(List<MinimizedNote> notes, SortType sortType, boolean isAscending) {
        Log.d(TAG, "Setup for notes ");
        Tools.printTimeDiff("Setup for notes");
        this.searchMarks = SearchMarks.NONE;
        this.type = NOTES;
        List<RecyclerAdapterElement> elementsNew = new ArrayList<>(notes);
        this.sortType = sortType;
        sortAndRender(elementsNew, sortType, isAscending);
        Tools.printTimeDiff("Setup for notes done");
    }

    /**
     * Preferences are read on the caller's thread and the sort fields are stored at once, but
     * sort, remap and notify run later in a main-thread post. sort may replace sortType with a
     * corrected value when the post runs. elements may be mDataset itself.
     */
    public void sortAndRender(List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        isPreviewEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_preview", true);
        isImagePreviewEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_img_preview", false);
        isTagsEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_tags_enabled", false);
        this.sortType = sortType;
        this.isAscending = isAscending;
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (mDataset) {
                    sort(elements, sortType, isAscending);
                    remapPositions();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private synchronized void sortAndRemapThreadSafe(SortType sortType, boolean isAscending) {
        synchronized (mDataset) {
            sort(mDataset, sortType, this.isAscending);
            remapPositions();
        }
    }

    /**
     * Search results always use EDITED, newest first, whatever sort the user chose. The run is
     * posted to the main thread.
     */
    private void sortAndRenderSearchFilter(List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        isPreviewEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_preview", true);
        isImagePreviewEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_img_preview", false);
        isTagsEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_tags_enabled", false);
        this.sortType = sortType;
        this.isAscending = isAscending;
        // Goes through a static helper so the post runs sortAndRenderSearchFilterInternal on the
        // main thread.
        new android.os.Handler(Looper.getMainLooper()).post(() -> invokeSortAndRenderSearchFilter(this, elements, sortType, isAscending));
    }

    /**
     * Called for setupSearchFilter, which sets the INSIDE_FOLDER mode, so sort puts the header
     * right after the folders and the loop then takes it out. Example: 2 folders and 3 notes come
     * out of sort as 6 rows with the header at index 2, and leave here as 5 rows. Positions are
     * remapped after the removal so the map matches.
     */
    private void sortAndRenderSearchFilterInternal(List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        synchronized (mDataset) {
            sort(elements, sortType, isAscending);
            for (int i = 0; i < mDataset.size(); i++) {
                if (mDataset.get(i) instanceof SortTypeElement) {
                    mDataset.remove(i);
                    break;
                }
            }
            remapPositions();
            notifyDataSetChanged();
        }
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * True while any row is selected.
     */
    @Override
    public boolean isSelected() {
        return !selectedPositions.isEmpty();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Also needed before addNewElement and the scroll helpers, which use this view. On every
     * scroll-state change, attached children that are themselves SwipeLayouts and not fully closed
     * are closed with animation.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int p1) {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View childView = rv.getChildAt(i);
                    if (childView instanceof SwipeLayout) {
                        SwipeLayout swipeLayout2 = (SwipeLayout) childView;
                        if (swipeLayout2.getOpenStatus() != SwipeLayout.Status.Close) {
                            swipeLayout2.close(true);
                        }
                    }
                }
            }
        });
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public SortType getSortType() {
        return sortType;
    }

    public boolean isAscending() {
        return isAscending;
    }

    /**
     * Any value other than LAYOUT_LINEAR selects the grid layouts; the header icon and the
     * max-line counts in bindView also read layoutType.
     */
    public void setGrid(int type) {
        layoutType = type;
        if (layoutType == LAYOUT_LINEAR) {
            layoutId = R.layout.item_note_new_design_2;
            layoutIdFolder = R.layout.item_folder;
        } else {
            layoutId = R.layout.item_note_grid_view;
            layoutIdFolder = R.layout.item_folder_grid;
        }
        notifyDataSetChanged();
    }

    public boolean containsElement(String id) {
        return this.mPositionMapper.containsKey(id);
    }

    // Refreshes the staggered grid before scrolling to the element
    public void scrollToNewElementInternal(RecyclerAdapterElement element) {
        // Called only for folders added in grid mode. The cast assumes a
        // StaggeredGridLayoutManager; invalidating span assignments lets the grid re-place rows
        // after the insert, before the scroll.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.invalidateSpanAssignments();
        }

        Integer position = getPosition(element.getId());
        if (position != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void scrollToElementInternal(RecyclerAdapterElement element) {
        Integer position = getPosition(element.getId());
        if (position != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Appends the element, then sorts and remaps, so it lands where the current sort puts it. A
     * new folder is scrolled into view in a post, which runs after the pending layout; notes are
     * not scrolled. idx is read after the remap only to confirm the element was placed.
     */
    public void addElementToDatasetInternal(RecyclerAdapterElement e) {
        synchronized (mDataset) {
            mDataset.add(e);
            sort(mDataset, sortType, isAscending);
            remapPositions();
        }
        Integer idx = mPositionMapper.get(e.getId());
        notifyDataSetChanged();
        if (idx != null && e instanceof Folder) {
            if (getLayoutType() == NotesRecyclerViewAdapter.LAYOUT_GRID) {
                recyclerView.post(() -> scrollToNewElement(this, e));
            } else {
                recyclerView.post(() -> scrollToElement(this, e));
            }
        }
    }

    /**
     * Clears and rebuilds the map from scratch. Null rows are logged and skipped, and if two rows
     * share an id the later index wins.
     */
    private void remapPositions() {
        synchronized (mDataset) {
            mPositionMapper.clear();
            for (int i = 0; i < mDataset.size(); i++) {
                if (mDataset.get(i) == null) {
                    FirebaseCrashlytics.getInstance().log("Null element at position " + i);
                    continue;
                }
                mPositionMapper.put(mDataset.get(i).getId(), i);
            }
        }
    }

    /**
     * Static accessors the inner holders use to read adapter state; each returns the field itself.
     */
    public static boolean isAscendingOrder(NotesRecyclerViewAdapter owner) {
        return owner.isAscending;
    }
    public static SwipeLayout.SwipeListener getSwipeListener(NotesRecyclerViewAdapter owner) {
        return owner.swipeListener;
    }
    public static boolean isPreviewOn(NotesRecyclerViewAdapter owner) {
        return owner.isPreviewEnabled;
    }
    public static NotePushStatusCallback getNotePushStatusCallback(NotesRecyclerViewAdapter owner) {
        return owner.notePushStatusCallback;
    }
    public static boolean isTagsOn(NotesRecyclerViewAdapter owner) {
        return owner.isTagsEnabled;
    }
    public static SearchMarks getSearchMarks(NotesRecyclerViewAdapter owner) {
        return owner.searchMarks;
    }
    public static ItemTouchHelper getItemTouchHelper(NotesRecyclerViewAdapter owner) {
        return owner.itemTouchHelper;
    }
    /**
     * Returns mDataset itself as a raw List; holders index into it with their bound position.
     */
    public static List getDataset(NotesRecyclerViewAdapter owner) {
        return owner.mDataset;
    }
    public static FragmentMain.NoteItemClickListener getNoteClickListener(NotesRecyclerViewAdapter owner) {
        return owner.onNoteClickListener;
    }
    public static FragmentMain.NoteLongItemClickListener getNoteLongClickListener(NotesRecyclerViewAdapter owner) {
        return owner.onNoteLongClickListener;
    }
    public static SortType getCurrentSortType(NotesRecyclerViewAdapter owner) {
        return owner.sortType;
    }
    public static boolean isManualSortOn(NotesRecyclerViewAdapter owner) {
        return owner.isManualSortEnabled;
    }
    public static RecyclerView getRecyclerView(NotesRecyclerViewAdapter owner) {
        return owner.recyclerView;
    }
    public static String getTag(NotesRecyclerViewAdapter owner) {
        return owner.tag;
    }
    public static Map getFolderNotesCount(NotesRecyclerViewAdapter adapter) {
        return adapter.mFolderNotesCount;
    }
    public static Map getFolderSubfolderCount(NotesRecyclerViewAdapter adapter) {
        return adapter.mFolderSubfolderCount;
    }
    public static Set getSelectionSet(NotesRecyclerViewAdapter adapter) {
        return adapter.selectedPositions;
    }
    public static boolean isImagePreviewOn(NotesRecyclerViewAdapter adapter) {
        return adapter.isImagePreviewEnabled;
    }
    public static void refreshStaggeredLayout(NotesRecyclerViewAdapter adapter) {
        adapter.refreshStaggeredLayoutInternal();
    }

    /**
     * Does nothing unless the layout manager is a StaggeredGridLayoutManager.
     */
    private void refreshStaggeredLayoutInternal() {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.invalidateSpanAssignments();
        }
    }

    public static String getTimeText(NotesRecyclerViewAdapter owner, Date date) {
        return owner.getTime(date);
    }

    public static void addElementToDataset(NotesRecyclerViewAdapter adapter, RecyclerAdapterElement e) {
        adapter.addElementToDatasetInternal(e);
    }

    public static void scrollToElement(NotesRecyclerViewAdapter adapter, RecyclerAdapterElement element) {
        adapter.scrollToElementInternal(element);
    }

    public static void removeItemById(NotesRecyclerViewAdapter adapter, String id) {
        adapter.removeItemByIdInternal(id);
    }

    public static void invokeSortAndRenderSearchFilter(NotesRecyclerViewAdapter adapter, List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        adapter.sortAndRenderSearchFilterInternal(elements, sortType, isAscending);
    }

    public static void scrollToNewElement(NotesRecyclerViewAdapter adapter, RecyclerAdapterElement element) {
        adapter.scrollToNewElementInternal(element);
    }

    public static void setRelativeFolderIconColor(NotesRecyclerViewAdapter adapter, int color, RelativeLayout layout) {
        adapter.setFolderIconColor(color, layout);
    }

    public static void setConstraintFolderIconColor(NotesRecyclerViewAdapter adapter, int color, ConstraintLayout layout) {
        adapter.setFolderIconColor(color, layout);
    }

    public static void showNoteImagePreview(NotesRecyclerViewAdapter adapter, MinimizedNote note, ImageView imgPreview) {
        adapter.showImagePreview(note, imgPreview);
    }

    /**
     * isItemExists is checked first, so the Integer from getPosition is non-null when it is
     * unboxed. Only one removal is reported to the RecyclerView, and remapPositions shifts the
     * index of every later row down by one.
     */
    private void removeItemByIdInternal(String id) {
        synchronized (mDataset) {
            Log.d(TAG, "Remove item");
            if (isItemExists(id)) {
                int position = getPosition(id);
                if (position >= 0 && position < mDataset.size()) {
                    mDataset.remove(position);
                    remapPositions();
                    notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * Moves one row per call and remaps so ids stay right. Removing and then inserting at
     * toPosition gives the right final index in both directions. Example: for rows [H, A, B, C,
     * D], moving 1 to 3 first leaves [H, B, C, D] and then gives [H, B, C, A, D]. The new folder
     * order is persisted only in onClear.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.d(TAG, "onItemMoved: " + fromPosition + " to " + toPosition);
        Tools.logEvent("manual_folder_moved");
        // Always move the element in the dataset
        RecyclerAdapterElement o = mDataset.remove(fromPosition);
        mDataset.add(toPosition, o);

        remapPositions();

        // Notify adapter about the change
        notifyItemMoved(fromPosition, toPosition);

        // Refresh staggered layout after moving items
        recyclerView.post(() -> refreshStaggeredLayout(this));
    }

    /**
     * Resolves the id before removing, since afterwards the position no longer points at this row.
     * removeItem may post the removal, while onSwipeListener hears about it at once with the same
     * id.
     */
    @Override
    public void onItemRemoved(int position) {
        String id = getIdFor(position);
        removeItem(id);
        onSwipeListener.onRemoved(id);
    }

    /**
     * Hands the final order to syncFoldersAfterMoving; onItemMoved only reorders the rows locally.
     */
    @Override
    public void onClear() {
        syncFoldersAfterMoving();
    }

    /**
     * Loads the full note through EasyDataReader by its Firestore id and shows the first
     * attachment, in the map's iteration order, whose MIME type contains "image". Every branch
     * sets visibility, so a recycled ImageView does not keep the previous note's visibility.
     */
    private void showImagePreview(MinimizedNote note, ImageView imgPreview) {
        if (note.isAttachment()) {
            Note note1 = EasyDataReader.getInstance().getNoteById(note.getFirestoreId());
            if (!note1.getAttachmentMap().isEmpty()) {
                Attachment attachmentFOrPreview = null;
                for (Map.Entry<String, Attachment> pair : note1.getAttachmentMap().entrySet()) {
                    Attachment attachment = pair.getValue();
                    String mimeType = attachment.getMimeType();

                    if (mimeType != null) {
                        if (mimeType.contains("image")) {
                            attachmentFOrPreview = pair.getValue();
                            break;
                        }
                    }
                }
                if (attachmentFOrPreview != null) {
                    imgPreview.setVisibility(View.VISIBLE);
                    Tools.loadAndShowImage(attachmentFOrPreview, imgPreview);
                } else {
                    imgPreview.setVisibility(View.GONE);
                }
            } else {
                imgPreview.setVisibility(View.GONE);
            }
        } else {
            imgPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the layout's current background drawable; both overloads do the same for their layout
     * type.
     */
    private void setFolderIconColor(int color, ConstraintLayout layout) {
        layout.getBackground().setTint(color);
    }

    private void setFolderIconColor(int color, RelativeLayout rlSymbol) {
        rlSymbol.getBackground().setTint(color);
    }

    /**
     * Rebuilds mDataset from elements, leaving the input list untouched unless it is mDataset. A
     * null sort type falls back to the KEY_SORT_TYPE_NOTES preference, EDITED by default. A type
     * that does not fit the mode is replaced, EDITED for notes and CREATED for folders, while
     * INSIDE_FOLDER accepts any type. The result is stored back in sortType, so the header shows
     * the type actually used.
     */
    private void sort(List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        if (sortType == null) {
            sortType = SortType.valueOf(Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_SORT_TYPE_NOTES", SortType.EDITED.name()));
        }

        SortType correctedSortType;
        // Example: in FOLDERS mode, a type whose forFolders is false is sorted as CREATED, and the
        // header then reads CREATED.
        if (type == NOTES && !sortType.forNotes) {
            correctedSortType = SortType.EDITED;
        } else if (type == FOLDERS && !sortType.forFolders) {
            correctedSortType = SortType.CREATED;
        } else {
            correctedSortType = sortType;
        }

        this.sortType = correctedSortType;
        this.isAscending = isAscending;

        // Works on a copy because elements may be mDataset, which is cleared further down. Only
        // the first header is dropped, and a fresh one is added at the end.
        List<RecyclerAdapterElement> elements2 = new ArrayList<>(elements.size());
        elements2.addAll(elements);
        for (int index = 0; index < elements2.size(); index++) {
            if (elements2.get(index) instanceof SortTypeElement) {
                elements2.remove(index);
                break;
            }
        }

        // Each handled type gets a comparator for itself; any other value throws.
        AdapterObjectComparator comparator;
        switch (correctedSortType) {
            case TITLE:
                comparator = new AdapterObjectComparator(SortType.TITLE);
                break;
            case EDITED:
                comparator = new AdapterObjectComparator(SortType.EDITED);
                break;
            case CREATED:
                comparator = new AdapterObjectComparator(SortType.CREATED);
                break;
            case COLOR:
                comparator = new AdapterObjectComparator(SortType.COLOR);
                break;
            case WITH_ATTACHMENTS:
                comparator = new AdapterObjectComparator(SortType.WITH_ATTACHMENTS);
                break;
            case ALARM:
                comparator = new AdapterObjectComparator(SortType.ALARM);
                break;
            case NOTES_COUNT:
                comparator = new AdapterObjectComparator(SortType.NOTES_COUNT);
                break;
            case INDIVIDUAL:
                comparator = new AdapterObjectComparator(SortType.INDIVIDUAL);
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        // Inside a folder, folders always come first in INDIVIDUAL order, the header follows them,
        // then the notes. Notes are sorted only when the type applies to notes and otherwise keep
        // their input order, and the direction flips only the notes. Example: folders F1, F2 and
        // notes N1 to N3 give F1, F2, header, then the notes.
        if (type == INSIDE_FOLDER) {
            List<RecyclerAdapterElement> notesOnly = new ArrayList<>(elements2.size());
            List<RecyclerAdapterElement> foldersOnly = new ArrayList<>();

            for (RecyclerAdapterElement element : elements2) {
                if (element instanceof MinimizedNote) {
                    notesOnly.add(element);
                } else {
                    foldersOnly.add(element);
                }
            }

            // Сортируем заметки по основному типу сортировки
            if (correctedSortType.forNotes) {
                Collections.sort(notesOnly, comparator);
            }

            // Сортируем папки по индивидуальному порядку (sort order)
            Collections.sort(foldersOnly, new AdapterObjectComparator(SortType.INDIVIDUAL));

            // Если включена обратная сортировка (isAscending), переворачиваем только заметки
            // Папки всегда отображаются в порядке sort order (individual)
            if (isAscending && correctedSortType.forNotes) {
                Collections.reverse(notesOnly);
            }

            // Собираем итоговый список: сначала папки, потом заметки
            List<RecyclerAdapterElement> finalList = new ArrayList<>(mDataset.size());
            finalList.addAll(foldersOnly);
            finalList.addAll(notesOnly);

            // Добавляем SortTypeElement в позицию после всех папок
            finalList.add(foldersOnly.size(), new SortTypeElement());

            mDataset.clear();
            mDataset.addAll(finalList);
        } else {
            // Here isAscending reverses the comparator's order, so the comparator's own order is
            // what shows when isAscending is false. The header always goes to row 0.
            Collections.sort(elements2, comparator);
            if (isAscending) {
                Collections.reverse(elements2);
            }
            List<RecyclerAdapterElement> elements3 = new ArrayList<>(elements2);
            RecyclerAdapterElement sortTypeE = new SortTypeElement();
            elements3.add(0, sortTypeE);
            mDataset.clear();
            mDataset.addAll(elements3);
        }
    }

    public static void remapAdapterPositions(NotesRecyclerViewAdapter adapter) {
        adapter.remapPositions();
    }

    public static void sortElements(NotesRecyclerViewAdapter adapter, List<RecyclerAdapterElement> elements, SortType sortType, boolean isAscending) {
        adapter.sort(elements, sortType, isAscending);
    }

    public static Context getContext(NotesRecyclerViewAdapter adapter) {
        return adapter.context;
    }

    public static boolean isPositionValid(NotesRecyclerViewAdapter adapter, int position) {
        return adapter.isValidPosition(position);
    }

    /**
     * Folder row. Views are looked up once per holder; bindView fills them, and the touch-helper
     * callbacks change the background while dragging.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView notesCount;
        public TextView symbol;
        public ImageView lock;
        public ImageView drag;
        public RelativeLayout rlSymbol;
        public HighlightTextView title;
        private ConstraintLayout mainView;
        public TextView subfolderCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = (HighlightTextView) itemView.findViewById(R.id.title);
            notesCount = (TextView) itemView.findViewById(R.id.count);
            symbol = (TextView) itemView.findViewById(R.id.symbol);
            lock = itemView.findViewById(R.id.is_lock);
            rlSymbol = itemView.findViewById(R.id.rl);
            drag = itemView.findViewById(R.id.drag_folder);
            mainView = itemView.findViewById(R.id.folder_parent_view);
            subfolderCount = itemView.findViewById(R.id.subfolder_count);
        }

        public void bindView(int position) {
            if (!isPositionValid(NotesRecyclerViewAdapter.this, position)) {
                Log.e(TAG, "Invalid position in onBindViewHolder: " + position);
                return;
            }
            // The drag handle is shown only when manual sort is on.
            if (isManualSortOn(NotesRecyclerViewAdapter.this)) {
                drag.setVisibility(View.VISIBLE);
            } else {
                drag.setVisibility(View.GONE);
            }

            Folder folder = (Folder) getDataset(NotesRecyclerViewAdapter.this).get(position);
            title.setTextWithMatches(folder.getTitle(), getSearchMarks(NotesRecyclerViewAdapter.this).words());
            if (folder.getTitle() != null) {
                String folderTitle = folder.getTitle().toUpperCase();
            }

            // Color 0 or -1 uses the default icon. Otherwise three layers are stacked: the third
            // takes the folder color, the first the same color blended 20% toward black, and the
            // second stays as drawn. Example: 0xFF808080 blended 0.2 toward opaque black gives
            // about 0xFF666666 for the first layer.
            if (folder.getColor() == 0 || folder.getColor() == -1) {
                rlSymbol.setBackground(getContext(NotesRecyclerViewAdapter.this).getDrawable(R.drawable.folder_img_default));
            } else {
                Drawable[] layers = new Drawable[3];
                layers[0] = getContext(NotesRecyclerViewAdapter.this).getDrawable(R.drawable.folder_img_part1);
                layers[1] = getContext(NotesRecyclerViewAdapter.this).getDrawable(R.drawable.folder_img_part2);
                layers[2] = getContext(NotesRecyclerViewAdapter.this).getDrawable(R.drawable.folder_img_part3);
                layers[2].setColorFilter(folder.getColor(), PorterDuff.Mode.SRC_IN);
                layers[0].setColorFilter(ColorUtils.blendARGB(folder.getColor(), 0xFF000000, 0.2f), PorterDuff.Mode.SRC_IN);
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                rlSymbol.setBackground(layerDrawable);
            }

            // A missing count shows 0. The subfolder map may be null and the subfolder view may be
            // absent from the layout; the first case shows 0 and the second skips the view.
            if (getFolderNotesCount(NotesRecyclerViewAdapter.this).get(folder.getId()) != null) {
                notesCount.setText(String.valueOf(NotesRecyclerViewAdapter.getFolderNotesCount(NotesRecyclerViewAdapter.this).get(folder.getId())));
            } else {
                notesCount.setText("0");
            }

            if (subfolderCount != null) {
                if (NotesRecyclerViewAdapter.getFolderSubfolderCount(NotesRecyclerViewAdapter.this) != null) {
                    if (NotesRecyclerViewAdapter.getFolderSubfolderCount(NotesRecyclerViewAdapter.this).get(folder.getId()) != null) {
                        subfolderCount.setText(String.valueOf(NotesRecyclerViewAdapter.getFolderSubfolderCount(NotesRecyclerViewAdapter.this).get(folder.getId())));
                    } else {
                        subfolderCount.setText("0");
                    }
                } else {
                    subfolderCount.setText("0");
                }
            }

            // A null passcode type counts as unlocked. Locked folders hide the note count and show
            // the lock icon instead.
            if (folder.getPasscodeType() == null || folder.getPasscodeType() == PasscodeType.NOT_LOCKED) {
                notesCount.setVisibility(View.VISIBLE);
                lock.setVisibility(View.GONE);
            } else {
                notesCount.setVisibility(View.GONE);
                lock.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            mainView.setBackgroundColor(getContext(NotesRecyclerViewAdapter.this).getColor(R.color.todo_item_select));
        }
    }

    /**
     * Note row. Its views are looked up once from the inflated layout; the swipe layout is
     * null-checked before use in bindView.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView symbol;
        ImageView isAttachment;
        ConstraintLayout rlSymbol;
        /**
         * Checkbox glyphs used to draw checklist previews. Their code values are 9745 and 9744,
         * the numbers bindView tests when it picks the symbol letter.
         */
        static String checkedCheckbox = "\u2611";
        static String uncheckedCheckbox = "\u2610";
        View selectedBackground;
        ImageView selectedIcon;
        public HighlightTextView title;
        public HighlightTextView body;
        ConstraintLayout rootItemRow;
        ImageView pushIndicator;
        HorizontalScrollView tagScroll;
        View isPinned;
        LinearLayout reminder;
        TextView reminderTime;
        TextView reminderDate;
        LinearLayout reminderTimeBackground;
        LinearLayout reminderDateBackground;
        ImageView reminderTimeIcon;
        ImageView reminderDateIcon;
        LinearLayout tagsPlace;
        ImageView imagePreview;
        SwipeLayout swipeLayout;
        ImageButton deleteButton;
        ImageButton pinButton;

        public NoteViewHolder(View itemView) {
            super(itemView);
            title = (HighlightTextView) itemView.findViewById(R.id.title);
            body = (HighlightTextView) itemView.findViewById(R.id.body);
            time = (TextView) itemView.findViewById(R.id.time);
            symbol = itemView.findViewById(R.id.symbol);
            rlSymbol = itemView.findViewById(R.id.rl);
            isAttachment = itemView.findViewById(R.id.has_attachment);
            selectedIcon = itemView.findViewById(R.id.selectedIcon);
            selectedBackground = itemView.findViewById(R.id.selected_background);
            rootItemRow = itemView.findViewById(R.id.root_item_row);
            pushIndicator = itemView.findViewById(R.id.upload_indicator);
            isPinned = itemView.findViewById(R.id.pinned_iw);
            reminder = itemView.findViewById(R.id.reminder_list_layout);
            reminderTime = itemView.findViewById(R.id.reminder_time);
            reminderDate = itemView.findViewById(R.id.reminder_date);
            reminderTimeBackground = itemView.findViewById(R.id.time_reminder_layout);
            reminderDateBackground = itemView.findViewById(R.id.date_reminder_layout);
            reminderTimeIcon = itemView.findViewById(R.id.imageView9);
            reminderDateIcon = itemView.findViewById(R.id.imageView92);
            tagsPlace = itemView.findViewById(R.id.tags_place_holder);
            imagePreview = itemView.findViewById(R.id.imagePreviewItem);
            tagScroll = itemView.findViewById(R.id.tag_scroll);

            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            deleteButton = itemView.findViewById(R.id.delete_button);
            pinButton = itemView.findViewById(R.id.pin_button);
        }

        /**
         * Static entry points for the swipe buttons' lambdas.
         */
        public static void onPinClicked(NoteViewHolder holder, View v) {
            holder.togglePinStatus(v);
        }

        public static void onDeleteClicked(NoteViewHolder holder, View v) {
            holder.deleteItemAtBindingPosition(v);
        }

        /**
         * getBindingAdapterPosition is NO_POSITION while the holder is not bound to a row, and
         * then the delete is skipped; otherwise it goes through onItemRemoved.
         */
        private void deleteItemAtBindingPosition(View v) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemRemoved(position);
            }
        }

        /**
         * Posts one MultiPinEvent for this note's id on the EventBus. The flag is true when any
         * status reported by EasyDataReader is false, so an unpinned note gives true and a pinned
         * one false. The adapter does not change the row itself here.
         */
        private void togglePinStatus(View v) {
            RecyclerAdapterElement item = mDataset.get(getBindingAdapterPosition());
            ArrayList<String> ids = new ArrayList<>();
            ids.add(item.getId());
            List<Boolean> pinned = EasyDataReader.getInstance().getPinnedStatusOfIds(ids);
            boolean isPinnedAll = false;
            for (Boolean b : pinned) {
                if (!b) {
                    isPinnedAll = true;
                    break;
                }
            }
            EventBus.getDefault().post(new MultiPinEvent(ids, isPinnedAll));
        }

        public void bindView(int position) {
            if (!isPositionValid(NotesRecyclerViewAdapter.this, position)) {
                Log.e(TAG, "Invalid position in onBindViewHolder: " + position);
                return;
            }
            // Click handlers are set on every bind and read getBindingAdapterPosition at click
            // time, so they report the row's current position after moves or removals.
            itemView.findViewById(R.id.root_item_row).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNoteClickListener(NotesRecyclerViewAdapter.this).onClick(getBindingAdapterPosition());
                }
            });


            itemView.findViewById(R.id.root_item_row).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    getNoteLongClickListener(NotesRecyclerViewAdapter.this).onLongClick(getBindingAdapterPosition());
                    return true;
                }
            });

            // Layouts without a swipe layout skip this block. A recycled row is closed without
            // animation so it does not come back open.
            if (swipeLayout != null) {
                if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                    swipeLayout.close(false);
                }
                swipeLayout.addSwipeListener(getSwipeListener(NotesRecyclerViewAdapter.this));
                swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                deleteButton.setOnClickListener(v -> onDeleteClicked(this, v));

                pinButton.setOnClickListener(v -> onPinClicked(this, v));
            }

            // Body text priority: the search passage for this note, then the stored preview, then
            // nothing. A locked note or the preview setting turned off always hides the body.
            MinimizedNote item = (MinimizedNote) getDataset(NotesRecyclerViewAdapter.this).get(position);
            final SearchMarks marks = getSearchMarks(NotesRecyclerViewAdapter.this);
            final String[] words = marks.words();
            final String passage = marks.passageFor(item.getId());
            if (isPreviewOn(NotesRecyclerViewAdapter.this) && !item.isLocked() && passage != null) {
                body.setTextWithMatches(passage, words);
                body.setVisibility(View.VISIBLE);
                title.setMaxLines(2);
            } else if (isPreviewOn(NotesRecyclerViewAdapter.this) && !item.isLocked()) {
                String preview = item.getPreview();
                // Only the first 200 characters of the preview are shown.
                if (preview != null && preview.length() > 200) {
                    preview = preview.substring(0, 200);
                } else if (preview != null && preview.length() == 0) {
                    preview = preview.substring(0, preview.length());
                }

                if (preview != null && preview.length() != 0) {
                    // A preview containing " / " is drawn as a checklist: the checked glyph goes
                    // in front, and each separator becomes the unchecked glyph between spaces.
                    // Example: "milk / eggs" becomes "☑milk ☐ eggs".
                    if (preview.contains(" / ")) {
                        StringBuilder builder = new StringBuilder().append(checkedCheckbox).append("");
                        builder.append(preview.replaceAll(" / ", " " + uncheckedCheckbox + " "));
                        preview = builder.toString();
                    }
                    body.setTextWithMatches(preview, words);
                    body.setVisibility(View.VISIBLE);
                    title.setMaxLines(2);
                } else {
                    body.setVisibility(View.GONE);
                    title.setMaxLines(2);
                }
            } else {
                body.setVisibility(View.GONE);
                title.setMaxLines(2);
            }

            // The image preview appears only when setting_img_preview was on at the last sort.
            if (isImagePreviewOn(NotesRecyclerViewAdapter.this)) {
                showNoteImagePreview(NotesRecyclerViewAdapter.this, item, imagePreview);
            } else {
                imagePreview.setVisibility(View.GONE);
            }

            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                title.setVisibility(View.VISIBLE);
                title.setTextWithMatches(item.getTitle(), words);
                title.setMaxLines(2);
                body.setMaxLines(2);

                // The symbol is the title's first code point, so a character outside the basic
                // plane stays whole before upper-casing.
                int symbC = item.getTitle().codePointAt(0);
                String symbS = new String(Character.toChars(symbC));
                symbol.setText(symbS.toUpperCase());
            } else {
                // With no title the letter comes from the preview, skipping a leading zero-width
                // space. When the chosen character is a checkbox glyph, the code point at index 1
                // is used instead, and a one-character preview gives "-".
                title.setVisibility(View.INVISIBLE);
                body.setMaxLines(3);
                if (item.getPreview() != null && !item.getPreview().equalsIgnoreCase("")) {
                    int sy;
                    if (item.getPreview().charAt(0) == '\u200B') {
                        if (item.getPreview().length() > 1) {
                            sy = item.getPreview().charAt(1);
                        } else {
                            symbol.setText("-");
                            sy = item.getPreview().charAt(0);
                        }
                    } else {
                        sy = item.getPreview().charAt(0);
                    }
                    if (sy == 9745 || sy == 9744) {
                        if (item.getPreview().length() > 1) {
                            int symbC = item.getPreview().codePointAt(1);
                            String symbS = new String(Character.toChars(symbC));
                            symbol.setText(symbS.toUpperCase());
                        } else {
                            symbol.setText("-");
                        }
                    } else {
                        symbol.setText(String.valueOf((char) sy).toUpperCase());
                    }
                }
            }

            // Deleted notes show the days left. Other notes show the created time under the
            // CREATED sort and the edited time otherwise, both formatted by getTime.
            if (item.getStatus() == Status.DELETED) {
                time.setText(Tools.getDifferenceDays(item.getDeletedTime(), System.currentTimeMillis()) + " days left");
            } else {
                if (getCurrentSortType(NotesRecyclerViewAdapter.this) == SortType.CREATED) {
                    time.setText(getTimeText(NotesRecyclerViewAdapter.this, new Date(item.getCreatedTime())));
                } else {
                    time.setText(getTimeText(NotesRecyclerViewAdapter.this, new Date(item.getEditedTime())));
                }
            }

            if (item.isAttachment()) {
                isAttachment.setVisibility(View.VISIBLE);
            } else {
                isAttachment.setVisibility(View.GONE);
            }

            // Selection wins over the note color: the symbol area takes colorPrimaryDark and the
            // selected icon replaces the letter. Color 0 or -1 uses the theme's colorNoteSymbol
            // attribute.
            if (getSelectionSet(NotesRecyclerViewAdapter.this).contains(position)) {
                setConstraintFolderIconColor(NotesRecyclerViewAdapter.this, NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getColor(R.color.colorPrimaryDark), rlSymbol);
                selectedBackground.setVisibility(View.VISIBLE);
                selectedIcon.setVisibility(View.VISIBLE);
                symbol.setVisibility(View.GONE);
            } else if (item.getColor() == 0 || item.getColor() == -1) {
                setConstraintFolderIconColor(NotesRecyclerViewAdapter.this, MaterialColors.getColor(rlSymbol, R.attr.colorNoteSymbol), rlSymbol);
                selectedBackground.setVisibility(View.GONE);
                selectedIcon.setVisibility(View.GONE);
                symbol.setVisibility(View.VISIBLE);
            } else {
                setConstraintFolderIconColor(NotesRecyclerViewAdapter.this, item.getColor(), rlSymbol);
                selectedBackground.setVisibility(View.GONE);
                selectedIcon.setVisibility(View.GONE);
                symbol.setVisibility(View.VISIBLE);
            }

            // A reminder of 0 means none, and one whose time is before now counts as overdue.
            // These branches set title visibility and body lines last, overriding the earlier
            // choices. With a reminder the body gets 2 lines; without one it gets 3 under a title
            // and 4 without. Grid mode overrides the line counts again below.
            long rem = item.getReminder();
            if (rem != 0) {
                reminder.setVisibility(View.VISIBLE);
                reminderTime.setText(formatTime.format(new Date(item.getReminder())));
                reminderDate.setText(formatDate.format(new Date(item.getReminder())));
                boolean isOverdue = item.getReminder() < System.currentTimeMillis();
                boolean isTaskDone = item.isTaskDone();
                updateReminderItemStyle(getContext(NotesRecyclerViewAdapter.this), isTaskDone, isOverdue, reminderTimeBackground, reminderDateBackground, reminderTime, reminderDate, reminderTimeIcon, reminderDateIcon);
                if (item.getTitle() != null && !item.getTitle().equals("")) {
                    title.setVisibility(View.VISIBLE);
                    body.setMaxLines(2);
                } else {
                    title.setVisibility(View.GONE);
                    body.setMaxLines(2);
                }
            } else {
                reminder.setVisibility(View.GONE);
                if (item.getTitle() != null && !item.getTitle().equals("")) {
                    title.setVisibility(View.VISIBLE);
                    body.setMaxLines(3);
                } else {
                    title.setVisibility(View.GONE);
                    body.setMaxLines(4);
                }
            }

            // The upload indicator follows NotePushStatusCallback for this note's Firestore id;
            // pushFinishedFor rebinds rows so it updates.
            if (getNotePushStatusCallback(NotesRecyclerViewAdapter.this).isPushing(item.getFirestoreId())) {
                pushIndicator.setVisibility(View.VISIBLE);
            } else {
                pushIndicator.setVisibility(View.GONE);
            }

            if (item.isPinned()) {
                isPinned.setVisibility(View.VISIBLE);
            } else {
                isPinned.setVisibility(View.GONE);
            }

            // In grid mode every note row ends with 5 title lines and 8 body lines, whatever was
            // set above.
            if (getLayoutType() == LAYOUT_GRID) {
                title.setMaxLines(5);
                body.setMaxLines(8);
            }
            // A locked note shows a lock icon in place of a letter. Any exception while loading or
            // setting the icon is recorded to Crashlytics, and binding goes on.
            try {
                if (item.isLocked()) {
                    symbol.setText("");
                    Drawable lockIcon = NotepadApplication.getAppContext().getDrawable(R.drawable.lock_toolbar_icon);
                    symbol.setCompoundDrawablesWithIntrinsicBounds(lockIcon, null, null, null);
                } else {
                    symbol.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // When a tag group is set, a note with any tag containing it, ignoring case, shows its
            // tags even when tags are turned off.
            boolean showTagOfCurrentTagGroup = false;
            if (getTag(NotesRecyclerViewAdapter.this) != null && !getTag(NotesRecyclerViewAdapter.this).isEmpty() && item.getTags() != null) {
                for (String tag : item.getTags()) {
                    if (tag.toLowerCase().contains(getTag(NotesRecyclerViewAdapter.this).toLowerCase())) {
                        showTagOfCurrentTagGroup = true;
                        break;
                    }
                }
            }
            if (isTagsOn(NotesRecyclerViewAdapter.this) || showTagOfCurrentTagGroup) {
                tagsPlace.setVisibility(View.VISIBLE);

                // Old tag views are removed first because the holder is recycled.
                tagsPlace.removeAllViews();
                if (item.getTags() != null) {
                    List<String> tags = new ArrayList<>(item.getTags());
                    // Only the first matching tag is moved to the front and tinted with
                    // colorAccent; the others use the list background. Example: for group "work"
                    // and tags [home, Work-x], the row shows # Work-x in accent, then # home.
                    if (getTag(NotesRecyclerViewAdapter.this) != null) {
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = tags.get(i);
                            if (tag.toLowerCase().contains(getTag(NotesRecyclerViewAdapter.this).toLowerCase())) {
                                tags.remove(i);
                                tags.add(0, tag);
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < tags.size(); i++) {
                        String tag = tags.get(i);
                        View v = LayoutInflater.from(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this)).inflate(R.layout.tag_item_for_adapter, tagsPlace, false);
                        TextView t = v.findViewById(R.id.tag_text);
                        t.setText("# " + tag);
                        if (getTag(NotesRecyclerViewAdapter.this) != null && i == 0 && tag.toLowerCase().contains(getTag(NotesRecyclerViewAdapter.this).toLowerCase())) {
                            v.findViewById(R.id.tag_background).setEnabled(false);
                            v.findViewById(R.id.tag_background).getBackground().setTint(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getColor(R.color.colorAccent));
                        } else {
                            v.findViewById(R.id.tag_background).setEnabled(false);
                            v.findViewById(R.id.tag_background).setBackgroundResource(R.drawable.tag_background_list);
                        }

                        tagsPlace.addView(v);
                    }
                }
            } else {
                tagsPlace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header row. The label comes from the current sort type's resId, the arrow points up when
     * ascending, and the layout icon offers the other layout, the grid icon in linear mode.
     */
    public class SortTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView sortText;
        public ImageView sortDirectionImg;
        public ImageView changeViewIcon;

        public SortTypeViewHolder(View itemView) {
            super(itemView);
            sortText = (TextView) itemView.findViewById(R.id.sort_text);
            sortDirectionImg = (ImageView) itemView.findViewById(R.id.sort_direction);
            changeViewIcon = (ImageView) itemView.findViewById(R.id.view_change_icon);
        }

        public void bindView(int position) {
            if (!isPositionValid(NotesRecyclerViewAdapter.this, position)) {
                Log.e(TAG, "Invalid position in onBindViewHolder: " + position);
                return;
            }
            sortText.setText(NotesRecyclerViewAdapter.getCurrentSortType(NotesRecyclerViewAdapter.this).resId);
            if (isAscendingOrder(NotesRecyclerViewAdapter.this)) {
                sortDirectionImg.setImageDrawable(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getDrawable(R.drawable.baseline_arrow_upward_24, null));
            } else {
                sortDirectionImg.setImageDrawable(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getDrawable(R.drawable.baseline_arrow_downward_24, null));
            }
            if (getLayoutType() == LAYOUT_LINEAR) {
                changeViewIcon.setImageDrawable(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getDrawable(R.drawable.grid_view_menu_icon, null));
            } else {
                changeViewIcon.setImageDrawable(NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getDrawable(R.drawable.list_view_menu_icon, null));
            }

            // The click casts the adapter's context to MainActivity and calls changeGrid on each
            // FragmentMain among its fragments.
            changeViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent("grid_menu_sort_icon");
                    FragmentManager fm = ((MainActivity) NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this)).getSupportFragmentManager();
                    List<Fragment> fragments = fm.getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof FragmentMain) {
                            ((FragmentMain) fragment).changeGrid();
                        }
                    }
                }
            });
        }
    }

    /**
     * Trash row whose text and progress bar are driven by the days left before the note goes.
     */
    public class NoteViewHolderDeleted extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView body;
        public TextView symbol;
        public TextView time;
        public RelativeLayout rlSymbol;
        public ProgressBar progressBar;
        public ImageView isAttachment;
        public View isPinned;

        public NoteViewHolderDeleted(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            body = (TextView) itemView.findViewById(R.id.body);
            time = (TextView) itemView.findViewById(R.id.time);
            symbol = (TextView) itemView.findViewById(R.id.symbol);
            rlSymbol = itemView.findViewById(R.id.rl);
            isAttachment = itemView.findViewById(R.id.has_attachment);
            progressBar = itemView.findViewById(R.id.delete_progress_bar);
            isPinned = itemView.findViewById(R.id.pinned_view_deleted);
        }

        public void bindView(int position) {
            if (!isPositionValid(NotesRecyclerViewAdapter.this, position)) {
                Log.e(TAG, "Invalid position in onBindViewHolder: " + position);
                return;
            }
            // The click reports the current binding position, as on note rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNoteClickListener(NotesRecyclerViewAdapter.this).onClick(getBindingAdapterPosition());
                }
            });

            // The row is read at getBindingAdapterPosition rather than at the position argument.
            // The symbol is the first char, upper-cased, skipping a leading zero-width space.
            MinimizedNote item = (MinimizedNote) getDataset(NotesRecyclerViewAdapter.this).get(getBindingAdapterPosition());
            body.setText(item.getPreview());
            if (item.isPinned()) {
                isPinned.setVisibility(View.VISIBLE);
            } else {
                isPinned.setVisibility(View.INVISIBLE);
            }

            // Titled rows show one body line, untitled rows two.
            if (item.getTitle() != null && item.getTitle().length() != 0) {
                title.setText(item.getTitle());
                title.setVisibility(View.VISIBLE);
                body.setMaxLines(1);
                symbol.setText(String.valueOf(item.getTitle().charAt(0)).toUpperCase());
            } else {
                title.setVisibility(View.GONE);
                body.setMaxLines(2);
                if (item.getPreview() != null && item.getPreview().length() != 0) {
                    if (item.getPreview().charAt(0) == '\u200B') {
                        if (item.getPreview().length() > 1) {
                            symbol.setText(String.valueOf(item.getPreview().charAt(1)).toUpperCase());
                        } else {
                            symbol.setText("-");
                        }
                    } else {
                        symbol.setText(String.valueOf(item.getPreview().charAt(0)).toUpperCase());
                    }
                }
            }

            // Color 0 or -1 takes colorPrimaryToolbar.
            if (item.getColor() == 0 || item.getColor() == -1) {
                setRelativeFolderIconColor(NotesRecyclerViewAdapter.this, NotesRecyclerViewAdapter.getContext(NotesRecyclerViewAdapter.this).getResources().getColor(R.color.colorPrimaryToolbar), rlSymbol);
            } else {
                setRelativeFolderIconColor(NotesRecyclerViewAdapter.this, item.getColor(), rlSymbol);
            }

            // Progress is 30 minus the days left. Example: 12 days left gives a progress of 18.
            int daysLeft = Tools.getDifferenceDays(item.getDeletedTime(), System.currentTimeMillis());
            time.setText(daysLeft + "");
            progressBar.setProgress(30 - daysLeft);

            if (item.isAttachment()) {
                isAttachment.setVisibility(View.VISIBLE);
            } else {
                isAttachment.setVisibility(View.GONE);
            }
        }
    }
}

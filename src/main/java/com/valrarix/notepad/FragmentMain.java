/*
 * Shows a list of notes or folders in a RecyclerView through NotesRecyclerViewAdapter, and its
 * fragment tag together with MainActivity.getUserInAppPosition() decides which data it loads and
 * how the fab behaves. onCreateView builds the views and adapter, and onViewCreated then posts
 * onUIReady. onUIReady reads notes from EasyDataReader and FolderManager on a worker thread and
 * hands the result to the adapter through a main-looper Handler. The fragment registers with
 * EventBus in onAttach and unregisters in onDetach, so its note, sync and premium events reach the
 * adapter while it is attached. Sort choices live in three type/ascending field pairs that are
 * loaded from and saved to Prefs.
 */
package com.valrarix.notepad;

import com.valrarix.notepad.adapter.SortTypeListener;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.adapter.ItemTouchHelperClass;
import com.valrarix.notepad.adapter.NotePushStatusCallback;
import com.valrarix.notepad.adapter.NotesRecyclerViewAdapter;
import com.valrarix.notepad.adapter.OnSwipeListener;
import com.valrarix.notepad.adapter.SortTypeRecyclerAdapter;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.assistance.UndoListener;
import com.valrarix.notepad.core.assistance.UndoManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.DataRequestEvent;
import com.valrarix.notepad.core.service.event.DataResponseNoteEvent;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.FirstInitialSyncFinished;
import com.valrarix.notepad.core.service.event.FirstInitialSyncStarted;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.event.EventNoteUpdatedByUser;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.event.EventPreferenceChangedNeedToRedraw;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.event.NoteQueuePushedEvent;
import com.valrarix.notepad.event.UndoDeleteNoteEvent;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.JournalPromoBanner;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.Subscribe;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.preference.PreferenceManager;

public class FragmentMain extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, UIUpdateListener, NoteSearch.Listener {

    /**
     * Three sort pairs, one each for notes, folders and trash; each type stays null until
     * readSortTypesStorage loads it, and that method skips any pair whose type is already set, so
     * an in-memory choice is never overwritten by the stored one.
     */
    protected SortType sortTypeNotes;
    protected boolean sortTypeNotesAscending;
    protected SortType sortTypeFolders;
    protected boolean sortTypeFoldersAscending;
    protected SortType sortTypeTrash;
    protected boolean sortTypeTrashAscending;

    protected ExtendedFloatingActionButton fab;
    protected NotesRecyclerViewAdapter mAdapter;
    protected ImageView emptyImage;
    protected View emptyNotesLayout;

    /**
     * When false, NoteLongItemClickListener consumes long presses without starting selection mode.
     */
    protected boolean isLongClickEnabled = true;

    protected static final String TAG = "FragmentMainTAG";

    /**
     * Reassigned by the worker thread in onUIReady and then read inside the main-thread post that
     * follows, so each load replaces the list instead of mutating the one the adapter got earlier.
     */
    public ArrayList<MinimizedNote> minimizedNotes;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private JournalPromoBanner journalPromoBanner;

    private RecyclerView mRecyclerView;
    private View searchPreparing;
    /**
     * Created once per fragment instance; its results come back through onPreparing and onResult,
     * and it is cancelled in cancelSearch and onDestroyView.
     */
    private final NoteSearch noteSearch = new NoteSearch();

    /**
     * Multiplies by the screen density and truncates toward zero: 16dp at density 2.75 gives 44.0
     * and so 44 px, and 7dp at density 2.625 gives 18.375, which truncates to 18 px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density);
        return px;
    }

    /**
     * Toggles the selection of one item; removing the last selected item asks the activity to
     * finish action mode, while adding never starts it, so callers must already be in selection
     * mode.
     */
    private void onClickInSelectionMode(int pos) {

        if (mAdapter.isSelected(pos)) {
            mAdapter.deleteSelectionFor(pos);
            if (mAdapter.getSelectedPositions().size() == 0) {
                getMainActivity().finishActionMode();
            }
        } else {
            mAdapter.addSelectionFor(pos);
        }
    }

    /**
     * Removes notes in place through the iterator, which avoids a ConcurrentModificationException
     * from removing while iterating; the list must be mutable, which is why onUIReady passes a
     * fresh ArrayList copy.
     */
    private void filterNotesFromLockedFolders(ArrayList<MinimizedNote> minimizedNotes) {
        Iterator<MinimizedNote> i = minimizedNotes.iterator();
        FolderManager folderManager = FolderManager.getInstance(getContext(), Tools.getUserId());
        while (i.hasNext()) {
            MinimizedNote note = i.next();
            if (folderManager.isFolderLocked(note.getFolderId())) {
                i.remove();
            }
        }
    }

    /**
     * The banner is nulled after hiding so later premium events return at the first check and do
     * nothing.
     */
    private void hideJournalPromoIfAdsDisabled() {
        if (journalPromoBanner == null) {
            return;
        }
        if (AdsPolicy.adsDisabled()) {
            journalPromoBanner.hideNow();
            journalPromoBanner = null;
        }
    }

    /**
     * Static accessor that the posted runnables and inner listener classes use to reach the
     * private RecyclerView.
     */
    public static RecyclerView getRecyclerView(FragmentMain fragmentMain) {
        return fragmentMain.mRecyclerView;
    }

    /**
     * prevFolderId must be non-null or equals throws; a null currentFolderId simply counts as
     * changed.
     */
    private boolean isFolderChanged(String prevFolderId, String currentFolderId) {
        return !prevFolderId.equals(currentFolderId);
    }

    /**
     * Writes all six values on every call, even when only one pair changed; types are stored by
     * enum name() so readSortTypesStorage can rebuild them with valueOf, and every type field must
     * already be non-null.
     */
    private void saveSortTypeToStorage() {
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_NOTES", sortTypeNotes.name());
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_FOLDERS", sortTypeFolders.name());
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_TRASH", sortTypeTrash.name());
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_ASCENDING_NOTES", sortTypeNotesAscending);
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_ASCENDING_FOLDERS", sortTypeFoldersAscending);
        Prefs.saveToPrefs(getAppCompatActivity(), "KEY_ASCENDING_TRASH", sortTypeTrashAscending);
    }

    /**
     * Returns early once onDestroyView has nulled the preparing view, or when the view is already
     * in the requested state; the list becomes INVISIBLE rather than GONE, so it keeps its layout
     * space while the indicator shows.
     */
    private void showSearchPreparing(boolean showPreparing) {
        View preparing = searchPreparing;
        if (preparing == null || (preparing.getVisibility() == View.VISIBLE) == showPreparing) {
            return;
        }
        preparing.setVisibility(showPreparing ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(showPreparing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Stores INDIVIDUAL with descending order for folders; a fragment only picks this up on a
     * later readSortTypesStorage call made while its own sortTypeFolders is still null.
     */
    public static void updateFolderSortTypeToIndividual() {
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_SORT_TYPE_FOLDERS", SortType.INDIVIDUAL.name());
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_ASCENDING_FOLDERS", false);
    }

    /**
     * Stops any pending search and restores the list in place of the preparing indicator.
     */
    public void cancelSearch() {
        noteSearch.cancel();
        showSearchPreparing(false);
    }

    public int getViewLayout() {
        return R.layout.fragment_main;
    }

    /**
     * NoteSearch calls this before it has results, so the list is swapped for the preparing
     * indicator.
     */
    @Override
    public void onPreparing() {
        showSearchPreparing(true);
    }

    /**
     * onUIReady only starts the load (on a worker thread for the note positions), so the indicator
     * is set and cleared within this call rather than when the data arrives.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        onUIReady();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Flips between linear and grid and saves the choice, then detaches the adapter before
     * swapping the layout manager and re-attaches it so every item is bound again under the new
     * manager; the grid is a two-column vertical staggered layout with gap handling off.
     */
    public void changeGrid() {
        if (mAdapter.getLayoutType() == NotesRecyclerViewAdapter.LAYOUT_LINEAR) {
            mAdapter.setGrid(NotesRecyclerViewAdapter.LAYOUT_GRID);
        } else {
            mAdapter.setGrid(NotesRecyclerViewAdapter.LAYOUT_LINEAR);
        }
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_LIST_LAYOUT_TYPE", mAdapter.getLayoutType());
        if (mAdapter.getLayoutType() == NotesRecyclerViewAdapter.LAYOUT_LINEAR) {
            mRecyclerView.setAdapter(null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setAdapter(null);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void clearSelection() {
        mAdapter.clearSelection();
    }

    /**
     * Chooses a data path by position and tag: MAIN, FOLDERS or the "fragment_main" tag reload
     * directly through onUIReady; INSIDE_FOLDER posts a DataRequestEvent for the activity's
     * folder, answered later by DataResponseNoteEvent; a "fragment_trash" tag copies the
     * activity's trash into the adapter using the trash sort pair.
     */
    public void displayData() {
        Tools.printTimeDiff("main displayData 0" + getTag());
        Log.d(TAG, "onNotePackReady");
        Tools.printTimeDiff("main displayData 0.2" + getTag() + " " + MainActivity.getUserInAppPosition());
        if (MainActivity.getUserInAppPosition() == UserInAppPosition.MAIN ||
                getTag() != null && getTag().equals("fragment_main") ||
                MainActivity.getUserInAppPosition() == UserInAppPosition.FOLDERS) {
            onUIReady();
        } else if (MainActivity.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER) {
            EventBus.getDefault().post(new DataRequestEvent(MainActivity.getUserInAppPosition(), getMainActivity().getFolderId()));
        } else {
            if (getTag() != null && getTag().equals("fragment_trash")) {
                if (mAdapter != null) {
                    mAdapter.setupForNotes(new ArrayList<>(getMainActivity().getTrash()), sortTypeTrash, sortTypeTrashAscending);
                }
            } else {
                MainActivity.getUserInAppPosition();
            }
        }
        Tools.printTimeDiff("main displayData 1");
    }

    /**
     * The adapter gets the RecyclerView before setupForNotes so the setup has the view to work
     * with.
     */
    public void displayNotes(List<MinimizedNote> minimizedNotes, SortType lastSortType, boolean isAscending) {
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setupForNotes(minimizedNotes, lastSortType, isAscending);
    }

    /**
     * Uses the notes sort pair; call it after readSortTypesStorage, or the type passed on is null.
     */
    public void displayNotes(List<MinimizedNote> minimizedNotes) {
        displayNotes(minimizedNotes, sortTypeNotes, sortTypeNotesAscending);
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    public String getIdForSelectedPos(int pos) {
        return mAdapter.getIdFor(pos);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public Set<Integer> getSelectedPositions() {
        return mAdapter.getSelectedPositions();
    }

    /**
     * Returns 0 here; FabNewNoteClickListener passes this value to openNewNoteEditor, and the
     * method is public and overridable.
     */
    public long getSpecifiedCreatedTime() {
        return 0;
    }

    public void hideFab() {
        fab.hide();
    }

    public void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Restores the saved layout type (linear by default), builds the adapter with all click, swipe
     * and sort listeners, and enables tags only for the main, calendar and inside-folder tags when
     * the "setting_tags_enabled" preference is on. Must run before anything uses mAdapter.
     */
    public void initRecyclerView(View v) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        int lastLayoutType = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_LIST_LAYOUT_TYPE", NotesRecyclerViewAdapter.LAYOUT_LINEAR);
        if (lastLayoutType == NotesRecyclerViewAdapter.LAYOUT_LINEAR) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        // On the first creation sortTypeNotes can still be null here, because readSortTypesStorage
        // first runs in onViewStateRestored; onUIReady later sets the real type through
        // setSortType.
        mAdapter = new NotesRecyclerViewAdapter(getContext(), lastLayoutType, sortTypeNotes, new NoteItemClickListener(), new FolderItemClickListener(), new SortItemClickListener(), new NoteLongItemClickListener(), new OnSwipeListenerImpl(), new NotePushStatusCallback() {
            @Override
            public boolean isPushing(String id) {
                if (getMainActivity() != null) {
                    getMainActivity().getDataManager();
                }
                return false;
            }
        });
        if (getTag() != null && (getTag().equals("fragment_main") ||
                getTag().equals("fragment_calendar") ||
                getTag().equals("fragment_inside_folder")) && PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
                .getBoolean("setting_tags_enabled", false)) {
            mAdapter.enableTags();
        }
        // Setting the adapter is deferred with post; drag support through ItemTouchHelperClass is
        // attached only for MAIN, CALENDAR, INSIDE_FOLDER or FOLDERS or the "fragment_main" tag,
        // so other positions such as trash get no drag helper.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(FragmentMain.this).setAdapter(mAdapter);
                mAdapter.setRecyclerView(mRecyclerView);
                if (MainActivity.getUserInAppPosition() == UserInAppPosition.MAIN ||
                        getTag() != null && getTag().equals("fragment_main") ||
                        MainActivity.getUserInAppPosition() == UserInAppPosition.CALENDAR ||
                        MainActivity.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER ||
                        MainActivity.getUserInAppPosition() == UserInAppPosition.FOLDERS) {
                    ItemTouchHelperClass callback2 = new ItemTouchHelperClass(getContext(), mAdapter);
                    ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(callback2);
                    mAdapter.setItemTouchHelper(itemTouchHelper2);
                    itemTouchHelper2.attachToRecyclerView(getRecyclerView(FragmentMain.this));
                }
            }
        });
        // The swipe container sends pull-to-refresh to onRefresh on this fragment.
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * fab and searchPreparing are looked up before initRecyclerView, which builds the adapter and
     * list.
     */
    public void initViews(View v) {
        Tools.printTimeDiff("main initViews 0" + getTag());
        fab = v.findViewById(R.id.extended_fab);
        searchPreparing = v.findViewById(R.id.search_preparing);
        initRecyclerView(v);
        Tools.printTimeDiff("main initViews 1 " + getTag());
    }

    /**
     * The placeholder is inflated with no parent, so its ConstraintLayout params are built by hand
     * and pinned to all four sides of R.id.container to center it; it is added only when the
     * fragment view and container exist, and any exception is recorded to Crashlytics instead of
     * being thrown.
     */
    public void insertNoNotesLayout() {
        try {
            emptyNotesLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_no_notes, null);
            ConstraintLayout.LayoutParams noImgLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noImgLayoutParams.topToTop = R.id.container;
            noImgLayoutParams.bottomToBottom = R.id.container;
            noImgLayoutParams.leftToLeft = R.id.container;
            noImgLayoutParams.rightToRight = R.id.container;
            emptyNotesLayout.setLayoutParams(noImgLayoutParams);
            if (getView() != null && getView().findViewById(R.id.container) != null)
                ((ConstraintLayout)getView().findViewById(R.id.container)).addView(emptyNotesLayout);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Passes the new color for the given note ids to the adapter so only those items are redrawn.
     */
    public void multiColorUIUpdate(Set<String> ids, int color) {
        mAdapter.updateColor(ids, color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called through UIUpdateListener; the empty placeholder is hidden whether or not updateUI
     * ends up adding this note.
     */
    @Override
    public void onAdded(final Note note) {
        updateUI(new MinimizedNote(note), note.getReason());
        showOrHideNoItemsImage(false);
    }

    /**
     * Registering here and unregistering in onDetach means events keep arriving while the view is
     * destroyed but the fragment is still attached, which is why several handlers check mAdapter
     * for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach  " + getTag());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate  " + getTag());
    }

    /**
     * Options menu is enabled and getViewLayout supplies the layout, so a subclass overriding it
     * can inflate its own layout through the same initViews path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView  " + getTag());
        Tools.printTimeDiff("main onCreateView 0");
        setHasOptionsMenu(true);
        View v = inflater.inflate(getViewLayout(), container, false);
        initViews(v);
        Tools.printTimeDiff("main onCreateView 1");
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy  " + getTag());
    }

    /**
     * Releases the banner and cancels the search so no result reaches a destroyed view; nulling
     * searchPreparing makes later showSearchPreparing calls return at once.
     */
    @Override
    public void onDestroyView() {
        if (journalPromoBanner != null) {
            journalPromoBanner.destroy();
            journalPromoBanner = null;
        }
        noteSearch.cancel();
        searchPreparing = null;
        super.onDestroyView();
        Log.d(TAG, "onDestroyView  " + getTag());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach  " + getTag());
        EventBus.getDefault().unregister(this);
    }

    /**
     * The attachment flag is worked out from the edit state as existing keys minus removed keys
     * plus added keys. For example existing {a,b}, removed {b}, added {c} gives {a,c}, so the flag
     * is true; existing {a} with {a} removed and nothing added gives an empty set, so it is false.
     * Removing before adding lets a key that was removed and added again still count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddNewNoteEvent event) {
        MinimizedNote minimizedNote = new MinimizedNote(event.getEditNote().getNote());
        Set<String> attachments = new HashSet<>();
        attachments.addAll(event.getEditNote().getImmutalbeAttachments().keySet());
        attachments.removeAll(event.getEditNote().getImmutableRemovedAttachments().keySet());
        attachments.addAll(event.getEditNote().getImmutableAddedAttachments().keySet());

        minimizedNote.setAttachment(!attachments.isEmpty());
        minimizedNote.setReminder(event.getEditNote().getNextReminder());
        minimizedNote.setReminderRepeat(event.getEditNote().getReminderRepeatType());
        updateUI(minimizedNote, event.getEditNote().getNote().getReason());
    }

    @Override
    public void onModified(final Note note) {
        updateUI(new MinimizedNote(note), note.getReason());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores the list view and hands the adapter the matched notes, folders, counts and marks
     * for highlighting.
     */
    @Override
    public void onResult(NoteSearch.Result result) {
        showSearchPreparing(false);
        mAdapter.setupSearchFilter(result.notes, result.folders, result.notesCount, result.subfolderCount, result.marks);
    }

    /**
     * Marks the activity as subscribed to home updates; for the main tag, a sticky
     * DriveSyncStatusEvent is replayed to the activity after 30 ms on the UI thread so the sync
     * state shows again after resuming.
     */
    @Override
    public void onResume() {
        Tools.printTimeDiff("main onResume 0" + getTag());
        super.onResume();
        Log.d(TAG, "onResume Me " + getTag());
        subscribeUpdates(true);
        if (getTag() != null &&
                getTag().equals("fragment_main") &&
                EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class) != null) {
            DriveSyncStatusEvent statusEvent = (DriveSyncStatusEvent) EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class);

            // The no-argument Handler binds to the current thread's looper, which is the main
            // looper because onResume runs on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final DriveSyncStatusEvent event = statusEvent;
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMainActivity().onMessageEvent(event);
                        }
                    });
                }
            }, 30);
        }
        Tools.printTimeDiff("main onResume 1");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState  " + getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart  " + getTag());
    }

    /**
     * Removes the note only if the adapter lists it, so an id that is not shown is ignored.
     */
    public void onTerminated(String id) {
        if (mAdapter.containsElement(id)) {
            mAdapter.removeItem(id);
        }

    }

    /**
     * Loads the list for the current position. MAIN, TASKS, CALENDAR or the "fragment_main" tag
     * load notes; INSIDE_FOLDER loads notes plus folder data; any other position, such as FOLDERS
     * or TRASH, does nothing here. Reading happens on a new thread and the adapter is only touched
     * inside a post to the main looper.
     */
    public void onUIReady() {
        Tools.printTimeDiff("main UI Ready 0");
        if (MainActivity.getUserInAppPosition() == UserInAppPosition.MAIN ||
                getTag() != null && getTag().equals("fragment_main") ||
                MainActivity.getUserInAppPosition() == UserInAppPosition.TASKS ||
                MainActivity.getUserInAppPosition() == UserInAppPosition.CALENDAR) {

            // readSortTypesStorage runs on this worker thread, so the sort fields are set before
            // the post that uses them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("FragmentMain onUIReady getActivity() is null"));
                        return;
                    }
                    readSortTypesStorage();
                    final Handler handler = new Handler(Looper.getMainLooper());
                    String tag = getTag();
                    // For the main tag, when the "settings_hide_folders_notes" preference is true
                    // every note is shown except those in locked folders; when it is false only
                    // the "_main" folder is shown. Other tags show the activity's current folder.
                    if (tag != null && tag.equals("fragment_main")) {
                        boolean showNotesFromFolders = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getBoolean("settings_hide_folders_notes", false);
                        if (showNotesFromFolders) {
                            minimizedNotes = new ArrayList<>(EasyDataReader.getInstance().allNotes());
                            filterNotesFromLockedFolders(minimizedNotes);
                        } else {
                            minimizedNotes = new ArrayList<>(EasyDataReader.getInstance().getNotesByFolderId("_main"));
                        }
                    } else {
                        minimizedNotes = new ArrayList<>(EasyDataReader.getInstance().getNotesByFolderId(getMainActivity().getFolderId()));
                    }
                    // Sort type is set before setupForNotes, and the empty placeholder follows
                    // whether the freshly loaded list is empty.
                    handler.post(() -> {
                        mAdapter.setSortType(sortTypeNotes);
                        mAdapter.setupForNotes(minimizedNotes, sortTypeNotes, sortTypeNotesAscending);
                        showOrHideNoItemsImage(minimizedNotes.isEmpty());
                    });
                }
            }).start();
        } else if (MainActivity.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER) {
            if (getMainActivity() == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("FragmentMain onUIReady getActivity() is null"));
                return;
            }
            // The folder id and FolderManager are captured on the main thread before the worker
            // starts, so the whole load uses one folder even if the activity moves on.
            String folderId = getMainActivity().getFolderId();
            FolderManager folderManager = FolderManager.getInstance(getContext(), Tools.getUserId());
            // Reads the folder's notes and counts off the main thread, then fills the adapter on it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readSortTypesStorage();
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // Notes, the folder map and per-folder note counts are read off the main
                    // thread; subfolder counts are read later inside the main-thread post.
                    final ArrayList<MinimizedNote> notes = new ArrayList<>(EasyDataReader.getInstance().getNotesByFolderId(folderId));
                    final Map<String, Folder> folderMap = folderManager.getFolderMap(folderId);
                    final Map<String, Integer> noteCounts = EasyDataReader.getInstance().getCountInFolders();
                    handler.post(() -> {
                        Map<String, Integer> subfolderCounts = FolderManager.getInstance(getContext(), Tools.getUserId())
                                .getSubfoldersCount();
                        mAdapter.setSortType(sortTypeNotes);
                        mAdapter.setupInsideFolder(notes, folderMap, noteCounts, subfolderCounts, sortTypeNotesAscending);
                    });
                }
            }).start();
        }
        Tools.printTimeDiff("main UI Ready 1");
    }

    /**
     * Deferred with post so onUIReady and the fab setup run once the view is attached. The main
     * and tasks tags are matched exactly while the inside-folder and calendar tags use contains,
     * so tags with extra text still get the new-note fab; only "fragment_folders" gets the
     * new-folder fab, and only the main tag shows the journal promo banner. A null tag is recorded
     * to Crashlytics.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tools.printTimeDiff("main onViewCreated 0");
        view.post(new Runnable() {
            @Override
            public void run() {
                onUIReady();
                String tag = getTag();
                if (tag != null) {
                    if (tag.equals("fragment_main")
                            || tag.equals("fragment_tasks")
                            || tag.contains("fragment_inside_folder")
                            || tag.contains("fragment_calendar")) {
                        setupFabForNewNote();
                    } else if (tag.equals("fragment_folders")) {
                        setupFabForNewFolder();
                    }
                    if (tag.equals("fragment_main")) {
                        journalPromoBanner = JournalPromoBanner.attach(view);
                    }
                } else {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("FragmentMain onViewCreated tag is null in " + getClass()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "onActivityCreated  " + tag);
                Tools.printTimeDiff("main onActivityCreated 1");
            }
        });
    }

    /**
     * Loads the sort pairs from Prefs each time the view state is restored; pairs already set are
     * kept.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored  " + getTag());
        readSortTypesStorage();
    }

    /**
     * Fills only the pairs whose type is null, with defaults EDITED for notes and trash and
     * INDIVIDUAL for folders, all descending. valueOf throws IllegalArgumentException if a stored
     * name is not a SortType constant. This also runs on worker threads from onUIReady.
     */
    public void readSortTypesStorage() {
        Tools.printTimeDiff("main readSortTypesStorage 0");
        if (sortTypeNotes == null) {
            sortTypeNotes = SortType.valueOf(Prefs.getFromPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_NOTES", SortType.EDITED.name()));
            sortTypeNotesAscending = Prefs.getFromPrefs(getAppCompatActivity(), "KEY_ASCENDING_NOTES", false);
        }
        if (sortTypeFolders == null) {
            sortTypeFolders = SortType.valueOf(Prefs.getFromPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_FOLDERS", SortType.INDIVIDUAL.name()));
            sortTypeFoldersAscending = Prefs.getFromPrefs(getAppCompatActivity(), "KEY_ASCENDING_FOLDERS", false);
        }
        if (sortTypeTrash == null) {
            sortTypeTrash = SortType.valueOf(Prefs.getFromPrefs(getAppCompatActivity(), "KEY_SORT_TYPE_TRASH", SortType.EDITED.name()));
            sortTypeTrashAscending = Prefs.getFromPrefs(getAppCompatActivity(), "KEY_ASCENDING_TRASH", false);
        }
        Tools.printTimeDiff("main readSortTypesStorage 1");
    }

    public void remove(String id) {
        mAdapter.removeItem(id);
    }

    /**
     * The search runs inside NoteSearch; this fragment receives onPreparing and then onResult.
     */
    public void search(String query, NoteSearch.Scope scope) {
        noteSearch.search(query, scope, this);
    }

    public void setLongClickEnabled(boolean isLongClickEnabled) {
        this.isLongClickEnabled = isLongClickEnabled;
    }

    public void setSelectionMode(boolean isEnabled) {
        mAdapter.setSelectionMode(isEnabled);
    }

    /**
     * Shrinks the fab to its icon with the add-folder drawable and makes a click open the
     * new-folder dialog.
     */
    public void setupFabForNewFolder() {
        fab.show();
        fab.shrink();
        fab.setIcon(getContext().getDrawable(R.drawable.ic_add_folder));
        fab.setOnClickListener(new FabNewFolderClickListener());
    }

    /**
     * A click opens the note editor with getSpecifiedCreatedTime and a long press opens the list
     * editor; the fab is extended to show its label.
     */
    public void setupFabForNewNote() {
        fab.setOnClickListener(new FabNewNoteClickListener());
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getMainActivity().openNewListEditor();
                return true;
            }
        });
        fab.extend();
        fab.setIcon(getActivity().getDrawable(R.drawable.ic_add_24dp));
    }

    public void showFab() {
        fab.show();
    }

    /**
     * Despite the parameter name, true makes the empty placeholder visible (inserting it on first
     * use) and false hides it if it exists.
     */
    public void showOrHideNoItemsImage(boolean hide) {
        if (hide) {
            if (emptyNotesLayout == null) {
                insertNoNotesLayout();
            } else {
                emptyNotesLayout.setVisibility(View.VISIBLE);
            }
        } else if (emptyNotesLayout != null) {
            emptyNotesLayout.setVisibility(View.GONE);
        }
    }

    public void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Tells the activity whether this fragment wants home updates; onResume turns it on.
     */
    public void subscribeUpdates(boolean isSubscribed) {
        getMainActivity().setHomeUpdatesSubscribed(isSubscribed);
    }

    /**
     * Applied on the UI thread. A note that is neither TERMINATED nor DELETED and belongs to
     * "_main" is updated if listed, or added if it is NORMAL; such a note with any other status is
     * left alone. Every other note, deleted or in another folder, is removed if the adapter lists
     * it.
     */
    public void updateUI(MinimizedNote updatedNote, String reason) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updatedNote.getStatus() != Status.TERMINATED && updatedNote.getStatus() != Status.DELETED && updatedNote.getFolderId().equals("_main")) {
                    if (updatedNote.getStatus() == Status.NORMAL) {
                        if (mAdapter.containsElement(updatedNote.getId())) {
                            mAdapter.updateNote(updatedNote);
                        } else {
                            mAdapter.addNewElement(updatedNote);
                            showOrHideNoItemsImage(false);
                        }
                    }
                } else if (mAdapter.containsElement(updatedNote.getId())) {
                    mAdapter.removeItem(updatedNote.getId());
                }
            }
        });
    }

    /**
     * Opens a new note in the activity with the created time from getSpecifiedCreatedTime.
     */
    public class FabNewNoteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getMainActivity().openNewNoteEditor(getSpecifiedCreatedTime());
        }
    }

    /**
     * Builds a NORMAL folder with count 0 and created and edited times both set to the click time,
     * then hands it to FolderManager along with the user's premium subscription flag.
     */
    public class FabNewFolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tools.openBottomNewFolderDialog(getActivity(), getString(R.string.enter_folder_name), getString(R.string.create_new_folder), new Tools.NewFolderCallback() {
                @Override
                public void onNewFolderClick(String title, int color) {
                    Folder folder = new Folder();
                    folder.setTitle(title);
                    folder.setColor(color);
                    folder.setCreatedTime(System.currentTimeMillis());
                    folder.setEditedTime(System.currentTimeMillis());
                    folder.setCount(0);
                    folder.setStatus(FolderStatus.NORMAL);
                    FolderManager.getInstance(getContext(), MainActivity.USER_ID_HARDCODED).addNewFolderByUser(folder, UserManager.getInstance(getAppCompatActivity().getApplication()).user.isSubscriptionPremium());
                }
            });
        }
    }

    /**
     * In selection mode a tap toggles that item; otherwise the note is fetched from the activity's
     * data manager and opened with its position, id and the adapter's current search query.
     */
    public class NoteItemClickListener {
        public void onClick(int pos) {
            if (mAdapter.isSelectionMode()) {
                onClickInSelectionMode(pos);
            } else {
                String noteId = mAdapter.getIdFor(pos);
                getMainActivity().openNote(getMainActivity().getDataManager().getNote(noteId), pos, noteId, mAdapter.getSearchQuery());
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed. In trash nothing happens; otherwise the
     * first long press starts action mode, turns on selection and selects the pressed item, and
     * later ones toggle like a tap.
     */
    public class NoteLongItemClickListener {
        public boolean onLongClick(int position) {
            if (!isLongClickEnabled) {
                return true;
            }
            if (MainActivity.getUserInAppPosition() != UserInAppPosition.TRASH) {
                if (mAdapter.isSelectionMode()) {
                    onClickInSelectionMode(position);
                } else {
                    getMainActivity().startActionMode(position);
                    mAdapter.setSelectionMode(true);
                    mAdapter.addSelectionFor(position);
                }
            }
            return true;
        }
    }

    /**
     * Runs on a new thread: reads the swiped note to keep its edited time, offers an undo anchored
     * to the fab for one deleted note (undo posts UndoDeleteNoteEvent with that id and time), then
     * asks the activity to delete it.
     */
    public class OnSwipeListenerImpl implements OnSwipeListener {
        @Override
        public void onRemoved(final String id) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EasyDataReader easyDataReader = EasyDataReader.getInstance();
                    Note swipedNote = easyDataReader.getNoteById(id);
                    long lastEdited = swipedNote.getEditedTime();
                    UndoManager.onDeleteAction(1, fab, id, lastEdited, new UndoListener() {
                        @Override
                        public void onDeleteActionUndo(String id, long editedTime) {
                            EventBus.getDefault().post(new UndoDeleteNoteEvent(id, editedTime));
                        }
                    });
                    getMainActivity().swipeDelete(id);
                }
            }).start();

        }
    }

    /**
     * Opens a bottom sheet listing the sort types for the current list; folders get the Folder
     * types and every other position, trash included, gets the Note types. The current type and
     * direction come from the adapter so the sheet marks the active choice.
     */
    public class SortItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tools.logEvent("sort_click_" + getTag());
            View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_sort_type, null);
            FragmentActivity activity = FragmentMain.this.getActivity();
            CustomBottomSheetDialog sheetDialog = new CustomBottomSheetDialog(activity);
            sheetDialog.setContentView(sheet);
            SortType[] sortFor;
            final Class clazz;
            if (MainActivity.getUserInAppPosition() == UserInAppPosition.MAIN
                    || getTag() != null && getTag().equals("fragment_main")
                    || MainActivity.getUserInAppPosition() == UserInAppPosition.CALENDAR
                    || MainActivity.getUserInAppPosition() == UserInAppPosition.TRASH) {
                sortFor = SortType.getTypesFor(Note.class);
                clazz = Note.class;
            } else if (MainActivity.getUserInAppPosition() == UserInAppPosition.FOLDERS) {
                sortFor = SortType.getTypesFor(Folder.class);
                clazz = Folder.class;
            } else if (MainActivity.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER) {
                sortFor = SortType.getTypesFor(Note.class);
                clazz = Note.class;
            } else {
                sortFor = SortType.getTypesFor(Note.class);
                clazz = Note.class;
            }
            final ArrayList<SortType> sortTypes = new ArrayList<>(Arrays.asList(sortFor));
            SortType lastSortType = mAdapter.getSortType();
            boolean isAscending = mAdapter.isAscending();

            SortTypeListener sortTypeClickListener =
                    (selectedType, selectedAscending) -> applySortChange(clazz, sheetDialog, selectedType, selectedAscending);

            SortTypeRecyclerAdapter adapter = new SortTypeRecyclerAdapter(sortTypes, lastSortType, isAscending, sortTypeClickListener);
            RecyclerView recyclerView = sheet.findViewById(R.id.choose_sort_type);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            sheetDialog.show();
        }

        /**
         * Trash is checked first, so in trash the choice goes to the trash pair even though clazz
         * is Note. All six values are then saved, the adapter re-sorts with the new type and
         * direction, and the sheet closes.
         */
        private void applySortChange(final Class clazz,
                                     CustomBottomSheetDialog sheetDialog,
                                     SortType selectedSortType,
                                     boolean isAscending) {
            if (MainActivity.getUserInAppPosition() == UserInAppPosition.TRASH) {
                sortTypeTrash = selectedSortType;
                sortTypeTrashAscending = isAscending;
            } else if (clazz == Note.class) {
                sortTypeNotes = selectedSortType;
                sortTypeNotesAscending = isAscending;
            } else if (clazz == Folder.class) {
                sortTypeFolders = selectedSortType;
                sortTypeFoldersAscending = isAscending;
            }
            saveSortTypes(FragmentMain.this);
            mAdapter.changeSortType(selectedSortType, isAscending);
            sheetDialog.dismiss();
        }
    }

    /**
     * Finds the tapped item's layout position from its ViewHolder, keeping -1 when none is found,
     * and asks the activity to open the folder with the id the adapter gives for it.
     */
    public class FolderItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = getRecyclerView(FragmentMain.this).getChildViewHolder(v);
            int layoutPosition = -1;
            if (holder != null) {
                layoutPosition = holder.getLayoutPosition();
            }
            getMainActivity().folderClick(mAdapter.getIdFor(layoutPosition));
        }
    }

    /**
     * Any UI data update re-runs displayData, which picks the reload path for the current
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIDataUpdated event) {
        displayData();
    }

    /**
     * Answer to the DataRequestEvent posted by displayData; it is applied only for MAIN, CALENDAR
     * and INSIDE_FOLDER, using the notes sort pair, and the placeholder follows whether the notes
     * are empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataResponseNoteEvent event) {
        Tools.printTimeDiff("main DataResponseNoteEvent 0");
        if (event.getUserInAppPosition() == UserInAppPosition.MAIN
                || event.getUserInAppPosition() == UserInAppPosition.CALENDAR
                || event.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER) {
            mAdapter.setupForNotes(event.getNotes(), sortTypeNotes, sortTypeNotesAscending);
            showOrHideNoItemsImage(event.getNotes().isEmpty());
        }
        Tools.printTimeDiff("main DataResponseNoteEvent 1");
    }

    /**
     * The refresh indicator is shown for the first sync and cleared by FirstInitialSyncFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirstInitialSyncStarted event) {
        showRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirstInitialSyncFinished event) {
        hideRefreshing();
    }

    /**
     * Both premium events take the same path, so a change to either status can drop the banner
     * once ads are disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumStatusChanged eventPremiumStatusChanged) {
        hideJournalPromoIfAdsDisabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumSubscriptionStatusChanged eventSubscriptionStatusChanged) {
        hideJournalPromoIfAdsDisabled();
    }

    /**
     * Guarded because this can arrive while the fragment is attached but before or after the
     * adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteQueuePushedEvent event) {
        if (mAdapter != null) {
            mAdapter.pushFinishedFor(event.getNoteId());
        }
    }

    /**
     * Edits by the user and updates from the server both go through updateUI with a minimized copy
     * of the note.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedByUser event) {
        MinimizedNote minimizedNote = new MinimizedNote(event.getNote());
        updateUI(minimizedNote, event.getNote().getReason());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {
        updateUI(new MinimizedNote(event.getNote()), event.getNote().getReason());
    }

    /**
     * Sticky, and removed as soon as it is handled, so it is delivered once, even to a fragment
     * that registers later. For the main tag a SHOW_NOTES_FROM_FOLDERS change first fills the
     * adapter with every note, then onUIReady reloads the list according to the preference and
     * locked folders.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPreferenceChangedNeedToRedraw event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (mAdapter == null) {
            return;
        }
        if (event.preferenceType() == EventPreferenceChangedNeedToRedraw.PreferenceType.SHOW_NOTES_FROM_FOLDERS
                && getTag() != null
                && getTag().equals("fragment_main")) {
            mAdapter.setupForNotes(new ArrayList<>(EasyDataReader.getInstance().allNotes()), sortTypeNotes, sortTypeNotesAscending);
        }
        onUIReady();
    }

    /**
     * Static helpers that let code holding a FragmentMain set the banner or reach its private
     * filter, selection and sort-saving methods.
     */
    public static void setJournalPromoBanner(FragmentMain fragmentMain, JournalPromoBanner banner) {
        fragmentMain.journalPromoBanner = banner;
    }

    /**
     * The list passed in must be mutable and, as the filter assumes, hold MinimizedNote items.
     */
    public static void applyLockedFolderFilter(FragmentMain fragmentMain, ArrayList minimizedNotes) {
        fragmentMain.filterNotesFromLockedFolders(minimizedNotes);
    }

    public static void handleClickInSelectionMode(FragmentMain fragmentMain, int pos) {
        fragmentMain.onClickInSelectionMode(pos);
    }

    public static void saveSortTypes(FragmentMain fragmentMain) {
        fragmentMain.saveSortTypeToStorage();
    }
}

/*
 * Runs the home screen's note list. It inflates the layout and binds a HomeListAdapter to a
 * RecyclerView, then redraws through render each time the HomeViewModel state LiveData emits.
 * EventBus events and UIUpdateListener callbacks only ask the view model to refresh. User actions
 * go back out either to the view model (filter, sort, pin, color, trash, checklist ticks) or to
 * the activity, when it implements V2HomeHost. Three groups of shared fields tie the handlers
 * together: selectedIds drives multi-select mode, openNoteId tracks the one row whose swipe tray
 * is open, and the coach fields track a guided color hint on one row. Hiding, pausing and
 * onDestroyView each clear some of these.
 */
package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.activity.OnBackPressedCallback;
import androidx.preference.PreferenceManager;
import com.google.android.material.snackbar.Snackbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.SortTypeRecyclerAdapter;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.FirstInitialSyncFinished;
import com.valrarix.notepad.core.service.event.FirstInitialSyncStarted;
import com.valrarix.notepad.core.service.event.FolderUpdatedUIEvent;
import com.valrarix.notepad.core.service.event.InitNotesDataEvent;
import com.valrarix.notepad.core.service.event.NoteColorsStoredEvent;
import com.valrarix.notepad.core.service.event.UIDataUpdated;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.event.EventNoteUpdatedByUser;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;


public final class V2HomeFragment extends Fragment
        implements UIUpdateListener {

    /**
     * Bundle key for the selected note ids. onSaveInstanceState stores them as a String array and
     * onCreate reads them back, so a selection survives recreation.
     */
    private static final String STATE_SELECTED = "v2_home_selected";

    /**
     * Bundle key that onSaveInstanceState sets to true only while colorsTipPending is true.
     */
    private static final String STATE_TIP_PENDING = "v2_home_colors_tip_pending";

    /**
     * Private SharedPreferences file for one-time tip flags. colorsTipShown checks KEY_COLORS_TIP
     * only for presence, and the sticker intro writes KEY_STICKER_INTRO once it has played.
     */
    private static final String TIPS_PREFS = "v2_tips";

    private static final String KEY_COLORS_TIP = "colors_tip";

    private static final String KEY_STICKER_INTRO = "create_sticker_intro";

    /**
     * Delay before a scheduled colors tip runs. It counts from the post itself, or from the list's
     * next global layout when a layout is still pending.
     */
    private static final long TIP_DELAY_MS = 300L;

    /**
     * First delay before the empty-state sticker intro is tried. If the layout is not ready at
     * that point, the intro step polls again every 50 ms.
     */
    private static final long STICKER_INTRO_DELAY_MS = 300L;

    /**
     * Key in the default shared preferences, read on every resume, that sets whether rows show a
     * text preview. It defaults to true when unset.
     */
    private static final String PREF_SHOW_PREVIEW = "settings_preview";

    /**
     * How long runCoachStep keeps retrying after onTipTry. Once uptime is more than this past
     * coachRequestedAt, the pending coach is dropped.
     */
    private static final long COACH_WAIT_MS = 2_000L;

    /**
     * Minimum time from the coach request to the coach start. runCoachStep passes only the
     * remainder: if 250 ms have passed it waits 600 - 250 = 350 ms, and it waits 0 once 600 ms
     * have passed.
     */
    private static final long COACH_DELAY_MS = 600L;

    private static final long SELECT_TOOLBAR_ENTER_MS = 220L;

    private static final long SELECT_TOOLBAR_EXIT_MS = 150L;

    /**
     * Vertical slide of the selection toolbar, in dp. It is turned into pixels with the display
     * density, so 24 dp at density 2.75 is 66 px.
     */
    private static final float SELECT_TOOLBAR_SHIFT_DP = 24f;

    private static final boolean CREATE_MENU_ENABLED = false;

    private static final boolean COLORS_TIP_ENABLED = false;

    private static final boolean EMPTY_STICKER_ENABLED = false;

    /**
     * Callback that receives the host activity. create() uses it to do the shared filter reset and
     * logging first, then calls one V2HomeHost creation method passed as a method reference.
     */
    public interface HostAction {
        void run(V2HomeHost host);
    }

    /**
     * Bulk actions on the selection toolbar. runSelectAction dispatches on these after it keeps
     * only the selected ids that still exist in the latest state.
     */
    public enum SelectAction {
        PIN,
        COLOR,
        MOVE,
        DELETE
    }

    private RecyclerView list;
    private SwipeRefreshLayout refresh;
    /**
     * Empty-state view that renderSticker shows when the list has loaded with no rows and no
     * filter is set.
     */
    private View legacyEmpty;
    private EmptyStickerLayout sticker;
    /**
     * Shown instead when a filter is set and matches no notes. filterEmptyCreate offers to create
     * an item of the filtered kind.
     */
    private View filterEmpty;
    private TextView filterEmptyCreate;

    private View createMenu;
    private View scrim;
    /**
     * Read by isSheetOrDialogOpen, where an open create menu counts as something covering the
     * list.
     */
    private boolean createMenuOpen;

    private HorizontalScrollView chipsScroll;
    private View chipsBar;
    private ImageButton viewToggle;
    private ExtendedFloatingActionButton fab;

    private View selectToolbar;
    private ImageView selectPinIcon;
    private TextView selectPinLabel;

    private CustomBottomSheetDialog sortDialog;

    private PopupWindow morePopup;

    /**
     * Current layout mode. Rows can only be swiped in LIST mode, and swipeRowFor returns null in
     * any other mode.
     */
    private HomeView homeView = HomeView.LIST;

    /**
     * Selected note ids, kept in insertion order. A non-empty set means selection mode is on, and
     * the click handlers branch on that. After every change the same set instance is passed to the
     * adapter again so it can rebind.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();

    /**
     * Id of the one row whose swipe tray is open, or null. Update it only through setOpenNoteId so
     * the adapter stays in sync.
     */
    private String openNoteId;

    /**
     * Cache of what the pin button shows: true means unpin. null forces the next updateSelectionUi
     * to set the icon and label. After that they are rewritten only when the pinned state flips.
     */
    private Boolean selectShowsUnpin;

    private HomeListAdapter adapter;
    private PinnedGroupDecoration pinnedDecoration;

    private HomeViewModel viewModel;
    private FilterChipsRow chipsRow;
    /**
     * Latest rendered state. The selection, color-sheet and swipe handlers use it to check that
     * ids still exist. It is null before the first emission and after onDestroyView.
     */
    private HomeViewModel.State lastState;
    /**
     * Filter of the previous render. render compares against it to notice a filter change. Being
     * null after view creation makes the first render count as unchanged.
     */
    private HomeFilter renderedFilter;

    private boolean colorsTipPending;
    private boolean colorsTipChecking;

    /**
     * The tip runnable currently scheduled. The runnable acts only while it is still this value,
     * so replacing or nulling the field cancels a post already in the queue.
     */
    private Runnable colorsTipRunnable;

    /**
     * The pending sticker-intro step, guarded by identity in the same way. Only one step is in
     * flight at a time.
     */
    private Runnable stickerIntroRunnable;

    private boolean stickerIntroPlayed;

    private boolean stickerShown;

    /**
     * Note the coach is waiting to start on, set by onTipTry. coachRequestedAt is the uptime of
     * that request and feeds both the wait limit and the start delay.
     */
    private String coachPendingNoteId;
    private long coachRequestedAt;

    /**
     * The active coach and the id of the row it is attached to. Both are null when no coach runs.
     */
    private ColorsCoach coach;
    private String coachNoteId;

    /**
     * Set when the coached row's color action opens the color sheet. It stops the "coach_left"
     * log, and it makes the sheet's view destruction close the row.
     */
    private boolean coachSheetOpen;

    /**
     * Makes runCoachStep scroll the target row into view at most once per request, so retries
     * cannot fight the user's scrolling.
     */
    private boolean coachScrolled;

    /**
     * Set when the sort changes, so the next render scrolls to the top once the diffed list has
     * been committed.
     */
    private boolean scrollToTopOnNextList;
    /**
     * One fixed Runnable instance, so removeCallbacks can cancel earlier posts before the step is
     * posted again.
     */
    private final Runnable coachStep = this::runCoachStep;

    /**
     * In grid mode a delayed runnable opens the color sheet instead of starting a swipe coach. It
     * is kept here so tearDownColorsTip can cancel it.
     */
    private Runnable coachGridSheet;
    /**
     * Added to the view's tree in setUpColorsTip. When the window gets focus back, for example
     * after a dialog closes, it retries the tip and the sticker intro; both check again whether
     * anything still covers the list.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener tipFocusListener = (tipHasFocus) -> {
        if (tipHasFocus) {
            maybeCheckColorsTip();
            maybeStartStickerIntro();
        }
    };

    /**
     * Back callback that starts disabled. Only setCreateMenuOpen refers to it.
     */
    private final OnBackPressedCallback closeCreateMenu =
            new OnBackPressedCallback(false) {
                @Override
                public void handleOnBackPressed() {
                    setCreateMenuOpen(false);
                }
            };

    /**
     * Enabled only while selecting. When the host's folder chooser is open, back goes to the
     * chooser's own handler. Otherwise back leaves selection mode.
     */
    private final OnBackPressedCallback selectionBack =
            new OnBackPressedCallback(false) {
                @Override
                public void handleOnBackPressed() {
                    V2HomeHost host = host();
                    if (host != null
                            && host.v2IsFolderChooserOpen()
                            && getActivity() != null) {
                        // This callback must be disabled before dispatching, or the dispatcher
                        // would call it again. Afterwards it is re-enabled only if a selection is
                        // still active.
                        setEnabled(false);
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(isSelecting());
                    } else {
                        exitSelection(true);
                    }
                }
            };

    /**
     * Passed to the host's selection bar, which lives outside this fragment, so select-all and
     * cancel there come back to this fragment.
     */
    private final V2HomeHost.SelectionBarListener selectionBarListener =
            new V2HomeHost.SelectionBarListener() {
                @Override
                public void onSelectAll() {
                    selectAllOrNone();
                }

                @Override
                public void onSelectionCancel() {
                    exitSelection(true);
                }
            };

    /**
     * Watches child fragments. When the rename sheet starts or its view is destroyed, the chips
     * are redrawn so the chipRenameKey highlight follows it. When the color sheet's view is
     * destroyed during a coach, the coached row closes. setUpChips registers it non-recursively
     * and onDestroyView removes it.
     */
    private final FragmentManager.FragmentLifecycleCallbacks sheetCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentStarted(
                        @NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f instanceof V2RenameColorSheet) rerenderChips();
                }

                @Override
                public void onFragmentViewDestroyed(
                        @NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f instanceof V2RenameColorSheet) rerenderChips();
                    if (f instanceof V2ColorSheet && coachSheetOpen)
                        closeOpenRow(true);
                }
            };

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_home, container, false);
    }

    /**
     * Looks up the views and builds the adapter, whose listener routes taps according to the mode.
     * It applies the saved list or grid mode before attaching the adapter, then wires chips,
     * selection, tips and sticker. Observing state comes last, so by the first render every view
     * and chipsRow already exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.list = view.findViewById(R.id.v2_home_list);
        this.refresh = view.findViewById(R.id.v2_home_refresh);
        this.filterEmpty = view.findViewById(R.id.v2_home_filter_empty);
        this.filterEmptyCreate = view.findViewById(R.id.v2_filter_empty_create);
        this.chipsScroll = view.findViewById(R.id.v2_home_chips_scroll);
        this.chipsBar = view.findViewById(R.id.v2_home_chips_bar);
        this.viewToggle = view.findViewById(R.id.v2_home_view_toggle);
        // Cleared so the first state after the view is recreated is not read as a filter change.
        this.renderedFilter = null;
        this.scrim = view.findViewById(R.id.v2_home_scrim);
        this.createMenu = view.findViewById(R.id.v2_home_create_menu);
        this.fab = view.findViewById(R.id.v2_home_fab);
        this.selectToolbar = view.findViewById(R.id.v2_select_toolbar);
        this.selectPinIcon = view.findViewById(R.id.v2_select_pin_icon);
        this.selectPinLabel = view.findViewById(R.id.v2_select_pin_label);
        // The views are new, so the pin icon and label must be set again on the next
        // updateSelectionUi.
        this.selectShowsUnpin = null;

        this.adapter = new HomeListAdapter(
                new HomeListAdapter.Listener() {
                    @Override
                    public void onNoteClick(HomeNoteRow row) {
                        // While selecting, a tap toggles the row instead of opening the note.
                        if (!selectedIds.isEmpty()) {
                            toggleSelection(row.id);
                            return;
                        }
                        V2HomeHost host = host();
                        if (host != null) host.v2OpenNote(row.id);
                    }

                    @Override
                    public void onNoteLongClick(HomeNoteRow row) {
                        // A long press also only toggles while selecting. Otherwise it closes any
                        // open tray and starts selection with this row. It needs a host, because
                        // the selection bar lives in the activity.
                        if (!selectedIds.isEmpty()) {
                            toggleSelection(row.id);
                            return;
                        }
                        if (host() == null) return;
                        closeOpenRow(true);
                        selectedIds.add(row.id);
                        adapter.setSelection(selectedIds);
                        enterSelectionUi(true);
                    }

                    @Override
                    public void onItemToggle(HomeNoteRow row, HomeNoteRow.CheckItem item) {
                        viewModel.toggleItem(row.id, item);
                    }

                    @Override
                    public void onSwipeStarted(HomeNoteRow row) {
                        // Only one tray stays open, so starting to drag a different row closes the
                        // open one first.
                        if (openNoteId != null && !openNoteId.equals(row.id))
                            closeOpenRow(true);
                    }

                    @Override
                    public void onSwipeOpened(HomeNoteRow row) {
                        if (openNoteId != null && !openNoteId.equals(row.id))
                            closeOpenRow(true);
                        setOpenNoteId(row.id);
                    }

                    @Override
                    public void onSwipeClosed(HomeNoteRow row) {
                        // Clears the open id only when it belongs to this row. Closing the coached
                        // row also ends the coach.
                        if (row.id.equals(openNoteId)) setOpenNoteId(null);
                        if (row.id.equals(coachNoteId)) endCoach();
                    }

                    @Override
                    public boolean canSwipe() {
                        // Rows can be swiped only in list mode, outside selection mode, and while
                        // the fragment is resumed and visible.
                        return homeView == HomeView.LIST
                                && selectedIds.isEmpty()
                                && isResumed()
                                && !isHidden();
                    }

                    @Override
                    public void onSwipeAction(HomeNoteRow row, HomeListAdapter.SwipeAction action) {
                        runSwipeAction(row, action);
                    }
                });
        // The adapter holds a reference to this set. Every later change to selectedIds is followed
        // by setSelection so the rows rebind.
        this.adapter.setSelection(selectedIds);
        this.pinnedDecoration = new PinnedGroupDecoration(requireContext(), adapter);
        // Sets padding, decoration and layout manager from the saved mode. With scroll false no
        // position is carried over, since nothing is laid out yet.
        applyHomeView(HomeView.load(requireContext()), false);
        list.setAdapter(adapter);

        setUpSwipeClosing();
        viewToggle.setOnClickListener(v -> {
            // Flips between the two modes, saves the choice, and reapplies it while keeping the
            // first fully visible item in place.
            HomeView next = homeView == HomeView.GRID ? HomeView.LIST : HomeView.GRID;
            HomeView.save(requireContext(), next);
            Tools.logEvent(requireContext(), "home_view_changed", "view", next.value);
            applyHomeView(next, true);
        });
        RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
        // With change animations off, rows updated in place (selection, checklist ticks) rebind
        // without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        refresh.setColorSchemeColors(requireContext().getColor(R.color.v2_accent));
        refresh.setProgressBackgroundColorSchemeColor(
                requireContext().getColor(R.color.v2_sheet_bg));
        refresh.setOnRefreshListener(
                () -> {
                    // Asks the view model to reload and hides the spinner straight away. The
                    // spinner is also driven by the first-sync events further down.
                    viewModel.refresh();
                    refresh.setRefreshing(false);
                });

        // A tap creates a note and a long press creates a checklist. The accessibility long-click
        // action is relabelled so screen readers announce the checklist option.
        fab.setOnClickListener(v -> create(V2HomeHost::v2CreateNote, "note"));
        fab.setOnLongClickListener(
                v -> {
                    Tools.logEvent("v2_home_create_long_press");
                    create(V2HomeHost::v2CreateChecklist, "checklist");
                    return true;
                });
        ViewCompat.replaceAccessibilityAction(fab, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK,
                getString(R.string.v2_home_create_checklist), null);
        setUpChips(view);
        setUpSelection(view);
        setUpColorsTip(view);
        setUpSticker(view);

        // Observes with the view lifecycle, so render stops firing once the view is destroyed.
        viewModel.getState().observe(getViewLifecycleOwner(), this::render);
    }

    @Override
    public void onResume() {
        super.onResume();
        V2HomeHost host = host();
        if (host != null) host.setHomeUpdatesSubscribed(true);
        adapter.setShowPreview(PreferenceManager.getDefaultSharedPreferences(requireContext())
                        .getBoolean(PREF_SHOW_PREVIEW, true));
        viewModel.refresh();
        if (!selectedIds.isEmpty() && !isHidden()) enterSelectionUi(false);
        maybeStartStickerIntro();
    }

    @Override
    public void onPause() {
        // A pending or running coach is dropped and its row closed without animation. The sticker
        // intro jumps to its end.
        if (coach != null || coachPendingNoteId != null) {
            coachPendingNoteId = null;
            closeOpenRow(false);
        }
        settleSticker();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setCreateMenuOpen(false);
            dismissMorePopup();
            closeOpenRow(false);
            coachPendingNoteId = null;
            exitSelection(false);
            settleSticker();
            return;
        }
        if (viewModel != null) viewModel.refresh();
        maybeStartStickerIntro();
    }

    @Override
    public void onDestroyView() {
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(sheetCallbacks);
        dismissMorePopup();
        dismissSortDialog();
        this.chipsScroll = null;
        this.chipsBar = null;
        this.viewToggle = null;
        this.lastState = null;
        if (createMenu != null) createMenu.animate().cancel();
        if (scrim != null) scrim.animate().cancel();
        if (adapter != null) adapter.cancelTickAnimations();
        if (selectToolbar != null) selectToolbar.animate().cancel();
        // Must run before list is nulled, because it removes callbacks posted on the list.
        tearDownColorsTip();
        tearDownSticker();
        V2HomeHost host = host();
        if (host != null) host.v2HideSelectionBar(false);
        this.selectToolbar = null;
        this.selectPinIcon = null;
        this.selectPinLabel = null;
        setOpenNoteId(null);
        this.list = null;
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new HomeViewModel.Factory(requireContext()))
                .get(HomeViewModel.class);
        if (savedInstanceState != null) {
            viewModel.restoreFilter(HomeFilter.restore(savedInstanceState));
            colorsTipPending = false;
            String[] savedSelected = savedInstanceState.getStringArray(STATE_SELECTED);
            if (savedSelected != null) selectedIds.addAll(Arrays.asList(savedSelected));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) viewModel.getFilter().save(outState);
        if (!selectedIds.isEmpty())
            outState.putStringArray(STATE_SELECTED, selectedIds.toArray(new String[0]));
        if (colorsTipPending) outState.putBoolean(STATE_TIP_PENDING, true);
    }

    /**
     * Back hook for the host; it returns true when it handled back. Selection is left first;
     * otherwise an open tray or running coach is closed. It returns false when there is no view,
     * when hidden, or when nothing was open.
     */
    public boolean handleBack() {
        if (getView() == null || isHidden()) return false;
        if (isSelecting()) {
            exitSelection(true);
            return true;
        }
        if (openNoteId != null || coach != null) {
            closeOpenRow(true);
            return true;
        }
        return false;
    }

    private void setCreateMenuOpen(boolean open) {
        // The create menu is disabled (CREATE_MENU_ENABLED).
    }

    /**
     * Closes the create menu and clears any active filter before handing off to the host. It logs
     * "v2_home_create_" plus the type and does nothing without a host.
     */
    private void create(HostAction action, String type) {
        setCreateMenuOpen(false);
        V2HomeHost host = host();
        if (host == null) return;
        if (viewModel != null && !viewModel.getFilter().isEmpty())
            viewModel.setFilter(HomeFilter.NONE);
        Tools.logEvent("v2_home_create_" + type);
        action.run(host);
    }

    /**
     * Returns the activity only if it implements V2HomeHost. Otherwise, and after detach, it
     * returns null.
     */
    @Nullable
    private V2HomeHost host() {
        return getActivity() instanceof V2HomeHost ? (V2HomeHost) getActivity() : null;
    }

    /**
     * Returns null while the list or adapter is missing, outside list mode, or while selecting.
     * Otherwise the adapter looks up the row view for the note.
     */
    @Nullable
    public SwipeRevealLayout swipeRowFor(String noteId) {
        if (list == null
                || adapter == null
                || homeView != HomeView.LIST
                || !selectedIds.isEmpty()) return null;
        return adapter.swipeFor(list, noteId);
    }

    /**
     * The coach always ends, even when no tray is open. openNoteId is cleared before the row
     * closes, so the onSwipeClosed callback that follows finds nothing left to clear.
     */
    public void closeOpenRow(boolean animate) {
        endCoach();
        String id = openNoteId;
        if (id == null) return;
        setOpenNoteId(null);
        SwipeRevealLayout row = list == null || adapter == null ? null : adapter.swipeFor(list, id);
        if (row != null) row.close(animate);
    }

    /**
     * Reveals the tray of a note's row when swipeRowFor finds one, and reports whether it did.
     */
    public boolean openRowTray(String noteId, boolean whileDragging) {
        SwipeRevealLayout row = swipeRowFor(noteId);
        if (row == null) return false;
        row.open(whileDragging);
        return true;
    }

    /**
     * True once the key exists in the tips file, whatever its value.
     */
    private static boolean colorsTipShown(Context context) {
        return context.getSharedPreferences(TIPS_PREFS, Context.MODE_PRIVATE)
                .contains(KEY_COLORS_TIP);
    }

    private void maybeCheckColorsTip() {
        // The colors tip is disabled (COLORS_TIP_ENABLED).
    }

    /**
     * Plays the sticker intro at most once per fragment instance. It posts one step after
     * STICKER_INTRO_DELAY_MS. The step checks again that the sticker is still current, shown,
     * unplayed and visible, polls every 50 ms until the layout is ready, then records "played" in
     * the tips file and plays.
     */
    private void maybeStartStickerIntro() {
        EmptyStickerLayout layout = sticker;
        if (layout == null || !stickerShown || stickerIntroPlayed
                || stickerIntroRunnable != null) return;
        if (!canSeeSticker()) return;
        Runnable step = new Runnable() {
            @Override public void run() {
                // A step that was cancelled or replaced but still runs does nothing.
                if (stickerIntroRunnable != this) return;
                stickerIntroRunnable = null;
                // The sticker may have been torn down or swapped for a new one between the post
                // and this run.
                if (sticker != layout || !stickerShown || stickerIntroPlayed) return;
                if (!canSeeSticker()) return;
                if (!layout.isReady()) {
                    stickerIntroRunnable = this;
                    layout.postDelayed(this, 50L);
                    return;
                }
                // Marked before playing, so a call that comes back in while playing cannot start a
                // second intro.
                stickerIntroPlayed = true;
                layout.getContext().getSharedPreferences(TIPS_PREFS, Context.MODE_PRIVATE)
                        .edit().putString(KEY_STICKER_INTRO, "played").apply();
                layout.playIntro();
            }
        };
        stickerIntroRunnable = step;
        layout.postDelayed(step, STICKER_INTRO_DELAY_MS);
    }

    private boolean canSeeSticker() {
        // The sticker counts as seen only with a view, while resumed and not hidden, and with no
        // sheet, dialog or popup open and the window focused.
        if (getView() == null || !isResumed() || isHidden()
                || isSheetOrDialogOpen()) return false;
        return true;
    }

    /**
     * Cancels any pending intro step and puts the sticker straight into its finished state.
     */
    private void settleSticker() {
        cancelStickerIntroWait();
        EmptyStickerLayout layout = sticker;
        if (layout != null) layout.finishIntro();
    }

    private void cancelStickerIntroWait() {
        Runnable pending = stickerIntroRunnable;
        View view = sticker;
        if (pending != null && view != null) view.removeCallbacks(pending);
        stickerIntroRunnable = null;
    }

    /**
     * Used when the view is destroyed. The sticker and legacy empty view are dropped along with
     * the shown flag, so the next view starts fresh.
     */
    private void tearDownSticker() {
        cancelStickerIntroWait();
        EmptyStickerLayout layout = sticker;
        if (layout != null) layout.cancelAnimations();
        sticker = null;
        stickerShown = false;
        legacyEmpty = null;
    }

    private void logTip(String event) {
        android.content.Context ctx = getContext();
        // Event names get the prefix "tip_colors_". Nothing is logged while detached.
        if (ctx != null) Tools.logEvent(ctx, "tip_colors_" + event);
    }

    /**
     * Handles the result of a tip check. It is ignored when the view is gone, the tip is no longer
     * pending, or a tip is already scheduled. If any note already has a color the tip is dropped.
     * Otherwise it is scheduled for the newest note, if there is one.
     */
    private void onTipInfo(HomeRepository.TipInfo info) {
        colorsTipChecking = false;
        View view = getView();
        if (view == null || !colorsTipPending || colorsTipRunnable != null) return;
        if (info.anyColored) {
            colorsTipPending = false;
            return;
        }
        String id = info.newestNoteId;
        if (id != null) scheduleColorsTip(view, id);
    }

    /**
     * If the list still has a layout pending, the delay starts only after the next global layout,
     * so the tip points at rows that have been laid out. The runnable clears colorsTipRunnable and
     * shows the tip only if it is still the current one.
     */
    private void scheduleColorsTip(View view, String noteId) {
        Runnable show =
                new Runnable() {
                    @Override
                    public void run() {
                        if (colorsTipRunnable == this) {
                            colorsTipRunnable = null;
                            showColorsTip(noteId);
                        }
                    }
                };
        colorsTipRunnable = show;
        RecyclerView rv = list;
        if (rv != null && rv.isLayoutRequested()) {
            ViewTreeObserver vto = rv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on the first layout so it runs once.
                            // Checking isAlive avoids the error a dead ViewTreeObserver throws.
                            if (rv.getViewTreeObserver().isAlive())
                                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            View host = getView();
                            if (colorsTipRunnable == show && host != null)
                                host.postDelayed(show, TIP_DELAY_MS);
                        }
                    });
        } else view.postDelayed(show, TIP_DELAY_MS);
    }

    private void showColorsTip(String newestNoteId) {
        // The colors tip is disabled (COLORS_TIP_ENABLED).
    }

    /**
     * Cancels the tip post and removes the focus listener. It also ends the coach and cancels its
     * pending step and grid sheet on the list.
     */
    private void tearDownColorsTip() {
        View view = getView();
        if (view != null) {
            if (colorsTipRunnable != null) view.removeCallbacks(colorsTipRunnable);
            if (view.getViewTreeObserver().isAlive())
                view.getViewTreeObserver().removeOnWindowFocusChangeListener(tipFocusListener);
        }
        colorsTipRunnable = null;
        colorsTipChecking = false;
        endCoach();
        coachPendingNoteId = null;
        if (list != null) {
            list.removeCallbacks(coachStep);
            if (coachGridSheet != null) list.removeCallbacks(coachGridSheet);
        }
        coachGridSheet = null;
    }

    /**
     * When scroll is true, it records the first fully visible position and its offset from the old
     * manager. It then swaps padding, decoration and manager and scrolls the new manager to the
     * same item. The offset is capped at 0: decorated top 40 with padding 16 gives min(0, 24) = 0,
     * and top -30 gives -46.
     */
    private void applyHomeView(HomeView view, boolean scroll) {
        closeOpenRow(false);
        homeView = view;
        boolean grid = homeView == HomeView.GRID;

        RecyclerView.LayoutManager current =
                list.getLayoutManager();
        int firstPos = -1;
        int topOffset = 0;
        if (scroll && current != null) {
            firstPos = firstVisiblePosition(current);
            View firstView = firstPos == -1 ? null : current.findViewByPosition(firstPos);
            if (firstView != null)
                topOffset = Math.min(
                        0,
                        current.getDecoratedTop(firstView) - list.getPaddingTop());
        }

        int pad =
                grid ? getResources().getDimensionPixelSize(R.dimen.v2_grid_side_padding) : 0;
        list.setPaddingRelative(pad, list.getPaddingTop(), pad, list.getPaddingBottom());
        // Removed first so repeated calls never add it twice. The pinned-group decoration is used
        // only in list mode.
        list.removeItemDecoration(pinnedDecoration);
        if (!grid) list.addItemDecoration(pinnedDecoration);
        adapter.setGrid(grid);

        RecyclerView.LayoutManager lm;
        if (grid) {
            int columns = getResources().getInteger(R.integer.v2_home_grid_columns);
            StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            lm = staggered;
            if (firstPos != -1) {
                // Any saved anchor is dropped so the pending position wins on the next layout.
                staggered.scrollToPositionWithOffset(firstPos, topOffset);
            }
        } else {
            LinearLayoutManager linear = new LinearLayoutManager(requireContext());
            lm = linear;
            if (firstPos != -1) linear.scrollToPositionWithOffset(firstPos, topOffset);
        }
        list.setLayoutManager(lm);

        // The description names the mode the button switches to, so in grid mode it reads as the
        // list view.
        String contentDescription =
                getString(grid ? R.string.scanner_view_list : R.string.scanner_view_grid);
        viewToggle.setImageResource(
                grid ? R.drawable.v2_ic_view_list : R.drawable.v2_ic_view_grid);
        viewToggle.setImageTintList(
                ColorStateList.valueOf(requireContext().getColor(R.color.v2_text)));
        viewToggle.setContentDescription(contentDescription);
        // Tooltips exist only from API 26.
        if (Build.VERSION.SDK_INT >= 26) viewToggle.setTooltipText(contentDescription);
    }

    /**
     * For a staggered grid it takes the smallest fully visible position across spans and skips -1.
     * For example, spans reporting [5, -1, 4] give 4. It returns -1 when nothing is fully visible
     * or for any other manager type.
     */
    private static int firstVisiblePosition(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager)
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
            int[] positions = staggered.findFirstCompletelyVisibleItemPositions(null);
            int best = -1;
            for (int position : positions)
                if (position != -1 && (best == -1 || position < best)) best = position;
            return best;
        }
        return -1;
    }

    /**
     * The only place that changes the open tray id, so the field and the adapter stay in sync.
     */
    private void setOpenNoteId(String noteId) {
        openNoteId = noteId;
        if (adapter != null) adapter.setOpenNoteId(noteId);
    }

    private boolean isSelecting() {
        return !selectedIds.isEmpty();
    }

    private void toggleSelection(String id) {
        // remove returns false when the id was absent, and the id is then added. A set that
        // becomes empty ends selection mode.
        if (!selectedIds.remove(id)) selectedIds.add(id);
        adapter.setSelection(selectedIds);
        if (selectedIds.isEmpty()) exitSelection(true);
        else updateSelectionUi();
    }

    /**
     * Needs both a host and a view. It enables the back callback, shows the host bar with count
     * and pin label, shrinks the FAB, hides the empty-filter create button and shows the toolbar.
     */
    private void enterSelectionUi(boolean animate) {
        V2HomeHost host = host();
        if (host == null || getView() == null) return;
        selectionBack.setEnabled(true);
        host.v2ShowSelectionBar(selectionBarListener, animate);
        updateSelectionUi();
        if (fab != null) fab.shrink();
        updateFilterEmptyCreate();
        showSelectToolbar(true, animate);
    }

    /**
     * Selection state, the back callback, the adapter and the host bar are reset even without a
     * view, as happens when hidden or during teardown. The FAB, the create button and the toolbar
     * are updated only when a view exists.
     */
    private void exitSelection(boolean animate) {
        selectedIds.clear();
        selectionBack.setEnabled(false);
        if (adapter != null) adapter.setSelection(selectedIds);
        V2HomeHost host = host();
        if (host != null) host.v2HideSelectionBar(animate);
        if (getView() == null) return;
        if (fab != null) fab.extend();
        updateFilterEmptyCreate();
        showSelectToolbar(false, animate);
    }

    /**
     * Works as a toggle. When every row in the current, possibly filtered, list is already
     * selected, it leaves selection mode. Otherwise it adds every visible row and keeps selections
     * hidden by the filter.
     */
    private void selectAllOrNone() {
        if (lastState == null || !isSelecting()) return;
        if (allInFilterSelected()) {
            exitSelection(true);
            return;
        }
        for (HomeNoteRow row : lastState.rows) selectedIds.add(row.id);
        adapter.setSelection(selectedIds);
        updateSelectionUi();
    }

    private boolean allInFilterSelected() {
        // An empty list never counts as all selected.
        if (lastState == null || lastState.rows.isEmpty()) return false;
        for (HomeNoteRow row : lastState.rows)
            if (!selectedIds.contains(row.id)) return false;
        return true;
    }

    private void updateSelectionUi() {
        if (!isSelecting()) return;
        V2HomeHost host = host();
        // The host bar gets the count and the all-selected flag. The pin button shows unpin only
        // when every selected note is pinned.
        if (host != null) host.v2UpdateSelectionBar(selectedIds.size(),
                        allInFilterSelected());
        boolean pinned = allSelectedPinned();
        if (selectPinIcon == null || selectPinLabel == null) return;
        // Skips resource updates when the shown state already matches.
        if (selectShowsUnpin != null && selectShowsUnpin == pinned) return;
        selectShowsUnpin = pinned;
        selectPinIcon.setImageResource(
                pinned ? R.drawable.v2_ic_unpin : R.drawable.v2_ic_pin);
        selectPinLabel.setText(pinned ? R.string.v2_select_unpin : R.string.v2_select_pin);
    }

    /**
     * Reads the pin state from the visible rows first, then from lastState.all for selected notes
     * the filter hides. An id found in neither counts as unpinned. For example, with a as a pinned
     * visible row and b hidden but pinned in all, the result is true; with b unknown it is false.
     */
    private boolean allSelectedPinned() {
        if (lastState == null || selectedIds.isEmpty()) return false;
        HashMap<String, Boolean> pinnedById = new HashMap<>();
        for (HomeNoteRow row : lastState.rows) pinnedById.put(row.id, row.pinned);
        for (String selectedId : selectedIds) {
            Boolean pinned = pinnedById.get(selectedId);
            if (pinned == null) {
                HomeRepository.Brief brief = lastState.all.get(selectedId);
                pinned = brief != null && brief.pinned;
            }
            if (!pinned) return false;
        }
        return true;
    }

    private void runSelectAction(SelectAction action) {
        if (!isSelecting() || viewModel == null || lastState == null) return;
        ArrayList<String> ids = new ArrayList<>();
        // Only ids still present in the latest state are acted on. If none are left, selection
        // simply ends.
        for (String id : selectedIds) if (lastState.all.containsKey(id)) ids.add(id);
        if (ids.isEmpty()) {
            exitSelection(true);
            return;
        }
        switch (action) {
            case PIN:
                // Pin works as a toggle: if every selected note is pinned, all are unpinned,
                // otherwise all are pinned.
                boolean unpin = allSelectedPinned();
                logSelectAction(unpin ? "unpin" : "pin", ids.size());
                viewModel.setPinned(ids, !unpin);
                exitSelection(true);
                break;
            case COLOR:
                logSelectAction("color", ids.size());
                // Color and move leave selection mode on. onColorPicked or onNotesMovedToFolder
                // ends it once the action finishes.
                openColorSheet(ids, "select");
                break;
            case MOVE:
                logSelectAction("move", ids.size());
                V2HomeHost host = host();
                if (host != null) host.v2MoveToFolder(ids);
                break;
            case DELETE:
                logSelectAction("delete", ids.size());
                // The map returned by moveToTrash goes to the snackbar, whose undo hands it back
                // to the view model.
                showMovedToTrash(ids.size(), viewModel.moveToTrash(ids));
                exitSelection(true);
                break;
        }
    }

    private void logSelectAction(String action, int count) {
        // Any runtime exception from analytics is swallowed, so logging cannot abort the action.
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putLong("count", count);
            FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("select_action", params);
        } catch (RuntimeException ignored) {
        }
    }

    private void runSwipeAction(HomeNoteRow row, HomeListAdapter.SwipeAction action) {
        // If the note no longer exists, the tray just closes.
        if (lastState == null || !lastState.all.containsKey(row.id)) {
            closeOpenRow(true);
            return;
        }
        // The color action on the coached row keeps the row open. It stops the pulses and opens
        // the sheet with source "coach". The row closes later when a color is picked or when
        // sheetCallbacks sees the sheet's view destroyed.
        if (action == HomeListAdapter.SwipeAction.COLOR && coach != null && row.id.equals(coachNoteId)) {
            coach.stopPulses();
            coachSheetOpen = true;
            openColorSheet(Collections.singletonList(row.id), "coach");
            return;
        }
        closeOpenRow(true);
        Tools.logEvent(requireContext(), "swipe_action", "action", action.value);
        List<String> ids = Collections.singletonList(row.id);
        switch (action) {
            case MOVE:
                V2HomeHost host = host();
                if (host != null) host.v2MoveToFolder(ids);
                break;
            case DELETE:
                showMovedToTrash(ids.size(), viewModel.moveToTrash(ids));
                break;
            case COLOR:
                openColorSheet(ids, "swipe");
                break;
        }
    }

    /**
     * The fields are cleared before end() is called, so anything it sets off sees no active coach.
     * "coach_left" is logged only when the coach ends without its sheet having opened.
     */
    private void endCoach() {
        com.valrarix.notepad.v2home.ColorsCoach active = coach;
        String wasOn = coachNoteId;
        boolean sheet = coachSheetOpen;
        coach = null;
        coachNoteId = null;
        coachSheetOpen = false;
        if (active == null) return;
        if (!sheet) {
            logTip("coach_left");
        }
        active.end();
        // Closes the coached row unless it is also the open tray; that case is left to the
        // open-row handling in closeOpenRow.
        if (wasOn != null && !wasOn.equals(openNoteId) && list != null && adapter != null) {
            SwipeRevealLayout row = adapter.swipeFor(list, wasOn);
            if (row != null) row.close(true);
        }
    }

    /**
     * Starting a drag-scroll closes the open tray. On touch-down, a touch outside the coached
     * color button ends the coach, and a touch on any row other than the open one closes it. The
     * touch listener always returns false, so touches still reach the rows.
     */
    private void setUpSwipeClosing() {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) closeOpenRow(true);
            }
        });
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(
                    @NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN
                        && coach != null && !touchesCoachColor(rv, e))
                    endCoach();
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && openNoteId != null) {
                    SwipeRevealLayout row = adapter.swipeFor(rv, openNoteId);
                    if (row == null || rv.findChildViewUnder(e.getX(), e.getY()) != row) closeOpenRow(true);
                }
                return false;
            }
        });
    }

    /**
     * Maps the tray's color button bounds into list coordinates and hit-tests the touch. It
     * returns false when the row or button is missing or the tray is not revealed at all.
     */
    private boolean touchesCoachColor(RecyclerView rv, MotionEvent e) {
        SwipeRevealLayout row = coachNoteId == null || adapter == null
                ? null : adapter.swipeFor(rv, coachNoteId);
        View pickFab = row == null ? null : row.findViewById(R.id.v2_tray_color);
        if (pickFab == null || row.getReveal() <= 0f) return false;
        Rect rect = new Rect();
        pickFab.getDrawingRect(rect);
        rv.offsetDescendantRectToMyCoords(pickFab, rect);
        return rect.contains(Math.round(e.getX()), Math.round(e.getY()));
    }

    /**
     * The list counts as covered when the create menu, sort dialog, popup, any dialog fragment in
     * the child or activity managers, or the host's folder chooser is showing, or when the
     * activity lacks window focus. A detached fragment counts as covered.
     */
    private boolean isSheetOrDialogOpen() {
        if (createMenuOpen || sortDialog != null && sortDialog.isShowing()
                || morePopup != null && morePopup.isShowing()) return true;
        FragmentActivity activity = getActivity();
        if (activity == null || hasDialog(getChildFragmentManager())
                || hasDialog(activity.getSupportFragmentManager())) return true;
        V2HomeHost host = host();
        if (host != null && host.v2IsFolderChooserOpen()) return true;
        return !activity.hasWindowFocus();
    }

    private static boolean hasDialog(FragmentManager fm) {
        // A dialog fragment counts only while added and not being removed, so one that is closing
        // does not block.
        for (Fragment fragment : fm.getFragments())
            if (fragment instanceof DialogFragment && fragment.isAdded() && !fragment.isRemoving())
                return true;
        return false;
    }

    /**
     * Builds a fresh sort sheet each time and does nothing if one is already showing. Choosing a
     * different sort closes trays, marks a scroll to the top and sets the sort. Any choice
     * dismisses the sheet.
     */
    private void openSortSheet() {
        if (!isAdded() || getView() == null) return;
        if (sortDialog != null && sortDialog.isShowing()) return;
        Tools.logEvent("v2_home_sort_open");
        View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_sort_type, null);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(requireActivity());
        dialog.setContentView(sheet);
        HomeSort current = viewModel.getSort();
        List<SortType> options = Arrays.asList(HomeSort.options());
        SortTypeRecyclerAdapter sortTypeAdapter = new SortTypeRecyclerAdapter(
                        options,
                        current.type,
                        current.ascending,
                        (newType, ascending) -> {
                            HomeSort next = HomeSort.of(newType, ascending);
                            if (!next.equals(viewModel.getSort())) {
                                closeOpenRow(true);
                                scrollToTopOnNextList = true;
                                viewModel.setSort(next);
                            }
                            dialog.dismiss();
                        });
        RecyclerView sortRv = sheet.findViewById(R.id.choose_sort_type);
        sortRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        sortRv.setAdapter(sortTypeAdapter);
        // The field is cleared only if it still points at this dialog, so a newer dialog is not
        // forgotten.
        dialog.setOnDismissListener(d -> {if (sortDialog == dialog) sortDialog = null;});
        sortDialog = dialog;
        dialog.show();
    }

    private void dismissMorePopup() {
        if (morePopup == null) return;
        morePopup.dismiss();
        morePopup = null;
    }

    /**
     * The field is nulled before dismissing, so the dismiss listener's identity check finds
     * nothing to clear.
     */
    private void dismissSortDialog() {
        CustomBottomSheetDialog dialog = sortDialog;
        sortDialog = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Replaces any open popup with a new focusable, outside-touchable popup sized to wrap its
     * content (-2). The offset of minus the anchor's height puts it over the anchor, aligned to
     * the end. Each item dismisses the popup before it acts.
     */
    public void showMoreMenu(View anchor) {
        if (!isAdded()) return;
        dismissMorePopup();
        View content =
                LayoutInflater.from(requireContext())
                        .inflate(R.layout.v2_popup_home_more, null, false);
        PopupWindow popup = new PopupWindow(content, -2, -2, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setElevation(8f * getResources().getDisplayMetrics().density);
        popup.setOutsideTouchable(true);
        content.findViewById(R.id.v2_more_sort)
                .setOnClickListener(
                        v -> {
                            dismissMorePopup();
                            openSortSheet();
                        });
        content.findViewById(R.id.v2_more_trash)
                .setOnClickListener(
                        v -> {
                            dismissMorePopup();
                            V2HomeHost host = host();
                            if (host != null) host.v2OpenTrash();
                        });
        content.findViewById(R.id.v2_more_settings)
                .setOnClickListener(
                        v -> {
                            dismissMorePopup();
                            V2HomeHost host = host();
                            if (host != null) host.v2OpenSettings();
                        });
        morePopup = popup;
        popup.showAsDropDown(anchor, 0, -anchor.getHeight(), Gravity.END);
    }

    public void openColorSheet(Collection<String> ids, String source) {
        // Does nothing without a view, with no ids, after the child state is saved, or while a
        // color sheet is already shown.
        if (!isAdded() || getView() == null || ids.isEmpty() || getChildFragmentManager().isStateSaved()
                || getChildFragmentManager().findFragmentByTag("v2_color_sheet") != null) return;
        int commonKey = -1;
        if (lastState != null) {
            HashMap<String, HomeNoteRow> rowsById = new HashMap<>();
            for (HomeNoteRow row : lastState.rows) rowsById.put(row.id, row);
            boolean first = true;
            boolean mixed = false;
            int key = -1;
            // Resolves each id's color key from the visible rows, or from lastState.all when the
            // filter hides the note; unknown ids are skipped. Keys 3, 3, 5 are mixed and give -1.
            // Keys 3 plus an unknown id give 3. Only unknown ids leave -1.
            for (String id : ids) {
                HomeNoteRow row = rowsById.get(id);
                HomeRepository.Brief brief = row == null ? lastState.all.get(id) : null;
                if (row == null && brief == null) continue;
                int colorKey = row != null ? row.colorKey : NoteColorPalette.keyOf(brief.colorArgb);
                if (first) {
                    first = false;
                    key = colorKey;
                    continue;
                }
                if (key != colorKey) {
                    mixed = true;
                    break;
                }
            }
            // Preselect a color only when every note shares it.
            commonKey = mixed ? -1 : key;
        }
        // The sheet gets a copy of the per-color totals, so it cannot change the array held in the
        // state. Before any state exists, an all-zero array of length NoteColorPalette.NONE is
        // used.
        int[] totals = lastState != null
                ? lastState.counts.colorTotals.clone()
                : new int[NoteColorPalette.NONE];
        V2ColorSheet.newInstance(ids.toArray(new String[0]), source, commonKey, totals)
                .show(getChildFragmentManager(), "v2_color_sheet");
        if ("coach".equals(source)) logTip("sheet");
    }

    @Override
    public void onAdded(Note note) {
        // Posted to the view's queue so the refresh runs on the main thread. It is dropped when
        // there is no view.
        refreshOnMain();
    }

    @Override
    public void onModified(Note note) {
        refreshOnMain();
    }

    /**
     * Every data event below refreshes on the main thread. The viewModel null check in refreshNow
     * covers events that arrive before onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIDataUpdated event) {
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddNewNoteEvent event) {
        getContext();
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedByUser event) {
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteColorsStoredEvent event) {
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FolderUpdatedUIEvent event) {
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitNotesDataEvent event) {
        // Only the ON_PACK and ON_FINISH statuses of initial data loading cause a refresh.
        if (event.getStatus() != InitNotesDataEvent.Status.ON_PACK
                && event.getStatus() != InitNotesDataEvent.Status.ON_FINISH) return;
        refreshNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirstInitialSyncStarted event) {
        // The first sync controls the pull-to-refresh spinner, and finishing it also reloads the
        // data.
        if (refresh != null) refresh.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirstInitialSyncFinished event) {
        if (refresh != null) refresh.setRefreshing(false);
        refreshNow();
    }

    private void refreshNow() {
        if (viewModel != null) viewModel.refresh();
    }

    private void refreshOnMain() {
        View view = getView();
        if (view != null) view.post(this::refreshNow);
    }

    /**
     * Applies one state. It detects a filter change and drops coach or tray ids whose rows
     * vanished. It submits the rows, redraws chips and empty views, trims the selection to notes
     * that still exist, and restarts a pending coach once the data is loaded.
     */
    private void render(HomeViewModel.State state) {
        lastState = state;
        boolean filterChanged = renderedFilter != null && !renderedFilter.equals(state.filter);
        renderedFilter = state.filter;
        boolean resetScroll = scrollToTopOnNextList || filterChanged;
        scrollToTopOnNextList = false;
        List items =
                HomeListAdapter.buildItems(state.rows);
        if (!filterChanged) {
            // Waits for loaded, so a placeholder empty state does not end the coach. After a
            // filter change the rows are closed anyway.
            if (coachNoteId != null && state.loaded
                    && !containsRow(state.rows, coachNoteId)) endCoach();
            if (openNoteId != null && !containsRow(state.rows, openNoteId))
                setOpenNoteId(null);
        }
        if (filterChanged) {
            closeOpenRow(false);
            // Submitting null first makes the new list replace the old one without a diff, and the
            // list then jumps to the top.
            adapter.submitList(null);
            adapter.submitList(items);
            if (list != null) list.scrollToPosition(0);
        } else {
            boolean atTop;
            // Measured before the update: the list counts as at the top only if it cannot scroll
            // up and no tray, coach or pending coach is active. In that case, or after a sort
            // change, it scrolls to 0 once the diff commits, so rows inserted at the top are
            // visible.
            atTop =
                    list != null
                            && adapter.getItemCount() > 0
                            && !list.canScrollVertically(-1)
                            && openNoteId == null
                            && coachNoteId == null
                            && coachPendingNoteId == null;
            adapter.submitList(
                    items,
                    () -> {
                        if (resetScroll || atTop) {
                            RecyclerView rv = list;
                            if (rv != null) rv.scrollToPosition(0);
                        }
                    });
        }
        renderChips(state);
        // Loaded and empty with no filter shows the legacy empty view. Loaded and empty with a
        // filter shows the filter-empty view with a matching create label. Anything else hides
        // both.
        boolean empty = state.loaded && state.rows.isEmpty();
        boolean filteredEmpty = state.filter.isEmpty();
        renderSticker(empty && filteredEmpty);
        filterEmpty.setVisibility(!empty || filteredEmpty ? View.GONE : View.VISIBLE);
        if (empty && !filteredEmpty) renderFilterEmpty(state.filter);

        if (!selectedIds.isEmpty() && state.loaded) {
            // retainAll returns true only if some id was removed, and the adapter rebinds only
            // then.
            if (selectedIds.retainAll(state.all.keySet()))
                adapter.setSelection(selectedIds);
            if (selectedIds.isEmpty()) exitSelection(true);
            else updateSelectionUi();
        }
        if (state.loaded) {
            maybeCheckColorsTip();
            // A pending coach from onTipTry waits for data. Each loaded state posts the step
            // again, after removing any earlier post.
            if (coachPendingNoteId != null && list != null) {
                list.removeCallbacks(coachStep);
                list.post(coachStep);
            }
        }
    }

    private static boolean containsRow(List<HomeNoteRow> rows, String id) {
        for (HomeNoteRow row : rows) if (row.id.equals(id)) return true;
        return false;
    }

    /**
     * The create button's label follows the filter kind: checklists, reminders, or a plain note
     * for anything else.
     */
    private void renderFilterEmpty(HomeFilter filter) {
        int textRes =
                filter.kind == HomeFilter.Kind.CHECKLISTS
                        ? R.string.v2_home_create_checklist
                        : filter.kind == HomeFilter.Kind.REMINDERS
                        ? R.string.v2_home_create_reminder
                        : R.string.v2_home_create_note;
        filterEmptyCreate.setText(textRes);
        updateFilterEmptyCreate();
    }

    private void updateFilterEmptyCreate() {
        if (filterEmptyCreate == null) return;
        // Hidden while selecting, so creating cannot start during a bulk action.
        filterEmptyCreate.setVisibility(isSelecting() ? View.GONE : View.VISIBLE);
    }

    private void setUpSelection(@NonNull View view) {
        // Tied to the view lifecycle, so the back callback is removed when the view is destroyed.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), selectionBack);
        view.findViewById(R.id.v2_select_pin)
                .setOnClickListener(v -> runSelectAction(SelectAction.PIN));
        view.findViewById(R.id.v2_select_color)
                .setOnClickListener(v -> runSelectAction(SelectAction.COLOR));
        view.findViewById(R.id.v2_select_move)
                .setOnClickListener(v -> runSelectAction(SelectAction.MOVE));
        view.findViewById(R.id.v2_select_delete)
                .setOnClickListener(v -> runSelectAction(SelectAction.DELETE));
        // A selection restored from saved state is dropped if the fragment is hidden. Otherwise
        // its UI is shown without animation.
        if (isSelecting()) {
            if (isHidden()) {
                selectedIds.clear();
                adapter.setSelection(selectedIds);
            } else {
                enterSelectionUi(false);
            }
        }
    }

    public void onNotesMovedToFolder(@NonNull Collection<String> ids) {
        // Called by the host after a move finishes, and ends any selection.
        if (isSelecting()) exitSelection(true);
    }

    /**
     * A duration of 0 is Snackbar.LENGTH_LONG. Undo hands the batch from moveToTrash back to the
     * view model.
     */
    private void showMovedToTrash(int count, Map<String, Long> batch) {
        if (getView() == null) return;
        Snackbar snackbar =
                Snackbar.make(
                        getView(),
                        getResources()
                                .getQuantityString(R.plurals.v2_home_moved_to_trash,
                                        count,
                                        count),
                        0);
        snackbar.setAction(
                snackbar.getContext().getText(R.string.v2_home_undo),
                view -> {
                    Tools.logEvent("v2_home_undo_delete");
                    viewModel.undoMoveToTrash(batch);
                });
        styleSnackbar(snackbar);
        snackbar.show();
    }

    /**
     * Gives the snackbar 12 dp margins and a custom background. The tint is cleared so the
     * drawable keeps its own colors. Message and action get their own colors, and the action gains
     * an undo icon with 6 dp padding and mixed-case text.
     */
    private void styleSnackbar(@NonNull Snackbar snackbar) {
        Context context = requireContext();
        ViewGroup.LayoutParams rawlp = snackbar.getView().getLayoutParams();
        if (rawlp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rawlp;
            int m = Math.round(12 * context.getResources().getDisplayMetrics().density);
            mlp.setMargins(m, m, m, m);
            snackbar.getView().setLayoutParams(mlp);
        }
        snackbar.getView().setBackground(ContextCompat.getDrawable(context, R.drawable.v2_bg_snackbar));
        snackbar.getView().setBackgroundTintList(null);
        int fg = context.getColor(R.color.v2_snack_fg);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(fg);
        int action = context.getColor(R.color.v2_snack_action);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(action);
        Button actionView = snackbar.getView().findViewById(R.id.snackbar_action);
        if (actionView != null) {
            actionView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.v2_ic_undo), null, null, null);
            actionView.setCompoundDrawableTintList(ColorStateList.valueOf(action));
            actionView.setCompoundDrawablePadding(
                            Math.round(6
                                    * context
                                    .getResources()
                                    .getDisplayMetrics().density));
            actionView.setAllCaps(false);
        }
    }

    private void showSelectToolbar(boolean selecting, boolean animate) {
        View toolbar = selectToolbar;
        if (toolbar == null) return;
        // Cancelling first keeps a running exit's end action from hiding a toolbar that is being
        // shown again, because cancel skips withEndAction.
        toolbar.animate().cancel();
        float shiftPx =
                SELECT_TOOLBAR_SHIFT_DP * getResources().getDisplayMetrics().density;
        if (selecting) {
            if (!animate) {
                toolbar.setAlpha(1f);
                toolbar.setTranslationY(0f);
                toolbar.setVisibility(View.VISIBLE);
                return;
            }
            // The enter animation starts transparent and shifted down only when the toolbar was
            // hidden. If it was mid-exit, it animates back from its current values.
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setAlpha(0f);
                toolbar.setTranslationY(shiftPx);
                toolbar.setVisibility(View.VISIBLE);
            }
            toolbar
                    .animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(SELECT_TOOLBAR_ENTER_MS)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            return;
        }
        // Exit does nothing when the toolbar is not visible. After hiding, alpha and translation
        // are reset so a later non-animated show looks right.
        if (toolbar.getVisibility() != View.VISIBLE) return;
        if (!animate) {
            toolbar.setVisibility(View.GONE);
            toolbar.setAlpha(1f);
            toolbar.setTranslationY(0f);
            return;
        }
        toolbar
                .animate()
                .alpha(0f)
                .translationY(shiftPx)
                .setDuration(SELECT_TOOLBAR_EXIT_MS)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(
                        () -> {
                            toolbar.setVisibility(View.GONE);
                            toolbar.setAlpha(1f);
                            toolbar.setTranslationY(0f);
                        })
                .start();
    }

    /**
     * Wires the chip row so a tap on a selected chip clears that part of the filter (kind null,
     * color -1) and a tap on an unselected chip sets it; only selecting is logged. It also listens
     * for color sheet results and palette changes, and registers sheetCallbacks.
     */
    private void setUpChips(@NonNull View view) {
        LinearLayout row = view.findViewById(R.id.v2_home_chips);
        chipsRow =
                new FilterChipsRow(
                        chipsScroll,
                        row,
                        new FilterChipsRow.Listener() {
                            @Override
                            public void onAllClick() {
                                Tools.logEvent("v2_chip_all");
                                if (list != null) list.smoothScrollToPosition(0);
                            }

                            @Override
                            public void onKindClick(HomeFilter.Kind kind, boolean selected) {
                                if (!selected)
                                    Tools.logEvent("v2_chip_" + kind.value);
                                HomeFilter current = viewModel.getFilter();
                                viewModel.setFilter(current.withKind(selected ? null : kind));
                            }

                            @Override
                            public void onColorClick(int key, boolean selected) {
                                if (!selected)
                                    Tools.logEvent("v2_chip_color");
                                HomeFilter current = viewModel.getFilter();
                                viewModel.setFilter(
                                        current.withColor(selected ? -1 : key));
                            }

                            @Override
                            public void onColorLongClick(int key) {
                                Tools.logEvent("v2_chip_color_hold");
                                openRenameSheet(key, "chip");
                            }

                            @Override
                            public void onClearClick() {
                                Tools.logEvent("v2_chip_clear");
                                viewModel.setFilter(HomeFilter.NONE);
                            }
                        });
        // Clears the whole filter from the filter-empty view.
        view.findViewById(R.id.v2_filter_empty_clear).setOnClickListener(v -> viewModel.setFilter(HomeFilter.NONE));
        // Creates an item of the kind the current filter shows.
        filterEmptyCreate.setOnClickListener(
                v -> {
                    HomeFilter.Kind kind = viewModel.getFilter().kind;
                    if (kind == HomeFilter.Kind.CHECKLISTS) create(V2HomeHost::v2CreateChecklist, "checklist");
                    else if (kind == HomeFilter.Kind.REMINDERS) create(V2HomeHost::v2CreateReminder, "reminder");
                    else create(V2HomeHost::v2CreateNote, "note");
                });
        getChildFragmentManager().setFragmentResultListener("v2_color_sheet_result", getViewLifecycleOwner(),
                        (rk, bundle) -> onColorPicked(bundle));
        PaletteStore.changes()
                .observe(
                        getViewLifecycleOwner(),
                        ignored -> {
                            // On a palette change the chips rebuild, and the data reloads when
                            // sorting by color, since that order depends on the palette.
                            chipsRow.invalidate();
                            if (lastState != null) renderChips(lastState);
                            if (viewModel.getSort().type == SortType.COLOR)
                                viewModel.refresh();
                        });
        getChildFragmentManager().registerFragmentLifecycleCallbacks(
                        sheetCallbacks, false);
    }

    private void renderChips(HomeViewModel.State state) {
        chipsRow.setHighlight(chipRenameKey());
        // Chips are built only once the state is loaded. The bar's visibility mirrors the scroll
        // view, which chipsRow.render sets.
        chipsRow.render(
                state.filter,
                state.loaded
                        ? FilterChips.build(
                                state.filter,
                                state.counts,
                                PaletteStore.keys(requireContext()))
                        : Collections.emptyList());
        chipsBar.setVisibility(chipsScroll.getVisibility());
    }

    private void renderSticker(boolean show) {
        if (legacyEmpty != null) legacyEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void rerenderChips() {
        // Skipped after the view is destroyed (chipsBar null) or before any state has arrived.
        if (chipsBar == null || lastState == null) return;
        renderChips(lastState);
    }

    /**
     * Does nothing for a key with no palette color, while a rename sheet is already shown, or
     * after the child state is saved, since showing a dialog then would throw.
     */
    private void openRenameSheet(int key, String source) {
        PaletteColor color = PaletteColor.ofKey(key);
        if (color == null) return;
        if (getChildFragmentManager().findFragmentByTag("v2_rename_color_sheet")
                != null) return;
        if (getChildFragmentManager().isStateSaved()) return;
        V2RenameColorSheet.newInstance(color.id, source)
                .show(getChildFragmentManager(), "v2_rename_color_sheet");
    }

    /**
     * Returns the key to highlight only while a rename sheet opened from a chip is alive with a
     * view; otherwise -1.
     */
    private int chipRenameKey() {
        Fragment sheet =
                getChildFragmentManager().findFragmentByTag("v2_rename_color_sheet");
        if (!(sheet instanceof V2RenameColorSheet)
                || sheet.isRemoving() || sheet.getView() == null) return -1;
        V2RenameColorSheet rename = (V2RenameColorSheet) sheet;
        if (!"chip".equals(rename.source())) return -1;
        return rename.colorKey();
    }

    /**
     * Ignores results with no ids. Source defaults to "select". A select result ends selection,
     * and a coach result logs and closes the coached row.
     */
    private void onColorPicked(Bundle result) {
        String[] idArray = result.getStringArray("ids");
        if (idArray == null || idArray.length == 0) return;
        int key = result.getInt("color_key", NoteColorPalette.NONE);
        String src = result.getString("source", "select");
        viewModel.applyColor(Arrays.asList(idArray), NoteColorPalette.writtenValue(key));
        logColorApplied(src, key);
        if ("select".equals(src)) exitSelection(true);
        else if ("coach".equals(src)) { logTip("colored"); closeOpenRow(true); }
    }

    private void logColorApplied(String source, int key) {
        // A key with no palette id counts as clearing the color, and analytics records it as
        // "none".
        Tools.logEvent(
                NoteColorPalette.id(key) != null
                        ? "v2_color_applied_" + source
                        : "v2_color_cleared");
        try {
            Bundle params = new Bundle();
            params.putString("source", source);
            String colorId = NoteColorPalette.id(key);
            params.putString("color", colorId == null ? "none" : colorId);
            FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("color_applied", params);
        } catch (RuntimeException ignored) {
        }
    }

    private void setUpColorsTip(@NonNull View view) {
        // The tip sheet reports the note the user chose to try; onTipTry starts the coach flow for
        // it.
        getChildFragmentManager().setFragmentResultListener("v2_colors_tip_result", getViewLifecycleOwner(),
                        (rk, bundle) -> onTipTry(bundle.getString("note_id")));
        view.getViewTreeObserver().addOnWindowFocusChangeListener(tipFocusListener);
    }

    /**
     * Binds only the legacy empty view here. The sticker fields are reset, so the sticker intro
     * checks find nothing to play.
     */
    private void setUpSticker(@NonNull View view) {
        legacyEmpty = view.findViewById(R.id.v2_home_empty_legacy);
        stickerShown = false;
        stickerIntroRunnable = null;
        sticker = null;
    }

    /**
     * Records the request and closes trays. If the note is hidden by a filter, the filter is
     * cleared; if it is missing with no filter, the data reloads. Either way render then posts
     * coachStep. A note already visible gets the step posted at once.
     */
    private void onTipTry(String noteId) {
        if (noteId == null || viewModel == null || list == null) return;
        closeOpenRow(false);
        coachPendingNoteId = noteId;
        coachRequestedAt = SystemClock.uptimeMillis();
        coachScrolled = false;
        boolean visible = lastState != null && containsRow(lastState.rows, noteId);
        if (!visible && !viewModel.getFilter().isEmpty()) {
            viewModel.setFilter(HomeFilter.NONE);
        } else if (!visible) viewModel.refresh();
        else {
            list.removeCallbacks(coachStep);
            list.post(coachStep);
        }
    }

    /**
     * Retries every 50 ms until it can start. It stops after COACH_WAIT_MS, or when paused, hidden
     * or selecting. It waits for the row's position and a finished layout, scrolls the row into
     * view once, then opens the color sheet in grid mode or starts a ColorsCoach on the swipe row
     * in list mode.
     */
    private void runCoachStep() {
        String noteId = coachPendingNoteId;
        RecyclerView rv = list;
        if (noteId == null || rv == null || adapter == null) return;

        long now = SystemClock.uptimeMillis();
        if (now - coachRequestedAt > COACH_WAIT_MS
                || !isResumed()
                || isHidden()
                || isSelecting()) {
            coachPendingNoteId = null;
            return;
        }
        int pos = adapter.positionOf(noteId);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // The row may not be in the adapter yet, or a layout is still pending, so it tries again
        // shortly.
        if (pos == RecyclerView.NO_POSITION || lm == null || rv.isLayoutRequested()) {
            rv.postDelayed(coachStep, 50L);
            return;
        }
        if (!coachScrolled) {
            coachScrolled = true;
            // After a scroll the row's position on screen is stale, so the next step re-measures
            // it.
            if (scrollFullyIntoView(rv, lm, pos)) {
                rv.postDelayed(coachStep, 50L);
                return;
            }
        }
        // Whatever remains of the minimum delay. A request 700 ms old gives max(0, 600 - 700) = 0.
        long delay = Math.max(0L, coachRequestedAt + COACH_DELAY_MS - now);

        if (homeView == HomeView.GRID) {
            coachPendingNoteId = null;
            coachGridSheet = () -> {
                coachGridSheet = null;
                if (isResumed() && !isHidden())
                    openColorSheet(Collections.singletonList(noteId), "coach");
            };
            rv.postDelayed(coachGridSheet, delay);
            return;
        }
        // The adapter may not have bound the row view yet, so the step polls again.
        SwipeRevealLayout row = swipeRowFor(noteId);
        if (row == null) {
            rv.postDelayed(coachStep, 50L);
            return;
        }
        coachPendingNoteId = null;
        if (openNoteId != null && !openNoteId.equals(noteId)) closeOpenRow(true);
        coachNoteId = noteId;
        // The finish callback clears the coach fields and the tray id for this note, and logs
        // "coach_left" only if the coach was still active and its sheet never opened.
        coach = new com.valrarix.notepad.v2home.ColorsCoach(
                        row,
                        () -> {
                            if (coach != null && !coachSheetOpen) logTip("coach_left");
                            coach = null;
                            coachNoteId = null;
                            coachSheetOpen = false;
                            if (noteId.equals(openNoteId)) setOpenNoteId(null);
                        });
        coach.start(delay);
        logTip("coach");
    }

    /**
     * Returns true when it scrolled, so the caller waits for a new layout, and false when the row
     * is already fully visible. An unbound row is jumped to with offset 0. With viewport 16 to 800
     * and a row from 100 to 1000, dy is min(200, 84) = 84, which lines the top of a tall row up
     * with the padding.
     */
    private static boolean scrollFullyIntoView(
            RecyclerView rv, RecyclerView.LayoutManager lm, int pos) {
        View v = lm.findViewByPosition(pos);
        if (v == null) {
            if (lm instanceof LinearLayoutManager)
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
            else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
                staggered.scrollToPositionWithOffset(pos, 0);
            }
            return true;
        }
        int top = rv.getPaddingTop();
        int bottom = rv.getHeight() - rv.getPaddingBottom();
        int vTop = lm.getDecoratedTop(v);
        int vBottom = lm.getDecoratedBottom(v);
        int dy = 0;
        if (vTop < top) dy = vTop - top;
        else if (vBottom > bottom) dy = Math.min(vBottom - bottom, vTop - top);
        if (dy == 0) return false;
        rv.scrollBy(0, dy);
        return true;
    }
}

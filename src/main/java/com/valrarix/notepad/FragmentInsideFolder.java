/*
 * Lists the notes and subfolders of the folder the main activity currently has open, with a
 * breadcrumb trail, a text filter and a one-time tooltip for the new-folder menu item. Full list
 * contents arrive as a DataResponseInsideFolderEvent on the main thread, and single-note changes
 * arrive through updateUI. New folders arrive as an EventFolderAdded. Each source is checked
 * against the fragment tag or the current folder id before it changes the adapter. Typing in the
 * filter runs a NoteSearch scoped to the current folder, and emptying it cancels the search and
 * calls onUIReady. The breadcrumb is rebuilt from FolderManager's folder map on setup and after
 * every data event.
 */
package com.valrarix.notepad;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.event.DataResponseInsideFolderEvent;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.event.EventFolderAdded;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.utils.UserProperties;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.getkeepsafe.taptargetview.TapTarget;
import org.greenrobot.eventbus.Subscribe;

public class FragmentInsideFolder extends FragmentMain {

    protected static final String TAG = "FragmentInsideFolderTAG";

    private LinearLayout breadcrumbLayout;
    private HorizontalScrollView breadcrumpScrollview;
    private EditText filterEditText;
    private ImageView clearFilterButton;

    /**
     * Cancelled whenever the filter becomes empty and in onDestroyView, so one instance serves the
     * whole life of the view.
     */
    private final NoteSearch noteSearch = new NoteSearch();

    /**
     * Refreshed from EasyDataReader each time the filter field is touched; the data-event handler
     * uses a local of the same name from FolderManager instead.
     */
    private Map<String, Integer> folderNotesCount = new HashMap<>();

    // Метод для рекурсивного сбора всех внутренних папок
    public static void collectChildFolderIds(String folderId, List<String> allChildFolderIds) {
        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        Map<String, Folder> folders = folderManager.getFolderMap();

        for (Folder folder : folders.values()) {
            if (folderId.equals(folder.getParentFolderId())) {
                allChildFolderIds.add(folder.getId());
                collectChildFolderIds(folder.getId(), allChildFolderIds);
            }
        }
    }

    /**
     * Holds the latest text passed to searchNotesAndFolders, including the empty string after a
     * clear.
     */
    private String filterText = "";

    @Override
    public int getViewLayout() {
        return R.layout.fragment_inside_folder;
    }

    @Override
    public void initViews(View inflater) {
        super.initViews(inflater);
        filterEditText = inflater.findViewById(R.id.search_edit_text);
        clearFilterButton = inflater.findViewById(R.id.clear_button);
        breadcrumbLayout = inflater.findViewById(R.id.breadcrumb_layout);
        breadcrumpScrollview = inflater.findViewById(R.id.breadcrumb_scroll_view);
        setupFilterEditText();
        // The breadcrumb can be built only once breadcrumbLayout and its scroll view have been
        // found above.
        updateBreadcrumb(getMainActivity().getFolderId());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getMainActivity().prepareEnvironmentInsideFolder();
    }

    @Override
    public void onDestroyView() {
        noteSearch.cancel();

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final DataResponseInsideFolderEvent event) {
        // getTag() must be non-null here; the adapter is refilled only when the tag marks this
        // fragment and the event targets the inside-folder position.
        if (getTag().contains("fragment_inside_folder") && event.getUserInAppPosition() == UserInAppPosition.INSIDE_FOLDER) {
            FolderManager folderManager = FolderManager.getInstance(getContext(), Tools.getUserId());
            // Subfolder counts come fresh from FolderManager on every event, in a local that
            // shadows the field.
            Map<String, Integer> folderNotesCount = folderManager.getSubfoldersCount();
            mAdapter.setupInsideFolder(event.getNotes(), event.getInnerFolders(), event.getNotesInFolderCount(), folderNotesCount, sortTypeNotesAscending);

            if (emptyImage != null) {
                if (event.getUserInAppPosition() == UserInAppPosition.MAIN && event.getNotes().size() == 0) {
                    emptyImage.setImageDrawable(NotepadApplication.getAppContext().getDrawable(R.drawable.sticky_note));
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                }
            }
        }
        // The breadcrumb is rebuilt on every event of this type, including events the check above
        // ignored.
        updateBreadcrumb(getMainActivity().getFolderId());
    }

    public void setupFilterEditText() {

        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and resets
                // the list through searchNotesAndFolders.
                filterEditText.setText("");

                Tools.logEvent("filter_clear_inside");
            }
        });

        // The Done key only drops focus and the keyboard, because the search has already run on
        // each keystroke.
        filterEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                filterEditText.clearFocus();
                Tools.hideKeyboard(filterEditText, getContext());

                Tools.logEvent("filter_enter_inside");
                return true;
            }
            return false;
        });

        filterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                folderNotesCount = EasyDataReader.getInstance().getCountInFolders();

                Tools.logEvent("filter_touched_inside");
                // Returning false lets the EditText still process the touch normally, for focus
                // and cursor placement.
                return false;
            }
        });

        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic ones, starts a new search or a reset.
                searchNotesAndFolders(s.toString());
            }
        });
    }

    public void featureShowcase() {
        String KEY_NEW_MENU_SHOWCASE = "NEW_FOLDER_SHOWCASE_2";
        if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), KEY_NEW_MENU_SHOWCASE, false)) {
            // The flag is saved before the delayed post, so the tooltip is attempted at most once
            // per install, even if the post never runs.
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), KEY_NEW_MENU_SHOWCASE, true);
            UserProperties.getInstance().used(UserProperties.FeatureProperty.WALLPAPER, UserProperties.FeatureStatus.NOTIFIED);
            // The no-argument Handler posts to the calling thread's looper, running the showcase
            // 50 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    final MainActivity activity = getMainActivity();
                    Toolbar toolbar = getMainActivity().findViewById(R.id.toolbar);
                    String description = getString(R.string.inner_folders_showcase);
                    TapTarget tapTarget = TapTarget.forView(toolbar.findViewById(R.id.menu_new_inner_folder), description);
                    // Настройка внешнего вида подсказки
                    tapTarget.outerCircleAlpha(0.9F);
                    tapTarget.titleTextSize(10);
                    Typeface typeface = Typeface.SANS_SERIF;
                    // The null check guards the throw below. A non-null typeface
                    // returns before it.
                    if (typeface != null) {
                        tapTarget.titleTypeface(typeface);
                        tapTarget.descriptionTypeface(typeface);
                        tapTarget.drawShadow(true);
                        tapTarget.targetRadius(60);

                        TapTargetView.showFor(activity, tapTarget, new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                view.dismiss(true);
                                Tools.logEvent("inner_folders_showcase_target_click");
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetLongClick(TapTargetView view) {
                                // A long press reuses the click handling and then logs its own
                                // event and dismisses again.
                                onTargetClick(view);

                                Tools.logEvent("inner_folders_showcase_long_target_click");
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetCancel(TapTargetView view) {
                                view.dismiss(false);

                                Tools.logEvent("inner_folders_showcase_target_cancel");
                                view.dismiss(true);
                            }

                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                Tools.logEvent("inner_folders_showcase_outer_click");
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            }
                        });
                        return;
                    }
                    throw new IllegalArgumentException("Cannot use a null typeface");
                }
            }, 50);
        }
    }

    private void updateBreadcrumb(String folderId) {
        // The breadcrumb is rebuilt from scratch on each call: a home icon and an arrow, then one
        // item per folder from the root down.
        breadcrumbLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View homeBreadcrumb = inflater.inflate(R.layout.item_home_breadcrump, breadcrumbLayout, false);

        homeBreadcrumb.setOnClickListener(v -> {
            Tools.logEvent("breadcrumb_home_click");
            getMainActivity().navigationFolders();
        });

        // Add the home breadcrumb icon view to the layout
        breadcrumbLayout.addView(homeBreadcrumb);

        // Add a separator arrow after the home breadcrumb icon
        ImageView homeArrowView = new ImageView(getActivity());
        homeArrowView.setImageResource(R.drawable.ic_right_arrow);
        // The size and margins are raw pixels, not dp.
        LinearLayout.LayoutParams homeArrowLayoutParams = new LinearLayout.LayoutParams(26, 26);
        homeArrowLayoutParams.setMargins(8, 0, 8, 0);
        homeArrowLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        homeArrowView.setLayoutParams(homeArrowLayoutParams);
        homeArrowView.setColorFilter(getActivity().getColor(R.color.color_folder_tree_icon_separator), PorterDuff.Mode.SRC_IN);
        breadcrumbLayout.addView(homeArrowView);

        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        List<String> folderIds = new ArrayList<>();

        String folderIdTmp = folderId;
        // The walk collects the current folder and then each parent until the parent is null or
        // absent from the map. For example, C inside B inside A gives the list C, B, A, which is
        // reversed to show Home > A > B > C. A null folderId shows only the home item.
        while (folderIdTmp != null) {
            folderIds.add(folderIdTmp);
            Folder currentFolder = folderManager.getFolderMap().get(folderIdTmp);
            if (currentFolder == null || currentFolder.getParentFolderId() == null) {
                FirebaseCrashlytics.getInstance().log("Parent folder ID is null for folder ID: " + folderIdTmp);
                break;
            }
            folderIdTmp = currentFolder.getParentFolderId();
        }

        // Reverse the list to get the correct hierarchy order
        Collections.reverse(folderIds);

        for (int i = 0; i < folderIds.size(); i++) {
            Folder folderXX = folderManager.getFolderMap().get(folderIds.get(i));
            if (folderXX == null) {
                FirebaseCrashlytics.getInstance().log("Folder (xxf9) is null for folder ID: " + folderIds.get(i));
                // A folder missing from the map is skipped, so no item is drawn for it.
                continue;
            }
            String folderNameForBreadcrumb = folderXX.getTitle();
            if (folderNameForBreadcrumb == null || folderNameForBreadcrumb.isEmpty()) {
                folderNameForBreadcrumb = "Not defined";
            }

            // Create a new breadcrumb item view
            LayoutInflater inflater2 = LayoutInflater.from(getActivity());
            View breadcrumbView = inflater2.inflate(R.layout.item_breadcrump, breadcrumbLayout, false);
            // Each item carries its own folder id in its tag, so the click handler reads the id
            // from the clicked view instead of from the loop variable.
            breadcrumbView.setTag(folderIds.get(i)); // Set the folder ID as a tag to use in onClick
            ImageView breadcrumbIcon = breadcrumbView.findViewById(R.id.breadcrumb_icon);
            TextView breadcrumbText = breadcrumbView.findViewById(R.id.breadcrumb_text);

            breadcrumbText.setText(folderNameForBreadcrumb);

            // Set a click listener to navigate to the corresponding folder
            breadcrumbView.setOnClickListener(v -> {
                Tools.logEvent("breadcrumb_folder_click");
                getMainActivity().folderClick((String) v.getTag());
            });

            // Add the breadcrumb item view to the layout
            breadcrumbLayout.addView(breadcrumbView);

            // Add an arrow view between breadcrumb items, except after the last one
            if (i < folderIds.size() - 1) {
                ImageView arrowView = new ImageView(getActivity());
                arrowView.setImageResource(R.drawable.ic_right_arrow);
                LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(26, 26);
                arrowLayoutParams.setMargins(8, 0, 8, 0);
                arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                arrowView.setLayoutParams(arrowLayoutParams);
                arrowView.setColorFilter(getActivity().getColor(R.color.color_folder_tree_icon_separator), PorterDuff.Mode.SRC_IN);
                breadcrumbLayout.addView(arrowView);
            }
        }

        // Scroll the breadcrumb view to the end after adding items
        breadcrumpScrollview.post(() -> breadcrumpScrollview.fullScroll(View.FOCUS_RIGHT));
    }

    private void searchNotesAndFolders(String searchText) {
        this.filterText = searchText;
        // Отображаем или скрываем кнопку крестика
        clearFilterButton.setVisibility(searchText.isEmpty() ? View.GONE : View.VISIBLE);

        // Если строка поиска пустая, сбрасываем фильтр и обновляем ленту
        if (searchText.isEmpty()) {
            noteSearch.cancel();
            onUIReady();
            return;
        }

        // The search is scoped to the folder the activity has open at the moment of typing, and
        // this fragment receives the results.
        noteSearch.search(searchText, NoteSearch.Scope.insideFolder(getMainActivity().getFolderId()), this);

    }

    @Override
    public void subscribeUpdates(boolean isTrue) {
        // The subscription flag is kept on the main activity rather than in this fragment.
        getMainActivity().setInsideFolderUpdatesSubscribed(isTrue);
    }

    @Override
    public void updateUI(final MinimizedNote note, String outInfo) {
        // updateUI may be called off the main thread, so adapter changes are posted to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Terminated or deleted notes, and notes now in another folder, are removed if
                // present; note.getFolderId() must be non-null for this test.
                if (note.getStatus() == Status.TERMINATED || note.getStatus() == Status.DELETED || !note.getFolderId().equals(getMainActivity().getFolderId())) {
                    // remove or do nothing
                    if (mAdapter.containsElement(note.getId())) {
                        mAdapter.removeItem(note.getId());
                    }
                    return;
                }

                // Only NORMAL notes are updated or inserted; any other status leaves the list
                // unchanged.
                if (note.getStatus() == Status.NORMAL) {
                    if (mAdapter.containsElement(note.getId())) {
                        mAdapter.updateNote(note);
                    } else {
                        mAdapter.addNewElement(note);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventFolderAdded event) {
        // Events are ignored when the fragment has no tag or is not the inside-folder fragment.
        if (getTag() == null || !getTag().contains("fragment_inside")) return;
        // Only direct children of the open folder are added; deeper descendants and top-level
        // folders with a null parent are ignored.
        if (event.getFolder().getParentFolderId() != null && event.getFolder().getParentFolderId().equals(getMainActivity().getFolderId())) {
            mAdapter.addNewFolder(event.getFolder());
            if (emptyImage != null) {
                emptyImage.setVisibility(View.GONE);
            }
        }
    }
}

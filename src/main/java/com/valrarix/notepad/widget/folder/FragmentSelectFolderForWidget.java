/*
 * Shows a folder picker for widget setup: folders from FolderManager appear in a RecyclerView, and
 * the user can open subfolders, step back, filter by title from the toolbar, and confirm or cancel
 * through a ChooseFolderListener. onCreate restores the source folder id and gets the
 * FolderManager. onCreateView then reads the sort settings, builds the adapter and the first list
 * around the source folder, and wires the buttons and toolbar. The shared foldersList is rebuilt
 * during navigation and passes through the cleanListFoFoldersMoving hook before each hand-off to
 * the adapter.
 */
package com.valrarix.notepad.widget.folder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.utils.AdapterObjectComparator;
import com.valrarix.notepad.utils.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentSelectFolderForWidget extends Fragment {
    protected static final String TAG = "ChooseFolderTAG";
    protected String sourceFolderId;
    protected List<Folder> foldersList;
    protected FolderManager folderManager;

    private RecyclerView recyclerView;

    /**
     * These are static, so every instance shares them; they are read from prefs only while
     * sortTypeFolders is still null, so later pref changes are not picked up in the same process.
     */
    private static boolean sortTypeFoldersAscending;
    private static SortType sortTypeFolders;

    /**
     * Set true when the search item is clicked and false again when it collapses or closeSearch
     * runs.
     */
    public static boolean isSearchOpened;

    private MenuItem searchMenuItem;

    // Layout widgets
    private Button cancel;
    private Button confirm;

    private ChooseFolderRecyclerAdapter adapter;

    private ChooseFolderListener listener;

    /**
     * The no-argument constructor leaves listener null, so setListener must be called before
     * Cancel or Confirm is clicked.
     */
    public FragmentSelectFolderForWidget(ChooseFolderListener listener) {
        Log.d(TAG, "FragmentChooseFolder constructor");
        this.listener = listener;
    }

    public FragmentSelectFolderForWidget() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        if (savedInstanceState != null) {
            Log.d(TAG, "Restore variables");
            // Bundle.getString returns "_main" both when the key is absent and when a null id was
            // saved, so a restored fragment with no source starts at the root.
            sourceFolderId = savedInstanceState.getString("SOURCE_FOLDER_ID", "_main");
        }

        setHasOptionsMenu(true);
        folderManager = FolderManager.getInstance(getContext(), MainActivity.USER_ID_HARDCODED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_choose_single_folder_widget, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void onCancelClicked(View v) {
        listener.onClose();
    }

    private void onConfirmClicked(View v) {
        // Hands over whatever the adapter currently has selected; Confirm is only enabled when
        // that differs from the source folder.
        listener.onSelect(adapter.getSelectedFolderId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_choose_folder_widget, container, false);
        cancel = view.findViewById(R.id.cancel_move);
        confirm = view.findViewById(R.id.move_to_folder);

        recyclerView = view.findViewById(R.id.choose_folder_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        if (sortTypeFolders == null) {
            sortTypeFolders = SortType.valueOf(Prefs.getFromPrefs(NotepadApplication.getAppContext(),
                    "KEY_SORT_TYPE_FOLDERS", SortType.INDIVIDUAL.name()));
            sortTypeFoldersAscending = Prefs.getFromPrefs(NotepadApplication.getAppContext(),
                    "KEY_ASCENDING_FOLDERS", false);
        }

        adapter = new ChooseFolderRecyclerAdapter(getActivity(), sourceFolderId, sortTypeFolders, sortTypeFoldersAscending, new ChooseFolderRecyclerAdapter.ChooseFolderClickListener() {
            @Override
            public void onFolderChosen() {
                // Choosing the source folder again, or choosing anything when no source is set,
                // keeps Confirm disabled; for example, source "A" with selection "A" disables it,
                // and selection "B" enables it.
                if (sourceFolderId == null || sourceFolderId.equals(adapter.getSelectedFolderId())) {
                    // Current folder open
                    confirm.setEnabled(false);
                } else {
                    // Another folder open
                    confirm.setEnabled(true);
                }

                // A folder that has children is also opened, so the list moves one level down as
                // soon as it is chosen.
                Map<String, Folder> queriedFolders = folderManager
                        .getFolderMap(adapter.getSelectedFolderId());
                if (queriedFolders.size() > 0) {
                    // Selected Folder has inner folders
                    showInnerFolders(adapter.getSelectedFolderId());
                }
            }

            @Override
            public void onStepBack() {
                // Looks up the opened folder's own parent, so stepping back from folder C inside B
                // lists B's children with B pinned on top.
                String parentFolderId = folderManager
                        .getFolder(adapter.getOpenedParentFolderId())
                        .getParentFolderId();
                showInnerFolders(parentFolderId);
            }
        });
        // Sized to the full folder map plus one slot for the parent row that may be inserted at
        // the top.
        int foldersListInitialSize = folderManager.getFolderMap().size() + 1;
        foldersList = new ArrayList<>(foldersListInitialSize);
        // The root children are shown when the source is at the root, no longer exists, or has an
        // empty or null parent; otherwise the list shows the source's siblings.
        if (sourceFolderId == null || sourceFolderId.equals("_main")) {
            // If source folder is ROOT
            foldersList.addAll(folderManager.getFolderMap("_main").values());
            foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
        } else {
            // If source folder is inside one of the others folders
            // Get source folder
            Folder sourceFolder = folderManager.getFolder(sourceFolderId);
            if (sourceFolder == null) {
                // Source folder no longer exists
                foldersList.addAll(folderManager.getFolderMap("_main").values());
                foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
            } else {
                if (sourceFolder.getParentFolderId() == null || sourceFolder.getParentFolderId().equals("")) {
                    foldersList.addAll(folderManager.getFolderMap("_main").values());
                    foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
                } else {
                    // Parent folder of source folder
                    Folder parentFolder = folderManager.getFolder(sourceFolder.getParentFolderId());
                    // Open parent folder
                    adapter.setOpenedParentFolder(parentFolder.getId());
                    foldersList.addAll(folderManager.getFolderMap(parentFolder.getId()).values());
                    // Sorting happens before the parent is inserted, so the parent stays at index
                    // 0 rather than being sorted among its children, e.g. [A, sorted children of
                    // A].
                    foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
                    // Add parent folder on top
                    foldersList.add(0, parentFolder);
                }
            }
        }

        // Lets a subclass prune the list before the adapter first receives it; showInnerFolders
        // calls it at the same point.
        cleanListFoFoldersMoving();

        adapter.setDataset(foldersList);
        recyclerView.setAdapter(adapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClicked(view);
            }
        });

        // Confirm starts disabled and only onFolderChosen can enable it.
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked(view);
            }
        });

        Toolbar toolbar = view.findViewById(R.id.toolbar_choose_folder);
        setupActionBar(toolbar);

        return view;
    }

    private void setupActionBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.close_24);
        // The menu is inflated into this toolbar directly as well as through onCreateOptionsMenu.
        toolbar.setBackgroundColor(getContext().getColor(R.color.chooseFolderBackgroundColor));

        toolbar.inflateMenu(R.menu.menu_choose_single_folder_widget);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Back pressed");
                // The close icon routes through the activity's back dispatcher, so any registered
                // back callbacks decide what closing means.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_search_folder) {
                    Log.d(TAG, "Search clicked");

                    // The item is kept so closeSearch can collapse it later; the expand and query
                    // listeners are attached again on each click of the search item.
                    searchMenuItem = item;
                    isSearchOpened = true;

                    SearchView searchView = (SearchView) item.getActionView();
                    item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Returning true allows the collapse to proceed after the flag is
                            // cleared.
                            isSearchOpened = false;
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {

                            return true;
                        }
                    });
                    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String query) {
                            // An empty query restores foldersList, which means the current
                            // navigation level, not the root.
                            if (query.isEmpty()) {
                                adapter.setDataset(foldersList);
                                return true;
                            }

                            // A non-empty query searches every folder in the map regardless of
                            // level, using a case-insensitive substring match, so "wo" matches
                            // both "Work" and "Homework".
                            List<Folder> newList = new ArrayList<>();
                            Map<String, Folder> folders = folderManager.getFolderMap();
                            query = query.toLowerCase();
                            for (Folder folder : folders.values()) {
                                String title = folder.getTitle().toLowerCase();
                                if (title.contains(query)) {
                                    newList.add(folder);
                                }
                            }
                            adapter.setDataset(newList);
                            return true;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit handling to the SearchView's default
                            // behaviour; filtering has already happened on each text change.
                            return false;
                        }
                    };
                    searchView.setOnQueryTextListener(queryTextListener);
                }
                // Every toolbar menu click is reported as handled, including items other than
                // search.
                return true;
            }
        });
    }

    /**
     * Rebuilds foldersList in place for the given folder: its children are sorted, the folder
     * itself is pinned first unless it is the root ("_main", "" or null), and the adapter records
     * it as opened so onStepBack can find its parent.
     */
    private void showInnerFolders(String folderId) {
        this.foldersList.clear();
        Map<String, Folder> folderMap = folderManager.getFolderMap(folderId);
        List<Folder> folders = new ArrayList<>(folderMap.values());
        this.foldersList.addAll(folders);
        this.foldersList.sort(new AdapterObjectComparator(sortTypeFolders));

        if (folderId != null && !folderId.equals("") && !folderId.equals("_main")) {
            Folder curFolder = folderManager.getFolder(folderId);
            foldersList.add(0, curFolder);
        }

        // This has to be set before setDataset, so the adapter knows which level it is displaying
        // when the new rows arrive.
        adapter.setOpenedParentFolder(folderId);

        cleanListFoFoldersMoving();
        adapter.setDataset(foldersList);
    }

    /**
     * Does nothing by default; a subclass can remove entries from foldersList here before every
     * display.
     */
    public void cleanListFoFoldersMoving() {
        // can be overridden
    }

    /**
     * Safe to call before search was ever opened, because it only collapses an item that has
     * actually been stored.
     */
    public void closeSearch() {
        isSearchOpened = false;
        if (searchMenuItem != null) searchMenuItem.collapseActionView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Stored under the same key that onCreate reads back, so the starting level survives
        // recreation.
        outState.putString("SOURCE_FOLDER_ID", sourceFolderId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before onCreateView, because that method builds the first list from this id.
     */
    public void setSourceFolderId(String sourceFolderId) {
        this.sourceFolderId = sourceFolderId;
    }

    public void setListener(ChooseFolderListener listener) {
        this.listener = listener;
    }
}

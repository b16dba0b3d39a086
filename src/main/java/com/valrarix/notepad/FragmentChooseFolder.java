/*
 * A fragment that lets the user pick a destination folder, showing one level of the folder tree at
 * a time in a RecyclerView. The first level shown depends on the source folder: its siblings with
 * their parent pinned on top, or else the root level "_main". Picking a folder enables Confirm
 * unless it is the source, and a folder with subfolders opens that level; the adapter's step-back
 * callback goes up one level. The toolbar can create a folder under the current selection or
 * search titles across all folders. Cancel and Confirm report to the listener, and the sort
 * settings are static fields shared by all instances.
 */
package com.valrarix.notepad;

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

import com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.utils.AdapterObjectComparator;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class FragmentChooseFolder extends Fragment {

    protected static final String TAG = "ChooseFolderTAG";
    /**
     * Static, so the flag is shared by every instance; it is set when the search item is tapped
     * and cleared on collapse or by closeSearch.
     */
    public static boolean isSearchOpened = false;
    private ChooseFolderListener listener;
    protected FolderManager folderManager;
    private ChooseFolderRecyclerAdapter adapter;
    private MenuItem searchMenuItem;
    /**
     * Null until the first onCreateView reads it from preferences; after that it is not reloaded,
     * so every instance sorts the same way.
     */
    private static SortType sortTypeFolders;
    private static boolean sortTypeFoldersAscending;

    private RecyclerView recyclerView;
    private Button cancel, confirm;
    /**
     * The level currently shown; showInnerFolders rebuilds it, new folders are appended to it, and
     * clearing a search query restores it.
     */
    protected List<Folder> foldersList;
    /**
     * Folder the item is being moved from; "_main" stands for the root, and while it is null
     * Confirm can never be enabled.
     */
    protected String sourceFolderId;

    /**
     * Android recreates fragments through this constructor, and the listener then stays null until
     * setListener is called.
     */
    public FragmentChooseFolder() {}

    public FragmentChooseFolder(ChooseFolderListener listener) {
        Log.d(TAG, "FragmentChooseFolder constructor");
        this.listener = listener;
    }

    public void setSourceFolderId(String sourceFolderId) {
        this.sourceFolderId = sourceFolderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // After recreation the source id comes back from the saved state, with "_main" as the
        // default when the key is missing.
        if (savedInstanceState != null) {
            Log.d(TAG, "Restore variables");
            sourceFolderId = savedInstanceState.getString("SOURCE_FOLDER_ID", "_main");
        }

        setHasOptionsMenu(true);

        folderManager = FolderManager.getInstance(getContext(), MainActivity.USER_ID_HARDCODED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_choose_folder, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_choose_folder, container, false);

        cancel = view.findViewById(R.id.cancel_move);
        confirm = view.findViewById(R.id.move_to_folder);

        recyclerView = view.findViewById(R.id.choose_folder_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The sort settings are read from preferences only while the shared field is still null.
        if (sortTypeFolders == null) {
            sortTypeFolders = SortType.valueOf(Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_SORT_TYPE_FOLDERS", SortType.INDIVIDUAL.name()));
            sortTypeFoldersAscending = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_ASCENDING_FOLDERS", false);
        }

        adapter = new ChooseFolderRecyclerAdapter(getActivity(), sourceFolderId, sortTypeFolders, sortTypeFoldersAscending,
                new ChooseFolderRecyclerAdapter.ChooseFolderClickListener() {
                    @Override
                    public void onFolderChosen() {
                        // With source "a", choosing "a" disables Confirm and choosing "b" enables
                        // it; a null source always disables it.
                        if (sourceFolderId ==  null || sourceFolderId.equals(adapter.getSelectedFolderId())) {
                            confirm.setEnabled(false);
                        } else {
                            confirm.setEnabled(true);
                        }
                        // Only a folder that has subfolders opens a new level; choosing a leaf
                        // keeps the current list and just selects it.
                        Map<String, Folder> folderMap = folderManager.getFolderMap(adapter.getSelectedFolderId());
                        if (!folderMap.isEmpty()) {
                            showInnerFolders(adapter.getSelectedFolderId());
                        }
                    }

                    @Override
                    public void onStepBack() {
                        // Going up means looking up the currently opened parent and showing the
                        // level of that folder's own parent.
                        Folder folder = folderManager.getFolder(adapter.getOpenedParentFolderId());
                        String parentFolderId = folder.getParentFolderId();
                        showInnerFolders(parentFolderId);
                    }
                });

        // The capacity covers every folder plus one slot for a pinned parent entry.
        foldersList = new ArrayList<>(folderManager.getFolderMap().size() + 1);

        // Example: source "c" whose parent is "p" (not root) shows the children of "p" sorted,
        // with "p" inserted at index 0 and marked as the opened parent. A root-level source, an
        // unknown id or "_main" shows the root level.
        if (sourceFolderId != null && !sourceFolderId.equals("_main")) {
            Folder folderById = folderManager.getFolder(sourceFolderId);
            if (folderById == null) {
                foldersList.addAll(folderManager.getFolderMap("_main").values());
                // Sorting happens before any parent is inserted, so a pinned parent stays first.
                foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
            } else {
                if (folderById.getParentFolderId() == null || folderById.getParentFolderId().isEmpty() || folderById.getParentFolderId().equals("_main")) {
                    foldersList.addAll(folderManager.getFolderMap("_main").values());
                    foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
                } else {
                    Folder parentFolder = folderManager.getFolder(folderById.getParentFolderId());
                    adapter.setOpenedParentFolder(parentFolder.getId());
                    foldersList.addAll(folderManager.getFolderMap(parentFolder.getId()).values());
                    foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
                    foldersList.add(0, parentFolder);
                }
            }
        } else {
            foldersList.addAll(folderManager.getFolderMap("_main").values());
            foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
        }

        // Subclasses can drop entries here before the adapter receives the list.
        cleanListFoFoldersMoving();

        adapter.setDataset(foldersList);

        recyclerView.setAdapter(adapter);

        cancel.setOnClickListener(v -> onCancelClicked(v));

        // Confirm starts disabled and only the folder-chosen callback can enable it.
        confirm.setEnabled(false);
        confirm.setOnClickListener(v -> onConfirmClicked(v));

        Toolbar toolbar = view.findViewById(R.id.toolbar_choose_folder);
        setupActionBar(toolbar);

        return view;
    }

    private void onCancelClicked(View v) {
        listener.onClose();
    }

    private void onConfirmClicked(View v) {
        listener.onSelect(adapter.getSelectedFolderId());
    }

    private void setupActionBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.close_24);
        toolbar.setBackgroundColor(getContext().getColor(R.color.chooseFolderBackgroundColor));
        toolbar.inflateMenu(R.menu.menu_choose_folder);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Back pressed");
                // The close icon goes through the back dispatcher so it behaves like the system
                // back action.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_add_new_folder) {
                    Tools.openBottomDialogInputText(getActivity(),
                            getString(R.string.enter_folder_name),
                            getString(R.string.create_new_folder),
                            new InputDialogListener() {
                                @Override
                                public void onTextInput(String text) {
                                    Folder folder = new Folder();
                                    // The new folder goes under the current selection; a selection
                                    // of "_main" or none gives a null parent, meaning root.
                                    if (adapter.getSelectedFolderId() != null && adapter.getSelectedFolderId().equals("_main")) {
                                        folder.setParentFolderId(null);
                                    } else {
                                        folder.setParentFolderId(adapter.getSelectedFolderId());
                                    }
                                    folder.setTitle(text);
                                    folder.setCreatedTime(System.currentTimeMillis());
                                    folder.setEditedTime(System.currentTimeMillis());
                                    folder.setCount(0);
                                    folder.setStatus(FolderStatus.NORMAL);
                                    // The id is generated by the database instance for the current
                                    // user.
                                    folder.setId(Database.getInstance(UserManager.getInstance(getContext()).user.getUserId()).generateFolderId(UserManager.getInstance(getContext()).user.getUserId()));
                                    // The manager receives whether the user has a premium
                                    // subscription along with the folder.
                                    folderManager.addNewFolderByUser(folder, UserManager.getInstance(getActivity().getApplication()).user.isSubscriptionPremium());
                                    // The folder is appended unsorted to the shown level, and the
                                    // adapter is told about it separately.
                                    foldersList.add(folder);
                                    adapter.onAddedFolder(folder);
                                }
                            });
                    return true;
                } else if (id == R.id.menu_search_folder) {
                    Log.d(TAG, "Search clicked");

                    // Keeping the item lets closeSearch collapse it later.
                    setSearchMenuItem(item);
                    isSearchOpened = true;

                    SearchView searchView = (SearchView) item.getActionView();

                    // These listeners are attached each time the search item is tapped, not when
                    // the toolbar is set up.
                    item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            isSearchOpened = false;
                            return true; // Return true to collapse action view
                        }
                    });

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // An empty query restores the current level instead of matching every
                            // folder.
                            if (newText.isEmpty()) {
                                adapter.setDataset(foldersList);
                                return true;
                            }
                            List<Folder> filtered = new ArrayList<>();
                            // Search covers every folder known to the manager, not just the
                            // current level, matching titles case-insensitively by substring; for
                            // example, query "or" matches "Work". The results are neither sorted
                            // nor passed through the subclass filter.
                            Map<String, Folder> folderMap = folderManager.getFolderMap();
                            final String textLower = newText.toLowerCase();
                            for (Folder folder : folderMap.values()) {
                                if (folder.getTitle().toLowerCase().contains(textLower)) {
                                    filtered.add(folder);
                                }
                            }
                            adapter.setDataset(filtered);
                            return true;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit handling to the SearchView, since
                            // filtering already happens as the text changes.
                            return false;
                        }
                    });
                }
                return true;
            }
        });
    }

    private void setSearchMenuItem(MenuItem searchMenuItem) {
        this.searchMenuItem = searchMenuItem;
    }

    /**
     * Rebuilds the shared list for one level: children sorted, then the opened folder pinned first
     * unless the id is null, empty or "_main", which all mean root.
     */
    private void showInnerFolders(String folderID) {
        foldersList.clear();
        Map<String, Folder> folderMap = folderManager.getFolderMap(folderID);
        foldersList.addAll(folderMap.values());
        foldersList.sort(new AdapterObjectComparator(sortTypeFolders));
        if (folderID != null && !folderID.equals("") && !folderID.equals("_main")) {
            Folder folder = folderManager.getFolder(folderID);
            foldersList.add(0, folder);
        }
        // The adapter records the opened folder so that step back knows where to go up from.
        adapter.setOpenedParentFolder(folderID);
        cleanListFoFoldersMoving();
        adapter.setDataset(foldersList);
    }

    // Hook for subclasses to filter the folder list before it is shown
    public void cleanListFoFoldersMoving() {
    }

    /**
     * The flag is cleared even when the search item was never opened, so callers can call this at
     * any time.
     */
    public void closeSearch() {
        isSearchOpened = false;
        if (searchMenuItem != null) {
            searchMenuItem.collapseActionView();
        }
    }

    public void setListener(ChooseFolderListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Only the source id is saved, and onCreate reads it back after recreation.
        outState.putString("SOURCE_FOLDER_ID", sourceFolderId);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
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
}

/*
 * Keeps the top-level folder list in step with bus events. onUIReady posts a FOLDERS data request,
 * and the answer goes through onFoldersLoaded, which reads the sort settings and subfolder counts
 * and rebuilds the adapter. Single-folder events then add, update or remove one row, and only
 * parentless folders with NORMAL status stay listed. While the filter holds text the list shows
 * search results, so full reloads and additions from events are skipped until the filter empties,
 * which triggers a reload.
 */
package com.valrarix.notepad;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.DataRequestEvent;
import com.valrarix.notepad.core.service.event.DataResponseFolderEvent;
import com.valrarix.notepad.core.service.event.EventFoldersSomethingChangedReloadAndRedraw;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.event.EventFolderAdded;
import com.valrarix.notepad.event.EventFolderRemovedUI;
import com.valrarix.notepad.event.EventFolderUpdated;
import com.valrarix.notepad.event.UIEventFolderModified;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * The folders list (top level). Its data comes on the bus: the service answers a
 * DataRequestEvent for FOLDERS with a DataResponseFolderEvent. The filter box searches folder
 * titles and note texts.
 */
public class FragmentFolders extends FragmentMain {

    private EditText filterEditText;
    private ImageView clearFilterButton;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_folders;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        filterEditText = root.findViewById(R.id.search_edit_text);
        clearFilterButton = root.findViewById(R.id.clear_button);
        // Clearing the text fires afterTextChanged with an empty filter, which reloads the list.
        clearFilterButton.setOnClickListener(v -> cleanFilter());
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // An empty filter cancels any search and reloads the folders.
                    cancelSearch();
                    onUIReady();
                } else {
                    // Every edit of a non-empty filter starts a new search across all folders.
                    search(s.toString(), NoteSearch.Scope.allFolders());
                }
            }
        });
    }

    public boolean isSearchOpened() {
        // A null filter view, as before initViews, counts as no search.
        return filterEditText != null && filterEditText.getText().length() > 0;
    }

    public void cleanFilter() {
        // Goes through the TextWatcher, so the search is cancelled and the folders are reloaded.
        filterEditText.setText("");
    }

    @Override
    public void onUIReady() {
        // The service answers the request; it is started first when nothing receives it yet.
        if (!EventBus.getDefault().hasSubscriberForEvent(DataRequestEvent.class)) {
            // Only the side effect of this call is needed. The returned instance is not kept.
            NoteManagerService.getInstance();
        }
        // The opened folder id is empty on the folders screen, which is the top level.
        EventBus.getDefault().post(new DataRequestEvent(UserInAppPosition.FOLDERS, getMainActivity().getFolderId()));
    }

    /**
     * Notes are not rows of this list, so note changes leave it as it is.
     */
    @Override
    public void updateUI(MinimizedNote updatedNote, String reason) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataResponseFolderEvent event) {
        // A response arriving while search results are shown would replace them, so it is dropped.
        if (isSearchOpened()) return;
        onFoldersLoaded(this, event.getFolders(), event.getNotesInFolderCount());
    }

    /**
     * Static, with the fragment passed in. It does nothing while mAdapter is null.
     */
    public static void onFoldersLoaded(FragmentFolders fragment, Map<String, Folder> folders, Map<String, Integer> notesCount) {
        if (fragment.mAdapter == null) return;
        // The sort type and direction are re-read each time, so a sort change made elsewhere
        // applies to this rebuild.
        fragment.readSortTypesStorage();
        // Subfolder counts come from FolderManager for the current user, not from the event.
        Map<String, Integer> subfolderCounts = FolderManager.getInstance(fragment.getContext(), Tools.getUserId()).getSubfoldersCount();
        fragment.mAdapter.setupForFolders(folders, fragment.sortTypeFolders, notesCount, subfolderCounts, fragment.sortTypeFoldersAscending);
        fragment.showOrHideNoItemsImage(folders.isEmpty());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFolderAdded event) {
        // During a search a new folder is not added, so the results stay as they are.
        if (isTopLevel(event.getFolder()) && !isSearchOpened()) {
            mAdapter.addNewFolder(event.getFolder());
            showOrHideNoItemsImage(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFolderUpdated event) {
        showFolderChange(event.getFolder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIEventFolderModified event) {
        showFolderChange(event.getFolder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFolderRemovedUI event) {
        // Removal happens even during a search, because only rows already present are touched.
        if (event.getFolder() != null && mAdapter.containsElement(event.getFolder().getId())) {
            mAdapter.removeItem(event.getFolder().getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFoldersSomethingChangedReloadAndRedraw event) {
        // Outside a search, any broad change simply repeats the full request.
        if (!isSearchOpened()) onUIReady();
    }

    /**
     * Decides one folder's row. A folder that is no longer NORMAL, or now has a parent, is removed
     * if listed; a listed one is updated in place; an unlisted one is added unless a search is
     * open. Example: a top-level folder moved into another arrives with a parent id, so its row is
     * removed.
     */
    private void showFolderChange(Folder folder) {
        if (mAdapter == null || folder == null) return;
        boolean listed = mAdapter.containsElement(folder.getId());
        if (folder.getStatus() != FolderStatus.NORMAL || !isTopLevel(folder)) {
            if (listed) mAdapter.removeItem(folder.getId());
        } else if (listed) {
            mAdapter.updateFolder(folder);
        } else if (!isSearchOpened()) {
            mAdapter.addNewFolder(folder);
        }
    }

    private static boolean isTopLevel(Folder folder) {
        String parent = folder.getParentFolderId();
        // Both a null and an empty parent id mean top level.
        return parent == null || parent.isEmpty();
    }
}

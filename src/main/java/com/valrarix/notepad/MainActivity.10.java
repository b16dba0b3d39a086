package com.valrarix.notepad;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.l;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ChangeFolderForNotesEvent;
import com.valrarix.notepad.core.service.event.DriveAuthIOExceptionEvent;
import com.valrarix.notepad.core.service.event.FolderUpdatedUIEvent;
import com.valrarix.notepad.core.service.event.InitNotesDataEvent;
import com.valrarix.notepad.core.service.event.NoteAddedEvent;
import com.valrarix.notepad.core.service.event.NoteModifiedEvent;
import com.valrarix.notepad.core.service.event.ResultOpenFolderEvent;
import com.valrarix.notepad.core.service.event.SwipeDeleteEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.event.EventNoteTerminated;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.event.EventSyncRequired;
import com.valrarix.notepad.event.OutOfMemoryEvent;
import com.valrarix.notepad.event.UndoDeleteNoteEvent;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.task.CreateTaskBottomDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notepad.v2home.V2SelectionBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import unnamed.al5;
import unnamed.c34;
import unnamed.ds1;
import unnamed.e5;
import unnamed.f5;
import unnamed.j4;
import unnamed.mr;

/**
 * Main screen host. Bus events are handled on the main thread, as each handler's ThreadMode.MAIN
 * states, so handlers may touch views directly.
 */
public class MainActivity extends mr implements c34<List<Purchase>>, V2ShellHost, V2HomeHost {
    /**
     * Starts at "_main" until a folder is opened. Becomes KEY_SOURCE_FOLDER_ID for notes created
     * from this screen.
     */
    private String openedFolderId = "_main";
    private UserManager userManager;
    private DataManagerReader dataManagerReader;
    /**
     * Note ids the server reports as DELETED, kept as MinimizedNote. Entries leave when a note is
     * terminated or its delete is undone. Removing an id that is not present does nothing.
     */
    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();
    /**
     * Static, so the static getIntentForNewNote builders can stamp the current screen into
     * KEY_USER_POSITION without an instance. All instances share one value.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;
    private V2SelectionBar v2SelectionBar;

    /**
     * Closes the chooser on both paths. onSelect posts the move event first, so the move is sent
     * even though the fragment is then closed.
     */
    public class ChooseFolderListenerImpl implements ChooseFolderListener {
        private final Set<String> idsForMove;

        public ChooseFolderListenerImpl(Set<String> idsForMove) {
            this.idsForMove = idsForMove;
        }

        @Override
        public void onClose() {
            invokeCloseFolderChooseFragment(MainActivity.this);
        }

        @Override
        public void onSelect(String folderId) {
            ds1.b().i(new ChangeFolderForNotesEvent(idsForMove, folderId));
            invokeCloseFolderChooseFragment(MainActivity.this);
        }
    }

    private DrawerLayout drawerLayout;
    private f5 actionMode;
    private Folder openedFolder;
    private BottomNavigationView navView;
    FragmentScanner fragmentScanner;
    /** True while the scanner search is active; the action bar is hidden and the drawer locked. */
    private boolean scannerSearchMode;
    boolean trashUpdatesSubscribed;

    /**
     * Repeating the current state returns early, so the bar and drawer are not toggled again. On
     * leaving search, the drawer is unlocked only if the position is still SCANNER. That way a
     * screen reached in between keeps the lock mode it set.
     */
    public void setScannerSearchMode(boolean scannerSearchMode) {
        if (this.scannerSearchMode == scannerSearchMode) {
            return;
        }
        this.scannerSearchMode = scannerSearchMode;
        j4 actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (scannerSearchMode) {
                actionBar.f();
            } else {
                actionBar.y();
            }
        }
        if (drawerLayout != null) {
            if (scannerSearchMode) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else if (userInAppPosition == UserInAppPosition.SCANNER) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    public void setTrashUpdatesSubscribed(boolean subscribed) {
        trashUpdatesSubscribed = subscribed;
    }

    /**
     * INSIDE_FOLDER reads openedFolder, so it must be set before this runs. A position not listed
     * here leaves the action bar as it was.
     */
    public void setupActionBar() {
        if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
            showBackArrow();
            Tools.setActionBarTitle(openedFolder.getTitle(), getSupportActionBar());
            Tools.setActionBarColor(this, openedFolder.getColor());
        } else if (userInAppPosition == UserInAppPosition.CALENDAR) {
            hideBackArrow();
            Tools.setActionBarColor(this, Color.WHITE);
        } else if (userInAppPosition == UserInAppPosition.MAIN) {
            hideBackArrow();
            Tools.setActionBarColor(this, Color.WHITE);
            Tools.setActionBarTitle(getString(R.string.app_name), getSupportActionBar());
        } else if (userInAppPosition == UserInAppPosition.FOLDERS) {
            hideBackArrow();
            Tools.setActionBarColor(this, Color.WHITE);
            Tools.setActionBarTitle("Folders", getSupportActionBar());
        } else if (userInAppPosition == UserInAppPosition.TASKS) {
            hideBackArrow();
            Tools.setActionBarColor(this, Color.WHITE);
            Tools.setActionBarTitle(getString(R.string.tasks), getSupportActionBar());
        } else if (userInAppPosition == UserInAppPosition.SCANNER) {
            hideBackArrow();
            applyScannerChrome();
        }
    }

    /**
     * Each action turns the current fragment's selected positions into note ids. A HashSet drops
     * duplicate ids, while pin keeps an ArrayList in selection order. Only move-to-folder ends
     * action mode here. The other actions leave it open.
     */
    public void startActionMode(final int position) {
        actionMode = startSupportActionMode(new e5() {

            @Override
            public boolean onCreateActionMode(f5 mode, Menu menu) {
                mode.d().inflate(R.menu.main_action_mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(f5 mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(f5 mode, MenuItem menuItem) {
                final int id = menuItem.getItemId();
                if (id == R.id.action_mode_color) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Change color");
                    HashSet<String> ids = new HashSet<>();
                    List<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    runMultiColor(MainActivity.this, ids);
                    return true;
                } else if (id == R.id.action_mode_delete) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Delete");
                    HashSet<String> ids = new HashSet<>();
                    List<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    multiDelete(ids);
                    return true;
                } else if (id == R.id.action_mode_move_to_folder) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Move to another folder");
                    HashSet<String> ids = new HashSet<>();
                    List<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    multiMoveToFolder(ids);
                    // Ending action mode runs onDestroyActionMode, which clears the fragment's
                    // selection. The ids must already be copied into the set above.
                    if (getActionMode(MainActivity.this) != null) {
                        getActionMode(MainActivity.this).a();
                    }
                    return true;
                } else if (id == R.id.action_mode_pin) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Pin");
                    ArrayList<String> ids = new ArrayList<>();
                    List<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    runMultiPin(MainActivity.this, ids);
                    return true;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(f5 mode) {
                // Runs however the mode ends, including the finish after a move.
                getCurrentFragment().clearSelection();
                getCurrentFragment().setSelectionMode(false);
            }
        });
    }

    public void swipeDelete(String id) {
        Tools.logEvent("delete_swipe");
        ds1.b().i(new SwipeDeleteEvent(id));
    }

    @Override
    public void v2CreateReminder() {
        new CreateTaskBottomDialog(this).show();
    }

    @Override
    public void v2CreateNote() {
        openNewNoteEditor(0L);
    }

    @Override
    public void v2CreateChecklist() {
        openNewListEditor();
    }

    @Override
    public void v2CreateScan() {
        // The nav item is selected first, then the fragment is found by tag. If no fragment with
        // that tag is attached yet, the scan request is dropped.
        navView.setSelectedItemId(R.id.navigation_scanner);

        if (fragmentScanner == null) {
            fragmentScanner = (FragmentScanner) getSupportFragmentManager().B("fragment_scanner");
        }
        if (fragmentScanner != null) {
            fragmentScanner.requestScan();
        }
    }

    @Override
    public void v2OpenSettings() {
        openSettingsFromMenu();
    }

    @Override
    public void v2OpenTrash() {
        openTrashFromMenu();
    }

    @Override
    public void v2OpenNote(String noteId) {
        // The reader is set lazily, so this works even before it has been assigned elsewhere.
        if (dataManagerReader == null) {
            dataManagerReader = NoteManagerService.getInstance();
        }
        Note note = dataManagerReader.getNote(noteId);
        // Notes missing a type or folder id are skipped without any message.
        if (note != null && note.getType() != null && note.getFolderId() != null) {
            openNote(note, 0, noteId);
        }
    }

    @Override
    public void v2ShowSelectionBar(SelectionBarListener listener, boolean withAnimation) {
        if (v2SelectionBar != null) {
            boolean isAlreadyShown = v2SelectionBar.isShown();
            v2SelectionBar.show(listener, withAnimation);
            if (drawerLayout != null) {
                // The prior lock mode is saved only on the first show. A repeated show would
                // otherwise save this method's own LOCKED_CLOSED and the drawer could never be
                // restored.
                if (!isAlreadyShown) {
                    v2DrawerLockBeforeSelection = drawerLayout.h(GravityCompat.START);
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public void v2UpdateSelectionBar(int selectedCount, boolean hasPinnedNotes) {
        if (v2SelectionBar != null) v2SelectionBar.update(selectedCount, hasPinnedNotes);
    }

    @Override
    public void v2HideSelectionBar(boolean withAnimation) {
        if (v2SelectionBar != null && v2SelectionBar.isShown()) {
            v2SelectionBar.hide(withAnimation);
            // The saved mode is restored only while the drawer is still LOCKED_CLOSED, so a mode
            // set by another screen meanwhile is not overwritten.
            if (drawerLayout != null && drawerLayout.h(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                drawerLayout.setDrawerLockMode(v2DrawerLockBeforeSelection);
            }
        }
    }

    @Override
    public boolean v2IsFolderChooserOpen() {
        return getSupportFragmentManager().B("fragment_choose_folder") != null;
    }
    /**
     * Default used if hide runs with no earlier show that recorded a mode.
     */
    private int v2DrawerLockBeforeSelection = DrawerLayout.LOCK_MODE_UNLOCKED;

    @Override
    public void v2MoveToFolder(Collection<String> selectedNoteIds) {
        // Ignores an empty selection and never stacks a second chooser when one is already tagged
        // "fragment_choose_folder".
        if (!selectedNoteIds.isEmpty()
                && !getSupportFragmentManager().N()
                && getSupportFragmentManager().B("fragment_choose_folder") == null) {
            // Passes a new HashSet, so later changes to the caller's collection do not reach the
            // move, and duplicate ids collapse.
            v2OpenFolderChooser(new HashSet<>(selectedNoteIds));
        }
    }

    /**
     * 10001 matches the KEY_REQUEST every new-note intent carries. A specialCreatedAt of 0 means
     * no fixed creation time.
     */
    public void openNewNoteEditor(long specialCreatedAt) {
        logCreateButtonTap();
        startActivityForResult(
                getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, specialCreatedAt),
                10001);
    }

    /**
     * Returns -1 when counting throws, so callers must read a negative result as "unknown", not as
     * a count. The recursion starts at depth 0.
     */
    private int countNotesInFolderTree(String folderId) {
        try {
            return countNotesInFolderTree(
                    folderId,
                    EasyDataReader.getInstance().getCountInFolders(),
                    FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()),
                    0);
        } catch (RuntimeException e) {
            Log.d("MainActivity_Activity", "Can't count the notes of a folder", e);
            return -1;
        }
    }

    /**
     * The image URI travels through the static Global.sharedUri, not the intent.
     * KEY_SHARED_IMAGE_URI is only a true flag. A second call before the editor reads it replaces
     * the first URI.
     */
    public static Intent getIntentForNewNote(Context context, String sourceFolderId, Uri sharedImageUri) {
       Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_RECEIVED_MODE", true);
        intent.putExtra("KEY_SHARED_IMAGE_URI", true);
        Global.sharedUri = sharedImageUri;
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", sourceFolderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        //set note id as unique
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    /**
     * Plain new note in "_main" without KEY_RECEIVED_MODE, for callers with no folder or shared
     * content.
     */
    public static Intent getIntentForNewNote(Context context){
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", "_main");
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        //set note id as unique
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    private void openNoteEditorActivity(Note note, int requestCode, String noteId) {
     openNoteEditorActivity(note, requestCode, noteId, null);
    }

    /**
     * Same hand-off as the single-URI builder, through Global.sharedUris and the
     * KEY_SHARED_MULTI_URI flag.
     */
    public static Intent getIntentForNewNote(Context context, String sourceFolderId, List<Uri> sharedUris) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_RECEIVED_MODE", true);
        intent.putExtra("KEY_SHARED_MULTI_URI", true);
        Global.sharedUris = sharedUris;
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", sourceFolderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        //set note id as unique
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    /**
     * The shared text goes through Global.sharedText. The intent carries only the KEY_SHARED_TEXT
     * flag.
     */
    public static Intent getIntentForNewNote(Context context, String sourceFolderId, String text) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_RECEIVED_MODE", true);
        intent.putExtra("KEY_SHARED_TEXT", true);
        Global.sharedText = text;
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", sourceFolderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        //set note id as unique
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

   public static Intent getIntentForNewNote(Context context, String sourceFolderId, long createdAt) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        // 0 means "not specified", so the extra is left out and the editor gets no
        // KEY_SPECIFIED_CREATED_TIME. v2CreateNote always takes this path.
        if (createdAt != 0) {
            intent.putExtra("KEY_SPECIFIED_CREATED_TIME", createdAt);
        }
        intent.putExtra("KEY_SOURCE_FOLDER_ID", sourceFolderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        //set note id as unique
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    //EVENTS
    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteAddedEvent event) {
        onAdded(event.getNote());
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteTerminated e) {
        trash.remove(e.getNoteId());
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FolderUpdatedUIEvent event) {
        // Only openedFolder is refreshed. openedFolderId stays the same because the ids already
        // match.
        if (openedFolderId.equals(event.getFolder().getId())) {
            Tools.setActionBarColor(MainActivity.this, event.getFolder().getColor());
            Tools.setActionBarTitle(event.getFolder().getTitle(), getSupportActionBar());
            openedFolder = event.getFolder();
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {
        Note note = event.getNote();
        // Only DELETED adds to trash. An update with any other status leaves an existing trash
        // entry in place.
        if (note.getStatus() == Status.DELETED) {
            trash.put(note.getId(), new MinimizedNote(note));
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UndoDeleteNoteEvent event) {
        trash.remove(event.noteId());
    }

    @al5(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(ResultOpenFolderEvent event) {
        // A null folder is ignored, leaving the current folder open.
        if (event.getFolder() != null) {
            openFolder(event.getFolder());
            openedFolder = event.getFolder();
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumSubscriptionStatusChanged event) {
        Log.d("MainActivity_Activity", "Premium Subscription status changed " + event.isPremium());
        // Only the move to premium is handled. A false value re-enables nothing here.
        if (event.isPremium()) {
            hidePremiumMenuIcon();
            hideNeedToSync();
            NotepadApplication.getAppContext().disableOpenAds();
            NotepadApplication.getAppContext().disableBanner();
            NotepadApplication.getAppContext().disableInterstitial();
            disableAdsIfPremium();
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumStatusChanged event) {
        Log.d("MainActivity_Activity", "Premium status changed " + event.isPremium());
        if (event.isPremium()) {
            disableAdsAndHidePremiumOffers();
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OutOfMemoryEvent event) {
        OutOfMemoryEvent e = (OutOfMemoryEvent) ds1.b().c(OutOfMemoryEvent.class);
        if (e != null) {
            ds1.b().p(e);
        }
        Tools.showAlertDialog(
            this, true, "OUT OF MEMORY",
            "OUT OF MEMORY. CAN'T SAVE NOTES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriveAuthIOExceptionEvent event) {
        // Needs userManager to be set. Premium subscribers never see the consent snackbar.
        if (userManager.user.isSubscriptionPremium()) {
            return;
        }
        showSnackFixNeededConsentException(event.getException());
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitNotesDataEvent event) {
        switch (event.getStatus()) {
            case ON_PACK:

                // A pack with zero notes triggers no redraw. Only FragmentMain instances are
                // refreshed.
                if (event.getCount() > 0) {
                    List<l> fragments = (List<l>) getSupportFragmentManager().c.f();
                    for (l f : fragments) {
                        if (f instanceof FragmentMain) ((FragmentMain) f).displayData();
                    }
                }
                break;
            // Statuses other than ON_PACK and ON_FAILED are ignored.
            case ON_FAILED:
                // Failure is shown only by turning the loading indicator red. Nothing is retried
                // here.
                findViewById(R.id.loading_indicator_layout).setBackground(new ColorDrawable(getResources().getColor(android.R.color.holo_red_light)));
                break;
        }
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteModifiedEvent event) {
        onModified(event.getNote());
    }

    public void openNote(Note note, int requestCode, String recordId) {
        openNote(note, requestCode, recordId, null);
    }

    @al5(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSyncRequired event) {
        // The null check covers events that arrive before userManager is assigned. Premium users
        // are never prompted to sync.
        if (userManager != null && !userManager.user.isSubscriptionPremium()) {
            showNeedToSync();
        }
    }

    public enum V2CloudState {
        IDLE,
        SYNCING,
        NEEDS_BACKUP,
        ERROR
    }
}

package com.valrarix.notepad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.l;
import androidx.fragment.app.t;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.UpdateFolderNameEvent;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceSkinFragment;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notes.rate.AppDataCounter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.c34;
import unnamed.ds1;
import unnamed.j4;
import unnamed.kw3;
import unnamed.m4;
import unnamed.mr;
import unnamed.p;
import unnamed.qo0;
import unnamed.sm9;
import unnamed.ty6;
import unnamed.v90;
import unnamed.vo0;
import unnamed.w90;
import unnamed.xd9;

/**
 * Top-level activity. Drives the main screen: drawer (folders, trash, tags),
 * fragment switching (main / folders / inside-folder / trash / tag / search)
 * and the note editor entry points ({@link #openNote}, {@link #openNewListEditor},
 * {@link #openNewNoteEditor}).
 */
public class MainActivity extends mr implements c34, V2ShellHost, V2HomeHost {

    private UserManager userManager;
    private DrawerLayout drawerLayout;
    private DataManagerReader dataManagerReader;

    private Folder openedFolder;
    private String openedFolderId = "_main";
    private boolean stoppedBeforeUIRendered;

    FragmentOpenedTag fragmentOpenedTag;

    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    public static boolean mobileAdsInitialized;

    public View dialogViewNativeAds;

    boolean loadNativeOnResume;

    private BottomNavigationView navView;

    /** How the user left the Main fragment. */
    private int whereToReturnAfterTrashOrSearch = 0;

    /** Trash notes, shown by FragmentTrash. */
    FragmentTrash fragmentTrash;
    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();

    m4 actionBarDrawerToggle;

    /**
     * Menu for options
     */
    private Menu menu_2;

    /** Copy button of the web-version suggestion and its pending revert. */
    private View webVersionCopyButton;
    private Runnable webVersionCopyRevert;

    boolean insideFolderUpdatesSubscribed;
    boolean homeUpdatesSubscribed;
    boolean folderUpdatesSubscribed;

    private PreferenceSkinFragment.Skin activityCurrentTheme;
    private boolean isUIRendered = false;
    private boolean isAdsNeedToLoadAfterInit = true;

    /** Which UI shell is shown; saved with the instance state. */
    private UiVariant uiVariant = UiVariant.LEGACY;
    /** True between onResume() and onPause(). */
    private boolean bfInForeground;

    /**
     * Routes a note change to the fragment for the current position. Folder, calendar and main
     * only forward while their subscription flag is set; trash and search always forward. Any
     * other position, such as a tag or the folder list, drops the event.
     */
    public void onModified(Note n) {
        Log.d("MainActivity_Activity", "onModified()");
        if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER && insideFolderUpdatesSubscribed) {
            var f = getUIUpdateListener("fragment_inside_folder");
            if (f != null) {
                f.onModified(n);
            } else {
                Log.e("MainActivity_Activity", "Why UI listener is null?");
            }
        } else if (userInAppPosition == UserInAppPosition.CALENDAR && homeUpdatesSubscribed) {
            var f = getUIUpdateListener("fragment_calendar");
            if (f != null) {
                f.onModified(n);
            } else {
                Log.e("MainActivity_Activity", "Why UI listener2 is null?");
            }
        } else if (userInAppPosition == UserInAppPosition.MAIN && homeUpdatesSubscribed) {
            var f = getUIUpdateListener("fragment_main");
            if (f != null) {
                f.onModified(n);
            } else {
                Log.e("MainActivity_Activity", "Why UI listener2 is null?");
            }
        } else if (userInAppPosition == UserInAppPosition.TRASH) {
            // A note stays in the local trash map only while it is DELETED and not terminated.
            // Restoring or terminating it removes the entry before the trash fragment is told.
            if (!n.isTerminated() && n.getStatus() == Status.DELETED) {
                if (n.getStatus() == Status.DELETED) {
                    Log.d("MainActivity_Activity", "PUT TRASH 1");
                    trash.put(n.getId(), new MinimizedNote(n));
                }
            } else {
                Log.d("MainActivity_Activity", "Remove from Trash");
                trash.remove(n.getId());
            }
            var f = getUIUpdateListener("fragment_trash");
            if (f != null) {
                f.onModified(n);
            } else {
                Log.e("MainActivity_Activity", "Why UI listener is null?");
            }
        } else if (userInAppPosition == UserInAppPosition.SEARCH) {
            var f = getUIUpdateListener("fragment_search");
            if (f != null) {
                f.onModified(n);
            } else {
                Log.e("MainActivity_Activity", "Why UI listener is null?");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("MainActivity_Activity", "onNewIntent");
        super.onNewIntent(intent);
        Log.d("MainActivity_Activity", "onNewIntent");
        // Every new intent goes through all three widget checks and then the share handler, in
        // this order.
        checkFolderWidgetClick(intent);
        checkTasksWidgetClick(intent);
        checkNextUpWidgetClick(intent);
        handleActionSend(intent);
    }

    public void openNote(Note note, int pos, String fragmentToSwitchAfterClose, String searchQuery) {
        if (null == note) {
            return;
        }

        // A note counts as locked only when it also has a non-empty password. A locked note with
        // no password opens straight away.
        if (note.isLocked() && note.getPassword() != null && !note.getPassword().equals("")) {
            UnlockAttempt attempt = UnlockAttempt.of(this, note);
            try {
                // Biometric unlock comes first. A prompt error falls back to the password dialog.
                // A failed match is recorded on the same attempt before the password is asked.
                final var executor = sm9.c(this);
                final var attemptRef = attempt;
                final var biometricPrompt = new kw3(this, executor, new xd9() {

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        requestNotePassword(MainActivity.this, note, pos, fragmentToSwitchAfterClose, searchQuery, attemptRef);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        attemptRef.biometricFailed();
                        requestNotePassword(MainActivity.this, note, pos, fragmentToSwitchAfterClose, searchQuery, attemptRef);
                    }

                    @Override
                    public void onAuthenticationSucceeded(v90 result) {
                        attemptRef.opened();
                        openNoteEditorOf(MainActivity.this, note, pos, fragmentToSwitchAfterClose, searchQuery);
                    }
                });
                var noteTitle = note.getTitle();
                // The prompt needs a title, so an untitled note shows "Unlock".
                if (noteTitle == null || noteTitle.equals("")) {
                    noteTitle = "Unlock";
                }

                var promptInfoBuilder = new w90();
                promptInfoBuilder.a = noteTitle;
                promptInfoBuilder.b = getString(R.string.PasscodePassword);
                // start auth
                biometricPrompt.l(promptInfoBuilder.a());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MainActivity_Activity", "No fingerprint");
                // If the prompt cannot be built or started, the password dialog gets the same
                // attempt object, so counting continues on it.
                askPasswordForNote(note, pos, fragmentToSwitchAfterClose, searchQuery, attempt);
            }
        } else {
            openNoteEditorActivity(note, pos, fragmentToSwitchAfterClose, searchQuery);
        }
    }

    public void openNewListEditor() {
        logCreateButtonTap();
        // New lists and new notes share request code 10001 and are created in the currently opened
        // folder.
        startActivityForResult(getIntentForNewList(NotepadApplication.getAppContext(), openedFolderId), 10001);
    }

    public void openNewNoteEditor(String sharedText) {
        Log.d("MainActivity_Activity", "Open new note editor with shared text");
        startActivityForResult(getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, sharedText), 10001);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.d("MainActivity_Activity", "onOptionsItemSelected");
        if (id == android.R.id.home) { // set id for home button
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> home");
            // The toolbar home button goes through the back dispatcher, so it behaves exactly like
            // system back.
            getOnBackPressedDispatcher().d();
            return true;
        } else if (id == R.id.menu_delete_folder) {
            Tools.logEvent("menu_delete_folder");
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> delete folder");
            // "_main" is the root and cannot be deleted. The item is still reported as handled.
            if (!openedFolderId.equals("_main")) {
                confirmDeleteFolder();
                return true;
            }
            return true;
        } else if (id == R.id.menu_folder_color) {
            Tools.logEvent("menu_folder_color");
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> color folder");
            // Folder colour picker, preset with the opened folder's colour
            int[] colors = getResources().getIntArray(R.array.colors);
            vo0 colorPickerDialog = new vo0();
            Integer currentColor = openedFolder.getColor();
            p colorSelectedListener =
                    new p(this, 13);
            colorPickerDialog.b =
                    new qo0(colorPickerDialog, colors, currentColor, colorSelectedListener);
            t supportFragmentManager = getSupportFragmentManager();
            colorPickerDialog.show(supportFragmentManager, "ColorSheet");
            return true;
        } else if (id == R.id.menu_lock_folder) {
            Tools.logEvent("menu_lock_folder");
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> lock_folder");
            Tools.logEvent(this, "lock_menu_clicked");
            lockFolderMenuClicked();
            return true;
        } else if (id == R.id.menu_new_inner_folder) {
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> add new folder");
            Tools.logEvent(this, "menu_add_inner_folder");
            addInnerFolder();
            return true;
        } else if (id == R.id.move_folder) {
            Tools.logEvent("menu_move_folder");
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> move folder");
            Tools.logEvent(this, "menu_move_folder");
            // Move this folder into another folder
            moveFolderToAnotherFolder(FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(openedFolderId));
            return true;
        } else if (id == R.id.menu_rename_folder) {
            Tools.logEvent("menu_rename_folder");
            // Open the text-input bottom sheet, preseeded with the current name.
            Tools.openBottomDialogInputText(this, getString(R.string.enter_folder_name), getString(R.string.title_save), openedFolder.getTitle(),
                    new InputDialogListener() {
                        @Override
                        public void onTextInput(String inputText) {
                            Log.d("MainActivity_Activity", "New folder name is " + inputText);
                            // Broadcast the rename
                            ds1.b().i(new UpdateFolderNameEvent(getOpenedFolderId(MainActivity.this), inputText));
                            // Reflect the new folder name in the action bar
                            getOpenedFolder(MainActivity.this).setTitle(inputText);
                            Tools.setActionBarTitle(inputText, MainActivity.this.getSupportActionBar());
                        }
                    });
            return true;
        } else if (id == R.id.menu_trash) {
            openTrashFromMenu();
            return true;
        } else if (id == R.id.settings) {
            openSettingsFromMenu();
            return false;
        } else if (id == R.id.menu_need_backup) {
            Tools.logEvent("menu_need_backup");
            Intent sync = new Intent(this, PreferenceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("launch_sync_preferences", true);
            sync.putExtras(bundle);
            startActivity(sync);
            return false;
        } else if (id == R.id.v2_menu_more) {
            // Anchor the host's overflow under the "more" item, or under the toolbar when it is absent.
            V2HomeFragment v2Home = findV2Home();
            View anchor = findViewById(R.id.v2_menu_more);
            if (v2Home != null) {
                v2Home.showMoreMenu(anchor != null ? anchor : findViewById(R.id.toolbar));
            }
            return true;
        } else if (id == R.id.v2_menu_cloud) {
            // Straight to the sync preferences page.
            Intent sync = new Intent(this, PreferenceActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("launch_sync_preferences", true);
            sync.putExtras(b);
            startActivity(sync);
            return true;
        } else if (id == R.id.menu_vip) {
            Tools.logEvent("menu_vip");
            // Black Friday takes precedence over the discount period. Otherwise the regular
            // upgrade screen opens.
            if (BlackFridayCampaign.isLive()) {
                openBlackFridayPaywall();
            } else if (AppDataCounter.getInstance().isDiscountPeriod()) {
                promoDiscount();
            } else {
                startActivity(new Intent(this, UpgradePremiumActivityV2.class));
            }
            // After the purchase flow starts, the VIP item is hidden if the user is already
            // premium or promo-premium. This branch and the grid branch fall through to return
            // false.
            if (menu_2 != null && menu_2.findItem(R.id.menu_vip) != null
                    && (userManager.user.isPremium() || userManager.user.isPromoPremium())) {
                menu_2.findItem(R.id.menu_vip).setVisible(false);
            }
        } else if (id == R.id.grid_menu) {
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> grid_menu");
            Tools.logEvent("grid_menu");
            // Every attached FragmentMain switches its grid, not only the visible one.
            List<l> fragments = getSupportFragmentManager().c.f();
            for (l fragment : fragments) {
                if (fragment instanceof FragmentMain) {
                    ((FragmentMain) fragment).changeGrid();
                }
            }
        } else if (id == R.id.menu_global_search) {
            Tools.logEvent("menu_search");
            openSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        bfInForeground = false;
        // Paired with the guarded registration in onResume. recreate() also passes through here,
        // so registration stays balanced.
        ds1.b().r(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Tools.printTimeDiff("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // A drawer restored open in the v2 shell gets its full offset back.
        if (isV2Shell() && drawerLayout != null) {
            var dv = drawerLayout.f(android.view.Gravity.START);
            boolean dOpen = dv != null && DrawerLayout.m(dv);
            if (dOpen) v2SetDrawerOffset(1f);
        }
    }

    @Override
    public void onResume() {
        Tools.printTimeDiff("MainActivity2 onResume");
        super.onResume();
        // Register on the event bus before the theme check below can return early.
        if (!ds1.b().g(this)) {
            ds1.b().n(this);
        }
        // The theme changed while the activity was away, so it is rebuilt and the rest of resume
        // is skipped.
        if (activityCurrentTheme != null && activityCurrentTheme != Tools.getUserTheme(this)) {
            recreate();
            return;
        }
        // The preferred position is rebuilt only when the activity stopped before its first render
        // and neither main nor folders fragment exists. Clearing the flag makes this run once.
        if (getSupportFragmentManager().B("fragment_main") == null &&
                getSupportFragmentManager().B("fragment_folders") == null &&
                stoppedBeforeUIRendered) {
            stoppedBeforeUIRendered = false;
            Tools.printTimeDiff("MainActivity2 onResume setupUserPreferredPosition started");
            setupUserPreferredPosition();
        } else {
            Tools.printTimeDiff("MainActivity2 onResume setupUserPreferredPosition skipped");
        }

        // Load interstitial ad if it's stale
        if (NotepadApplication.interstitialManager != null) {
            // An interstitial is reloaded when none is loaded or the loaded one is stale.
            if (NotepadApplication.interstitialManager.isAdAvailable() && NotepadApplication.interstitialManager.isAdsFresh()) {
                Log.d("MainActivity_Activity", "InterstitialManager fresh ad available on resume");
            } else {
                Log.d("MainActivity_Activity", "InterstitialManager :: no fresh ad on resume, load");
                NotepadApplication.interstitialManager.loadAd();
            }
        } else {
            Log.d("MainActivity_Activity", "isAdsNeedToLoad :: " + isAdsNeedToLoadAfterInit);
        }

        // The native exit ad is loaded once, and only after mobile ads are initialised. A pending
        // request from elsewhere is cleared because it is handled here.
        if(dialogViewNativeAds == null && mobileAdsInitialized) {
            loadNativeOnResume = false;
            initNativeExitAd();
        }

        checkStickyEvents();
        suggestWebVersion();
        // The foreground flag is set before the banner sync and launch paywall run. onPause clears
        // it.
        bfInForeground = true;
        syncBlackFridayBanner();
        maybeShowBlackFridayLaunchPaywall();
        backgroundTasksOnResume();
    }

    /**
     * Save state of User to restore it later.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d("MainActivity_Activity", "onSaveInstanceState()");
        // Save the user's current position and folder id
        savedInstanceState.putString("USER_POSITION", userInAppPosition.name());
        // The return target and UI variant are saved for every position. The folder id is only
        // written when inside a folder.
        savedInstanceState.putInt("WHERE_TO_RETURN", whereToReturnAfterTrashOrSearch);
        savedInstanceState.putString("ui_variant_shown", uiVariant.id);
        if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
            savedInstanceState.putString("OPENED_FOLDER_ID", openedFolderId);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        NotepadApplication.activityStarted();
    }

    @Override
    public void onStop() {
        Log.d("MainActivity_Activity", "onStop");
        // Cancel the copy button's animation and pending revert, restoring its resting state.
        if (webVersionCopyButton != null) {
            webVersionCopyButton.animate().cancel();
            webVersionCopyButton.setScaleX(1f);
            webVersionCopyButton.setScaleY(1f);
            // Callbacks are removed before the revert runs, so it runs exactly once now and not
            // again later.
            if (webVersionCopyRevert != null) {
                webVersionCopyButton.removeCallbacks(webVersionCopyRevert);
                webVersionCopyRevert.run();
                webVersionCopyRevert = null;
            }
        }
        super.onStop();
    }

    @Override
    public void onV2BarApplied() {
        j4 supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up indicator shows on every position except MAIN.
            supportActionBar.q(userInAppPosition != UserInAppPosition.MAIN);
        }
        v2ApplyBarIconsForDrawer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Tools.printTimeDiff("MainActivity2 onWindowFocusChanged");
        Log.d("MainActivity_Activity", "AdsManager onWindowFocusChanged before");
        // The first focus gain marks the UI rendered and starts ads. After that, every focus
        // change, gain or loss, refreshes the sync prompt.
        if(hasFocus && !isUIRendered) {
            Log.d("MainActivity_Activity", "AdsManager onWindowFocusChanged");
            isUIRendered = true;
            startAdsAfterInitIfReady();
        } else if (isUIRendered) {
            // The sync prompt is shown only when sync is needed, the user has no subscription
            // premium and no Drive sync is running.
            if (Tools.isNeedSync(NotepadApplication.getAppContext()) && !userManager.user.isSubscriptionPremium() && !GoogleDriveService.isSynchronizing) {
                showNeedToSync();
            } else {
                hideNeedToSync();
            }
        }

        Tools.printTimeDiff("onWindowFocusChanged finished");
    }

    public void setDrawerEnabled(boolean enabled) {
        // Does nothing until both the toggle and the drawer exist.
        if (actionBarDrawerToggle == null || drawerLayout == null) return;
        if (enabled) {
            // Reconnect the toggle so the hamburger indicator comes back.
            actionBarDrawerToggle.h = null; // clear the back-arrow listener
            if (getSupportActionBar() != null) {
                getSupportActionBar().o(false);
            }
            actionBarDrawerToggle.b(true); // reconnect → sync indicator to hamburger
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            actionBarDrawerToggle.d();
        } else {
            actionBarDrawerToggle.b(false); // disconnect toggle
            // While disabled, the drawer stays closed and cannot be swiped open. The navigation
            // icon acts as back instead.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (getSupportActionBar() != null) {
                getSupportActionBar().o(true);
            }
            actionBarDrawerToggle.h = v -> getOnBackPressedDispatcher().d();
            showBackArrow();
        }
    }

    public void openTag(String tagName) {
        // The position is set before the fragment switch because onModified routes by it.
        // INSIDE_TAG has no branch there, so the tag screen gets no change events.
        userInAppPosition = UserInAppPosition.INSIDE_TAG;
        t ft = getSupportFragmentManager();
        androidx.fragment.app.a transaction = ty6.e(ft, ft);
        fragmentOpenedTag = new FragmentOpenedTag(tagName);
        // Each call creates a new fragment and records it in fragmentOpenedTag or fragmentTrash.
        transaction.e(R.id.content, fragmentOpenedTag, "fragment_inside_tag", 1);
        switchFragment(fragmentOpenedTag, transaction);
        // The drawer is locked while a tag or the trash is shown.
        setDrawerEnabled(false);
    }

    public void openTrash() {
        leaveScannerChrome();
        userInAppPosition = UserInAppPosition.TRASH;
        t ft = getSupportFragmentManager();
        androidx.fragment.app.a transaction = ty6.e(ft, ft);
        fragmentTrash = new FragmentTrash();
        transaction.e(R.id.content, fragmentTrash, "fragment_trash", 1);
        switchFragment(fragmentTrash, transaction);
        setDrawerEnabled(false);
    }

    /**
     * Prepare environment - means what : toolbar color, toolbar title and other
     */
    public void prepareEnvironmentForTrash() {
        // In the trash the opened folder id is empty, so it matches neither "_main" nor a real
        // folder id.
        openedFolderId = "";
        Tools.setActionBarColor(this, getResources().getColor(R.color.trashActionBarColor));
        Tools.setActionBarTitle(getString(R.string.menu_trash), getSupportActionBar());
        navView.setVisibility(View.GONE);
        showBackArrow();
        // The reader is looked up lazily on first use.
        if (dataManagerReader == null) {
            dataManagerReader = NoteManagerService.getInstance();
        }
        Map<String, MinimizedNote> deletedNotesHash = dataManagerReader.getTrash();

        // The local trash map is replaced wholesale with the reader's snapshot, not merged with
        // it. The list is copied from the snapshot, separate from the map that onModified and
        // restoreNote later change.
        trash.clear();

        List<MinimizedNote> list = new ArrayList<>(deletedNotesHash.values());
        trash.putAll(deletedNotesHash);

        // If no fragment is current yet, display is skipped, but the map is still filled.
        if (getCurrentFragment() != null) {
            getCurrentFragment().displayNotes(list);
            getCurrentFragment().hideRefreshing();
        }
    }

    public void restoreNote(String noteId) {
        // This only updates the local trash map.
        trash.remove(noteId);
    }

    public void prepareEnvironmentFolders() {
        removeSearchViewFromLayout();

        Tools.setActionBarTitle(getString(R.string.folders), getSupportActionBar());

        Tools.setActionBarColor(this, Color.WHITE);
        hideBackArrow();
    }

    /**
     * Prepare environment - means what : toolbar color, toolbar title and other
     */
    public void prepareEnvironmentInsideFolder() {
        if (null == openedFolder) {
            // The folder is looked up only if none is cached. Without a match, the title is empty
            // and the colour is 0, which Android treats as fully transparent.
            openedFolder = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(openedFolderId);
        }

        String folderTitle = "";
        int folderColor = 0;
        // Both values keep their empty defaults when the lookup finds nothing.
        if (null != openedFolder) {
            folderTitle = openedFolder.getTitle();
            folderColor = openedFolder.getColor();
        }
        Tools.setActionBarTitle(folderTitle, getSupportActionBar());
        Tools.setActionBarColor(this, folderColor);

        showBackArrow();
    }

    public void setFolderUpdatesSubscribed(boolean value) {
        // Setters for the subscription flags that onModified checks before forwarding changes.
        folderUpdatesSubscribed = value;
    }

    public void setInsideFolderUpdatesSubscribed(boolean value) {
        insideFolderUpdatesSubscribed = value;
    }

    @Override
    public void setHomeUpdatesSubscribed(boolean value) {
        homeUpdatesSubscribed = value;
    }

}

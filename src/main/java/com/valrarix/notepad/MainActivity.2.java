package com.valrarix.notepad;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.task.FragmentTasks;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.c34;
import unnamed.ds1;
import unnamed.GsonHelper;
import unnamed.m4;
import unnamed.mr;
import unnamed.ty6;
import unnamed.vx3;

/**
 * Hosts the bottom-navigation tabs, handles incoming share intents and recovers editor sessions
 * closed by the system.
 */
public class MainActivity extends mr implements c34, V2ShellHost, V2HomeHost {

    /**
     * Static, so it is shared by every instance of this activity and outlives recreation while the
     * process lives.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    private BottomNavigationView navView;
    m4 actionBarDrawerToggle;
    private Menu menu;
    private MenuItem vipMenuItem;

    public View dialogViewNativeAds;
    TemplateView nativeAdView;

    private UserManager userManager;

    Fragment fragmentMain;
    FragmentCalendar fragmentCalendar;
    FragmentScanner fragmentScanner;
    FragmentTasks fragmentTasks;
    FragmentFolders fragmentFolders;

    public enum V2CloudState {
        IDLE, SYNCING, NEEDS_BACKUP, ERROR
    }

    private vx3 mOnNavigationItemSelectedListener;

    /**
     * Builds an intent that opens EditNoteActivity in task mode as a new note. The note id is
     * generated here, before the editor starts. The static user position is read at call time.
     */
    public static Intent getIntentForNewTask(Context context, String currentFolderId) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_TASK_MODE", true);
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", currentFolderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    public static UserInAppPosition getUserInAppPosition() {
        return userInAppPosition;
    }

    /**
     * Exposes the instance's trash map. ConcurrentHashMap allows access from threads other than
     * the UI thread.
     */
    public static ConcurrentHashMap getTrash(MainActivity activity) {
        return activity.trash;
    }

    /**
     * "_main" is the folder id set by the home, calendar, scanner and tasks tabs. The folders tab
     * sets an empty id.
     */
    private String openedFolderId = "_main";
    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();

    private UiVariant uiVariant = UiVariant.LEGACY;
    private V2CloudState v2CloudState = V2CloudState.IDLE;

    private boolean handleActionSend(Intent intent) {
        Log.d("MainActivity_Activity", "handleActionSend");
        if (intent == null) return false;
        // The flag is written back into this intent, so the same share intent delivered again
        // opens no second editor and returns false.
        if (intent.getBooleanExtra("is_share_handled", false)) return false;
        intent.putExtra("is_share_handled", true);

        String actionReceived = intent.getAction();
        String typeReceived = intent.getType();

        if (Intent.ACTION_SEND.equals(actionReceived) && typeReceived != null) {

            Tools.logEvent("handle_action_send_received");

            // The prefix test accepts any type starting with "text". A text share without
            // EXTRA_TEXT falls through and returns false.
            if (typeReceived.startsWith("text")) {
                Tools.logEvent("handle_action_send_text");
                String txt = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (txt != null) {
                    openNewNoteEditor(txt);
                    return true;
                }
            } else if (typeReceived.startsWith("image/")) {
                Tools.logEvent("handle_action_send_image");
                Uri imgUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imgUri != null) {
                    // Request code 10001 matches the KEY_REQUEST of a new note, which is the code
                    // handleUnsavedNote treats as a new note.
                    Intent intentForNewNote = getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, imgUri);
                    startActivityForResult(intentForNewNote, 10001);
                    return true;
                }
            } else {
                Tools.logEvent("handle_action_send_other");
                Uri imgUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imgUri != null) {
                    Intent intentForNewNote = getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, imgUri);
                    startActivityForResult(intentForNewNote, 10001);
                    return true;
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(actionReceived) && typeReceived != null) {
            List<Uri> imgUriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // A null or empty URI list opens nothing and returns false.
            if (imgUriList != null && !imgUriList.isEmpty()) {
                Intent intentNewNote = MainActivity.getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, imgUriList);
                startActivityForResult(intentNewNote, 10001);
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds an editor session saved to edit_note_temp.tmp when the system closed the editor. It
     * then either posts it as a note event or drops it. Throws IOException when the temp file
     * cannot be opened or read.
     */
    private void handleUnsavedNote() throws IOException {
        Log.d("UNSAVED_TAG", "Handle unsaved note");
        File file = new File(CopyFile.getTempDirectory(getApplicationContext()) + "edit_note_temp.tmp");
        // The buffer is sized to the whole file, so the record must fit in an int-sized array.
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        bufferedInputStream.read(bytes, 0, bytes.length);
        bufferedInputStream.close();

        Bundle bundle = Tools.bytesToBundle(bytes);
        HashMap<String, Attachment> addedAttachments = (HashMap<String, Attachment>) bundle.getSerializable("ADDED_ATTACHMENTS");
        HashMap<String, Attachment> removedAttachments = (HashMap<String, Attachment>) bundle.getSerializable("REMOVED_ATTACHMENTS");
        HashMap<String, Attachment> sourceAttachments = (HashMap<String, Attachment>) bundle.getSerializable("SOURCE_ATTACHMENTS");
        String bodyJson = bundle.getString("RECORD_BODY_JSON");
        String editNoteJson = bundle.getString("RECORD_EDIT_JOB_JSON");
        GsonHelper gson = new GsonHelper();

        // A null job string gives a null job, which routes the record to the drop branch below.
        EditNote intentEditNote = editNoteJson == null ? null : (EditNote) gson.b(EditNote.class, editNoteJson);

        EditNote editNote = null;

        // Missing keys read as 0. With any value other than 10001 or 10002, the note is still
        // built and the record cleared, but no event is posted.
        int request = bundle.getInt("REQUEST");

        // an edit record whose job belongs to another note is not restored
        boolean goodEdit = intentEditNote != null
                && request == 10002
                && (intentEditNote.getNote() == null
                || !Objects.equals(intentEditNote.getNote().getId(), bundle.getString("NOTE_ID")));

        // A record lacking body JSON or an edit job, or matching the condition above, is cleared
        // and its temp file deleted. A bad record is therefore discarded once rather than retried
        // on every launch.
        if ((bodyJson == null || intentEditNote == null) || goodEdit) {
            Log.d("UNSAVED_TAG", "Record without its own text or job: dropped");
            Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
            DeleteLocalFile.deleteLocalFile(this, file);
        } else {
            Note note;
            if (request == 10002) {
                // For an edit, the note from the saved job is reused, so fields not overwritten
                // below keep their saved values. Created time is only reset for a new note.
                note = intentEditNote.getNote();
                note.setStatus(Status.NORMAL);
            } else {
                note = new Note();
                note.setStatus(Status.NORMAL);
            }

            note.setId(bundle.getString("NOTE_ID"));
            note.setTitle(bundle.getString("STATE_TITLE"));
            note.setBody((Body) gson.b(Body.class, bodyJson));
            // Must follow setBody, because the rich-text flag is set on the body just assigned.
            note.getBody().setRich(bundle.getBoolean("IS_RICH_TEXT"));
            note.setColor(bundle.getInt("NOTE_COLOR"));
            note.setFolderId(bundle.getString("NOTE_FOLDER_ID"));
            // A missing TYPE key falls back to NOTE. A name that is not a Type constant makes
            // valueOf throw IllegalArgumentException.
            note.setType(Type.valueOf(bundle.getString("TYPE", "NOTE")));
            if (request == 10001) {
                note.setCreatedTime(System.currentTimeMillis());
            }
            note.setEditedTime(System.currentTimeMillis());
            // The note carries the source attachment map. The added and removed sets travel
            // separately on the edit job.
            note.setAttachmentMap(sourceAttachments);
            intentEditNote.setNote(note);
            // In this branch addedAttachments must be present in the record. Every added
            // attachment is stamped with the restore time, not its original add time.
            for (Attachment a : addedAttachments.values()) {
                a.setAddedTime(System.currentTimeMillis());
            }
            intentEditNote.setAddedAttachments(addedAttachments);
            intentEditNote.setRemovedAttachments(removedAttachments);
            editNote = intentEditNote;

            // The event type follows the request code: 10001 posts a new-note event and 10002 an
            // edit event.
            if (request == 10001) {
                Log.d("UNSAVED_TAG", "post new note event");
                ds1.b().i(new AddNewNoteEvent(editNote));
            } else if (request == 10002) {
                Log.d("UNSAVED_TAG", "post edited note event");
                ds1.b().i(new NoteEditEvent(editNote));
            }
            // Clearing the flag and deleting the temp file together means a restored record is
            // posted at most once.
            Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
            DeleteLocalFile.deleteLocalFile(this, new File(CopyFile.getTempDirectory(this) + "edit_note_temp.tmp"));
            Log.d("MainActivity_Activity", "UNSAVED :: handled");
            Log.d("UNSAVED_TAG", "Restored data");
        }
    }

    /**
     * Every action-bar call is guarded, because the support action bar may be absent.
     */
    private void hideBackArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().o(false);
            getSupportActionBar().t();
            getSupportActionBar().p(false);
        }
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.d();
        }
    }

    /**
     * In the NEW variant, only NEEDS_BACKUP and ERROR fall back to IDLE. SYNCING is kept, and the
     * cloud view is refreshed either way. The legacy variant hides the menu item only once the
     * menu has been created.
     */
    private void hideNeedToSync() {
        if (uiVariant == UiVariant.NEW) {
            if (v2CloudState == V2CloudState.NEEDS_BACKUP || v2CloudState == V2CloudState.ERROR) {
                v2CloudState = V2CloudState.IDLE;
            }
            updateV2Cloud();
        } else if (menu != null && menu.findItem(R.id.menu_need_backup) != null) {
            menu.findItem(R.id.menu_need_backup).setVisible(false);
        }
    }

    /**
     * Hides the VIP item only when it exists and the user is premium or has free premium.
     * userManager must already be set. The change is posted to the UI thread so callers may run on
     * any thread.
     */
    private void hidePremiumMenuIcon() {
        if (vipMenuItem != null && (userManager.user.isPremium() || Global.isFreePremium())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.getVipMenuItem(MainActivity.this).setVisible(false);
                }
            });
        }
    }

    private void hideSubscriptionExpiration() {
        return;
    }

    public static UiVariant getUiVariant(MainActivity activity) {
        return activity.uiVariant;
    }

    /**
     * Reinflates the exit dialog and loads a new native ad when either view is missing or the
     * current ad is already on screen. Otherwise the loaded ad is kept for showing.
     */
    private void initNativeExitAd() {
        Log.d("MainActivity_Activity", "Create or check native");
        if (dialogViewNativeAds == null || nativeAdView == null || nativeAdView.isShown()) {
            Log.d("MainActivity_Activity", "Init view and load native ad");
            dialogViewNativeAds = getLayoutInflater().inflate(R.layout.exit_dialog, null);
            nativeAd();return;
        }
        Log.d("MainActivity_Activity", "Native doesn't need to load. Ready to show");
    }

    private void initNavBarListener() {
        mOnNavigationItemSelectedListener = new vx3() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Tools.printTimeDiff("onNavigationItemSelected");
                // An open action mode is finished first so it does not carry over into the new
                // tab.
                if (getActionMode(MainActivity.this) != null) {
                    getActionMode(MainActivity.this).a();
                }
                Log.d("MainActivity_Activity", "onNavigationItemSelected");
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_home) {
                    Tools.logScreen(MainActivity.this, "Home", "Fragment Main");
                    setDrawerEnabled(true);
                    setOpenedFolderId(MainActivity.this, "_main");
                    setUserInAppPosition(UserInAppPosition.MAIN);
                    runHideBackArrow(MainActivity.this);
                    runShowBottomNavBar(MainActivity.this);
                    getNavigationView(MainActivity.this).setCheckedItem(R.id.nav_home);

                    // In the NEW variant, an existing fragment with the same tag is reused before
                    // one is created, so a second home fragment is not added. The scanner branch
                    // does this lookup in every variant.
                    if (fragmentMain == null && getUiVariant(MainActivity.this) == UiVariant.NEW) {
                        fragmentMain = getSupportFragmentManager().findFragmentByTag("fragment_main");
                    }

                    if (fragmentMain == null) {
                        Log.d("MainActivity_Activity", "Fragment Main is null. Creating...");
                        fragmentMain = MainActivity.getNewHomeFragment(MainActivity.this);
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        transaction.e(R.id.content, fragmentMain, "fragment_main", 1);
                        runSwitchFragment(MainActivity.this, fragmentMain, transaction);
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        runSwitchFragment(MainActivity.this, fragmentMain, transaction);
                    }
                    setupActionBar();
                    runRemoveSearchView(MainActivity.this);
                } else if (itemId == R.id.navigation_calendar) {
                    Tools.printTimeDiff("onNavigationItemSelected -> navigation_calendar");
                    Tools.logScreen(MainActivity.this, "Calendar", "Fragment Calendar");
                    setDrawerEnabled(true);
                    setOpenedFolderId(MainActivity.this, "_main");
                    getNavigationView(MainActivity.this).setCheckedItem(R.id.nav_calendar);
                    setUserInAppPosition(UserInAppPosition.CALENDAR);
                    runHideBackArrow(MainActivity.this);
                    runShowBottomNavBar(MainActivity.this);
                    Tools.printTimeDiff("step 1");
                    if (fragmentCalendar == null) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MainActivity_Activity", "Fragment Calendar is null. Creating...");
                                fragmentCalendar = new FragmentCalendar();
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                                transaction.e(R.id.content, fragmentCalendar, "fragment_calendar", 1);
                                runSwitchFragment(MainActivity.this, fragmentCalendar, transaction);
                            }
                        }).start();
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        runSwitchFragment(MainActivity.this, fragmentCalendar, transaction);
                    }
                    Tools.setActionBarColor(MainActivity.this, -1);
                    runRemoveSearchView(MainActivity.this);
                    Tools.printTimeDiff("step done ");
                } else if (itemId == R.id.navigation_scanner) {
                    Tools.logScreen(MainActivity.this, "Scanner", "Fragment Scanner");
                    Tools.logEvent("nav_scanner");
                    setDrawerEnabled(true);
                    setOpenedFolderId(MainActivity.this, "_main");
                    setUserInAppPosition(UserInAppPosition.SCANNER);
                    runHideBackArrow(MainActivity.this);
                    runShowBottomNavBar(MainActivity.this);
                    setupActionBar();
                    if (fragmentScanner == null) fragmentScanner = (FragmentScanner) getSupportFragmentManager().findFragmentByTag("fragment_scanner");
                    if (fragmentScanner == null) {
                        Log.d("MainActivity_Activity", "Fragment Scanner is null. Creating...");
                        fragmentScanner = new FragmentScanner();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        transaction.e(R.id.content, fragmentScanner, "fragment_scanner", 1);
                        runSwitchFragment(MainActivity.this, fragmentScanner, transaction);
                    } else {
                        // Runs whenever the scanner tab is selected and the fragment already
                        // exists, including when arriving from another tab.
                        fragmentScanner.onTabReselected();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        runSwitchFragment(MainActivity.this, fragmentScanner, transaction);
                    }
                    runRemoveSearchView(MainActivity.this);
                } else if (itemId == R.id.navigation_folder) {
                    Tools.logScreen(MainActivity.this, "Folders", "Fragment Folders");
                    setDrawerEnabled(true);
                    getNavigationView(MainActivity.this).setCheckedItem(R.id.nav_folders);
                    Log.d("MainActivity_Activity", "navigation_folder");
                    setUserInAppPosition(UserInAppPosition.FOLDERS);
                    // The folders tab clears the opened folder id and, unlike the other tabs,
                    // leaves the back arrow as it is.
                    setOpenedFolderId(MainActivity.this, "");
                    runShowBottomNavBar(MainActivity.this);
                    prepareEnvironmentFolders();
                    if (fragmentFolders == null) {
                        Log.d("MainActivity_Activity", "Fragment Folders is null. Creating...");
                        fragmentFolders = new FragmentFolders();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        transaction.e(R.id.content, fragmentFolders, "fragment_folders", 1);
                        // When a folder-contents fragment exists, it is included in the same
                        // transaction as the switch to the folder list.
                        if (getSupportFragmentManager().findFragmentByTag("fragment_inside_folder") != null) {
                            transaction.n(getSupportFragmentManager().findFragmentByTag("fragment_inside_folder"));
                        }
                        runSwitchFragment(MainActivity.this, fragmentFolders, transaction);
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        if (getSupportFragmentManager().findFragmentByTag("fragment_inside_folder") != null) {
                            transaction.n(getSupportFragmentManager().findFragmentByTag("fragment_inside_folder"));
                        }
                        runSwitchFragment(MainActivity.this, fragmentFolders, transaction);
                    }
                } else if (itemId == R.id.navigation_tasks) {
                    Tools.logScreen(MainActivity.this, "Tasks", "Fragment Tasks");
                    Tools.logEvent("nav_tasks");
                    setDrawerEnabled(true);
                    getNavigationView(MainActivity.this).setCheckedItem(R.id.nav_reminders);
                    setUserInAppPosition(UserInAppPosition.TASKS);
                    setOpenedFolderId(MainActivity.this, "_main");
                    runHideBackArrow(MainActivity.this);
                    runShowBottomNavBar(MainActivity.this);
                    setupActionBar();
                    if (fragmentTasks == null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MainActivity_Activity", "Fragment Tasks is null. Creating...");
                                fragmentTasks = new FragmentTasks();
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                                transaction.e(R.id.content, fragmentTasks, "fragment_tasks", 1);
                                runSwitchFragment(MainActivity.this, fragmentTasks, transaction);
                            }
                        }).start();
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a transaction = ty6.e(supportFragmentManager, supportFragmentManager);
                        runSwitchFragment(MainActivity.this, fragmentTasks, transaction);
                    }
                    Tools.setActionBarColor(MainActivity.this, -1);
                    runRemoveSearchView(MainActivity.this);
                    Tools.printTimeDiff("step done ");
                }
                // Any running sync animation is cancelled on every tab change.
                if (getSyncAnimation(MainActivity.this) != null) {
                    getSyncAnimation(MainActivity.this).cancel();
                }
                invalidateOptionsMenu();
                int color = -1;
                Tools.setActionBarColor(MainActivity.this, color);
                // Runs after the common bar color is set, so the scanner chrome is applied over
                // it. Every other tab leaves scanner chrome.
                if (itemId == R.id.navigation_scanner) {
                    applyScannerChromeTo(MainActivity.this);
                } else {
                    runLeaveScannerChrome(MainActivity.this);
                }
                // Returning true lets the navigation view mark the item as selected.
                return true;
            }
        };
        navView.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
    }

}

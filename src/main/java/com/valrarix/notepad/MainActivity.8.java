package com.valrarix.notepad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.abtest.AbConsoleLog;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.MakeFirstSyncEvent;
import com.valrarix.notepad.core.service.event.MassNoteDeletionAskEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.core.service.event.TerminateNoteEvent;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.driveSync.MassNoteDeletionDialog;
import com.valrarix.notepad.driveSync.MassNoteDeletionGuard;
import com.valrarix.notepad.event.EventMakeACopy;
import com.valrarix.notepad.settings.PreferenceSkinFragment;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notes.rate.AppDataCounter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHelper;
import unnamed.ActivityResultLauncher;
import unnamed.ActionBarActivity;
import unnamed.AlertDialog2;
import unnamed.EventBus;
import unnamed.FirebaseUser;
import unnamed.MassNoteDeletionListener;
import unnamed.MenuBuilder;
import unnamed.Observer;
import unnamed.PermissionContract;
import unnamed.PermissionResultCallback;
import unnamed.SyncPreferences;
import unnamed.Snackbar;
import unnamed.Subscribe;

public class MainActivity  extends ActionBarActivity implements Observer, V2ShellHost, V2HomeHost {

    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();
    private final ActivityResultLauncher requestPermissionLauncher = registerForActivityResult(new PermissionContract(2), new PermissionResultCallback(19));
    private final Object syncObject = new Object();
    // currently shown A/B version; LEGACY until resolved in onCreate.
    private UiVariant uiVariant = UiVariant.LEGACY;
    boolean homeUpdatesSubscribed;
    boolean insideFolderUpdatesSubscribed;
    private DataManagerReader dataManagerReader;
    private AlertDialog2 massNoteDeletionDialog;
    private Animation syncAnimation;
    private Menu menu;
    private NavigationView navigationView;
    private BottomNavigationView navView;
    private DrawerLayout drawerLayout;
    private BillingClientLifecycle billingClientLifecycle;
    private UserManager userManager;

    private String openedFolderId = "_main";
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;
    private PreferenceSkinFragment.Skin activityCurrentTheme;
    CountDownLatch setupMenuLatch = new CountDownLatch(2);
    // cold-start action from an app shortcut
    // (EXTRA "app_shortcut_action"), stashed in onCreate.
    private volatile String pendingShortcutAction;

    private MenuItem vipMenuItem;

    private volatile boolean isUserReturned;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity_Activity", "OnActivityResult");


        Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
        Log.d("MainActivity_Activity", "UNSAVED :: changed saved, no need to handle unsaved");


        AppDataCounter appDataCounter = AppDataCounter.getInstance();
        if (appDataCounter.shouldShowReviewDialog()) {
            appDataCounter.showRateDialog(this);
        } else if (appDataCounter.isDiscountPeriod()) {
            if (userManager != null && userManager.user != null && !userManager.user.isPremium()) {
                int launchCount = Prefs.getFromPrefs(NotepadApplication.getAppContext(),
                        "PROMO_COUNTER_DISCOUNTER_SFOGHNFRSUIKGAFR_7", 0);
                Prefs.saveToPrefs(NotepadApplication.getAppContext(), "PROMO_COUNTER_DISCOUNTER_SFOGHNFRSUIKGAFR_7", launchCount + 1);
                if (launchCount <= 100) {
                    if (launchCount == 0 || launchCount == 3 || launchCount == 6 || launchCount == 15 || launchCount == 30 || launchCount == 60) {
                        promoDiscount();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                    }
                }
            }
        }


        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new MakeFirstSyncEvent());
                if (userManager.user.isDrivePremium()) {
                    SharedPreferences shared = this.getSharedPreferences(
                            SyncPreferences.getPreferencesName(this),
                            Context.MODE_PRIVATE);
                    shared.edit().putBoolean("pref_sync_enabled_key", true).apply();
                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }
            } else {
                View view = findViewById(R.id.container);
                Snackbar.make(view, "Sync disabled", -1).show();
            }

        }

        if (requestCode == 10002 && resultCode == 20005) {
            restoreNote(data.getStringExtra("KEY_NOTE_ID"));
        } else if (requestCode == 10002 && resultCode == 20006) {
            EventBus.getDefault().post(new TerminateNoteEvent(data.getStringExtra("KEY_NOTE_ID")));
            trash.remove(data.getStringExtra("KEY_NOTE_ID"));
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("MainActivity_Activity", "Changes canceled");
        } else if (resultCode == 20007) {
        } else {
            Log.d("MainActivity_Activity", "CORNER CASE S@P$%UJHY");
        }
        Log.d("MainActivity_Activity", "onActivityResult");
    }

    public void onAdded(Note note) {
        Log.d("MainActivity_Activity", "onAdded()");
        if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER && insideFolderUpdatesSubscribed) {
            getUIUpdateListener("fragment_inside_folder").onAdded(note);
        } else if (userInAppPosition == UserInAppPosition.MAIN && homeUpdatesSubscribed) {
            if (getUIUpdateListener("fragment_main") != null) {
                getUIUpdateListener("fragment_main").onAdded(note);
            }
        } else if (userInAppPosition == UserInAppPosition.CALENDAR && homeUpdatesSubscribed) {
            getUIUpdateListener("fragment_calendar").onAdded(note);
        } else if (userInAppPosition == UserInAppPosition.TRASH) {
            if (!note.isTerminated()) {
                if (note.getStatus() != Status.DELETED) {
                    Log.d("MainActivity_Activity", "Remove from Trash");
                    trash.remove(note.getId());
                } else {
                    if (note.getStatus() == Status.DELETED) {
                        Log.d("MainActivity_Activity", "PUT TRASH 3");
                        trash.put(note.getId(), new MinimizedNote(note));
                    }
                }
            } else {
                Log.d("MainActivity_Activity", "Remove from Trash");
                trash.remove(note.getId());
            }
            getUIUpdateListener("fragment_trash").onAdded(note);
        }
    }

    public void onChanged(List<Purchase> purchases) {
        if (purchases == null) {
            Log.d("MainActivity_Activity", "Purchases :: null");
            return;
        } else if (!purchases.isEmpty()) {
            Log.d("MainActivity_Activity", "WE HAVE PURCHASE : " + purchases.get(0).getProducts().get(0));

        }

        Log.d("MainActivity_Activity", "Purchases : " + purchases.size());

        if (!purchases.isEmpty() && purchases.get(0).getPurchaseToken().equals(userManager.user.getPurchaseToken()) && !purchases.get(0).getProducts().get(0).contains("lifetime")) {
            Log.d("MainActivity_Activity", "Purchases : Auto renew is " + purchases.get(0).isAutoRenewing());
            if (purchases.get(0).isAutoRenewing()) hideSubscriptionExpiration();
            else showSubscriptionExpiration();
        } else {
            if (userManager.user.isSubscriptionPremium()) {
                if (!userManager.user.isAutoRenewing()) showSubscriptionExpiration();
                else hideSubscriptionExpiration();
            } else {
                hideSubscriptionExpiration();
            }
        }

        if (purchases.size() != 0) {
            disableAdsAndHidePremiumOffers();
            if (userManager.isUserInitialized && !userManager.user.isPremium() && purchases.get(0).getAccountIdentifiers() != null && purchases.get(0).getAccountIdentifiers().getObfuscatedAccountId() != null && purchases.get(0).getAccountIdentifiers().getObfuscatedAccountId().equals(Tools.getUserId())) {
                Log.d("MainActivity_Activity", "Looks like is subscription bought but user not premium");
                billingClientLifecycle.productsList.f(new Observer() {
                    public void onChanged(Map<String, ProductDetails> productDetails) {
                        if (productDetails != null && productDetails.size() != 0 && purchases.size() > 0) {
                            Purchase purchase = purchases.get(0);
                            if (productDetails.containsKey(purchase.getProducts().get(0))) {
                                ProductDetails p = productDetails.get(purchase.getProducts().get(0));
                                UpgradePremiumActivity.validateSubscription(MainActivity.this.getApplicationContext(), purchase, MainActivity.getUserManager(MainActivity.this).user.getUserId(), p);
                            }
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        onChanged((Map<String, ProductDetails>) o);
                    }
                });
                billingClientLifecycle.queryProductDetails();
            } else if (!userManager.user.isPremium()) {
                Log.d("MainActivity_Activity", "User is anonymous or different user account with premium purchase");
                userManager.user.setSimplePremium(true);
                if (!userManager.isAnonymousUser() && !userManager.user.isSimplePremium()) {
                    Log.d("MainActivity_Activity", "User is not anonymous and not simple premium. Update his data according to purchases");
                    userManager.user.setSimplePremium(true);
                    userManager.updateSimplePremium(Tools.getDeviceId(), System.currentTimeMillis(), true);
                }
                if (!Debug.isDebuggerConnected()) {
                    Global.grantFreePremium();
                }

                if (FirebaseAuth.getInstance().e() != null) {
                    if (!((FirebaseUser) FirebaseAuth.getInstance().e()).e.d.equals("")) {
                        if (userManager.user != null && userManager.user.getUserId() != null && userManager.user.getEmail() != null && !userManager.user.getUserId().equals("") && !userManager.user.getEmail().equals("") && !userManager.user.getUserId().equals("ANONYMOUS_USER") && !userManager.user.isPremium() && !userManager.user.isPromoPremium()) {
                            userManager.promoPremium();
                        }
                    }
                }
            }
            // Make sure we are premium
            if (userManager.user.isSimplePremium() && !userManager.user.isPremium()) {
                userManager.user.setPremium(true);
                userManager.updateSimplePremium(Tools.getDeviceId(), System.currentTimeMillis(), true);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resolve the variant before the layout is inflated.
        uiVariant = UiVariantResolver.resolveNow(this, savedInstanceState == null);
        if (savedInstanceState == null) {
            UiVariantResolver.logLaunch(this, uiVariant);
        }
        AbConsoleLog.logUiVariant(this, uiVariant);

        if (savedInstanceState != null) {
            String shown = savedInstanceState.getString("ui_variant_shown");
            if (shown != null && !shown.equals(uiVariant.id)) {
                // This state bundle was saved with a different UI variant:
                // start clean on the current variant instead of restoring
                // mismatched state.
                Tools.setActivityTheme(this);
                super.onCreate(null);
                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                return;
            }
        }
        activityCurrentTheme = Tools.setActivityTheme(this);
        setupMenuLatch = new CountDownLatch(2);
        Tools.printTimeDiff("MainActivity2 onCreate");

        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);

        // Inflate the v2 layout for NEW, the classic one for LEGACY.
        if (uiVariant == UiVariant.NEW) {
            setContentView(R.layout.v2_activity_main);
        } else {
            setContentView(R.layout.activity_main_2);
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        Tools.setActionBarColor(this, Color.WHITE);

        navView = findViewById(R.id.nav_view);
        setupBlackFridayBanner();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            navView.getMenu().removeItem(R.id.navigation_calendar);
        }

        drawerLayout = findViewById(R.id.container);
        navigationView = findViewById(R.id.nav_view_drawer);

        setupNavigationDrawer();

        // NEW variant: set up the v2 shell.
        if (uiVariant == UiVariant.NEW) {
            setupV2Shell();
        }

        if (savedInstanceState != null) {
            isUserReturned = true;
            restoreDataAndUserPosition(savedInstanceState);
            // Re-apply the saved v2 state.
            if (uiVariant == UiVariant.NEW) {
                v2AfterRestore();
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("NOTE_ID")) {
            openNoteFromReminderClick();
        }

        // App-icon shortcut: stash the action on a fresh start.
        if (savedInstanceState == null && getIntent() != null) {
            pendingShortcutAction = getIntent().getStringExtra("app_shortcut_action");
        }

        initSomethingThatNeedToBeInitInOnCreate();
        Tools.printTimeDiff("initSomething");

        awaitBackgroundTasks();

        Tools.printTimeDiff("MainActivity2 onCreate finished");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Tools.printTimeDiff("onCreateOptionsMenu");
        Log.d("MainActivity_Activity", "onCreateOptionsMenu");
        this.menu = menu;
        if (syncAnimation != null) syncAnimation.cancel();
        setupMenuLatch.countDown();
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).optionalIconsVisible = true; // makes the menu icons appear.
        }
        // Outside the scanner, restore the regular chrome.
        if (userInAppPosition != UserInAppPosition.SCANNER) {
            leaveScannerChrome();
        }

        MenuInflater inflater = getMenuInflater();

        switch (userInAppPosition) {
            case MAIN:
                Log.d("MainActivity_Activity", "onCreateOptionsMenu -> MAIN");
                // The A/B variant picks which main menu is inflated.
                if (uiVariant == UiVariant.NEW) {
                    inflater.inflate(R.menu.v2_main_menu, menu);
                } else {
                    inflater.inflate(R.menu.main_menu, menu);
                }
                break;
            case CALENDAR:
                inflater.inflate(R.menu.calendar_menu, menu);
                break;
            case FOLDERS:
                inflater.inflate(R.menu.menu_folders, menu);
                break;
            case INSIDE_FOLDER:
                inflater.inflate(R.menu.menu_inside_folder, menu);
                if (dataManagerReader == null)
                    dataManagerReader = NoteManagerService.getInstance();
                if (dataManagerReader.getFolder(openedFolderId) != null && dataManagerReader.getFolder(openedFolderId).getPasscodeType() != null && dataManagerReader.getFolder(openedFolderId).getPasscodeType() != PasscodeType.NOT_LOCKED) {
                    MenuItem item = menu.findItem(R.id.menu_lock_folder);
                    item.setIcon(R.drawable.lock_icon_locked_1);
                }
                break;
            case TRASH:
                inflater.inflate(R.menu.menu_trash, menu);
                break;
            case SEARCH:
                inflater.inflate(R.menu.menu_trash, menu);
                break;
        }
        if (isSearchActionAvailable(userInAppPosition)) inflater.inflate(R.menu.menu_search_action, menu);

        if (GoogleDriveService.isSynchronizing)
            EventBus.getDefault().post(new DriveSyncStatusEvent(DriveSyncStatusEvent.SyncStatus.IN_PROGRESS, System.currentTimeMillis()));

        // Get menu item for vip  and keep link to it
        if (menu != null && menu.findItem(R.id.menu_vip) != null) {
            vipMenuItem = menu.findItem(R.id.menu_vip);
        }


        setupMenuIcons();
        // Re-skin the menu for the v2 shell.
        if (uiVariant == UiVariant.NEW) {
            applyV2Menu(menu);
        }
        Tools.printTimeDiff("onCreateOptionsMenu finished");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Free the exit native ad.
        destroyExitNativeAd();
        if (massNoteDeletionDialog != null) {
            massNoteDeletionDialog.dismiss();
            massNoteDeletionDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMakeACopyEvent(EventMakeACopy eventMakeACopy) {
        Note originalNote = eventMakeACopy.note();
        if (originalNote == null) return;
        Note copiedNote = originalNote;
        copiedNote.setTitle(copiedNote.getTitle() + getString(R.string.mark_copied_note_with_additional_title_word_copy));
        EditNote editNote = new EditNote();
        editNote.setNote(copiedNote);
        editNote.setNextReminder(copiedNote.getReminder());
        editNote.setReminder(copiedNote.getReminder(), copiedNote.getReminderRepeatType());
        editNote.setSourceFolderId(copiedNote.getFolderId());
        EventBus.getDefault().removeStickyEvent(eventMakeACopy);
        EventBus.getDefault().post(new AddNewNoteEvent(editNote));
        openNoteEditorActivity(originalNote, 0, originalNote.getId()); // open copied note to view what have been done
    }

    /**
     * Asks the user to confirm a mass note deletion
     * (see {@link MassNoteDeletionAskEvent}), unless it was declined during
     * this launch or the dialog is already showing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMassNoteDeletionAsk(MassNoteDeletionAskEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (isFinishing() || MassNoteDeletionGuard.isDeclinedThisLaunch()) return;
        if (massNoteDeletionDialog != null && massNoteDeletionDialog.isShowing()) return;
        massNoteDeletionDialog = MassNoteDeletionDialog.show(this, event,
                new MassNoteDeletionListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriveSyncStatusEvent event) {
        if (event.getStatus() == DriveSyncStatusEvent.SyncStatus.DONE || event.getStatus() == DriveSyncStatusEvent.SyncStatus.ERROR) {
            EventBus.getDefault().removeStickyEvent(DriveSyncStatusEvent.class);
        }
        // The v2 shell handles the sync status itself.
        if (uiVariant == UiVariant.NEW) {
            onV2SyncStatus(event.getStatus());
            return;
        }
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.syncing_indicator_main);
            if (item != null) {
                synchronized (syncObject) {
                    switch (event.getStatus()) {
                        case DONE:
                            stopAndHideSyncingMenuItem();
                            break;
                        case ERROR:
                            rotateSyncIndicator(false);
                            showNeedToSync();
                            item.setVisible(false);
                            break;
                        case IN_PROGRESS:
                            item.setVisible(true);
                            rotateSyncIndicator(true);
                            hideNeedToSync();
                            break;
                    }
                }
            }
        }
    }

}

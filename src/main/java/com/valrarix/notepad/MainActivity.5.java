package com.valrarix.notepad;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.l;
import androidx.fragment.app.t;
import com.valrarix.easy.notification.reminder.DayPlansReminder;
import com.valrarix.easy.notification.reminder.util.NotificationUtil;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.RemoteConfigData;
import com.valrarix.notepad.blackfriday.BlackFridayBannerView;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.search.MaterialSearchView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import unnamed.ActionOnBackPressedRunnable;
import unnamed.BlackFridayBannerClickListener;
import unnamed.ErrorLogger;
import unnamed.FragmentTransactions;
import unnamed.PendingShortcutRunnable;
import unnamed.RemoveSearchViewRunnable;
import unnamed.b54;
import unnamed.c34;
import unnamed.e12;
import unnamed.f5;
import unnamed.mr;
import unnamed.qf4;
import unnamed.t44;

public class MainActivity extends mr implements c34, V2ShellHost, V2HomeHost {

    /**
     * Static, so it outlives a single activity instance and is shared by all of them.
     * restoreDataAndUserPosition and the screen-opening methods overwrite it.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;
    private DrawerLayout drawerLayout;
    /**
     * setupMenuIcons waits for two countDown calls on this latch; until both arrive its background
     * thread stays blocked and the menu icons are never updated. A latch cannot be reset, so once
     * it reaches zero every later call proceeds at once.
     */
    CountDownLatch setupMenuLatch = new CountDownLatch(2);
    private Animation syncAnimation;
    private Menu menu_2;
    public static boolean isSearchOpened = false;
    private boolean stoppedBeforeUIRendered;
    private f5 actionMode;

    private String openedFolderId = "_main";
    private Folder openedFolder;

    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();

    FragmentFolders fragmentFolders;
    FragmentSearch fragmentSearch;
    FragmentTags fragmentTags;
    l fragmentMain;

    private MaterialSearchView searchView;
    private final Map<String, MinimizedNote> searchResults = new HashMap<>();
    private UserManager userManager;
    /**
     * Bottom-navigation item id to return to from trash, search or tags. 0 means none was saved,
     * and back from search then falls back to home.
     */
    private int whereToReturnAfterTrashOrSearch = 0;
    private BottomNavigationView navView;
    private RemoteConfigData remoteConfigData;

    private UiVariant uiVariant = UiVariant.LEGACY;
    private boolean tasksWidgetFirstScreenReady;
    /**
     * Volatile, so a value written on another thread is seen by runPendingTasksWidgetOpen.
     */
    private volatile boolean isUserReturned;
    private String pendingTasksWidgetOpen;

    private BlackFridayBannerView bfBanner;

    private void setupMenuIcons() {
        // Waits for the menu latch off the UI thread, then updates the menu icons on the UI thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    setupMenuLatch.await();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Tools.printTimeDiff("setupMenuIcons after latch");
                            // Premium or free-premium users never see the VIP item.
                            if (!getUserManager(MainActivity.this).user.isPremium()
                                    && !Global.isFreePremium()) {
                                if (getVipMenuItem(MainActivity.this) != null) {
                                    int launchCount = AppDataCounter.getInstance().getLaunchCount();
                                    getVipMenuItem(MainActivity.this).setVisible(launchCount >= 0);
                                }
                            } else {
                                if (getVipMenuItem(MainActivity.this) != null) {
                                    getVipMenuItem(MainActivity.this).setVisible(false);
                                }
                            }

                            // The need-to-sync hint is only for users without a subscription, and
                            // it is not shown while a Drive sync is running. In every other case
                            // it is hidden.
                            if (!getUserManager(MainActivity.this).user.isSubscriptionPremium()
                                    && Tools.isNeedSync(NotepadApplication.getAppContext())) {
                                if (!GoogleDriveService.isSynchronizing) {
                                    runShowNeedToSync(MainActivity.this);
                                }
                            } else {
                                runHideNeedToSync(MainActivity.this);
                            }
                        }
                    });
                } catch (InterruptedException ie) {
                    ErrorLogger.log(ie);
                }
            }
        }).start();
    }

    private void openSearch() {
        // Does nothing when search is already the current position and its view is open, so a
        // repeated tap does not stack a second transaction.
        if (!(userInAppPosition == UserInAppPosition.SEARCH && searchView != null && searchView.isSearchOpen())) {
            Tools.logScreen(this, "Search", "Fragment Search");

            if (actionMode != null) {
                actionMode.a();
            }

            // Saved so that leaving search returns to the tab the user came from.
            whereToReturnAfterTrashOrSearch = navView.getSelectedItemId();
            if (searchView == null) initSearchView();

            Tools.setActionBarTitle("",
                    getSupportActionBar());
            Tools.setActionBarColor(MainActivity.this, Color.WHITE);

            userInAppPosition = UserInAppPosition.SEARCH;
            hideBottomNavBar();
            // The fragment is looked up by tag first, so one restored by the FragmentManager after
            // recreation is reused instead of a second copy being added.
            if (fragmentSearch == null) {
                fragmentSearch = (FragmentSearch) getSupportFragmentManager().B("fragment_search");
            }
            if (fragmentSearch == null) {
                Log.d("MainActivity_Activity", "Fragment Search is null. Creating...");
                fragmentSearch = new FragmentSearch();
                t fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
                ft.e(R.id.content, fragmentSearch, "fragment_search", 1);
                switchFragment(fragmentSearch, ft);
            } else {
                t fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
                switchFragment(fragmentSearch, ft);
            }
            // The menu is invalidated next, so the running sync rotation is stopped first.
            if (this.syncAnimation != null) this.syncAnimation.cancel();
            invalidateOptionsMenu();
            // A failure to show the search view is reported and swallowed; the position and
            // fragment stay switched to search.
            try {
                searchView.showSearch();
            } catch (Exception e) {
                e12.a().c(e);
                e.printStackTrace();
            }
        }
    }

    private void openSettingsFromMenu() {
        Tools.logEvent("menu_settings");
        Intent myIntent = new Intent(MainActivity.this, PreferenceActivity.class);
        MainActivity.this.startActivity(myIntent);
    }

    private void openTags() {
        whereToReturnAfterTrashOrSearch = navView.getSelectedItemId();
        leaveScannerChrome();
        hideBottomNavBar();
        setDrawerEnabled(false);

        Log.d("MainActivity_Activity", "navigation_tags");
        userInAppPosition = UserInAppPosition.TAGS;
        openedFolderId = "";

        if (fragmentTags == null) {
            Log.d("MainActivity_Activity", "Fragment Tags is null. Creating...");
            fragmentTags = new FragmentTags();
            t fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
            ft.e(R.id.content, fragmentTags, "fragment_tags", 1);
            switchFragment(fragmentTags, ft);
        } else {
            t fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
            switchFragment(fragmentTags, ft);
        }
    }

    private void openTrashFromMenu() {
        Tools.logEvent("menu_trash");
        Tools.logScreen(this, "Trash", "Fragment Trash");

        Log.d("MainActivity_Activity", "onOptionsItemSelected -> trash");
        whereToReturnAfterTrashOrSearch = navView.getSelectedItemId();
        openTrash();
    }

    private void promoDiscount() {
        // Premium users get no promo; a null userManager counts as not premium. While the Black
        // Friday campaign is live, its paywall replaces the 24-hour discount screen.
        if (userManager != null && userManager.user.isPremium()) return;
        if (BlackFridayCampaign.isLive()) {
            openBlackFridayPaywall();
            return;
        }
        Intent myIntent = new Intent(this, UpgradePremiumActivityDiscount24h.class);
        this.startActivity(myIntent);
    }

    private void removeSearchViewFromLayout() {
        if (searchView != null) {
            searchView.closeSearchWithoutListener();
            searchView.setOnQueryTextListener(null);
            drawerLayout.requestFocus();
            MaterialSearchView searchViewToDestroy = searchView;
            // The field is cleared at once, so code running before the posted removal already sees
            // no search view. The listener is dropped and focus moved to the drawer first, so no
            // query callback reaches this activity after it is detached.
            searchView = null;
            drawerLayout.post(new RemoveSearchViewRunnable(13, this, searchViewToDestroy));
        }
        // Results are cleared even when no search view exists.
        searchResults.clear();
    }

    private void resetLastUnlockTime() {
        Prefs.saveToPrefs(MainActivity.this, "LAST_APP_PASSCODE_UNLOCKED_TIME", 0L);
    }

    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        // The exception item is compared by identity and left as is; a null exception changes
        // every item.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);

            if (item != exception) item.setVisible(visible);
        }
    }

    private void restoreDataAndUserPosition(Bundle bundle) {
        if (bundle != null) {
            String stringUserPosition = bundle.getString("USER_POSITION");
            int stringWhereToReturnAfterTrashOrSearch = bundle.getInt("WHERE_TO_RETURN");
            String stringOpenedFolderId = bundle.getString("OPENED_FOLDER_ID");

            if (stringOpenedFolderId != null) openedFolderId = stringOpenedFolderId;
            // getInt returns 0 for a missing key, so 0 means nothing was saved and the current
            // value is kept.
            if (stringWhereToReturnAfterTrashOrSearch != 0)
                whereToReturnAfterTrashOrSearch = stringWhereToReturnAfterTrashOrSearch;
            // valueOf throws IllegalArgumentException for a name that is not a UserInAppPosition
            // constant.
            if (stringUserPosition != null)
                userInAppPosition = UserInAppPosition.valueOf(stringUserPosition);
            if (openedFolderId != null)
                openedFolder = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(openedFolderId);
            if (userInAppPosition != null) {
                if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
                    // The fragment is reused when the FragmentManager already holds it under this
                    // tag, and is created with fade transitions only when it does not.
                    FragmentInsideFolder c = (FragmentInsideFolder) getSupportFragmentManager()
                            .B("fragment_inside_folder");
                    if (c != null) {
                        t fragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
                        switchFragment(c, ft);
                    } else {
                        FragmentInsideFolder fragmentInsideFolder = new FragmentInsideFolder();
                        t fragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a ft = FragmentTransactions.begin(fragmentManager, fragmentManager);
                        int enter = R.anim.fragment_fade_in;
                        int exit = R.anim.fragment_fade_out;
                        ft.b = enter;
                        ft.c = exit;
                        ft.d = 0;
                        ft.e = 0;
                        ft.e(R.id.content, fragmentInsideFolder, "fragment_inside_folder", 1);
                        switchFragment(fragmentInsideFolder, ft);
                    }

                    hideBottomNavBar();
                    prepareEnvironmentInsideFolder();
                } else if (userInAppPosition == UserInAppPosition.FOLDERS) {
                    fragmentFolders = (FragmentFolders) getSupportFragmentManager().E(bundle, "fragment_folders");
                    if (fragmentFolders != null) {
                        navView.setSelectedItemId(R.id.navigation_folder);
                    }
                } else if (userInAppPosition == UserInAppPosition.MAIN) {
                    fragmentMain = getSupportFragmentManager().E(bundle, "fragment_main");
                    if (fragmentMain != null) {
                        navView.setSelectedItemId(R.id.navigation_home);
                    }
                } else if (userInAppPosition == UserInAppPosition.SCANNER) {
                    setupActionBar();
                }
            }
        }
    }

    private void rotateSyncIndicator(boolean enable) {
        Log.d("MainActivity_Activity", "rotateSyncIndicator");

        // Does nothing until the options menu has been stored and contains the sync indicator.
        if (this.menu_2 == null) return;

        MenuItem item = this.menu_2.findItem(R.id.syncing_indicator_main);
        if (item == null) return;

        // The action view is built only once, as a 32dp image in a frame. For example, on a
        // display with density 3.0 that is 96 by 96 pixels.
        if (item.getActionView() == null) {
            FrameLayout frameLayout = new FrameLayout(this);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.sync_round);
            int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, this.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            imageView.setLayoutParams(params);
            frameLayout.addView(imageView);
            item.setActionView(frameLayout);
        }

        // The click listener is replaced on every call; it opens preferences with
        // launch_sync_preferences set to true.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create intent to navigate to PreferenceActivity
                Intent intent = new Intent(MainActivity.this, PreferenceActivity.class);

                // Create bundle and add the flag
                Bundle bundle = new Bundle();
                bundle.putBoolean("launch_sync_preferences", true);
                intent.putExtras(bundle);

                // Start the activity
                startActivity(intent);
            }
        });

        if (enable) {
            // A fresh animation is loaded each time. With fill-after off, the icon returns to its
            // unrotated state when the animation ends or is cleared.
            this.syncAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            this.syncAnimation.setFillAfter(false);
            item.getActionView().startAnimation(this.syncAnimation);
        } else {
            if (this.syncAnimation != null && this.syncAnimation.hasStarted()) this.syncAnimation.cancel();
            item.getActionView().clearAnimation();
        }
    }

    /**
     * Volatile, so an action stored from another thread is seen by runPendingShortcut.
     */
    private volatile String pendingShortcutAction;

    private void runPendingShortcut() {
        // The action is read and cleared before it is posted, so one stored action runs at most
        // once even if this is called repeatedly.
        String action = pendingShortcutAction;
        pendingShortcutAction = null;
        if (action == null) return;
        runOnUiThread(new PendingShortcutRunnable(this, action, 3));
    }

    private void runPendingTasksWidgetOpen() {
        if (pendingTasksWidgetOpen == null) return;
        // These checks return without clearing pendingTasksWidgetOpen, so the action is kept and a
        // later call retries it once the first screen is ready or the user has returned, and the
        // FragmentManager check passes.
        if (!tasksWidgetFirstScreenReady && !isUserReturned) return;
        if (getSupportFragmentManager().N()) return;

        String action = pendingTasksWidgetOpen;
        pendingTasksWidgetOpen = null;
        // "rail_new_task" sets both flags. For example "new_task" logs tasks_widget_add and opens
        // a new task, "rail_tasks" logs tasks_rail_open_tasks, and any other string logs
        // tasks_widget_open_tasks and only selects the tasks tab.
        boolean railEntry = "rail_tasks".equals(action) || "rail_new_task".equals(action);
        boolean newTask = "new_task".equals(action) || "rail_new_task".equals(action);
        Tools.logEvent(railEntry
                ? (newTask ? "tasks_rail_add" : "tasks_rail_open_tasks")
                : (newTask ? "tasks_widget_add" : "tasks_widget_open_tasks"));
        navView.setSelectedItemId(R.id.navigation_tasks);
        if (newTask) openNewTaskFromTasksWidget();
    }

    private void setActionOnBackPressed() {
        // In the new UI this may be called off the main thread; re-post it to the UI thread
        if (uiVariant == UiVariant.NEW && Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new ActionOnBackPressedRunnable(this, 1));
            return;
        }
        b54 onBackPressedDispatcher = getOnBackPressedDispatcher();
        t44 callback = new t44(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d("MainActivity_Activity", "onBackPressed");
                Log.d("MainActivity_Activity", "userInAppPosition =" + getUserInAppPosition2());
                View dl = getDrawerLayout(MainActivity.this).f(8388611);
                boolean isDrawerOpen = false;
                if (dl != null) {
                    isDrawerOpen = DrawerLayout.m(dl);
                }

                // An open drawer takes the back press by itself; nothing else happens on that
                // press, including the unlock-time reset.
                if (isDrawerOpen) {
                    getDrawerLayout(MainActivity.this).d();
                } else {
                    // Every back press the drawer does not take stores 0 as the last passcode
                    // unlock time.
                    runResetLastUnlockTime(MainActivity.this);

                    // On the main screen, back goes first to the choose-folder fragment, closing
                    // its search before the fragment itself. Next comes the V2 home's own back
                    // handling. Only if neither takes it does the exit ad show or the activity
                    // finish.
                    if (getUserInAppPosition2() == UserInAppPosition.MAIN) {
                        l f = getSupportFragmentManager().B("fragment_choose_folder");
                        if (f != null) {
                            FragmentChooseFolder chooseFolderFragment = (FragmentChooseFolder) getSupportFragmentManager()
                                    .B("fragment_choose_folder");
                            if (chooseFolderFragment != null && FragmentChooseFolder.isSearchOpened) {
                                chooseFolderFragment.closeSearch();
                            } else {
                                runCloseFolderChooseFragment(MainActivity.this);
                            }
                        } else {
                            V2HomeFragment v2HomeFragment = findV2HomeOf(MainActivity.this);
                            if (v2HomeFragment == null || !v2HomeFragment.handleBack()) {
                                runShowExitAdOrFinish(MainActivity.this);
                            }
                        }
                    } else if (getUserInAppPosition2() == UserInAppPosition.FOLDERS
                            || getUserInAppPosition2() == UserInAppPosition.CALENDAR
                            || getUserInAppPosition2() == UserInAppPosition.TASKS
                            || getUserInAppPosition2() == UserInAppPosition.SCANNER) {

                        // With "settings_open_folders" off, which is the default, home is the
                        // root. The other tabs return to home, and a folders search filter is
                        // cleared before leaving. With it on, folders is the root: the other tabs
                        // return to folders and back from folders finishes the activity.
                        if (!qf4.b(MainActivity.this).getBoolean("settings_open_folders", false)) {

                            FragmentFolders fragment = (FragmentFolders) getSupportFragmentManager().B("fragment_folders");

                            if (fragment != null) {
                                if (fragment.isSearchOpened()) {
                                    fragment.cleanFilter();
                                    return;
                                } else {
                                    getNavView(MainActivity.this).setSelectedItemId(R.id.navigation_home);
                                }
                            } else {
                                getNavView(MainActivity.this).setSelectedItemId(R.id.navigation_home);
                            }
                        } else {
                            if (getUserInAppPosition2() == UserInAppPosition.CALENDAR
                                    || getUserInAppPosition2() == UserInAppPosition.TASKS
                                    || getUserInAppPosition2() == UserInAppPosition.SCANNER) {
                                getNavView(MainActivity.this).setSelectedItemId(R.id.navigation_folder);
                            } else if (getUserInAppPosition2() == UserInAppPosition.FOLDERS) {
                                finish();
                            }
                        }
                    } else if (getUserInAppPosition2() == UserInAppPosition.INSIDE_FOLDER) {
                        // When the top back-stack entry is the choose-folder one, only it is
                        // closed and the user stays inside the folder.
                        if (getSupportFragmentManager().D() > 0 && ((androidx.fragment.app.a) getSupportFragmentManager().d.get(getSupportFragmentManager().D()
                                - 1)).i.equals("fragment_choose_folder")) {
                            runCloseFolderChooseFragment(MainActivity.this);
                        } else if (getOpenedFolder(MainActivity.this) == null
                                || getOpenedFolder(MainActivity.this).getParentFolderId() == null
                                || getOpenedFolder(MainActivity.this).getParentFolderId().equals("_main")) {
                            getNavView(MainActivity.this).setSelectedItemId(R.id.navigation_folder);
                        } else {
                            runOpenFolderOf(MainActivity.this, getDataManagerReader(MainActivity.this)
                                    .getFolder(getOpenedFolder(MainActivity.this).getParentFolderId()));
                        }

                    } else if (getUserInAppPosition2() == UserInAppPosition.SEARCH) {
                        if (getSearchView(MainActivity.this) != null && getSearchView(MainActivity.this).isSearchOpen()) {
                            getSearchView(MainActivity.this).closeSearch();
                        } else {
                            getNavView(MainActivity.this).setSelectedItemId(getWhereToReturnAfterTrashOrSearch(MainActivity.this) != 0
                                    ? getWhereToReturnAfterTrashOrSearch(MainActivity.this) : R.id.navigation_home);
                        }
                    } else {
                        if (getUserInAppPosition2() == UserInAppPosition.TRASH) {
                            Tools.printTimeDiff("onBackPressed TRASH");
                            runShowBottomNavBar(MainActivity.this);
                            // Items collected while in trash are dropped when leaving it.
                            getTrash2(MainActivity.this).clear();
                            FragmentTrash fragmentTrash = (FragmentTrash) getSupportFragmentManager().B("fragment_trash");
                            if (fragmentTrash != null) {
                                t transaction = getSupportFragmentManager();
                                transaction.getClass();
                                androidx.fragment.app.a backStateChange = new androidx.fragment.app.a(transaction);
                                backStateChange.n(fragmentTrash);
                                backStateChange.k(false);
                            }
                            getNavView(MainActivity.this).setSelectedItemId(getWhereToReturnAfterTrashOrSearch(MainActivity.this));
                            setDrawerEnabled(true);
                        } else if (getUserInAppPosition2() == UserInAppPosition.TAGS) {
                            runCloseTags(MainActivity.this);
                        } else if (getUserInAppPosition2() == UserInAppPosition.INSIDE_TAG) {
                            runCloseOpenedTag(MainActivity.this);
                        }

                    }
                }
            }
        };
        onBackPressedDispatcher.getClass();
        onBackPressedDispatcher.b(callback);
    }

    private void setupBlackFridayBanner() {
        // The banner view is optional in the layout; without it no listener is set.
        bfBanner = findViewById(R.id.bf_banner);
        if (bfBanner == null) return;
        bfBanner.setOnClickListener(new BlackFridayBannerClickListener(this, 1));
    }

    private void setupEveningReminder() {
        // remoteConfigData must be set before this runs. Evening reminders are scheduled whenever
        // the day plan is enabled, and the notification channel state is only logged.
        if (remoteConfigData.isDayPlanEnabled()) {
            Tools.logEvent("day_plan_enabled");
            new DayPlansReminder().runEveningReminders(this);
            if (NotificationUtil.isChannelEnabled(this,
                    "evening_reminders")) {
                Tools.logEvent("day_plan_channel_enabled");

            } else {
                Tools.logEvent("day_plan_channel_disabled");
            }

        } else {
            Tools.logEvent("day_plan_disabled");
        }
    }

}

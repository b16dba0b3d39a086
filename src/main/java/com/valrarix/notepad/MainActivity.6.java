package com.valrarix.notepad;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsManager;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.ads.SyncBannerAdManager;
import com.valrarix.notepad.blackfriday.BlackFridayBannerView;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.task.FragmentTasks;
import com.valrarix.notepad.utils.SuggestSyncDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.utils.WebVersionPromoDialog;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notepad.v2home.V2SelectionBar;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import unnamed.AlertParams;
import unnamed.CompatActivity;
import unnamed.CrashReporter;
import unnamed.DialogBuilder;
import unnamed.DrawableLoader;
import unnamed.DrawerSlideListener;
import unnamed.DrawerToggle;
import unnamed.FragmentTransactions;
import unnamed.GlobalLayoutListener;
import unnamed.InsetsCompat;
import unnamed.InsetsCompatState;
import unnamed.InsetsListener;
import unnamed.IntentLauncher;
import unnamed.NavigationHost;
import unnamed.NavigationItemSelectedListener;
import unnamed.Snack;
import unnamed.SyncPreferences;
import unnamed.TransactionBase;
import unnamed.WindowInsetsCallback;

public class MainActivity extends CompatActivity implements NavigationHost, V2ShellHost, V2HomeHost {

    public enum V2CloudState {IDLE, SYNCING, NEEDS_BACKUP, ERROR}

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View webVersionCopyButton;
    private ImageView webVersionCopyIcon;
    private TextView webVersionCopyLabel;
    private Runnable webVersionCopyRevert;
    private BottomNavigationView navView;
    DrawerToggle actionBarDrawerToggle;
    private DataManagerReader dataManagerReader;
    private UserManager userManager;
    private int whereToReturnAfterTrashOrSearch = 0;
    Fragment fragmentMain;
    private String openedFolderId = "_main";
    private boolean isUIRendered = false;
    private volatile boolean mobileAdsInitializedByThisActivity;
    private boolean isAdsNeedToLoadAfterInit = true;
    private BlackFridayBannerView bfBanner;
    private UiVariant uiVariant = UiVariant.LEGACY;
    private V2CloudState v2CloudState = V2CloudState.IDLE;
    private Animation syncAnimation;
    private Menu optionsMenu;
    boolean loadNativeOnResume;
    TemplateView nativeAdView;
    public View dialogViewNativeAds;
    boolean isFolderMainPage;
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;
    private volatile boolean isUserReturned;
    private boolean tasksWidgetFirstScreenReady;
    private AppBarLayout v2AppBar;
    private View v2BottomInset;
    private V2SelectionBar v2SelectionBar;

    private void setupNavigationDrawer() {
        actionBarDrawerToggle = new DrawerToggle(this, drawerLayout, (Toolbar) findViewById(R.id.toolbar),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The drawer icon is tinted for the current UI variant: the v2 text color, or white for
        // legacy.
        Drawable burger = actionBarDrawerToggle.indicatorDrawable;
        if (burger != null) {
            if (uiVariant == UiVariant.NEW) {
                burger.setColorFilter(getColor(R.color.v2_text), PorterDuff.Mode.SRC_ATOP);
            } else {
                burger.setColorFilter(getResources().getColor(R.color.gnt_white, null), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // syncState runs after the listener is added so the icon matches the drawer's current open
        // or closed state.
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_home) {
                    Tools.logEvent("nav_home");
                    runGetNavView(MainActivity.this).setSelectedItemId(R.id.navigation_home);
                } else if (id == R.id.nav_tags) {
                    Tools.logEvent("nav_tags");
                    runOpenTags(MainActivity.this);
                } else if (id == R.id.nav_folders) {
                    Tools.logEvent("drawer_folders");
                    runGetNavView(MainActivity.this).setSelectedItemId(R.id.navigation_folder);
                } else if (id == R.id.nav_calendar) {
                    Tools.logEvent("drawer_calendar");
                    runGetNavView(MainActivity.this).setSelectedItemId(R.id.navigation_calendar);
                } else if (id == R.id.nav_reminders) {
                    Tools.logEvent("drawer_reminders");
                    runGetNavView(MainActivity.this).setSelectedItemId(R.id.navigation_tasks);
                } else if (id == R.id.nav_settings) {
                    Tools.logEvent("drawer_settings");
                    Intent intent = new Intent(MainActivity.this, PreferenceActivity.class);
                    startActivity(intent);
                } else if (id == R.id.nav_sync) {
                    Tools.logEvent("drawer_sync");
                    Intent intent = new Intent(MainActivity.this, PreferenceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("launch_sync_preferences", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (id == R.id.nav_trash) {
                    Tools.logEvent("drawer_trash");
                    Tools.logScreen(MainActivity.this, "Trash", "Fragment Trash");
                    Log.d("MainActivity_Activity", "onOptionsItemSelected -> trash");
                    // The selected bottom tab is saved before trash opens so the app can return to
                    // it afterwards.
                    rememberWhereToReturn(MainActivity.this, runGetNavView(MainActivity.this).getSelectedItemId());
                    openTrash();
                }


                // Every item closes the drawer and reports handled, including ids with no branch
                // above.
                runGetDrawerLayout(MainActivity.this).closeDrawers();
                return true;
            }
        });
        // The drawer starts with Home checked.
        navigationView.setCheckedItem(R.id.nav_home);
        navigationView.setSelected(true);

        setupWebVersionCopy();
    }

    /**
     * The drawer's web version item and its copy button share one click handler.
     */
    private void setupWebVersionCopy() {
        View webVersionItem = findViewById(R.id.nav_web_version);
        // Nothing to set up when the layout has no web version item.
        if (webVersionItem == null) return;
        webVersionCopyButton = findViewById(R.id.nav_web_version_copy);
        webVersionCopyIcon = (ImageView) findViewById(R.id.nav_web_version_copy_icon);
        webVersionCopyLabel = (TextView) findViewById(R.id.nav_web_version_copy_label);
        View.OnClickListener copy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("drawer_web_version_copy");
                runCopyWebVersionUrl(MainActivity.this);
                runShowWebVersionCopied(MainActivity.this);
            }
        };
        webVersionItem.setOnClickListener(copy);
        if (webVersionCopyButton != null) webVersionCopyButton.setOnClickListener(copy);
    }

    private void setupUserPositionAfterReturning(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key falls back to MAIN. valueOf throws IllegalArgumentException if the
            // saved string is not a constant name. userInAppPosition is static, so the restored
            // value is shared across instances.
            userInAppPosition = UserInAppPosition.valueOf(savedInstanceState.getString("USER_POSITION", UserInAppPosition.MAIN.name()));
            whereToReturnAfterTrashOrSearch = savedInstanceState.getInt("WHERE_TO_RETURN", R.id.navigation_home);
            // The folder id is restored only for INSIDE_FOLDER. Other positions keep the "_main"
            // default.
            if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
                openedFolderId = savedInstanceState.getString("OPENED_FOLDER_ID", "_main");
            }

            Tools.printTimeDiff("MainActivity2 setupUserPositionAfterReturning");

            fragmentMain = getSupportFragmentManager().getFragment(savedInstanceState, "fragment_main");

            // A saved choose-folder fragment is dropped by popping the top back stack entry. A
            // failure is logged to the crash reporter instead of being thrown.
            if (getSupportFragmentManager().getFragment(savedInstanceState, "fragment_choose_folder") != null) {
                try {
                    Tools.printTimeDiff("MainActivity2 popbackstackimmediate");
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    CrashReporter.getInstance().log(e.getMessage() != null ? e.getMessage() : "Exception at catch ChooseFolder popBackStack");
                }
            }

        }
    }

    private void setupUserPreferredPosition() {

        Log.d("MainActivity_Activity", "Creating fragment");

        Tools.printTimeDiff("MainActivity2 setupUserPreferredPosition start");
        // A returning user keeps the fragments restored from saved state, so no initial screen is
        // built.
        if (isUserReturned) {
            return;
        }

        // && binds tighter than ||, so the intent check needs both a non-null intent and the
        // action "open_folders".
        if (isFolderMainPage
                || Global.openFolders
                || getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("open_folders")) {
            // Global.openFolders is a one-shot request. It is cleared so the next launch does not
            // open folders again.
            if (Global.openFolders) {
                Global.openFolders = false;
            }

            userInAppPosition = UserInAppPosition.FOLDERS;
            openedFolderId = "";
            prepareEnvironmentFolders();

            navView.setSelectedItemId(R.id.navigation_folder);
        } else {
            Log.d("MainActivity_Activity", "Fragment Main is null. Creating...");
            fragmentMain = newHomeFragment();

            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = FragmentTransactions.begin(fm, fm);
            ft.e(R.id.content, fragmentMain, "fragment_main", 1);
            switchFragment(fragmentMain, ft);
        }

        // The flag is set on both branches before pending widget opens run, so they only run once
        // the first screen is in place.
        tasksWidgetFirstScreenReady = true;
        runPendingTasksWidgetOpen();

        Tools.printTimeDiff("MainActivity2 setupUserPreferredPosition finished");
    }

    private void setupV2Shell() {
        v2AppBar = (AppBarLayout) findViewById(R.id.app_bar);
        v2BottomInset = findViewById(R.id.v2_bottom_inset);
        View v2Main = findViewById(R.id.v2_main);
        // 0 is a fully transparent ARGB color, so the v2 layout draws behind the status bar.
        drawerLayout.setStatusBarBackgroundColor(0);
        WindowInsetsCallback insetsCallback = new WindowInsetsCallback(this);
        WeakHashMap viewAnimators = InsetsCompatState.viewAnimators;
        InsetsCompat.setOnApplyWindowInsetsListener(v2Main, insetsCallback);
        InsetsCompat.setOnApplyWindowInsetsListener(findViewById(R.id.nav_drawer_container), new InsetsListener(17));
        drawerLayout.addDrawerListener(new DrawerSlideListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                runOnV2DrawerSlide(MainActivity.this, slideOffset);
            }
        });
        v2Main.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 2));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(DrawableLoader.getDrawable(this, R.drawable.v2_ic_more));
        v2SelectionBar = new V2SelectionBar(findViewById(R.id.v2_selection_bar), toolbar);
        // Runs after the selection bar exists, so onV2BarApplied can use it.
        onV2BarApplied();
    }

    private void showBackArrow() {
        // A null indicator restores the default up arrow in place of the drawer icon.
        getSupportActionBar().setHomeAsUpIndicator(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void showExitAdOrFinish() {
        if (!AdsPolicy.adsDisabled()) {
            View exitAdView = nativeAdView;
            // The exit dialog appears only when an exit ad view exists and is not already on
            // screen. Otherwise the activity finishes directly.
            if (exitAdView != null && !exitAdView.isShown()) {
                DialogBuilder builder = new DialogBuilder(this, R.style.MyAlertDialogTheme);
                ((AlertParams) builder.params).cancelable = false;
                builder.setView(dialogViewNativeAds);
                builder.setPositiveButton(R.string.exit_popup_answer_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dropping the view and setting loadNativeOnResume gets a new exit ad on
                        // the next resume.
                        nativeAdView = null;
                        loadNativeOnResume = true;
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.exit_popup_answer_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining clears the shown view too, so the next back press cannot reuse
                        // it.
                        nativeAdView = null;
                        runOnExitAdDeclined(MainActivity.this);
                    }
                });
                builder.setTitle(R.string.exit_popup_title);
                builder.create().show();
                return;
            }
        }
        finish();
    }

    private void showNeedToSync() {
        boolean reminderEnabled = getSharedPreferences(SyncPreferences.getDefaultName(MainActivity.this), Context.MODE_PRIVATE)
                .getBoolean("sync_reminder_enabled", true);
        // V2 cloud states work like this. With the reminder off, any state other than SYNCING goes
        // back to IDLE. With it on, only IDLE becomes NEEDS_BACKUP; SYNCING and ERROR are left as
        // they are.
        if (uiVariant == UiVariant.NEW) {
            if (!reminderEnabled) {
                if (v2CloudState != V2CloudState.SYNCING) {
                    v2CloudState = V2CloudState.IDLE;
                }
            } else if (v2CloudState == V2CloudState.IDLE) {
                v2CloudState = V2CloudState.NEEDS_BACKUP;
            }
            updateV2Cloud();
            return;
        }
        // Legacy UI shows the backup item only when the reminder is on and the menu is inflated
        // with that item. Every other case hides it.
        if (reminderEnabled && optionsMenu != null && optionsMenu.findItem(R.id.menu_need_backup) != null) {
            optionsMenu.findItem(R.id.menu_need_backup).setVisible(true);
            return;
        }
        hideNeedToSync();
    }

    private void showSnackFixNeededConsentException(UserRecoverableAuthIOException e) {
        Snack snack = Snack.make(findViewById(R.id.container), "Sync failed", -2);
        snack.setAction("Fix it!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consent flow is started on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Need consent...", Toast.LENGTH_SHORT).show();
                        IntentLauncher launcher = runGetConsentLauncher(MainActivity.this);
                        // The recovery intent is copied when present. When absent, the cause's
                        // ordinal picks which reason is logged, and the launcher gets null.
                        UserRecoverableAuthException cause = e.getCause();
                        Intent recoveryIntent = cause.a;
                        Intent intent;
                        if (recoveryIntent == null) {
                            int ordinal = cause.b.ordinal();
                            if (ordinal == 0) {
                                Log.w("Auth", "Make sure that an intent was provided to class instantiation.");
                            } else if (ordinal == 1) {
                                Log.e("Auth",
                                        "This shouldn't happen. Gms API throwing this exception should support the recovery Intent.");
                            } else if (ordinal == 2) {
                                Log.e("Auth",
                                        "this instantiation of UserRecoverableAuthException doesn't support an Intent.");
                            }
                            intent = null;
                        } else {
                            intent = new Intent(recoveryIntent);
                        }
                        launcher.launch(intent, null);
                    }
                });
            }
        });
        snack.show();
    }

    private void showWebVersionCopied() {
        View button = webVersionCopyButton;
        ImageView icon = webVersionCopyIcon;
        TextView label = webVersionCopyLabel;
        // All three views come from setupWebVersionCopy and may be null when the layout lacks
        // them. Then there is no feedback at all.
        if (button == null || icon == null || label == null) return;
        button.setBackgroundResource(R.drawable.bg_onboarding_copy_done);
        icon.setImageResource(R.drawable.ic_done_white);
        label.setText(R.string.web_version_copied);
        // CONFIRM haptics need API 30 (R); older devices use VIRTUAL_KEY. Haptic failures are
        // ignored so the visual feedback still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                button.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            } else {
                button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        } catch (Throwable ignored) {
        }
        // Cancelling and resetting scale to 0.92 makes repeated taps restart the 280 ms overshoot
        // back to 1.0 from the same point.
        button.animate().cancel();
        button.setScaleX(0.92F);
        button.setScaleY(0.92F);
        button.animate().scaleX(1.0F).scaleY(1.0F).setDuration(280L)
                .setInterpolator(new OvershootInterpolator(2.2F)).start();
        // The previous revert is removed so rapid taps do not restore the normal look early. The
        // look returns 1900 ms after the last tap.
        if (webVersionCopyRevert != null) {
            button.removeCallbacks(webVersionCopyRevert);
        }
        // Put the copy button back to its normal look shortly after.
        webVersionCopyRevert = new Runnable() {
            @Override
            public void run() {
                button.setBackgroundResource(R.drawable.bg_onboarding_copy_btn);
                icon.setImageResource(R.drawable.ic_web_copy);
                label.setText(R.string.web_version_copy);
            }
        };
        button.postDelayed(webVersionCopyRevert, 1900L);
    }

    private void startAdsAfterInit() {
        initNativeExitAd();
        // The interstitial manager lives on the application and outlives this activity. It is
        // created once and reloaded only when no ad is both available and fresh.
        if (NotepadApplication.interstitialManager == null) {
            NotepadApplication.interstitialManager = new InterstitialManager(this);
            NotepadApplication.interstitialManager.loadAd();
            Log.d("MainActivity_Activity", "InterstitialManager created and started loading");
        } else if (NotepadApplication.interstitialManager.isAdAvailable() && NotepadApplication.interstitialManager.isAdsFresh()) {
            Log.d("MainActivity_Activity", "InterstitialManager MobileAds is available and fresh");
        } else {
            Log.d("MainActivity_Activity", "InterstitialManager MobileAds Load");
            NotepadApplication.interstitialManager.loadAd();
        }
        AdsManager adsManager = NotepadApplication.adsManager;
        if (adsManager != null) {
            adsManager.initAd();
        }
        NotepadApplication.getAppContext().loadOpenAds();
        SyncBannerAdManager.getInstance().retryPending();
    }

    private void startAdsAfterInitIfReady() {
        // All three flags must hold. The run-once flag is cleared before starting, so later calls
        // from another trigger do nothing for this activity.
        if (mobileAdsInitializedByThisActivity && isUIRendered && isAdsNeedToLoadAfterInit) {
            isAdsNeedToLoadAfterInit = false;
            Log.d("MainActivity_Activity", "AdsManager need to load");
            Tools.printTimeDiff("onCreate init ads start");
            startAdsAfterInit();
            Tools.printTimeDiff("onCreate init ads finished UI thread");
        }
    }

    /**
     * The animation is cancelled only if it has started.
     */
    private void stopAndHideSyncingMenuItem() {
        if (syncAnimation != null) {
            if (syncAnimation.hasStarted())
                syncAnimation.cancel();
        }
        // Only a V2 SYNCING state is reset here. NEEDS_BACKUP and ERROR keep their value.
        if ((uiVariant == UiVariant.NEW) && (v2CloudState == V2CloudState.SYNCING)) {
            // Syncing stopped: back to the neutral state.
            v2CloudState = V2CloudState.IDLE;
        }
        rotateSyncIndicator(false);
        hideNeedToSync();
        if (optionsMenu != null && optionsMenu.findItem(R.id.syncing_indicator_main) != null) {
            optionsMenu.findItem(R.id.syncing_indicator_main).setVisible(false);
        }
    }

    private void suggestSync() {
        // Respect the sync reminder setting.
        SharedPreferences prefSync = getSharedPreferences(SyncPreferences.getDefaultName(MainActivity.this), Context.MODE_PRIVATE);
        // A missing key counts as enabled, the same default showNeedToSync uses.
        if (!prefSync.getBoolean("sync_reminder_enabled", true)) {
            return;
        }
        SuggestSyncDialog.showSuggestSyncDialog(MainActivity.this, userManager);
    }

    private void suggestWebVersion() {
        WebVersionPromoDialog.showWebVersionPromoIfNeeded(MainActivity.this);
    }

    private void switchFragment(Fragment fragment, TransactionBase transaction) {
        Tools.printTimeDiff("switchFragment");
        // Enter and pop animations share the same fade pair, so going back looks like going
        // forward.
        int fadeIn = R.anim.fragment_fade_in;
        int fadeOut = R.anim.fragment_fade_out;
        transaction.enterAnim = fadeIn;
        transaction.exitAnim = fadeOut;
        transaction.popEnterAnim = fadeIn;
        transaction.popExitAnim = fadeOut;
        // Hide every other top-level screen fragment.
        for (Fragment other : (List<Fragment>) getSupportFragmentManager().c.f()) {
            // Only top-level screen fragments other than the target are hidden. Any other
            // fragment, and the target itself, are left untouched.
            if (!(other instanceof FragmentMain) && !(other instanceof FragmentTasks) && !(other instanceof FragmentTags)
                    && !(other instanceof FragmentScanner) && !(other instanceof V2HomeFragment) || other == fragment) {
                continue;
            }
            Tools.printTimeDiff("switchFragment -> for " + other.getTag() + " hide");
            Tools.printTimeDiff(other.getClass().getName());
            transaction.hide(other);
        }
        // The target is shown even if it was never hidden.
        transaction.show(fragment);
        ((BackStackRecord) transaction).k(false);
        Tools.printTimeDiff("switchFragment -> show " + fragment.getTag());
    }

    private void syncBlackFridayBanner() {
        if (bfBanner == null) {
            return;
        }
        if (userManager != null) {
            User user = userManager.user;
        }
        // The banner is set hidden in every case, whatever the user state.
        bfBanner.setShown(false);
    }

    private void showBottomNavBar() {
        navView.setVisibility(View.VISIBLE);
        // The Black Friday banner is re-evaluated each time the bottom bar becomes visible.
        syncBlackFridayBanner();
    }

    private void showSubscriptionExpiration() {
        // The expiry is formatted as a SHORT date in the default locale. The toast is posted to
        // the UI thread, so this may be called from a background thread.
        String message = String.format(getString(R.string.upgrade_premium_no_subscription),
                DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(userManager.user.getExpiryTimeMillis()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * userManager.user must be non-null here; it is dereferenced without a check.
     */
    private void updatePremiumUserActivityTime() {
        if (userManager.user.isSubscriptionPremium()) {
            Log.d("MainActivity_Activity", "Log data storage size and last active");
            // A device missing from the map is recorded at once, with a storage size of 0.
            if (userManager.user.getDeviceIds().containsKey(Tools.getDeviceId())) {
                // The stored value is compared as epoch milliseconds: 864000000 ms = 10 ×
                // 86,400,000 ms per day, so a known device is refreshed at most once every ten
                // days.
                if (System.currentTimeMillis() - ((long) userManager.user.getDeviceIds().get(Tools.getDeviceId())) > 864000000) { //If it's been 10 days
                    userManager.updateLastActiveTime(Tools.getDeviceId(), System.currentTimeMillis(), dataManagerReader.getDataStorageSize());
                }
            } else {
                userManager.updateLastActiveTime(Tools.getDeviceId(), System.currentTimeMillis(), 0);
            }
        }
    }

    /**
     * Static bridges let other classes reach this activity's private methods.
     */
    public static void runApplyScannerChrome(MainActivity activity) {
        activity.applyScannerChrome();
    }

    public static void runOnAskPasswordDialogClick(MainActivity activity, TextInputLayout input, DialogInterface dialog) {
        activity.onAskPasswordDialogClick(input, dialog);
    }

    /**
     * Forwards to askPasswordForNote with the same arguments.
     */
    public static void runSetAskedForPassword(MainActivity activity, Note target, int position, String categoryTitle, String returnTo, UnlockAttempt requested) {
        activity.askPasswordForNote(target, position, categoryTitle, returnTo, requested);
    }
}

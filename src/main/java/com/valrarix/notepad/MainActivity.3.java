package com.valrarix.notepad;
import ads_mobile_sdk.d21;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsManager;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.RemoteConfigData;
import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.event.DriveAuthIOExceptionEvent;
import com.valrarix.notepad.core.service.event.MarkFolderAsDeletedEvent;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderColorEvent;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.search.MaterialSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.vungle.ads.VunglePrivacySettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionBarActivity;
import unnamed.ActionModeCompat;
import unnamed.ActivityResultData;
import unnamed.AdContentRating;
import unnamed.AdRequestConfiguration;
import unnamed.AdsInitConfig;
import unnamed.AdsInitListener;
import unnamed.AdsInitStatus;
import unnamed.AdsSdkInitializer;
import unnamed.AlertDialog2;
import unnamed.AppEventBus;
import unnamed.ArrayCollection;
import unnamed.BlockingCalls;
import unnamed.ChildDirectedTag;
import unnamed.ConstraintParams;
import unnamed.CrashReporter;
import unnamed.EmptyContext;
import unnamed.FallbackInitStatus;
import unnamed.FragmentEvents;
import unnamed.InitStatusQuery;
import unnamed.InsetValues;
import unnamed.InsetsCompat;
import unnamed.PersonalizationState;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.RootInsets;
import unnamed.SnackbarCompat;
import unnamed.SyncPreferences;
import unnamed.UnderAgeConsentTag;
import unnamed.UnitResult;

public class MainActivity extends ActionBarActivity implements FragmentEvents, V2ShellHost, V2HomeHost {
    /**
     * This is static, so it is shared by every MainActivity instance and survives activity
     * recreation. It starts at MAIN.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    private DrawerLayout drawerLayout;
    private AlertDialog2 massNoteDeletionDialog;

    private MaterialSearchView searchView;
    private ResultLauncher googleDriveConsentSyncFailedActivityResult;
    ResultLauncher syncPermissionResultActivity;


    private ConsentInformation consentInformation;
    private ActionModeCompat actionMode;
    private MenuItem vipMenuItem;
    private UserManager userManager;
    private AppBarLayout v2AppBar;
    private View v2BottomInset;

    private int whereToReturnAfterTrashOrSearch = 0;
    /**
     * "_main" is the folder id used when no folder is open; search scope and new lists use the
     * same value.
     */
    private String openedFolderId = "_main";

    /**
     * Two count-downs are needed to release this latch; runBackgroundTasks supplies one of them,
     * after consent handling.
     */
    CountDownLatch setupMenuLatch = new CountDownLatch(2);
    private String pendingTasksWidgetOpen;

    private BillingClientLifecycle billingClientLifecycle;
    private RemoteConfigData remoteConfigData;
    /**
     * Set by initializeMobileAdsSdk and never reset, so each activity instance starts the ads SDK
     * at most once, even if consent results arrive repeatedly.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    /**
     * This reuses the search view from the layout when one exists. Otherwise it creates one and
     * adds it last to the drawer so it draws above the other children.
     */
    private void initSearchView() {
        // Find SearchView already defined in XML (id = "search_view").
        searchView = findViewById(R.id.search_view);
        if (searchView == null) {
            searchView = new MaterialSearchView(this);
            // In layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The 0 values below are
            // the parent id, which pins the view to the parent's top, start and end.
            ConstraintParams params = new ConstraintParams(-1, -2);
            params.topToTop = 0;
            params.startToStart = 0;
            params.endToEnd = 0;
            searchView.setLayoutParams(params);
            // add it to the proper place in the drawerLayout in the xml.
            // I am putting it at the end, so it appears overlayed
            ((DrawerLayout) findViewById(R.id.container)).addView(searchView);
        }

        // Set listener to texts submitted or typed in the MaterialSearchView
        final MaterialSearchView.OnQueryTextListener queryTextListener =
                new MaterialSearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // This method is called every time the text is changed. E.g.: when
                        // resuming the app or removing text from the search field

                        FragmentSearch fragmentSearch = (FragmentSearch) getSupportFragmentManager().findFragmentByTag("fragment_search");
                        if (fragmentSearch == null) {
                            //Has not been initialized
                            return false;
                        }
                        // An empty query cancels any running search and shows an empty result, not
                        // every note.
                        if (newText.equals("")) {
                            fragmentSearch.cancelSearch();
                            fragmentSearch.displayNotes(new ArrayList<>());
                        } else {
                            //new search query
                            fragmentSearch.setSearchTag(newText.toLowerCase());
                            String searchExpression = newText;
                            fragmentSearch.search(searchExpression,
                                    NoteSearch.Scope.allFolders(getFolderId(), "_main"));
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        MainActivity.getSearchView(MainActivity.this).clearFocus();
                        return true;
                    }
                };

        // The query listener is handed to the search view listener
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
                // The query listener is attached only once the view is first shown, so typing
                // before that is not forwarded. Closing the view does not detach it.
                searchView.setOnQueryTextListener(queryTextListener);
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    private void initSomethingThatNeedToBeInitInOnCreate() {
        // Result launchers must be registered before the activity reaches STARTED. That is why
        // this registration belongs in onCreate.
        googleDriveConsentSyncFailedActivityResult = registerForActivityResult(
                new ResultContract(3),
                new ResultCallback<ActivityResultData>() {
                    @Override
                    public void onActivityResult(ActivityResultData result) {
                        Log.d("MainActivity_Activity", "SyncFailed Activity Result " + result.resultCode);
                        //unregister sticky
                        AppEventBus.getDefault().removeStickyEvent(DriveAuthIOExceptionEvent.class);

                        // 0 is RESULT_CANCELED. Result codes other than cancel and RESULT_OK
                        // change nothing.
                        if (result.resultCode == 0) {
                            //cancelled
                            SnackbarCompat.make(findViewById(R.id.container), "Sync disabled", -1).show();
                            return;
                        }
                        if (result.resultCode == RESULT_OK) {
                            UserManager userManager = MainActivity.getUserManager(MainActivity.this);
                            // Sync is turned back on only for drive-premium users; for everyone
                            // else the preference is left as it was.
                            if (userManager.user.isDrivePremium()) {
                                //if user is premium, re-enable sync
                                SyncPreferences.getDefaultSharedPreferences(MainActivity.this)
                                        .edit()
                                        .putBoolean("pref_sync_enabled_key", true)
                                        .apply();
                            }
                        }
                    }
                });

        syncPermissionResultActivity = registerForActivityResult(
                new ResultContract(3),
                new ResultCallback<ActivityResultData>() {
                    @Override
                    public void onActivityResult(ActivityResultData result) {
                    }
                });
    }


    /**
     * When ads are disabled, this only hides the banner holder and never touches the SDK.
     * Otherwise it sets up the shared AdsManager and privacy flags. It then either reports the
     * status of an SDK that is already running, or starts initialization on a background thread.
     */
    private void initializeMobileAds() throws Throwable {

        if (!AdsPolicy.adsDisabled()) {
            if (NotepadApplication.adsManager == null) {
                NotepadApplication.adsManager = new AdsManager(this);
            }
            Log.d("MainActivity_Activity", "AdsManager MobileAds.initialize");
            try {
                // A failure in the privacy calls is recorded and swallowed, so it cannot stop SDK
                // initialization.
                VunglePrivacySettings.setCCPAStatus(true);
                VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }

        } else {
            if (findViewById(R.id.banner_holder) != null) {
                findViewById(R.id.banner_holder).setVisibility(View.GONE);
            }
            return;
        }

        // Already initialized: report the current status
        if (AdsSdkInitializer.isInitialized()) {
            AdsInitStatus initStatus;
            // When this check fails, a FallbackInitStatus is reported instead of blocking on a
            // status query, so onMobileAdsInitialized still receives a status.
            if (d21.b.b()) {
                InitStatusQuery statusQuery = new InitStatusQuery(2, null);
                initStatus = (AdsInitStatus) BlockingCalls.runBlocking(EmptyContext.INSTANCE, statusQuery);
            } else {
                initStatus = new FallbackInitStatus();
            }
            onMobileAdsInitialized(initStatus);
            return;
        }

        List testDeviceIds = new ArrayList<>(new ArrayCollection(
                new String[]{
                        "B3EEABB8EE11C2BE770B684D95219ECB"
                }, true));
        testDeviceIds.clear();
        testDeviceIds.addAll(Arrays.asList(
                "681F03E5034C3E4B90794CF59A889D3A",
                "6526BD1FA7C7E5DC1149408B866FA158",
                "A9DDC0AA4D4CC91A62008741B8C5653F",
                "F16B67D52C7492E398BE384F20EC9DEC",
                "ACD9C7516B617503757E6B9EF0300563",
                "ACD9C7516B617503757E6B9EF0300563"));
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequestConfiguration requestConfiguration =
                new AdRequestConfiguration(
                        ChildDirectedTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
                        UnderAgeConsentTag.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED,
                        AdContentRating.MAX_AD_CONTENT_RATING_UNSPECIFIED,
                        testDeviceIds,
                        PersonalizationState.DEFAULT
                );


        String appId = getString(R.string.admob_app_id);
        Bundle extras = new Bundle();

        new ArrayList<>(new ArrayCollection(
                new String[]{
                        "B3EEABB8EE11C2BE770B684D95219ECB"
                }, true));
        AdsInitConfig requestConfiguration1 = new AdsInitConfig(appId, requestConfiguration, extras);
        // The SDK receives the application context, but the AdsInitListener still receives this
        // activity.
        Context appContext = getApplicationContext();
        // Initialize the Mobile Ads SDK on a background thread.
        new Thread(() -> initializeMobileAdsSdkWithContext(appContext, requestConfiguration1), "gma-sdk-init")
                .start();
    }

    private void initializeMobileAdsSdk() {
        Log.d("MainActivity_Activity", "initializeMobileAdsSdk()");
        // getAndSet makes the check and the mark one atomic step, so concurrent callers cannot
        // both pass. A failed attempt is not retried by this instance.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        try {
            initializeMobileAds();
        } catch (Throwable e) {
            // Log the exception.
            Log.e("MainActivity_Activity", "MobileAds initialization failed");
            CrashReporter.getInstance().recordException(e);
        }
    }


    /**
     * Search is offered only on the main, calendar and tasks screens.
     */
    private static boolean isSearchActionAvailable(UserInAppPosition userInAppPosition) {
        return userInAppPosition == UserInAppPosition.MAIN
                || userInAppPosition == UserInAppPosition.CALENDAR
                || userInAppPosition == UserInAppPosition.TASKS;
    }


    public static void handleBlackFridayBannerClick(MainActivity main, View v) {
        main.onBlackFridayBannerClick(v);
    }

    public static UserManager getUserManager(MainActivity main) {
        return main.userManager;
    }

    public static void removeSearchView(MainActivity main, MaterialSearchView searchView) {
        main.removeSearchViewFromDrawer(searchView);

    }

    public static MenuItem getVipMenuItem(MainActivity main) {
        return main.vipMenuItem;
    }

    public static void refreshActionOnBackPressed(MainActivity main) {
        main.setActionOnBackPressed();
    }

    public static int getWhereToReturnAfterTrashOrSearch(MainActivity main) {
        return main.whereToReturnAfterTrashOrSearch;
    }

    private void applyV2MenuClick1(MenuItem it, View v) {
        onOptionsItemSelected(it);
    }

    private void applyV2MenuClick2(MenuItem it, View v) {
        onOptionsItemSelected(it);
    }

    private void checkNotePasswordOnConfirm(
            TextInputLayout edit, Note note, UnlockAttempt attempt,
            CustomBottomSheetDialog bsd, int action, String type, String fromWidget, View v) {
        String typedPass = edit.getEditText().getText().toString();
        // Empty input never matches, even against an empty password. It shows the error but is not
        // counted as a wrong attempt.
        if (typedPass.length() > 0 && note.getPassword().equals(typedPass)) {
            attempt.opened();
            bsd.dismiss();
            openNoteEditorActivity(note, action, type, fromWidget);
        } else {
            if (typedPass.length() > 0) attempt.wrongPassword();
            edit.setError(getString(com.firebase.ui.auth.R.string.fui_error_invalid_password));
        }
    }

    private static void dismissDialogOnClick(CustomBottomSheetDialog bsd, View v) {
        bsd.dismiss();
    }

    private static void promptClosedOnDismiss(UnlockAttempt attempt, DialogInterface d) {
        attempt.promptClosed();
    }

    private void focusPasswordFieldOnShow(TextInputLayout edit, DialogInterface d) {
        edit.requestFocus();
        ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE))
                .showSoftInput(
                        edit,
                        InputMethodManager.SHOW_IMPLICIT);
    }

    private void syncBannerAndPaywall() {
        syncBlackFridayBanner();
        maybeShowBlackFridayLaunchPaywall();
    }

    /**
     * Lifecycle registration and the banner or paywall sync are posted with runOnUiThread, so the
     * rest of this method does not depend on running on the main thread.
     */
    private void runBackgroundTasks() {

        Tools.printTimeDiff("MainActivity2 backgroundTasks");


        initNavBarListener();
        Tools.printTimeDiff("MainActivity2 initNavBarListener finished");


        AppDataCounter.getInstance().incrementLaunchCount(this);

        billingClientLifecycle =
                ((NotepadApplication) getApplication()).getBillingClientLifecycle();

        runOnUiThread(() -> {
            getLifecycle().a(getBillingClientLifecycle2(MainActivity.this));
        });
        String sharedPrefFileName = SyncPreferences.getDefaultSharedPreferencesName(this);
        SharedPreferences sharedPreferences =
                getSharedPreferences(sharedPrefFileName, Context.MODE_PRIVATE);


        // The control panel counts as enabled when the preference was never set. The notification
        // is created only when both the remote flag and the setting allow it.
        boolean controlPanelEnabled = sharedPreferences.getBoolean(
                "settings_control_panel", true);
        if (!remoteConfigData.isNotificationActionsEnabled() || !controlPanelEnabled) {
            Tools.logEvent("notification_panel_disabled");
        } else {
            Tools.logEvent("notification_panel_enabled");
            NotesNotificationPanel.createNotification(getApplicationContext());
        }

        checkAndHandleUnsavedNoted();

        setActionOnBackPressed();
        //Post premium status events
        AppEventBus.getDefault().post(new EventPremiumSubscriptionStatusChanged(userManager.user.isSubscriptionPremium()));
        AppEventBus.getDefault().post(new EventPremiumStatusChanged(userManager.user.isPremium()));


        if (AdsPolicy.adsDisabled()) {
            NotepadApplication.getAppContext().disableOpenAds();
            NotepadApplication.getAppContext().disableBanner();
            NotepadApplication.getAppContext().disableInterstitial();
            disableAdsIfPremium();
        }


        // The expiry notice shows only for an active subscription that will not auto-renew and
        // whose expiry time is still ahead. Renewing or already expired subscriptions hide it.
        if (userManager.user.isSubscriptionPremium() &&
                !userManager.user.isAutoRenewing() &&
                userManager.user.getExpiryTimeMillis() > System.currentTimeMillis()) {
            showSubscriptionExpiration();
        } else {
            hideSubscriptionExpiration();
        }

        disableAdsIfPremium();
        observeBillingLifecycle();
        hidePremiumMenuIcon();
        updatePremiumUserActivityTime();
        checkPremiumIsExpired();

        runOnUiThread(this::syncBannerAndPaywall);

        // A drive auth event left sticky from earlier is posted again so current subscribers see
        // it. It stays sticky until the sync-failed result callback removes it.
        if (AppEventBus.getDefault().getStickyEvent(DriveAuthIOExceptionEvent.class) != null) {
            AppEventBus.getDefault().post(AppEventBus.getDefault().getStickyEvent(DriveAuthIOExceptionEvent.class));
        }

        checkOutOfMemoryStickyEvent();

        handleActionSend(getIntent());

        runPendingShortcut();

        updateWidget(getApplicationContext());

        // Initialize search table in background
        NoteSearch.fillSearchTableInBackground();

        checkSyncPermissionAndNotifyUser();


        askForDrivePermission();

        suggestSync();
        suggestWebVersion();


        // Consent failures are recorded and swallowed so that the latch count-down and the
        // reminder setup below still run.
        try {
            consentForm();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }


        // This count-down is reached only after the consent step, whether that step succeeded or
        // threw.
        setupMenuLatch.countDown();

        setupEveningReminder();

        new ReminderSetup().setupPeriodicWork(this);

        Tools.printTimeDiff("MainActivity2 backgroundTasks finished");

    }

    private void openNextUpNote(String noteId) {
        Note note = EasyDataReader.getInstance().getNoteById(noteId);
        // A missing note is ignored silently, and nothing opens while the activity is finishing.
        if (note == null) return;
        if (!MainActivity.this.isFinishing()) {
            openNote(note, 0, noteId);
        }
    }


    private void setPendingTasksWidgetAndOpen(String widgetId) {
        pendingTasksWidgetOpen = widgetId;
        runPendingTasksWidgetOpen();
    }

    private void markFolderDeletedAndGoBack(String folderId) {
        AppEventBus.getDefault().post(new MarkFolderAsDeletedEvent(folderId));
        // The deletion event is always posted. Back navigation happens only when the user is
        // inside a folder.
        if (MainActivity.userInAppPosition == UserInAppPosition.INSIDE_FOLDER)
            getOnBackPressedDispatcher().d();
    }


    /**
     * Called when the consent form is closed for any reason.
     */
    private void onConsentFormResult(FormError formError) {
        // If the error is non-null, log the details.
        if (formError != null) {
            Log.w("MainActivity_Activity", formError.getErrorCode() + ": " + formError.getMessage());
        }
        if (consentInformation.canRequestAds()) {
            // Apps can initialize the Google Mobile Ads SDK here.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Loads and shows the consent form if required.
     */
    private void loadConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            onConsentFormResult(formError);
        });
    }


    private static void logConsentFormError(FormError e) {
        Log.w("MainActivity_Activity", e.getErrorCode() + ": " + e.getMessage());
    }

    /**
     * This runs on the "gma-sdk-init" thread. Any throwable is logged and recorded, never
     * rethrown, so the thread ends without crashing the app.
     */
    private void initializeMobileAdsSdkWithContext(Context appContext, AdsInitConfig requestConfiguration) {
        try {
            AdsSdkInitializer.initialize(appContext, requestConfiguration, new AdsInitListener(this));
        } catch (Throwable e) {
            // Log the exception.
            Log.e("MainActivity_Activity", "MobileAds initialization failed", e);
            CrashReporter.getInstance().recordException(e);
        }
    }


    private UnitResult onMultiColorSelected(Set checked, Integer color) {

        // Any action mode is ended before colours change. Only the listed positions get a direct
        // fragment update, but every position receives the MultiColorEvent.
        if (actionMode != null) {
            actionMode.finish();
        }
        if (userInAppPosition == UserInAppPosition.MAIN || userInAppPosition == UserInAppPosition.CALENDAR
                || userInAppPosition == UserInAppPosition.INSIDE_FOLDER
                || userInAppPosition == UserInAppPosition.SEARCH) {
            getCurrentFragment().multiColorUIUpdate(checked, color);
        }

        AppEventBus.getDefault().post(new MultiColorEvent(checked, color));

        return null;
    }

    private static void ignoreBooleanResult(Boolean unused) {
    }

    private void clearMassNoteDeletionDialog(boolean unused) {
        massNoteDeletionDialog = null;
    }

    private UnitResult onFolderColorSelected(Integer newFolderColor) {
        // The event carries openedFolderId, which is "_main" until a folder is opened.
        AppEventBus.getDefault().post(new UpdateFolderColorEvent(openedFolderId, newFolderColor));
        Tools.setActionBarColor(this, newFolderColor);
        return null;
    }

    private static void dismissFolderPasswordDialog(CustomBottomSheetDialog dlg, View v) {
        dlg.dismiss();
    }

    private static void promptClosedOnFolderDialog(UnlockAttempt attempt, DialogInterface d) {
        attempt.promptClosed();
    }

    private void focusFolderPasswordField(TextInputLayout edit, DialogInterface d) {
        edit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void checkFolderPassword(
            TextInputLayout edit, Folder folder, UnlockAttempt attempt,
            CustomBottomSheetDialog d, View bv) {
        String typedPass = edit.getEditText().getText().toString();
        // The same rules as for notes apply. The position is set to INSIDE_FOLDER before
        // openFolderByUser, so code reading it while the folder opens already sees the new state.
        if (typedPass.length() > 0 && folder.getPasscode().equals(typedPass)) {
            attempt.opened();
            d.dismiss();
            MainActivity.userInAppPosition = UserInAppPosition.INSIDE_FOLDER;
            openFolderByUser(folder);
        } else {
            if (typedPass.length() > 0) attempt.wrongPassword();
            edit.setError(getString(com.firebase.ui.auth.R.string.fui_error_invalid_password));
        }
    }

    private void removeSearchViewFromDrawer(MaterialSearchView searchView) {
        drawerLayout.removeView(searchView);
    }

    private void handlePendingShortcut(String shortCutId) {
        // Both new-item shortcuts use request code 10001. Scan runs only when N() returns false,
        // and unknown shortcut ids are ignored.
        if ("com.valrarix.notepad.shortcut.NEW_NOTE".equals(shortCutId)) {
            startActivityForResult(getIntentForNewNote(NotepadApplication.getAppContext()), 10001);
        } else if ("com.valrarix.notepad.shortcut.NEW_LIST".equals(shortCutId)) {
            startActivityForResult(getIntentForNewList(NotepadApplication.getAppContext(), "_main"), 10001);
        } else if ("com.valrarix.notepad.shortcut.SCAN".equals(shortCutId)) {
            if (!getSupportFragmentManager().N()) {
                v2CreateScan();
            }
        }
    }

    private void navigateBackOnClick(View v) {
        onBackPressed();
    }

    /** Fired when the user taps the Black Friday home banner. Opens the paywall. */
    private void onBlackFridayBannerClick(View v) {
        Tools.logEvent("bf_banner_tap");
        openBlackFridayPaywall();
    }

    /**
     * The root gets horizontal bar padding, the app bar gets top padding, and the bottom spacer
     * gets the rest. Returning CONSUMED stops the insets from being applied again further down the
     * view tree.
     */
    private InsetsCompat applyV2WindowInsets(View v, InsetsCompat insets) {
        // 647: system bars and display cutout; 8: IME
        InsetValues bars = insets.impl.getInsets(647);
        InsetValues ime = insets.impl.getInsets(8);

        v.setPadding(bars.left, 0, bars.right, 0);
        v2AppBar.setPadding(0, bars.top, 0, 0);

        // The bottom spacer covers whichever is taller: navigation bar or keyboard
        int bottomInsetHeight = Math.max(bars.bottom, ime.bottom);
        ViewGroup.LayoutParams layoutParams = v2BottomInset.getLayoutParams();
        // setLayoutParams requests a new layout, so it is skipped when the height has not changed.
        if (layoutParams.height != bottomInsetHeight) {
            layoutParams.height = bottomInsetHeight;
            v2BottomInset.setLayoutParams(layoutParams);
        }

        return InsetsCompat.CONSUMED;
    }

    /**
     * RTL-aware variant: pads start, top and bottom by the system bars and display cutout,
     * preferring the view's root window insets when available.
     */
    private static InsetsCompat applyV2WindowInsetsRelative(View v, InsetsCompat insets) {
        // This falls back to the dispatched insets when the root insets are null. In RTL, a right
        // bar of 80 px becomes 80 px of start padding; end padding is always 0.
        InsetsCompat rootWindowInsets = RootInsets.getRootWindowInsets(v);
        if (rootWindowInsets == null) rootWindowInsets = insets;
        InsetValues bars = rootWindowInsets.impl.getInsets(647);
        boolean isRtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        v.setPaddingRelative(
                isRtl ? bars.right : bars.left,   // start
                bars.top,                         // top
                0,                                // end
                bars.bottom                       // bottom
        );
        return InsetsCompat.CONSUMED;
    }

    /**
     * Tints the image buttons inside the toolbar's action menu views.
     */
    private static void tintOverflowButtons(Toolbar toolbar, ColorStateList tint) {
        // Only ImageView children of ActionMenuViews that sit directly under the toolbar are
        // tinted; other views and deeper nesting are left as they are.
        for (int childIndex = 0; childIndex < toolbar.getChildCount(); childIndex++) {
            View child = toolbar.getChildAt(childIndex);
            if (!(child instanceof ActionMenuView)) continue;
            ActionMenuView actionMenuView = (ActionMenuView) child;
            for (int i = 0; i < actionMenuView.getChildCount(); i++) {
                View btn = actionMenuView.getChildAt(i);
                if (!(btn instanceof ImageView)) continue;
                ((ImageView) btn).setImageTintList(tint);
            }
        }
    }

    private void leaveScannerChrome() {
        setScannerSearchMode(false);
    }
}

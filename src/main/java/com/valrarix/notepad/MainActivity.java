/*
 * Hosts the app's main screen. It picks a UI variant, either the classic layout or the v2 shell,
 * before any layout is inflated, then swaps top-level fragments under a bottom navigation bar and
 * a side drawer. The static userInAppPosition, together with openedFolderId, decides which options
 * menu is inflated, what Back does and which fragment receives note updates. onCreate runs one
 * start-up chain: user, remote config, then background work (billing observers, premium checks,
 * ads consent, widgets, reminders), then the first screen, and finally it replays any pending
 * widget, shortcut or share intent. Ads start only once this instance has seen the Mobile Ads SDK
 * report initialization and the window has first gained focus; premium events and purchase updates
 * turn them off again. Note, folder, sync and premium events arrive on the EventBus only between
 * onResume and onPause, and anonymous listeners reach private members through static run/get
 * wrappers that take the activity.
 */
package com.valrarix.notepad;
import android.os.Handler;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.domain.FolderStatus;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.transition.Slide;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.gson.Gson;
import com.valrarix.easy.notification.reminder.DayPlansReminder;
import com.valrarix.easy.notification.reminder.util.NotificationUtil;
import com.valrarix.notepad.abtest.AbConsoleLog;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsManager;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.ads.NativeAdStyles;
import com.valrarix.notepad.ads.RemoteConfigData;
import com.valrarix.notepad.ads.SyncBannerAdManager;
import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.blackfriday.BlackFridayBannerView;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.blackfriday.BlackFridayPaywallActivity;
import com.valrarix.notepad.cloudFunctions.CloudFunctions;
import com.valrarix.notepad.cloudFunctions.SubscriptionVerifyAnswer;
import com.valrarix.notepad.cloudFunctions.VerifySubscriptionListener;
import com.valrarix.notepad.cloudFunctions.VerifyTimeListener;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.ChangeFolderForNotesEvent;
import com.valrarix.notepad.core.service.event.DataRequestEvent;
import com.valrarix.notepad.core.service.event.DriveAuthIOExceptionEvent;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.FolderUpdatedUIEvent;
import com.valrarix.notepad.core.service.event.InitNotesDataEvent;
import com.valrarix.notepad.core.service.event.MakeFirstSyncEvent;
import com.valrarix.notepad.core.service.event.MarkFolderAsDeletedEvent;
import com.valrarix.notepad.core.service.event.MassNoteDeletionAskEvent;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.core.service.event.NoteAddedEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.core.service.event.NoteModifiedEvent;
import com.valrarix.notepad.core.service.event.ResultOpenFolderEvent;
import com.valrarix.notepad.core.service.event.SwipeDeleteEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.core.service.event.TerminateNoteEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderColorEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderNameEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.driveSync.MassNoteDeletionDialog;
import com.valrarix.notepad.driveSync.MassNoteDeletionGuard;
import com.valrarix.notepad.event.EventMakeACopy;
import com.valrarix.notepad.event.EventNoteTerminated;
import com.valrarix.notepad.event.EventNoteUpdatedFromServer;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.event.EventSyncRequired;
import com.valrarix.notepad.event.OutOfMemoryEvent;
import com.valrarix.notepad.event.UndoDeleteNoteEvent;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceSkinFragment;
import com.valrarix.notepad.task.CreateTaskBottomDialog;
import com.valrarix.notepad.task.FragmentTasks;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.SuggestSyncDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.utils.WebVersionPromoDialog;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notepad.v2home.V2SelectionBar;
import com.valrarix.notepad.widget.allNotes.AllNotesWidgetProvider;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;
import com.valrarix.notepad.widget.TodayMiniWidgetProvider;
import com.valrarix.notepad.widget.tasks.TasksRailProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;
import com.valrarix.notepad.widget.today.TodayReminderWidgetProvider;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.search.MaterialSearchView;
import com.vungle.ads.VunglePrivacySettings;
import dev.sasikanth.colorsheet.ColorSheet;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Because the activity is an Observer of the billing live data, purchase and subscription lists
 * arrive in onChanged. The v2 home fragment and the v2 shell call back through the V2ShellHost and
 * V2HomeHost methods near the end: creation shortcuts, the selection bar, folder moves and the
 * cloud sync state.
 */
public class MainActivity extends AppCompatActivity implements Observer<List<Purchase>>, V2ShellHost, V2HomeHost {

    /**
     * Bottom navigation bar. Selecting an item id runs the listener built in initNavBarListener,
     * and that listener swaps the content fragment. Other code therefore navigates by calling
     * setSelectedItemId rather than committing fragments itself. The bar's visibility also picks
     * the colour of the v2 bottom spacer.
     */
    private BottomNavigationView navView;

    /**
     * The native ad currently bound into the exit dialog. A newly loaded ad destroys the previous
     * one before replacing it, and onDestroy releases whatever is left through
     * destroyExitNativeAd.
     */
    private NativeAd exitNativeAd;

    /**
     * Created lazily by initSearchView and set back to null by removeSearchViewFromLayout. Every
     * reader must therefore null-check it, as the static getter callers do.
     */
    private MaterialSearchView searchView;
    /**
     * The bottom-nav item id recorded before trash, tags or search is opened; Back and closing
     * search select this id again. A value of 0 means nothing was recorded:
     * restoreDataAndUserPosition keeps the current value when the saved one is 0, and the search
     * Back branch falls back to the home tab.
     */
    private int whereToReturnAfterTrashOrSearch = 0;

    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Filled by extractRemoteConfigValues and created in loadRemoteConfigData. The nav bar height
     * experiment, the notification panel and the evening reminder read it, so each of them has to
     * run after loadRemoteConfigData.
     */
    private RemoteConfigData remoteConfigData;
    /**
     * Static, so it is shared by every instance in the process and outlives recreation;
     * onSaveInstanceState also stores it. It selects the options menu, the Back branch and the
     * fragment that receives updates, and every editor intent copies it as KEY_USER_POSITION.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    /**
     * Cached tag fragments. When a field is null, for example after recreation, the code looks the
     * fragment up by tag before creating a new one.
     */
    FragmentOpenedTag fragmentOpenedTag;
    FragmentTags fragmentTags;

    /**
     * The folder shown while inside a folder. openedFolderId uses "_main" for the root and "" for
     * the folders list, the trash and the tags screens.
     */
    private Folder openedFolder;
    private String openedFolderId = "_main";

    /**
     * Assigned at the start of awaitBackgroundTasks; most premium checks read userManager.user
     * without a null check, so they run after that point.
     */
    private UserManager userManager;

    // Consent
    private ConsentInformation consentInformation;

    // Sync
    private Animation syncAnimation;
    /**
     * Registered in initSomethingThatNeedToBeInitInOnCreate and launched by
     * checkSyncPermissionAndNotifyUser. Its result callback is empty.
     */
    ActivityResultLauncher syncPermissionResultActivity;

    /**
     * Template view inside dialogViewNativeAds, filled once the exit ad loads. While it is null,
     * showExitAdOrFinish skips the dialog and finishes straight away.
     */
    TemplateView nativeAdView;

    /**
     * Stays LEGACY until onCreate resolves the variant, which happens before the layout is
     * inflated; onSaveInstanceState saves its id so a restore under another variant can be
     * detected.
     */
    private UiVariant uiVariant = UiVariant.LEGACY;

    /**
     * Restores a note the editor left in a temp file when the system closed it before saving. It
     * acts only when both the saved flag and the temp file exist. Both catch branches clear the
     * flag, so a record that fails is not retried on every launch.
     */
    private void checkAndHandleUnsavedNoted() {

        if (Prefs.getFromPrefs(getApplicationContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false)
                && new File(CopyFile.getTempDirectory(getApplicationContext()) + "edit_note_temp.tmp").exists()) {
            Log.d("MainActivity_Activity", "Note closed without save");
            try {
                handleUnsavedNote();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
                Log.d("MainActivity_Activity", "UNSAVED :: catch IO");
                e.printStackTrace();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Unsaved note"));
                FirebaseCrashlytics.getInstance().recordException(e);
                Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
                e.printStackTrace();
                Log.d("MainActivity_Activity", "UNSAVED :: catch Exception");
            }
        }

    }

    /**
     * Only subscription-premium users trigger the server-side expiry check in checkSubscription.
     */
    private void checkPremiumIsExpired() {

        if (userManager.user.isSubscriptionPremium()) {
            Log.d("MainActivity_Activity", "Premium user");
            checkSubscription();
        }
        userManager.user.isDrivePremium();

    }

    /**
     * Uses the last signed-in Google account; with no such account nothing happens. The extra asks
     * LoginToSyncActivity to open the sync preferences after a successful sign-in.
     */
    private void checkSyncPermissionAndNotifyUser() {

        // If the user has the drive subscription but the Drive app data permission is no longer granted,
        // ask the user to grant it again
        if (userManager.user.isDrivePremium()) {

            GoogleSignInAccount alreadySignedAccount = GoogleSignIn.getLastSignedInAccount(this);
            // The check runs only for an account that exists but no longer lists the Drive
            // app-data scope among its granted scopes.
            if (alreadySignedAccount != null
                    && !alreadySignedAccount.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                Intent intent = new Intent(this, LoginToSyncActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("after_success_go_to_sync_preferences", true);
                intent.putExtras(bundle);
                Tools.logEvent("premium_no_drive_permission");
                syncPermissionResultActivity.launch(intent);
            }

        }

    }


    /**
     * Asks the cloud function for the server clock first, then compares the stored expiry against
     * that time instead of the device clock. Only when the stored expiry has passed does it ask
     * the backend to verify the purchase token. That verification can disable the subscription,
     * post an expiry event or store fresh subscription data.
     */
    private void checkSubscription() {

        final CloudFunctions cloudFunctions = CloudFunctions.getInstance();
        cloudFunctions.verifyTime(new VerifyTimeListener() {
            @Override
            public void onCorrectTime(long serverTimeMillis) {
                Log.d("MainActivity_Activity", "TIME IS :: CORRECT");
                // The callback can run after the field was left unset, so the user manager is
                // fetched again from its singleton before use.
                if (getUserManager(MainActivity.this) == null) {
                    setUserManager(MainActivity.this, UserManager.getInstance(getApplication()));
                }
                long serverTime = serverTimeMillis;

                if (getUserManager(MainActivity.this).user.isSubscriptionPremium()) {

                    Log.d("MainActivity_Activity", "Premium user. Check expiry time");
                    // The subscription counts as live only while expiry is strictly later than
                    // server time. For example, expiry 1000 against server 999 passes; expiry 1000
                    // against server 1000 goes on to renewal verification.
                    if (getUserManager(MainActivity.this).user.getExpiryTimeMillis() > serverTime) {
                        Log.d("MainActivity_Activity", "Exp " + getUserManager(MainActivity.this).user.getExpiryTimeMillis());
                        Log.d("MainActivity_Activity", "ServerTime " + serverTime);
                        Log.d("MainActivity_Activity", "Subscription not expired. All good!");
                    } else {
                        Log.d("MainActivity_Activity", "Subscription looks like expired. Check renewal");
                        cloudFunctions.verifySubscription(
                                getUserManager(MainActivity.this).user.getSkuId(),
                                getUserManager(MainActivity.this).user.getPurchaseToken(),
                                new VerifySubscriptionListener() {
                                    @Override
                                    public void noSubscription() {
                                        Log.d("MainActivity_Activity", "User do not have subscirption anymore");
                                        // The backend found no subscription for this token, so the
                                        // local subscription state is switched off.
                                        getUserManager(MainActivity.this).disableUserSubscription();
                                    }

                                    @Override
                                    public void onSuccess(SubscriptionVerifyAnswer verifyAnswerObj) {
                                        Log.d("MainActivity_Activity", "Received answer from google play api");
                                        Log.d("MainActivity_Activity", verifyAnswerObj.getGooglePlayApiData().getExpiryTimeMillis() + "");
                                        Log.d("MainActivity_Activity", getUserManager(MainActivity.this).user.getExpiryTimeMillis() + "");

                                        // The comparison uses the server time and expiry sent back
                                        // in the answer, not the values checked above. A sticky
                                        // false event also reaches subscribers registered later,
                                        // although this activity's handler acts only on true.
                                        if (verifyAnswerObj.getServerTime().getMillis() > verifyAnswerObj.getGooglePlayApiData().getExpiryTimeMillis()) {
                                            Log.d("MainActivity_Activity", "Subscription expired. Disable now");
                                            EventBus.getDefault().postSticky(new EventPremiumSubscriptionStatusChanged(false));
                                        }
                                        // Runs whether or not the subscription expired, so a
                                        // renewed expiry replaces the stale stored one.
                                        getUserManager(MainActivity.this).updateSubscriptionData(verifyAnswerObj, null);
                                    }

                                    @Override
                                    public void onFailed() {
                                        Log.d("MainActivity_Activity", "Failed answer from google play api");
                                    }
                                });
                    }
                }

            }

            @Override
            public void onWrongTime(long serverTimeMillis) {
                Log.d("MainActivity_Activity", "TIME IS :: WRONG");
                // A wrong-time answer is handled exactly like a correct one, still with the
                // server's clock.
                onCorrectTime(serverTimeMillis);
            }

            @Override
            public void onFailed() {
                Log.d("MainActivity_Activity", "TIME IS :: FAILED");
            }
        });

    }

    /**
     * Runs off the UI thread. For each of four sticky event types it re-posts the pending event so
     * the subscribers registered now receive it, then removes the sticky copy so the next resume
     * does not replay it. Afterwards it hops to the UI thread to stop the sync indicator when no
     * Drive sync is running.
     */
    private void checkStickyEvents() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (EventBus.getDefault().getStickyEvent(AddNewNoteEvent.class) != null) {
                    Log.d("MainActivity_Activity", "UNSAVED :: handle sticky event NewNote");
                    EventBus.getDefault().postSticky(EventBus.getDefault().getStickyEvent(AddNewNoteEvent.class));
                    EventBus.getDefault().removeStickyEvent(AddNewNoteEvent.class);
                }

                if (EventBus.getDefault().getStickyEvent(NoteEditEvent.class) != null) {
                    Log.d("MainActivity_Activity", "UNSAVED :: handle sticky event NoteEditEvent");
                    EventBus.getDefault().postSticky(EventBus.getDefault().getStickyEvent(NoteEditEvent.class));
                    EventBus.getDefault().removeStickyEvent(NoteEditEvent.class);
                }

                if (EventBus.getDefault().getStickyEvent(NoteAddedEvent.class) != null) {
                    EventBus.getDefault().postSticky(EventBus.getDefault().getStickyEvent(NoteAddedEvent.class));
                    EventBus.getDefault().removeStickyEvent(NoteAddedEvent.class);
                }

                if (EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class) != null) {
                    EventBus.getDefault().postSticky(EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class));
                    EventBus.getDefault().removeStickyEvent(DriveSyncStatusEvent.class);

                }
                // The sync indicator touches menu views, so the check has to run on the UI thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getSyncAnimation(MainActivity.this) != null) {
                            if (!GoogleDriveService.isSynchronizing) {
                                runStopAndHideSyncingMenuItem(MainActivity.this);
                            }
                        }
                    }
                });

            }
        }).start();


    }


    /**
     * Copies the ten ad, panel, nav bar and day-plan values from remote config into
     * remoteConfigData, then lets the UI variant resolver see the same config. It runs once with
     * the cached values at start-up and again whenever a fetch or a realtime update brings new
     * values.
     */
    private void extractRemoteConfigValues() {

        if (firebaseRemoteConfig != null) {
            remoteConfigData.setDisableAds(firebaseRemoteConfig.getBoolean("remote_disable_ads"));
            remoteConfigData.setOldUsersAds(firebaseRemoteConfig.getBoolean("old_user_interstitial_enabled"));
            remoteConfigData.setExitAdEnabled(firebaseRemoteConfig.getBoolean("exit_ad_enabled"));
            remoteConfigData.setOpenAdsEnabled(firebaseRemoteConfig.getBoolean("is_ads_on_open_enabled"));
            remoteConfigData.setOpenAdsAllActivitiesEnabled(firebaseRemoteConfig.getBoolean("open_ads_all_activities_enabled"));
            remoteConfigData.setNotificationActionsEnabled(firebaseRemoteConfig.getBoolean("is_notification_action_enabled"));
            remoteConfigData.setNewNavViewDesign(firebaseRemoteConfig.getBoolean("is_new_nav_view_design"));
            remoteConfigData.setDayPlanEnabled(firebaseRemoteConfig.getBoolean("day_plans_enabled"));
            remoteConfigData.setAllowInterstitialAdsAfterNotesCount(firebaseRemoteConfig.getLong("allow_interstitial_ads_notes_count"));
            remoteConfigData.setAllowBannerAdsAfterNotesCount(firebaseRemoteConfig.getLong("allow_banner_ads_notes_count"));

            UiVariantResolver.onRemoteConfigValues(this, firebaseRemoteConfig);

        }
    }


    /**
     * Legacy layout only. When the remote flag is on, the bottom bar drops its labels and is set
     * to 56dp. The dp value is converted to pixels with rounding: at density 2.75, 56 × 2.75 + 0.5
     * = 154.5, which truncates to 154 px. Any exception leaves the bar unchanged.
     */
    private void experimentWithNavBarHeight() {
        if (uiVariant != UiVariant.NEW) {
            try {
                if (remoteConfigData.isNewNavViewDesign()) {
                    final int heightInPx = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNavView(MainActivity.this).setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_UNLABELED);
                            ViewGroup.LayoutParams layoutParams = getNavView(MainActivity.this).getLayoutParams();
                            layoutParams.height = heightInPx;
                            getNavView(MainActivity.this).setLayoutParams(layoutParams);
                        }
                    });
                }
            } catch (Exception ignored) { }
        }

    }

    // Sums the notes of a folder and of its subfolders, at most 50 levels deep
    private static int countNotesInFolderTree(String rootFolderId, Map<String, Integer> notesCountMap, FolderManager folderManager, int depth) {
        // A folder with no entry in the count map contributes 0. For example, a root with 3 notes,
        // a child with 2 and a grandchild with 1 adds up to 6.
        final Integer directCount = notesCountMap.get(rootFolderId);
        int count = directCount != null ? directCount : 0;
        // At depth 50 the recursion stops descending and returns only this folder's own count,
        // which also ends the walk if the parent links ever form a cycle.
        if (depth >= 50) {
            return count;
        }

        // The folders that getFolderMap returns for this id are treated as its children, and each
        // one is counted recursively one level deeper.
        Map<String, Folder> folderMap = folderManager.getFolderMap(rootFolderId);
        for (Folder subFolder : folderMap.values()) {
            count += countNotesInFolderTree(subFolder.getId(), notesCountMap, folderManager, depth + 1);
        }

        return count;
    }

    /**
     * Shows the out-of-memory alert once for a sticky event left on the bus, for example one
     * posted while this activity was not registered.
     */
    private void checkOutOfMemoryStickyEvent() {
        // OutOfMemory
        OutOfMemoryEvent outOfMemoryEvent = (OutOfMemoryEvent)
                EventBus.getDefault().getStickyEvent(OutOfMemoryEvent.class);
        if(outOfMemoryEvent != null){

            // Шина событий сохранила единственное событие
            // Теперь удаляем его из шины, чтобы одно и то же
            // не показывать много раз
            EventBus.getDefault().removeStickyEvent(outOfMemoryEvent);

            Tools.showAlertDialog(MainActivity.this,
                    true,
                    getString(R.string.device_out_of_memory_title),
                    getString(R.string.device_out_of_memory_error_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    /**
     * Ads consent. Premium users skip it entirely. Otherwise the consent info update runs
     * asynchronously: success loads and, if required, shows the form, and closing the form may
     * start the SDK. The canRequestAds check below uses consent stored in an earlier session, so
     * ads can start without waiting for that round trip. Starting twice is harmless because
     * initializeMobileAdsSdk is guarded.
     */
    private void consentForm() throws Throwable {

        Log.d("MainActivity_Activity", "consentForm()");

        if (AdsPolicy.adsDisabled()) {
            Log.d("MainActivity_Activity", "User is premium, no need to show consent form");
            return;
        }

        // Создаём параметры консента
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        // Получаем ConsentInformation
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Сначала запрашиваем обновление информации о консенте
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                MainActivity::logConsentFormError);

        // Если реклама уже может быть загружена (с учетом сохранённого состояния) — инициализируем SDK
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * Puts the web version address on the clipboard under the label "Notepad"; failures are only
     * printed.
     */
    private void copyWebVersionUrl() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Notepad", "https://web.notepad.example"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Folder getOpenedFolder(MainActivity activity) {
        return activity.openedFolder;
    }


    /**
     * Pops the folder chooser only when it is the single back-stack entry and visible. It then
     * restores the action bar and the bottom bar, which were hidden when the chooser opened.
     */
    private void closeFolderChooseFragment() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") != null) {
            if (getSupportFragmentManager().findFragmentByTag("fragment_choose_folder").isVisible()) {

                getSupportFragmentManager().popBackStack();
                setupActionBar();
                showBottomNavBar();
            }
        }

    }

    /**
     * Closes an opened tag and returns to the tags list. The fragment is looked up by tag when the
     * field was lost; if none exists, the method returns and leaves the position unchanged.
     */
    private void closeOpenedTag() {

        if (fragmentOpenedTag == null) {
            fragmentOpenedTag = (FragmentOpenedTag) getSupportFragmentManager().findFragmentByTag("fragment_inside_tag");
        }
        if (fragmentOpenedTag != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentOpenedTag);
            transaction.commit();

            // Position changes to TAGS before the list is shown, so a later Back goes through
            // closeTags.
            fragmentOpenedTag = null;
            userInAppPosition = UserInAppPosition.TAGS;
        } else {
            Log.d("MainActivity_Activity", "fragmentOpenedTag is null");
            return;
        }

        if (fragmentTags == null) {
            fragmentTags = (FragmentTags) getSupportFragmentManager().findFragmentByTag("fragment_tags");

            if (fragmentTags == null) {
                fragmentTags = new FragmentTags();
            }
        }

        FragmentManager tagsFragmentManager = getSupportFragmentManager();
        switchFragment(fragmentTags, tagsFragmentManager.beginTransaction());
        Tools.setActionBarTitle(getString(R.string.tags), getSupportActionBar());
    }

    /**
     * Leaves the tags screen. The remembered nav item is selected again, and that selection lets
     * the nav listener set the position and show the fragment. The drawer, which openTags locked,
     * is unlocked here.
     */
    private void closeTags() {

        showBottomNavBar();
        if (fragmentTags != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentTags);
            transaction.commit();
            fragmentTags = null;
        }
        navView.setSelectedItemId(whereToReturnAfterTrashOrSearch);

        setDrawerEnabled(true);

    }

    /**
     * Asks before deleting the opened folder. The id and folder are copied into finals so the
     * confirm callback deletes the folder that was open at tap time. The note count covers the
     * whole subtree, and a failed count (-1) sends a null message. For example, 0 notes uses the
     * empty-folder text; 7 notes uses the plural text with the title and 7.
     */
    private void confirmDeleteFolder() {
        final String folderIdToDelete = openedFolderId;
        final Folder folderToDelete = openedFolder;
        if (folderIdToDelete == null || folderToDelete == null) {
            return;
        }

        final int notesCount = countNotesInFolderTree(folderIdToDelete);
        final String message;
        if (notesCount < 0) {
            message = null;
        } else if (notesCount == 0) {
            message = getString(R.string.folder_delete_message_empty, folderToDelete.getTitle());
        } else {
            message = getResources().getQuantityString(
                    R.plurals.folder_delete_message,
                    notesCount,
                    folderToDelete.getTitle(),
                    notesCount
            );
        }

        ScannerDialogs.showConfirm(
                this,
                getString(R.string.folder_delete_title),
                message,
                getString(R.string.cancel),
                getString(R.string.title_delete),
                true,
                () -> markFolderDeletedAndGoBack(folderIdToDelete)
        );
    }


    /**
     * Widget folder clicks. The extras are removed so re-reading the same intent does not open the
     * folder again; the opening is posted with a 30 ms delay.
     */
    private void checkFolderWidgetClick(Intent intent) {

        if (intent.hasExtra("OPEN_FOLDER_FROM_WIDGET")) {
            String id = intent.getStringExtra("FOLDER_ID");
            intent.removeExtra("OPEN_FOLDER_FROM_WIDGET");
            intent.removeExtra("FOLDER_ID");
            navView.postDelayed(() -> setOpenedFolderIdFromWidget(id), 30L);
        }
    }

    /**
     * The extra carries a note id. It is removed once read and the note is opened on the next
     * frame of the bottom bar.
     */
    private void checkNextUpWidgetClick(Intent intent) {
        if (intent == null || !intent.hasExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED")) return;
        String noteId = intent.getStringExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED");
        intent.removeExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED");
        navView.post(() -> openNextUpNote(noteId));
    }

    /**
     * Despite the local name, the extra carries an action keyword such as "new_task" or
     * "rail_tasks". runPendingTasksWidgetOpen interprets it once the first screen is ready.
     */
    private void checkTasksWidgetClick(Intent intent) {
        if (intent == null || !intent.hasExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN")) return;
        String noteId = intent.getStringExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN");
        intent.removeExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN");
        navView.post(() -> setPendingTasksWidgetAndOpen(noteId));
    }

    /**
     * Applied when the user becomes premium: it hides the VIP icon and the Black Friday banner and
     * turns off app-open, banner and interstitial ads. It then destroys the shared ad managers if
     * the ads policy says ads are disabled.
     */
    private void disableAdsAndHidePremiumOffers() {

        hidePremiumMenuIcon();

        runOnUiThread(this::syncBlackFridayBanner);
        NotepadApplication.getAppContext().disableOpenAds();
        NotepadApplication.getAppContext().disableBanner();
        NotepadApplication.getAppContext().disableInterstitial();

        disableAdsIfPremium();

        hidePremiumMenuIcon();

    }

    /**
     * Acts only when AdsPolicy reports ads disabled. The shared managers are destroyed and nulled,
     * so startAdsAfterInit would build new ones if ads came back. The banner is hidden through
     * runOnUiThread, which works from any calling thread.
     */
    private void disableAdsIfPremium() {
        if (AdsPolicy.adsDisabled()) {
            if (NotepadApplication.adsManager != null) {
                NotepadApplication.adsManager.destroy();
            }
            NotepadApplication.adsManager = null;
            if (NotepadApplication.interstitialManager != null) {
                NotepadApplication.interstitialManager.destroy();
            }
            NotepadApplication.interstitialManager = null;
            nativeAdView = null;

            runOnUiThread(() -> {
                if (findViewById(R.id.banner_holder) != null) {
                    findViewById(R.id.banner_holder).setVisibility(View.GONE);
                }
            });

        }

    }
    /**
     * Releases the exit native ad; onDestroy calls it and nativeAd calls the static setter after
     * destroying the previous ad.
     */
    private void destroyExitNativeAd() {
        if (exitNativeAd != null) {
            exitNativeAd.destroy();
            exitNativeAd = null;
        }
    }


    public static void setUserInAppPosition(UserInAppPosition position) {
        userInAppPosition = position;
    }

    public static String getOpenedFolderId(MainActivity mainActivity) {
        return mainActivity.openedFolderId;
    }

    public static UserInAppPosition getUserInAppPosition() {
        return userInAppPosition;
    }

    public static MaterialSearchView getSearchView(MainActivity mainActivity) {
        return mainActivity.searchView;
    }

    /**
     * Public entry to the back-stack scan, used by the chooser's back-stack listener.
     */
    public static boolean isV2ChooserOnBackStack(FragmentManager fragmentManager) {
        return v2ChooserOnBackStack(fragmentManager);
    }

    public static Animation getSyncAnimation(MainActivity mainActivity) {
        return mainActivity.syncAnimation;
    }

    /**
     * One-time feature dialog keyed by the "FI_15" preference. The flag is saved before the dialog
     * shows, so it appears once even if the user leaves without tapping the button.
     */
    private void featureIntroduce() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String afterUpdateDialogIsShownKey = "FI_15";
                boolean alreadyShown = Prefs.getFromPrefs(MainActivity.this, afterUpdateDialogIsShownKey, false);

                if (!alreadyShown) {

                    Prefs.saveToPrefs(MainActivity.this, afterUpdateDialogIsShownKey, true);

                    AlertDialog.Builder el = new AlertDialog.Builder(MainActivity.this, 0);
                    el.setCancelable(true);
                    View view = MainActivity.this.getLayoutInflater().inflate(R.layout.feature_introduce, null);
                    el.setView(view);
                    AlertDialog dialog = el.create();
                    view.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

     /**
      * Returns null in the legacy layout and whenever "fragment_main" is not the v2 home fragment.
      */
     private V2HomeFragment findV2Home() {
         if (uiVariant != UiVariant.NEW) return null;
         Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_main");
         return f instanceof V2HomeFragment ? (V2HomeFragment) f : null;
     }

    /**
     * Request 10001 marks a new item for onActivityResult and the editor. The note id is generated
     * here, before the editor opens, so the new list has an id before it is saved.
     */
    public static Intent getIntentForNewList(Context context, String folderId) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_NOTE_TYPE", Type.LIST);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", folderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

    /**
     * The shared uris travel through the static Global.sharedUris field, not through the intent.
     * The field must be set before the editor starts, and the next call overwrites it.
     */
    public static Intent getIntentForNewNote(Context context, String folderId, List<Uri> sharedUris, boolean fromScanner) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_RECEIVED_MODE", true);
        intent.putExtra("KEY_SHARED_MULTI_URI", true);
        intent.putExtra("KEY_FROM_SCANNER", fromScanner);
        Global.sharedUris = sharedUris;
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", folderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Set in onCreateOptionsMenu, so it is null before the first menu is built; every reader
     * checks it or the item it finds.
     */
    private Menu menu;
    /**
     * The VIP menu item kept from the last inflated menu; hidePremiumMenuIcon and setupMenuIcons
     * toggle it.
     */
    private MenuItem vipMenuItem;

    /**
     * Layout of the exit dialog, inflated by initNativeExitAd; nativeAd binds the loaded ad into
     * the template inside it.
     */
    public View dialogViewNativeAds;

    /**
     * Cached tab fragments. They are added once under their tags and afterwards only hidden or
     * shown by switchFragment.
     */
    Fragment fragmentMain;
    FragmentCalendar fragmentCalendar;
    FragmentScanner fragmentScanner;
    FragmentTasks fragmentTasks;
    FragmentFolders fragmentFolders;

    /**
     * State of the v2 toolbar cloud icon. updateV2Cloud maps SYNCING, NEEDS_BACKUP and ERROR to
     * coloured dots; IDLE hides the dot.
     */
    public enum V2CloudState {
        IDLE, SYNCING, NEEDS_BACKUP, ERROR
    }

    private NavigationBarView.OnItemSelectedListener mOnNavigationItemSelectedListener;

    /**
     * Same new-item request as a note, with KEY_TASK_MODE telling the editor to start in task
     * mode; the type stays NOTE.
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

    /**
     * Returns the live map, whereas the instance getTrash returns a copy of its values.
     */
    public static ConcurrentHashMap getTrash(MainActivity activity) {
        return activity.trash;
    }
    /**
     * Cache of deleted notes keyed by note id. prepareEnvironmentForTrash loads it from the data
     * reader, and note, undo and terminate events update it. The concurrent map tolerates updates
     * from any thread.
     */
    private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();
    /**
     * Changed by sync events, by window focus and by the need-to-sync checks; updateV2Cloud
     * redraws the icon from it.
     */
    private V2CloudState v2CloudState = V2CloudState.IDLE;

    /**
     * Handles an incoming share. The "is_share_handled" extra is set on first use, so both the
     * cold-start call and onNewIntent process an intent once. It returns true only when an editor
     * was started. For example, text/plain with text opens a text note; image/png with a stream
     * opens an image note; text/plain without text returns false.
     */
    private boolean handleActionSend(Intent intent) {
        Log.d("MainActivity_Activity", "handleActionSend");
        if (intent == null) return false;
        if (intent.getBooleanExtra("is_share_handled", false)) return false;
        intent.putExtra("is_share_handled", true);

        String actionReceived = intent.getAction();
        String typeReceived = intent.getType();

        // ACTION_SEND with no MIME type falls through to the final false.
        if (Intent.ACTION_SEND.equals(actionReceived) && typeReceived != null) {

            Tools.logEvent("handle_action_send_received");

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
            if (imgUriList != null && !imgUriList.isEmpty()) {
                Intent intentNewNote = MainActivity.getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, imgUriList);
                startActivityForResult(intentNewNote, 10001);
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the unsaved editor state from the temp file. The file is read whole into a byte
     * array of its length and turned back into a Bundle holding the body and job JSON, the three
     * attachment maps and the note fields. Depending on the stored request, it then posts either
     * an add event or an edit event and removes the file.
     */
    private void handleUnsavedNote() throws IOException {
        Log.d("UNSAVED_TAG", "Handle unsaved note");
        File file = new File(CopyFile.getTempDirectory(getApplicationContext()) + "edit_note_temp.tmp");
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
        Gson gson = new Gson();

        EditNote intentEditNote = editNoteJson == null ? null : gson.fromJson(editNoteJson, EditNote.class);

        EditNote editNote = null;

        int request = bundle.getInt("REQUEST");

        // an edit record whose job belongs to another note is not restored
        boolean goodEdit = intentEditNote != null
                && request == 10002
                && (intentEditNote.getNote() == null
                || !Objects.equals(intentEditNote.getNote().getId(), bundle.getString("NOTE_ID")));

        // A record also needs both body JSON and an edit job to be restored. Dropping it clears
        // the flag and deletes the file, so it is not retried.
        if ((bodyJson == null || intentEditNote == null) || goodEdit) {
            Log.d("UNSAVED_TAG", "Record without its own text or job: dropped");
            Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
            DeleteLocalFile.deleteLocalFile(this, file);
        } else {
            Note note;
            // An edit keeps the stored note object and its other fields; any other request starts
            // from a new note.
            if (request == 10002) {
                note = intentEditNote.getNote();
                note.setStatus(Status.NORMAL);
            } else {
                note = new Note();
                note.setStatus(Status.NORMAL);
            }

            note.setId(bundle.getString("NOTE_ID"));
            note.setTitle(bundle.getString("STATE_TITLE"));
            note.setBody(gson.fromJson(bodyJson, Body.class));
            note.getBody().setRich(bundle.getBoolean("IS_RICH_TEXT"));
            note.setColor(bundle.getInt("NOTE_COLOR"));
            note.setFolderId(bundle.getString("NOTE_FOLDER_ID"));
            note.setType(Type.valueOf(bundle.getString("TYPE", "NOTE")));
            // Only a new note (10001) gets a creation time; both cases get the current edit time.
            if (request == 10001) {
                note.setCreatedTime(System.currentTimeMillis());
            }
            note.setEditedTime(System.currentTimeMillis());
            note.setAttachmentMap(sourceAttachments);
            intentEditNote.setNote(note);
            // Added attachments are stamped with the restore time before they are handed to the
            // job.
            for (Attachment a : addedAttachments.values()) {
                a.setAddedTime(System.currentTimeMillis());
            }
            intentEditNote.setAddedAttachments(addedAttachments);
            intentEditNote.setRemovedAttachments(removedAttachments);
            editNote = intentEditNote;

            // A record whose request is neither 10001 nor 10002 builds the note but posts no
            // event; the flag is still cleared and the file deleted below.
            if (request == 10001) {
                Log.d("UNSAVED_TAG", "post new note event");
                EventBus.getDefault().post(new AddNewNoteEvent(editNote));
            } else if (request == 10002) {
                Log.d("UNSAVED_TAG", "post edited note event");
                EventBus.getDefault().post(new NoteEditEvent(editNote));
            }
            Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
            DeleteLocalFile.deleteLocalFile(this, new File(CopyFile.getTempDirectory(this) + "edit_note_temp.tmp"));
            Log.d("MainActivity_Activity", "UNSAVED :: handled");
            Log.d("UNSAVED_TAG", "Restored data");
        }
    }

    /**
     * Hides the up arrow. syncState then redraws the drawer toggle so the hamburger comes back.
     */
    private void hideBackArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().show();
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.syncState();
        }
    }

    /**
     * In the v2 shell, NEEDS_BACKUP and ERROR fall back to IDLE while SYNCING is kept; the legacy
     * layout just hides the backup menu item.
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

    private void hidePremiumMenuIcon() {
        // A free-premium grant hides the icon the same way a real premium account does.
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
     * Loads a fresh exit ad when the dialog view or ad view is missing, or when the ad view is on
     * screen, because that dialog is showing. Otherwise the loaded ad is kept for the next exit.
     * nativeAd itself still skips when ads are off or the SDK has not reported initialization.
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

    /**
     * Builds the bottom-bar listener. Each branch sets the drawer, folder id, position, back arrow
     * and bottom bar, then shows the tab fragment, creating and adding it under its tag the first
     * time. After any branch, the options menu is invalidated so onCreateOptionsMenu inflates the
     * menu for the new position, and the scanner chrome is applied or left.
     */
    private void initNavBarListener() {
        mOnNavigationItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Tools.printTimeDiff("onNavigationItemSelected");
                // A running selection mode is closed first, so selections never carry over to
                // another tab.
                if (getActionMode(MainActivity.this) != null) {
                    getActionMode(MainActivity.this).finish();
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

                    // In the v2 shell, the home fragment may have been restored by the
                    // FragmentManager; looking it up by tag keeps a second home from being added.
                    if (fragmentMain == null && getUiVariant(MainActivity.this) == UiVariant.NEW) {
                        fragmentMain = getSupportFragmentManager().findFragmentByTag("fragment_main");
                    }

                    if (fragmentMain == null) {
                        Log.d("MainActivity_Activity", "Fragment Main is null. Creating...");
                        fragmentMain = MainActivity.getNewHomeFragment(MainActivity.this);
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.add(R.id.content, fragmentMain, "fragment_main");
                        runSwitchFragment(MainActivity.this, fragmentMain, transaction);
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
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
                                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                transaction.add(R.id.content, fragmentCalendar, "fragment_calendar");
                                runSwitchFragment(MainActivity.this, fragmentCalendar, transaction);
                            }
                        }).start();
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        runSwitchFragment(MainActivity.this, fragmentCalendar, transaction);
                    }
                    // -1 is 0xFFFFFFFF, the int value of Color.WHITE, so the calendar bar is reset
                    // to white.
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
                    // After recreation the field is empty while the restored scanner still exists
                    // under its tag, so it is reused rather than duplicated.
                    if (fragmentScanner == null) fragmentScanner = (FragmentScanner) getSupportFragmentManager().findFragmentByTag("fragment_scanner");
                    if (fragmentScanner == null) {
                        Log.d("MainActivity_Activity", "Fragment Scanner is null. Creating...");
                        fragmentScanner = new FragmentScanner();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.add(R.id.content, fragmentScanner, "fragment_scanner");
                        runSwitchFragment(MainActivity.this, fragmentScanner, transaction);
                    } else {
                        // A second tap on the scanner tab lets the existing fragment react before
                        // it is shown.
                        fragmentScanner.onTabReselected();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        runSwitchFragment(MainActivity.this, fragmentScanner, transaction);
                    }
                    runRemoveSearchView(MainActivity.this);
                } else if (itemId == R.id.navigation_folder) {
                    Tools.logScreen(MainActivity.this, "Folders", "Fragment Folders");
                    setDrawerEnabled(true);
                    getNavigationView(MainActivity.this).setCheckedItem(R.id.nav_folders);
                    Log.d("MainActivity_Activity", "navigation_folder");
                    setUserInAppPosition(UserInAppPosition.FOLDERS);
                    // The folders list uses "" as its folder id, unlike the "_main" of the other
                    // tabs.
                    setOpenedFolderId(MainActivity.this, "");
                    runShowBottomNavBar(MainActivity.this);
                    prepareEnvironmentFolders();
                    if (fragmentFolders == null) {
                        Log.d("MainActivity_Activity", "Fragment Folders is null. Creating...");
                        fragmentFolders = new FragmentFolders();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.add(R.id.content, fragmentFolders, "fragment_folders");
                        // Any open folder fragment is removed in the same transaction, so the tab
                        // shows the list and not the last folder.
                        if (getSupportFragmentManager().findFragmentByTag("fragment_inside_folder") != null) {
                            transaction.remove(getSupportFragmentManager().findFragmentByTag("fragment_inside_folder"));
                        }
                        runSwitchFragment(MainActivity.this, fragmentFolders, transaction);
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        if (getSupportFragmentManager().findFragmentByTag("fragment_inside_folder") != null) {
                            transaction.remove(getSupportFragmentManager().findFragmentByTag("fragment_inside_folder"));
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
                                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                transaction.add(R.id.content, fragmentTasks, "fragment_tasks");
                                runSwitchFragment(MainActivity.this, fragmentTasks, transaction);
                            }
                        }).start();
                    } else {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        runSwitchFragment(MainActivity.this, fragmentTasks, transaction);
                    }
                    Tools.setActionBarColor(MainActivity.this, -1);
                    runRemoveSearchView(MainActivity.this);
                    Tools.printTimeDiff("step done ");
                }
                // A running sync spin is cancelled; the menu rebuilt next starts without it.
                if (getSyncAnimation(MainActivity.this) != null) {
                    getSyncAnimation(MainActivity.this).cancel();
                }
                invalidateOptionsMenu();
                // The same white as Color.WHITE (-1), applied after every tab switch.
                int color = -1;
                Tools.setActionBarColor(MainActivity.this, color);
                // The scanner tab sets its title chrome; any other tab leaves scanner search mode,
                // which shows the action bar again.
                if (itemId == R.id.navigation_scanner) {
                    applyScannerChromeTo(MainActivity.this);
                } else {
                    runLeaveScannerChrome(MainActivity.this);
                }
                // Returning true keeps the tapped item shown as selected.
                return true;
            }
        };
        navView.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private DrawerLayout drawerLayout;
    /**
     * The mass-deletion confirm dialog while it is shown. The dialog's close callback clears it,
     * and onDestroy dismisses it.
     */
    private AlertDialog massNoteDeletionDialog;
    /**
     * Launches the Drive consent recovery intent from the sync-failed snackbar; its result
     * callback is in initSomethingThatNeedToBeInitInOnCreate.
     */
    private ActivityResultLauncher googleDriveConsentSyncFailedActivityResult;
    /**
     * The selection action mode started by startActionMode. Navigation, folder opening and bulk
     * actions finish it before changing screens.
     */
    private ActionMode actionMode;
    private AppBarLayout v2AppBar;
    private View v2BottomInset;

    /**
     * Counts down twice, once at the end of runBackgroundTasks and once per onCreateOptionsMenu.
     * setupMenuIcons waits on it, so the icons are set only after both the user state and a menu
     * exist. Later countDown calls leave it at zero; onCreate replaces it with a new latch.
     */
    CountDownLatch setupMenuLatch = new CountDownLatch(2);
    /**
     * A tasks-widget action waiting until the first screen is ready; runPendingTasksWidgetOpen
     * reads and clears it.
     */
    private String pendingTasksWidgetOpen;

    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Makes sure Mobile Ads start-up is entered at most once per activity instance, even when
     * consent code asks twice.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    /**
     * Finds or creates the global search view and connects it to the search fragment. When the
     * layout lacks one, a view is added to the container with match-parent width (-1),
     * wrap-content height (-2) and constraints to the parent (0).
     */
    private void initSearchView() {
        // Find SearchView already defined in XML (id = "search_view").
        searchView = findViewById(R.id.search_view);
        if (searchView == null) {
            searchView = new MaterialSearchView(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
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
                        // An empty query cancels any running search and shows an empty list
                        // instead of all notes.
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
                        // Returning false leaves the view's default handling of the text change in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only drops the keyboard focus; results already follow each
                        // keystroke.
                        MainActivity.getSearchView(MainActivity.this).clearFocus();
                        return true;
                    }
                };

        // The query listener is handed to the search view listener
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
                // The query listener is attached only once the view is shown. If the field is null
                // at that moment, one retry runs 100 ms later.
                if (MainActivity.getSearchView(MainActivity.this) != null) {
                    MainActivity.getSearchView(MainActivity.this).setOnQueryTextListener(queryTextListener);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (MainActivity.getSearchView(MainActivity.this) != null) {
                                MainActivity.getSearchView(MainActivity.this).setOnQueryTextListener(queryTextListener);
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onSearchViewClosed() {
                // On close, a running search is cancelled, the remembered tab is selected again
                // and the view is removed from the layout.
                FragmentSearch fragmentSearch = (FragmentSearch) getSupportFragmentManager().findFragmentByTag("fragment_search");
                if (fragmentSearch != null) {
                    fragmentSearch.cancelSearch();
                }
                Log.d("MainActivity_Activity","Close search view and return to " + MainActivity.getWhereToReturnAfterTrashOrSearch(MainActivity.this));
                MainActivity.getNavView(MainActivity.this).setSelectedItemId(MainActivity.getWhereToReturnAfterTrashOrSearch(MainActivity.this));
                MainActivity.runRemoveSearchView(MainActivity.this);
            }
        });
    }

    /**
     * Registers both result launchers. registerForActivityResult must run before the activity is
     * started, which is why onCreate calls this before awaitBackgroundTasks, whose checks may
     * launch one.
     */
    private void initSomethingThatNeedToBeInitInOnCreate() {
        googleDriveConsentSyncFailedActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.d("MainActivity_Activity", "SyncFailed Activity Result " + result.getResultCode());
                        //unregister sticky
                        EventBus.getDefault().removeStickyEvent(DriveAuthIOExceptionEvent.class);

                        // Result code 0 is RESULT_CANCELED, which leaves sync disabled; snackbar
                        // length -1 is LENGTH_SHORT.
                        if (result.getResultCode() == 0) {
                            //cancelled
                            Snackbar.make(findViewById(R.id.container), "Sync disabled", -1).show();
                            return;
                        }
                        // After consent is granted, a Drive-premium user gets the sync preference
                        // switched back on.
                        if (result.getResultCode() == RESULT_OK) {
                            UserManager userManager = MainActivity.getUserManager(MainActivity.this);
                            if (userManager.user.isDrivePremium()) {
                                //if user is premium, re-enable sync
                                PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                        .edit()
                                        .putBoolean("pref_sync_enabled_key", true)
                                        .apply();
                            }
                        }
                    }
                });

        syncPermissionResultActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });
    }


    /**
     * Starts Mobile Ads. With ads disabled it only hides the banner holder. Otherwise it creates
     * the shared AdsManager and sets the CCPA and GDPR flags of a mediation network. If the SDK
     * already has a status, it reports that at once; if not, it builds the configuration and
     * initializes on a background thread.
     */
    private void initializeMobileAds() throws Throwable {

        if (!AdsPolicy.adsDisabled()) {
            if (NotepadApplication.adsManager == null) {
                NotepadApplication.adsManager = new AdsManager(this);
            }
            Log.d("MainActivity_Activity", "AdsManager MobileAds.initialize");
            try {
                VunglePrivacySettings.setCCPAStatus(true);
                VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
            } catch (Throwable e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } else {
            if (findViewById(R.id.banner_holder) != null) {
                findViewById(R.id.banner_holder).setVisibility(View.GONE);
            }
            return;
        }

        // Already initialized: report the current status
        InitializationStatus currentStatus = MobileAds.getInitializationStatus();
        // A second activity instance in the same process finds the SDK already initialized and
        // goes straight to the initialized handler.
        if (currentStatus != null) {
            onMobileAdsInitialized(currentStatus);
            return;
        }

        List<String> testDeviceIds = new ArrayList<>(Arrays.asList(
                new String[]{
                        "B3EEABB8EE11C2BE770B684D95219ECB"
                }));
        testDeviceIds.clear();
        testDeviceIds.addAll(Arrays.asList(
                "681F03E5034C3E4B90794CF59A889D3A",
                "6526BD1FA7C7E5DC1149408B866FA158",
                "A9DDC0AA4D4CC91A62008741B8C5653F",
                "F16B67D52C7492E398BE384F20EC9DEC",
                "ACD9C7516B617503757E6B9EF0300563",
                "ACD9C7516B617503757E6B9EF0300563"));
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

        // Devices in this list receive test ads from the SDK.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();


        String appId = getString(R.string.admob_app_id);
        Bundle extras = new Bundle();

        InitializationConfig requestConfiguration1 = new InitializationConfig.Builder(appId)
                .setRequestConfiguration(requestConfiguration)
                .setExtras(extras)
                .build();
        Context appContext = getApplicationContext();
        // Initialize the Mobile Ads SDK on a background thread.
        new Thread(() -> initializeMobileAdsSdkWithContext(appContext, requestConfiguration1), "gma-sdk-init")
                .start();
    }

    /**
     * getAndSet(true) lets only the first caller through. For example, when stored consent allows
     * ads and the consent form callback also allows them, the second call returns at once.
     */
    private void initializeMobileAdsSdk() {
        Log.d("MainActivity_Activity", "initializeMobileAdsSdk()");
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        try {
            initializeMobileAds();
        } catch (Throwable e) {
            // Log the exception.
            Log.e("MainActivity_Activity", "MobileAds initialization failed");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Only the home, calendar and tasks screens get the search action in their menu.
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

    /**
     * Toolbar items with their own action views do not reach onOptionsItemSelected by themselves,
     * so their click listeners forward the item.
     */
    private void applyV2MenuClick1(MenuItem it, View v) {
        onOptionsItemSelected(it);
    }

    private void applyV2MenuClick2(MenuItem it, View v) {
        onOptionsItemSelected(it);
    }

    /**
     * Confirms a note password typed in the sheet. An empty input shows the error without counting
     * as a wrong attempt. A match records the unlock and opens the editor; action, type and
     * fromWidget are passed on as the editor's note index, note id and search query.
     */
    private void checkNotePasswordOnConfirm(
            TextInputLayout edit, Note note, UnlockAttempt attempt,
            CustomBottomSheetDialog bsd, int action, String type, String fromWidget, View v) {
        String typedPass = edit.getEditText().getText().toString();
        if (typedPass.length() > 0 && note.getPassword().equals(typedPass)) {
            attempt.opened();
            bsd.dismiss();
            openNoteEditorActivity(note, action, type, fromWidget);
        } else {
            if (typedPass.length() > 0) attempt.wrongPassword();
            edit.setError(getString(R.string.fui_error_invalid_password));
        }
    }

    private static void dismissDialogOnClick(CustomBottomSheetDialog bsd, View v) {
        bsd.dismiss();
    }

    private static void promptClosedOnDismiss(UnlockAttempt attempt, DialogInterface d) {
        attempt.promptClosed();
    }

    /**
     * Runs once the sheet is shown, when the field is attached and can take focus and the
     * keyboard.
     */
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
     * Start-up work that runs inside onCreate, in this order. The nav listener is set first
     * because setupUserPreferredPosition later selects a tab. Billing observers, premium checks,
     * the unsaved-note restore, share and shortcut intents, widgets, Drive permission, sync and
     * web promos and ads consent follow. The menu latch is counted down after user and premium
     * state are settled.
     */
    private void runBackgroundTasks() {

        Tools.printTimeDiff("MainActivity2 backgroundTasks");


        initNavBarListener();
        Tools.printTimeDiff("MainActivity2 initNavBarListener finished");


        AppDataCounter.getInstance().incrementLaunchCount(this);

        // The application owns the billing client; it is fetched before it is added as a lifecycle
        // observer and before the purchase observers are attached.
        billingClientLifecycle =
                ((NotepadApplication) getApplication()).getBillingClientLifecycle();

        runOnUiThread(() -> {
            getLifecycle().addObserver(getBillingClientLifecycle2(MainActivity.this));
        });
        String sharedPrefFileName = PreferenceManager.getDefaultSharedPreferencesName(this);
        SharedPreferences sharedPreferences =
                getSharedPreferences(sharedPrefFileName, Context.MODE_PRIVATE);


        // The notification control panel is created only when both the remote flag and the user
        // setting (default true) allow it.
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
        EventBus.getDefault().post(new EventPremiumSubscriptionStatusChanged(userManager.user.isSubscriptionPremium()));
        EventBus.getDefault().post(new EventPremiumStatusChanged(userManager.user.isPremium()));


        if (AdsPolicy.adsDisabled()) {
            NotepadApplication.getAppContext().disableOpenAds();
            NotepadApplication.getAppContext().disableBanner();
            NotepadApplication.getAppContext().disableInterstitial();
            disableAdsIfPremium();
        }


        // The expiry toast appears for a subscription that will not renew but has not yet passed
        // its expiry by the device clock.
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

        // A Drive auth failure left as a sticky event is posted again to the current subscribers.
        if (EventBus.getDefault().getStickyEvent(DriveAuthIOExceptionEvent.class) != null) {
            EventBus.getDefault().post(EventBus.getDefault().getStickyEvent(DriveAuthIOExceptionEvent.class));
        }

        checkOutOfMemoryStickyEvent();

        // Share intents of a cold start; the handled-extra keeps a later onNewIntent from
        // repeating them.
        handleActionSend(getIntent());

        runPendingShortcut();

        updateWidget(getApplicationContext());

        // Initialize search table in background
        NoteSearch.fillSearchTableInBackground();

        checkSyncPermissionAndNotifyUser();


        askForDrivePermission();

        suggestSync();
        suggestWebVersion();


        try {
            consentForm();
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        // One of the two counts setupMenuIcons waits for; the other comes from
        // onCreateOptionsMenu.
        setupMenuLatch.countDown();

        setupEveningReminder();

        new ReminderSetup().setupPeriodicWork(this);

        Tools.printTimeDiff("MainActivity2 backgroundTasks finished");

    }

    /**
     * Opens a note picked in the Next Up widget. A note that no longer exists is ignored, and
     * nothing opens while the activity is finishing.
     */
    private void openNextUpNote(String noteId) {
        Note note = EasyDataReader.getInstance().getNoteById(noteId);
        if (note == null) return;
        if (!MainActivity.this.isFinishing()) {
            openNote(note, 0, noteId);
        }
    }


    private void setPendingTasksWidgetAndOpen(String widgetId) {
        pendingTasksWidgetOpen = widgetId;
        runPendingTasksWidgetOpen();
    }

    /**
     * Posts the deletion for the given folder. Inside a folder, Back is then triggered, which
     * moves to the parent folder or the folders list.
     */
    private void markFolderDeletedAndGoBack(String folderId) {
        EventBus.getDefault().post(new MarkFolderAsDeletedEvent(folderId));
        if (MainActivity.userInAppPosition == UserInAppPosition.INSIDE_FOLDER)
            getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * Called when the consent form is closed for any reason.
     */
    private void onConsentFormResult(FormError formError) {
        // If the error is non-null, log the details.
        if (formError != null) {
            Log.w("MainActivity_Activity", formError.getErrorCode() + ": " + formError.getMessage());
        }
        // Closing the form for any reason, even with an error, still starts the SDK when the
        // stored consent now permits ads.
        if (consentInformation.canRequestAds()) {
            // Apps can initialize the Google Mobile Ads SDK here.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Loads and shows the consent form if required.
     */
    private void loadConsentForm() {
        // The library shows the form only when consent is required; either way the callback runs.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            onConsentFormResult(formError);
        });
    }


    private static void logConsentFormError(FormError e) {
        Log.w("MainActivity_Activity", e.getErrorCode() + ": " + e.getMessage());
    }

    /**
     * Runs on the "gma-sdk-init" thread. The completion callback goes through onAdsInitialized to
     * onMobileAdsInitialized, which moves the ad start to the UI thread.
     */
    private void initializeMobileAdsSdkWithContext(Context appContext, InitializationConfig requestConfiguration) {
        try {
            MobileAds.initialize(appContext, requestConfiguration, initializationStatus -> onAdsInitialized(this, appContext, initializationStatus));
        } catch (Throwable e) {
            // Log the exception.
            Log.e("MainActivity_Activity", "MobileAds initialization failed", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Applies a colour picked for the selection. The action mode is closed first. The visible list
     * of the home, calendar, folder or search screen is recoloured at once, then an event is
     * posted to persist the colour. It returns null as the Kotlin Unit the picker callback
     * expects.
     */
    private Unit onMultiColorSelected(Set checked, Integer color) {

        if (actionMode != null) {
            actionMode.finish();
        }
        if (userInAppPosition == UserInAppPosition.MAIN || userInAppPosition == UserInAppPosition.CALENDAR
                || userInAppPosition == UserInAppPosition.INSIDE_FOLDER
                || userInAppPosition == UserInAppPosition.SEARCH) {
            getCurrentFragment().multiColorUIUpdate(checked, color);
        }

        EventBus.getDefault().post(new MultiColorEvent(checked, color));

        return null;
    }

    private static void ignoreBooleanResult(Boolean unused) {
    }

    /**
     * The mass-deletion dialog's close callback clears the field, so the next ask event can show a
     * new dialog.
     */
    private void clearMassNoteDeletionDialog(boolean unused) {
        massNoteDeletionDialog = null;
    }

    /**
     * Posts the new colour for the opened folder and recolours the action bar at once. It returns
     * null as Unit for the Kotlin callback.
     */
    private Unit onFolderColorSelected(Integer newFolderColor) {
        EventBus.getDefault().post(new UpdateFolderColorEvent(openedFolderId, newFolderColor));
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

    /**
     * Folder variant of the password check. An empty input errors without counting as a wrong
     * attempt. On a match, the position is set to INSIDE_FOLDER before the folder opens, as in the
     * biometric path.
     */
    private void checkFolderPassword(
            TextInputLayout edit, Folder folder, UnlockAttempt attempt,
            CustomBottomSheetDialog d, View bv) {
        String typedPass = edit.getEditText().getText().toString();
        if (typedPass.length() > 0 && folder.getPasscode().equals(typedPass)) {
            attempt.opened();
            d.dismiss();
            MainActivity.userInAppPosition = UserInAppPosition.INSIDE_FOLDER;
            openFolderByUser(folder);
        } else {
            if (typedPass.length() > 0) attempt.wrongPassword();
            edit.setError(getString(R.string.fui_error_invalid_password));
        }
    }

    private void removeSearchViewFromDrawer(MaterialSearchView searchView) {
        drawerLayout.removeView(searchView);
    }

    /**
     * Runs an app-icon shortcut after start-up. The scan shortcut switches tabs and commits
     * fragments, so it is skipped once the state is saved.
     */
    private void handlePendingShortcut(String shortCutId) {
        if ("com.valrarix.notepad.shortcut.NEW_NOTE".equals(shortCutId)) {
            startActivityForResult(getIntentForNewNote(NotepadApplication.getAppContext()), 10001);
        } else if ("com.valrarix.notepad.shortcut.NEW_LIST".equals(shortCutId)) {
            startActivityForResult(getIntentForNewList(NotepadApplication.getAppContext(), "_main"), 10001);
        } else if ("com.valrarix.notepad.shortcut.SCAN".equals(shortCutId)) {
            if (!getSupportFragmentManager().isStateSaved()) {
                v2CreateScan();
            }
        }
    }

    private void navigateBackOnClick(View v) {
        onBackPressed();
    }

    /** Fired when the user taps the Black Friday home banner. Opens the paywall. */
    private void onBlackFridayBannerClick(View v) {
        // Each banner tap is logged before the paywall opens; openBlackFridayPaywall does nothing
        // once the campaign has ended.
        Tools.logEvent("bf_banner_tap");
        openBlackFridayPaywall();
    }

    /**
     * v2 shell insets. The main view takes the side insets, the app bar takes the top inset, and
     * the bottom spacer grows to the larger of the navigation bar and the keyboard. For example,
     * with a 48 px bar and an 800 px keyboard the spacer is 800; with the keyboard hidden it is
     * 48. Consuming the insets stops them from reaching child views.
     */
    private WindowInsetsCompat applyV2WindowInsets(View v, WindowInsetsCompat insets) {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());

        v.setPadding(bars.left, 0, bars.right, 0);
        v2AppBar.setPadding(0, bars.top, 0, 0);

        // The bottom spacer covers whichever is taller: navigation bar or keyboard
        int bottomInsetHeight = Math.max(bars.bottom, ime.bottom);
        // Layout is requested only when the height actually changes, since inset callbacks repeat
        // often.
        ViewGroup.LayoutParams layoutParams = v2BottomInset.getLayoutParams();
        if (layoutParams.height != bottomInsetHeight) {
            layoutParams.height = bottomInsetHeight;
            v2BottomInset.setLayoutParams(layoutParams);
        }

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * RTL-aware variant: pads start, top and bottom by the system bars and display cutout,
     * preferring the view's root window insets when available.
     */
    private static WindowInsetsCompat applyV2WindowInsetsRelative(View v, WindowInsetsCompat insets) {
        // The drawer container uses the root window insets when the view is attached, falling back
        // to the passed insets. In RTL the start padding takes the right inset: left 0 and right
        // 30 gives start 30.
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(v);
        if (rootWindowInsets == null) rootWindowInsets = insets;
        Insets bars = rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        boolean isRtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        v.setPaddingRelative(
                isRtl ? bars.right : bars.left,   // start
                bars.top,                         // top
                0,                                // end
                bars.bottom                       // bottom
        );
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Tints the image buttons inside the toolbar's action menu views.
     */
    private static void tintOverflowButtons(Toolbar toolbar, ColorStateList tint) {
        // Walks the toolbar's direct children and tints every image button inside each action menu
        // view; other children are skipped.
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

    /**
     * Leaving the scanner only ends its search mode, which shows the action bar again and restores
     * the drawer lock.
     */
    private void leaveScannerChrome() {
        setScannerSearchMode(false);
    }
    private DataManagerReader dataManagerReader;
    /**
     * True between onResume and onPause; the launch paywall opens only while it is set.
     */
    private boolean bfInForeground;
    private volatile boolean isImportantTaskFinished = false;

    /**
     * Static, so the SDK init callback is handled once per process. The per-instance flag records
     * whether this instance ran that handler, and only then does startAdsAfterInitIfReady start
     * ads. A later instance relies on the reload checks in onResume instead.
     */
    public static boolean mobileAdsInitialized = false;
	private volatile boolean mobileAdsInitializedByThisActivity = false;

	/**
	 * Time of the last logged create tap, used for the one-second debounce in logCreateButtonTap.
	 */
	private long lastCreateButtonTapAt;

    /**
     * Applies the cached remote config at once, so start-up code sees values without waiting for
     * the network. A realtime listener then re-applies values on every update, and
     * fetchAndActivate re-applies them when it reports that new values were activated.
     */
    private void loadRemoteConfigData() {
        remoteConfigData = new RemoteConfigData();
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        extractRemoteConfigValues();
        AbConsoleLog.logAdsCooldown(firebaseRemoteConfig, "cached values");
        FirebaseRemoteConfig remoteConfig = this.firebaseRemoteConfig;
		ConfigUpdateListener listener = new ConfigUpdateListener() {

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }

            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                Log.d("MainActivity_Activity", "Remote config updated : " + configUpdate.getUpdatedKeys());
                runExtractRemoteConfigValues(MainActivity.this);
            }
        };
		// Adding the listener starts realtime updates.
		remoteConfig.addOnConfigUpdateListener(listener);
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                boolean updated = task.getResult().booleanValue();
                // A fetch with no new values skips the re-extraction and only logs the ad
                // cooldown.
                if (updated) {
                    try {
                        runExtractRemoteConfigValues(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AbConsoleLog.logAdsCooldown(getFirebaseRemoteConfig(MainActivity.this), updated ? "after fetch, new values" : "after fetch, no change");
            } else { Log.d("MainActivity_Activity", "Remote config fetch failed"); }
        });
    }
    /**
     * Dialog to set a folder password. The OK button starts disabled and the watcher on the second
     * field enables it only while both fields match. Because the watcher watches only the second
     * field, the OK handler compares them again before saving.
     */
    private void lockFolder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.WhiteAlertDialogs);
		final View dialogView = getLayoutInflater().inflate(R.layout.folder_set_pin_dialog, null);
		builder.setView(dialogView);
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.EnablePasscode));

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                TextInputLayout firstInputPassword = dialogView.findViewById(R.id.first_password);
                TextInputLayout secondInputPassword = dialogView.findViewById(R.id.second_password);
                String firstPasscode = firstInputPassword.getEditText().getText().toString();
                String secondPasscode = secondInputPassword.getEditText().getText().toString();
                if(firstPasscode.equals(secondPasscode)) {
                    // The password is stored as the folder's PASSWORD passcode, with the user's
                    // subscription flag passed along, and the lock icon turns to locked.
                    FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                            .updateFolderPasscode(getFolderId()
                                    , secondPasscode
                                    , PasscodeType.PASSWORD
                                    , getUserManager(MainActivity.this).user.isSubscriptionPremium());

                    getMenu(MainActivity.this).findItem(R.id.menu_lock_folder).setIcon(R.drawable.lock_icon_locked_1);

                    Tools.logEvent(MainActivity.this, "folder_has_been_locked");
                } else {
                    firstInputPassword.setError(getString(R.string.PasswordDoNotMatch));
                }
            }
        });
		builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        final AlertDialog dialog = builder.create();

        final TextInputLayout firstInputPassword = dialogView.findViewById(R.id.first_password);
        final TextInputLayout secondInputPassword = dialogView.findViewById(R.id.second_password);

        secondInputPassword.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: first "abc" and second "ab" keeps OK disabled with the mismatch error;
                // typing the final "c" enables it and clears the error.
                if(s.toString().equals(firstInputPassword.getEditText().getText().toString())) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    secondInputPassword.setErrorEnabled(false);
                } else {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    secondInputPassword.setError(MainActivity.this.getString(R.string.PasswordDoNotMatch));
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                firstInputPassword.getEditText().requestFocus();
                // Keeps the keyboard open once the dialog is shown, with focus in the first field.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
		dialog.show();
		// getButton returns the button only after show, so disabling it has to come last.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Lock icon handling. An unlocked folder (NOT_LOCKED or null) goes to the lock dialog, except
     * that a free user who already has any PASSWORD or PIN folder sees the premium offer instead.
     * For a locked folder, only the PASSWORD type is offered unlocking here.
     */
    private void lockFolderMenuClicked() {
        if(dataManagerReader.getFolder(openedFolderId).getPasscodeType() == PasscodeType.NOT_LOCKED ||
                dataManagerReader.getFolder(openedFolderId).getPasscodeType() == null) {

            if(!userManager.user.isPremium()) {
                // Free users may keep only one locked folder
                for(Folder folder : FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolderMap().values()) {

                    // The first locked folder found stops the loop and shows the offer, so
                    // lockFolder is not reached for such a free user.
                    if(folder.getPasscodeType() == PasscodeType.PASSWORD
                            || folder.getPasscodeType() == PasscodeType.PIN)
                    {
                        Tools.logEvent(this, "folder_lock_need_premium");

                        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
						builder.setCancelable(true);

                        View view = getLayoutInflater().inflate(R.layout.feature_premium_lock_folder, null);
						builder.setView(view);
						View premiumButton = view.findViewById(R.id.button4);
                        premiumButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, UpgradePremiumActivityV2.class);
                                startActivity(intent);
                            }
                        });

						builder.create().show();
                        return;
                    }
                }
                lockFolder();
            } else {
                lockFolder();
            }
        } else {
            // Unlock the folder
            if(dataManagerReader.getFolder(openedFolderId).getPasscodeType() == PasscodeType.PASSWORD) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
				builder.setMessage(R.string.DisablePasscodeConfirmMessage);
				builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlocking stores an empty passcode with NOT_LOCKED and switches the icon
                        // back to unlocked.
                        FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                                .updateFolderPasscode(getFolderId()
                                        , ""
                                        , PasscodeType.NOT_LOCKED
                                        , getUserManager(MainActivity.this).user.isSubscriptionPremium());

                        dialog.dismiss();

                        getMenu(MainActivity.this).findItem(R.id.menu_lock_folder).setIcon(R.drawable.unlock_icon_4);
                    }
                });
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
				builder.create().show();
            }
        }


    }
    /**
     * Logs create taps at most once per second on the elapsed-realtime clock. For example, taps at
     * 5000 ms and 5600 ms log only the first; a tap at 6100 ms logs again, because 1100 ≥ 1000.
     */
    private void logCreateButtonTap() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastCreateButtonTapAt < 1000) {
            return;
        }
        lastCreateButtonTapAt = now;
        // The event name carries the A/B arm suffix, so each variant is counted separately.
        String eventName = "create_button_tap" + UiVariantResolver.armSuffix(this);
        Tools.logEvent(eventName);
        AbConsoleLog.step("event " + eventName + " logged");
    }
    private void logOpenedFromEveningReminder() {
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("from_notification", false)) {
            Log.d("MainActivity", "Opened from notification");
            // The flag is removed once logged, so resuming again does not count the same click
            // twice.
            getIntent().removeExtra("from_notification");
            Tools.logEvent("plan_my_day_click");
        }
    }

	// Shows the Black Friday launch paywall once.
	private void maybeShowBlackFridayLaunchPaywall() {
		// Nothing to do unless the campaign still has the launch paywall pending.
		if (!BlackFridayCampaign.isLaunchPaywallPending()) {
			return;
		}
		if (userManager == null || userManager.user == null) {
			return; // wait for user load
		}
		// An ended campaign marks the paywall done without showing it.
		if (!BlackFridayCampaign.isLive()) {
			BlackFridayCampaign.markLaunchPaywallDone();
			return;
		}
		// Show only while the activity is in the foreground.
		if (bfInForeground) {
			BlackFridayCampaign.markLaunchPaywallDone();
			Tools.logEvent("bf_paywall_launch");
			startActivity(new Intent(this, BlackFridayPaywallActivity.class));
		}
	}
	/**
	 * Opens the folder chooser to move a folder. Picking "_main" stores a null parent, meaning top
	 * level, and a folder with no parent is offered "_main" as its source. Slide(48) enters from
	 * the top edge (Gravity.TOP). The chooser sits on the back stack, and both close and select
	 * pop it.
	 */
	private void moveFolderToAnotherFolder(Folder folder) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        FragmentChooseFolderForFolders fragmentChooseFolderForFolders = new FragmentChooseFolderForFolders(new ChooseFolderListener() {
            @Override
            public void onClose() {
                getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onSelect(String folderId) {
                String parentFolderId = folderId.equals("_main") ? null : folderId;

                FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                        .updateParentFolder(folder, parentFolderId, getUserManager(MainActivity.this).user.isSubscriptionPremium());


                getSupportFragmentManager().popBackStack();
            }
        });
        String source = folder.getParentFolderId();
        fragmentChooseFolderForFolders.setSourceFolderId(source == null? "_main" : source);
        fragmentChooseFolderForFolders.setOpenedFolderId(folder.getId());

        Slide slideTransition = new Slide(48);
        fragmentChooseFolderForFolders.setEnterTransition(slideTransition);
        fragmentChooseFolderForFolders.setExitTransition(slideTransition);

        View containerTest = findViewById(R.id.container);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.addToBackStack("fragment_choose_folder");
        transaction.add(containerTest.getId(), fragmentChooseFolderForFolders, "fragment_choose_folder");
        transaction.commit();
    }
    /**
     * Opens the colour sheet for the selected notes, with no colour preselected. The counts go to
     * analytics as part of the event name, for example "color_mass_count_3".
     */
    private void multiColor(Set<String> notesIds)
    {
        Tools.logEvent("color_mass");

        Tools.logEvent("color_mass_count_" + notesIds.size());

        int[] colors = getResources().getIntArray(R.array.colors);
        ColorSheet colorSheetDialog = new ColorSheet();
        Function1<Integer, Unit> listener = color -> onMultiColorSelected(notesIds, color);
        colorSheetDialog.colorPicker(colors, null, false, listener);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        colorSheetDialog.show(supportFragmentManager);
    }
    /**
     * Pins or unpins the selection off the UI thread. If any selected note is unpinned, all are
     * pinned; if all are pinned, all are unpinned. For example, [true, false, true] gives true and
     * [true, true] gives false; an empty status list gives false.
     */
    private void multiPin(List<String> selectedIdsForPin)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tools.logEvent("pin_mass");

                Tools.logEvent("pin_mass_count_" + selectedIdsForPin.size());

                // Finish the selection action mode
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getActionMode(MainActivity.this) != null)
                        {
                            getActionMode(MainActivity.this).finish();
                        }
                    }
                });

                // Pin all when any of them is unpinned, otherwise unpin all
                boolean newPinnedValue = false;
                List<Boolean> pinnedStatuses = EasyDataReader.getInstance().getPinnedStatusOfIds(selectedIdsForPin);
                for(Boolean pinned : pinnedStatuses)
                {
                    if(!pinned)
                    {
                        newPinnedValue = true;
                        break;
                    } else {
                        newPinnedValue = false;
                    }
                }

                // The event carries the ids and the single target value; the subscribers persist
                // it.
                EventBus.getDefault().post(new MultiPinEvent(selectedIdsForPin, newPinnedValue));
            }
        }).start();
    }
	/**
	 * Observes purchases and subscriptions forever with this activity as observer, so both live
	 * values end up in onChanged. The observe calls run on the UI thread.
	 */
	private void observeBillingLifecycle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Start observing our billing data
                getBillingClientLifecycle2(MainActivity.this).purchases.observeForever(MainActivity.this);

                getBillingClientLifecycle2(MainActivity.this).subs.observeForever(MainActivity.this);
            }
        });
    }
    /**
     * Can run on the SDK's callback thread. It returns for premium users and for a repeat in the
     * same process, marks this instance as the initializer and logs each adapter's state and
     * latency. The ad start then moves to the UI thread.
     */
    private void onMobileAdsInitialized(InitializationStatus initializationStatus) {
		if (AdsPolicy.adsDisabled()) {
			return;
		}
		if (mobileAdsInitialized) {
			return;
		}
		mobileAdsInitialized = true;
		mobileAdsInitializedByThisActivity = true;

		Log.d("MainActivity_Activity", "AdsManager onInitializationComplete");

        // Log adapter statuses
        Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
        Set<String> keys = adapterStatusMap.keySet();

        for (String key : keys) {
            AdapterStatus status = adapterStatusMap.get(key);
            if(status == null) continue;
            Log.d("MainActivity_Activity", String.format(
                    "Adapter name: %s, State: %s, Description: %s, Latency: %d",
                    key,
                    status.getInitializationState(),
                    status.getDescription(),
                    status.getLatency()));
        }
        // Ads start only if the window has also rendered; otherwise onWindowFocusChanged starts
        // them later.
        runOnUiThread(this::startAdsAfterInitIfReady);
    }
    /**
     * Maps a Drive sync status to the cloud icon state. An error shows only while the sync
     * reminder setting is on (default true) and otherwise counts as idle; DONE and any other
     * status also become idle.
     */
    private void onV2SyncStatus(DriveSyncStatusEvent.SyncStatus status) {
        switch (status) {
            case IN_PROGRESS:
                v2CloudState = V2CloudState.SYNCING;
                break;
            case ERROR:
                v2CloudState = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), 0)
                        .getBoolean("sync_reminder_enabled", true)
                        ? V2CloudState.ERROR
                        : V2CloudState.IDLE;
                break;
            default:
                v2CloudState = V2CloudState.IDLE;
                break;
        }
        updateV2Cloud();
    }

    // Opens the Black Friday paywall while the campaign is live.
    private void openBlackFridayPaywall() {
		// Does nothing once the campaign has ended, so stale banner or menu taps cannot open it.
		if (!BlackFridayCampaign.isLive()) {
			return;
		}
        Intent intent = new Intent(this, BlackFridayPaywallActivity.class);
        startActivity(intent);
    }

	/**
	 * Opens a folder's contents. The drawer is locked, selection mode ends, and the folder fields
	 * are set before prepareEnvironmentInsideFolder reads them for the title and colour.
	 */
	private void openFolder(Folder folder) {
		Tools.logEvent("folder_open");

		setDrawerEnabled(false); // The side menu is disabled inside a folder

		if (folder == null) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("Folder is null"));
			return;
		}

		Tools.hideKeyboard(getCurrentFocus(), this);
		// Finish the selection action mode before entering the folder
		if(actionMode != null) {
			actionMode.finish();
		}

		openedFolderId = folder.getId();
		openedFolder = folder;
		// Setting up the environment
		prepareEnvironmentInsideFolder();

		// If a folder fragment already exists, a DataRequestEvent reloads it with the new folder
		// instead of adding a second fragment.
		Fragment openedFolder = getSupportFragmentManager().findFragmentByTag("fragment_inside_folder");

		if (openedFolder != null) {
			// We not open folder for real, just switch the content inside
			EventBus.getDefault().post(new DataRequestEvent(UserInAppPosition.INSIDE_FOLDER, openedFolderId));
			return;
		}

		FragmentInsideFolder fragmentInsideFolder = new FragmentInsideFolder();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();


		// Enter, exit; zero pop animations mean leaving the folder by back has no animation.
		fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, 0, 0);

		// The folder fragment is shown through switchFragment, and the bottom bar is hidden while
		// inside a folder.
		fragmentTransaction.add(R.id.content, fragmentInsideFolder, "fragment_inside_folder");
		switchFragment(fragmentInsideFolder, fragmentTransaction);
		hideBottomNavBar();
	}
    /**
     * Only user-initiated opens are written to the action history; Back and restore paths call
     * openFolder directly.
     */
    private void openFolderByUser(Folder folder) {
        // Record the folder view in the action history
        ActionHistory.getInstance(this).folder(HistoryEntry.Action.FOLDER_VIEWED, folder);
        openFolder(folder);
    }
    /**
     * Password sheet for a locked folder, sharing its layout with the note sheet. Typing clears
     * the error. Closing the sheet in any way reports the closed prompt to the unlock attempt.
     */
    private void openFolderWithPassword(Folder folder, UnlockAttempt unlockAttempt)
    {
        View mView = getLayoutInflater().inflate(R.layout.bottom_sheet_input_folder_password, null);
        CustomBottomSheetDialog bottomSheetDialog
                = new CustomBottomSheetDialog(this, R.style.BottomInputDialogStyle);
        bottomSheetDialog.setContentView(mView);

        final TextInputLayout inputLayout = mView.findViewById(R.id.password);

        // Setting the folder name
        TextView folderNameTextView = mView.findViewById(R.id.locked_folder_name);
        folderNameTextView.setText(folder.getTitle());


        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLayout.setErrorEnabled(false);
            }
        });

        Button okButton = mView.findViewById(R.id.button_ok);
        Button cancelButton = mView.findViewById(R.id.button_cancel);

        okButton.setOnClickListener(view -> onFolderPasswordOkClicked(inputLayout, folder, unlockAttempt,
                bottomSheetDialog, view));

        cancelButton.setOnClickListener(v -> dismissFolderPasswordDialog(bottomSheetDialog, v));


        bottomSheetDialog.setOnDismissListener(d -> onPasswordDialogDismissed(unlockAttempt, d));
        bottomSheetDialog.setOnShowListener(d -> focusFolderPasswordField(inputLayout, d));
        bottomSheetDialog.show();
    }
    /**
     * Starts a new task from the tasks widget. Pending transactions are executed first, so a tasks
     * fragment that was just committed counts. If its view exists, the add-button click is
     * triggered now. Otherwise a one-shot lifecycle callback waits for the tasks fragment's view,
     * removes itself, and posts the click after layout while the state is not saved.
     */
    private void openNewTaskFromTasksWidget() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.executePendingTransactions();
		Fragment tasks = fragmentTasks;
        if(tasks != null && tasks.isAdded() && fragmentTasks.getView() != null) {
            fragmentTasks.new FabNewNoteClickListener()
                    .onClick(fragmentTasks.getView());
            return;
        }
        // Tasks fragment is not displayed now
		fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, final View view, Bundle savedInstanceState) {
                if (fragment instanceof FragmentTasks) {
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                    final FragmentManager manager = fragmentManager;
                    final FragmentTasks fragmentTasks = (FragmentTasks) fragment;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fragmentTasks.isAdded() && !manager.isStateSaved()) {
                                fragmentTasks.new FabNewNoteClickListener().onClick(view);
                            }
                        }
                    });
                }
            }
        }, false);
    }
    /**
     * Chooses the home fragment class from the UI variant.
     */
    private Fragment newHomeFragment() {
		if (uiVariant == UiVariant.NEW) {
			return new V2HomeFragment();
		}
        return new FragmentMain();
    }
    /**
     * Opens the editor for an existing note with request 10002, which onActivityResult reads for
     * restore or terminate results. A search query is attached only when it is not blank, trimmed:
     * "  milk " is sent as "milk".
     */
    private void openNoteEditorActivity(Note note, int noteIndex, String noteId, String searchQuery) {
		Intent intent = new Intent();
		intent.setClass(this, EditNoteActivity.class);
        intent.putExtra("KEY_NOTE_POSITION", noteIndex);
        intent.putExtra("KEY_NOTE_TYPE", note.getType());
		intent.putExtra("KEY_NOTE_ID", noteId);
		intent.putExtra("KEY_SOURCE_FOLDER_ID", note.getFolderId());
		intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        intent.putExtra("KEY_REQUEST", 10002);

        boolean isSearchNote = searchQuery != null && !searchQuery.trim().isEmpty();
        if (isSearchNote) {
            Tools.logEvent("search_open_found_note");
            intent.putExtra("KEY_SEARCH_QUERY", searchQuery.trim());
        }
        startActivityForResult(intent, 10002);
    }
    /**
     * Opens the note from a reminder. A note in an existing folder first switches to the folders
     * tab and opens its folder, which may show a lock prompt. The note is then opened in every
     * case where it and its folder id exist.
     */
    private void openNoteFromReminderClick() {
        String noteId = getIntent().getExtras().getString("NOTE_ID");
        Log.d("MainActivity_Activity",  "Reminder :: Open for note id " + noteId);
        Note note = EasyDataReader.getInstance().getNoteById(noteId);
		if (note != null && note.getFolderId() != null) {
			if (!note.getFolderId().equals("_main")) {
				if (FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
						.isFolderExists(note.getFolderId())) {
					// Folder with the note exists, open it
					navView.setSelectedItemId(R.id.navigation_folder);
					folderClick(note.getFolderId());
				}
			}
            openNote(note, 0, noteId);
        }
    }
    public static WindowInsetsCompat handleV2ShellInsets(MainActivity activity, View view, WindowInsetsCompat insets) {
        return activity.applyV2ShellInsets(view, insets);
    }
    public static void setDataManagerReader(MainActivity activity, NoteManagerService noteManagerService) {
        activity.dataManagerReader = noteManagerService;
    }
    public static void setExitNativeAd(MainActivity activity, NativeAd nativeAd) {
        activity.exitNativeAd = nativeAd;
    }
    public static void setImportantTaskFinished(MainActivity activity, boolean finished) {
        activity.isImportantTaskFinished = finished;
    }
    public static void onAdsInitialized(MainActivity activity, Context context, InitializationStatus initializationResult) {
        activity.handleMobileAdsInitialization(context, initializationResult);
    }
    public static void onPasswordDialogDismissed(UnlockAttempt unlockAttempt, DialogInterface dialog) {
        handleFolderPasswordDismiss(unlockAttempt, dialog);
    }
    public static boolean isSearchOpened = false;
    /**
     * Set when onCreate found the state already saved; onResume then builds the first screen.
     */
    private boolean stoppedBeforeUIRendered;
    FragmentSearch fragmentSearch;
    /**
     * Search results cleared whenever the search view is removed.
     */
    private final Map<String, MinimizedNote> searchResults = new HashMap<>();
    /**
     * Set once the first screen has been chosen; it releases a pending tasks-widget action.
     */
    private boolean tasksWidgetFirstScreenReady;
    /**
     * True after a restore. It skips building the first screen and also lets a pending widget
     * action run.
     */
    private volatile boolean isUserReturned;

    private BlackFridayBannerView bfBanner;

    /**
     * Updates the VIP and need-to-sync menu state once the latch opens. The wait happens on a
     * worker thread and the views are touched on the UI thread. A non-subscriber with unsynced
     * data gets the backup hint unless a sync is already running.
     */
    private void setupMenuIcons() {
        // Waits for the menu latch off the UI thread, then updates the menu icons on the UI thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    setupMenuLatch.await();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Tools.printTimeDiff("setupMenuIcons after latch");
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
                    FirebaseCrashlytics.getInstance().recordException(ie);
                }
            }
        }).start();
    }

    private void openSearch() {
        // Runs unless search is already the position with an open view, so a second tap does
        // nothing.
        if (!(userInAppPosition == UserInAppPosition.SEARCH && searchView != null && searchView.isSearchOpen())) {
            Tools.logScreen(this, "Search", "Fragment Search");

            if (actionMode != null) {
                actionMode.finish();
            }

            // The current tab is remembered before leaving, and closing search returns to it.
            whereToReturnAfterTrashOrSearch = navView.getSelectedItemId();
            if (searchView == null) initSearchView();

            Tools.setActionBarTitle("",
                    getSupportActionBar());
            Tools.setActionBarColor(MainActivity.this, Color.WHITE);

            // Position SEARCH makes onCreateOptionsMenu inflate the trash menu for the rebuilt
            // menu.
            userInAppPosition = UserInAppPosition.SEARCH;
            hideBottomNavBar();
            if (fragmentSearch == null) {
                fragmentSearch = (FragmentSearch) getSupportFragmentManager().findFragmentByTag("fragment_search");
            }
            if (fragmentSearch == null) {
                Log.d("MainActivity_Activity", "Fragment Search is null. Creating...");
                fragmentSearch = new FragmentSearch();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.content, fragmentSearch, "fragment_search");
                switchFragment(fragmentSearch, ft);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                switchFragment(fragmentSearch, ft);
            }
            if (this.syncAnimation != null) this.syncAnimation.cancel();
            invalidateOptionsMenu();
            // A failure while showing the search view is recorded, and the search fragment stays
            // shown.
            try {
                searchView.showSearch();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    private void openSettingsFromMenu() {
        Tools.logEvent("menu_settings");
        Intent myIntent = new Intent(MainActivity.this, PreferenceActivity.class);
        MainActivity.this.startActivity(myIntent);
    }

    /**
     * Opens the tags screen. The current tab is remembered, scanner mode is left, and the bottom
     * bar and drawer are hidden and locked. Position becomes TAGS with an empty folder id.
     */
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
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.content, fragmentTags, "fragment_tags");
            switchFragment(fragmentTags, ft);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            switchFragment(fragmentTags, ft);
        }
    }

    /**
     * Remembers the current tab before opening the trash; Back from the trash selects it again.
     */
    private void openTrashFromMenu() {
        Tools.logEvent("menu_trash");
        Tools.logScreen(this, "Trash", "Fragment Trash");

        Log.d("MainActivity_Activity", "onOptionsItemSelected -> trash");
        whereToReturnAfterTrashOrSearch = navView.getSelectedItemId();
        openTrash();
    }

    /**
     * Premium users get nothing. During the campaign the Black Friday paywall wins over the
     * 24-hour discount screen.
     */
    private void promoDiscount() {
        if (userManager != null && userManager.user.isPremium()) return;
        if (BlackFridayCampaign.isLive()) {
            openBlackFridayPaywall();
            return;
        }
        Intent myIntent = new Intent(this, UpgradePremiumActivityDiscount24h.class);
        this.startActivity(myIntent);
    }

    /**
     * Tears down the search view. The query listener is cleared and focus is moved to the drawer
     * before removal. The field is nulled at once so openSearch builds a new view, while the
     * actual removal is posted to the next frame.
     */
    private void removeSearchViewFromLayout() {
        if (searchView != null) {
            searchView.closeSearchWithoutListener();
            searchView.setOnQueryTextListener(null);
            drawerLayout.requestFocus();
            MaterialSearchView searchViewToDestroy = searchView;
            searchView = null;
            drawerLayout.post(() -> removeSearchView(this, searchViewToDestroy));
        }
        searchResults.clear();
    }

    /**
     * Stores 0 as the last app-passcode unlock time; the Back handler calls this before every
     * non-drawer Back.
     */
    private void resetLastUnlockTime() {
        Prefs.saveToPrefs(MainActivity.this, "LAST_APP_PASSCODE_UNLOCKED_TIME", 0L);
    }

    /**
     * Sets visibility on every item except the exception, compared by identity.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);

            if (item != exception) item.setVisible(visible);
        }
    }

    /**
     * Restores the position, return tab and folder from a saved bundle. Inside a folder it reuses
     * the restored fragment or adds a new one and prepares the toolbar. For folders and home, it
     * reselects the tab only when that fragment was restored. A saved return tab of 0 keeps the
     * current value.
     */
    private void restoreDataAndUserPosition(Bundle bundle) {
        if (bundle != null) {
            String stringUserPosition = bundle.getString("USER_POSITION");
            int stringWhereToReturnAfterTrashOrSearch = bundle.getInt("WHERE_TO_RETURN");
            String stringOpenedFolderId = bundle.getString("OPENED_FOLDER_ID");

            if (stringOpenedFolderId != null) openedFolderId = stringOpenedFolderId;
            if (stringWhereToReturnAfterTrashOrSearch != 0)
                whereToReturnAfterTrashOrSearch = stringWhereToReturnAfterTrashOrSearch;
            if (stringUserPosition != null)
                userInAppPosition = UserInAppPosition.valueOf(stringUserPosition);
            if (openedFolderId != null)
                openedFolder = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(openedFolderId);
            if (userInAppPosition != null) {
                if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
                    FragmentInsideFolder c = (FragmentInsideFolder) getSupportFragmentManager()
                            .findFragmentByTag("fragment_inside_folder");
                    if (c != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        switchFragment(c, ft);
                    } else {
                        FragmentInsideFolder fragmentInsideFolder = new FragmentInsideFolder();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        int enter = R.anim.fragment_fade_in;
                        int exit = R.anim.fragment_fade_out;
                        ft.setCustomAnimations(enter, exit, 0, 0);
                        ft.add(R.id.content, fragmentInsideFolder, "fragment_inside_folder");
                        switchFragment(fragmentInsideFolder, ft);
                    }

                    hideBottomNavBar();
                    prepareEnvironmentInsideFolder();
                } else if (userInAppPosition == UserInAppPosition.FOLDERS) {
                    fragmentFolders = (FragmentFolders) getSupportFragmentManager().findFragmentByTag("fragment_folders");
                    if (fragmentFolders != null) {
                        navView.setSelectedItemId(R.id.navigation_folder);
                    }
                } else if (userInAppPosition == UserInAppPosition.MAIN) {
                    fragmentMain = getSupportFragmentManager().findFragmentByTag("fragment_main");
                    if (fragmentMain != null) {
                        navView.setSelectedItemId(R.id.navigation_home);
                    }
                } else if (userInAppPosition == UserInAppPosition.SCANNER) {
                    setupActionBar();
                }
            }
        }
    }

    /**
     * Shows or stops the sync spin on the menu item. The action view is built once: a FrameLayout
     * holding a 32dp image, which is 96 px at density 3. Tapping it opens the sync preferences.
     * Enabling loads a fresh rotation each time.
     */
    private void rotateSyncIndicator(boolean enable) {
        Log.d("MainActivity_Activity", "rotateSyncIndicator");

        if (this.menu == null) return;

        MenuItem item = this.menu.findItem(R.id.syncing_indicator_main);
        if (item == null) return;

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
            this.syncAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            this.syncAnimation.setFillAfter(false);
            item.getActionView().startAnimation(this.syncAnimation);
        } else {
            if (this.syncAnimation != null && this.syncAnimation.hasStarted()) this.syncAnimation.cancel();
            item.getActionView().clearAnimation();
        }
    }

    /**
     * Shortcut action stashed in onCreate for a fresh start; volatile so the value is read fresh
     * by runPendingShortcut.
     */
    private volatile String pendingShortcutAction;

    /**
     * Takes the action and clears it in one step, so each shortcut runs once.
     */
    private void runPendingShortcut() {
        String action = pendingShortcutAction;
        pendingShortcutAction = null;
        if (action == null) return;
        runOnUiThread(() -> handlePendingShortcut(action));
    }

    /**
     * Runs a stored tasks-widget action once the first screen is ready (or the activity was
     * restored) and the state is not saved. "rail_tasks" and "rail_new_task" log as rail taps;
     * "new_task" and "rail_new_task" also start a task. Any other value opens the tasks tab as a
     * widget tap.
     */
    private void runPendingTasksWidgetOpen() {
        if (pendingTasksWidgetOpen == null) return;
        if (!tasksWidgetFirstScreenReady && !isUserReturned) return;
        if (getSupportFragmentManager().isStateSaved()) return;

        String action = pendingTasksWidgetOpen;
        pendingTasksWidgetOpen = null;
        boolean railEntry = "rail_tasks".equals(action) || "rail_new_task".equals(action);
        boolean newTask = "new_task".equals(action) || "rail_new_task".equals(action);
        Tools.logEvent(railEntry
                ? (newTask ? "tasks_rail_add" : "tasks_rail_open_tasks")
                : (newTask ? "tasks_widget_add" : "tasks_widget_open_tasks"));
        navView.setSelectedItemId(R.id.navigation_tasks);
        if (newTask) openNewTaskFromTasksWidget();
    }

    /**
     * Registers the Back behaviour. Each call adds another callback, and the dispatcher runs only
     * the most recently added enabled one. In the v2 shell a call from another thread is re-posted
     * to the UI thread first.
     */
    private void setActionOnBackPressed() {
        // In the new UI this may be called off the main thread; re-post it to the UI thread
        if (uiVariant == UiVariant.NEW && Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::setActionOnBackPressed);
            return;
        }
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d("MainActivity_Activity", "onBackPressed");
                Log.d("MainActivity_Activity", "userInAppPosition =" + getUserInAppPosition2());
                boolean isDrawerOpen = getDrawerLayout(MainActivity.this).isDrawerOpen(GravityCompat.START);

                // An open drawer takes Back for itself; otherwise the app-passcode unlock time is
                // reset before the position decides.
                if (isDrawerOpen) {
                    getDrawerLayout(MainActivity.this).closeDrawers();
                } else {
                    runResetLastUnlockTime(MainActivity.this);

                    // On home, Back closes the folder chooser's search, then the chooser itself.
                    // Without a chooser, the v2 home handles Back first, and only when it declines
                    // does the exit ad or finish follow.
                    if (getUserInAppPosition2() == UserInAppPosition.MAIN) {
                        Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_choose_folder");
                        if (f != null) {
                            FragmentChooseFolder chooseFolderFragment = (FragmentChooseFolder) getSupportFragmentManager()
                                    .findFragmentByTag("fragment_choose_folder");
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

                        // With folders as the start page off, the other tabs go back to home, and
                        // an open folder filter is cleared first. With it on, the other tabs go
                        // back to folders and Back on folders finishes.
                        if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("settings_open_folders", false)) {

                            FragmentFolders fragment = (FragmentFolders) getSupportFragmentManager().findFragmentByTag("fragment_folders");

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
                        // Inside a folder, a chooser on top of the back stack closes first. A
                        // top-level folder (no parent or "_main" parent) returns to the folders
                        // tab; a nested folder opens its parent.
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()
                                - 1).getName().equals("fragment_choose_folder")) {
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
                            // Closes an open search view first; afterwards it returns to the
                            // remembered tab, or home when none was recorded.
                            getNavView(MainActivity.this).setSelectedItemId(getWhereToReturnAfterTrashOrSearch(MainActivity.this) != 0
                                    ? getWhereToReturnAfterTrashOrSearch(MainActivity.this) : R.id.navigation_home);
                        }
                    } else {
                        // Leaving the trash clears the trash cache, removes the trash fragment,
                        // selects the remembered tab and unlocks the drawer.
                        if (getUserInAppPosition2() == UserInAppPosition.TRASH) {
                            Tools.printTimeDiff("onBackPressed TRASH");
                            runShowBottomNavBar(MainActivity.this);
                            getTrash2(MainActivity.this).clear();
                            FragmentTrash fragmentTrash = (FragmentTrash) getSupportFragmentManager().findFragmentByTag("fragment_trash");
                            if (fragmentTrash != null) {
                                FragmentManager transaction = getSupportFragmentManager();
                                transaction.getClass();
                                FragmentTransaction backStateChange = transaction.beginTransaction();
                                backStateChange.remove(fragmentTrash);
                                backStateChange.commit();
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
        onBackPressedDispatcher.addCallback(callback);
    }

    private void setupBlackFridayBanner() {
        bfBanner = findViewById(R.id.bf_banner);
        if (bfBanner == null) return;
        bfBanner.setOnClickListener(v -> handleBlackFridayBannerClick(this, v));
    }

    /**
     * Schedules the evening day-plan reminders only when the remote flag allows them, and logs
     * whether their notification channel is enabled.
     */
    private void setupEveningReminder() {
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
    private NavigationView navigationView;
    private View webVersionCopyButton;
    private ImageView webVersionCopyIcon;
    private TextView webVersionCopyLabel;
    private Runnable webVersionCopyRevert;
    /**
     * Set on the first window focus; ads start only once this is true.
     */
    private boolean isUIRendered = false;
    /**
     * One-shot: cleared when ads start, so neither the focus path nor the SDK path can start them
     * twice.
     */
    private boolean isAdsNeedToLoadAfterInit = true;
    boolean loadNativeOnResume;
    /**
     * The "settings_open_folders" preference, read before the first screen is chosen: when true,
     * the app opens on the folders tab.
     */
    boolean isFolderMainPage;
    private V2SelectionBar v2SelectionBar;

    /**
     * Builds the drawer toggle and tints its hamburger for the variant. Drawer items mostly select
     * the matching bottom tab, so the same listener does the switching. Trash remembers the
     * current tab first. Every item closes the drawer.
     */
    private void setupNavigationDrawer() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, (Toolbar) findViewById(R.id.toolbar),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        Drawable burger = actionBarDrawerToggle.getDrawerArrowDrawable();
        if (burger != null) {
            if (uiVariant == UiVariant.NEW) {
                burger.setColorFilter(getColor(R.color.v2_text), PorterDuff.Mode.SRC_ATOP);
            } else {
                burger.setColorFilter(getResources().getColor(R.color.gnt_white, null), PorterDuff.Mode.SRC_ATOP);
            }
        }
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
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
                    rememberWhereToReturn(MainActivity.this, runGetNavView(MainActivity.this).getSelectedItemId());
                    openTrash();
                }


                runGetDrawerLayout(MainActivity.this).closeDrawers();
                return true;
            }
        });
        navigationView.setCheckedItem(R.id.nav_home);
        navigationView.setSelected(true);

        setupWebVersionCopy();
    }

    /**
     * The drawer's web version item and its copy button share one click handler.
     */
    private void setupWebVersionCopy() {
        // Both the drawer item and its copy button copy the address and play the copied feedback.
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

    /**
     * Reads the position from a saved bundle, defaulting to MAIN and the home tab. The folder id
     * is restored only inside a folder. A saved folder chooser is popped right away.
     */
    private void setupUserPositionAfterReturning(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userInAppPosition = UserInAppPosition.valueOf(savedInstanceState.getString("USER_POSITION", UserInAppPosition.MAIN.name()));
            whereToReturnAfterTrashOrSearch = savedInstanceState.getInt("WHERE_TO_RETURN", R.id.navigation_home);
            if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
                openedFolderId = savedInstanceState.getString("OPENED_FOLDER_ID", "_main");
            }

            Tools.printTimeDiff("MainActivity2 setupUserPositionAfterReturning");

            fragmentMain = getSupportFragmentManager().getFragment(savedInstanceState, "fragment_main");

            if (getSupportFragmentManager().getFragment(savedInstanceState, "fragment_choose_folder") != null) {
                try {
                    Tools.printTimeDiff("MainActivity2 popbackstackimmediate");
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage() != null ? e.getMessage() : "Exception at catch ChooseFolder popBackStack");
                }
            }

        }
    }

    /**
     * Builds the first screen unless the activity was restored. The folders tab wins when the
     * start-page setting is on, when Global.openFolders is set (a one-shot flag it clears), or
     * when the intent action is "open_folders"; otherwise the home fragment for the variant is
     * added. A pending tasks-widget action is then released.
     */
    private void setupUserPreferredPosition() {

        Log.d("MainActivity_Activity", "Creating fragment");

        Tools.printTimeDiff("MainActivity2 setupUserPreferredPosition start");
        if (isUserReturned) {
            return;
        }

        if (isFolderMainPage
                || Global.openFolders
                || getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("open_folders")) {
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
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content, fragmentMain, "fragment_main");
            switchFragment(fragmentMain, ft);
        }

        tasksWidgetFirstScreenReady = true;
        runPendingTasksWidgetOpen();

        Tools.printTimeDiff("MainActivity2 setupUserPreferredPosition finished");
    }

    /**
     * Wires the v2 shell. The status bar background becomes transparent (0), insets go to the main
     * view and the drawer, drawer sliding updates the bar icon contrast, and every layout pass
     * updates the bottom spacer colour. The overflow icon and the selection bar are set up last.
     */
    private void setupV2Shell() {
        v2AppBar = (AppBarLayout) findViewById(R.id.app_bar);
        v2BottomInset = findViewById(R.id.v2_bottom_inset);
        View v2Main = findViewById(R.id.v2_main);
        drawerLayout.setStatusBarBackgroundColor(0);
        OnApplyWindowInsetsListener insetsCallback = (v, insets) -> handleV2ShellInsets(this, v, insets);
        ViewCompat.setOnApplyWindowInsetsListener(v2Main, insetsCallback);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.nav_drawer_container), MainActivity::applyV2WindowInsetsRelative);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                runOnV2DrawerSlide(MainActivity.this, slideOffset);
            }
        });
        v2Main.getViewTreeObserver().addOnGlobalLayoutListener(this::v2SyncBottomInsetColor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.v2_ic_more));
        v2SelectionBar = new V2SelectionBar(findViewById(R.id.v2_selection_bar), toolbar);
        onV2BarApplied();
    }

    private void showBackArrow() {
        // A null indicator brings back the default up arrow instead of a custom one.
        getSupportActionBar().setHomeAsUpIndicator(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Shows the non-cancelable exit dialog while an ad is loaded and not yet on screen; otherwise
     * it finishes at once. "Yes" finishes and marks the ad for reload. "No" starts loading a fresh
     * ad for the next exit.
     */
    private void showExitAdOrFinish() {
        if (!AdsPolicy.adsDisabled()) {
            View exitAdView = nativeAdView;
            if (exitAdView != null && !exitAdView.isShown()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                builder.setCancelable(false);
                builder.setView(dialogViewNativeAds);
                builder.setPositiveButton(R.string.exit_popup_answer_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nativeAdView = null;
                        loadNativeOnResume = true;
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.exit_popup_answer_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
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

    /**
     * Shows the backup hint. In the v2 shell, with the reminder setting off, the state returns to
     * IDLE unless a sync is running; with it on, IDLE becomes NEEDS_BACKUP and ERROR is kept. In
     * the legacy layout the menu item is shown, or hidden when the setting is off or the item is
     * missing.
     */
    private void showNeedToSync() {
        boolean reminderEnabled = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(MainActivity.this), Context.MODE_PRIVATE)
                .getBoolean("sync_reminder_enabled", true);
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
        if (reminderEnabled && menu != null && menu.findItem(R.id.menu_need_backup) != null) {
            menu.findItem(R.id.menu_need_backup).setVisible(true);
            return;
        }
        hideNeedToSync();
    }

    private void showSnackFixNeededConsentException(UserRecoverableAuthIOException e) {
        // Length -2 is LENGTH_INDEFINITE, so the snackbar stays until the user acts.
        Snackbar snack = Snackbar.make(findViewById(R.id.container), "Sync failed", -2);
        snack.setAction("Fix it!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Need consent...", Toast.LENGTH_SHORT).show();
                        // The recovery intent comes from the auth exception's cause; the consent
                        // launcher's callback then re-enables sync or reports it disabled.
                        ActivityResultLauncher launcher = runGetConsentLauncher(MainActivity.this);
                        UserRecoverableAuthException cause = e.getCause();
                        Intent intent = cause.getIntent();
                        launcher.launch(intent);
                    }
                });
            }
        });
        snack.show();
    }

    /**
     * Copied feedback on the drawer button: done icon, label and background, a haptic tick
     * (CONFIRM on API 30 and later), and a scale from 0.92 to 1 over 280 ms. A pending revert is
     * cancelled, so repeated taps restart the 1900 ms timer: taps at 0 and 1000 ms revert at 2900
     * ms.
     */
    private void showWebVersionCopied() {
        View button = webVersionCopyButton;
        ImageView icon = webVersionCopyIcon;
        TextView label = webVersionCopyLabel;
        if (button == null || icon == null || label == null) return;
        button.setBackgroundResource(R.drawable.bg_onboarding_copy_done);
        icon.setImageResource(R.drawable.ic_done_white);
        label.setText(R.string.web_version_copied);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                button.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            } else {
                button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        } catch (Throwable ignored) {
        }
        button.animate().cancel();
        button.setScaleX(0.92F);
        button.setScaleY(0.92F);
        button.animate().scaleX(1.0F).scaleY(1.0F).setDuration(280L)
                .setInterpolator(new OvershootInterpolator(2.2F)).start();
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

    /**
     * Starts every ad format after SDK init. The exit native ad is loaded. A missing interstitial
     * manager is created and starts loading, an existing one reloads unless its ad is available
     * and fresh. The banner manager, app-open ads and any pending sync banner follow.
     */
    private void startAdsAfterInit() {
        initNativeExitAd();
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

    /**
     * Called both from the SDK init path and from the first window focus; whichever comes second
     * finds all three flags set and starts the ads.
     */
    private void startAdsAfterInitIfReady() {
        if (mobileAdsInitializedByThisActivity && isUIRendered && isAdsNeedToLoadAfterInit) {
            isAdsNeedToLoadAfterInit = false;
            Log.d("MainActivity_Activity", "AdsManager need to load");
            Tools.printTimeDiff("onCreate init ads start");
            startAdsAfterInit();
            Tools.printTimeDiff("onCreate init ads finished UI thread");
        }
    }

    /**
     * Stops the legacy spin, returns a v2 SYNCING state to IDLE, and hides both the backup hint
     * and the sync item.
     */
    private void stopAndHideSyncingMenuItem() {
        if (syncAnimation != null) {
            if (syncAnimation.hasStarted())
                syncAnimation.cancel();
        }
        if ((uiVariant == UiVariant.NEW) && (v2CloudState == V2CloudState.SYNCING)) {
            // Syncing stopped: back to the neutral state.
            v2CloudState = V2CloudState.IDLE;
        }
        rotateSyncIndicator(false);
        hideNeedToSync();
        if (menu != null && menu.findItem(R.id.syncing_indicator_main) != null) {
            menu.findItem(R.id.syncing_indicator_main).setVisible(false);
        }
    }

    /**
     * Offers the sync dialog unless the user switched the sync reminder off (default on).
     */
    private void suggestSync() {
        // Respect the sync reminder setting.
        SharedPreferences prefSync = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(MainActivity.this), Context.MODE_PRIVATE);
        if (!prefSync.getBoolean("sync_reminder_enabled", true)) {
            return;
        }
        SuggestSyncDialog.showSuggestSyncDialog(MainActivity.this, userManager);
    }

    private void suggestWebVersion() {
        WebVersionPromoDialog.showWebVersionPromoIfNeeded(MainActivity.this);
    }

    /**
     * Shows one fragment with a fade on enter, exit and pop. Other fragments of the top-level
     * classes are hidden; instanceof also matches subclasses, such as FragmentCalendar, which
     * getCurrentFragment returns as a FragmentMain. Fragments of other classes, such as the folder
     * chooser, stay as they are. commit is asynchronous.
     */
    private void switchFragment(Fragment fragment, FragmentTransaction transaction) {
        Tools.printTimeDiff("switchFragment");
        int fadeIn = R.anim.fragment_fade_in;
        int fadeOut = R.anim.fragment_fade_out;
        transaction.setCustomAnimations(fadeIn, fadeOut, fadeIn, fadeOut);
        // Hide every other top-level screen fragment.
        for (Fragment other : (List<Fragment>) getSupportFragmentManager().getFragments()) {
            if (!(other instanceof FragmentMain) && !(other instanceof FragmentTasks) && !(other instanceof FragmentTags)
                    && !(other instanceof FragmentScanner) && !(other instanceof V2HomeFragment) || other == fragment) {
                continue;
            }
            Tools.printTimeDiff("switchFragment -> for " + other.getTag() + " hide");
            Tools.printTimeDiff(other.getClass().getName());
            transaction.hide(other);
        }
        transaction.show(fragment);
        ((FragmentTransaction) transaction).commit();
        Tools.printTimeDiff("switchFragment -> show " + fragment.getTag());
    }

    private void syncBlackFridayBanner() {
        if (bfBanner == null) {
            return;
        }
        if (userManager != null) {
            User user = userManager.user;
        }
        bfBanner.setShown(false);
    }

    private void showBottomNavBar() {
        navView.setVisibility(View.VISIBLE);
        syncBlackFridayBanner();
    }

    /**
     * The message is filled with the expiry date in the short date format of the default locale;
     * the toast is shown on the UI thread, so any thread may call this.
     */
    private void showSubscriptionExpiration() {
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
     * For subscription users only: records this device's last-active time and storage size.
     * 864000000 ms is 10 × 24 × 3600 × 1000; a stored time 900,000,000 ms ago triggers an update,
     * 800,000,000 ms ago does not. An unknown device is added with size 0.
     */
    private void updatePremiumUserActivityTime() {
        if (userManager.user.isSubscriptionPremium()) {
            Log.d("MainActivity_Activity", "Log data storage size and last active");
            if (userManager.user.getDeviceIds().containsKey(Tools.getDeviceId())) {
                if (System.currentTimeMillis() - ((long) userManager.user.getDeviceIds().get(Tools.getDeviceId())) > 864000000) { //If it's been 10 days
                    userManager.updateLastActiveTime(Tools.getDeviceId(), System.currentTimeMillis(), dataManagerReader.getDataStorageSize());
                }
            } else {
                userManager.updateLastActiveTime(Tools.getDeviceId(), System.currentTimeMillis(), 0);
            }
        }
    }

    public static void runApplyScannerChrome(MainActivity activity) {
        activity.applyScannerChrome();
    }

    public static void runOnAskPasswordDialogClick(MainActivity activity, TextInputLayout input, DialogInterface dialog) {
        activity.focusPasswordFieldOnShow(input, dialog);
    }

    public static void runSetAskedForPassword(MainActivity activity, Note target, int position, String categoryTitle, String returnTo, UnlockAttempt requested) {
        activity.askPasswordForNote(target, position, categoryTitle, returnTo, requested);
    }
	/**
	 * Action view of the v2 cloud item, kept by applyV2Menu; null until the v2 menu is built, so
	 * updateV2Cloud skips until then.
	 */
	private View v2CloudView;
	/**
	 * Last drawer slide offset in the range 0 to 1; bar icon contrast flips when it crosses 0.5.
	 */
	private float v2DrawerOffset;

	/**
	 * Folder-chooser callback for bulk note moves. Selecting posts the move for the captured ids
	 * and then closes the chooser; closing only closes.
	 */
	public class ChooseFolderListenerImpl implements ChooseFolderListener {
		private final Set<String> idsForMove;

		public ChooseFolderListenerImpl(Set<String> idsForMove) {
			this.idsForMove = idsForMove;
		}

		@Override
		public void onClose() {
			MainActivity.this.closeFolderChooseFragment();
		}

		@Override
		public void onSelect(String folderId) {
			EventBus.getDefault().post(new ChangeFolderForNotesEvent(this.idsForMove, folderId));
			MainActivity.this.closeFolderChooseFragment();
		}
	}

	/**
	 * Redraws the v2 cloud icon from v2CloudState: syncing uses the accent dot and the syncing
	 * description, needs-backup and error use their own dot colours, and idle hides the dot. The
	 * description updates in every state.
	 */
	private void updateV2Cloud() {
		View cloudView = this.v2CloudView;
		if (cloudView != null) {
			View dot = cloudView.findViewById(R.id.v2_cloud_dot);
			String description;
			int dotColor;
			switch (v2CloudState) {
				case SYNCING:
					dotColor = R.color.v2_accent;
					description = getString(R.string.pref_about_last_synced_syncing);
					break;
				case NEEDS_BACKUP:
					dotColor = R.color.v2_sync_paused;
					description = getString(R.string.sync_menu);
					break;
				case ERROR:
					dotColor = R.color.v2_sync_error;
					description = getString(R.string.sync_menu);
					break;
				default:
					description = getString(R.string.sync_menu);
					dotColor = 0;
					break;
			}
			this.v2CloudView.setContentDescription(description);
			if (dot != null) {
				// No dot while idle.
				if (dotColor == 0) {
					dot.setVisibility(View.GONE);
					return;
				}
				// mutate() gives this view its own drawable, so recolouring the fill does not
				// change other views that share the resource.
				Drawable background = dot.getBackground().mutate();
				if (background instanceof LayerDrawable) {
					Drawable fill = ((LayerDrawable) background).findDrawableByLayerId(R.id.v2_sync_dot_fill);
					if (fill instanceof GradientDrawable) {
						((GradientDrawable) fill).setColor(getColor(dotColor));
					}
				}
				dot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Refreshes every home-screen widget after data changes: three updateWidget providers, the
	 * single note widget and three updateAll providers.
	 */
	public static void updateWidget(Context context) {
		TodayReminderWidgetProvider.updateWidget(context);
		TodayMiniWidgetProvider.updateWidget(context);
		AllNotesWidgetProvider.updateWidget(context);
		SingleNoteWidgetProvider.updateWidget(context);
		TasksRailProvider.updateAll(context);
		TasksWidgetProvider.updateAll(context);
		NextUpWidgetProvider.updateAll(context);
	}

	/**
	 * Cleans up after a v2 restore. A restored folder chooser is popped if it is on the back
	 * stack, and any instance still attached is removed at once. Because the chooser had hidden
	 * the bottom bar, the bar is shown again on the tab positions.
	 */
	private void v2AfterRestore() {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fragmentMain == null) {
			fragmentMain = fm.findFragmentByTag("fragment_main");
		}
		Fragment chooser = fm.findFragmentByTag("fragment_choose_folder");
		// Both steps allow state loss and record an IllegalStateException instead of crashing the
		// restore.
		if (chooser != null) {
			try {
				if (v2ChooserOnBackStack(fm)) {
					fm.popBackStackImmediate("fragment_choose_folder", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				// Look the chooser up again: the back stack may have changed above.
				chooser = fm.findFragmentByTag("fragment_choose_folder");
				if (chooser != null && !chooser.isRemoving()) {
					FragmentTransaction removal = fm.beginTransaction();
					removal.remove(chooser);
					removal.commitNowAllowingStateLoss();
				}
			} catch (IllegalStateException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			if (userInAppPosition == UserInAppPosition.MAIN
					|| userInAppPosition == UserInAppPosition.CALENDAR
					|| userInAppPosition == UserInAppPosition.TASKS
					|| userInAppPosition == UserInAppPosition.SCANNER
					|| userInAppPosition == UserInAppPosition.FOLDERS) {
				showBottomNavBar();
			}
		}

	}

	@Override
	public boolean isV2Shell() {
		return uiVariant == UiVariant.NEW;
	}
	private void v2ApplyBarIconsForDrawer() {
		boolean night = (getResources().getConfiguration().uiMode
				& android.content.res.Configuration.UI_MODE_NIGHT_MASK)
				== android.content.res.Configuration.UI_MODE_NIGHT_YES;
		// Light bar icons only outside night mode while the drawer is at most half open.
		boolean lightHeader = !night && v2DrawerOffset <= 0.5f;
		// Example: day mode with the drawer at 0.3 uses light-appearance bars; at 0.8, or in night
		// mode at any offset, the appearance is dark.
		android.view.Window window = getWindow();
		android.view.View decorView = window.getDecorView();
		// The controller picks its implementation by API level; the same flag is passed to both
		// calls.
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
		controller.setAppearanceLightStatusBars(lightHeader);
		controller.setAppearanceLightNavigationBars(lightHeader);
	}

	/**
	 * Checks every back-stack entry by name, not only the top one.
	 */
	private static boolean v2ChooserOnBackStack(FragmentManager fm) {
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			if ("fragment_choose_folder".equals(fm.getBackStackEntryAt(i).getName()))
				return true;
		}
		return false;
	}

	/**
	 * v2 folder chooser for a note selection. After the move it also tells the v2 home which ids
	 * moved. The bottom bar is hidden right after the commit.
	 */
	private void v2OpenFolderChooser(Set<String> idsForMove) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();

		FragmentChooseFolder fragment = new FragmentChooseFolder(new ChooseFolderListenerImpl(idsForMove) {
			@Override
			public void onSelect(String folderId) {
				super.onSelect(folderId);
				V2HomeFragment home = findV2HomeOf(MainActivity.this);
				if (home != null) home.onNotesMovedToFolder(idsForMove);
			}
		});
		fragment.setSourceFolderId(openedFolderId);
		// Enter and exit from the bottom edge (80 = Gravity.BOTTOM).
		Slide slide = new Slide(80);
		fragment.setEnterTransition(slide);
		fragment.setExitTransition(slide);

		// Once the chooser has been on the back stack and is popped again, the listener
		// removes itself and, on the main screen, restores the action bar and the bottom bar.
		FragmentManager.OnBackStackChangedListener onPop = new FragmentManager.OnBackStackChangedListener() {
			// Stays false until the chooser has actually been on the stack, so earlier back-stack
			// changes do not remove the listener.
			private boolean seen = false;
			@Override
			public void onBackStackChanged() {
				if (isV2ChooserOnBackStack(fragmentManager)) {
					seen = true;
					return;
				}
				if (!seen) return;
				fragmentManager.removeOnBackStackChangedListener(this);
				if (getUserInAppPosition2() == UserInAppPosition.MAIN) {
					setupActionBar();
					runShowBottomNavBar(MainActivity.this);
				}
			}
		};
		// The listener is added before the commit so the push is seen.
		fragmentManager.addOnBackStackChangedListener(onPop);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container, fragment, "fragment_choose_folder");
		transaction.addToBackStack("fragment_choose_folder");
		transaction.commit();

		this.hideBottomNavBar();
	}

	/**
	 * Example: moving from 0.4 to 0.6 crosses the middle and re-applies the bar icons; moving from
	 * 0.6 to 0.9 does not.
	 */
	private void v2SetDrawerOffset(float offset) {
		boolean wasActive = v2DrawerOffset > 0.5f;
		v2DrawerOffset = offset;
		boolean isActive = v2DrawerOffset > 0.5f;
		// Re-apply the bar icons only when the drawer crosses the halfway point.
		if (isActive != wasActive) {
			v2ApplyBarIconsForDrawer();
		}
	}

	/**
	 * Runs on every global layout, hence the check that only writes a new colour.
	 */
	private void v2SyncBottomInsetColor() {
		if (v2BottomInset == null || navView == null) return;
		// Nav bar color while the bar is shown, page background otherwise.
		int color = getColor(navView.getVisibility() == android.view.View.VISIBLE
				? R.color.v2_nav_bg : R.color.v2_bg);
		android.graphics.drawable.Drawable bg = v2BottomInset.getBackground();
		// Only set the color when it actually changes.
		if (!(bg instanceof android.graphics.drawable.ColorDrawable)
				|| ((android.graphics.drawable.ColorDrawable) bg).getColor() != color) {
			v2BottomInset.setBackgroundColor(color);
		}
	}

	/**
	 * The tint is applied on the next frame, once the toolbar has its overflow icon, and on a
	 * mutated copy.
	 */
	private void v2TintOverflowButton(android.content.res.ColorStateList tint) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar == null) return;
		toolbar.post(() -> {
			Drawable overflow = toolbar.getOverflowIcon();
			if (overflow != null) {
				overflow = overflow.mutate();
				overflow.setTintList(tint);
				toolbar.setOverflowIcon(overflow);
			}
		});
	}
	public void finishActionMode() {
		actionMode.finish();
	}


	/**
	 * Opens a folder by the id given (the parameter name says title). Unlocked folders open at
	 * once. Locked ones ask for biometrics: an error, which includes the Password negative button,
	 * falls back to the password sheet; a failed match is counted and the prompt stays; success
	 * opens the folder. If the prompt cannot be built or started, the password sheet opens
	 * instead.
	 */
	public void folderClick(String folderTitle) {
		if (dataManagerReader == null) {
			dataManagerReader = NoteManagerService.getInstance();
		}
		Folder folder = dataManagerReader.getFolder(folderTitle);
		if (folder == null) {
			return;
		}
		if (folder.getPasscodeType() != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
			Log.d("MainActivity_Activity", "Folder is locked");
			final UnlockAttempt attempt = UnlockAttempt.of(this, folder);
			try {
				Executor executor = ContextCompat.getMainExecutor(this);
				BiometricPrompt biometricPrompt = new BiometricPrompt(MainActivity.this,
						executor, new BiometricPrompt.AuthenticationCallback() {
					@Override
					public void onAuthenticationError(int errorCode, CharSequence errString) {
						// Fall back to the password dialog.
						openFolderWithPasswordOf(MainActivity.this, folder, attempt);
					}

					@Override
					public void onAuthenticationFailed() {
						attempt.biometricFailed();
					}

					@Override
					public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
						attempt.opened();
						// Set the position before opening the folder.
						setUserInAppPosition(UserInAppPosition.INSIDE_FOLDER);
						openFolderByUserOf(MainActivity.this, folder);
					}
				});
				BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
				promptBuilder.setTitle(folder.getTitle());
				promptBuilder.setNegativeButtonText(getString(R.string.PasscodePassword));

				biometricPrompt.authenticate(promptBuilder.build());
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.d("MainActivity_Activity", "No fingerprint");
				openFolderWithPassword(folder, attempt);
			}
		}
		else {
			userInAppPosition = UserInAppPosition.INSIDE_FOLDER;
			openFolderByUser(folder);
		}
	}

	/**
	 * Returns the fragment for the current position, looked up by tag and cast to FragmentMain;
	 * positions not listed, such as the scanner and tags list, give null. FragmentCalendar is
	 * returned as a FragmentMain, so it is a subclass.
	 */
	public FragmentMain getCurrentFragment() {
		if (userInAppPosition == UserInAppPosition.MAIN) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_main");
		}
		else if (userInAppPosition == UserInAppPosition.CALENDAR) {
			return (FragmentCalendar) getSupportFragmentManager().findFragmentByTag("fragment_calendar");
		}
		else if (userInAppPosition == UserInAppPosition.FOLDERS) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_folders");
		}
		else if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_inside_folder");
		}
		else if (userInAppPosition == UserInAppPosition.TRASH) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_trash");
		}
		else if (userInAppPosition == UserInAppPosition.SEARCH) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_search");
		}
		else if (userInAppPosition == UserInAppPosition.TASKS) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_tasks");
		}
		else if (userInAppPosition == UserInAppPosition.INSIDE_TAG) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_inside_tag");
		}
		else {
			Log.d("MainActivity_Activity", "Return fake fragment.");
			Log.d("MainActivity_Activity", "Wrong fragment name for " + userInAppPosition);
			return null;
		}
	}
	public DataManagerReader getDataManager() {
		return getDataManagerReader(this);
	}

	public String getFolderId() {
		return openedFolderId;
	}
	/**
	 * A copy of the cached trash values, so callers never iterate the live map.
	 */
	public List<MinimizedNote> getTrash() {
		return new ArrayList<>(trash.values());
	}
	/**
	 * null when no fragment with that tag is attached; the caller checks it.
	 */
	public UIUpdateListener getUIUpdateListener(String fragmentName) {
		return (UIUpdateListener) getSupportFragmentManager().findFragmentByTag(fragmentName);
	}
	public void hideBottomNavBar() {
		navView.setVisibility(View.GONE);
		syncBlackFridayBanner();
	}
	/**
	 * Posts one delete event for the whole set, with its size logged in the event name, then
	 * closes selection mode.
	 */
	public void multiDelete(Set<String> set) {
		Tools.logEvent("delete_mass");
		Tools.logEvent("delete_mass_count_" + set.size());
		EventBus.getDefault().post(new MultiDeleteEvent(set));
		if (actionMode != null) actionMode.finish();
	}
	/**
	 * Legacy bulk move: adds the chooser over the whole container on the back stack and hides the
	 * bottom bar; the listener closes it after a pick.
	 */
	public void multiMoveToFolder(Set<String> idsForMove) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentChooseFolder fragment = new FragmentChooseFolder(new ChooseFolderListenerImpl(idsForMove));
		fragment.setSourceFolderId(openedFolderId);
		Slide slide = new Slide(80);
		fragment.setEnterTransition(slide);
		fragment.setExitTransition(slide);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container, fragment, "fragment_choose_folder");
		transaction.addToBackStack("fragment_choose_folder");
		transaction.commit();

		this.hideBottomNavBar();
	}

	/**
	 * Native ad shown on exit from the app.
	 */
	public void nativeAd() {
		// Loads the exit native ad, but not while ads are off or before the SDK has an
		// initialization status.
		if (AdsPolicy.adsDisabled()) {
			Log.d("MainActivity_Activity", "Native exit ad: ads disabled for this user, skip");
			return;
		}
		if (MobileAds.getInitializationStatus() == null) {
			Log.w("MainActivity_Activity", "Native exit ad: MobileAds is not initialized yet, skip");
			return;
		}

		List<NativeAd.NativeAdType> adTypes = Collections.singletonList(NativeAd.NativeAdType.NATIVE);
		NativeAdRequest request = new NativeAdRequest.Builder("ca-app-pub-0000000000000000/0000000000", adTypes).build();
		NativeAdLoaderCallback listener = new NativeAdLoaderCallback() {
			@Override
			public void onNativeAdLoaded(final NativeAd nativeAd) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When the ad arrives, it is discarded if the activity is finishing or
						// destroyed, the dialog view is gone, or ads were turned off since the
						// request.
						if (isFinishing() || isDestroyed() || dialogViewNativeAds == null || AdsPolicy.adsDisabled()) {
							nativeAd.destroy();
							return;
						}
						// An earlier exit ad is destroyed before the new one replaces it, so only
						// one stays alive.
						if (MainActivity.getExitNativeAd(MainActivity.this) != null) {
							MainActivity.getExitNativeAd(MainActivity.this).destroy();
						}
						MainActivity.setExitNativeAd(MainActivity.this, nativeAd);
						nativeAdView = dialogViewNativeAds.findViewById(R.id.my_native_template);
						nativeAdView.setStyles(NativeAdStyles.templateStyle(MainActivity.this, R.color.native_ad_background));
						nativeAdView.setNativeAd(nativeAd);
						Log.d("MainActivity_Activity","Native ad loaded");
					}
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// A failed request is only logged. nativeAdView keeps its previous value, and a
				// null view means exit proceeds without a dialog.
				Log.w("MainActivity_Activity", "Native exit ad: request failed: " + adError);
			}
		};

		// Loading starts here; the listener is handed over together with the request.
		NativeAdLoader.load(request, listener);
	}
	public void navigationFolders() {
		navView.setSelectedItemId(R.id.navigation_folder);
	}
    /**
     * Registered as a field initializer, during construction and before the activity starts, as
     * the result API requires. The permission result itself is ignored.
     */
    private final ActivityResultLauncher requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), MainActivity::ignoreBooleanResult);
    /**
     * Lock held while the legacy sync item is updated from the sync status event.
     */
    private final Object syncObject = new Object();
    /**
     * Set by the home and folder fragments; onAdded and onModified forward updates only while the
     * matching flag is true.
     */
    boolean homeUpdatesSubscribed;
    boolean insideFolderUpdatesSubscribed;
    /**
     * Theme applied in onCreate; onResume recreates the activity when the user's theme no longer
     * matches it.
     */
    private PreferenceSkinFragment.Skin activityCurrentTheme;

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
                // The promo counter goes up on every result for a non-premium user in the discount
                // period. The promo appears when the value read is 0, 3, 6, 15, 30 or 60. For
                // example, reading 3 shows it and stores 4, while reading 101 asks for the
                // notification permission and stores 102.
                int launchCount = Prefs.getFromPrefs(NotepadApplication.getAppContext(),
                        "PROMO_COUNTER_DISCOUNTER_SFOGHNFRSUIKGAFR_7", 0);
                Prefs.saveToPrefs(NotepadApplication.getAppContext(), "PROMO_COUNTER_DISCOUNTER_SFOGHNFRSUIKGAFR_7", launchCount + 1);
                if (launchCount <= 100) {
                    if (launchCount == 0 || launchCount == 3 || launchCount == 6 || launchCount == 15 || launchCount == 30 || launchCount == 60) {
                        promoDiscount();
                    }
                } else {
                    // Above 100 the promo stops, and on S_V2 and later the notification permission
                    // is requested instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    }
                }
            }
        }


        if (requestCode == 400) {
            // A granted Drive permission starts the first sync; a Drive-premium user also gets
            // sync switched on and automatic sync enabled.
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new MakeFirstSyncEvent());
                if (userManager.user.isDrivePremium()) {
                    SharedPreferences shared = this.getSharedPreferences(
                            PreferenceManager.getDefaultSharedPreferencesName(this),
                            Context.MODE_PRIVATE);
                    shared.edit().putBoolean("pref_sync_enabled_key", true).apply();
                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }
            } else {
                View view = findViewById(R.id.container);
                Snackbar.make(view, "Sync disabled", -1).show();
            }

        }

        // 20005 after editing means the note was restored, so it leaves the trash cache; 20006
        // means it was deleted for good and is terminated.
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

    /**
     * Sends a new or changed note to the visible list. The folder, home and calendar screens
     * receive it only while subscribed. In the trash, a note that is terminated or not deleted
     * leaves the cache and a deleted one enters it, before the trash fragment is told.
     */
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

    /**
     * Handles the purchase list. The expiry toast uses the first purchase when its token matches
     * the stored one and it is not a lifetime product; otherwise it uses the stored user data. Any
     * purchase turns off ads and offers. A purchase made under this user's id while the user is
     * not premium is validated against the product details. Other purchases mark the user premium
     * locally.
     */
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
                // Product details arrive asynchronously; when the purchased product is among them,
                // the subscription is validated against it. queryProductDetails right after starts
                // that load.
                billingClientLifecycle.productsList.observeForever(new Observer<ConcurrentHashMap<String, ProductDetails>>() {
                    public void onChanged(ConcurrentHashMap<String, ProductDetails> productDetails) {
                        if (productDetails != null && productDetails.size() != 0 && purchases.size() > 0) {
                            Purchase purchase = purchases.get(0);
                            if (productDetails.containsKey(purchase.getProducts().get(0))) {
                                ProductDetails p = productDetails.get(purchase.getProducts().get(0));
                                UpgradePremiumActivity.validateSubscription(MainActivity.this.getApplicationContext(), purchase, MainActivity.getUserManager(MainActivity.this).user.getUserId(), p);
                            }
                        }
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
                // The free-premium grant is skipped while a debugger is attached.
                if (!Debug.isDebuggerConnected()) {
                    Global.grantFreePremium();
                }

                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    if (!FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("")) {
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
        // Only a fresh start logs the launch for the A/B test; the variant itself is logged on
        // every create.
        if (savedInstanceState == null) {
            UiVariantResolver.logLaunch(this, uiVariant);
        }
        AbConsoleLog.logUiVariant(this, uiVariant);

        if (savedInstanceState != null) {
            String shown = savedInstanceState.getString("ui_variant_shown");
            // A bundle saved under another variant is discarded. super.onCreate(null) still has to
            // run before finishing, and the relaunch clears the task.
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
        // The theme has to be set before super.onCreate and the layout inflation; the returned
        // skin is kept for the check in onResume.
        activityCurrentTheme = Tools.setActivityTheme(this);
        // A fresh latch for this instance, so the menu icons wait again for this instance's
        // background work and menu.
        setupMenuLatch = new CountDownLatch(2);
        Tools.printTimeDiff("MainActivity2 onCreate");

        super.onCreate(savedInstanceState);
        // Draws behind the system bars; the v2 shell then pads its views from the insets.
        EdgeToEdge.enable(this);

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
        // Calendar is removed from the bottom bar below API 26 (Android O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            navView.getMenu().removeItem(R.id.navigation_calendar);
        }

        // drawerLayout and navigationView must be set before setupNavigationDrawer, which builds
        // the toggle on them.
        drawerLayout = findViewById(R.id.container);
        navigationView = findViewById(R.id.nav_view_drawer);

        setupNavigationDrawer();

        // NEW variant: set up the v2 shell.
        if (uiVariant == UiVariant.NEW) {
            setupV2Shell();
        }

        // A restored activity is marked as returned before any start-up code runs, so the first
        // screen is not built again.
        if (savedInstanceState != null) {
            isUserReturned = true;
            restoreDataAndUserPosition(savedInstanceState);
            // Re-apply the saved v2 state.
            if (uiVariant == UiVariant.NEW) {
                v2AfterRestore();
            }
        }

        // A reminder notification carries NOTE_ID; the note is opened straight from onCreate.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("NOTE_ID")) {
            openNoteFromReminderClick();
        }

        // App-icon shortcut: stash the action on a fresh start.
        if (savedInstanceState == null && getIntent() != null) {
            pendingShortcutAction = getIntent().getStringExtra("app_shortcut_action");
        }

        // Must come before awaitBackgroundTasks, whose checks can launch the registered result
        // launchers.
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
        // Overflow items show their icons in the dropdown.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true); // makes the menu icons appear.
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
                // The reader is filled lazily; a locked opened folder gets the locked icon on its
                // lock item.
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
                // Search reuses the trash menu.
                inflater.inflate(R.menu.menu_trash, menu);
                break;
        }
        // Search is added after the position menu on the home, calendar and tasks screens only.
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
        // A still-showing deletion dialog is dismissed here and the field cleared.
        if (massNoteDeletionDialog != null) {
            massNoteDeletionDialog.dismiss();
            massNoteDeletionDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMakeACopyEvent(EventMakeACopy eventMakeACopy) {
        // Sticky, so a copy request posted while the activity was paused is delivered on the next
        // register. The suffix is added to the title of the event's own note object, which then
        // goes into a new edit job posted as an add event. The editor then opens on that note's
        // id.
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
        // The sticky event is removed first, so each request is asked once. It is skipped while
        // finishing, after a decline in this launch, or while the dialog already shows.
        EventBus.getDefault().removeStickyEvent(event);
        if (isFinishing() || MassNoteDeletionGuard.isDeclinedThisLaunch()) return;
        if (massNoteDeletionDialog != null && massNoteDeletionDialog.isShowing()) return;
        massNoteDeletionDialog = MassNoteDeletionDialog.show(this, event,
                this::clearMassNoteDeletionDialog);
    }

    /**
     * DONE and ERROR clear the sticky status, so a later register does not replay a finished sync.
     * The v2 shell maps the status to its cloud icon. The legacy menu hides the item on DONE,
     * stops it and shows the backup hint on ERROR, and spins it on IN_PROGRESS.
     */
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

    /** Trash notes, shown by FragmentTrash. */
    FragmentTrash fragmentTrash;
    boolean folderUpdatesSubscribed;

    /**
     * Routes a changed note like onAdded, with a warning when the expected fragment is missing.
     * The search screen gets updates without a subscription flag. In the trash, a deleted, not
     * terminated note enters the cache; any other note leaves it.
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
        checkFolderWidgetClick(intent);
        checkTasksWidgetClick(intent);
        checkNextUpWidgetClick(intent);
        handleActionSend(intent);
    }

    /**
     * Opens a note, asking for biometrics first when it is locked with a non-empty password. Both
     * an error, including the Password negative button, and a failed match lead to the password
     * sheet, and the failure is also counted. Success records the unlock and opens the editor.
     * fragmentToSwitchAfterClose is passed on as the editor's note id.
     */
    public void openNote(Note note, int pos, String fragmentToSwitchAfterClose, String searchQuery) {
        if (null == note) {
            return;
        }

        if (note.isLocked() && note.getPassword() != null && !note.getPassword().equals("")) {
            UnlockAttempt attempt = UnlockAttempt.of(this, note);
            try {
                final var executor = ContextCompat.getMainExecutor(this);
                final var attemptRef = attempt;
                final var biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {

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
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        attemptRef.opened();
                        openNoteEditorOf(MainActivity.this, note, pos, fragmentToSwitchAfterClose, searchQuery);
                    }
                });
                // An empty or null title is replaced by "Unlock" for the prompt.
                var noteTitle = note.getTitle();
                if (noteTitle == null || noteTitle.equals("")) {
                    noteTitle = "Unlock";
                }

                var promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
                promptInfoBuilder.setTitle(noteTitle);
                promptInfoBuilder.setNegativeButtonText(getString(R.string.PasscodePassword));
                // start auth
                biometricPrompt.authenticate(promptInfoBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MainActivity_Activity", "No fingerprint");
                askPasswordForNote(note, pos, fragmentToSwitchAfterClose, searchQuery, attempt);
            }
        } else {
            openNoteEditorActivity(note, pos, fragmentToSwitchAfterClose, searchQuery);
        }
    }

    public void openNewListEditor() {
        logCreateButtonTap();
        startActivityForResult(getIntentForNewList(NotepadApplication.getAppContext(), openedFolderId), 10001);
    }

    /**
     * Shared text travels through Global.sharedText, set by the intent factory.
     */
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
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (id == R.id.menu_delete_folder) {
            Tools.logEvent("menu_delete_folder");
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> delete folder");
            // The root "_main" is never deleted; the item is consumed either way.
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
            ColorSheet colorPickerDialog = new ColorSheet();
            Integer currentColor = openedFolder.getColor();
            Function1<Integer, Unit> colorSelectedListener =
                    this::onFolderColorSelected;
            colorPickerDialog.colorPicker(colors, currentColor, false, colorSelectedListener);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            colorPickerDialog.show(supportFragmentManager);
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
                            EventBus.getDefault().post(new UpdateFolderNameEvent(getOpenedFolderId(MainActivity.this), inputText));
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
            // Settings and the backup item return false after opening their screen.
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
            // The Black Friday paywall wins over the discount screen, which wins over the regular
            // upgrade screen.
            if (BlackFridayCampaign.isLive()) {
                openBlackFridayPaywall();
            } else if (AppDataCounter.getInstance().isDiscountPeriod()) {
                promoDiscount();
            } else {
                startActivity(new Intent(this, UpgradePremiumActivityV2.class));
            }
            // Once the user is premium or has promo premium, the VIP item is hidden; this branch
            // then falls through to return false.
            if (menu != null && menu.findItem(R.id.menu_vip) != null
                    && (userManager.user.isPremium() || userManager.user.isPromoPremium())) {
                menu.findItem(R.id.menu_vip).setVisible(false);
            }
        } else if (id == R.id.grid_menu) {
            Log.d("MainActivity_Activity", "onOptionsItemSelected -> grid_menu");
            Tools.logEvent("grid_menu");
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Every FragmentMain attached, visible or not, switches its grid.
            for (Fragment fragment : fragments) {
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Tools.printTimeDiff("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // A drawer restored open in the v2 shell gets its full offset back.
        if (isV2Shell() && drawerLayout != null) {
            // A drawer restored open gets offset 1, so the bar icons match the open drawer.
            boolean dOpen = drawerLayout.isDrawerOpen(android.view.Gravity.START);
            if (dOpen) v2SetDrawerOffset(1f);
        }
    }

    @Override
    public void onResume() {
        Tools.printTimeDiff("MainActivity2 onResume");
        super.onResume();
        // Register on the event bus before the theme check below can return early.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A theme changed in settings rebuilds the activity; registration above has already
        // happened, and onPause will remove it.
        if (activityCurrentTheme != null && activityCurrentTheme != Tools.getUserTheme(this)) {
            recreate();
            return;
        }
        // When onCreate could not build the first screen because the state was saved, it is built
        // now, once.
        if (getSupportFragmentManager().findFragmentByTag("fragment_main") == null &&
                getSupportFragmentManager().findFragmentByTag("fragment_folders") == null &&
                stoppedBeforeUIRendered) {
            stoppedBeforeUIRendered = false;
            Tools.printTimeDiff("MainActivity2 onResume setupUserPreferredPosition started");
            setupUserPreferredPosition();
        } else {
            Tools.printTimeDiff("MainActivity2 onResume setupUserPreferredPosition skipped");
        }

        // Load interstitial ad if it's stale
        if (NotepadApplication.interstitialManager != null) {
            if (NotepadApplication.interstitialManager.isAdAvailable() && NotepadApplication.interstitialManager.isAdsFresh()) {
                Log.d("MainActivity_Activity", "InterstitialManager fresh ad available on resume");
            } else {
                Log.d("MainActivity_Activity", "InterstitialManager :: no fresh ad on resume, load");
                NotepadApplication.interstitialManager.loadAd();
            }
        } else {
            Log.d("MainActivity_Activity", "isAdsNeedToLoad :: " + isAdsNeedToLoadAfterInit);
        }

        // The exit ad is loaded again when its dialog view is missing and the SDK is ready, for
        // example after this instance skipped the init handler.
        if(dialogViewNativeAds == null && mobileAdsInitialized) {
            loadNativeOnResume = false;
            initNativeExitAd();
        }

        // Sticky events are replayed after registering, and the Black Friday checks run once the
        // foreground flag is set.
        checkStickyEvents();
        suggestWebVersion();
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
        // The folder id is saved only inside a folder; in other positions the restore keeps the
        // default "_main".
        Log.d("MainActivity_Activity", "onSaveInstanceState()");
        // Save the user's current position and folder id
        savedInstanceState.putString("USER_POSITION", userInAppPosition.name());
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

        // Reports the start to the application, which counts started activities.
        NotepadApplication.activityStarted();
    }

    @Override
    public void onStop() {
        Log.d("MainActivity_Activity", "onStop");
        // Cancel the copy button's animation and pending revert, restoring its resting state.
        if (webVersionCopyButton != null) {
            // The pending revert runs immediately, so the copy button is back to normal when the
            // activity returns.
            webVersionCopyButton.animate().cancel();
            webVersionCopyButton.setScaleX(1f);
            webVersionCopyButton.setScaleY(1f);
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
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(userInAppPosition != UserInAppPosition.MAIN);
        }
        v2ApplyBarIconsForDrawer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Tools.printTimeDiff("MainActivity2 onWindowFocusChanged");
        Log.d("MainActivity_Activity", "AdsManager onWindowFocusChanged before");
        if(hasFocus && !isUIRendered) {
            Log.d("MainActivity_Activity", "AdsManager onWindowFocusChanged");
            isUIRendered = true;
            startAdsAfterInitIfReady();
        } else if (isUIRendered) {
            if (Tools.isNeedSync(NotepadApplication.getAppContext()) && !userManager.user.isSubscriptionPremium() && !GoogleDriveService.isSynchronizing) {
                showNeedToSync();
            } else {
                hideNeedToSync();
            }
        }

        Tools.printTimeDiff("onWindowFocusChanged finished");
    }

    /**
     * Turns the drawer on or off. Enabling clears the back listener, reconnects the toggle to the
     * hamburger and unlocks the drawer. Disabling locks it closed and routes the toolbar arrow to
     * the Back dispatcher. It does nothing until the toggle and drawer exist.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (actionBarDrawerToggle == null || drawerLayout == null) return;
        if (enabled) {
            // Reconnect the toggle so the hamburger indicator comes back.
            actionBarDrawerToggle.setToolbarNavigationClickListener(null); // clear the back-arrow listener
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true); // reconnect → sync indicator to hamburger
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            actionBarDrawerToggle.syncState();
        } else {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false); // disconnect toggle
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            actionBarDrawerToggle.setToolbarNavigationClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
            showBackArrow();
        }
    }

    /**
     * Each call adds a new tag fragment and locks the drawer; closeOpenedTag removes it.
     */
    public void openTag(String tagName) {
        userInAppPosition = UserInAppPosition.INSIDE_TAG;
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        fragmentOpenedTag = new FragmentOpenedTag(tagName);
        transaction.add(R.id.content, fragmentOpenedTag, "fragment_inside_tag");
        switchFragment(fragmentOpenedTag, transaction);
        setDrawerEnabled(false);
    }

    /**
     * Each visit adds a new trash fragment; the Back handler removes it when leaving.
     */
    public void openTrash() {
        leaveScannerChrome();
        userInAppPosition = UserInAppPosition.TRASH;
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        fragmentTrash = new FragmentTrash();
        transaction.add(R.id.content, fragmentTrash, "fragment_trash");
        switchFragment(fragmentTrash, transaction);
        setDrawerEnabled(false);
    }

    /**
     * Prepare environment - means what : toolbar color, toolbar title and other
     */
    public void prepareEnvironmentForTrash() {
        // Loads the trash from the data reader, replacing the whole cache, and shows the list with
        // the grey bar and back arrow. The bottom bar is hidden directly here.
        openedFolderId = "";
        Tools.setActionBarColor(this, getResources().getColor(R.color.trashActionBarColor));
        Tools.setActionBarTitle(getString(R.string.menu_trash), getSupportActionBar());
        navView.setVisibility(View.GONE);
        showBackArrow();
        if (dataManagerReader == null) {
            dataManagerReader = NoteManagerService.getInstance();
        }
        Map<String, MinimizedNote> deletedNotesHash = dataManagerReader.getTrash();

        trash.clear();

        List<MinimizedNote> list = new ArrayList<>(deletedNotesHash.values());
        trash.putAll(deletedNotesHash);

        // The list is handed to the current fragment, the trash one in this position, only when it
        // exists.
        if (getCurrentFragment() != null) {
            getCurrentFragment().displayNotes(list);
            getCurrentFragment().hideRefreshing();
        }
    }

    public void restoreNote(String noteId) {
        trash.remove(noteId);
    }

    /**
     * Folders screen chrome: the search view is removed, the title set and the bar made white
     * without an up arrow.
     */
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
        // Looks the folder up when only the id is known, as after a restore. A missing folder
        // gives an empty title and colour 0.
        if (null == openedFolder) {
            openedFolder = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolder(openedFolderId);
        }

        String folderTitle = "";
        int folderColor = 0;
        if (null != openedFolder) {
            folderTitle = openedFolder.getTitle();
            folderColor = openedFolder.getColor();
        }
        Tools.setActionBarTitle(folderTitle, getSupportActionBar());
        Tools.setActionBarColor(this, folderColor);

        showBackArrow();
    }

    public void setFolderUpdatesSubscribed(boolean value) {
        folderUpdatesSubscribed = value;
    }

    public void setInsideFolderUpdatesSubscribed(boolean value) {
        insideFolderUpdatesSubscribed = value;
    }

    @Override
    public void setHomeUpdatesSubscribed(boolean value) {
        homeUpdatesSubscribed = value;
    }
    /** True while the scanner search is active; the action bar is hidden and the drawer locked. */
    private boolean scannerSearchMode;
    boolean trashUpdatesSubscribed;

    public void setScannerSearchMode(boolean scannerSearchMode) {
        // Only a real change has effect, so repeated calls do not toggle the bar again.
        if (this.scannerSearchMode == scannerSearchMode) {
            return;
        }
        this.scannerSearchMode = scannerSearchMode;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (scannerSearchMode) {
                actionBar.hide();
            } else {
                actionBar.show();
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
     * Re-applies the title, colour and arrow for the current position. Inside a folder the
     * folder's own title and colour are used. Other positions, such as trash or search, are left
     * unchanged.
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
     * Starts selection mode for the visible list. Each action turns the selected positions into
     * note ids; colour, delete and move use a set, so duplicates collapse, and pin uses a list.
     * Ending the mode clears the list's selection.
     */
    public void startActionMode(final int position) {
        actionMode = startSupportActionMode(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.main_action_mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false: the menu needs no update after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
                final int id = menuItem.getItemId();
                if (id == R.id.action_mode_color) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Change color");
                    HashSet<String> ids = new HashSet<>();
                    Set<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    runMultiColor(MainActivity.this, ids);
                    return true;
                } else if (id == R.id.action_mode_delete) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Delete");
                    HashSet<String> ids = new HashSet<>();
                    Set<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    multiDelete(ids);
                    return true;
                } else if (id == R.id.action_mode_move_to_folder) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Move to another folder");
                    HashSet<String> ids = new HashSet<>();
                    Set<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    // Moving closes the selection mode here; colour and pin close it in their own
                    // code.
                    multiMoveToFolder(ids);
                    if (getActionMode(MainActivity.this) != null) {
                        getActionMode(MainActivity.this).finish();
                    }
                    return true;
                } else if (id == R.id.action_mode_pin) {
                    Log.d("MainActivity_Activity", "QuickAction Mode - > Pin");
                    ArrayList<String> ids = new ArrayList<>();
                    Set<Integer> list = getCurrentFragment().getSelectedPositions();
                    for (int pos : list) {
                        ids.add(getCurrentFragment().getIdForSelectedPos(pos));
                    }
                    runMultiPin(MainActivity.this, ids);
                    return true;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                getCurrentFragment().clearSelection();
                getCurrentFragment().setSelectionMode(false);
            }
        });
    }

    /**
     * Posts a swipe deletion for one note id.
     */
    public void swipeDelete(String id) {
        Tools.logEvent("delete_swipe");
        EventBus.getDefault().post(new SwipeDeleteEvent(id));
    }

    @Override
    public void v2CreateReminder() {
        new CreateTaskBottomDialog(this).show();
    }

    @Override
    public void v2CreateNote() {
        // 0 means no special creation time, so the intent adds no created-time extra.
        openNewNoteEditor(0L);
    }

    @Override
    public void v2CreateChecklist() {
        openNewListEditor();
    }

    /**
     * Switches to the scanner tab and asks for a scan when a scanner fragment is already cached or
     * attached.
     */
    @Override
    public void v2CreateScan() {
        navView.setSelectedItemId(R.id.navigation_scanner);

        if (fragmentScanner == null) {
            fragmentScanner = (FragmentScanner) getSupportFragmentManager().findFragmentByTag("fragment_scanner");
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

    /**
     * Opens a note from the v2 home only when it has a type and a folder id.
     */
    @Override
    public void v2OpenNote(String noteId) {
        if (dataManagerReader == null) {
            dataManagerReader = NoteManagerService.getInstance();
        }
        Note note = dataManagerReader.getNote(noteId);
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
                if (!isAlreadyShown) {
                    v2DrawerLockBeforeSelection = drawerLayout.getDrawerLockMode(GravityCompat.START);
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
            if (drawerLayout != null && drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                drawerLayout.setDrawerLockMode(v2DrawerLockBeforeSelection);
            }
        }
    }

    @Override
    public boolean v2IsFolderChooserOpen() {
        return getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") != null;
    }
    private int v2DrawerLockBeforeSelection = DrawerLayout.LOCK_MODE_UNLOCKED;

    @Override
    public void v2MoveToFolder(Collection<String> selectedNoteIds) {
        if (!selectedNoteIds.isEmpty()
                && !getSupportFragmentManager().isStateSaved()
                && getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") == null) {
            v2OpenFolderChooser(new HashSet<>(selectedNoteIds));
        }
    }

    public void openNewNoteEditor(long specialCreatedAt) {
        logCreateButtonTap();
        startActivityForResult(
                getIntentForNewNote(NotepadApplication.getAppContext(), openedFolderId, specialCreatedAt),
                10001);
    }

    /**
     * Counts the notes in a folder and all its subfolders from the reader's per-folder counts; -1
     * means the count failed, and confirmDeleteFolder then shows no message.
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
     * The image uri travels through Global.sharedUri; the intent only flags the shared-image mode.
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

   /**
    * Creation time 0 means the editor picks its own time; any other value is passed as
    * KEY_SPECIFIED_CREATED_TIME.
    */
   public static Intent getIntentForNewNote(Context context, String sourceFolderId, long createdAt) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteAddedEvent event) {
        onAdded(event.getNote());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteTerminated e) {
        trash.remove(e.getNoteId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FolderUpdatedUIEvent event) {
        // Only an update to the opened folder changes the bar and the cached folder object.
        if (openedFolderId.equals(event.getFolder().getId())) {
            Tools.setActionBarColor(MainActivity.this, event.getFolder().getColor());
            Tools.setActionBarTitle(event.getFolder().getTitle(), getSupportActionBar());
            openedFolder = event.getFolder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNoteUpdatedFromServer event) {
        Note note = event.getNote();
        // A server update marks deleted notes in the trash cache; other statuses leave the cache
        // unchanged.
        if (note.getStatus() == Status.DELETED) {
            trash.put(note.getId(), new MinimizedNote(note));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UndoDeleteNoteEvent event) {
        trash.remove(event.noteId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(ResultOpenFolderEvent event) {
        // The folder is opened, then stored as the opened folder.
        if (event.getFolder() != null) {
            openFolder(event.getFolder());
            openedFolder = event.getFolder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumSubscriptionStatusChanged event) {
        Log.d("MainActivity_Activity", "Premium Subscription status changed " + event.isPremium());
        // Only a change to premium acts; a false event leaves ads as they are.
        if (event.isPremium()) {
            hidePremiumMenuIcon();
            hideNeedToSync();
            NotepadApplication.getAppContext().disableOpenAds();
            NotepadApplication.getAppContext().disableBanner();
            NotepadApplication.getAppContext().disableInterstitial();
            disableAdsIfPremium();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPremiumStatusChanged event) {
        Log.d("MainActivity_Activity", "Premium status changed " + event.isPremium());
        if (event.isPremium()) {
            disableAdsAndHidePremiumOffers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OutOfMemoryEvent event) {
        // The sticky copy is removed so checkOutOfMemoryStickyEvent does not show the alert a
        // second time.
        OutOfMemoryEvent e = (OutOfMemoryEvent) EventBus.getDefault().getStickyEvent(OutOfMemoryEvent.class);
        if (e != null) {
            EventBus.getDefault().removeStickyEvent(e);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriveAuthIOExceptionEvent event) {
        // Subscription users get no fix-it snackbar for Drive auth errors.
        if (userManager.user.isSubscriptionPremium()) {
            return;
        }
        showSnackFixNeededConsentException(event.getException());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitNotesDataEvent event) {
        switch (event.getStatus()) {
            case ON_PACK:

                // Every loaded pack with notes refreshes each FragmentMain; a failed load turns
                // the loading strip red.
                if (event.getCount() > 0) {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment f : fragments) {
                        if (f instanceof FragmentMain) ((FragmentMain) f).displayData();
                    }
                }
                break;
            case ON_FAILED:
                findViewById(R.id.loading_indicator_layout).setBackground(new ColorDrawable(getResources().getColor(android.R.color.holo_red_light)));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteModifiedEvent event) {
        onModified(event.getNote());
    }

    public void openNote(Note note, int requestCode, String recordId) {
        openNote(note, requestCode, recordId, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSyncRequired event) {
        // Only non-subscribers get the backup hint when a sync is requested.
        if (userManager != null && !userManager.user.isSubscriptionPremium()) {
            showNeedToSync();
        }
    }

    public static final String USER_ID_HARDCODED = "hardcoded_user_id";

    /**
     * The start-up work of onCreate: the user, the remote config, the background tasks, then the
     * first screen. When the state is already saved the first screen is left to onResume.
     */
    private void awaitBackgroundTasks() {
        // Order matters: the user manager and the data reader come first, then remote config,
        // because both the nav bar experiment and the background tasks read them. The start-page
        // setting is read before the first screen is built.
        userManager = UserManager.getInstance(getApplication());
        setDataManagerReader(this, NoteManagerService.getInstance());
        loadRemoteConfigData();
        experimentWithNavBarHeight();
        runBackgroundTasks();
        isFolderMainPage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_open_folders", false);
        // With the state already saved, no fragment can be committed, so onResume builds the first
        // screen instead.
        if (getSupportFragmentManager().isStateSaved()) {
            stoppedBeforeUIRendered = true;
        } else {
            setupUserPreferredPosition();
        }
        // Widget extras of a cold start, as onNewIntent handles them later.
        checkFolderWidgetClick(getIntent());
        // Tasks and Next Up widget extras of a cold start are checked once the first screen
        // exists.
        checkTasksWidgetClick(getIntent());
        checkNextUpWidgetClick(getIntent());
    }

    private void backgroundTasksOnResume() {
        logOpenedFromEveningReminder();
    }

    /**
     * The v2 toolbar items carry their own views: their clicks go to onOptionsItemSelected, and the
     * cloud item's view shows the sync state.
     */
    private void applyV2Menu(Menu menu) {
        // The cloud view is stored, so later sync states can redraw it before the icon is first
        // drawn.
        MenuItem cloudItem = menu.findItem(R.id.v2_menu_cloud);
        if (cloudItem != null && cloudItem.getActionView() != null) {
            v2CloudView = cloudItem.getActionView();
            v2CloudView.setOnClickListener(v -> applyV2MenuClick1(cloudItem, v));
        }
        MenuItem moreItem = menu.findItem(R.id.v2_menu_more);
        if (moreItem != null && moreItem.getActionView() != null) {
            moreItem.getActionView().setOnClickListener(v -> applyV2MenuClick2(moreItem, v));
        }
        updateV2Cloud();
    }

    private void applyScannerChrome() {
        Tools.setActionBarTitle(getString(R.string.title_scanner), getSupportActionBar());
    }

    private static void applyScannerChromeTo(MainActivity activity) {
        activity.applyScannerChrome();
    }

    /**
     * A Drive subscriber with sync switched on whose account lacks the Drive scope is asked for it;
     * the answer comes back to onActivityResult under request 400.
     */
    private void askForDrivePermission() {
        // A signed-in account is required; without one nothing is asked.
        if (!userManager.user.isDrivePremium()
                || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sync_enabled_key", false)) {
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null && !account.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
            PreferenceSyncFragment.requestGoogleDrivePermission(this, 400);
        }
    }

    /**
     * Password sheet for a locked note; the same attempt counts wrong passwords and closing.
     */
    private void askPasswordForNote(Note note, int action, String type, String fromWidget, UnlockAttempt attempt) {
        // The note sheet reuses the folder password layout, with the note title in the name field.
        View mView = getLayoutInflater().inflate(R.layout.bottom_sheet_input_folder_password, null);
        CustomBottomSheetDialog bottomSheetDialog
                = new CustomBottomSheetDialog(this, R.style.BottomInputDialogStyle);
        bottomSheetDialog.setContentView(mView);
        final TextInputLayout inputLayout = mView.findViewById(R.id.password);
        TextView nameTextView = mView.findViewById(R.id.locked_folder_name);
        nameTextView.setText(note.getTitle());
        Button okButton = mView.findViewById(R.id.button_ok);
        Button cancelButton = mView.findViewById(R.id.button_cancel);
        okButton.setOnClickListener(v -> checkNotePasswordOnConfirm(inputLayout, note, attempt, bottomSheetDialog,
                action, type, fromWidget, v));
        cancelButton.setOnClickListener(v -> dismissDialogOnClick(bottomSheetDialog, v));
        bottomSheetDialog.setOnDismissListener(d -> promptClosedOnDismiss(attempt, d));
        bottomSheetDialog.setOnShowListener(d -> runOnAskPasswordDialogClick(this, inputLayout, d));
        bottomSheetDialog.show();
    }

    private static void requestNotePassword(MainActivity activity, Note note, int action, String type, String fromWidget, UnlockAttempt attempt) {
        runSetAskedForPassword(activity, note, action, type, fromWidget, attempt);
    }

    /**
     * New inner folder under the opened folder: title and colour come from the dialog, both
     * timestamps are set to now, and the count starts at 0 with normal status.
     */
    private void addInnerFolder() {
        Tools.openBottomNewFolderDialog(this, getString(R.string.enter_folder_name), getString(R.string.create_new_folder), new Tools.NewFolderCallback() {
            @Override
            public void onNewFolderClick(String title, int color) {
                Folder folder = new Folder();
                folder.setParentFolderId(openedFolderId);
                folder.setTitle(title);
                folder.setColor(color);
                folder.setCreatedTime(System.currentTimeMillis());
                folder.setEditedTime(System.currentTimeMillis());
                folder.setCount(0);
                folder.setStatus(FolderStatus.NORMAL);
                FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                        .addNewFolderByUser(folder, userManager.user.isSubscriptionPremium());
            }
        });
    }

    /**
     * Widget folder open on the UI thread. It moves to the folders tab with an empty search query,
     * then opens the folder 30 ms later, after the tab switch.
     */
    private void setOpenedFolderIdFromWidget(final String folderId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.setUserInAppPosition(UserInAppPosition.FOLDERS);
                MainActivity.setSearchQuery(MainActivity.this, "");
                prepareEnvironmentFolders();
                MainActivity.getNavView(MainActivity.this).setSelectedItemId(R.id.navigation_folder);
                MainActivity.getNavView(MainActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderClick(folderId);
                    }
                }, 30L);
            }
        });
    }

    public static void setSearchQuery(MainActivity activity, String query) {
        if (activity.searchView != null) {
            activity.searchView.setQuery(query, false);
        }
    }

    private void handleMobileAdsInitialization(Context context, InitializationStatus initializationStatus) {
        onMobileAdsInitialized(initializationStatus);
    }

    private WindowInsetsCompat applyV2ShellInsets(View view, WindowInsetsCompat insets) {
        return applyV2WindowInsets(view, insets);
    }

    private void onFolderPasswordOkClicked(TextInputLayout edit, Folder folder, UnlockAttempt attempt,
                                           CustomBottomSheetDialog d, View bv) {
        checkFolderPassword(edit, folder, attempt, d, bv);
    }

    private static void handleFolderPasswordDismiss(UnlockAttempt attempt, DialogInterface d) {
        promptClosedOnFolderDialog(attempt, d);
    }

    private static V2HomeFragment findV2HomeOf(MainActivity a) { return a.findV2Home(); }
    private static ActionMode getActionMode(MainActivity a) { return a.actionMode; }
    private static BillingClientLifecycle getBillingClientLifecycle2(MainActivity a) { return a.billingClientLifecycle; }
    /**
     * Fills the reader from the service singleton on first use, so callers never get null.
     */
    private static DataManagerReader getDataManagerReader(MainActivity a) {
        if (a.dataManagerReader == null) a.dataManagerReader = NoteManagerService.getInstance();
        return a.dataManagerReader;
    }
    private static DrawerLayout getDrawerLayout(MainActivity a) { return a.drawerLayout; }
    private static DrawerLayout runGetDrawerLayout(MainActivity a) { return a.drawerLayout; }
    private static FirebaseRemoteConfig getFirebaseRemoteConfig(MainActivity a) { return a.firebaseRemoteConfig; }
    private static Menu getMenu(MainActivity a) { return a.menu; }
    public static BottomNavigationView getNavView(MainActivity a) { return a.navView; }
    private static BottomNavigationView runGetNavView(MainActivity a) { return a.navView; }
    private static NavigationView getNavigationView(MainActivity a) { return a.navigationView; }
    private static ConcurrentHashMap<String, MinimizedNote> getTrash2(MainActivity a) { return a.trash; }
    private static UserInAppPosition getUserInAppPosition2() { return userInAppPosition; }
    public static NativeAd getExitNativeAd(MainActivity a) { return a.exitNativeAd; }
    private static void openFolderByUserOf(MainActivity a, Folder folder) { a.openFolderByUser(folder); }
    private static void openFolderWithPasswordOf(MainActivity a, Folder folder, UnlockAttempt attempt) { a.openFolderWithPassword(folder, attempt); }
    private static void openNoteEditorOf(MainActivity a, Note note, int action, String type, String fromWidget) { a.openNoteEditorActivity(note, action, type, fromWidget); }
    private static void rememberWhereToReturn(MainActivity a, int itemId) { a.whereToReturnAfterTrashOrSearch = itemId; }
    private static void runCloseFolderChooseFragment(MainActivity a) { a.closeFolderChooseFragment(); }
    private static void runCloseOpenedTag(MainActivity a) { a.closeOpenedTag(); }
    private static void runCloseTags(MainActivity a) { a.closeTags(); }
    private static void runCopyWebVersionUrl(MainActivity a) { a.copyWebVersionUrl(); }
    private static void runExtractRemoteConfigValues(MainActivity a) { a.extractRemoteConfigValues(); }
    private static ActivityResultLauncher runGetConsentLauncher(MainActivity a) { return a.googleDriveConsentSyncFailedActivityResult; }
    private static void runHideBackArrow(MainActivity a) { a.hideBackArrow(); }
    private static void runHideNeedToSync(MainActivity a) { a.hideNeedToSync(); }
    private static void runLeaveScannerChrome(MainActivity a) { a.leaveScannerChrome(); }
    private static void runMultiColor(MainActivity a, Set<String> ids) { a.multiColor(ids); }
    private static void runMultiPin(MainActivity a, List<String> ids) { a.multiPin(ids); }
    /**
     * Declining the exit dialog loads a fresh ad for the next exit.
     */
    private static void runOnExitAdDeclined(MainActivity a) { a.initNativeExitAd(); }
    private static void runOnV2DrawerSlide(MainActivity a, float offset) { a.v2SetDrawerOffset(offset); }
    private static void runOpenFolderOf(MainActivity a, Folder folder) { a.openFolder(folder); }
    private static void runOpenTags(MainActivity a) { a.openTags(); }
    public static void runRemoveSearchView(MainActivity a) { a.removeSearchViewFromLayout(); }
    private static void runResetLastUnlockTime(MainActivity a) { a.resetLastUnlockTime(); }
    private static void runShowBottomNavBar(MainActivity a) { a.showBottomNavBar(); }
    private static void runShowExitAdOrFinish(MainActivity a) { a.showExitAdOrFinish(); }
    private static void runShowNeedToSync(MainActivity a) { a.showNeedToSync(); }
    private static void runShowWebVersionCopied(MainActivity a) { a.showWebVersionCopied(); }
    private static void runStopAndHideSyncingMenuItem(MainActivity a) { a.stopAndHideSyncingMenuItem(); }
    private static void runSwitchFragment(MainActivity a, Fragment fragment, FragmentTransaction transaction) { a.switchFragment(fragment, transaction); }
    private static void setOpenedFolderId(MainActivity a, String folderId) { a.openedFolderId = folderId; }
    private static void setUserManager(MainActivity a, UserManager userManager) { a.userManager = userManager; }
    public static Fragment getNewHomeFragment(MainActivity a) { return a.newHomeFragment(); }
}

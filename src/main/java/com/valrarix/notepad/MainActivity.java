package com.valrarix.notepad;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.RemoteConfigData;
import com.valrarix.notepad.cloudFunctions.CloudFunctions;
import com.valrarix.notepad.cloudFunctions.SubscriptionVerifyAnswer;
import com.valrarix.notepad.cloudFunctions.VerifySubscriptionListener;
import com.valrarix.notepad.cloudFunctions.VerifyTimeListener;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.NoteAddedEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.event.OutOfMemoryEvent;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notes.search.MaterialSearchView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import unnamed.BackPressedHost;
import unnamed.ConsentFailureListener;
import unnamed.ConsentInfoListener;
import unnamed.DialogParams;
import unnamed.EventBus;
import unnamed.FragmentTransactions;
import unnamed.GoogleSignInHelper;
import unnamed.MainActivityAction;
import unnamed.MainActivityRunnable;
import unnamed.CrashReporter;
import unnamed.DialogBuilder;
import unnamed.RemoteConfig;
import unnamed.ActionBarActivity;
import unnamed.AlertDialog2;
import unnamed.ResultLauncher;

public class MainActivity extends ActionBarActivity implements BackPressedHost, V2ShellHost, V2HomeHost {

    private BottomNavigationView navView;

    private NativeAd exitNativeAd;

    private MaterialSearchView searchView;
    /**
     * Bottom-navigation item id that closeTags() reselects; it stays 0 until something assigns it.
     */
    private int whereToReturnAfterTrashOrSearch = 0;

    private RemoteConfig firebaseRemoteConfig;
    private RemoteConfigData remoteConfigData;
    /**
     * Static, so the value is shared by every instance and outlives activity recreation within the
     * same process; the intent builders below copy it into each new editor intent.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    FragmentOpenedTag fragmentOpenedTag;
    FragmentTags fragmentTags;

    private Folder openedFolder;
    private String openedFolderId = "_main";

    private UserManager userManager;

    // Consent
    private ConsentInformation consentInformation;

    // Sync
    private Animation syncAnimation;
    ResultLauncher syncPermissionResultActivity;

    TemplateView nativeAdView;

    private UiVariant uiVariant = UiVariant.LEGACY;

    private void checkAndHandleUnsavedNoted() {

        // Recovery runs only when both the flag is set and the temp file still exists; a flag
        // without the file is left as is.
        if (Prefs.getFromPrefs(getApplicationContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false)
                && new File(CopyFile.getTempDirectory(getApplicationContext()) + "edit_note_temp.tmp").exists()) {
            Log.d("MainActivity_Activity", "Note closed without save");
            try {
                handleUnsavedNote();
            } catch (IOException e) {
                CrashReporter.getInstance().recordException(e);
                // The flag is cleared on failure so a recovery that throws is not retried on every
                // launch.
                Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
                Log.d("MainActivity_Activity", "UNSAVED :: catch IO");
                e.printStackTrace();
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(new Exception("Unsaved note"));
                CrashReporter.getInstance().recordException(e);
                Prefs.saveToPrefs(this, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
                e.printStackTrace();
                Log.d("MainActivity_Activity", "UNSAVED :: catch Exception");
            }
        }

    }

    /**
     * Only subscription premium triggers the server check.
     */
    private void checkPremiumIsExpired() {

        if (userManager.user.isSubscriptionPremium()) {
            Log.d("MainActivity_Activity", "Premium user");
            checkSubscription();
        }
        userManager.user.isDrivePremium();

    }

    private void checkSyncPermissionAndNotifyUser() {

        // If the user has the drive subscription but the Drive app data permission is no longer granted,
        // ask the user to grant it again
        if (userManager.user.isDrivePremium()) {

            GoogleSignInAccount alreadySignedAccount = GoogleSignInHelper.getSignedInAccount(this);
            // A null account means nobody is signed in, so no prompt is shown.
            if (alreadySignedAccount != null
                    && !alreadySignedAccount.z().contains(new Scope(1, "https://www.googleapis.com/auth/drive.appdata"))) {
                Intent intent = new Intent(this, LoginToSyncNeedPermissionActivity.class);
                Bundle bundle = new Bundle();
                // Tells the permission screen to continue to sync preferences once the scope is
                // granted again.
                bundle.putBoolean("after_success_go_to_sync_preferences", true);
                intent.putExtras(bundle);
                Tools.logEvent("premium_no_drive_permission");
                syncPermissionResultActivity.launch(intent, null);
            }

        }

    }


    /**
     * Expiry is compared against server time, never the device clock, so a changed phone clock
     * cannot extend or shorten the subscription.
     */
    private void checkSubscription() {

        final CloudFunctions cloudFunctions = CloudFunctions.getInstance();
        cloudFunctions.verifyTime(new VerifyTimeListener() {
            @Override
            public void onCorrectTime(long serverTimeMillis) {
                Log.d("MainActivity_Activity", "TIME IS :: CORRECT");
                // Restores the manager if it is null by the time this callback runs.
                if (getUserManager(MainActivity.this) == null) {
                    setUserManager(MainActivity.this, UserManager.getInstance(getApplication()));
                }
                long serverTime = serverTimeMillis;

                if (getUserManager(MainActivity.this).user.isSubscriptionPremium()) {

                    Log.d("MainActivity_Activity", "Premium user. Check expiry time");
                    // Strictly greater: an expiry equal to server time counts as expired and goes
                    // on to the renewal check.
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
                                        getUserManager(MainActivity.this).disableUserSubscription();
                                    }

                                    @Override
                                    public void onSuccess(SubscriptionVerifyAnswer verifyAnswerObj) {
                                        Log.d("MainActivity_Activity", "Received answer from google play api");
                                        Log.d("MainActivity_Activity", verifyAnswerObj.getGooglePlayApiData().getExpiryTimeMillis() + "");
                                        Log.d("MainActivity_Activity", getUserManager(MainActivity.this).user.getExpiryTimeMillis() + "");

                                        // The result of the Play check is judged against the
                                        // server time in the same answer, not the time from
                                        // verifyTime.
                                        if (verifyAnswerObj.getServerTime().getMillis() > verifyAnswerObj.getGooglePlayApiData().getExpiryTimeMillis()) {
                                            Log.d("MainActivity_Activity", "Subscription expired. Disable now");
                                            // Posted sticky, so subscribers that register after
                                            // this still receive the change.
                                            EventBus.getDefault().postSticky(new EventPremiumSubscriptionStatusChanged(false));
                                        }
                                        // Saved whether or not the subscription expired, so a
                                        // renewal's new expiry replaces the old one and the next
                                        // launch compares against it.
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
                // Only server time is used, so a wrong device clock leads to the same check as a
                // correct one.
                onCorrectTime(serverTimeMillis);
            }

            @Override
            public void onFailed() {
                // On failure nothing changes and the stored premium state is kept.
                Log.d("MainActivity_Activity", "TIME IS :: FAILED");
            }
        });

    }

    /**
     * Each stored sticky event is posted again so subscribers registered by now receive it, then
     * removed so it is not delivered again later. Posting must come before removal, or the event
     * is lost.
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
                // View changes are moved back to the UI thread because this runs on a background
                // thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getSyncAnimation(MainActivity.this) != null) {
                            // Stops the sync indicator only when no sync is running.
                            if (!GoogleDriveService.isSynchronizing) {
                                runStopAndHideSyncingMenuItem(MainActivity.this);
                            }
                        }
                    }
                });

            }
        }).start();


    }


    private void extractRemoteConfigValues() {

        // Without a remote config instance remoteConfigData keeps its previous values.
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
     * The nav bar height experiment applies only outside the NEW variant.
     */
    private void experimentWithNavBarHeight() {
        if (uiVariant != UiVariant.NEW) {
            try {
                if (remoteConfigData.isNewNavViewDesign()) {
                    // Converts 56 dp to pixels, rounded to nearest. At density 2.75, 56 × 2.75 =
                    // 154.0, and adding 0.5 and truncating gives 154 px.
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
        // A folder with no entry in the map counts as 0 notes. For example, a root with 3 notes
        // and two subfolders with 2 and 0 notes gives 5.
        final Integer directCount = notesCountMap.get(rootFolderId);
        int count = directCount != null ? directCount : 0;
        // The depth limit also ends recursion if the folder map ever contains a cycle. Notes below
        // depth 50 are not counted.
        if (depth >= 50) {
            return count;
        }

        Map<String, Folder> folderMap = folderManager.getFolderMap(rootFolderId);
        for (Folder subFolder : folderMap.values()) {
            count += countNotesInFolderTree(subFolder.getId(), notesCountMap, folderManager, depth + 1);
        }

        return count;
    }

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

    private void consentForm() throws Throwable {

        Log.d("MainActivity_Activity", "consentForm()");

        // Nothing about consent is requested when ads are disabled.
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
                new ConsentInfoListener(this),
                new ConsentFailureListener(18));

        // Если реклама уже может быть загружена (с учетом сохранённого состояния) — инициализируем SDK
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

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


    private void closeFolderChooseFragment() {

        // Pops only when the folder chooser is the single back-stack entry and is visible, then
        // restores the action bar and bottom bar that it had replaced.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") != null) {
            if (getSupportFragmentManager().findFragmentByTag("fragment_choose_folder").isVisible()) {

                getSupportFragmentManager().R();
                setupActionBar();
                showBottomNavBar();
            }
        }

    }

    private void closeOpenedTag() {

        // The field can be null after recreation while the fragment still exists, so it is looked
        // up by tag first.
        if (fragmentOpenedTag == null) {
            fragmentOpenedTag = (FragmentOpenedTag) getSupportFragmentManager().findFragmentByTag("fragment_inside_tag");
        }
        if (fragmentOpenedTag != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
            transaction.n(fragmentOpenedTag);
            transaction.k(false);

            fragmentOpenedTag = null;
            userInAppPosition = UserInAppPosition.TAGS;
        } else {
            Log.d("MainActivity_Activity", "fragmentOpenedTag is null");
            // Without an opened tag the tags list is left untouched.
            return;
        }

        // Reuses an existing tags fragment before creating a new one.
        if (fragmentTags == null) {
            fragmentTags = (FragmentTags) getSupportFragmentManager().findFragmentByTag("fragment_tags");

            if (fragmentTags == null) {
                fragmentTags = new FragmentTags();
            }
        }

        FragmentManager tagsFragmentManager = getSupportFragmentManager();
        switchFragment(fragmentTags, FragmentTransactions.begin(tagsFragmentManager, tagsFragmentManager));
        Tools.setActionBarTitle(getString(R.string.tags), getSupportActionBar());
    }

    private void closeTags() {

        showBottomNavBar();
        if (fragmentTags != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
            transaction.n(fragmentTags);
            transaction.k(false);
            fragmentTags = null;
        }
        // Returns to the item saved before the tags screen was opened.
        navView.setSelectedItemId(whereToReturnAfterTrashOrSearch);

        setDrawerEnabled(true);

    }

    private void confirmDeleteFolder() {
        // Id and folder are captured now, so the confirmation acts on the folder that was open
        // when the dialog appeared, even if another folder is opened meanwhile.
        final String folderIdToDelete = openedFolderId;
        final Folder folderToDelete = openedFolder;
        // Nothing to delete when no folder is open.
        if (folderIdToDelete == null || folderToDelete == null) {
            return;
        }

        final int notesCount = countNotesInFolderTree(folderIdToDelete);
        final String message;
        // A negative count gives a dialog without a message.
        if (notesCount < 0) {
            message = null;
        } else if (notesCount == 0) {
            message = getString(R.string.folder_delete_message_empty, folderToDelete.getTitle());
        } else {
            // notesCount is passed twice: once to pick the plural form and once as the format
            // argument.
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
                new MainActivityAction(this, folderIdToDelete, 2)
        );
    }


    private void checkFolderWidgetClick(Intent intent) {

        // The extras are removed so the same intent, delivered again, does not reopen the folder.
        if (intent.hasExtra("OPEN_FOLDER_FROM_WIDGET")) {
            String id = intent.getStringExtra("FOLDER_ID");
            intent.removeExtra("OPEN_FOLDER_FROM_WIDGET");
            intent.removeExtra("FOLDER_ID");
            // Posted to the nav view with a short delay so the folder opens on the UI thread after
            // the current pass.
            navView.postDelayed(() -> setOpenedFolderIdFromWidget(id), 30L);
        }
    }

    private void checkNextUpWidgetClick(Intent intent) {
        // A null intent or one without the extra does nothing. The extra is removed before the
        // action is posted so it runs once per intent.
        if (intent == null || !intent.hasExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED")) return;
        String noteId = intent.getStringExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED");
        intent.removeExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED");
        navView.post(new MainActivityAction(this, noteId, 1));
    }

    private void checkTasksWidgetClick(Intent intent) {
        // Same single-use handling as the next-up widget.
        if (intent == null || !intent.hasExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN")) return;
        String noteId = intent.getStringExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN");
        intent.removeExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN");
        navView.post(new MainActivityAction(this, noteId, 0));
    }

    private void disableAdsAndHidePremiumOffers() {

        hidePremiumMenuIcon();

        runOnUiThread(new MainActivityRunnable(this, 3));
        NotepadApplication.getAppContext().disableOpenAds();
        NotepadApplication.getAppContext().disableBanner();
        NotepadApplication.getAppContext().disableInterstitial();

        disableAdsIfPremium();

        hidePremiumMenuIcon();

    }

    private void disableAdsIfPremium() {
        // Everything here applies only when ads are disabled. The managers are nulled even when
        // already null, so later checks see no ads.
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

            runOnUiThread(new MainActivityRunnable(this, 4));

        }

    }
    /**
     * Nulled after destroy, so repeated calls do nothing.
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

    public static boolean isV2ChooserOnBackStack(FragmentManager fragmentManager) {
        return v2ChooserOnBackStack(fragmentManager);
    }

    public static Animation getSyncAnimation(MainActivity mainActivity) {
        return mainActivity.syncAnimation;
    }

    private void featureIntroduce() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String afterUpdateDialogIsShownKey = "FI_15";
                boolean alreadyShown = Prefs.getFromPrefs(MainActivity.this, afterUpdateDialogIsShownKey, false);

                if (!alreadyShown) {

                    // The flag is saved before the dialog is shown, so the dialog appears at most
                    // once even if it is never dismissed.
                    Prefs.saveToPrefs(MainActivity.this, afterUpdateDialogIsShownKey, true);

                    DialogBuilder el = new DialogBuilder(MainActivity.this, 0);
                    ((DialogParams) el.params).cancelable = true;
                    View view = MainActivity.this.getLayoutInflater().inflate(R.layout.feature_introduce, null);
                    el.setView(view);
                    AlertDialog2 dialog = el.create();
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

     private V2HomeFragment findV2Home() {
         // Returns null for the LEGACY variant, or when the main fragment is not the V2 home.
         if (uiVariant != UiVariant.NEW) return null;
         Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_main");
         return f instanceof V2HomeFragment ? (V2HomeFragment) f : null;
     }

    /**
     * Each call generates a new note id, so every intent opens a different new list.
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

    public static Intent getIntentForNewNote(Context context, String folderId, List<Uri> sharedUris, boolean fromScanner) {
        Intent intent = new Intent();
        intent.setClass(context, EditNoteActivity.class);
        intent.putExtra("KEY_REQUEST", 10001);
        intent.putExtra("KEY_RECEIVED_MODE", true);
        intent.putExtra("KEY_SHARED_MULTI_URI", true);
        intent.putExtra("KEY_FROM_SCANNER", fromScanner);
        // The URIs go through a static field rather than the intent, so each call replaces the
        // list left by the previous one.
        Global.sharedUris = sharedUris;
        intent.putExtra("KEY_NOTE_TYPE", Type.NOTE);
        intent.putExtra("KEY_SOURCE_FOLDER_ID", folderId);
        intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        intent.putExtra("KEY_NOTE_ID", Database.generateRefIdForNote(Tools.getUserId()));
        return intent;
    }

}

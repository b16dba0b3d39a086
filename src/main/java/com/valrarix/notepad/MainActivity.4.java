package com.valrarix.notepad;
import ads_mobile_sdk.ff;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.abtest.AbConsoleLog;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.ads.RemoteConfigData;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.blackfriday.BlackFridayPaywallActivity;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.DataRequestEvent;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.task.FragmentTasks;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.ActionBarActivity;
import unnamed.ActionModeWrapper;
import unnamed.AdsInitializationResult;
import unnamed.AdsInitializationStatus;
import unnamed.AdsReadyRunnable;
import unnamed.AlertDialog2;
import unnamed.AppEventBus;
import unnamed.ColorPickListener;
import unnamed.ColorPickerSetup;
import unnamed.ColorSheetDialog;
import unnamed.CrashReporter;
import unnamed.DialogBuilder;
import unnamed.DialogDismissClick;
import unnamed.DialogParams;
import unnamed.PasswordInputShowListener;
import unnamed.PurchaseObserver;
import unnamed.RealtimeUpdateHandler;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigUpdate;
import unnamed.RemoteConfigUpdateImpl;
import unnamed.RemoteConfigUpdateListener;
import unnamed.SlideTransition;
import unnamed.SyncPreferences;
import unnamed.TransactionHelper;
import unnamed.UnlockAttemptDismissListener;
import unnamed.WindowInsetsWrapper;

public class MainActivity extends ActionBarActivity implements PurchaseObserver, V2ShellHost, V2HomeHost {

    @Nullable private NativeAd exitNativeAd;
    @Nullable private BottomNavigationView navView;
    private DataManagerReader dataManagerReader;
    private RemoteConfigData remoteConfigData;
    private RemoteConfig firebaseRemoteConfig;
    /**
     * "_main" stands for the root folder, which is stored as a null parent.
     */
    private String openedFolderId = "_main";
    private Folder openedFolder;
    private UserManager userManager;
    private UiVariant uiVariant = UiVariant.LEGACY;
    private V2CloudState v2CloudState = V2CloudState.IDLE;
    private ActionModeWrapper actionMode;
    private boolean bfInForeground;
    FragmentTasks fragmentTasks;
    private volatile boolean isImportantTaskFinished = false;

    /**
     * Static, so the position is shared by all instances and is what the note editor receives as
     * KEY_USER_POSITION.
     */
    private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;

    public static boolean mobileAdsInitialized = false;
	private volatile boolean mobileAdsInitializedByThisActivity = false;

	private long lastCreateButtonTapAt;

    private void loadRemoteConfigData() {
        remoteConfigData = new RemoteConfigData();
        firebaseRemoteConfig = RemoteConfig.getInstance();
        // Cached values are applied at once, so ads and config users have values before the
        // network fetch finishes.
        extractRemoteConfigValues();
        AbConsoleLog.logAdsCooldown(firebaseRemoteConfig, "cached values");
        RemoteConfig remoteConfig = this.firebaseRemoteConfig;
		RemoteConfigUpdateListener listener = new RemoteConfigUpdateListener() {

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }

            @Override
            public void onUpdate(@NonNull RemoteConfigUpdate configUpdate) {
                Log.d("MainActivity_Activity", "Remote config updated : " + ((RemoteConfigUpdateImpl) configUpdate).updatedKeys);
                runExtractRemoteConfigValues(MainActivity.this);
            }
        };
		RealtimeUpdateHandler realtimeHandler = remoteConfig.realtimeHandler;
		// Adding the listener and starting realtime updates happen under the handler's own lock,
		// so no update can start before the listener is in the set.
		synchronized (realtimeHandler) {
			((LinkedHashSet) realtimeHandler.listeners).add(listener);
			realtimeHandler.beginRealtime();
		}
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // True only when fetched values were activated and differ from the active ones; on
                // false the cached values are already in effect, so nothing is re-extracted.
                boolean updated = task.getResult().booleanValue();
                if (updated) {
                    // Extraction errors on this path are caught and printed, but the realtime
                    // onUpdate path calls it without a catch.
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
    private void lockFolder() {
		DialogBuilder builder = new DialogBuilder(this, R.style.WhiteAlertDialogs);
		final View dialogView = getLayoutInflater().inflate(R.layout.folder_set_pin_dialog, null);
		builder.setView(dialogView);
		DialogParams params = (DialogParams) builder.params;
		params.cancelable = true;
		params.title = getString(R.string.EnablePasscode);

		builder.setPositiveButtonText("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                TextInputLayout firstInputPassword = dialogView.findViewById(R.id.first_password);
                TextInputLayout secondInputPassword = dialogView.findViewById(R.id.second_password);
                String firstPasscode = firstInputPassword.getEditText().getText().toString();
                String secondPasscode = secondInputPassword.getEditText().getText().toString();
                // The watcher below only observes the second field, so a later edit to the first
                // field is not caught there; this equality check on OK is what actually guards the
                // save.
                if(firstPasscode.equals(secondPasscode)) {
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
		builder.setNegativeButtonText(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        final AlertDialog2 dialog = builder.create();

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
                if(s.toString().equals(firstInputPassword.getEditText().getText().toString())) {
                    dialog.alert.positiveButton.setEnabled(true);
                    secondInputPassword.setErrorEnabled(false);
                } else {
                    dialog.alert.positiveButton.setEnabled(false);
                    secondInputPassword.setError(MainActivity.this.getString(R.string.PasswordDoNotMatch));
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                firstInputPassword.getEditText().requestFocus();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
		dialog.show();
		// The OK button can only be disabled once show() has run, so this must stay after
		// dialog.show(); it then stays off until the second field matches the first.
		dialog.alert.positiveButton.setEnabled(false);
    }

    private void lockFolderMenuClicked() {
        // A null passcode type counts as not locked.
        if(dataManagerReader.getFolder(openedFolderId).getPasscodeType() == PasscodeType.NOT_LOCKED ||
                dataManagerReader.getFolder(openedFolderId).getPasscodeType() == null) {

            // Any existing folder locked with PASSWORD or PIN blocks a free user; the premium
            // dialog is shown and no lock dialog opens.
            if(!userManager.user.isPremium()) {
                // Free users may keep only one locked folder
                for(Folder folder : FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId()).getFolderMap().values()) {

                    if(folder.getPasscodeType() == PasscodeType.PASSWORD
                            || folder.getPasscodeType() == PasscodeType.PIN)
                    {
                        Tools.logEvent(this, "folder_lock_need_premium");

                        DialogBuilder builder = new DialogBuilder(this, 0);
						((DialogParams) builder.params).cancelable = true;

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
                DialogBuilder builder = new DialogBuilder(this, 0);
				builder.setMessageRes(R.string.DisablePasscodeConfirmMessage);
				builder.setPositiveButtonRes(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing uses an empty passcode together with NOT_LOCKED.
                        FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                                .updateFolderPasscode(getFolderId()
                                        , ""
                                        , PasscodeType.NOT_LOCKED
                                        , getUserManager(MainActivity.this).user.isSubscriptionPremium());

                        dialog.dismiss();

                        getMenu(MainActivity.this).findItem(R.id.menu_lock_folder).setIcon(R.drawable.unlock_icon_4);
                    }
                });
				builder.setNegativeButtonRes(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
				builder.create().show();
            }
        }


    }
    private void logCreateButtonTap() {
        long now = SystemClock.elapsedRealtime();
        // Debounce of one second on a monotonic clock. Taps at 5000, 5600 and 6100 ms log only the
        // first and the third, because a dropped tap does not move the timestamp.
        if (now - lastCreateButtonTapAt < 1000) {
            return;
        }
        lastCreateButtonTapAt = now;
        String eventName = "create_button_tap" + UiVariantResolver.armSuffix(this);
        Tools.logEvent(eventName);
        AbConsoleLog.step("event " + eventName + " logged");
    }
    private void logOpenedFromEveningReminder() {
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("from_notification", false)) {
            Log.d("MainActivity", "Opened from notification");
            // The extra is removed so that handling the same intent again does not log the click
            // twice.
            getIntent().removeExtra("from_notification");
            Tools.logEvent("plan_my_day_click");
        }
    }

	// Shows the Black Friday launch paywall once.
	private void maybeShowBlackFridayLaunchPaywall() {
		if (!BlackFridayCampaign.isLaunchPaywallPending()) {
			return;
		}
		// Returns without marking done, so the paywall stays pending until the user is loaded.
		if (userManager == null || userManager.user == null) {
			return; // wait for user load
		}
		// Outside the campaign the pending paywall is marked done without being shown.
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
	private void moveFolderToAnotherFolder(Folder folder) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        FragmentChooseFolderForFolders fragmentChooseFolderForFolders = new FragmentChooseFolderForFolders(new ChooseFolderListener() {
            @Override
            public void onClose() {
                getSupportFragmentManager().R();
            }

            @Override
            public void onSelect(String folderId) {
                String parentFolderId = folderId.equals("_main") ? null : folderId;

                FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId())
                        .updateParentFolder(folder, parentFolderId, getUserManager(MainActivity.this).user.isSubscriptionPremium());


                getSupportFragmentManager().R();
            }
        });
        String source = folder.getParentFolderId();
        fragmentChooseFolderForFolders.setSourceFolderId(source == null? "_main" : source);
        fragmentChooseFolderForFolders.setOpenedFolderId(folder.getId());

        SlideTransition slideTransition = new SlideTransition(48);
        fragmentChooseFolderForFolders.setEnterTransition(slideTransition);
        fragmentChooseFolderForFolders.setExitTransition(slideTransition);

        View containerTest = findViewById(R.id.container);
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        // Added to the back stack so back closes the chooser, and the close and select callbacks
        // pop it the same way.
        transaction.addToBackStack("fragment_choose_folder");
        transaction.doAddOp(containerTest.getId(), fragmentChooseFolderForFolders, "fragment_choose_folder", 1);
        transaction.commitInternal(false);
    }
    private void multiColor(Set<String> notesIds)
    {
        Tools.logEvent("color_mass");

        // The selection size becomes part of the event name, one event per count.
        Tools.logEvent("color_mass_count_" + notesIds.size());

        int[] colors = getResources().getIntArray(R.array.colors);
        ColorSheetDialog colorSheetDialog = new ColorSheetDialog();
        ColorPickListener listener = new ColorPickListener(5, MainActivity.this, notesIds);
        colorSheetDialog.pickerSetup = new ColorPickerSetup(colorSheetDialog, colors, null, listener);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        colorSheetDialog.show(supportFragmentManager, "ColorSheet");
    }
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
                    // Unboxing a null status here would throw on this background thread.
                    if(!pinned)
                    {
                        newPinnedValue = true;
                        break;
                    } else {
                        newPinnedValue = false;
                    }
                }

                AppEventBus.getDefault().post(new MultiPinEvent(selectedIdsForPin, newPinnedValue));
            }
        }).start();
    }
	private void observeBillingLifecycle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Start observing our billing data
                getBillingClientLifecycle2(MainActivity.this).purchases.f(MainActivity.this);

                getBillingClientLifecycle2(MainActivity.this).subs.f(MainActivity.this);
            }
        });
    }
    private void onMobileAdsInitialized(AdsInitializationStatus initializationStatus) {
		if (AdsPolicy.adsDisabled()) {
			return;
		}
		// Static flag shared by every MainActivity instance, so only the first to receive the
		// callback logs adapters and posts the ready runnable; the instance flag records which one
		// did.
		if (mobileAdsInitialized) {
			return;
		}
		mobileAdsInitialized = true;
		mobileAdsInitializedByThisActivity = true;

		Log.d("MainActivity_Activity", "AdsManager onInitializationComplete");

        // Log adapter statuses
        Map adapterStatusMap = initializationStatus.getAdapterStatusMap();
        Set<String> keys = (Set<String>) adapterStatusMap.keySet();

        for (String key : keys) {
            ff status = (ff) adapterStatusMap.get(key);
            if(status == null) continue;
            // %d needs an integral value, so status.c must stay an integer type or String.format
            // throws.
            Log.d("MainActivity_Activity", String.format(
                    "Adapter name: %s, State: %s, Description: %s, Latency: %d",
                    key,
                    status.a,
                    status.b,
                    status.c));
        }
        runOnUiThread(new AdsReadyRunnable(this, 0));
    }
    private void onV2SyncStatus(DriveSyncStatusEvent.SyncStatus status) {
        switch (status) {
            case IN_PROGRESS:
                v2CloudState = V2CloudState.SYNCING;
                break;
            case ERROR:
                // A sync error is shown only while the reminder preference is on, defaulting to on
                // when unset; otherwise the cloud state falls back to IDLE.
                v2CloudState = getSharedPreferences(SyncPreferences.getPreferencesName(this), 0)
                        .getBoolean("sync_reminder_enabled", true)
                        ? V2CloudState.ERROR
                        : V2CloudState.IDLE;
                break;
            // Every other status, including success, resets to IDLE; NEEDS_BACKUP is never set
            // here.
            default:
                v2CloudState = V2CloudState.IDLE;
                break;
        }
        updateV2Cloud();
    }

    // Opens the Black Friday paywall while the campaign is live.
    private void openBlackFridayPaywall() {
		if (!BlackFridayCampaign.isLive()) {
			return;
		}
        Intent intent = new Intent(this, BlackFridayPaywallActivity.class);
        startActivity(intent);
    }

	private void openFolder(Folder folder) {
		Tools.logEvent("folder_open");

		setDrawerEnabled(false); // The side menu is disabled inside a folder

		// A null folder is reported and ignored; the drawer has already been disabled by then.
		if (folder == null) {
			CrashReporter.getInstance().recordException(new Exception("Folder is null"));
			return;
		}

		Tools.hideKeyboard(getCurrentFocus(), this);
		// Finish the selection action mode before entering the folder
		if(actionMode != null) {
			actionMode.finish();
		}

		// The id is stored before the reuse branch below, which posts it to the already shown
		// folder fragment.
		openedFolderId = folder.getId();
		openedFolder = folder;
		// Setting up the environment
		prepareEnvironmentInsideFolder();

		// This local Fragment shadows the openedFolder field, which still holds the Folder set
		// above.
		Fragment openedFolder = getSupportFragmentManager().findFragmentByTag("fragment_inside_folder");

		// An existing folder fragment is reused by asking it to reload for the new folder instead
		// of adding a second one.
		if (openedFolder != null) {
			// We not open folder for real, just switch the content inside
			AppEventBus.getDefault().post(new DataRequestEvent(UserInAppPosition.INSIDE_FOLDER, openedFolderId));
			return;
		}

		FragmentInsideFolder fragmentInsideFolder = new FragmentInsideFolder();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		BackStackRecord fragmentTransaction = TransactionHelper.beginTransaction(supportFragmentManager, supportFragmentManager);


		fragmentTransaction.mEnterAnim = R.anim.fragment_fade_in; // Enter
		fragmentTransaction.mExitAnim = R.anim.fragment_fade_out; // Exit
		// Zero pop animations mean leaving the folder by back has no animation.
		fragmentTransaction.mPopEnterAnim = 0; // Back enter
		fragmentTransaction.mPopExitAnim = 0; // Back exit

		fragmentTransaction.doAddOp(R.id.content, fragmentInsideFolder, "fragment_inside_folder", 1);
		switchFragment(fragmentInsideFolder, fragmentTransaction);
		hideBottomNavBar();
	}
    private void openFolderByUser(Folder folder) {
        // Record the folder view in the action history
        ActionHistory.getInstance(this).folder(HistoryEntry.Action.FOLDER_VIEWED, folder);
        openFolder(folder);
    }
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
                // Any edit clears the wrong-password error.
                inputLayout.setErrorEnabled(false);
            }
        });

        Button okButton = mView.findViewById(R.id.button_ok);
        Button cancelButton = mView.findViewById(R.id.button_cancel);

        okButton.setOnClickListener(view -> onFolderPasswordOkClicked(inputLayout, folder, unlockAttempt,
                bottomSheetDialog, view));

        cancelButton.setOnClickListener(new DialogDismissClick(bottomSheetDialog, 1));


        // The unlock attempt is passed to the dismiss listener, so cancelling or closing the sheet
        // is reported through it as well.
        bottomSheetDialog.setOnDismissListener(new UnlockAttemptDismissListener(unlockAttempt, 1));
        bottomSheetDialog.setOnShowListener(new PasswordInputShowListener(this, inputLayout, 1));
        bottomSheetDialog.show();
    }
    private void openNewTaskFromTasksWidget() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.x(true);
		fragmentManager.C();
		Fragment tasks = fragmentTasks;
        // When the tasks fragment is shown with a view, its new-note click is run directly;
        // otherwise the lifecycle callbacks handle it once the fragment appears.
        if(tasks != null && tasks.isAdded() && fragmentTasks.getView() != null) {
            fragmentTasks.new FabNewNoteClickListener()
                    .onClick(fragmentTasks.getView());
            return;
        }
        // Tasks fragment is not displayed now
		fragmentManager.registerFragmentLifecycleCallbacks(new NewTaskFragmentCallbacks(MainActivity.this), false);
    }
    private Fragment newHomeFragment() {
		// Only the NEW variant gets the V2 home; every other variant gets the legacy main
		// fragment.
		if (uiVariant == UiVariant.NEW) {
			return new V2HomeFragment();
		}
        return new FragmentMain();
    }
    private void openNoteEditorActivity(Note note, int noteIndex, String noteId, String searchQuery) {
		Intent intent = new Intent();
		intent.setClass(this, EditNoteActivity.class);
        intent.putExtra("KEY_NOTE_POSITION", noteIndex);
        intent.putExtra("KEY_NOTE_TYPE", note.getType());
		intent.putExtra("KEY_NOTE_ID", noteId);
		intent.putExtra("KEY_SOURCE_FOLDER_ID", note.getFolderId());
		intent.putExtra("KEY_USER_POSITION", userInAppPosition);
        // The same request code goes both into the extras and into startActivityForResult.
        intent.putExtra("KEY_REQUEST", 10002);

        // A query of only whitespace counts as no search, and the stored query is trimmed.
        boolean isSearchNote = searchQuery != null && !searchQuery.trim().isEmpty();
        if (isSearchNote) {
            Tools.logEvent("search_open_found_note");
            intent.putExtra("KEY_SEARCH_QUERY", searchQuery.trim());
        }
        startActivityForResult(intent, 10002);
    }
    private void openNoteFromReminderClick() {
        // Assumes the intent carries extras; without them getExtras() returns null and this
        // throws.
        String noteId = getIntent().getExtras().getString("NOTE_ID");
        Log.d("MainActivity_Activity",  "Reminder :: Open for note id " + noteId);
        Note note = EasyDataReader.getInstance().getNoteById(noteId);
		if (note != null && note.getFolderId() != null) {
			// The folder is opened first only for a non-root folder that still exists; the note is
			// opened in every case with a non-null folder id, while a note with a null folder id
			// is not opened at all.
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
    public enum V2CloudState {
        IDLE,
        SYNCING,
        NEEDS_BACKUP,
        ERROR
    }
    public static WindowInsetsWrapper handleV2ShellInsets(MainActivity activity, View view, WindowInsetsWrapper insets) {
        return activity.applyV2ShellInsets(view, insets);
    }
    public static void setDataManagerReader(MainActivity activity, NoteManagerService noteManagerService) {
        activity.dataManagerReader = noteManagerService;
    }
    public static void setExitNativeAd(MainActivity activity, NativeAd nativeAd) {
        activity.exitNativeAd = nativeAd;
    }
    public static void setImportantTaskFinished(MainActivity activity, boolean z) {
        activity.isImportantTaskFinished = z;
    }
    public static void onAdsInitialized(MainActivity activity, Context context, AdsInitializationResult initializationResult) {
        activity.handleMobileAdsInitialization(context, initializationResult);
    }
    public static void onPasswordDialogDismissed(UnlockAttempt unlockAttempt, DialogInterface dialog) {
        handleFolderPasswordDismiss(unlockAttempt, dialog);
    }


}

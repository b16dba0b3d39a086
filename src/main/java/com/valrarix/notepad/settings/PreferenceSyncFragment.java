/*
 * Runs the sync and backup settings screen: Google sign-in and the Drive app-folder permission,
 * the auto-sync switch and its frequency, manual Drive sync, bulk download of attachments missing
 * on the device, and local zip backup, restore, HTML and TXT export, each with or without a
 * password where offered. Every file operation follows one pattern. A preference click launches a
 * document picker registered as a field. The picker's callback shows a non-cancelable progress
 * dialog. A worker thread stored in a field runs the NotesStorage call, and the dialog's Cancel
 * button interrupts that thread. Results reach the UI through runOnUiThread, which drops work once
 * the activity is gone or finishing. Sync status arrives over EventBus: the fragment registers in
 * onResume, unregisters in onPause, and replays a sticky status on resume.
 */
package com.valrarix.notepad.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityV2;
import com.valrarix.notepad.ads.SyncBannerAdManager;
import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.noteManager.backup.EncryptedRestoreFromFileManager;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.core.service.event.SyncingProgressEvent;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.settings.dialog.BackupZipDialog;
import com.valrarix.notepad.settings.dialog.ExportHTMLDialog;
import com.valrarix.notepad.settings.dialog.ExportTXTDialog;
import com.valrarix.notepad.settings.dialog.RestoreZipDialog;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreferenceSyncFragment extends PreferenceFragmentCompat {

  Preference syncCustomLayout;
  /**
   * The custom row that shows sync progress and results. The EventBus handlers and onResume update
   * it, and onCreatePreferences toggles its visibility.
   */
  PreferenceSyncDriveCustomLayout syncActionsCustomLayout;
  PreferenceLoginDriveCustomLayout loginDriveCustomLayout;
  SwitchPreferenceCompat driveAutoSync;
  PreferenceManager preferenceManager;
  Preference driveAccountPreference;
  Preference downloadAllAttachmentsPreference;
  /**
   * Kept so that a second tap can tell whether an earlier download is still running and refuse to
   * start another.
   */
  Thread downloadAllAttachmentsThread;

  Button actionButton;
  View rootView;
  /**
   * Set in onPause while a sync is running, so onResume can show the final result that arrived
   * while the fragment was unregistered from EventBus.
   */
  private boolean isPausedWhileSync;

  // restore preference
  ActivityResultLauncher<String[]> restoreFromZipLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
  new RestoreFromZipCallback(this));

  /**
   * Written and read by RestoreFromZipCallback, which starts the restore worker here and
   * interrupts it from the dialog's Cancel button.
   */
  Thread restoreFromZipThread;
  public static boolean needToSwitchForSubFragment;

  /**
   * Public and static so it can be set without this instance. onResume clears it and reapplies the
   * signed-in or signed-out visibility of the sync rows.
   */
  public static boolean needReloadSyncViews;

  // export TXT to file
  // Create a launcher for file selection
  ActivityResultContracts.CreateDocument createDocumentExportTxt = new ActivityResultContracts.CreateDocument("text/plain");
  /**
   * Launchers are registered in field initializers because registerForActivityResult has to be
   * called before the fragment is created. A null Uri means the picker was closed without a
   * choice.
   */
  ActivityResultLauncher<String> exportTxtLauncher = registerForActivityResult(createDocumentExportTxt, result -> {
    if (result != null) {
      exportTxt(result); // Handle the result (call export TXT method)
    }
  });
  Thread exportToTxtThread;

  // export html to file
  ActivityResultContracts.CreateDocument createDocumentExportHtml = new ActivityResultContracts.CreateDocument("text/html");
  ActivityResultLauncher<String> exportHtmlLauncher = registerForActivityResult(createDocumentExportHtml, result -> {
    if (result != null) {
      exportHtml(result); // Handle the result (call export HTML method)
    }
  });
  Thread exportToHtmlThread;

  // encrypted
  ActivityResultContracts.CreateDocument encryptedCreateDocumentBackupZip = new ActivityResultContracts.CreateDocument("application/zip");
  /**
   * Set by EncryptedBackupClickListener just before encryptedBackupToFileLauncher is launched, and
   * read when the picker returns.
   */
  private String password;
  ActivityResultLauncher<String> encryptedBackupToFileLauncher = registerForActivityResult(encryptedCreateDocumentBackupZip, result -> {
    if (result != null) {
      encryptedBackupToFile(result, password); // Handle the result (call export to file method)
    }
  });
  Thread encryptedExportToZipThread;

  // create document backup zip
  ActivityResultContracts.CreateDocument createDocumentBackupZip = new ActivityResultContracts.CreateDocument("application/zip");
  ActivityResultLauncher<String> backupToFileLauncher = registerForActivityResult(createDocumentBackupZip, result -> {
    if (result != null) {
      backupToFile(result); // Handle the result (call export to file method)
    }
  });
  Thread exportToZipThread;

  // encrypted restore
  ActivityResultLauncher<String[]> encryptedRestoreFromZipLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
      result -> onEncryptedRestoreFileSelected(result));
  Thread encryptedRestoreFromZipThread;

  // FOR GOOGLE LOGIN REQUEST
  private static final int RC_REQUEST_SCOPES = 400;


  /**
   * Handles two sign-in flows through the older request-code result API. The first is the scope
   * request started by requestGoogleDrivePermission with RC_REQUEST_SCOPES. The second is the
   * login screen from PreferenceLoginDriveCustomLayout, which returns result code 100. Both flows
   * end by enabling Drive backup and auto-sync and forcing a first sync once the app-folder scope
   * is granted.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case RC_REQUEST_SCOPES:
        if (resultCode == Activity.RESULT_OK) {
          // Only a RESULT_OK answer is read. On success the account row shows the email and loses
          // its click listener, so tapping it no longer re-prompts.
          Task<GoogleSignInAccount> getAccountTask
              = GoogleSignIn.getSignedInAccountFromIntent(data);
          getAccountTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              e.printStackTrace();
            }
          }).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
              Tools.logEvent(NotepadApplication.getAppContext(), "sync_permission_success","Permission", "Permission");
              driveAccountPreference.setSummary(googleSignInAccount.getEmail());

              // remove listener allow reselect gmail
              driveAccountPreference.setOnPreferenceClickListener(null);
              findPreference("drive_backup").setEnabled(true);
              driveAutoSync.setEnabled(true);

              loginAndPermissionsOkForceInitSync();
            }
          });
        }

        break;
    }

    // This check runs after the switch and is independent of it, because the login flow uses a
    // different request code.
    boolean isLoginRequest = requestCode == PreferenceLoginDriveCustomLayout.REQUEST_LOGIN;

    // 100 - return code login complete
    if (isLoginRequest && resultCode == 100) {
      // After login, tapping the account row asks for the Drive scope again.
      driveAccountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          Tools.logEvent(NotepadApplication.getAppContext(), "SyncPrefs_request_permission", "Req", "Req2");
          requestGoogleDrivePermission(PreferenceSyncFragment.this, RC_REQUEST_SCOPES);
          return true;
        }
      });

      GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(getContext());

      // When the app-folder scope is already granted, no second consent prompt is shown and the
      // sync starts at once.
      if (!googleAccount.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
        Tools.logEvent(NotepadApplication.getAppContext(), "sync_login_ok_request_permission","Permission", "Permission");
        requestGoogleDrivePermission(this, RC_REQUEST_SCOPES);
      } else {
        Tools.logEvent(NotepadApplication.getAppContext(), "sync_login_ok_permission_ok","Permission", "Permission");
        driveAccountPreference.setSummary(googleAccount.getEmail());
        findPreference("drive_backup").setEnabled(true);
        driveAutoSync.setEnabled(true);

        // CALL SYNC
        loginAndPermissionsOkForceInitSync();
      }
    }
  }

  /**
   * Triggers a sync right after access is confirmed instead of waiting for auto-sync or a manual
   * tap.
   */
  private void loginAndPermissionsOkForceInitSync() {
    // force init sync
    GoogleDriveService googleDriveService = GoogleDriveService.getInstance(getContext());
    Tools.logEvent(getContext(), "sync_forced_after_login", "sync", "sync");
    googleDriveService.sync(getContext());
  }

  /**
   * Package-private so that EncryptedBackupClickListener can store the password before launching
   * the backup picker.
   */
  void setPassword(String password) {
    this.password = password;
  }

  /**
   * Inflates preference_sync and wires every row. Most rows are looked up and used without a null
   * check, so each of their keys must exist in that XML.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preference_sync, rootKey);
    preferenceManager = getPreferenceManager();
    UserManager userManager = UserManager.getInstance(getContext());

    driveAutoSync = preferenceManager.findPreference("pref_sync_enabled_key");
    driveAutoSync.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only Drive-premium users may flip the switch. Other users are sent to the upgrade screen
        // and this screen is popped from the back stack, and returning false keeps the stored
        // value unchanged.
        if (userManager.user.isDrivePremium()) {
        	Tools.logEvent(NotepadApplication.getAppContext(), "sync_auto_enabled", "login", "login");
          // Returning true lets the preference save the new value after it has been posted as a
          // SwitchAutoSyncEvent.
          EventBus.getDefault().post(new SwitchAutoSyncEvent((Boolean) newValue));
        	return true;
        } else {
        	Tools.logEvent(NotepadApplication.getAppContext(), "sync_auto_redirect_premium", "login", "login");


          Intent intent = new Intent(getActivity(), UpgradePremiumActivityV2.class);
          startActivity(intent);

          getActivity().getSupportFragmentManager().popBackStack();

        	return false;
        }
      }
    });

    Preference preferenceSyncFrequency = preferenceManager.findPreference("pref_sync_frequency");
    preferenceSyncFrequency.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires this preference to deliver its new value as a String.
        String syncFrequencyNew = (String) newValue;
        Tools.logEvent("sync_frequency_changed_to_" + newValue);

        // Passes the new frequency string to ReminderSetup.updateSyncWork so that the periodic
        // sync work follows the setting.
        new ReminderSetup().updateSyncWork(getContext(), syncFrequencyNew);

        return true;
      }
    });

    SwitchPreferenceCompat debugSync3Min = preferenceManager.findPreference("debug_sync_3min");
    if (debugSync3Min != null) {
      // Shown only in debuggable builds, which is tested through the FLAG_DEBUGGABLE bit of the
      // application info.
      debugSync3Min.setVisible((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
      debugSync3Min.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          new ReminderSetup().setDebugSync3Min(getContext(), (Boolean) newValue);
          return true;
        }
      });
    }

    syncActionsCustomLayout = preferenceManager.findPreference("sync_custom_menu");
    if (syncActionsCustomLayout != null) {
      // Gives the custom sync row the parent fragment manager and this fragment.
      syncActionsCustomLayout.setFragmentManager(getParentFragmentManager(), this);
    }

    loginDriveCustomLayout = preferenceManager.findPreference("drive_account_login");
    // The account row: it shows the signed-in account and asks for the Drive scope again.
    driveAccountPreference = loginDriveCustomLayout;

    // Download All Attachments preference
    downloadAllAttachmentsPreference = preferenceManager.findPreference("download_all_attachments");
    downloadAllAttachmentsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        Tools.logEvent("download_all_attachments_click");
        downloadAllAttachments();
        return true;
      }
    });

    // Sets the initial visibility. With a signed-in account that holds the app-folder scope, the
    // sync actions and attachment download are shown and auto-sync is enabled; otherwise only the
    // login row is shown. onResume repeats this when needReloadSyncViews is set.
    GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(getContext());
    if (signedInAccount != null && signedInAccount.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
      syncActionsCustomLayout.setVisible(true);
      loginDriveCustomLayout.setVisible(false);
      driveAutoSync.setEnabled(true);
      downloadAllAttachmentsPreference.setVisible(true);
    } else {
      syncActionsCustomLayout.setVisible(false);
      loginDriveCustomLayout.setVisible(true);
      driveAutoSync.setEnabled(false);
      downloadAllAttachmentsPreference.setVisible(false);
    }

    Preference restoreFromFile = preferenceManager.findPreference("restore_from_file");
    restoreFromFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            Tools.logEvent("restore_from_file_menu_click");
            selectZipFile();
            return true;
          }
        }
    );

    Preference encryptedRestoreFromFile = preferenceManager.findPreference("encrypted_restore_from_file");
    encryptedRestoreFromFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            Tools.logEvent("encrypted_restore_menu_click");
            encryptedSelectZipFile();
            return true;
          }
        }
    );

    Preference backupToFile = preferenceManager.findPreference("backup_to_file");
    backupToFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        Tools.logEvent("backup_to_file_menu_click");
        // The suggested name joins "backup_", the current date from Tools and ".zip". The
        // launcher's callback then calls backupToFile with the chosen Uri.
        String currentDate = Tools.getCurrentDate();

        // Launch the file selection dialog
        backupToFileLauncher.launch("backup_" + currentDate + ".zip", null);
        return true;
      }
    });

    Preference encryptedBackupToFile = preferenceManager.findPreference("encrypted_backup_to_file");
    // The password dialog lives in EncryptedBackupClickListener, which launches
    // encryptedBackupToFileLauncher itself once its checks pass.
    encryptedBackupToFile.setOnPreferenceClickListener(new EncryptedBackupClickListener(this));

    Preference exportHtmlToFile = preferenceManager.findPreference("export_to_html_file");
    exportHtmlToFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // The picker suggests notes.html as the file name. exportHtmlLauncher's callback passes
        // the chosen Uri to exportHtml.
        Tools.logEvent("export_to_html_file");

        // Launch the file selection dialog
        exportHtmlLauncher.launch("notes.html", null);

        return true;
      }
    });

    Preference exportToTxtFile = preferenceManager.findPreference("export_to_txt_file");
    exportToTxtFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        Tools.logEvent("export_to_txt_file");

        // Launch the file selection dialog
        exportTxtLauncher.launch("notes.txt", null);

        return true;
      }
    });

    Preference driveBackup = findPreference("drive_backup");
    driveBackup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        Tools.logEvent(NotepadApplication.getAppContext(), "sync_back_up_click", "Backup", "Backup");

          GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(getContext());

          // Without an account or the app-folder scope, the click is reported as unhandled and no
          // sync starts.
          if (googleAccount == null || !googleAccount.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
            return false;
          } else {

            GoogleDriveService googleDriveService = GoogleDriveService.getInstance(getContext());
            if (googleDriveService != null) {
              googleDriveService.sync(getContext());
            }

          }
        return true;
      }
    });
  }

  /**
   * Refuses to start while an earlier download thread is alive or when Drive access is missing.
   * Otherwise it builds the download list on a background thread, because that list needs a
   * file-system check per attachment. Back on the UI thread it shows either an empty notice or the
   * confirmation dialog.
   */
  private void downloadAllAttachments() {
    // Check if download is already in progress
    if (downloadAllAttachmentsThread != null && downloadAllAttachmentsThread.isAlive()) {
      Toast.makeText(getContext(), R.string.download_all_attachments_in_progress, Toast.LENGTH_SHORT).show();
      return;
    }

    GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(getContext());
    if (googleAccount == null || !googleAccount.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
      Toast.makeText(getContext(), R.string.download_file_sign_in_google_drive_required, Toast.LENGTH_SHORT).show();
      return;
    }

    // Calculate total files and size to download before showing dialog
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Collect all attachments that need to be downloaded
        final List<Attachment> attachmentsToDownload = getAttachmentsToDownload();
        
        // Posted through the fragment's runOnUiThread, so no dialog appears if the user has
        // already left the screen.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // If no files to download, show message
            if (attachmentsToDownload.isEmpty()) {
              MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
              builder.setTitle(R.string.no_attachments_to_download_title);
              builder.setMessage(R.string.no_attachments_to_download_message);
              builder.setPositiveButton(android.R.string.ok, null);
              builder.show();
              return;
            }
            
            // Show confirmation dialog with file count and size
            showDownloadAttachmentsConfirmationDialog(attachmentsToDownload);
          }
        });
      }
    }).start();
  }

  /**
   * Sums getSize over the list and formats the total. The count and the size fill the two
   * placeholders of the confirm message, and only the positive button starts the download.
   */
  private void showDownloadAttachmentsConfirmationDialog(List<Attachment> attachmentsToDownload) {
    // Calculate total size
    long totalSize = 0;
    for (Attachment att : attachmentsToDownload) {
      totalSize += att.getSize();
    }
    
    String sizeStr = formatFileSize(totalSize);
    String message = String.format(Locale.getDefault(), 
        getString(R.string.download_all_attachments_confirm_message), 
        attachmentsToDownload.size(), 
        sizeStr);
    
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setTitle(R.string.download_all_attachments_confirm_title);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.download,
        (dialogInterface, which) -> startAttachmentsDownload(attachmentsToDownload));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  /**
   * Selects attachments that are marked online in Drive, have a non-empty Drive id, and have no
   * file at the attachments directory followed by noteId, a separator and id. The directory string
   * is concatenated directly, so CopyFile.getDirectory is expected to end with a separator.
   */
  private List<Attachment> getAttachmentsToDownload() {
    NotesStorage notesStorage = NotesStorage.getInstance(NotepadApplication.getAppContext());
    List<Attachment> attachmentsToDownload = new ArrayList<>();

    for (Attachment attachment : notesStorage.getAllAttachments().values()) {
      if (attachment.isDriveOnline() && attachment.getDriveId() != null 
          && !attachment.getDriveId().isEmpty()) {
        // Check if file exists locally
        java.io.File localFile = new java.io.File(
          CopyFile.getDirectory(NotepadApplication.getAppContext()) 
              + attachment.getNoteId() 
              + java.io.File.separator 
              + attachment.getId()
        );
        
        if (!localFile.exists()) {
          attachmentsToDownload.add(attachment);
        }
      }
    }
    
    return attachmentsToDownload;
  }

  /**
   * Chooses the unit as the floor of the size's log base 1024, then divides by 1024 to that power
   * and keeps at most one decimal. Example: for 1536 the log ratio is 3.186 / 3.010 ≈ 1.06, so the
   * index is 1 and 1536 / 1024 = 1.5 gives "1.5 KB". For 500 the index is 0, giving "500 B". Zero
   * or negative sizes return early because log10 is undefined there.
   */
  private String formatFileSize(long sizeInBytes) {
    if (sizeInBytes <= 0) {
      return "0 B";
    }
    
    final String[] units = new String[]{"B", "KB", "MB", "GB"};
    
    // Calculate appropriate unit index using log10
    int unitIndex = (int) (Math.log10(sizeInBytes) / Math.log10(1024));
    
    // Format size with appropriate unit
    DecimalFormat df = new DecimalFormat("#,##0.#");
    double sizeInUnit = sizeInBytes / Math.pow(1024, unitIndex);
    
    return df.format(sizeInUnit) + " " + units[unitIndex];
  }

  /**
   * Requires a GoogleDriveService that has a Drive client. Files are handled one after another on
   * downloadAllAttachmentsThread. The Cancel button sets a shared AtomicBoolean that the loop
   * checks before each file, so cancelling takes effect between files.
   */
  private void startAttachmentsDownload(List<Attachment> attachmentsToDownload) {
    GoogleDriveService driveService = GoogleDriveService.getInstance(getContext());
    if (driveService == null || driveService.mDriveService == null) {
      Toast.makeText(getContext(), R.string.download_file_sign_in_google_drive_required, Toast.LENGTH_SHORT).show();
      return;
    }

    // Use AtomicBoolean for thread safety
    final AtomicBoolean isCancelled = new AtomicBoolean(false);
    
    MaterialAlertDialogBuilder progressDialogBuilder = new MaterialAlertDialogBuilder(getContext(), 0);
    // Back presses and outside touches do not close this dialog, so Cancel is the only way to
    // close it before the worker does.
    progressDialogBuilder.setCancelable(false);
    progressDialogBuilder.setTitle(R.string.downloading_attachments_progress_dialog_title);
    progressDialogBuilder.setMessage(R.string.downloading_attachments_progress_dialog_message);
    progressDialogBuilder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
      isCancelled.set(true);
      Log.d("DownloadAttachments", "Download cancelled by user");
    });
    
    final AlertDialog progressDialog = progressDialogBuilder.create();
    progressDialog.show();

    // Start download in background thread
    downloadAllAttachmentsThread = new Thread(new Runnable() {
      @Override
      public void run() {
        final int totalFiles = attachmentsToDownload.size();
        int processedFiles = 0;
        
        for (Attachment attachment : attachmentsToDownload) {
          // Check for cancellation
          if (isCancelled.get()) {
            Log.d("DownloadAttachments", "Download cancelled, stopping at file " + (processedFiles + 1));
            break;
          }

          // currentIndex is a final copy so that the posted runnable and the callbacks show this
          // file's 1-based position even after processedFiles moves on. For example, the third
          // file shows 3 of totalFiles.
          final int currentIndex = processedFiles + 1;
          processedFiles++;

          // Update progress dialog only once per file (not per byte)
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              String progressMessage = String.format(
                  Locale.getDefault(),
                  NotepadApplication.getAppContext().getString(R.string.downloading_attachments_file_progress),
                  currentIndex,
                  totalFiles,
                  attachment.getFileName()
              );
              progressDialog.setMessage(progressMessage);
            }
          });

          // Download the file 
          DriveFileHandler.downloadFile(
              attachment.getNoteId(),
              attachment.getId(),
              driveService.mDriveService,
              attachment.getDriveId(),
              null,
              (fileId, resultOld) -> {
                Log.d("DownloadAttachments", String.format("Downloaded file %d/%d: %s", 
                    currentIndex, totalFiles, attachment.getFileName()));
              },
              (fileId, e) -> {
                Log.e("DownloadAttachments", "Failed to download file: " + attachment.getFileName(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
              }
          );
        }

        // Show completion message only if completed successfully
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The done toast appears only when the user did not cancel. A cancelled run just
            // closes the dialog.
            progressDialog.dismiss();
            if (!isCancelled.get()) {
              Toast.makeText(NotepadApplication.getAppContext(), 
                  R.string.downloading_attachments_done_message, Toast.LENGTH_LONG).show();
              Log.d("DownloadAttachments", "Download completed successfully");
            }
          }
        });
      }
    });
    downloadAllAttachmentsThread.start();
  }

  /**
   * A null Uri means the picker was closed. Otherwise the password is asked for in a custom dialog
   * whose own buttons are wired here.
   */
  private void onEncryptedRestoreFileSelected(Uri uri) {
    if (uri != null) {
      Tools.logEvent("encrypted_restore_from_zip_file");
      View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_encrypted_restore, null);
      EditText passwordInput = dialogView.findViewById(R.id.password_input);
      Button positiveButton = dialogView.findViewById(R.id.positive_button);
      Button negativeButton = dialogView.findViewById(R.id.negative_button);

      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
      builder.setTitle(R.string.encrypted_restore_password_title);
      builder.setView(dialogView);

      AlertDialog dialog = builder.create();
      positiveButton.setOnClickListener(view -> onEncryptedRestorePasswordEntered(passwordInput, uri, dialog, view));
      negativeButton.setOnClickListener(view -> dialog.dismiss());
      dialog.show();
    }
  }

  /**
   * An empty password keeps the password dialog open and shows an error. Otherwise the progress
   * dialog is shown before the worker starts, and the password dialog is dismissed last.
   */
  private void onEncryptedRestorePasswordEntered(EditText passwordInput, Uri uri, AlertDialog passwordDialog, View view) {
    String password = passwordInput.getText().toString();
    if (password.isEmpty()) {
      passwordInput.setError(getString(R.string.password_required_message));
      return;
    }

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.restore_dialog_restore_note_from_backup_message);
    builder.setNegativeButton(R.string.cancel, this::cancelEncryptedRestore);

    AlertDialog progressDialog = builder.create();
    progressDialog.show();

    // Stored in a field so that cancelEncryptedRestore can interrupt it.
    encryptedRestoreFromZipThread = new Thread(() -> runEncryptedRestore(uri, password, progressDialog));
    encryptedRestoreFromZipThread.start();
    passwordDialog.dismiss();
  }

  /**
   * Runs on the worker thread. An interrupt during the 200 ms sleep skips the restore and only
   * logs. Every other failure shows the failure dialog on the UI thread, and not-found and IO
   * errors are also recorded to Crashlytics. The finally block posts the progress dialog's dismiss
   * however the restore ends.
   */
  private void runEncryptedRestore(Uri uri, String password, AlertDialog dialog) {
    try {
      Thread.sleep(200);
      NotesStorage.getInstance(getContext()).encryptedRestoreFromBackup(uri, password);
      runOnUiThread(() -> new RestoreZipDialog().showRestoreCompletedDialog(uri, getActivity()));
    } catch (InterruptedException e) {
      Log.d("Restore", "Restore interrupted");
    } catch (FileNotFoundException e) {
      runOnUiThread(() -> new RestoreZipDialog().showBackupFailureDialog(e, getActivity()));
      FirebaseCrashlytics.getInstance().recordException(e);
    } catch (IOException e) {
      e.printStackTrace();
      runOnUiThread(() -> new RestoreZipDialog().showBackupFailureDialog(e, getActivity()));
      FirebaseCrashlytics.getInstance().recordException(e);
    } catch (GeneralSecurityException e) {
      Log.d("Restore", "General Security Exception");
      e.printStackTrace();
      runOnUiThread(() -> new RestoreZipDialog().showBackupFailureDialog(e, getActivity()));
    } catch (EncryptedRestoreFromFileManager.InvalidDecryptionKeyException e) {
      Log.d("Restore", "Wrong Key Exception");
      runOnUiThread(() -> new RestoreZipDialog().showBackupFailureDialog(e, getActivity()));
    } catch (Exception e) {
      Log.d("Restore", "General Security Exception");
      e.printStackTrace();
      runOnUiThread(() -> new RestoreZipDialog().showBackupFailureDialog(e, getActivity()));
    } finally {
      runOnUiThread(dialog::dismiss);
    }
  }

  /**
   * Interrupts the worker only while it is alive. A finished or never-started thread is left
   * alone.
   */
  private void cancelEncryptedRestore(DialogInterface dialogInterface, int i) {
    if (encryptedRestoreFromZipThread != null && encryptedRestoreFromZipThread.isAlive()) {
      encryptedRestoreFromZipThread.interrupt();
    }
  }

  /**
   * Does nothing. The progress dialog is built non-cancelable, and its Cancel button has its own
   * handler.
   */
  private static void onBackupDialogDismissed(DialogInterface dialogInterface) {

  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {

    // Keeps the root view created by the preference framework in rootView and returns it
    // unchanged.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Plain zip backup. It shows a progress dialog, then the worker waits 200 ms, calls
   * backupNotesToZip with the application context, and reports through BackupZipDialog's completed
   * or failure dialog. Cancel interrupts exportToZipThread through cancelBackupToFile.
   */
  private void backupToFile(Uri result) {
    Tools.logEvent("backup_to_zip_file");
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
    builder.setOnCancelListener(PreferenceSyncFragment::onBackupDialogDismissed);
    builder.setNegativeButton(R.string.cancel, this::cancelBackupToFile);

    AlertDialog dialog = builder.create();
    dialog.show();

    exportToZipThread = new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {}
        NotesStorage notesStorage = NotesStorage.getInstance(getContext());
        Activity activity;
        try {
          notesStorage.backupNotesToZip(result, NotepadApplication.getAppContext());
          BackupZipDialog.showBackupCompletedDialog(result, getActivity());

        } catch (InterruptedException e) {
          Log.e("Backup", "Backup interrupted");
        } catch (FileNotFoundException e) {
          BackupZipDialog.showBackupFailureDialog(e, getActivity());
        } catch (IOException | OutOfMemoryError e) {
          BackupZipDialog.showBackupFailureDialog(e, getActivity());
        } finally {
          // getActivity may be null once the fragment is detached, so the dismiss is posted only
          // to an attached, non-finishing activity.
          activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                dialog.dismiss();
              }
            });
          }
        }

        activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              dialog.dismiss();
            }
          });
        }
      }
    });
    exportToZipThread.start();
  }

  /**
   * Follows the same flow as backupToFile, but the password captured by
   * EncryptedBackupClickListener goes to the worker, and its UI callbacks go through
   * runOnUiThread.
   */
  private void encryptedBackupToFile(Uri result, String password) {
    Tools.logEvent("backup_to_zip_file");
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
    builder.setNegativeButton(R.string.cancel, this::cancelEncryptedBackup);

    AlertDialog dialog = builder.create();
    dialog.show();

    encryptedExportToZipThread = new Thread(() -> runEncryptedBackup(result, password, dialog));
    encryptedExportToZipThread.start();
  }

  /**
   * Shows the completed dialog on success and the failure dialog for not-found, IO or
   * out-of-memory errors; an interrupt only logs. The finally block posts the progress dialog's
   * dismiss whichever branch ran.
   */
  private void runEncryptedBackup(Uri uri, String password, AlertDialog dialog) {
    try {
      Thread.sleep(200);
      NotesStorage.getInstance(getContext()).encryptedBackupNotesToZip(uri, password);
      runOnUiThread(() -> BackupZipDialog.showBackupCompletedDialog(uri, getActivity()));
    } catch (InterruptedException e) {
      Log.e("Backup", "Backup interrupted", e);
    } catch (FileNotFoundException e) {
      runOnUiThread(() -> BackupZipDialog.showBackupFailureDialog(e, getActivity()));
    } catch (IOException | OutOfMemoryError e) {
      runOnUiThread(() -> BackupZipDialog.showBackupFailureDialog(e, getActivity()));
    } finally {
      runOnUiThread(dialog::dismiss);
    }
  }

  /**
   * Each Cancel handler interrupts its own worker, and only while that worker is alive.
   */
  private void cancelBackupToFile(DialogInterface dialogInterface, int i) {
    if (exportToZipThread != null && exportToZipThread.isAlive()) {
      exportToZipThread.interrupt();
    }
  }

  private void cancelEncryptedBackup(DialogInterface dialogInterface, int i) {
    if (encryptedExportToZipThread != null && encryptedExportToZipThread.isAlive()) {
      encryptedExportToZipThread.interrupt();
    }
  }

  /**
   * Exports the notes as readable HTML to the chosen Uri on exportToHtmlThread. Success and
   * failure go to ExportHTMLDialog, and failures, including OutOfMemoryError, are recorded to
   * Crashlytics.
   */
  private void exportHtml(Uri result) {
    Tools.logEvent("export_to_html_file");
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
    builder.setOnCancelListener(PreferenceSyncFragment::onExportHtmlDialogDismissed);
    builder.setNegativeButton(R.string.cancel, this::cancelExportHtml);

    AlertDialog dialog = builder.create();
    dialog.show();

    exportToHtmlThread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {}
        NotesStorage notesStorage = NotesStorage.getInstance(getContext());
        Activity activity;
        try {
          notesStorage.exportToHumanReadableHtml(result, NotepadApplication.getAppContext());
          new ExportHTMLDialog().showSuccessDialog(result, getActivity());
        } catch (InterruptedException e) {
          Log.e("Export", "Export interrupted");
        } catch (IOException | OutOfMemoryError e) {
          new ExportHTMLDialog().showFailureDialog(e, getActivity());
          FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
          activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                dialog.dismiss();
              }
            });
          }
        }
      }
    });
    exportToHtmlThread.start();
  }


  private void cancelExportHtml(DialogInterface dialogInterface, int i) {
    if (exportToHtmlThread != null && exportToHtmlThread.isAlive()) {
      exportToHtmlThread.interrupt();
    }
  }

  private static void onExportHtmlDialogDismissed(DialogInterface dialogInterface) {

  }

  /**
   * Follows the same flow as exportHtml with a 150 ms delay. It uses ExportTXTDialog, and only
   * IOException is routed to the failure dialog.
   */
  private void exportTxt(Uri result) {
    Tools.logEvent("export_to_txt_file");
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
    builder.setOnCancelListener(PreferenceSyncFragment::onExportTxtDialogDismissed);
    builder.setNegativeButton(R.string.cancel, this::cancelExportTxt);

    AlertDialog dialog = builder.create();
    dialog.show();

    exportToTxtThread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(150);
        } catch (InterruptedException e) {}
        NotesStorage notesStorage = NotesStorage.getInstance(getContext());
        Activity activity;
        try {
          notesStorage.exportToHumanReadableTxt(result, NotepadApplication.getAppContext());
          new ExportTXTDialog().showSuccessDialog(result, getActivity());
        } catch (InterruptedException e) {
          Log.e("Export", "Export interrupted");
        } catch (IOException e) {
          new ExportTXTDialog().showFailureDialog(e, getActivity());
          FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
          activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                dialog.dismiss();
              }
            });
          }
        }
      }
    });
    exportToTxtThread.start();
  }

  private void cancelExportTxt(DialogInterface dialogInterface, int i) {
    if (exportToTxtThread != null && exportToTxtThread.isAlive()) {
      exportToTxtThread.interrupt();
    }
  }

  private static void onExportTxtDialogDismissed(DialogInterface dialogInterface) {

  }

  /**
   * Posts to the hosting activity only while the fragment is attached and the activity is not
   * finishing. Otherwise the runnable is dropped silently, so a result dialog never appears once
   * the user has left.
   */
  private void runOnUiThread(Runnable runnable) {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(runnable);
    }
  }

  /**
   * Opens the system picker limited to zip files. RestoreFromZipCallback receives the chosen Uri.
   */
  public void selectZipFile() {
    Tools.logEvent("restore_from_file");
    String[] allowedMimeTypes = {"application/zip"};

    restoreFromZipLauncher.launch(allowedMimeTypes, null);
  }

  /**
   * Works like selectZipFile, but the result goes to onEncryptedRestoreFileSelected, which asks
   * for the password.
   */
  public void encryptedSelectZipFile() {
    Tools.logEvent("encrypted_restore_from_file");
    String[] allowedMimeTypes = {"application/zip"};

    encryptedRestoreFromZipLauncher.launch(allowedMimeTypes, null);
  }

  /**
   * The fragment registers with EventBus here and unregisters in onPause, so no sync event arrives
   * while paused. The sticky DriveSyncStatusEvent and the isPausedWhileSync flag make up for what
   * was missed.
   */
  @Override
  public void onResume() {
    super.onResume();

    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.auto_backup_setting_title));

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    maybePreloadSyncBanner();

    DriveSyncStatusEvent stickyDriveSyncStatus = EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class);
    if (stickyDriveSyncStatus != null) {
      // Replays the last sticky status so the sync row matches the most recent result.
      onMessageEvent(stickyDriveSyncStatus);
    }

    if (isPausedWhileSync) {
      isPausedWhileSync = false;

      // Updated only once the sync has ended and the row has been initialized. While a sync is
      // still running, later events keep the row current.
      if (!GoogleDriveService.isSynchronizing && syncActionsCustomLayout.isInitialized()) {
        if (GoogleDriveService.isLastSyncFailed) {
          syncActionsCustomLayout.syncError();
        } else {

          syncActionsCustomLayout.syncedSuccess();
        }
        syncActionsCustomLayout.hideSyncProgress();
      }
    }

    if (needReloadSyncViews) {
      needReloadSyncViews = false;
      GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(getContext());

      if (signedInAccount != null && signedInAccount.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
        syncActionsCustomLayout.setVisible(true);
        loginDriveCustomLayout.setVisible(false);
        driveAutoSync.setEnabled(true);
        if (downloadAllAttachmentsPreference != null) {
          downloadAllAttachmentsPreference.setVisible(true);
        }
      } else {
        syncActionsCustomLayout.setVisible(false);
        loginDriveCustomLayout.setVisible(true);
        driveAutoSync.setEnabled(false);
        if (downloadAllAttachmentsPreference != null) {
          downloadAllAttachmentsPreference.setVisible(false);
        }
      }
    }
  }

  /**
   * Maps the status to the sync row. DONE shows success and IN_PROGRESS changes nothing. ERROR
   * shows an auth error for UserRecoverableAuthIOException, a cancelled state for
   * InterruptedException, and a generic error otherwise.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(DriveSyncStatusEvent event) {
    if (event.getStatus() == DriveSyncStatusEvent.SyncStatus.DONE) {
      syncActionsCustomLayout.syncedSuccess();
    }
    else if (event.getStatus() == DriveSyncStatusEvent.SyncStatus.IN_PROGRESS) {
      // nothing to update while the sync is running
    }
    else if (event.getStatus() == DriveSyncStatusEvent.SyncStatus.ERROR) {
      if (event.getException() != null && event.getException() instanceof UserRecoverableAuthIOException) {
        syncActionsCustomLayout.authSyncError();
      } else {
        if (event.getException() != null && event.getException() instanceof InterruptedException) {
          syncActionsCustomLayout.syncCancelled();
        } else {
          syncActionsCustomLayout.syncError();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SyncingProgressEvent event) {
    // Forwards the message and the processed and total counts of each progress step to the sync
    // row, on the main thread.
    syncActionsCustomLayout.setProgress(event.getMessage(), event.getProcessed(), event.getTotal());
  }

  @Override
  public void onPause() {
    super.onPause();

    // Remembers a running sync before unregistering, so onResume knows to refresh the row.
    if (GoogleDriveService.isSynchronizing) {
      isPausedWhileSync = true;
    }

    EventBus.getDefault().unregister(this);
  }

  /**
   * Preloads the sync banner ad only when the user is missing or not premium and the signed-in
   * account holds the app-folder scope.
   */
  private void maybePreloadSyncBanner() {
    User user = UserManager.getInstance().user;
    if ((user == null || !user.isPremium()) && getContext() != null) {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
      if (account != null && account.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {
        SyncBannerAdManager.getInstance().preload(getContext().getApplicationContext());
      }
    }
  }

  /**
   * Requests the Drive app-folder scope plus the email. The intent is started from this fragment,
   * so the answer reaches onActivityResult above with the given request code.
   */
  private void requestGoogleDrivePermission(Fragment fragment, int requestCode) {
    GoogleSignInOptions googleOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
        .requestEmail()
        .build();

    FragmentActivity activity = getActivity();
    GoogleSignInClient client = GoogleSignIn.getClient(activity, googleOptions);
    startActivityForResult(client.getSignInIntent(), requestCode);
  }

  /**
   * Static variant for callers that hold an Activity. The answer goes to that activity's
   * onActivityResult, not to this fragment.
   */
  public static void requestGoogleDrivePermission(Activity activity, int requestCode) {
    GoogleSignInOptions googleOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
        .requestEmail()
        .build();

    GoogleSignInClient client = GoogleSignIn.getClient(activity, googleOptions);
    activity.startActivityForResult(client.getSignInIntent(), requestCode);
  }
}

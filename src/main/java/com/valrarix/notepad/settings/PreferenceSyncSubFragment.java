/*
 * Settings screen for cloud sync, zip backup and restore (plain or password-protected), and HTML
 * or plain-text export of notes. Each file action opens a system document picker through an
 * ActivityResultLauncher registered as a field, and the returned Uri goes to a method that shows a
 * non-cancelable progress dialog and starts a worker thread calling NotesStorage. The worker
 * reports success or failure through a dialog and dismisses the progress dialog via runOnUiThread.
 * Each worker is kept in a field so the dialog's Cancel button can interrupt it. While resumed,
 * the fragment is subscribed to EventBus so a finished sync refreshes the last-synced summary.
 */
package com.valrarix.notepad.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.event.EventFirebaseSyncedFinished;
import com.valrarix.notepad.event.EventPushQueue;
import com.valrarix.notepad.settings.dialog.BackupZipDialog;
import com.valrarix.notepad.settings.dialog.ExportHTMLDialog;
import com.valrarix.notepad.settings.dialog.ExportTXTDialog;
import com.valrarix.notepad.settings.dialog.RestoreZipDialog;
import com.valrarix.notepad.utils.Tools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Every background operation follows the same order: the picker returns a Uri, a progress dialog
 * is shown, a worker thread is stored in its field and started. Starting an operation again
 * overwrites the field, so only the newest worker of each kind can be cancelled.
 */
public class PreferenceSyncSubFragment extends PreferenceFragmentCompat {



    /**
     * Holds the worker for both plain and encrypted backup, because backupToFile serves both and
     * chooses by its password argument.
     */
    Thread exportToZipThread;
    Thread encryptedExportToZipThread;
    Thread restoreFromZipThread;
    Thread encryptedRestoreFromZipThread;
    Thread exportToHtmlThread;
    Thread exportToTxtThread;

    /**
     * Assigned in onCreatePreferences; onMessageEvent reads it, so events must not arrive before
     * preferences are created, which the onResume registration ensures.
     */
    PreferenceManager preferenceManager;
    /**
     * The MIME type set here is what the system file creator gives the new document; the file name
     * is suggested later at launch time.
     */
    ActivityResultContracts.CreateDocument createDocumentBackupZip = new ActivityResultContracts.CreateDocument(
            "application/zip"
    );
    /**
     * Launchers are registered in field initializers because AndroidX requires
     * registerForActivityResult to be called before the fragment is started. A null Uri means the
     * user left the picker without choosing a file, so nothing runs.
     */
    ActivityResultLauncher<String> backupToFileLauncher = registerForActivityResult(
            createDocumentBackupZip, new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        // A null password sends backupToFile down the unencrypted branch.
                        backupToFile(uri, null);
                    }
                }
            });

    ActivityResultContracts.CreateDocument encryptedCreateDocumentBackupZip = new ActivityResultContracts.CreateDocument(
            "application/zip"
    );
    // Set by confirmEncryptedBackup before the picker opens; the callback receives only the Uri.
    private String password;
    /**
     * Reads the password field when the picker returns, not when it was launched, so
     * confirmEncryptedBackup must assign the field before calling launch.
     */
    ActivityResultLauncher<String> encryptedBackupToFileLauncher = registerForActivityResult(
            encryptedCreateDocumentBackupZip, new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        backupToFile(uri, password);
                    }
                }
            });

    ActivityResultContracts.CreateDocument createDocumentExportHtml = new ActivityResultContracts.CreateDocument(
            "text/html"
    );
    /**
     * Result of the HTML picker; export runs only when a target document was created.
     */
    ActivityResultLauncher<String> exportHtmlLauncher = registerForActivityResult(
            createDocumentExportHtml, new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        exportHtml(uri);
                    }
                }
            });
    ActivityResultContracts.CreateDocument createDocumentExportTxt = new ActivityResultContracts.CreateDocument(
            "text/plain"
    );
    /**
     * Same pattern as the HTML launcher but for a plain-text target.
     */
    ActivityResultLauncher<String> exportTxtLauncher = registerForActivityResult(
            createDocumentExportTxt, new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        exportTxt(uri);
                    }
                }
            });
    /**
     * OpenDocument takes an array of MIME types as its filter and returns the chosen Uri, or null
     * on cancel, straight to showEncryptedRestoreDialog.
     */
    ActivityResultLauncher<String[]> encryptedRestoreFromZipLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::showEncryptedRestoreDialog);

    /**
     * Asks for the passphrase of an encrypted backup before anything is read; a null Uri shows
     * nothing.
     */
    private void showEncryptedRestoreDialog(Uri uri) {

        if (uri != null) {
            Tools.logEvent("encrypted_restore_from_zip_file");
            // Create a dialog where the user will be asked for a password
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_encrypted_restore, null);
            EditText passwordEditText = dialogView.findViewById(R.id.password_input);
            Button confirmButton = dialogView.findViewById(R.id.positive_button);
            Button cancelButton = dialogView.findViewById(R.id.negative_button);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), 0);
            builder.setTitle(R.string.encrypted_restore_password_title);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            // The buttons live in the inflated layout rather than being dialog buttons, so
            // clicking Confirm does not auto-dismiss; confirmEncryptedRestore can return on an
            // empty field and the dialog stays open for correction.
            confirmButton.setOnClickListener(v -> confirmEncryptedRestore(passwordEditText, uri, alertDialog, v));
            cancelButton.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        }
    }

    /**
     * Validates only that the passphrase is non-empty; whether it is correct is found out by the
     * restore itself. On success the order is: show the progress dialog, start the worker, then
     * close the password dialog.
     */
    private void confirmEncryptedRestore(EditText passwordEditText, Uri uri, AlertDialog alertDialog, View v) {
        String passphrase = passwordEditText.getText().toString();
        if (passphrase.isEmpty()) {
            passwordEditText.setError(getString(R.string.password_required_message));
            return;
        }
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), 0);
        // Back and outside touches cannot close the progress dialog, so the only ways it closes
        // are the Cancel button or the worker's final dismissal.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.restore_dialog_restore_note_from_backup_message);
        dialog.setNegativeButton(R.string.cancel, this::cancelEncryptedRestoreThread);
        AlertDialog progressDialog = dialog.create();
        //this part of code opens a window which tells user that back up copy doesn't finished
        // and we must not quit until it will end
        //and to realize in client how long time we are waiting we provide button cancel
        progressDialog.show();
        // The passphrase is captured as a local in the lambda, so later dialogs cannot change what
        // this worker uses.
        encryptedRestoreFromZipThread = new Thread(() -> runEncryptedRestore(uri, passphrase, progressDialog));
        encryptedRestoreFromZipThread.start();
        alertDialog.dismiss();
    }

    /**
     * Runs on the worker thread. Each result is posted back through runOnUiThread, and the finally
     * block dismisses the progress dialog whatever branch was taken.
     */
    private void runEncryptedRestore(Uri uri, String passphrase, AlertDialog progressDialog) {
        try {
            // A Cancel pressed within these 200 ms interrupts the sleep, jumps to the
            // InterruptedException branch and skips the restore entirely.
            Thread.sleep(200);
            NotesStorage.getInstance(getContext()).encryptedRestoreFromBackup(uri, passphrase);
            runOnUiThread(() -> showRestoreCompleted(uri));
        } catch (InterruptedException ex) {
            Log.d("Restore", "Restore interrupted");
        } catch (FileNotFoundException e) {
            runOnUiThread(() -> reportRestoreFileNotFound(e));
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            runOnUiThread(() -> reportRestoreIoFailure(ioe));
            FirebaseCrashlytics.getInstance().recordException(ioe);
        } catch (GeneralSecurityException gse) {
            Log.d("Restore", "General Security Exception");
            gse.printStackTrace();
            runOnUiThread(() -> reportRestoreSecurityFailure(gse));
        } catch (Exception e) {
            Log.d("Restore", "Wrong Key Exception");
            runOnUiThread(() -> reportRestoreFailure(e));
        } finally {
            // Runs after success, failure and interruption alike; if the activity is gone or
            // finishing, runOnUiThread drops the call.
            runOnUiThread(progressDialog::dismiss);
        }
    }

    /**
     * Security failures share the same failure dialog as I/O failures; only the thrown object
     * differs.
     */
    private void reportRestoreSecurityFailure(GeneralSecurityException gse) {
        new RestoreZipDialog().showBackupFailureDialog(gse, getActivity());
    }

    private void showRestoreCompleted(Uri uri) {
        new RestoreZipDialog().showRestoreCompletedDialog(uri, getActivity());
    }

    /**
     * Unencrypted restore launcher. Unlike the encrypted path, it shows the progress dialog
     * directly from the picker callback with no password step.
     */
    ActivityResultLauncher<String[]> restoreFromZipLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {

        @Override
        public void onActivityResult(Uri uri) {
            if (uri != null) {
                Tools.logEvent("restore_from_zip_file");
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), 0);
                dialog.setCancelable(false);
                dialog.setTitle(R.string.restore_dialog_restore_note_from_backup_message);
                dialog.setOnCancelListener(PreferenceSyncSubFragment::onRestoreDialogCancelled);
                dialog.setNegativeButton(R.string.cancel, PreferenceSyncSubFragment.this::cancelRestoreThread);
                AlertDialog progressDialog = dialog.create();
                //this part of code opens a window which tells user that back up copy doesn't finished
                // and we must not quit until it will end
                //and to realize in client how long time we are waiting we provide button cancel
                progressDialog.show();
                restoreFromZipThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An interrupt during this pause is swallowed and the restore still
                        // proceeds; an interrupt arriving later can surface as
                        // InterruptedException from restoreFromBackup.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                        }

                        NotesStorage storage = NotesStorage.getInstance(getContext());

                        try {
                            storage.restoreFromBackup(uri, NotepadApplication.getAppContext());
                            // Called directly on this worker thread, unlike the encrypted path,
                            // which posts the completion dialog through runOnUiThread.
                            showRestoreCompleted(uri);
                        } catch (InterruptedException ex) {
                            Log.d("Restore", "Restore interrupted");
                        } catch (FileNotFoundException e) {
                            reportRestoreFileNotFound(e);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.d("Restore", "File not found");
                        } catch (IOException ioe) {
                            reportRestoreIoFailure(ioe);
                            FirebaseCrashlytics.getInstance().recordException(ioe);
                            Log.d("Restore", "IO Exception");
                        } finally {
                            // The dismissal alone is posted to the UI thread, and it runs whether
                            // the restore completed, failed or was interrupted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                restoreFromZipThread.start();

            }
        }
    });


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * configuration changes or process death.
     */
    public PreferenceSyncSubFragment() {
        super();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The keys firebase_sync_firebase, key_last_synced_sub, used_online_storage,
        // backup_to_file, restore_from_file, export_to_html_file and export_to_txt_file are
        // dereferenced without null checks, so the XML must define them; only
        // encrypted_backup_to_file is checked.
        setPreferencesFromResource(R.xml.preference_sync_sub, rootKey);
        preferenceManager = getPreferenceManager();
        CheckBoxPreference prefFirebaseSync = (CheckBoxPreference) preferenceManager.findPreference("firebase_sync_firebase");
        prefFirebaseSync.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only switching sync on posts EventPushQueue, 100 ms later on the main-thread
                // Handler; switching it off posts nothing. Returning true lets the preference
                // store the new value in both cases.
                if ((newValue instanceof Boolean) && ((boolean) newValue == true)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventPushQueue());
                        }
                    }, 100);
                }
                return true;
            }
        });
        Preference pref = preferenceManager.findPreference("key_last_synced_sub");
        // Fills the summary once at creation; later syncs update it through onMessageEvent.
        updateViewLastSyncTime(Tools.getLastSyncTime(getContext()), pref);

        String requirePremiumString;

        pref = preferenceManager.findPreference("used_online_storage");
        // Premium users see used attachment size against a fixed quota; for example the quota
        // 10000000000 goes through humanReadableByteCountSI as two loop steps to 10000 with prefix
        // G, giving "10.0 GB". Other users see a locked-feature message instead.
        if (UserManager.getInstance(getContext()).user.isPremium()) {
            requirePremiumString = getString(R.string.storage_used,
                    humanReadableByteCountSI(NotesStorage.getInstance(getContext()).getAttachmentsSize()),
                    humanReadableByteCountSI(10000000000L));
        } else {
            requirePremiumString = getString(R.string.lock_files_title);
        }
        pref.setSummary(requirePremiumString);
        preferenceManager.findPreference("backup_to_file").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        //go to create document and select path in storage
                        //here launcher starts
                        String currentDate = Tools.getCurrentDate();
                        // The file name is only a suggestion; the user can change it in the
                        // picker. The null is the launch options argument.
                        backupToFileLauncher.launch("backup_" + currentDate + ".zip", null);
                        return true;
                    }
                }
        );
        // This preference may be absent from the XML, so listener setup is skipped when it is
        // null.
        Preference encryptedBackupPref = preferenceManager.findPreference("encrypted_backup_to_file");
        if (encryptedBackupPref != null) {
            encryptedBackupPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Create a dialog where the user will enter a password

                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_encrypted_backup, null);
                    EditText passwordEditText = dialogView.findViewById(R.id.password_input);
                    EditText confirmPasswordEditText = dialogView.findViewById(R.id.confirm_password_input);
                    CheckBox understandCheckbox = dialogView.findViewById(R.id.understand_checkbox);
                    Button confirmButton = dialogView.findViewById(R.id.positive_button);
                    Button cancelButton = dialogView.findViewById(R.id.negative_button);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.encrypted_backup_password_title);
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();

                    // The same three-part rule (non-empty, both fields equal, checkbox ticked) is
                    // re-evaluated by each of the listeners below, so changing it means editing
                    // all three plus confirmEncryptedBackup.
                    confirmButton.setEnabled(false); // Disabled until password match and checkbox is checked

                    passwordEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads both fields fresh, because a change in either one can make
                            // them match or differ.
                            String password = passwordEditText.getText().toString();
                            String confirmPassword = confirmPasswordEditText.getText().toString();
                            confirmButton.setEnabled(!password.isEmpty() && password.equals(confirmPassword) && understandCheckbox.isChecked());
                        }
                    });

                    confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String password = passwordEditText.getText().toString();
                            String confirmPassword = confirmPasswordEditText.getText().toString();
                            confirmButton.setEnabled(!password.isEmpty() && password.equals(confirmPassword) && understandCheckbox.isChecked());
                        }
                    });

                    // Uses the isChecked argument rather than reading the checkbox, since it is
                    // the new state being reported.
                    understandCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        String password = passwordEditText.getText().toString();
                        String confirmPassword = confirmPasswordEditText.getText().toString();
                        confirmButton.setEnabled(!password.isEmpty() && password.equals(confirmPassword) && isChecked);
                    });
                    // The click handler validates again, so the rule holds even if the button's
                    // enabled state were out of step.
                    confirmButton.setOnClickListener(v -> confirmEncryptedBackup(passwordEditText, confirmPasswordEditText, understandCheckbox, alertDialog, v));
                    cancelButton.setOnClickListener(v -> alertDialog.dismiss());


                    alertDialog.show();
                    return true;
                }
            });
        }
        // Opens the unencrypted restore picker; the encrypted restore launcher is a separate
        // field.
        preferenceManager.findPreference("restore_from_file").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        selectZipFile();
                        return true;
                    }
                }
        );
        preferenceManager.findPreference("export_to_html_file").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Tools.logEvent("notes.txt");
                        // A fixed suggested name is used for HTML export, unlike backups, which
                        // include the current date.
                        exportHtmlLauncher.launch("notes.html", null);
                        return true;
                    }
                }
        );
        preferenceManager.findPreference("export_to_txt_file").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Tools.logEvent("notes.txt");
                // Same pattern as HTML export, with a plain-text target and suggested name.
                exportTxtLauncher.launch("notes.txt", null);
                return true;
            }
        });
    }

    /**
     * Checks run in order (empty password, mismatch, unticked checkbox) and the first failure is
     * shown, returning with the dialog still open. Only when all pass is the password stored and
     * the picker launched.
     */
    private void confirmEncryptedBackup(EditText passwordEditText, EditText confirmPasswordEditText, CheckBox understandCheckbox, AlertDialog alertDialog, View v) {

        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        if (password.isEmpty()) {
            passwordEditText.setError(getString(R.string.password_required_message));
            return;
        } else if (!password.equals(confirmPassword)) {
            confirmPasswordEditText.setError(getString(R.string.passwords_do_not_match));
            return;
        } else if (!understandCheckbox.isChecked()) {
            Toast.makeText(getContext(), R.string.please_confirm_understanding, Toast.LENGTH_SHORT).show();
            return;
        }

        String currentDate = Tools.getCurrentDate();
        // Must be assigned before launch, because the launcher callback receives only the Uri and
        // reads the password from this field.
        this.password = password;
        encryptedBackupToFileLauncher.launch("encrypted_backup_" + currentDate + ".zip", null);
        alertDialog.dismiss();
    }

    /**
     * A stored time of 0 is treated as never synced and clears the summary. Otherwise the time is
     * shown as a medium date and short time in the default locale, joined by ", " and prefixed
     * with the title and ": ".
     */
    private void updateViewLastSyncTime(long lastSyncTime, Preference pref) {
        if (lastSyncTime == 0) {
            pref.setSummary("");
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            String dateTime = dateFormat.format(new Date(lastSyncTime)) + ", " + timeFormat.format(new Date(lastSyncTime));
            pref.setSummary(getResources().getString(R.string.pref_about_last_synced_title) + ": " + dateTime);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Drops the runnable when the fragment is detached (no activity) or the activity is finishing,
     * so callers on worker threads cannot touch a dead UI; the posted work then simply never runs.
     */
    private void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * The array is passed to OpenDocument as its MIME-type filter, so the picker offers only zip
     * documents.
     */
    public void selectZipFile() {

        Tools.logEvent("restore_from_file");
        String[] permissions = new String[]{
                "application/zip"
        };
        restoreFromZipLauncher.launch(permissions, null);
    }

    /**
     * The three report helpers differ only in the declared exception type; each opens the same
     * RestoreZipDialog failure dialog on the current activity.
     */
    private void reportRestoreFileNotFound(FileNotFoundException e) {
        new RestoreZipDialog().showBackupFailureDialog(e, getActivity());
    }

    private void reportRestoreIoFailure(IOException ioe) {
        new RestoreZipDialog().showBackupFailureDialog(ioe, getActivity());
    }

    private void reportRestoreFailure(Exception ioe) {
        new RestoreZipDialog().showBackupFailureDialog(ioe, getActivity());
    }

    /**
     * Shared by plain and encrypted backup: a null password writes a plain zip with the
     * application context, a non-null one calls the encrypted writer. The progress dialog closes
     * through runOnUiThread when the worker ends.
     */
    private void backupToFile(Uri uri, String password) {
        //this part of code executes after we chose path in storage where backup starts making
        Tools.logEvent("backup_to_zip_file");
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), 0);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
        dialog.setOnCancelListener(PreferenceSyncSubFragment::onBackupDialogCancelled);
        dialog.setNegativeButton(R.string.cancel, this::cancelBackupThread);
        AlertDialog progressDialog = dialog.create();
        progressDialog.show();
        // Stored so cancelBackupThread can interrupt it; Cancel during the initial 200 ms pause is
        // swallowed and the backup still starts.
        exportToZipThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                }

                NotesStorage storage = NotesStorage.getInstance(getContext());

                try {
                    if (password == null) {
                        storage.backupNotesToZip(uri, NotepadApplication.getAppContext());
                    } else {
                        storage.encryptedBackupNotesToZip(uri, password);
                    }
                    // Reached only if the chosen writer returned without throwing.
                    BackupZipDialog.showBackupCompletedDialog(uri, getActivity());
                } catch (InterruptedException ex) {
                    Log.e("Backup", "Backup interrupted");
                } catch (FileNotFoundException e) {
                    BackupZipDialog.showBackupFailureDialog(e, getActivity());
                } catch (IOException ioe) {
                    BackupZipDialog.showBackupFailureDialog(ioe, getActivity());
                } catch (OutOfMemoryError er) {
                    BackupZipDialog.showBackupFailureDialog(er, getActivity());
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        exportToZipThread.start();
    }

    private static void onBackupDialogCancelled(DialogInterface dialog) {
    }

    /**
     * Same flow as backupToFile with the HTML writer. The worker is stored in exportToHtmlThread
     * for cancelling, and failures are also recorded in Crashlytics.
     */
    private void exportHtml(Uri uri) {
        //this part of code executes after we chose path in storage where backup starts making
        Tools.logEvent("export_to_html_file");
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), 0);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
        dialog.setOnCancelListener(PreferenceSyncSubFragment::onExportHtmlCancelled);
        dialog.setNegativeButton(R.string.cancel, this::cancelExportHtmlThread);
        AlertDialog progressDialog = dialog.create();
        progressDialog.show();
        exportToHtmlThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                }

                NotesStorage storage = NotesStorage.getInstance(getContext());
                try {
                    storage.exportToHumanReadableHtml(uri, NotepadApplication.getAppContext());
                    new ExportHTMLDialog().showSuccessDialog(uri, getActivity());
                } catch (InterruptedException ex) {
                    Log.e("Export", "Export interrupted");
                } catch (IOException | OutOfMemoryError er) {
                    new ExportHTMLDialog().showFailureDialog(er, getActivity());
                    FirebaseCrashlytics.getInstance().recordException(er);
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
        exportToHtmlThread.start();
    }

    private static void onExportHtmlCancelled(DialogInterface dialog) {
    }

    /**
     * Same flow as exportHtml for plain text, with a 150 ms initial pause. Only IOException is
     * caught here, not OutOfMemoryError.
     */
    private void exportTxt(Uri uri) {
        //this part of code executes after we chose path in storage where backup starts making
        Tools.logEvent("export_to_txt_file");
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), 0);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.backup_dialog_back_copy_is_being_processed_message);
        dialog.setOnCancelListener(PreferenceSyncSubFragment::onExportTxtCancelled);
        dialog.setNegativeButton(R.string.cancel, this::cancelExportTxtThread);
        AlertDialog progressDialog = dialog.create();
        progressDialog.show();
        exportToTxtThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException ex) {
                }

                NotesStorage storage = NotesStorage.getInstance(getContext());
                try {
                    storage.exportToHumanReadableTxt(uri, NotepadApplication.getAppContext());
                    new ExportTXTDialog().showSuccessDialog(uri, getActivity());
                } catch (InterruptedException ex) {
                    Log.e("Export", "Export interrupted");
                } catch (IOException ioe) {
                    new ExportTXTDialog().showFailureDialog(ioe, getActivity());
                    FirebaseCrashlytics.getInstance().recordException(ioe);
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
        exportToTxtThread.start();
    }

    private static void onExportTxtCancelled(DialogInterface dialog) {
    }

    /**
     * Convert bytes into stringified human-readable bytes.
     *
     * @param bytes the input bytes
     * @return the formatted size
     */
    public static String humanReadableByteCountSI(long bytes) {
        // Values strictly between -1000 and 1000 are printed as whole bytes, e.g. 512 gives "512
        // B".
        if (-1000L < bytes && bytes < 1000L) {
            return bytes + " B";
        }
        // The iterator starts on 'k'; each division by 1000 in the loop advances one prefix. Six
        // prefixes are enough for any long, since Long.MAX_VALUE stops at 'E' and prints as "9.2
        // EB".
        StringCharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The 999,950 threshold moves values that would round up to "1000.0" into the next unit.
        // Example: 999960 runs the loop once, giving 999 and 'M', then 0.999 prints as "1.0 MB";
        // 999949 skips the loop and prints "999.9 kB". Negative values are handled symmetrically.
        while (bytes <= -999_950L || bytes >= 999_950L) {
            bytes /= 1000L;
            ci.next();
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %cB", bytes / 1000.0, ci.current());
    }

    private static void onRestoreDialogCancelled(DialogInterface dialog) {
    }

    /**
     * interrupt only sets a flag; the worker stops only at an interruptible point such as its
     * initial sleep or NotesStorage code that throws InterruptedException. A null or finished
     * thread is ignored.
     */
    private void cancelRestoreThread(DialogInterface btn, int id) {
        if (restoreFromZipThread != null && restoreFromZipThread.isAlive()) {
            restoreFromZipThread.interrupt();
        }
    }

    /**
     * Interrupting during the worker's initial sleep skips the encrypted restore; later it depends
     * on whether encryptedRestoreFromBackup checks the flag.
     */
    private void cancelEncryptedRestoreThread(DialogInterface btn, int id) {
        if (encryptedRestoreFromZipThread != null && encryptedRestoreFromZipThread.isAlive()) {
            encryptedRestoreFromZipThread.interrupt();
        }
    }

    /**
     * Shared by plain and encrypted backups because both run in exportToZipThread.
     */
    private void cancelBackupThread(DialogInterface btn, int id) {
        if (exportToZipThread != null && exportToZipThread.isAlive()) {
            exportToZipThread.interrupt();
        }
    }

    /**
     * Same guard as the other cancel handlers: a null or finished thread is ignored.
     */
    private void cancelExportHtmlThread(DialogInterface btn, int id) {
        if (exportToHtmlThread != null && exportToHtmlThread.isAlive()) {
            exportToHtmlThread.interrupt();
        }
    }

    /**
     * Interrupting the text export during its 150 ms pause does not stop it, since that
     * InterruptedException is swallowed.
     */
    private void cancelExportTxtThread(DialogInterface btn, int id) {
        if (exportToTxtThread != null && exportToTxtThread.isAlive()) {
            exportToTxtThread.interrupt();
        }
    }

    /**
     * Assumes the host activity is an AppCompatActivity with a support action bar; either
     * condition failing throws here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setTitle(getString(R.string.auto_backup_setting_title));
        // Paired with unregister in onPause; greenrobot EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery runs this on the UI thread, so the preference can be updated directly. It
     * reads the stored sync time again rather than taking anything from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFirebaseSyncedFinished e) {
        Preference pref = preferenceManager.findPreference("key_last_synced_sub");
        updateViewLastSyncTime(Tools.getLastSyncTime(getContext()), pref);
    }

    /**
     * Unregistering here means sync-finished events while paused are missed; the summary still
     * shows the older time until the next event arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}

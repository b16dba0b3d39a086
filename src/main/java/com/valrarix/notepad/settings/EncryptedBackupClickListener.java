/*
 * Shows a password dialog for an encrypted backup when its preference is clicked. On confirmation
 * it hands the password to the owning PreferenceSyncFragment and starts that fragment's
 * zip-document launcher. The Create button stays disabled until both password fields hold the same
 * non-empty text and the acknowledgement checkbox is ticked. One shared TextWatcher re-checks this
 * on every edit to either field, and the checkbox listener re-checks it on every toggle. The
 * confirm handler validates the same three conditions again, then calls setPassword before launch,
 * because the launcher's result callback reads the stored password.
 */
package com.valrarix.notepad.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.Preference;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Holds the fragment because the dialog needs its context, its strings, its password setter and
 * its backup launcher.
 */
class EncryptedBackupClickListener implements Preference.OnPreferenceClickListener {
  final PreferenceSyncFragment fragment;

  public EncryptedBackupClickListener(PreferenceSyncFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Tools.logEvent("encrypted_backup_menu_click");

    // Inflate the custom dialog layout
    LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
    // Inflated with a null parent because the builder attaches the view through setView, so layout
    // parameters on the XML root are not applied.
    View dialogView = inflater.inflate(R.layout.dialog_encrypted_backup, null);

    // Find dialog elements
    EditText passwordInput = dialogView.findViewById(R.id.password_input);
    EditText confirmPasswordInput = dialogView.findViewById(R.id.confirm_password_input);
    CheckBox understandCheckbox = dialogView.findViewById(R.id.understand_checkbox);
    // These buttons belong to the custom layout, not to the dialog's own button bar, so their
    // click listeners are wired by hand and each path has to dismiss the dialog itself.
    Button positiveButton = dialogView.findViewById(R.id.positive_button);
    Button negativeButton = dialogView.findViewById(R.id.negative_button);

    // Create your AlertDialog
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getContext());
    builder.setTitle(R.string.encrypted_backup_password_title);
    builder.setView(dialogView);

    AlertDialog dialog = builder.create();

    // Starts disabled because both fields begin empty. For example, "abc" in both fields with the
    // checkbox unticked still leaves it disabled.
    positiveButton.setEnabled(false);

    // One watcher instance serves both fields. It reads the current text of both fields instead of
    // the Editable argument, so an edit to either field re-evaluates the pair.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
          String password = passwordInput.getText().toString();
          String confirmPassword = confirmPasswordInput.getText().toString();

          // Enable the "Create Backup" button only if passwords are non-empty and match, and checkbox is ticked
          boolean isPasswordValid = !password.isEmpty() && password.equals(confirmPassword);
          boolean isCheckboxChecked = understandCheckbox.isChecked();
          positiveButton.setEnabled(isPasswordValid && isCheckboxChecked);
      }
    };

    passwordInput.addTextChangedListener(textWatcher);
    confirmPasswordInput.addTextChangedListener(textWatcher);

    // Listener for checkbox state change
    understandCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
        updateButtonState(passwordInput, confirmPasswordInput, positiveButton, buttonView, isChecked));

    // Set positive button listener
    positiveButton.setOnClickListener(view ->
        handleBackupConfirm(passwordInput, confirmPasswordInput, understandCheckbox, dialog, view));

    // Set negative button listener
    negativeButton.setOnClickListener(view -> dismissDialog(dialog, view));

    // Show the dialog
    dialog.show();

    // Returning true tells the preference framework that the click was handled.
    return true;
  }

  /**
   * Applies the same rule as the TextWatcher, but takes the checkbox state from the callback's
   * isChecked argument rather than reading the checkbox.
   */
  private static void updateButtonState(EditText passwordInput, EditText confirmPasswordInput, Button positiveButton, CompoundButton buttonView, boolean isChecked) {
    String password = passwordInput.getText().toString();
    String confirmPassword = confirmPasswordInput.getText().toString();

    // Enable the "Create Backup" button only if passwords are non-empty, match, and checkbox is ticked
    boolean isPasswordValid = !password.isEmpty() && password.equals(confirmPassword);
    positiveButton.setEnabled(isPasswordValid && isChecked);
  }

  /**
   * Re-checks each condition in order and stops at the first failure. An empty password puts an
   * error on the first field, a mismatch puts one on the confirm field, and an unticked box shows
   * a toast. In all three cases the dialog stays open.
   */
  private void handleBackupConfirm(EditText passwordInput, EditText confirmPasswordInput, CheckBox understandCheckbox, AlertDialog dialog, View view) {
    String password = passwordInput.getText().toString();
    String confirmPassword = confirmPasswordInput.getText().toString();

    if (password.isEmpty()) {
      passwordInput.setError(fragment.getString(R.string.password_required_message));
      return;
    }

    if (!password.equals(confirmPassword)) {
      confirmPasswordInput.setError(fragment.getString(R.string.passwords_do_not_match));
      return;
    }

    if (!understandCheckbox.isChecked()) {
      Toast.makeText(fragment.getContext(), R.string.please_confirm_understanding, Toast.LENGTH_SHORT).show();
      return;
    }

    // If everything is valid, proceed with backup
    String currentDate = Tools.getCurrentDate();
    // Stored before launching because the fragment's encryptedBackupToFileLauncher callback reads
    // this field when the user picks a location, and passes it on to encryptedBackupToFile.
    fragment.setPassword(passwordInput.getText().toString());

    Tools.logEvent("encrypted_backup_pass_ok_open_file_selector");

    // Launch the file selection dialog after input
    fragment.encryptedBackupToFileLauncher.launch("encrypted_backup_" + currentDate + ".zip", null);

    // The document picker is a separate activity, so closing this dialog after launching does not
    // affect the pending result.
    dialog.dismiss();
  }

  private void dismissDialog(AlertDialog dialog, View view) {
    dialog.dismiss();
  }
}

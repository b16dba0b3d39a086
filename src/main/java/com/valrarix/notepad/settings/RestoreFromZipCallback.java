/*
 * Receives the Uri from the fragment's zip picker and restores notes from that file on a
 * background thread. A non-cancelable progress dialog appears first, and its Cancel button
 * interrupts the worker. The worker is stored in the fragment's restoreFromZipThread field, so
 * this callback and the fragment share the same thread. Results go to RestoreZipDialog, and the
 * progress dialog is dismissed in a finally block through the hosting activity while it is still
 * alive.
 */
package com.valrarix.notepad.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.settings.dialog.RestoreZipDialog;
import com.valrarix.notepad.utils.Tools;

import java.io.FileNotFoundException;
import java.io.IOException;

import androidx.appcompat.app.AlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.result.ActivityResultCallback;

class RestoreFromZipCallback implements ActivityResultCallback<Uri> {
  /**
   * Supplies the context, the activity and the shared thread field.
   */
  final PreferenceSyncFragment fragment;

  public RestoreFromZipCallback(PreferenceSyncFragment fragment) {
    this.fragment = fragment;
  }

  public void onActivityResult(Uri result) {
    // Handle the result (call import method)
    if (result == null) {
      return;
    }
    Tools.logEvent("restore_from_zip_file");

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getContext(), 0);
    builder.setCancelable(false);
    builder.setTitle(R.string.restore_dialog_restore_note_from_backup_message);
    builder.setOnCancelListener(RestoreFromZipCallback::onRestoreDialogDismissed);
    builder.setNegativeButton(R.string.cancel, this::cancelRestore);

    final AlertDialog dialog = builder.create();
    dialog.show();

    Uri uri = result;
    fragment.restoreFromZipThread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {}
        NotesStorage notesStorage = NotesStorage.getInstance(fragment.getContext());
        Activity activity;
        try {
          // Restores with the application context. Not-found and other IO failures show the
          // failure dialog, are recorded to Crashlytics and are logged, while an interrupt only
          // logs.
          notesStorage.restoreFromBackup(uri, NotepadApplication.getAppContext());
          new RestoreZipDialog().showRestoreCompletedDialog(result, fragment.getActivity());
        } catch (InterruptedException e) {
          Log.d("Restore", "Restore interrupted");
        } catch (FileNotFoundException e) {
          new RestoreZipDialog().showBackupFailureDialog(e, fragment.getActivity());
          FirebaseCrashlytics.getInstance().recordException(e);
          Log.d("Restore", "File not found");
        } catch (IOException e) {
          new RestoreZipDialog().showBackupFailureDialog(e, fragment.getActivity());
          FirebaseCrashlytics.getInstance().recordException(e);
          Log.d("Restore", "IO Exception");
        } finally {
          // The fragment may be detached by now, so the activity is fetched again and checked
          // before the dismiss is posted.
          activity = fragment.getActivity();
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
    fragment.restoreFromZipThread.start();
  }

  private static void onRestoreDialogDismissed(DialogInterface dialogInterface) {

  }

  /**
   * Interrupts the shared worker only while it is alive, so a finished or never-started thread is
   * left alone.
   */
  private void cancelRestore(DialogInterface dialogInterface, int i) {
    if (fragment.restoreFromZipThread != null && fragment.restoreFromZipThread.isAlive()) {
      fragment.restoreFromZipThread.interrupt();
    }
  }
}

/*
 * Shows Google Drive sync status in a preference row: the account email, the last sync time, a
 * coloured status frame and an action button whose text, tint and click action follow sign-in
 * state and sync outcome. On bind it finds the views and lets setActionButtonDefault pick login,
 * grant-permission or sync mode; a sync click opens a SyncDialogFragment through the manager given
 * to setFragmentManager. The public outcome methods repaint only once views are bound, then
 * complete or dismiss that dialog, always found by one tag. GoogleDriveService.isSynchronizing
 * decides the look on bind and on a dialog cancel.
 */
package com.valrarix.notepad.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.valrarix.notepad.LoginToSyncActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.settings.tools.SyncDialogFragment;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceViewHolder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class PreferenceSyncDriveCustomLayout extends Preference {

    /**
     * The progress dialog is shown and later looked up under this tag, so both steps must use the
     * same string.
     */
    private static final String SYNC_DIALOG_TAG = "FullScreenSyncDialogFragment";

    /**
     * Needed before a sync click can show the dialog; while it is null, findSyncDialog returns
     * null, so progress and dismiss calls do nothing.
     */
    private FragmentManager fragmentManager;
    private LifecycleOwner lifecycleOwner;
    /**
     * Set on the first bind and never cleared; setProgress checks it before touching the dialog.
     */
    boolean isInitialized = false;

    /**
     * These view fields stay null until onBindViewHolder runs; the public outcome methods test
     * textViewLastSynced to tell whether the row is bound.
     */
    TextView textViewUserEmail;
    TextView textViewLastSynced;
    Button actionButton;
    ProgressBar progressBar;
    FrameLayout frameLayout;
    ImageView imageViewIcon;

    public PreferenceSyncDriveCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_custom_sync_status);
    }

    public PreferenceSyncDriveCustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceSyncDriveCustomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.preference_custom_sync_status);
    }

    public PreferenceSyncDriveCustomLayout(Context context) {
        this(context, null);
    }

    public void setFragmentManager(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
        this.fragmentManager = fragmentManager;
        this.lifecycleOwner = lifecycleOwner;
        // Registers for the dialog's cancel result, scoped to lifecycleOwner; registering again
        // for the same key replaces the earlier listener.
        fragmentManager.setFragmentResultListener("sync_dialog_cancel", lifecycleOwner, (requestKey, result) -> handleFragmentResult(requestKey, result));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Views are looked up before setActionButtonDefault and updateViewLastSyncTime run,
        // because both write to them without null checks.
        actionButton = ((Button) holder.findViewById(R.id.button_action_sync));
        textViewLastSynced = ((TextView) holder.findViewById(R.id.textView18));
        textViewUserEmail = ((TextView) holder.findViewById(R.id.textView14));
        frameLayout = ((FrameLayout) holder.findViewById(R.id.frameLayout));
        imageViewIcon = ((ImageView) holder.findViewById(R.id.imageView8));
        progressBar = ((ProgressBar) holder.findViewById(R.id.progressBar6));

        setActionButtonDefault();
        updateViewLastSyncTime(Tools.getLastSyncTime(getContext()), textViewLastSynced);
        isInitialized = true;

        // A sync already running when the row is rebound gets the syncing look without opening a
        // second dialog.
        if (GoogleDriveService.isSynchronizing)
            setupViewSyncing(false);

        super.onBindViewHolder(holder);
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    // Cancel request sent by the sync dialog
    private void handleFragmentResult(String requestKey, Bundle result) {
        // While a sync still runs, the button switches to a non-clickable cancelling state; if the
        // sync has already stopped, the default look is restored.
        if (GoogleDriveService.isSynchronizing) {
            if (actionButton != null)
                setupCancellingSyncButton();
        } else
            resetAfterHeldSyncAborted();
    }

    private void resetAfterHeldSyncAborted() {
        if (actionButton == null) {
            return;
        }

        // The spinner is hidden and the status frame shown again, since the syncing look hides the
        // frame.
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setVisibility(View.VISIBLE);
        setActionButtonDefault();
    }

    private void setupViewSynced() {
        updateViewLastSyncTime(Tools.getLastSyncTime(getContext()), textViewLastSynced);
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_ok));
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonSync));
        actionButton.setText(getContext().getString(R.string.pref_toast_todoist_update_finished_success));
        actionButton.setClickable(true);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Repaints only when the row is bound, but tells the dialog the sync completed even if the row
     * was never bound.
     */
    public void syncedSuccess() {
        if (textViewLastSynced != null)
            setupViewSynced();

        SyncDialogFragment sf = findSyncDialog();
        if (sf != null)
            sf.showCompleted();
    }

    /**
     * The dialog is dismissed whether or not the row is bound, so it closes even when there is
     * nothing to repaint.
     */
    public void syncError() {
        if (textViewLastSynced != null)
            setupViewSyncError();
        dismissSyncDialog();
    }

    /**
     * Public and without null checks: callers must make sure views are bound, as
     * handleFragmentResult does by checking actionButton.
     */
    public void setupCancellingSyncButton() {
        updateViewLastSyncTime(Tools.getLastSyncTime(getContext()), textViewLastSynced);
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_cancelling));
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.action_button_sync_cancel_color));
        actionButton.setText("Cancelling...");
        actionButton.setClickable(false);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void syncCancelled() {
        if (textViewLastSynced != null)
            setupSyncButtonCancelled();
        dismissSyncDialog();
    }

    private void setupSyncButtonCancelled() {
        textViewLastSynced.setText("You cancelled the last sync");
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_failed));
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
        actionButton.setText(R.string.sync_menu);
        actionButton.setClickable(true);
        frameLayout.setVisibility(View.VISIBLE);
    }

    private void setupViewSyncError() {
        textViewLastSynced.setText("You are offline. Check your internet connection!");
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_failed));
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
        actionButton.setText("Error :(");
        actionButton.setClickable(true);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Syncing look: spinner shown, status frame hidden, button not clickable. With showDialog
     * true, the dialog is added under SYNC_DIALOG_TAG so later calls can find it.
     */
    private void setupViewSyncing(boolean showDialog) {
        actionButton.setText(getContext().getString(R.string.pref_about_last_synced_syncing));
        progressBar.setVisibility(View.VISIBLE);
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonSyncing));
        actionButton.setClickable(false);
        frameLayout.setVisibility(View.INVISIBLE);
        if (showDialog) {
            new SyncDialogFragment().show(this.fragmentManager, SYNC_DIALOG_TAG);
        }
    }

    private void setupNeedSyncButton() {
        textViewLastSynced.setText("You are offline. Check your internet connection!");
        progressBar.setVisibility(View.INVISIBLE);
        frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_failed));
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
        actionButton.setText(R.string.sync_menu);
        actionButton.setClickable(true);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Progress is forwarded only when the row has been bound and the dialog is showing; otherwise
     * the update is dropped.
     */
    public void setProgress(String progressMessage, int max, int current) {
        SyncDialogFragment sf = findSyncDialog();
        if (isInitialized && sf != null) {
            sf.setMessage(progressMessage);
            sf.setProgress(max, current);
        }
    }

    /**
     * Null when no manager was set or when no fragment carries the tag.
     */
    private SyncDialogFragment findSyncDialog() {
        return this.fragmentManager == null
                ? null
                : (SyncDialogFragment) this.fragmentManager.findFragmentByTag(SYNC_DIALOG_TAG);
    }

    public void hideSyncProgress() {
        dismissSyncDialog();
    }

    private void dismissSyncDialog() {
        DialogFragment dialog = findSyncDialog();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Replaces the button's current listener with one that opens LoginToSyncActivity and asks it
     * to return to the sync preferences after success.
     */
    private void setActionButtonListenerAuthRequired() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent(getContext(), "failed_prefs_need_permission");
                Intent intent = new Intent(getContext(), LoginToSyncActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("after_success_go_to_sync_preferences", true);
                intent.putExtras(extras);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Three cases: no account, an account without the Drive app-folder scope, or an account with
     * it. Only the last case wires a click that starts a sync.
     */
    private void setActionButtonDefault() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        if (account == null || !account.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {

            if (account == null) {
                Tools.logEvent(NotepadApplication.getAppContext(), "sync_preference_need_login", "login", "login");
                textViewUserEmail.setText(getContext().getString(R.string.login_to_sync));
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
                actionButton.setText(R.string.login_to_sync);

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.logEvent(getContext(), "failed_prefs_need_login");
                        Intent intent = new Intent(getContext(), LoginToSyncActivity.class);
                        Bundle extras = new Bundle();
                        extras.putBoolean("after_success_go_to_sync_preferences", true);
                        intent.putExtras(extras);
                        getContext().startActivity(intent);
                    }
                });
            } else if (!account.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER))) {

                Tools.logEvent(NotepadApplication.getAppContext(), "sync_preference_need_permission", "login", "login");
                textViewUserEmail.setText(account.getEmail());
                actionButton.setText(R.string.login_to_sync);
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.logEvent(getContext(), "failed_prefs_need_permission");
                        Intent intent = new Intent(getContext(), LoginToSyncActivity.class);
                        Bundle extras = new Bundle();
                        extras.putBoolean("after_success_go_to_sync_preferences", true);
                        intent.putExtras(extras);
                        getContext().startActivity(intent);
                    }
                });

            }
        } else {

            textViewUserEmail.setText(account.getEmail());
            actionButton.setText(R.string.shortcut_action_sync);
            actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonSync));

            Tools.logEvent(NotepadApplication.getAppContext(), "sync_preference_ok", "login", "login");

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent(NotepadApplication.getAppContext(), "sync_back_up_click", "Backup", "Backup");

                    // Sign-in is checked again at click time, so access lost after binding does
                    // not start a sync.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
                    if (account != null && account.getGrantedScopes().contains(new Scope(Scopes.DRIVE_APPFOLDER)))
                        setupViewSyncing(true);
                }
            });

            // An overdue sync keeps the sync listener but swaps in the need-sync text and look.
            if (Tools.isNeedSync(getContext())) {
                setupNeedSyncButton();
            }
        }


        // Runs after every branch and sets the frame and button tint from sync freshness alone,
        // overwriting any tint set above: a last sync time of 0, or an overdue sync, gives the
        // failed look.
        if (Tools.getLastSyncTime(getContext()) == 0 || Tools.isNeedSync(getContext())) {
            frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_failed));
            actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
        } else {
            frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_ok));
            actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonSync));
        }
    }

    /**
     * A zero timestamp means the account has never synced. Otherwise the text is the locale's
     * medium date and short time for the same instant, joined by ", ".
     */
    private void updateViewLastSyncTime(long lastSync, TextView view) {
        if (lastSync == 0)
            view.setText(getContext().getString(R.string.never_synced_before));
        else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

            DateFormat dateFormatCompact = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            final String newDate = dateFormat.format(new Date(lastSync)) + ", " + dateFormatCompact.format(new Date(lastSync));
            view.setText(newDate);
        }
    }

    /**
     * Switches the button to the grant-permission flow and closes the dialog; repainting is
     * skipped when the views are not bound.
     */
    public void authSyncError() {
        if (textViewLastSynced != null) {
            textViewLastSynced.setText("Permission required. Please login again.");
            progressBar.setVisibility(View.INVISIBLE);
            frameLayout.setBackground(getContext().getDrawable(R.drawable.pref_sync_status_failed));
            actionButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.syncActionButtonLogIn));
            actionButton.setText("Grant Permission");
            actionButton.setClickable(true);
            setActionButtonListenerAuthRequired();
            frameLayout.setVisibility(View.VISIBLE);
        }
        dismissSyncDialog();
    }
}

/*
 * Shows a full-screen dialog that asks the user to enable notifications and, on Android 12 and
 * later, exact-alarm scheduling. It reports one boolean to the parent fragment manager and then
 * dismisses itself. The Allow button either moves straight to the exact-alarm check, launches the
 * runtime permission prompt (API 33+), or opens system settings screens. The outcome arrives from
 * the launcher callback, the settings alert buttons, or onResume after the user returns from
 * settings. awaitingPermissionResult keeps onResume quiet while the prompt is open, and resultSent
 * lets only the first outcome through.
 */
package com.valrarix.notepad;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


public class FragmentNotificationPermissionRequest extends DialogFragment {

    /**
     * Callers listen for a fragment result under REQUEST_KEY and read the boolean stored under
     * RESULT_KEY.
     */
    public static final String REQUEST_KEY = "notification_permission_result";
    public static final String RESULT_KEY = "is_granted";

    /**
     * Set on the first sendResult call so that any later path (cancel, resume, dialog button)
     * cannot post a second result.
     */
    private boolean resultSent = false;
    /**
     * True between launching the system prompt and its callback, so that onResume running around
     * the prompt cannot decide the outcome before handlePermissionResult does.
     */
    private boolean awaitingPermissionResult = false;

    // New ActivityResultLauncher for Android 13+
    private final ActivityResultLauncher<String> requestNotificationPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::handlePermissionResult);

    /**
     * On API 31+ this sends true only if exact alarms are already allowed; otherwise it opens the
     * exact-alarm settings screen and sends nothing, leaving onResume to send true once the user
     * returns with it enabled. Below API 31 the permission does not exist, so true is sent; a
     * missing context, AlarmManager or settings activity sends false.
     */
    private void checkScheduleExactAlarmPermission() {
        Context context = getContext();
        if (context == null) {
            sendResult(false);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            if (alarmManager == null) {
                sendResult(false);
                return;
            }
            boolean hasPermission = alarmManager.canScheduleExactAlarms();

            if (hasPermission) {
                sendResult(true);
            } else {
                try {
                    // The package: URI points the settings screen at this app rather than a
                    // general list.
                    Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                            .setData(Uri.parse("package:" + context.getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    sendResult(false);
                }
            }
            // Returning here keeps the final line from reporting true while the settings screen is
            // still pending.
            return;
        }
        sendResult(true);
    }

    /**
     * Only reached below API 33 with notifications off, where no runtime prompt exists, so the
     * user is sent to settings and onResume detects the change.
     */
    private void handleLegacyNotificationRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0+, notification settings are managed per channel
            // Try to open channel settings first, then fall back to app settings
            openChannelSettings();
        } else {
            // On Android < 8.0, use app notification settings
            openLegacyNotificationSettings();
        }
    }

    /**
     * Both the rationale case and the not-yet-granted case launch the same prompt; the settings
     * alert is shown only when the permission is already granted.
     */
    private void handleModernNotificationRequest() {
        // Permission launcher handles runtime requests for Tiramisu+.
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            awaitingPermissionResult = true;
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS, null);
        }
        else if (!isNotificationPermissionGranted()) {
            awaitingPermissionResult = true;
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS, null);
        }
        else {
            showNotificationSettingsDialog();
        }
    }

    /**
     * Same check as checkScheduleExactAlarmPermission but with no side effects, for use in
     * onResume; requireContext throws if the fragment is detached.
     */
    private boolean hasExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = requireContext().getSystemService(AlarmManager.class);
            if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                return false;
            }
        }
        return true;
    }

    /**
     * On API 33+ this is the runtime grant; below that there is no runtime permission, so the
     * app-level notification switch is used instead.
     */
    private boolean isNotificationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(requireContext());
            return notificationManager.areNotificationsEnabled();
        }
    }

    /**
     * Launcher callback. Granted goes on to the exact-alarm check. Denied with rationale true (the
     * user may be asked again) sends false. Denied with rationale false means the system will no
     * longer show the prompt, so the settings alert is offered instead.
     */
    private void handlePermissionResult(Boolean isGranted) {
        awaitingPermissionResult = false;

        if (isGranted) {
            // We still check exact alarm permission. If it's also needed,
            // onResume() will confirm it's granted.
            checkScheduleExactAlarmPermission();
        } else {
            // Permission denied. Check if we can ask again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                sendResult(false);
            } else {
                // User selected "Don't ask again" or it's a persistent denial.
                showNotificationSettingsDialog();
            }
        }
    }

    /**
     * When notifications are already allowed, only the exact-alarm step remains.
     */
    private void handleAllowClick(View v) {
        if (isNotificationPermissionGranted()) {
            checkScheduleExactAlarmPermission();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            handleModernNotificationRequest();
        } else {
            handleLegacyNotificationRequest();
        }
    }
    private void handleNegativeDialogClick(DialogInterface dialog, int which) {
        sendResult(false);
    }

    /**
     * Opens settings without sending a result; onResume reports once the user comes back.
     */
    private void handlePositiveDialogClick(DialogInterface dialog, int which) {
        openNotificationSettings();
    }

    private void handleSkipClick(View v) {
        sendResult(false);
    }

    // Try to open notification channel settings (Android 8.0+)
    private void openChannelSettings() {
        // Targets the channel whose id comes from R.string.default_notification_channel_id. If no
        // activity handles that, it falls back to the app-wide notification screen.
        Context context = getContext();
        if (context == null) {
            sendResult(false);
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, context.getString(R.string.default_notification_channel_id));

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback to app notification settings
            openNotificationSettings();
        }
    }

    /**
     * Before API 26 the Settings extra constants are unavailable, so the package name and uid go
     * in as plain string extras.
     */
    private void openLegacyNotificationSettings() {
        Context context = getContext();
        if (context == null) {
            sendResult(false);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            sendResult(false);
        }
    }

    /**
     * Opens the app-wide notification settings for this package. Success sends nothing, so the
     * result is decided in onResume or by a cancel.
     */
    private void openNotificationSettings() {
        Context context = getContext();
        if (context == null) {
            sendResult(false);
            return;
        }
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ (API 26+)
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            sendResult(false);
        }
    }

    /**
     * Idempotent. The flag is set before anything else, so even a failed post counts as the single
     * result.
     */
    private void sendResult(boolean isGranted) {
        if (resultSent) {
            return;
        }
        resultSent = true;

        try {
            // The result is posted only while attached, because getParentFragmentManager throws
            // otherwise.
            if (isAdded() && getParentFragmentManager() != null) {
                Bundle result = new Bundle();
                result.putBoolean(RESULT_KEY, isGranted);
                getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
            }
        } catch (IllegalStateException ignored) {
            // Activity/fragment might be in a detached state, safe to ignore
        }
        // Dismissal happens even when the result could not be posted.
        dismiss();
    }

    private void setupClickListeners(View view) {
        View allowButton = view.findViewById(R.id.allow_notifications);
        View skipButton = view.findViewById(R.id.skip_notifications);

        allowButton.setOnClickListener(this::handleAllowClick);
        skipButton.setOnClickListener(this::handleSkipClick);
    }

    /**
     * The tag "notification_permission" identifies this dialog in the fragment manager.
     */
    public static void show(FragmentManager fragmentManager) {
        FragmentNotificationPermissionRequest dialog =
                new FragmentNotificationPermissionRequest();
        dialog.show(fragmentManager, "notification_permission");
    }

    /**
     * A separate alert shown over this dialog. If it is closed without a button press, neither
     * listener runs and this dialog stays open with no result sent.
     */
    private void showNotificationSettingsDialog() {
        Context context = getContext();
        if (context == null) {
            sendResult(false);
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setTitle(R.string.notification_permission_title);
        builder.setMessage(context.getText(R.string.notification_permission_rationale));
        builder.setPositiveButton(R.string.settings, (dialog, which) -> handlePositiveDialogClick(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> handleNegativeDialogClick(dialog, which));
        builder.create().show();
    }

    /**
     * super.dismiss can throw IllegalStateException once state has been saved, for example after
     * the activity has stopped. The state-loss variant is tried next, and any further failure is
     * swallowed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            // If dismiss fails due to state, dismiss allowing state loss
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
                // If everything fails, just don't do anything
            }
        }
    }

    /**
     * Back press or an outside touch counts as a refusal.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    /**
     * A plain Dialog with a transparent, full-size window, so the inflated layout supplies all
     * visible content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().
                    setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        return dialog;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notifications_info,
                container, false);
        setupClickListeners(view);
        return view;
    }

    /**
     * Runs on first display and on every return from a settings screen. If everything is already
     * enabled on first display, the dialog closes at once with true. On API 33+ both checks must
     * pass; below that only the notification switch is checked. If neither branch passes, nothing
     * is sent and the dialog waits for another tap.
     */
    @Override
    public void onResume() {
        super.onResume();

        // If we are expecting a result from the permission dialog, do nothing.
        if (awaitingPermissionResult) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isNotificationPermissionGranted() && hasExactAlarmPermission()) {
                // User returned from settings, everything is now correct.
                sendResult(true);
            }
        } else {
            Context context = requireContext();
            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);
            if (notificationManager.areNotificationsEnabled()) {
                sendResult(true);
            }
        }
    }

    /**
     * Reapplies the full-screen size on every start so the window keeps filling the screen once
     * the content view is attached.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Ensure dialog takes full screen
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}

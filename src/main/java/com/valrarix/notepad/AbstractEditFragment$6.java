package com.valrarix.notepad;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valrarix.notepad.utils.Tools;

import unnamed.AppSnackbar;

/**
 * Add-reminder button. It checks the permissions reminders need before opening the reminder
 * dialog.
 */
class AbstractEditFragment$6 implements View.OnClickListener {
   final AbstractEditFragment editFragment;

   public AbstractEditFragment$6(AbstractEditFragment editFragment) {
      this.editFragment = editFragment;
   }

   public static void showPermissionDeniedSnackbarOf(AbstractEditFragment$6 clickListener) {
      clickListener.showPermissionDeniedSnackbar();
   }

   private void handleNotificationAndAlarmPermissions(NotificationManager notificationManager) {
      AlarmManager alarmManager = (AlarmManager)this.editFragment.requireContext().getSystemService(AlarmManager.class);
      // Missing either the notification or the exact-alarm permission starts the same request
      // flow.
      if(!notificationManager.areNotificationsEnabled() || !alarmManager.canScheduleExactAlarms()) {
         this.requestPermissionsAndHandleDialog();
      } else {
         AbstractEditFragment.openReminderDialogOf(this.editFragment);
      }

   }

   private void handleNotificationPermissions(NotificationManager notificationManager) {
      if(notificationManager.areNotificationsEnabled()) {
         AbstractEditFragment.openReminderDialogOf(this.editFragment);
      } else {
         this.requestPermissionsAndHandleDialog();
      }

   }

   private void openNotificationSettings(View view) {
      // Opens this app's page in the system notification settings, chosen by package name.
      Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("android.provider.extra.APP_PACKAGE", NotepadApplication.getAppContext().getPackageName());
      this.editFragment.startActivity(intent);
   }

   private void requestPermissionsAndHandleDialog() {
      AbstractEditFragment.requestPermissionForNotification(AbstractEditFragment.getEditNoteActivityOf(this.editFragment).getSupportFragmentManager(), this.editFragment, new AbstractEditFragment$6$1(this));
   }

   private void showPermissionDeniedSnackbar() {
      AppSnackbar snackbar = AppSnackbar.make(this.editFragment.requireActivity().findViewById(android.R.id.content), this.editFragment.getString(R.string.notification_permission_not_allowed_msg), 0);
      int settingsRes = R.string.settings;
      snackbar.setAction(snackbar.actionView.getText(settingsRes), view -> this.openNotificationSettings(view));
      // getView must be non-null, so this works only while the fragment's view exists.
      snackbar.setAnchorView(this.editFragment.getView().findViewById(R.id.rich_holder));
      snackbar.show();
   }

   @Override
   public void onClick(View view) {
      Tools.logEvent("add_reminder");
      NotificationManager notificationManager = (NotificationManager)AbstractEditFragment.getEditNoteActivityOf(this.editFragment).getSystemService("notification");
      // From API 32 the exact-alarm permission is checked too, and on 31 only notifications. Older
      // versions open the dialog directly.
      if(Build.VERSION.SDK_INT >= 32) {
         this.handleNotificationAndAlarmPermissions(notificationManager);
      } else if(Build.VERSION.SDK_INT >= 31) {
         this.handleNotificationPermissions(notificationManager);
      } else {
         AbstractEditFragment.openReminderDialogOf(this.editFragment);
      }

   }
}

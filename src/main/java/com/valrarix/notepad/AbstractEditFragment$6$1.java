package com.valrarix.notepad;

/**
 * Result of the notification permission request. Denied shows a snackbar linking to settings,
 * granted opens the reminder dialog.
 */
class AbstractEditFragment$6$1 implements AbstractEditFragment.OnPermission {
   final AbstractEditFragment$6 clickListener;

   public AbstractEditFragment$6$1(AbstractEditFragment$6 clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void onDisabled() {
      AbstractEditFragment$6.showPermissionDeniedSnackbarOf(this.clickListener);
   }

   @Override
   public void onEnabled() {
      AbstractEditFragment.openReminderDialogOf(this.clickListener.editFragment);
   }
}

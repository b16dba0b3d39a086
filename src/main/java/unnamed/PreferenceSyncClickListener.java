/*
 * One listener class serves four confirmation dialogs of PreferenceSyncSubFragment. The action
 * code fixed at construction picks which static handler receives the click, along with the dialog
 * and the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.valrarix.notepad.settings.PreferenceSyncSubFragment;

public final class PreferenceSyncClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final PreferenceSyncSubFragment preferenceSyncSubFragment;

    public PreferenceSyncClickListener(PreferenceSyncSubFragment preferenceSyncSubFragment, int i) {
        this.action = i;
        this.preferenceSyncSubFragment = preferenceSyncSubFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 0 is sync, 1 logout and 2 delete. Any other code, including negative ones, goes to
        // restore.
        switch (action) {
            case 0:
                PreferenceSyncSubFragment.onSyncDialogClick(preferenceSyncSubFragment, dialogInterface, i);
                return;
            case 1:
                PreferenceSyncSubFragment.onLogoutDialogClick(preferenceSyncSubFragment, dialogInterface, i);
                return;
            case 2:
                PreferenceSyncSubFragment.onDeleteDialogClick(preferenceSyncSubFragment, dialogInterface, i);
                return;
            default:
                PreferenceSyncSubFragment.onRestoreDialogClick(preferenceSyncSubFragment, dialogInterface, i);
                return;
        }
    }
}

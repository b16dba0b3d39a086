/*
 * One OnCancelListener class serves six cancel handlers and picks one by the index it was given.
 * Indexes 0 to 2 go to PreferenceSyncFragment's first, second and third handlers. Index 3 and 4 go
 * to PreferenceSyncSubFragment's first and second sub-dialog handlers, and every other value goes
 * to its third.
 */
package unnamed;

import android.content.DialogInterface;

import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.settings.PreferenceSyncSubFragment;

public final class PreferenceCancelListener implements DialogInterface.OnCancelListener {
    public final int index;

    public PreferenceCancelListener(int i) {
        this.index = i;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int v = this.index;
        switch (v) {
            case 0: {
                PreferenceSyncFragment.onFirstDialogCancel(dialog);
                break;
            }
            case 1: {
                PreferenceSyncFragment.onSecondDialogCancel(dialog);
                break;
            }
            case 2: {
                PreferenceSyncFragment.onThirdDialogCancel(dialog);
                break;
            }
            case 3: {
                // Returning here has the same effect as break, because nothing runs after the
                // switch.
                PreferenceSyncSubFragment.onFirstSubDialogCancel(dialog);
                return;
            }
            case 4: {
                PreferenceSyncSubFragment.onSecondSubDialogCancel(dialog);
                break;
            }
            default: {
                // Also catches negative and larger indexes, e.g. -1 or 5, so every index reaches
                // some handler.
                PreferenceSyncSubFragment.onThirdSubDialogCancel(dialog);
                break;
            }
        }
    }
}

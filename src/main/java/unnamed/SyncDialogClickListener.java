/*
 * Click listener that sends a click to one of two handlers of the sync dialog fragment, chosen by
 * the button type given at construction.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.settings.tools.SyncDialogFragment;

public final class SyncDialogClickListener implements View.OnClickListener {
    public final int btnType;
    public final SyncDialogFragment that;
    public SyncDialogClickListener(SyncDialogFragment syncDialogFragment, int type) {
        super();
        this.btnType = type;
        this.that = syncDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 runs the first-button handler. Every other value runs the second-button handler.
        switch (this.btnType) {
            default: {
                SyncDialogFragment.onSecondButtonClick(this.that, view);
                return;
            }
            case 0: {
                SyncDialogFragment.onFirstButtonClick(this.that, view);
                return;
            }
        }
    }
}

/*
 * Dialog fragment base that builds its dialog as an AppCompatDialog using the fragment's theme,
 * and applies the DialogFragment style constants through AppCompat's own window-feature call.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        return new AppCompatDialog(this.getContext(), this.getTheme());
    }

    /**
     * STYLE_NO_INPUT also makes the window neither focusable nor touchable, then falls through to
     * the title removal shared with STYLE_NO_TITLE and STYLE_NO_FRAME. STYLE_NORMAL leaves the
     * dialog as built.
     */
    @Override
    public void setupDialog(final Dialog dialog, final int n) {
        if (dialog instanceof AppCompatDialog) {
            final AppCompatDialog appCompatDialog = (AppCompatDialog)dialog;
            if (n != STYLE_NO_TITLE && n != STYLE_NO_FRAME) {
                if (n != STYLE_NO_INPUT) {
                    return;
                }
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            super.setupDialog(dialog, n);
        }
    }
}

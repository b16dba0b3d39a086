/*
 * Callback that holds a view weakly and updates it when run. The EditText constructor sets mode 0
 * and the SwitchCompat constructor sets mode 1. In mode 0 runForEditText passes the EditText to
 * EditTextProcessor.process with 1; otherwise it calls c() on the switch if that is still
 * reachable. runForSwitch acts only in mode 1.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ViewUpdateTask extends InitCallback {

    public final int mode;
    /**
     * Weak, so this task does not keep the view alive; get returns null once the view has been
     * collected.
     */
    public final WeakReference target;

    public ViewUpdateTask(EditText editText) {
        this.mode = 0;
        target = new WeakReference(editText);
    }

    @Override
    public void runForSwitch() {
        switch (this.mode) {
            case 1:
                SwitchCompat switchCompat = (SwitchCompat) this.target.get();
                if (switchCompat != null) {
                    // A switch that has already been collected is skipped without error.
                    switchCompat.c();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void runForEditText() {
        int mode = this.mode;
        Reference target = this.target;
        switch (mode) {
            case 0:
                EditText editText = (EditText) target.get();
                EditTextProcessor.process(editText, 1);
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) target.get();
                if (switchCompat != null) {
                    switchCompat.c();
                }

        }
    }

    public ViewUpdateTask(SwitchCompat switchCompat) {
        this.mode = 1;
        target = new WeakReference(switchCompat);
    }
}

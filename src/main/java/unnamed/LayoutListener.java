/*
 * Global-layout callback that serves several owners through one class. The int passed at
 * construction picks which static handler receives the stored target on each layout pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.search.FindInNoteController;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public LayoutListener(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    // chooses which owner's layout callback runs
    public final int selector;
    public final Object target;

    @Override
    public final void onGlobalLayout() {
        // The target must be the type the chosen case casts to, or a ClassCastException is thrown.
        // Any selector other than 0 or 1 uses the default branch.
        switch (selector) {
            case 0:
                FindInNoteController.checkKeyboard2((FindInNoteController) target);
                return;
            case 1:
                MainActivity.onRootLayoutChanged((MainActivity) target);
                return;
            default:
                com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) target);
                return;
        }
    }
}

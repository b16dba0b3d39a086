/*
 * Runnable that keeps a FindInNoteController and an integer selector, and when run calls one of
 * six static FindInNoteController methods picked by the selector, passing the controller as the
 * only argument.
 */
package unnamed;

import com.valrarix.notepad.search.FindInNoteController;

public final class FindInNoteRunnable implements Runnable {
    public final int selector;
    public final FindInNoteController controller;

    public FindInNoteRunnable(FindInNoteController findInNoteController, int i) {
        this.selector = i;
        this.controller = findInNoteController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The selector is fixed at construction, so one instance always performs the same action
        // on every run.
        int i = this.selector;
        FindInNoteController findInNoteController = this.controller;
        switch (i) {
            case 0:
                FindInNoteController.showKeyboardFromTask(findInNoteController);
                return;
            case 1:
                FindInNoteController.onFrame2(findInNoteController);
                return;
            case 2:
                FindInNoteController.startPulse2(findInNoteController);
                return;
            case 3:
                FindInNoteController.recountFromField2(findInNoteController);
                return;
            case 4:
                FindInNoteController.recountFromNote2(findInNoteController);
                return;
            // Any selector other than 0 to 4, negative ones included, ends here.
            default:
                FindInNoteController.showKeyboardNow2(findInNoteController);
                return;
        }
    }
}

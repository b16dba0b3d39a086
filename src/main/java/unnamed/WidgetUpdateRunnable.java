/*
 * Runnable that hands its stored callback and broadcast PendingResult to the runAndFinish method
 * of one of three widget providers, picked by the selector.
 */
package unnamed;

import android.content.BroadcastReceiver;

import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.tasks.TasksRailProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;

public final class WidgetUpdateRunnable implements Runnable {
    public final int selector;
    public final Runnable callback;
    /**
     * Passed through unchanged; this class never reads or finishes it itself.
     */
    public final BroadcastReceiver.PendingResult pendingResult;

    public WidgetUpdateRunnable(Runnable runnable, BroadcastReceiver.PendingResult pendingResult, int i) {
        this.selector = i;
        this.callback = runnable;
        this.pendingResult = pendingResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Selector 0 picks NextUpWidgetProvider and 1 TasksRailProvider; any other value, negative
        // ones included, picks TasksWidgetProvider.
        switch (this.selector) {
            case 0:
                NextUpWidgetProvider.runAndFinish(this.callback, this.pendingResult);
                return;
            case 1:
                TasksRailProvider.runAndFinish(this.callback, this.pendingResult);
                return;
            default:
                TasksWidgetProvider.runAndFinish(this.callback, this.pendingResult);
                return;
        }
    }
}

/*
 * Stores a cancellation signal, an executor and a callback so that a later invoke call can build a
 * dispatch task from the executor and callback. The task runs only if the signal is not cancelled
 * at that moment. The argument passed to invoke is ignored, and the unit value is returned whether
 * the task ran or not.
 */
package unnamed;

import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public final class CancellableDispatch extends AbstractProvider implements AdSettingsProvider {
    public final CancellationSignal $cancellationSignal;
    public final CreateCallback $callback;
    public final Executor $executor;
    public CancellableDispatch(CancellationSignal cancellationSignal, Executor executor, CreateCallback createCredentialCallback) {
        super(1);
        this.$cancellationSignal = cancellationSignal;
        this.$executor = executor;
        this.$callback = createCredentialCallback;
    }

    // Runs the dispatch task on the executor unless the signal is already cancelled.
    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal2 = this.$cancellationSignal;
        Executor executor = this.$executor;
        CreateCallback createCredentialCallback = this.$callback;
        // The task is created on every call, including calls where the signal turns out to be
        // cancelled and the task never runs.
        ResultDispatchTask dispatchTask = new ResultDispatchTask(7, executor, createCredentialCallback);
        // Cancellation is checked once, here, so a cancel that happens after this check is not
        // seen by this method.
        if (!CancellationCompanion.isCancelled(cancellationSignal2)) {
            dispatchTask.invoke();
        }
        return UnitValue.INSTANCE;
    }
}

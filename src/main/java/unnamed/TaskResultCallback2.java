/*
 * Bridges a task response into a TaskCompletionSource and forwards the finished notification to a
 * separate target.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultCallback2 extends ResultCallbackStub {
    public final CallbackTarget callbackTarget;
    public final TaskCompletionSource completionSource;

    public TaskResultCallback2(TaskCompletionSource completionSource, CallbackTarget callbackTarget) {
        this.completionSource = completionSource;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void onTaskResult(TaskResponse response) {
        // Completes the task from the response status alone, passing null as the success result.
        TaskResults.setResultOrException(response.status, null, this.completionSource);
    }

    @Override
    public final void notifyFinished() {
        this.callbackTarget.onFinished();
    }
}

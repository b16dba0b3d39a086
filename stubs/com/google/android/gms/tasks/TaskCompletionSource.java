// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (play-services-tasks): the producer side
// of a Task.
package com.google.android.gms.tasks;

/**
 * Has no getTask, setResult, trySetResult or setException, unlike the real class, so nothing can
 * be completed through it; tasks here are completed through TaskImpl instead.
 */
public class TaskCompletionSource<TResult> {

    public TaskCompletionSource() {
    }
}

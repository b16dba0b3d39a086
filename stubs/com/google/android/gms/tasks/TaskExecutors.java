// Stand-in for com.google.android.gms.tasks.TaskExecutors (play-services-tasks): MAIN_THREAD posts to the
// main looper, where listeners added without an executor run.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        private Handler handler;

        @Override
        public void execute(Runnable command) {
            synchronized (this) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    };

    private TaskExecutors() {
    }
}

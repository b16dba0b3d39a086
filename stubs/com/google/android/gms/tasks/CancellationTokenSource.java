// Stand-in for com.google.android.gms.tasks.CancellationTokenSource (play-services-tasks): a token whose
// listeners run when cancel() is called.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final Token token = new Token();

    public void cancel() {
        token.cancel();
    }

    private static final class Token extends CancellationToken {
        private boolean canceled;
        private final List<OnTokenCanceledListener> listeners = new ArrayList<>();

        void cancel() {
            List<OnTokenCanceledListener> toRun;
            synchronized (this) {
                if (canceled) return;
                canceled = true;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnTokenCanceledListener l : toRun) l.onCanceled();
        }
    }
}

/*
 * A single-use latch that opens on the first success, failure or cancellation callback of a Play
 * services Task. The outcome is not kept, so a waiter learns only that the task finished.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

public final class TaskLatch implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    /**
     * With a count of one, the first callback opens the latch and any later callbacks have no
     * effect.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onCanceled() {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        latch.countDown();
    }
}

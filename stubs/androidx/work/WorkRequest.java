// Stand-in for androidx.work.WorkRequest: the worker class and id of a request.
package androidx.work;

import java.util.UUID;

public abstract class WorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;

    WorkRequest(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    public UUID getId() {
        return id;
    }
}

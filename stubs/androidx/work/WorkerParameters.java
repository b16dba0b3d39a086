// Stand-in for androidx.work.WorkerParameters: the id of the run.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {

    public WorkerParameters(UUID id) {
    }
}

// Stand-in for androidx.work.WorkInfo: id and state of an enqueued request.
package androidx.work;

import java.util.UUID;

public final class WorkInfo {
    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }

    private final UUID id;

    /**
     * The state argument is ignored in this stub; WorkManager's WorkInfo returns it from
     * getState().
     */
    WorkInfo(UUID id, State state) {
        this.id = id;
    }
}

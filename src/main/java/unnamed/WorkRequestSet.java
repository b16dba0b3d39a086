/*
 * Work request holding an id, a WorkSpecRecord and an insertion-ordered set, all passed straight
 * to BaseWorkRequest.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class WorkRequestSet extends BaseWorkRequest {
    public WorkRequestSet(UUID id, WorkSpecRecord spec, LinkedHashSet items) {
        super(id, spec, items);
    }
}

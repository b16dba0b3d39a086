/*
 * Pairs a phantom reference to a Referent, enqueued on the given queue after collection, with a
 * Set and a Cleaner held in final fields.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference
{
    public final Set cleanupSet;
    public final Cleaner cleanupTask;

    public CleanupReference(Referent referent, ReferenceQueue referencequeue, Set set, Cleaner cleaner)
    {
        super(referent, referencequeue);
        cleanupSet = set;
        cleanupTask = cleaner;
    }
}

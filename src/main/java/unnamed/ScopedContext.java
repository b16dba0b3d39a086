/*
 * Immutable context nodes arranged in a parent chain, with the current node for each thread kept
 * in a ThreadLocal. attach makes this node current and returns the previous one. That previous
 * node must later be passed to detach on the same thread to restore it. The ROOT node stands in
 * whenever nothing is attached.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScopedContext {
    public static final Logger log = Logger.getLogger(ScopedContext.class.getName());
    public static final ScopedContext ROOT = new ScopedContext();

    /**
     * Entries added at this level. They are null for a root built by the no-argument constructor.
     */
    public final KeyValueNode entries;

    /**
     * Number of ancestors: 0 for the root and parent.depth + 1 for a child.
     */
    public final int depth;

    public ScopedContext() {
        this.entries = null;
        this.depth = 0;
    }

    public ScopedContext(ScopedContext scopedContext, KeyValueNode keyValueNode) {
        this.entries = keyValueNode;
        int i = scopedContext.depth + 1;
        this.depth = i;
        // Logs only when the depth is exactly 1000, so deeper chains do not log again at each
        // further level.
        if (i == 1000) {
            log.log(Level.SEVERE, "Context ancestry chain length is abnormally long. This suggests an error in application code. Length exceeded: 1000", new Exception());
        }
    }

    public static ScopedContext current() {
        ScopedContext attached = (ScopedContext) ThreadLocalStorage.currentContext.get();
        ScopedContext scopedContext = ROOT;
        if (attached == null) {
            attached = scopedContext;
        }
        return attached == null ? scopedContext : attached;
    }

    public final ScopedContext attach() {
        ThreadLocal currentContext = ThreadLocalStorage.currentContext;
        ScopedContext attached = (ScopedContext) currentContext.get();
        ScopedContext scopedContext = ROOT;
        ScopedContext scopedContext2 = attached == null ? scopedContext : attached;
        currentContext.set(this);
        // Returns ROOT rather than null when nothing was attached before.
        return scopedContext2 == null ? scopedContext : scopedContext2;
    }

    public final void detach(ScopedContext scopedContext) {
        if (scopedContext != null) {
            ThreadLocal currentContext = ThreadLocalStorage.currentContext;
            ScopedContext attached = (ScopedContext) currentContext.get();
            ScopedContext root = ROOT;
            // A mismatch only logs; the previous context is still restored, so unbalanced
            // attach/detach pairs are reported without failing.
            if ((attached == null ? root : attached) != this) {
                ThreadLocalStorage.logger.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
            }
            // the root context is stored as null
            if (scopedContext != root) {
                currentContext.set(scopedContext);
                return;
            }
            currentContext.set(null);
            return;
        }
        // Reached only for a null argument.
        NullChecks.throwNullArgument("toAttach");
    }
}

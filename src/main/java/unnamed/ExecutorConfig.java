/*
 * Holds an executor, a boolean flag and a set in final fields fixed at construction; the set is
 * stored as passed, not copied.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ExecutorConfig {
   public final Executor executor;
   public final boolean flag;
   public final Set set;

   public ExecutorConfig(TaskExecutor executor, boolean flag, HashSet set) {
      this.executor = executor;
      this.flag = flag;
      this.set = set;
   }
}

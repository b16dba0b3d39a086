/*
 * Thread factory where kind decides how each thread is made. Kind 0 gives a WorkerThread; kind 1
 * uses the default factory with the runnable wrapped in ThreadRunnable; any other kind gives a
 * plain thread with a fixed name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   /**
    * Shared instance of kind 2, which takes the fixed-name default branch.
    */
   public static final NamedThreadFactory PHENOTYPE_FLAG_FACTORY = new NamedThreadFactory(2);
   public final int kind;

   public NamedThreadFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch(this.kind) {
      case 0:
         return new WorkerThread(runnable);
      case 1:
         return Executors.defaultThreadFactory().newThread(new ThreadRunnable(this, runnable));
      default:
         Object services = SharedServices.instance;
         return new Thread(runnable, "ProcessStablePhenotypeFlag");
      }
   }
}

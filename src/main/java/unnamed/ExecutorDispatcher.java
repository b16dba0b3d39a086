/*
 * Adapts a plain Executor into a dispatcher that runs tasks and schedules delayed tasks and
 * resumptions. Dispatch goes straight to the executor. Delayed work uses the executor's own
 * scheduling when it is a ScheduledExecutorService, and otherwise falls back to DefaultDelay. When
 * the executor rejects work, rejectTask cancels the job found in the task context, and then a
 * fallback takes over. Equality and the hash code follow the identity of the wrapped executor, and
 * close shuts the executor down only when it is an ExecutorService.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends ExecutorDispatcherBase implements DelaySupport {
   public final Executor executor;

   /**
    * When the executor is a ScheduledThreadPoolExecutor and ExecutorReflection found its method,
    * that method is invoked on the executor with Boolean.TRUE.
    */
   public ExecutorDispatcher(Executor executor) {
      this.executor = executor;
      Method removeOnCancel = ExecutorReflection.removeOnCancelMethod;

      try {
         ScheduledThreadPoolExecutor scheduled;
         if(executor instanceof ScheduledThreadPoolExecutor) {
            scheduled = (ScheduledThreadPoolExecutor)executor;
         } else {
            scheduled = null;
         }

         if(scheduled != null) {
            Method method = ExecutorReflection.removeOnCancelMethod;
            if(method != null) {
               method.invoke(scheduled, Boolean.TRUE);
            }
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * Makes the rejection the cause of a CancellationException and cancels the job stored under
    * JobKeys.JOB in the context. A context with no job is left alone.
    */
   public static void rejectTask(TaskContext context, RejectedExecutionException cause) {
      CancellationException exception = new CancellationException("The task was rejected");
      exception.initCause(cause);
      CancellableJob job = (CancellableJob)context.get(JobKeys.JOB);
      if(job != null) {
         job.cancel(exception);
      }
   }

   /**
    * Only an ExecutorService can be shut down; a bare Executor is left untouched. Shutdown stops
    * new submissions but lets tasks already submitted finish.
    */
   @Override
   public final void close() {
      Executor executor = this.executor;
      ExecutorService service;
      if(executor instanceof ExecutorService) {
         service = (ExecutorService)executor;
      } else {
         service = null;
      }

      if(service != null) {
         service.shutdown();
      }
   }

   /**
    * If the executor rejects the runnable, the context's job is cancelled first. The runnable
    * still runs afterwards on DefaultIoDispatcher, so it is not dropped.
    */
   @Override
   public final void dispatch(TaskContext context, Runnable runnable) {
      try {
         this.executor.execute(runnable);
      } catch (RejectedExecutionException exception) {
         rejectTask(context, exception);
         DispatcherBase primary = DispatcherSet.primary;
         DefaultIoDispatcher.INSTANCE.dispatch(context, runnable);
      }
   }

   @Override
   public final Executor getExecutor() {
      return this.executor;
   }

   /**
    * Two dispatchers are equal only when they wrap the very same executor object, which matches
    * the identity-based hashCode below.
    */
   @Override
   public final boolean equals(Object other) {
      return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
   }

   @Override
   public final int hashCode() {
      return System.identityHashCode(this.executor);
   }

   /**
    * Returns a FutureDisposable around the scheduled future. If the executor cannot schedule, or
    * rejects the task, the future stays null and DefaultDelay schedules the task instead. In the
    * rejection case the job has already been cancelled by then.
    */
   @Override
   public final DisposableTask scheduleTask(long delayMillis, Runnable runnable, TaskContext context) {
      Executor executor = this.executor;
      ScheduledFuture future = null;
      ScheduledExecutorService service;
      if(executor instanceof ScheduledExecutorService) {
         service = (ScheduledExecutorService)executor;
      } else {
         service = null;
      }

      if(service != null) {
         try {
            future = service.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
         } catch (RejectedExecutionException exception) {
            rejectTask(context, exception);
         }
      }

      if(future != null) {
         return new FutureDisposable(future);
      }

      return DefaultDelay.INSTANCE.scheduleTask(delayMillis, runnable, context);
   }

   /**
    * Schedules a DispatchRunnable that resumes the continuation through this dispatcher. On
    * success, a CancelHandler holding the future is registered through the continuation's
    * onCancel. Without a future, DefaultDelay handles the resumption.
    */
   @Override
   public final void scheduleResume(long delayMillis, ContinuationHolder continuation) {
      Executor executor = this.executor;
      ScheduledFuture future = null;
      ScheduledExecutorService service;
      if(executor instanceof ScheduledExecutorService) {
         service = (ScheduledExecutorService)executor;
      } else {
         service = null;
      }

      if(service != null) {
         DispatchRunnable task = new DispatchRunnable(this, false, continuation, 8);
         TaskContext context = continuation.context;

         try {
            future = service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
         } catch (RejectedExecutionException exception) {
            rejectTask(context, exception);
         }
      }

      if(future != null) {
         continuation.onCancel(new CancelHandler(future, 0));
      } else {
         DefaultDelay.INSTANCE.scheduleResume(delayMillis, continuation);
      }
   }

   /**
    * Describes the dispatcher by the wrapped executor's own string form.
    */
   @Override
   public final String toString() {
      return this.executor.toString();
   }
}

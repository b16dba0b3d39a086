/*
 * Schedules one delayed task when its completion callback fires, using the scheduled executor of a
 * handle fetched from the provider. The static flag is read and set under the class lock, so once
 * one schedule has succeeded, every later onComplete on any instance does nothing.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicTaskScheduler implements Callback {
    public static boolean scheduled;
    public final DefaultExecutors executor;
    /**
     * Always 10, the larger of 5 and 10, and used as the delay in minutes.
     */
    public final int intervalMinutes = Math.max(5, 10);
    public final SchedulerProvider schedulerProvider;

    public PeriodicTaskScheduler(SchedulerProvider schedulerProvider) {
        this.executor = DefaultExecutors.INSTANCE;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final void onComplete() {
        synchronized (PeriodicTaskScheduler.class) {
            if (!scheduled) {
                DelayedRunnable delayedRunnable = new DelayedRunnable(this, 13);
                long j = this.intervalMinutes;
                TimeUnit timeUnit = TimeUnit.MINUTES;
                SchedulerHandle schedulerHandle = (SchedulerHandle) this.schedulerProvider.get();
                ScheduledTask scheduledTask = new ScheduledTask(this, delayedRunnable, schedulerHandle, j);
                schedulerHandle.getClass();
                WrappedCallable wrappedCallable = new WrappedCallable(Executors.callable(scheduledTask, null));
                ScheduledFuture schedule = schedulerHandle.scheduledExecutor.schedule(wrappedCallable, j, timeUnit);
                FutureHolder futureHolder = new FutureHolder(wrappedCallable, schedule);
                futureHolder.addListener(new DelayedRunnable(futureHolder, 11), DirectExecutor.INSTANCE);
                // Set only after schedule and the listener registration return, so an exception
                // during scheduling leaves the flag false and the next call tries again.
                scheduled = true;
            }
        }
    }
}

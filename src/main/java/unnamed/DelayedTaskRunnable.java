/*
 * Runs one of three deferred measurement jobs, picked by kind. Kind 0 records engagement on a
 * tracker and stores an elapsed-realtime timestamp. Kind 1 starts an upload through the
 * scheduler's uploader. Any other kind sends at most one queued trigger broadcast and then
 * schedules the next one. Each branch casts target to the type that branch expects. All times come
 * from SystemClock.elapsedRealtime.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public final class DelayedTaskRunnable extends ScheduledTask {

    /**
     * Values 0 and 1 each pick their own branch, and every other value takes the trigger branch.
     */
    public final int kind;

    /**
     * Holds an engagement tracker, an upload scheduler or a measurement service, matching kind. A
     * mismatch fails with ClassCastException when execute runs.
     */
    public final Object target;

    public DelayedTaskRunnable(Object obj, AppServices appServices, int i) {
        super(appServices);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void execute() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                EngagementTracker tracker = (EngagementTracker) obj;
                EngagementManager manager = (EngagementManager) tracker.owner;
                // The worker-thread check runs before the tracker or the persisted state is
                // touched.
                manager.checkOnWorkerThread();
                MeasurementRuntime runtime = (MeasurementRuntime) manager.runtime;
                runtime.clock.getClass();
                tracker.record(false, false, SystemClock.elapsedRealtime());
                PersistedState state = runtime.persistedState;
                // The persisted state is initialized before its timestamp is written.
                MeasurementRuntime.ensureInitialized(state);
                runtime.clock.getClass();
                state.recordTimestamp(SystemClock.elapsedRealtime());
                break;
            case 1:
                UploadScheduler scheduler = (UploadScheduler) obj;
                scheduler.verifyActive();
                MeasurementLogger logger = ((MeasurementRuntime) scheduler.runtime).logger;
                MeasurementRuntime.ensureLoggerInitialized(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                scheduler.uploader.upload();
                break;
            default:
                MeasurementService service = (MeasurementService) obj;
                service.worker().checkOnWorkerThread();
                // Takes one package name per run. When the queue is empty, no broadcast is sent,
                // but the next trigger is still scheduled.
                String str = (String) service.pendingTriggers.pollFirst();
                if (str != null) {
                    service.clock().getClass();
                    service.lastTriggerTime = SystemClock.elapsedRealtime();
                    service.logger().verbose.logValue(str, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    // setPackage limits delivery to the app whose package name was queued.
                    intent.setPackage(str);
                    Context context = service.services.context;
                    // Below API 34 a plain broadcast is sent. From API 34 on, the broadcast
                    // carries options built from BroadcastOptions.makeBasic with defaults applied.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        BroadcastCompat.sendBroadcast(context, intent, BroadcastCompat.applyDefaults(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                service.scheduleNextTrigger();
                break;
        }
    }
}

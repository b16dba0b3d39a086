// Stand-in for androidx.work.WorkManager: keeps unique work by name; one-time work runs at once on a
// background thread, periodic work every interval on a scheduled thread.
package androidx.work;

import android.content.Context;
import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, WorkRequest> uniqueWork = new HashMap<>();
    private final Map<String, Future<?>> running = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, OneTimeWorkRequest request) {
        Future<?> current = running.get(uniqueWorkName);
        if (current != null && !current.isDone()) {
            // Any policy other than KEEP cancels and replaces unfinished work here; WorkManager's
            // APPEND policies chain the new work after it instead.
            if (existingWorkPolicy == ExistingWorkPolicy.KEEP) return;
            current.cancel(false);
        }
        uniqueWork.put(uniqueWorkName, request);
        running.put(uniqueWorkName, executor.submit(() -> run(request)));
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy, PeriodicWorkRequest request) {
        Future<?> current = running.get(uniqueWorkName);
        if (current != null) {
            if (existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP) return;
            current.cancel(false);
        }
        uniqueWork.put(uniqueWorkName, request);
        // The first run comes one full interval after enqueueing; WorkManager runs periodic work
        // the first time without waiting a period.
        running.put(uniqueWorkName, executor.scheduleAtFixedRate(() -> run(request),
                request.intervalMillis, request.intervalMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized ListenableFuture<List<WorkInfo>> getWorkInfosForUniqueWork(String uniqueWorkName) {
        List<WorkInfo> infos = new ArrayList<>();
        WorkRequest request = uniqueWork.get(uniqueWorkName);
        if (request != null) {
            Future<?> future = running.get(uniqueWorkName);
            // Only ENQUEUED or SUCCEEDED are reported, even after doWork throws; WorkManager also
            // reports RUNNING, FAILED and CANCELLED.
            WorkInfo.State state = future != null && future.isDone() && request instanceof OneTimeWorkRequest
                    ? WorkInfo.State.SUCCEEDED : WorkInfo.State.ENQUEUED;
            infos.add(new WorkInfo(request.getId(), state));
        }
        return Futures.immediateFuture(infos);
    }

    private void run(WorkRequest request) {
        try {
            Worker worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.getId()));
            worker.doWork();
        } catch (Exception e) {
            Log.w("WorkManager", "work failed: " + request.workerClass.getName(), e);
        }
    }
}

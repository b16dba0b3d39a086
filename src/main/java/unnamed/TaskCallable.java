/*
 * Runs one job chosen by taskType, reading its two inputs from first and second and casting them
 * to the types that job expects, so a type code paired with inputs of other types fails with
 * ClassCastException. Jobs include writing JSON or serialized values to files, starting the app's
 * messaging service, querying and running transactions on request stores, loading animations,
 * applying a worker's outcome to stored work state, picking a format loader, looking up a method
 * by encoded names and composing signal strings. Each case returns its own result type, or null
 * for the file writes.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public final class TaskCallable implements Callable {
    /**
     * Values 0 to 13 select their own job; any other value runs the default temp-file write.
     */
    public final int taskType;
    public final Object first;
    public final Object second;

    public TaskCallable(int taskType, Object first, Object second) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws Exception {
        // rescheduled is set only by case 8; className and result carry values out of the labelled
        // block in case 1 and serve as return values elsewhere.
        boolean rescheduled = false;
        String className = null;
        Object result = null;
        switch (this.taskType) {
            case 0: {
                StoreTask task = (StoreTask) this.first;
                StoreData data = (StoreData) this.second;
                StoreFile storeFile = task.file;
                // Locking on the StoreFile serializes writes to that file; mode 0 (private)
                // replaces its contents with the UTF-8 bytes of the JSON.
                synchronized (storeFile) {
                    FileOutputStream stream = storeFile.context.openFileOutput(storeFile.fileName, 0);
                    try {
                        stream.write(data.json.toString().getBytes("UTF-8"));
                    } finally {
                        // Closing in finally releases the stream even when write fails, and the
                        // exception still propagates.
                        stream.close();
                    }
                }
                return null;
            }
            case 1: {
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                RequestState requestState = RequestState.getInstance();
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Starting service");
                }
                ((ArrayDeque) requestState.queue).offer(intent);
                // The incoming intent is queued on the shared RequestState first; the service
                // itself is started with a new MESSAGING_EVENT intent limited to this package.
                Intent serviceIntent = new Intent("com.google.firebase.MESSAGING_EVENT");
                serviceIntent.setPackage(context.getPackageName());
                // resolve the messaging service class name once and cache it
                resolve: {
                    // The lookup runs under the RequestState lock and a resolved name is cached in
                    // primary, so the package manager is only asked until a name is stored; failed
                    // lookups cache nothing and are retried on the next call.
                    synchronized (requestState) {
                        String cached = (String) requestState.primary;
                        if (cached != null) {
                            className = cached;
                            result = className;
                        } else {
                            ResolveInfo info = context.getPackageManager().resolveService(serviceIntent, 0);
                            if (info != null) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                if (serviceInfo != null) {
                                    // A service from another package, or one without a name, is
                                    // logged and not enforced, leaving className null.
                                    if (context.getPackageName().equals(serviceInfo.packageName)) {
                                        String serviceName = serviceInfo.name;
                                        if (serviceName != null) {
                                            // A name starting with a dot is relative to the
                                            // package: for package com.example.app, .Svc becomes
                                            // com.example.app.Svc.
                                            if (serviceName.startsWith(".")) {
                                                requestState.primary = context.getPackageName() + serviceInfo.name;
                                            } else {
                                                requestState.primary = serviceInfo.name;
                                            }
                                            className = (String) requestState.primary;
                                            result = className;
                                            break resolve;
                                        }
                                    }
                                    Log.e("FirebaseMessaging",
                                            "Error resolving target intent service, skipping classname enforcement. Resolved service was: "
                                            + serviceInfo.packageName + "/" + serviceInfo.name);
                                    break resolve;
                                }
                            }
                            Log.e("FirebaseMessaging",
                                    "Failed to resolve target intent service, skipping classname enforcement");
                        }
                    }
                }
                // With no class name the intent stays limited to the package only.
                if (result != null) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Restricting intent to a specific service: ".concat(className));
                    }
                    serviceIntent.setClassName(context.getPackageName(), className);
                }
                int status;
                try {
                    ComponentName component;
                    // Without wake lock permission the service is started directly and a possible
                    // delay is logged.
                    if (requestState.hasWakeLockPermission(context)) {
                        component = WakefulStarter.start(context, serviceIntent);
                    } else {
                        component = context.startService(serviceIntent);
                        Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
                    }
                    // Status codes: -1 when a component came back, 404 when none did, 401 on
                    // SecurityException and 402 on IllegalStateException.
                    if (component == null) {
                        Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                        status = 404;
                    } else {
                        status = -1;
                    }
                } catch (SecurityException e) {
                    Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e);
                    status = 401;
                } catch (IllegalStateException e) {
                    Log.e("FirebaseMessaging", "Failed to start service while in background: " + e);
                    status = 402;
                }
                return status;
            }
            case 2: {
                RequestHolder holder = (RequestHolder) this.first;
                RequestKey key = (RequestKey) this.second;
                // The store is queried for the key, the returned documents are turned into changes
                // against the returned keys, applied, and the resulting snapshot returned.
                RequestResult queryResult = ((RequestStore) holder.store).query(key, true);
                ViewStyle keys = (ViewStyle) queryResult.keys;
                RequestTransform requestTransform = new RequestTransform(key, keys);
                return (ResultSnapshot) requestTransform.applyChanges(
                        requestTransform.computeChanges((RequestParams) queryResult.documents, null), null, false).snapshot;
            }
            case 3: {
                RequestHolder holder = (RequestHolder) this.first;
                TransactionRequest request = (TransactionRequest) this.second;
                TransactionStore transactionStore = (TransactionStore) holder.remote;
                TransactionSource source = (TransactionSource) holder.queue;
                TransactionState transactionState = transactionStore.state;
                TransactionBuilder transactionBuilder = new TransactionBuilder();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                transactionBuilder.completion = taskCompletionSource;
                transactionBuilder.source = source;
                transactionBuilder.state = transactionState;
                transactionBuilder.request = request;
                // attemptsLeft starts at 5 and is decremented before the first dispatch, so four
                // remain when that attempt runs.
                transactionBuilder.attemptsLeft = 5;
                RetryKind retryKind = RetryKind.RETRY_TRANSACTION;
                RetryHandler retryHandler = new RetryHandler(source, retryKind);
                transactionBuilder.retryHandler = retryHandler;
                transactionBuilder.attemptsLeft--;
                retryHandler.schedule(new DispatchRunnable(transactionBuilder, 12));
                // The task is returned without waiting for the scheduled DispatchRunnable.
                return taskCompletionSource.getTask();
            }
            case 4: {
                RequestHolder holder = (RequestHolder) this.first;
                ModelKey key = (ModelKey) this.second;
                RequestState records = (RequestState) ((RequestStore) holder.store).records;
                RecordEntry entry = ((RecordIndex) records.secondary).find(key);
                StoreAdapter record;
                // An entry whose listener is not a RecordLoader gets an invalid record for the
                // key; with no entry or a RecordLoader listener the record is read from primary.
                if (entry != null && !(entry.listener instanceof RecordLoader)) {
                    record = StoreAdapter.invalid(key);
                } else {
                    record = ((RecordBuilder) records.primary).get(key);
                }
                // Any found entry's listener is given the record with source CACHE and the current
                // time.
                if (entry != null) {
                    RecordListener listener = entry.listener;
                    RecordSource recordSource = RecordSource.CACHE;
                    Date date = new Date();
                    listener.record(record, recordSource, new RecordTime(date));
                }
                return record;
            }
            case 5: {
                LottieAnimationView view = (LottieAnimationView) this.first;
                String assetName = (String) this.second;
                AnimationResult animation;
                // When the view's m flag is true the third argument is "asset_" plus the name,
                // e.g. "asset_intro.json"; otherwise it is null.
                if (view.m) {
                    Context context = view.getContext();
                    HashMap cache = AnimationCache.cache;
                    animation = AnimationCache.loadAsset(context, assetName, "asset_" + assetName);
                } else {
                    animation = AnimationCache.loadAsset(view.getContext(), assetName, null);
                }
                return animation;
            }
            // Cases 6 and 7 hand the stream and the string in second straight to AnimationCache,
            // case 7 with null as the first argument.
            case 6:
                return AnimationCache.loadJson((InputStream) this.first, (String) this.second);
            case 7:
                return AnimationCache.loadZip(null, (ZipInputStream) this.first, (String) this.second);
            case 8: {
                WorkerResult outcome = (WorkerResult) this.first;
                WorkerContext worker = (WorkerContext) this.second;
                String description = worker.description;
                String workSpecId = worker.workSpecId;
                WorkerTracker tracker = worker.tracker;
                ConstraintState spec = worker.spec;
                // For a success outcome, only a RUNNING state acts on the payload, another
                // unfinished state is rescheduled, and a missing or finished state leaves
                // rescheduled false.
                if (outcome instanceof WorkerSuccess) {
                    Payload payload = ((WorkerSuccess) outcome).result;
                    WorkDao dao = (WorkDao) tracker;
                    WorkStatus status = dao.getState(workSpecId);
                    ProgressDao progressDao = (ProgressDao) worker.database.workProgressDao();
                    // A task for this spec id runs on the progress database before the state is
                    // read.
                    DbCalls.execute(progressDao.database, false, true, new SingleArgTask(workSpecId, 8));
                    if (status != null) {
                        if (status == WorkStatus.RUNNING) {
                            if (payload instanceof SuccessPayload) {
                                String tag = WorkLogTag.TAG;
                                WorkLogger.get().info(tag, "Worker result SUCCESS for " + description);
                                // Periodic work goes to resetPeriodic instead of being marked
                                // SUCCEEDED.
                                if (spec.isPeriodic()) {
                                    worker.resetPeriodic();
                                } else {
                                    dao.setState(WorkStatus.SUCCEEDED, workSpecId);
                                    OutputData output = ((SuccessPayload) payload).output;
                                    // A task with the output and spec id runs on the work database
                                    // before dependents are checked.
                                    DbCalls.execute(dao.database, false, true, new DoubleArgTask(16, output, workSpecId));
                                    long currentTimeMillis = System.currentTimeMillis();
                                    DependencyTracker dependencyTracker = (DependencyTracker) worker.dependencies;
                                    // One timestamp taken before the loop is used for every
                                    // dependent; a dependent that is not BLOCKED, or for which the
                                    // database check returns false, is left alone.
                                    for (String dependent : (List<String>) dependencyTracker.getDependents(workSpecId)) {
                                        if (dao.getState(dependent) == WorkStatus.BLOCKED
                                                && (Boolean) DbCalls.execute(dependencyTracker.database, true, false,
                                                        new SingleArgTask(dependent, 2))) {
                                            String enqueueTag = WorkLogTag.TAG;
                                            WorkLogger.get().info(enqueueTag, "Setting status to enqueued for ".concat(dependent));
                                            dao.setState(WorkStatus.ENQUEUED, dependent);
                                            dao.setLastEnqueueTime(currentTimeMillis, dependent);
                                        }
                                    }
                                }
                            } else if (!(payload instanceof RetryPayload)) {
                                // A payload that is neither a success nor a retry is handled as a
                                // failure.
                                String tag = WorkLogTag.TAG;
                                WorkLogger.get().info(tag, "Worker result FAILURE for " + description);
                                if (spec.isPeriodic()) {
                                    worker.resetPeriodic();
                                } else {
                                    worker.setFailed(payload);
                                }
                            } else {
                                String tag = WorkLogTag.TAG;
                                WorkLogger.get().info(tag, "Worker result RETRY for " + description);
                                // A retry payload reschedules the work and makes the returned
                                // value true.
                                worker.reschedule(-256);
                                rescheduled = true;
                            }
                        } else if (!status.isFinished()) {
                            // A state that is neither RUNNING nor finished is rescheduled without
                            // looking at the payload.
                            worker.reschedule(-512);
                            rescheduled = true;
                        }
                    }
                } else if (outcome instanceof FailureResult) {
                    // A FailureResult takes the same path as a failing payload: resetPeriodic for
                    // periodic work, setFailed otherwise.
                    Payload payload = ((FailureResult) outcome).result;
                    String tag = WorkLogTag.TAG;
                    WorkLogger.get().info(tag, "Worker result FAILURE for " + description);
                    if (spec.isPeriodic()) {
                        worker.resetPeriodic();
                    } else {
                        worker.setFailed(payload);
                    }
                } else {
                    // Any outcome type other than success, failure or interruption goes to
                    // Failures.fail, and result is returned only if that call returns.
                    if (!(outcome instanceof WorkerInterrupted)) {
                        Failures.fail();
                        return result;
                    }
                    int stopReason = ((WorkerInterrupted) outcome).stopReason;
                    // An interrupted spec is rescheduled with the stop reason taken from the
                    // outcome.
                    if (Equality.areEqual(spec.interrupted, Boolean.TRUE)) {
                        String tag = WorkLogTag.TAG;
                        WorkLogger.get().debug(tag, "Worker " + spec.workerClassName + " was interrupted. Backing off.");
                        worker.reschedule(stopReason);
                        rescheduled = true;
                    } else {
                        WorkDao dao = (WorkDao) tracker;
                        WorkStatus status = dao.getState(workSpecId);
                        // Otherwise a missing or finished state is only logged; any other state is
                        // set back to ENQUEUED with the stop reason saved and schedule time -1.
                        if (status == null || status.isFinished()) {
                            String tag = WorkLogTag.TAG;
                            WorkLogger.get().debug(tag, "Status for " + workSpecId + "" + status + " ; not doing any work");
                        } else {
                            String tag = WorkLogTag.TAG;
                            WorkLogger.get().debug(tag,
                                    "Status for " + workSpecId + "" + status
                                    + "; not doing any work and rescheduling for later execution");
                            dao.setState(WorkStatus.ENQUEUED, workSpecId);
                            dao.setStopReason(stopReason, workSpecId);
                            dao.setScheduleTime(-1L, workSpecId);
                            rescheduled = true;
                        }
                    }
                }
                // The returned Boolean is true when any branch above rescheduled or re-enqueued
                // the work.
                result = rescheduled;
                return result;
            }
            case 9: {
                ads_mobile_sdk.cs3 providers = (ads_mobile_sdk.cs3) this.first;
                int ordinal = ((ads_mobile_sdk.xb) this.second).ordinal();
                // Ordinals 1 to 4 pick providers a, b, c and d in order and return what get()
                // gives; any other ordinal goes to Asserts.fail, leaving result null if that
                // returns.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 4) {
                                result = (FormatLoader) providers.d.get();
                            } else {
                                Asserts.fail();
                            }
                        } else {
                            result = (FormatLoader) providers.c.get();
                        }
                    } else {
                        result = (FormatLoader) providers.b.get();
                    }
                } else {
                    result = (FormatLoader) providers.a.get();
                }
                return result;
            }
            case 10:
                return com.vungle.ads.internal.executor.g.a((Callable) this.first, (ErrorCallback) this.second);
            case 11: {
                ads_mobile_sdk.m02 loader = (ads_mobile_sdk.m02) this.first;
                ads_mobile_sdk.np3 remoteMethod = (ads_mobile_sdk.np3) this.second;
                ClassLoader classLoader = loader.l;
                byte[] key = loader.k;
                String encodedClass = remoteMethod.a;
                String encodedMethod = remoteMethod.b;
                Class[] parameterTypes = remoteMethod.c;
                Exception error;
                try {
                    // The class and method names are each turned into bytes by yr3.a with the
                    // loader's key, then into strings with the charset in yr3.a; getMethod finds a
                    // public method of that class with the given parameter types.
                    byte[] classBytes = ads_mobile_sdk.yr3.a(encodedClass, key);
                    Charset charset = ads_mobile_sdk.yr3.a;
                    Class<?> cls = classLoader.loadClass(new String(classBytes, charset));
                    byte[] methodBytes = ads_mobile_sdk.yr3.a(encodedMethod, key);
                    return cls.getMethod(new String(methodBytes, charset), parameterTypes);
                } catch (ads_mobile_sdk.xr3 e) {
                    error = e;
                } catch (ClassNotFoundException e) {
                    error = e;
                } catch (NoSuchMethodException e) {
                    error = e;
                } catch (NullPointerException e) {
                    error = e;
                }
                Failures.rethrow(error);
                return result;
            }
            case 12: {
                ads_mobile_sdk.on3 engine = (ads_mobile_sdk.on3) this.first;
                Context ctx = (Context) this.second;
                ads_mobile_sdk.pw1 handle = engine.a.a();
                String signals;
                // Without a handle an event is recorded and an empty string returned.
                if (handle == null) {
                    engine.d.b(ads_mobile_sdk.is0.EVENT_ID_DG_ENGINE_NULL_HANDLE);
                    signals = "";
                } else {
                    // Locking on the handle keeps collection, encoding and the optional clear from
                    // interleaving with other calls using the same handle.
                    synchronized (handle) {
                        ads_mobile_sdk.wp0 composer = handle.b;
                        ads_mobile_sdk.b34 config = composer.c;
                        ads_mobile_sdk.is0 eventId = ads_mobile_sdk.is0.EVENT_ID_DG_ENGINE_COMPOSE_STATE;
                        SignalScope scope = config.b;
                        ads_mobile_sdk.ex1 time = config.a;
                        ads_mobile_sdk.y14 trace = new ads_mobile_sdk.y14(eventId, scope, time);
                        HashMap params;
                        // The trace starts before the collectors run and ends in finally, so it
                        // ends even if a collector throws.
                        try {
                            trace.b();
                            ads_mobile_sdk.ov3 collectors = composer.b;
                            params = new HashMap<>();
                            // Each collector adds its entries to the one map, which composer.a
                            // then receives whole.
                            for (SignalCollector collector : (Set<SignalCollector>) collectors.a) {
                                collector.collect(params);
                            }
                            composer.a(params);
                        } finally {
                            trace.a();
                        }
                        params.put("", "");
                        // The context is added under "ctx" only after collection, so collectors do
                        // not see it in the map.
                        params.put("ctx", ctx);
                        params.put("", null);
                        byte[] bytes = handle.a(params);
                        // When handle.d is true the map is emptied after encoding.
                        if (handle.d) {
                            params.clear();
                        }
                        signals = ads_mobile_sdk.pw1.a(bytes);
                    }
                    // A null result is recorded as an event and replaced by an empty string, so
                    // this case never returns null.
                    if (signals == null) {
                        engine.d.b(ads_mobile_sdk.is0.EVENT_ID_DG_ENGINE_NULL_QUERY_SIGNALS);
                        signals = "";
                    }
                }
                return signals;
            }
            case 13: {
                ads_mobile_sdk.sn3 engine = (ads_mobile_sdk.sn3) this.first;
                Context ctx = (Context) this.second;
                HashMap params = new HashMap<>();
                // engine.h.a runs with an event id and a task holding the engine, the map and the
                // context; a_4 then builds the string from the map, which is cleared afterwards.
                engine.h.a(ads_mobile_sdk.is0.EVENT_ID_ORCAS_ENGINE_COMPOSE_STATE,
                        new TripleArgTask(engine, params, ctx, 23));
                String signals = engine.a_4(params);
                params.clear();
                return signals;
            }
            default: {
                ads_mobile_sdk.vt0 atomicFile = (ads_mobile_sdk.vt0) this.first;
                Object value = this.second;
                // Locking on the atomic file keeps two writes to the same target from sharing the
                // temp path.
                synchronized (atomicFile) {
                    FileUtils.prepare(atomicFile.a);
                    String parent = atomicFile.a.getParent();
                    String tempName = atomicFile.a.getName() + ".temp";
                    // The value is written to a sibling file named after the target plus ".temp"
                    // (data.bin becomes data.bin.temp) and renamed over the target only once the
                    // whole value is written.
                    File path = new File(parent, tempName);
                    try {
                        try (FileOutputStream stream = new FileOutputStream(path)) {
                            atomicFile.c.a(value, stream);
                        }
                        // A failed rename is thrown inside the try, so it also deletes the temp
                        // file before the exception propagates.
                        if (!path.renameTo(atomicFile.a)) {
                            throw new IOException("Failed to rename file.");
                        }
                    } catch (IOException e) {
                        path.delete();
                        throw e;
                    }
                }
                return null;
            }
        }
    }
}

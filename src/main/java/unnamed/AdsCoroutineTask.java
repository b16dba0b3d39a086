/*
 * Runs twenty-one small suspendable bodies for an Android ads SDK behind one class, choosing the
 * body by the integer variant fixed when the task is built. A caller enters through invoke, which
 * calls create to build a fresh task with the same variant and captured value plus the incoming
 * argument, then runs invokeSuspend on that copy with Unit as the resumed result. The bodies share
 * one pattern for shared state: read an atomic reference, build a new value from the snapshot, and
 * retry compareAndSet until no other thread has changed it in between. Work covered includes
 * one-time lifecycle observation, per-activity session counters, WASM warm-up, Open Measurement
 * activation and session teardown, full-screen web view events and attaching a banner view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.iab.omid.library.unity3d.Omid;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A two-argument suspend lambda (arity 2 is passed to the superclass) whose body, argument types
 * and return value all depend on variant, so every switch below must keep the same case numbering.
 */
public final class AdsCoroutineTask extends SuspendLambda implements SuspendBlock {

    // selects which of the merged coroutine bodies this instance runs
    public final int variant;
    /**
     * Per-call value read by the body. For variants 3, 4, 5, 6, 10, 12 and the default it is a
     * second captured value set by the four-argument constructor; for the others create fills it
     * with the first invoke argument.
     */
    public Object argument;
    /**
     * Value captured when the lambda was built; its type differs per variant, as the casts in
     * create show, for example a Context for variant 0 and a Set for variant 19.
     */
    public final Object captured;

    /**
     * Casts the first argument to the type its variant expects, so a wrong type fails with
     * ClassCastException here. Variants 1, 4, 5, 7, 9, 18 and 19 return the body's result; the
     * others discard it and return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 1:
                return ((AdsCoroutineTask) create((ConfigMessage) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 2:
                ((AdsCoroutineTask) create((ActivityRef) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 3:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 4:
                return ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 5:
                return ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 6:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 7:
                return ((AdsCoroutineTask) create((ReadResult) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 8:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 9:
                return ((AdsCoroutineTask) create((Token) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 10:
                ((AdsCoroutineTask) create((FlowCollector) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 11:
                ((AdsCoroutineTask) create((AdEventState) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 12:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 13:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 14:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 15:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                throw null;

            case 16:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 17:
                ((AdsCoroutineTask) create((WeakReference) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            case 18:
                return ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            case 19:
                return ((AdsCoroutineTask) create((KeySetSource) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);

            default:
                ((AdsCoroutineTask) create((RefreshScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    /**
     * Used where the lambda captures two values; both are stored in fields, and create copies them
     * into the next task unchanged.
     */
    public AdsCoroutineTask(Object argument, Object captured, Continuation2 continuation2, int variant) {
        this.variant = variant;
        this.argument = argument;
        this.captured = captured;
        super(2, continuation2);
    }

    /**
     * Used where only one value is captured; argument stays unset until create assigns the invoke
     * argument to it.
     */
    public AdsCoroutineTask(Object captured, Continuation2 continuation2, int variant) {
        this.variant = variant;
        this.captured = captured;
        super(2, continuation2);
    }

    /**
     * Builds the task that actually runs, so each invocation gets its own argument field. Variants
     * whose argument is captured state ignore obj and pass this.argument on; the rest store obj.
     * Worked example: variant 7 built with captured ReadResult r, then create(x, c) returns a new
     * variant 7 task with captured r and argument x.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        switch (variant) {
            case 0:
                AdsCoroutineTask adsCoroutineTask = new AdsCoroutineTask((Context) captured, continuation2, 0);
                adsCoroutineTask.argument = obj;
                return adsCoroutineTask;

            case 1:
                AdsCoroutineTask adsCoroutineTask2 = new AdsCoroutineTask((ViewConfig) captured, continuation2, 1);
                adsCoroutineTask2.argument = obj;
                return adsCoroutineTask2;

            case 2:
                AdsCoroutineTask adsCoroutineTask3 = new AdsCoroutineTask((SessionTracker) captured, continuation2, 2);
                adsCoroutineTask3.argument = obj;
                return adsCoroutineTask3;

            case 3:
                return new AdsCoroutineTask((CoherenceHolder) argument, (WasmModule) captured, continuation2, 3);

            case 4:
                return new AdsCoroutineTask((Policy) argument, (Context) captured, continuation2, 4);

            case 5:
                return new AdsCoroutineTask((Policy) argument, (ViewConfig) captured, continuation2, 5);

            case 6:
                return new AdsCoroutineTask((SyncController) argument, (String) captured, continuation2, 6);

            case 7:
                AdsCoroutineTask adsCoroutineTask4 = new AdsCoroutineTask((ReadResult) captured, continuation2, 7);
                adsCoroutineTask4.argument = obj;
                return adsCoroutineTask4;

            case 8:
                AdsCoroutineTask adsCoroutineTask5 = new AdsCoroutineTask((OverlayController) captured, continuation2, 8);
                adsCoroutineTask5.argument = obj;
                return adsCoroutineTask5;

            case 9:
                AdsCoroutineTask adsCoroutineTask6 = new AdsCoroutineTask((Token) captured, continuation2, 9);
                adsCoroutineTask6.argument = obj;
                return adsCoroutineTask6;

            case 10:
                return new AdsCoroutineTask((FullScreenWebViewDisplay) argument, (ContinuationHolder) captured, continuation2, 10);

            case 11:
                AdsCoroutineTask adsCoroutineTask7 = new AdsCoroutineTask((FullScreenWebViewDisplay) captured, continuation2, 11);
                adsCoroutineTask7.argument = obj;
                return adsCoroutineTask7;

            case 12:
                return new AdsCoroutineTask((WebView) argument, (FullScreenWebViewDisplay) captured, continuation2, 12);

            case 13:
                AdsCoroutineTask adsCoroutineTask8 = new AdsCoroutineTask((Invokable) captured, continuation2, 13);
                adsCoroutineTask8.argument = obj;
                return adsCoroutineTask8;

            case 14:
                AdsCoroutineTask adsCoroutineTask9 = new AdsCoroutineTask((LaunchScope) captured, continuation2, 14);
                adsCoroutineTask9.argument = obj;
                return adsCoroutineTask9;

            case 15:
                AdsCoroutineTask adsCoroutineTask10 = new AdsCoroutineTask((Holder) captured, continuation2, 15);
                adsCoroutineTask10.argument = obj;
                return adsCoroutineTask10;

            case 16:
                AdsCoroutineTask adsCoroutineTask11 = new AdsCoroutineTask((ScopedStateHolder) captured, continuation2, 16);
                adsCoroutineTask11.argument = obj;
                return adsCoroutineTask11;

            case 17:
                AdsCoroutineTask adsCoroutineTask12 = new AdsCoroutineTask((Identity) captured, continuation2, 17);
                adsCoroutineTask12.argument = obj;
                return adsCoroutineTask12;

            case 18:
                AdsCoroutineTask adsCoroutineTask13 = new AdsCoroutineTask((SuspendBlock) captured, continuation2, 18);
                adsCoroutineTask13.argument = obj;
                return adsCoroutineTask13;

            case 19:
                AdsCoroutineTask adsCoroutineTask14 = new AdsCoroutineTask((Set) captured, continuation2, 19);
                adsCoroutineTask14.argument = obj;
                return adsCoroutineTask14;

            default:
                return new AdsCoroutineTask((AdView) argument, (AdContent) captured, continuation2, 20);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (variant) {
            case 0:
                ResultKt.throwOnFailure(obj);
                RefreshScope refreshScope = (RefreshScope) argument;
                // Resolves Metrics only for its side effect; any error from the lookup is dropped
                // so that observation setup below still runs.
                try {
                    AdsRegistry.current.resolve(ReflectionHelper.kotlinClassOf(Metrics.class), "");
                } catch (Throwable unused) {
                }
                // Unlike the lookup above, a failure here is not caught and propagates out of the
                // body.
                Identity identity = (Identity) AdsRegistry.current.resolve(ReflectionHelper.kotlinClassOf(Identity.class), "");
                AtomicRef lifecycleObserved = identity.lifecycleObserved;
                Object previousObserved;
                Boolean wasObserved;
                // Swaps the flag to TRUE and keeps the value it replaced, so only the caller that
                // saw FALSE goes on to register the activity callbacks.
                do {
                    previousObserved = lifecycleObserved.getValue();
                    wasObserved = (Boolean) previousObserved;
                } while (!lifecycleObserved.compareAndSet(previousObserved, Boolean.TRUE));
                // Later runs see TRUE and skip registration, which keeps the callbacks from being
                // registered twice.
                if (!wasObserved) {
                    ApplicationHandle application = identity.applicationProvider.getApplication();
                    if (application == null) {
                        identity.logger.error("Unity Ads could not observe the activity lifecycle: no Application", null);
                        lifecycleObserved.updateState(null, Boolean.FALSE);
                    } else {
                        ApplicationLambda activityCallbacks = new ApplicationLambda(application, 13);
                        int flowsState = ActivityFlows.state;
                        CallbackFlowSource activityFlow = new CallbackFlowSource(activityCallbacks);
                        // A variant 17 task that records each reported activity's requested
                        // orientation into the identity state.
                        AdsCoroutineTask onActivity = new AdsCoroutineTask(identity, null, 17);
                        // The scope combines a new supervisor job with the identity's dispatcher
                        // and context, so the collecting job is a child of a supervisor rather
                        // than of this coroutine.
                        FlowUtils.launchIn(new ShowFlow(activityFlow, onActivity),
                                CoroutineScopeFactory.create(ContextUtils.combine(Jobs.newSupervisor(), identity.dispatcher).plus(identity.context)));
                    }
                }
                // Errors from building the context holder are ignored; the body always ends with
                // Unit.
                try {
                    ContextHolder2.from((Context) captured);
                } catch (Throwable unused2) {
                }
                return Unit.INSTANCE;

            case 1:
                ResultKt.throwOnFailure(obj);
                // Builds a new message from the received one's builder with only the config
                // replaced, and returns it as the result of invoke.
                ConfigBuilder configBuilder = (ConfigBuilder) ((ConfigMessage) argument).toBuilder();
                configBuilder.setConfig((ViewConfig) captured);
                return configBuilder.build();

            case 2:
                ResultKt.throwOnFailure(obj);
                ActivityRef activityRef = (ActivityRef) argument;
                SessionTracker sessionTracker = (SessionTracker) captured;
                AtomicRef currentActivity = sessionTracker.currentActivity;
                Object previousActivity;
                ActivityRef oldActivityRef;
                // Publishes the new activity holder and keeps the previous one for the comparison
                // below.
                do {
                    previousActivity = currentActivity.getValue();
                    oldActivityRef = (ActivityRef) previousActivity;
                } while (!currentActivity.compareAndSet(previousActivity, activityRef));
                // Counts a switch only when a previous holder exists and its class differs from
                // the new one; two holders of the same class in a row add nothing, and neither
                // does the very first holder.
                if (oldActivityRef != null && activityRef.getClass() != oldActivityRef.getClass()) {
                    AtomicRef sessionData = ((NativeParsingSource) sessionTracker.metricsSource).sessionData;
                    Object previousCounters;
                    com.google.protobuf.g updatedCounters;
                    // Rebuilds the counters from the snapshot and retries if another thread
                    // replaced them first, so concurrent increments are not lost.
                    do {
                        previousCounters = sessionData.getValue();
                        SessionCountersBuilder countersBuilder = (SessionCountersBuilder) ((SessionCounters) previousCounters).toBuilder();
                        int switchCount = ((SessionCounters) countersBuilder.instance).getSwitchCount() + 1;
                        countersBuilder.copyOnWrite();
                        SessionCounters.setSwitchCount((SessionCounters) countersBuilder.instance, switchCount);
                        updatedCounters = countersBuilder.build();
                    } while (!sessionData.compareAndSet(previousCounters, (SessionCounters) updatedCounters));
                }
                // The activity is held weakly, so it can be gone already; the name then falls back
                // to the fixed placeholder.
                Activity activity = (Activity) activityRef.getActivity().get();
                String simpleName = activity != null ? ReflectionHelper.kotlinClassOf(activity.getClass()).simpleName() : null;
                if (simpleName == null) {
                    simpleName = "unknown_activity_name";
                }
                ConfigLoader configLoader = sessionTracker.loader;
                String activityName = ActivityNames.normalize(simpleName);
                EncodedName emptyName = EncodedName.EMPTY;
                // Only activities whose normalized, encoded name is in the loaded list are tracked
                // further; others leave the counters untouched.
                if (((List) configLoader.lazyLoader.getValue()).contains(Encoding.encode(activityName))) {
                    AtomicRef sessionData2 = ((NativeParsingSource) sessionTracker.metricsSource).sessionData;
                    Object previousCounters2;
                    com.google.protobuf.g updatedCounters2;
                    do {
                        previousCounters2 = sessionData2.getValue();
                        SessionCountersBuilder countersBuilder2 = (SessionCountersBuilder) ((SessionCounters) previousCounters2).toBuilder();
                        int trackedCount = ((SessionCounters) countersBuilder2.instance).getTrackedCount() + 1;
                        countersBuilder2.copyOnWrite();
                        SessionCounters.setTrackedCount((SessionCounters) countersBuilder2.instance, trackedCount);
                        updatedCounters2 = countersBuilder2.build();
                    } while (!sessionData2.compareAndSet(previousCounters2, (SessionCounters) updatedCounters2));
                    // A WeakActivityHolder marks a start: it records the name as pending and
                    // stores the start time under that name.
                    if (activityRef instanceof WeakActivityHolder) {
                        sessionTracker.pendingActivity = simpleName;
                        sessionTracker.startTimes.put(simpleName, sessionTracker.clock.now());
                    } else {
                        // Any holder that is neither kind goes to noMatchingBranch and the body
                        // returns null instead of Unit.
                        if (!(activityRef instanceof ActivityHolderImpl)) {
                            ErrorReporter2.noMatchingBranch();
                            return null;
                        }
                        String str = sessionTracker.pendingActivity;
                        // Ends timing only when no start is pending or the pending name matches; a
                        // different pending name leaves the stored start in place.
                        if (str == null || str.equals(simpleName)) {
                            TimerRef activityStart = (TimerRef) sessionTracker.startTimes.remove(simpleName);
                            // The start entry is removed so a later end for the same name cannot
                            // count it again; without a stored start the current time is used,
                            // making the elapsed value close to zero.
                            long elapsed = TimerRef.elapsedSince((activityStart == null ? sessionTracker.clock.now() : activityStart).mark);
                            MetricsSource metricsSource = sessionTracker.metricsSource;
                            // The elapsed duration is turned into whole units and narrowed to int
                            // before being added to the running total.
                            int elapsedUnits = (int) DurationValue.wholeUnits(elapsed);
                            AtomicRef sessionData3 = ((NativeParsingSource) metricsSource).sessionData;
                            Object previousCounters3;
                            com.google.protobuf.g updatedCounters3;
                            do {
                                previousCounters3 = sessionData3.getValue();
                                SessionCountersBuilder countersBuilder3 = (SessionCountersBuilder) ((SessionCounters) previousCounters3).toBuilder();
                                int durationTotal = ((SessionCounters) countersBuilder3.instance).getDurationTotal() + elapsedUnits;
                                countersBuilder3.copyOnWrite();
                                SessionCounters.setDurationTotal((SessionCounters) countersBuilder3.instance, durationTotal);
                                updatedCounters3 = countersBuilder3.build();
                            } while (!sessionData3.compareAndSet(previousCounters3, (SessionCounters) updatedCounters3));
                        }
                    }
                }
                return Unit.INSTANCE;

            case 3:
                ResultKt.throwOnFailure(obj);
                CoherenceRuntime runtime = ((CoherenceHolder) argument).runtime;
                // The schema is serialized to bytes once; an empty array skips warm-up and the
                // metric entirely.
                byte[] schemaBytes = ((WasmModule) captured).getModule().getSchema().toByteArray();
                try {
                    // Initialization runs before the length check, so its failures are also caught
                    // and logged below.
                    runtime.initialize();
                    if (schemaBytes.length != 0) {
                        long warmStart = ClockHelper.markNow();
                        // The runtime lock guards instance, so two warm-ups cannot both create an
                        // instance or load bytes into one concurrently.
                        synchronized (runtime.lock) {
                            com.unity3d.coherence.e vm = runtime.instance;
                            if (vm != null) {
                                // An existing instance loads the new schema bytes in place.
                                vm.l(schemaBytes);
                            } else {
                                // The new instance gets a copy, so later changes to the serialized
                                // array do not reach it.
                                byte[] bytesCopy = (byte[]) schemaBytes.clone();
                                com.unity3d.coherence.c coherenceLibrary = com.unity3d.coherence.c.d;
                                // Creating an instance needs the library's shared state, so an
                                // uninitialized library throws; the catch below turns that into a
                                // log entry.
                                if (coherenceLibrary == null) {
                                    throw new IllegalStateException("CoherenceLibrary not initialized — call CoherenceLibrary.init(CoherenceInitConfig) first");
                                }
                                ValueHolder sessionHolder = coherenceLibrary.b;
                                runtime.instance = new com.unity3d.coherence.e(((com.unity3d.coherence.c) sessionHolder.value).c, bytesCopy);
                            }
                        }
                        // Warm time is measured from just before taking the lock and reported in
                        // milliseconds.
                        AdEventLogger.sendMetric(runtime.diagnostics, "native_coherence_warm_wasm_time",
                                DurationValue.inUnit(TimerRef.elapsedSince(warmStart), TimeUnitKind.MILLISECONDS), null, null, null, null, null, 252);
                    }
                } catch (Throwable th) {
                    runtime.logger.error("CoherenceLibrary WASM warm-up failed", th);
                }
                return Unit.INSTANCE;

            case 4:
                ResultKt.throwOnFailure(obj);
                Policy policy = (Policy) argument;
                // Activating twice is refused with a failed result rather than calling the
                // measurement library again.
                boolean alreadyActive = policy.isActive();
                ResultHolder loadedResult;
                if (alreadyActive) {
                    loadedResult = new FailedResult("om_already_active");
                } else {
                    try {
                        Context context = (Context) captured;
                        OmidInit.activate(context);
                        // The library's own active flag is copied into the policy state, and the
                        // outcome is judged by reading that state back.
                        boolean active = Omid.a.a;
                        AtomicRef activeState = policy.activeState;
                        Object previousActive;
                        do {
                            previousActive = activeState.getValue();
                        } while (!activeState.compareAndSet(previousActive, active));
                        loadedResult = policy.isActive() ? SuccessResult.INSTANCE : new FailedResult("om_activate_failure_time");
                    } catch (Throwable th2) {
                        // Any exception from activation becomes a failed result carrying its
                        // description, so invoke never throws here.
                        loadedResult = new FailedResult("uncaught_exception", ErrorWrapper2.describe(th2));
                    }
                }
                return loadedResult;

            case 5:
                ViewConfig viewConfig = (ViewConfig) captured;
                ResultKt.throwOnFailure(obj);
                Policy policy2 = (Policy) argument;
                boolean sessionsActive = policy2.isActive();
                AtomicRef sessions = policy2.sessions;
                ResultHolder loadingOperation;
                // Finishing requires the policy to be active and a session stored under the
                // config's ID; each miss returns its own failed result.
                if (!sessionsActive) {
                    loadingOperation = new FailedResult("om_not_active");
                } else {
                    Map sessionMap = (Map) sessions.getValue();
                    SessionEntry data2 = (SessionEntry) sessionMap.get(viewConfig.getString(AdsConstants.ID_KEY));
                    if (data2 == null) {
                        loadingOperation = new FailedResult("om_session_not_found");
                    } else {
                        // The finished flag makes teardown run once; a repeat call for an already
                        // finished session skips straight to the bookkeeping below.
                        if (!data2.finished) {
                            data2.trackedViews.clear();
                            if (!data2.finished) {
                                data2.obstructions.clear();
                            }
                            data2.finished = true;
                            Object[] properties = new Object[1];
                            AdSessionHolder adSessionHolder = data2.publisher;
                            ScriptBridge scriptBridge = ScriptBridge.INSTANCE;
                            WebView sessionWebView = adSessionHolder.getWebView();
                            properties[0] = adSessionHolder.sessionId;
                            // Asks the script in the session's web view to run finishSession with
                            // the session ID as its one argument.
                            scriptBridge.callMethod(sessionWebView, "finishSession", properties);
                            ListHolder listHolder = ListHolder.INSTANCE;
                            ArrayList activeList = listHolder.activeSessions;
                            ArrayList activeList2 = listHolder.activeSessions;
                            // Read before removal, so the check below fires only when this removal
                            // takes the active list from non-empty to empty.
                            boolean hadActive = activeList.size() > 0;
                            listHolder.allSessions.remove(data2);
                            activeList2.remove(data2);
                            // the last active session stops the shared observers
                            if (hadActive && activeList2.size() <= 0) {
                                ProcessObserver processObserver = ProcessObserver.getInstance();
                                FrameTimer frameTimer = FrameTimer.INSTANCE;
                                Handler handler = FrameTimer.handler;
                                if (handler != null) {
                                    // Stops the frame tick and clears the handler so a later start
                                    // creates a fresh one.
                                    handler.removeCallbacks(FrameTimer.tickRunnable);
                                    FrameTimer.handler = null;
                                }
                                frameTimer.callbacks.clear();
                                FrameTimer.mainHandler.post(new DispatchRunnable6(frameTimer, 9));
                                ForegroundState foregroundState = Foregrounds.state;
                                foregroundState.listening = false;
                                foregroundState.listener = null;
                                ContentObserver2 volumeObserver = (ContentObserver2) processObserver.volumeObserver;
                                // The volume observer is unregistered through its own context's
                                // content resolver.
                                volumeObserver.context.getContentResolver().unregisterContentObserver(volumeObserver);
                            }
                            // The publisher is destroyed and cleared only inside this first-finish
                            // branch.
                            data2.publisher.destroy();
                            data2.publisher = null;
                        }
                        // Adds the ID to the finished set by building a new LinkedHashSet sized
                        // for one more element, so the stored set is never changed in place.
                        AtomicRef finishedSessions = policy2.finishedSessions;
                        Object previousFinished;
                        AbstractCollection collection;
                        do {
                            previousFinished = finishedSessions.getValue();
                            Set finishedSet = (Set) previousFinished;
                            String finishedId = viewConfig.getString(AdsConstants.ID_KEY);
                            collection = new LinkedHashSet<>(MapCapacity.forSize(finishedSet.size() + 1));
                            collection.addAll((Collection) finishedSet);
                            collection.add(finishedId);
                        } while (!finishedSessions.compareAndSet(previousFinished, collection));
                        Object previousSessions;
                        Map remainingSessions;
                        // Removes the ID from a copy of the session map. The result is compacted:
                        // two entries minus one leaves one, stored as a singleton map; one entry
                        // minus one leaves zero, stored as the shared empty map.
                        do {
                            previousSessions = sessions.getValue();
                            Map sessionsSnapshot = (Map) previousSessions;
                            String removedId = viewConfig.getString(AdsConstants.ID_KEY);
                            LinkedHashMap sessionsCopy = new LinkedHashMap<>(sessionsSnapshot);
                            remainingSessions = sessionsCopy;
                            remainingSessions.remove(removedId);
                            int size = remainingSessions.size();
                            if (size != 0) {
                                if (size == 1) {
                                    Map.Entry entry = (Map.Entry) sessionsCopy.entrySet().iterator().next();
                                    remainingSessions = Collections.singletonMap(entry.getKey(), entry.getValue());
                                }
                            } else {
                                remainingSessions = EmptyMap.INSTANCE;
                            }
                        } while (!sessions.compareAndSet(previousSessions, remainingSessions));
                        // Success is returned both for a fresh finish and for a session that was
                        // already finished.
                        loadingOperation = SuccessResult.INSTANCE;
                    }
                }
                return loadingOperation;

            case 6:
                ResultKt.throwOnFailure(obj);
                DiagnosticsSink diagnosticsSink3 = ((SyncController) argument).diagnostics;
                // Reports the probe failure with the captured reason as its only data entry.
                Map data3 = Collections.singletonMap("reason", (String) captured);
                AdEventLogger.sendMetric(diagnosticsSink3, "native_webview_probe_failure", null, data3, null, null, null, null, 250);
                return Unit.INSTANCE;

            case 7:
                ResultKt.throwOnFailure(obj);
                ReadResult readResult = (ReadResult) argument;
                // True only for a completed read whose sequence is at most the captured one. With
                // a captured sequence of 5, a completed read at 3 or 5 gives true, one at 6 gives
                // false, and any read that is not a CompletedRead gives false.
                if ((readResult instanceof CompletedRead) && readResult.sequence <= ((ReadResult) captured).sequence) {
                    return true;
                }
                return false;

            case 8:
                ResultKt.throwOnFailure(obj);
                RefreshScope refreshScope2 = (RefreshScope) argument;
                OverlayController overlayController = (OverlayController) captured;
                AtomicRef overlayStarted = overlayController.started;
                Object previousOverlayStarted;
                Boolean overlayWasStarted;
                // Only the first run that flips the started flag from FALSE to TRUE launches
                // collection, so registry events are collected once per controller.
                do {
                    previousOverlayStarted = overlayStarted.getValue();
                    overlayWasStarted = (Boolean) previousOverlayStarted;
                } while (!overlayStarted.compareAndSet(previousOverlayStarted, Boolean.TRUE));
                if (!overlayWasStarted) {
                    ShowFlow startSignal = new ShowFlow(overlayController.registry.events, new MessageTask(overlayController, refreshScope2, (Continuation2) null, 6));
                    FlowUtils.launchIn(startSignal, overlayController.scope);
                }
                return Unit.INSTANCE;

            case 9:
                ResultKt.throwOnFailure(obj);
                // Compares by reference, not equals, so two equal but distinct tokens give false.
                return (Token) argument == (Token) captured;

            case 10:
                ResultKt.throwOnFailure(obj);
                FullScreenWebViewDisplay fullscreenWebView = (FullScreenWebViewDisplay) argument;
                // The retry flow is launched in the display's lifecycle scope on its UI context,
                // so it is tied to that lifecycle rather than to this coroutine.
                LaunchScope launch = LifecycleScopes.of(fullscreenWebView);
                int retryFlag = FullScreenWebViewDisplay.j;
                CoroutineLauncher.launch(launch, fullscreenWebView.k().uiContext, (CoroutineStart) null, new ViewerRetryFlow(fullscreenWebView, (ContinuationHolder) captured, (Continuation2) null, 15), 2);
                return Unit.INSTANCE;

            case 11:
                ResultKt.throwOnFailure(obj);
                AdEventState adEventState = (AdEventState) argument;
                FullScreenWebViewDisplay fullscreenWebView2 = (FullScreenWebViewDisplay) captured;
                Object eventResult;
                try {
                    // Dispatches on the event type; a type matching none of the four branches is
                    // ignored and still counts as success.
                    if (adEventState instanceof CloseEvent) {
                        int closeFlag = FullScreenWebViewDisplay.j;
                        fullscreenWebView2.j();
                    } else if (adEventState instanceof WebViewEvent) {
                        WebView eventWebView = ((WebViewEvent) adEventState).webView;
                        int launchFlag = FullScreenWebViewDisplay.j;
                        // A web view event starts a variant 12 task on the launch context to move
                        // that web view into the display.
                        CoroutineLauncher.launch(CoroutineScopeFactory.create(fullscreenWebView2.k().launchContext), null, null, new AdsCoroutineTask(eventWebView, fullscreenWebView2, null, 12), 3);
                    } else if (adEventState instanceof OrientationEvent) {
                        fullscreenWebView2.setRequestedOrientation(((OrientationEvent) adEventState).orientation);
                    } else if (adEventState instanceof ErrorEvent) {
                        FullScreenWebViewDisplay.i(fullscreenWebView2, adEventState.type, ((ErrorEvent) adEventState).message, ((ErrorEvent) adEventState).extra);
                    }
                    eventResult = Unit.INSTANCE;
                } catch (Throwable th3) {
                    // Exceptions are captured as a failure result instead of propagating, so one
                    // bad event does not end the caller.
                    eventResult = new ResultFailure(th3);
                }
                Throwable failure = ErrorWrapper.exceptionOf(eventResult);
                // A captured failure is handed to an error dispatcher launched on the UI context
                // of the display's lifecycle scope.
                if (failure != null) {
                    LaunchScope errorScope = LifecycleScopes.of(fullscreenWebView2);
                    int errorFlag = FullScreenWebViewDisplay.j;
                    CoroutineLauncher.launch(errorScope, fullscreenWebView2.k().uiContext, null, new ErrorDispatch(fullscreenWebView2, failure, null, 25), 2);
                }
                return Unit.INSTANCE;

            case 12:
                ResultKt.throwOnFailure(obj);
                WebView webView = (WebView) argument;
                FullScreenWebViewDisplay fullscreenWebView3 = (FullScreenWebViewDisplay) captured;
                try {
                    // A view can have only one parent in Android, so the web view is detached from
                    // any old parent before it becomes the content view.
                    ViewParent parent = webView.getParent();
                    ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup2 != null) {
                        viewGroup2.removeView(webView);
                    }
                    int contentFlag = FullScreenWebViewDisplay.j;
                    fullscreenWebView3.setContentView(webView);
                    CoroutineLauncher.launch(CoroutineScopeFactory.create(fullscreenWebView3.k().uiContext), null, null, new DisplayEventEmitter(fullscreenWebView3, (Continuation2) null, 0), 3);
                    return Unit.INSTANCE;
                } catch (Throwable th4) {
                    // Cancellation is treated as a quiet exit with no failure event or result
                    // change.
                    if (th4 instanceof CancellationException) {
                        return Unit.INSTANCE;
                    }
                    int failureFlag = FullScreenWebViewDisplay.j;
                    // Other failures emit the failure event, set result code 0, which matches
                    // Activity.RESULT_CANCELED, and then call j on the display.
                    CoroutineLauncher.launch(CoroutineScopeFactory.create(fullscreenWebView3.k().uiContext), null, null, new DisplayEventEmitter(fullscreenWebView3, (Continuation2) null, 1), 3);
                    fullscreenWebView3.setResult(0);
                    fullscreenWebView3.j();
                    return Unit.INSTANCE;
                }

            case 13:
                ResultKt.throwOnFailure(obj);
                CoroutineContext context3 = ((RefreshScope) argument).getCoroutineContext();
                Invokable invokable = (Invokable) captured;
                try {
                    // lets the InterruptedException handler below compile
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    BlockingCall blockingCall = new BlockingCall();
                    // The blocking call is attached to the job of this coroutine's context so that
                    // cancelling the parent can interrupt the call.
                    blockingCall.handle = ContextFactory.attach(ContextFactory.jobOf(context3), true, blockingCall);
                    AtomicIntegerFieldUpdater stateUpdater = BlockingCall.STATE;
                    while (true) {
                        int state = stateUpdater.get(blockingCall);
                        // State 0 goes ahead after its compareAndSet succeeds, states 2 and 3 also
                        // go ahead, and any other state is passed to invalidState.
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                BlockingCall.invalidState(state);
                                throw null;
                            }
                        } else if (!stateUpdater.compareAndSet(blockingCall, state, 0)) {
                            continue;
                        }
                        try {
                            // The block runs on the current thread, and release runs in finally so
                            // the attachment is undone whether the block returns or throws.
                            invokable.invoke();
                            return Unit.INSTANCE;
                        } finally {
                            blockingCall.release();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is rethrown as CancellationException with the interrupt as
                    // cause, so coroutine code sees it as a cancellation.
                    throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                }

            case 14:
                ResultKt.throwOnFailure(obj);
                RefreshScope refreshScope3 = (RefreshScope) argument;
                LaunchScope launchScope = (LaunchScope) captured;
                LifecycleLegacy lifecycle = launchScope.lifecycle;
                // At INITIALIZED or above the scope registers itself as an observer of the
                // lifecycle; below that, the job of this coroutine is cancelled instead.
                if (((LifecycleImpl) lifecycle).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycle.addObserver(launchScope);
                } else {
                    IoScope ioScope = (IoScope) refreshScope3.getCoroutineContext().get(JobKey.KEY);
                    if (ioScope != null) {
                        ioScope.cancel((CancellationException) null);
                    }
                }
                return Unit.INSTANCE;

            case 15:
                ResultKt.throwOnFailure(obj);
                RefreshScope refreshScope5 = (RefreshScope) argument;
                throw null;

            case 16:
                ResultKt.throwOnFailure(obj);
                RefreshScope refreshScope4 = (RefreshScope) argument;
                ScopedStateHolder scopedStateHolder = (ScopedStateHolder) captured;
                AtomicRef holderStarted = scopedStateHolder.started;
                Object previousHolderStarted;
                Boolean holderWasStarted;
                // Same once-only start as variant 8: the first run that flips the flag launches
                // collection of the source's events in the holder's scope.
                do {
                    previousHolderStarted = holderStarted.getValue();
                    holderWasStarted = (Boolean) previousHolderStarted;
                } while (!holderStarted.compareAndSet(previousHolderStarted, Boolean.TRUE));
                if (!holderWasStarted) {
                    ShowFlow startSignal2 = new ShowFlow(scopedStateHolder.source.events, new MessageTask(scopedStateHolder, refreshScope4, (Continuation2) null, 7));
                    FlowUtils.launchIn(startSignal2, scopedStateHolder.scope);
                }
                return Unit.INSTANCE;

            case 17:
                ResultKt.throwOnFailure(obj);
                WeakReference weakReference = (WeakReference) argument;
                AtomicRef orientationState = ((Identity) captured).requestedOrientation;
                Activity activity3 = (Activity) weakReference.get();
                // Stores -1 when the weakly held activity is gone, otherwise its requested
                // orientation.
                Integer num = new Integer(activity3 != null ? activity3.getRequestedOrientation() : -1);
                orientationState.updateState(null, num);
                return Unit.INSTANCE;

            case 18:
                ResultKt.throwOnFailure(obj);
                // The dispatcher is taken from the coroutine context; getClass throws
                // NullPointerException when it is missing.
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) ((RefreshScope) argument).getCoroutineContext().get(SourceConstants.KEY);
                dispatcher.getClass();
                SessionSource session = new SessionSource();
                // The block starts undispatched, so it can finish before this call returns and
                // leave the session already completed.
                CoroutineLauncher.start(Dispatchers2.GLOBAL, dispatcher, CoroutineStart.UNDISPATCHED, new ViewerRetryFlow(session, (SuspendBlock) captured, (Continuation2) null, 25));
                // While the session is still running, runBlocking on the dispatcher returns the
                // awaited value; an interrupt is swallowed and the loop tries again.
                while (!session.isCompleted()) {
                    try {
                        // lets the InterruptedException handler below compile
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        return CoroutineLauncher.runBlocking(dispatcher, new DeferredBlock(session, (Continuation2) null, 1));
                    } catch (InterruptedException unused4) {
                    }
                }
                // Reached when the session completed during the undispatched start, so its result
                // is read directly.
                return session.getCompleted();

            case 19:
                ResultKt.throwOnFailure(obj);
                Iterable keys = (Iterable) ((KeySetSource) argument).entries().keySet();
                // The list is sized from the key set when its size is known, or 10 otherwise.
                ArrayList loadedReasons = new ArrayList<>(Iterables.collectionSizeOrDefault(keys, 10));
                for (KeyEntry keyEntry : (Iterable<KeyEntry>) keys) {
                    loadedReasons.add(keyEntry.name);
                }
                Set currentAdapters = (Set) captured;
                boolean missing = false;
                // Returns true when the captured set is the shared empty instance or when any
                // adapter name is missing from the loaded names; an empty collection otherwise
                // gives false. Example: adapters a and b with only a loaded give true; with a, b
                // and c loaded they give false.
                if (currentAdapters != PrimitiveSetEmpty.INSTANCE) {
                    Iterable adapters = (Iterable) currentAdapters;
                    if (!(adapters instanceof Collection) || !((Collection) adapters).isEmpty()) {
                        Iterator iterator = adapters.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }
                        } while (loadedReasons.contains((String) iterator.next()));
                        missing = true;
                    }
                } else {
                    missing = true;
                }
                return missing;

            default:
                ResultKt.throwOnFailure(obj);
                AdView receiver = (AdView) argument;
                AdContent content = (AdContent) captured;
                Context context2 = receiver.getContext();
                Activity activity2 = context2 instanceof Activity ? (Activity) context2 : null;
                // Existing child views are removed before the new content is stored and the banner
                // view is added below.
                receiver.removeAllViews();
                receiver.a = content;
                receiver.b = ((ads_mobile_sdk.rp) content).b().l();
                receiver.b();
                View view4;
                // When the view's context is an Activity, the activity is first reported to the
                // tracker with state CREATED; either way the banner view comes from the content.
                if (activity2 == null) {
                    view4 = ((ads_mobile_sdk.rp) content).c;
                } else {
                    ads_mobile_sdk.rp bannerContent = (ads_mobile_sdk.rp) content;
                    ActivityTracking.INSTANCE.getClass();
                    ((ads_mobile_sdk.i0) ((ads_mobile_sdk.vh0) ads_mobile_sdk.d21.a()).E.get()).a(activity2, ads_mobile_sdk.u.CREATED);
                    view4 = bannerContent.c;
                }
                ViewParent parent2 = view4.getParent();
                ViewGroup viewGroup3 = parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null;
                // Detaches the banner view from any previous parent and logs the adapter name,
                // because addView would fail for a view that already has a parent.
                if (viewGroup3 != null) {
                    String adapterName = ((ads_mobile_sdk.cr) content).a().getResponseInfo().b();
                    ads_mobile_sdk.j21.c("Banner view provided from " + adapterName + " already has a parent view. Removing its old parent.", null);
                    viewGroup3.removeView(view4);
                }
                receiver.addView(view4);
                return Unit.INSTANCE;
        }
    }
}

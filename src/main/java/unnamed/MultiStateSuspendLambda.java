/*
 * Packs fourteen unrelated coroutine suspend bodies into one class, picked by stateIndex, each
 * working on a payload whose type depends on that index. The create method makes a fresh instance
 * with the same payload and index bound to a new completion. The invoke method calls create and
 * then runs invokeSuspend with Unit. Each body in invokeSuspend first rethrows a failed incoming
 * result and then does its work. That work includes flushing a logger, summing a cache directory's
 * size, gathering module init parameters with diagnostics, and storing the last init value. It
 * also includes tearing down a web view, notifying init listeners of failure, and choosing a view
 * to capture.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.UnityAdsInitModuleListener;
import com.unity3d.ads.core.data.model.exception.InitializationException;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class MultiStateSuspendLambda extends BaseContinuationImpl implements Continuation3 {
    /**
     * Must match the payload's runtime type. A mismatch surfaces as ClassCastException in create
     * or in invokeSuspend.
     */
    public final int stateIndex;
    public final Object payload;

    public MultiStateSuspendLambda(Object payload0, Continuation2 completion, int stateIndex) {
        // An arity of 2 matches invoke's two arguments, the receiver and the continuation.
        super(2, completion);
        this.stateIndex = stateIndex;
        this.payload = payload0;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The receiver value is ignored and only the payload and index carry over, so each run
        // starts from a new instance. Every index above 12 falls into the ResultHolder branch.
        return switch (this.stateIndex) {
            case 0 -> new MultiStateSuspendLambda((CacheGate) this.payload, completion, 0);
            case 1 -> new MultiStateSuspendLambda((CacheRepository) this.payload, completion, 1);
            case 2 -> new MultiStateSuspendLambda((ConfigStore) this.payload, completion, 2);
            case 3 -> new MultiStateSuspendLambda((EventLogger2) this.payload, completion, 3);
            case 4 -> new MultiStateSuspendLambda((String) this.payload, completion, 4);
            case 5 -> new MultiStateSuspendLambda((InitCallbackHolder) this.payload, completion, 5);
            case 6 -> new MultiStateSuspendLambda((AdSession) this.payload, completion, 6);
            case 7 -> new MultiStateSuspendLambda((LazyValueHolder) this.payload, completion, 7);
            case 8 -> new MultiStateSuspendLambda((Provider3) this.payload, completion, 8);
            case 9 -> new MultiStateSuspendLambda((ConstraintState) this.payload, completion, 9);
            case 10 -> new MultiStateSuspendLambda((SessionConfigs) this.payload, completion, 10);
            case 11 -> new MultiStateSuspendLambda((InitializationException) this.payload, completion, 11);
            case 12 -> new MultiStateSuspendLambda((AdContext) this.payload, completion, 12);
            default -> new MultiStateSuspendLambda((ResultHolder) this.payload, completion, 13);
        };
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        // Indexes 0, 1, 3, 10 and 12 return the body's result. Indexes 2, 4 through 9 and 11
        // discard it and return Unit.
        return switch (this.stateIndex) {
            case 0 -> ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 1 -> ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 2 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 3 -> ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 4 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 5 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 6 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 7 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 8 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 9 -> {
                ((MultiStateSuspendLambda) create((ConstraintsFlowScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            // For index 10 the receiver is cast to SessionConfigs rather than CoroutineScope, but
            // create still ignores it.
            case 10 -> ((MultiStateSuspendLambda) create((SessionConfigs) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 11 -> {
                ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
                result = UnitValue.INSTANCE;
                yield result;
            }
            case 12 -> ((MultiStateSuspendLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
            default -> {
                MultiStateSuspendLambda multiStateSuspendLambda = (MultiStateSuspendLambda) create((ResultHolder) obj, (Continuation2) obj2);
                ResultKt.throwOnFailure(UnitValue.INSTANCE);
                // The default case never runs invokeSuspend. It returns the new instance's
                // payload, which is this instance's payload.
                result = (ResultHolder) multiStateSuspendLambda.payload;
                yield result;
            }
        };
    }

    @Override // unnamed.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Shared by cases 6 and 12. The view stays null when no suitable parent exists, and case
        // 12 may return that null.
        ViewGroup group = null;
        View view = null;
        return switch (this.stateIndex) {
            case 0 -> {
                // Rethrows the exception when obj is a failed Result. Every case starts this way.
                ResultKt.throwOnFailure(obj);
                yield ((CacheGate) this.payload).logger.flush();

            }
            case 1 -> {
                ResultKt.throwOnFailure(obj);
                File cacheDirectory = ((CacheRepository) this.payload).getCacheDirectory();
                long totalSize = 0;
                // With no cache directory the size stays 0. Otherwise the length of every file
                // from the top-down walk is added up, so files of 100 and 250 bytes give 350.
                if (cacheDirectory != null) {
                    TraversalOrder order = TraversalOrder.TOP_DOWN;
                    order.getClass();
                    FileTreeWalk fileTreeWalk = new FileTreeWalk(cacheDirectory, order);
                    EmptyFileHandler emptyFileHandler = EmptyFileHandler.INSTANCE;
                    FilteredFileWalk filteredFileWalk = new FilteredFileWalk(fileTreeWalk, emptyFileHandler, 0);
                    FileIterator fileIterator = new FileIterator(filteredFileWalk);
                    long sum = 0;
                    while (fileIterator.hasNext()) {
                        Object next = fileIterator.next();
                        sum += ((File) next).length();
                    }
                    totalSize = sum;

                }
                yield new Long(totalSize);

            }
            case 2 -> {
                ResultKt.throwOnFailure(obj);
                ConfigRegistry.instance.stores.register((ConfigStore) this.payload);
                yield (UnitValue) UnitValue.INSTANCE;
            }
            case 3 -> {
                ResultKt.throwOnFailure(obj);
                EventLogger2 eventLogger2 = (EventLogger2) this.payload;
                ArrayBuilder arrayBuilder = ProtoBuilders.create();
                InitParamsContext initParamsContext = InitParamsContext.INSTANCE;
                // Each module listener is handled on its own. Any throwable from one is caught and
                // turned into a failure event, and the loop moves on to the next listener.
                for (UnityAdsInitModuleListener listener : (List<UnityAdsInitModuleListener>) ((ModuleRegistry) eventLogger2.moduleRegistry).listeners.getValue()) {
                    long start = NanoClock.elapsedNanos();
                    Object outcome;
                    try {
                        String moduleName = listener.moduleName();
                        DiagnosticsSink diagnosticsSink = eventLogger2.diagnosticsSink;
                        DiagnosticEventType diagnosticEventType = DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_STARTED;
                        Map startedTags = Collections.singletonMap("module_name", moduleName);
                        // A started event is logged before initParams is called, so a failure can
                        // be matched to its start by module name.
                        AdEventLogger.log$default(diagnosticsSink, diagnosticEventType, null, startedTags, null, null, null, null, null, 250);
                        byte[] initParams = listener.initParams(initParamsContext);
                        // A null result adds no entry, but the module is still logged as a success
                        // with its timing.
                        if (initParams != null) {
                            ModuleInitParamsBuilder builder = ModuleInitParams.newBuilder();
                            builder.getClass();
                            moduleName.getClass();
                            // The protobuf-lite builder must copy its instance before each setter,
                            // so the mutation does not touch messages already built from it.
                            builder.copyOnWrite();
                            ModuleInitParams.setModuleName((ModuleInitParams) builder.instance, moduleName);
                            // Copies the whole array, from offset 0 for its full length, into the
                            // message's bytes field.
                            ByteStringData bytes = AdOpportunityId.copyFrom(0, initParams, initParams.length);
                            builder.copyOnWrite();
                            ModuleInitParams.setInitParams((ModuleInitParams) builder.instance, bytes);
                            String className = listener.getClass().getName();
                            builder.copyOnWrite();
                            ModuleInitParams.setClassName((ModuleInitParams) builder.instance, className);
                            com.google.protobuf.GeneratedMessageLite message = builder.build();
                            message.getClass();
                            arrayBuilder.add((ModuleInitParams) message);
                        }
                        DiagnosticsSink diagnosticsSink2 = eventLogger2.diagnosticsSink;
                        DiagnosticEventType diagnosticEventType2 = DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_SUCCESS_TIME;
                        // Elapsed time since this module's start, in milliseconds as a Double.
                        Double millisecondsBetween = DurationValue.toDouble(TimerRef.elapsedSince(start), TimeUnitKind.MILLISECONDS);
                        Map successTags = Collections.singletonMap("module_name", moduleName);
                        AdEventLogger.log$default(diagnosticsSink2, diagnosticEventType2, millisecondsBetween, successTags, null, null, null, null, null, 248);
                        outcome = UnitValue.INSTANCE;
                    } catch (Throwable th) {
                        outcome = new ErrorWrapper2(th);
                    }
                    // Non-null only when the try block stored an ErrorWrapper2, meaning something
                    // in the module's handling threw.
                    Throwable error = ResultExtractor.exceptionOrNull(outcome);
                    if (error != null) {
                        Object failedName;
                        try {
                            // The module name is fetched again under its own guard, so a throwing
                            // moduleName() still produces a failure event, with an empty name.
                            failedName = listener.moduleName();
                        } catch (Throwable th2) {
                            failedName = new ErrorWrapper2(th2);
                        }

                        if (failedName instanceof ErrorWrapper2) {
                            failedName = "";
                        }

                        PairResult[] pairResults = new PairResult[3];
                        String failedModuleName = (String) failedName;
                        DiagnosticsSink diagnosticsSink3 = eventLogger2.diagnosticsSink;
                        DiagnosticEventType diagnosticEventType3 = DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_FAILURE_TIME;
                        Double millisecondsBetween2 = DurationValue.toDouble(TimerRef.elapsedSince(start), TimeUnitKind.MILLISECONDS);
                        pairResults[0] = new PairResult("module_name", failedModuleName);
                        pairResults[1] = new PairResult("reason", "uncaught_exception");
                        String string = StackTraceFormatter.format(error);
                        pairResults[2] = new PairResult("reason_debug", string);
                        AdEventLogger.log$default(diagnosticsSink3, diagnosticEventType3, millisecondsBetween2, MapBuilder.mapOf(pairResults), null, null, null, null, null, 248);
                    }
                }
                // Returns the collected parameters from modules that returned non-null bytes.
                yield ProtoBuilders.build(arrayBuilder);

            }
            case 4 -> {
                ResultKt.throwOnFailure(obj);
                String str = (String) this.payload;
                // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is stored
                // before this body returns.
                SharedPreferences sharedPreferences = AppContext.instance.getSharedPreferences("unityads-optimistic-init", 0);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("last_init_success", str);
                    editor.commit();
                }
                yield (UnitValue) UnitValue.INSTANCE;
            }
            case 5 -> {
                ResultKt.throwOnFailure(obj);
                InitCallbackHolder initCallbackHolder = (InitCallbackHolder) this.payload;
                initCallbackHolder.callback.invoke();
                yield (UnitValue) UnitValue.INSTANCE;
            }
            case 6 -> {
                ResultKt.throwOnFailure(obj);
                AdSession adSession = (AdSession) this.payload;
                WebView webView = adSession.webView;
                ViewParent parent = webView.getParent();
                // The web view is detached from its parent only when that parent is a ViewGroup.
                // The web view is destroyed in either case.
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                    view = group;
                }
                if (view != null) {
                    group.removeView(webView);
                }
                webView.destroy();
                UnitValue unitValue = UnitValue.INSTANCE;
                yield unitValue;
            }
            case 7 -> {
                ResultKt.throwOnFailure(obj);
                LazyValueHolder lazyValueHolder = (LazyValueHolder) this.payload;
                // Runs the initializer and stores its result in the holder's value.
                lazyValueHolder.value = lazyValueHolder.initializer.invoke();
                UnitValue unitValue2 = UnitValue.INSTANCE;
                yield unitValue2;
            }
            case 8 -> {
                ResultKt.throwOnFailure(obj);
                Provider3 provider3 = (Provider3) this.payload;
                // The provider's work is posted to the main thread instead of running on the
                // coroutine's thread.
                MainThread.post(new PostRunnable(0, provider3));
                UnitValue unitValue3 = UnitValue.INSTANCE;
                yield unitValue3;
            }
            case 9 -> {
                ResultKt.throwOnFailure(obj);
                String tag = LogTags.TAG;
                ConstraintState constraintState = (ConstraintState) this.payload;
                LogManager.get().debug(tag, "Constraints changed for " + constraintState);
                UnitValue unitValue4 = UnitValue.INSTANCE;
                yield unitValue4;
            }
            case 10 -> {
                ResultKt.throwOnFailure(obj);
                yield (SessionConfigs) this.payload;
            }
            case 11 -> {
                ResultKt.throwOnFailure(obj);
                InitializationException initializationException = (InitializationException) this.payload;
                AbstractCollection collection = InitListenerRegistry.listeners;
                // Both registries are locked, listeners first and then pending. Any other code
                // that holds both must take them in this order to avoid deadlock.
                synchronized (collection) {
                    AbstractCollection collection2 = InitListenerRegistry.pending;
                    synchronized (collection2) {
                        InitState initState = InitState.INITIALIZED_FAILED;
                        // The failed state is set while both locks are held, before the snapshots
                        // are taken.
                        InitListenerRegistry.state.set(initState);
                        // Snapshotting and then clearing means each registered listener is
                        // notified once. LinkedHashSet keeps insertion order and drops duplicates.
                        AbstractCollection listenersCopy = new LinkedHashSet<>(collection);
                        collection.clear();
                        AbstractCollection pendingCopy = new LinkedHashSet<>(collection2);
                        collection2.clear();
                        for (IUnityAdsInitializationListener iUnityAdsInitializationListener : (AbstractCollection<IUnityAdsInitializationListener>) listenersCopy) {
                            String str2 = initializationException.a;
                            MainThread.post(new DispatchRunnable2(9, iUnityAdsInitializationListener, str2));
                        }
                        for (InitializationListener initializationListener : (AbstractCollection<InitializationListener>) pendingCopy) {
                            String str3 = initializationException.a;
                            PublicErrorCode publicErrorCode = initializationException.e;
                            // If the exception has no public error code, the number of
                            // PUBLIC_ERROR_CODE_UNSPECIFIED is sent instead.
                            int number = publicErrorCode != null ? publicErrorCode.getNumber() : PublicErrorCode.PUBLIC_ERROR_CODE_UNSPECIFIED.getNumber();
                            MainThread.post(new CallbackRunnable(initializationListener, number, str3, 10));

                        }

                    }

                }
                UnitValue unitValue5 = UnitValue.INSTANCE;
                yield unitValue5;

            }
            case 12 -> {
                ResultKt.throwOnFailure(obj);
                AdContext adContext = (AdContext) this.payload;
                AdPlayerSession adPlayerSession = adContext.adPlayer;
                // Without an ad player or session, this case reports an error and yields null.
                AdSession session = adPlayerSession != null ? adPlayerSession.getSession() : null;
                AdSession adSession2 = session != null ? session : null;
                if (adSession2 != null) {
                    AdSession adSession3 = adSession2;
                    View webView2 = adSession3.webView;
                    // Banners capture the web view's parent View, or the web view itself when the
                    // parent is not a View. All other ad types capture the root view.
                    if (adContext.adType == AdType.DIAGNOSTIC_AD_TYPE_BANNER) {
                        ViewParent parent2 = webView2.getParent();
                        if (parent2 instanceof View) {
                            view = (View) parent2;
                        }
                        if (view == null) {
                            view = webView2;
                        }
                    } else {
                        view = webView2.getRootView();
                    }
                } else {
                    CoroutineErrors.report("No web view container available to capture");
                }
                yield view;
            }
            default -> {
                ResultKt.throwOnFailure(obj);
                // Returns the payload unchanged; the default case of invoke never reaches this.
                yield (ResultHolder) this.payload;

            }

        };
    }
}

/*
 * Packs many unrelated small jobs into one Runnable. The int type chosen at construction selects a
 * case in run, which casts payload and data to whatever that case needs. The constructor caller
 * must therefore pair each type with matching objects, or run fails with a ClassCastException.
 * Cases cover stream close and header logging, callback unregistration, run-then-release wrappers,
 * ad SDK callbacks, task completion, work cancellation, provider hand-off, crash keys and
 * non-fatal events, and credential callbacks. Any type outside 0 to 28 reaches the default branch.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.credentials.exceptions.ClearCredentialUnknownException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.work.impl.WorkDatabase;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.unity3d.ads.BannerAd;
import com.unity3d.ads.BannerConfiguration;
import com.unity3d.ads.LoadListener;
import com.unity3d.ads.UnityAdsError;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class RunnableTask implements Runnable {
    /**
     * Second object each case casts, usually the argument passed to the payload.
     */
    public final Object data;
    /**
     * First object each case casts, usually the receiver or owner the job acts on.
     */
    public final Object payload;
    public final int type;

    public RunnableTask(int type, Object payload, Object data) {
        this.type = type;
        this.payload = payload;
        this.data = data;
    }

    /**
     * Builds the type 22 job, which records throwable as a non-fatal event through crashContext.
     */
    public RunnableTask(CrashContext crashContext, Throwable throwable) {
        this.type = 22;
        Map set = Collections.EMPTY_MAP;
        this.payload = crashContext;
        this.data = throwable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // Logs the close at debug level when the status is OK and at warn level otherwise. The
            // hex identity hash tells stream instances apart in the log.
            case 0:
                StreamHolder streamHolder = (StreamHolder) this.payload;
                StreamCloseStatus status = (StreamCloseStatus) this.data;
                boolean ok = status.isOk();
                StreamHandle element = (StreamHandle) streamHolder.stream;
                if (ok) {
                    LogUtil.debug(element.getClass().getSimpleName(), "(%x) Stream closed.", Integer.valueOf(System.identityHashCode(element)));
                } else {
                    LogUtil.warn(element.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", Integer.valueOf(System.identityHashCode(element)), status);
                }
                // The started check comes after the log line, so even a rejected close is logged.
                // The stream is then closed in the Error state whatever the status.
                AssertUtil.hardAssert(element.isStarted(), "Can't handle server close on non-started stream!");
                element.close(StreamStatus.Error, status);
                return;
            case 1:
                StreamHolder streamHolder2 = (StreamHolder) this.payload;
                HeaderBlock headerBlock = (HeaderBlock) this.data;
                StreamHandle element2 = (StreamHandle) streamHolder2.stream;
                // Header logging costs nothing unless debug logging is on.
                if (LogUtil.isDebugEnabled()) {
                    HashMap hashMap = new HashMap();
                    int size = headerBlock.size;
                    Set names;
                    // No headers means the empty set, so nothing is allocated and nothing is
                    // logged.
                    if (size == 0) {
                        names = Collections.EMPTY_SET;
                    } else {
                        // Collecting names into a set means a header repeated in the block is
                        // looked up and logged once.
                        HashSet nameSet = new HashSet(ArrayUtils.capacityFor(size));
                        for (int index = 0; index < headerBlock.size; index++) {
                            // The String(byte[], int hibyte) constructor maps each byte to one
                            // char with high byte 0, so byte 0x41 becomes 'A'.
                            nameSet.add(new String(headerBlock.nameBytes(index), 0));
                        }
                        names = Collections.unmodifiableSet(nameSet);
                    }
                    Iterator it = names.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        // Lower-casing in the English locale keeps the allow-list match
                        // independent of the device's default locale.
                        if (HeaderFilter.LOGGED_HEADERS.contains(str.toLowerCase(Locale.ENGLISH))) {
                            CounterFunction counterFunction = HeaderBlock.DEFAULT_FUNCTION;
                            BitSet validChars = HeaderChars.VALID_CHARS;
                            String headerValue = (String) headerBlock.get(new HeaderKey(str, counterFunction));
                            hashMap.put(str, headerValue);
                        }
                    }
                    // Logs only when at least one allow-listed header was present.
                    if (!hashMap.isEmpty()) {
                        LogUtil.debug(element2.getClass().getSimpleName(), "(%x) Stream received headers: %s", Integer.valueOf(System.identityHashCode(element2)), hashMap);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ((ResponseHandler) this.payload).handleError((ErrorInfo) this.data);
                return;
            // Cases 3 and 4 detach a network callback or a broadcast receiver that was registered
            // on the request's connectivity manager or context.
            case 3:
                RequestState requestState = (RequestState) this.payload;
                SwitchingNetworkCallback networkCallback = (SwitchingNetworkCallback) this.data;
                ((ConnectivityManager) requestState.connectivityManager).unregisterNetworkCallback(networkCallback);
                return;
            case 4:
                RequestState requestState2 = (RequestState) this.payload;
                ReceiverCallback receivedDataCallback = (ReceiverCallback) this.data;
                ((Context) requestState2.context).unregisterReceiver(receivedDataCallback);
                return;
            case 5:
                CloseableLock lock = (CloseableLock) this.payload;
                Runnable runnable = (Runnable) this.data;
                // The lock is released in finally, so it is freed even when the runnable throws.
                // That exception still propagates.
                try {
                    runnable.run();
                    return;
                } finally {
                    lock.release();
                }
            // Cases 6 to 9 only forward payload and data to static methods of the AppLovin
            // classes.
            case 6:
                AppLovinAdServiceImpl.e((AppLovinAdLoadListener) this.payload, (com.applovin.impl.sdk.ad.b) this.data);
                return;
            case 7:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.payload, (AppLovinAd) this.data);
                return;
            case 8:
                AppLovinFullscreenActivity.e((AppLovinFullscreenActivity) this.payload, (Long) this.data);
                return;
            case 9:
                AppLovinFullscreenActivity.f((AppLovinFullscreenActivity) this.payload, (com.applovin.impl.r2) this.data);
                return;
            case 10:
                // Builds the metric before passing it on with the FOREGROUND_BACKGROUND process
                // state.
                AppStartTrace appStartTrace = (AppStartTrace) this.payload;
                MetricBuilder metric = (MetricBuilder) this.data;
                appStartTrace.b.c((MetricMessage) metric.build(), ProcessState.FOREGROUND_BACKGROUND);
                return;
            case 11:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
                Callable callable = (Callable) this.data;
                // Completes the task with the callable's value. Only Exception is caught, so an
                // Error escapes without completing the task.
                try {
                    taskCompletionSource.setResult(callable.call());
                    return;
                } catch (Exception exception) {
                    taskCompletionSource.setException(exception);
                    // The failure goes both to the task and to PagingKt.handleException.
                    PagingKt.handleException(exception);
                    return;
                }
            case 12:
                Runnable runnable2 = (Runnable) this.payload;
                SemaphoreHolder semaphore = (SemaphoreHolder) this.data;
                // Releases one semaphore permit per run, in finally, whether or not the runnable
                // throws.
                try {
                    runnable2.run();
                    return;
                } finally {
                    ((SemaphoreHolderImpl) semaphore).semaphore.release();
                }
            case 13:
                LoadListener loadListener = (LoadListener) this.payload;
                BannerConfiguration bannerConfiguration = (BannerConfiguration) this.data;
                BannerAd.Companion_2.getClass();
                // Reports through onAdLoaded with a null ad and error code 0, naming the placement
                // and asking that initialization be checked.
                loadListener.onAdLoaded(null, new UnityAdsError(0, "Failed to load banner ad for placement: " + bannerConfiguration.getPlacementId() + ". Verify that Unity Ads has been initialized."));
                return;
            case 14:
                WorkSpecHolder workManager = (WorkSpecHolder) this.payload;
                // Work is cancelled by the string form of its UUID.
                String workSpecId = ((UUID) this.data).toString();
                WorkTagger.cancel(workManager, workSpecId);
                return;
            case 15:
                WorkDatabase workDatabase = (WorkDatabase) this.payload;
                WorkSpecHolder workManagerImpl = (WorkSpecHolder) this.data;
                WorkSpecStore workSpecDao = (WorkSpecStore) workDatabase.workSpecDao();
                workSpecDao.getClass();
                // Runs the query on the work spec store's database and cancels each returned id in
                // turn.
                Iterator it2 = ((List) Queries.runQuery(workSpecDao.database, true, false, new ReusableFunction(11))).iterator();
                while (it2.hasNext()) {
                    WorkTagger.cancel(workManagerImpl, (String) it2.next());
                }
                return;
            case 16:
                BackInvokerHost._access$addObserverForBackInvoker((BackInvokerHost) this.payload, (BackCallbackDispatcher) this.data);
                return;
            case 17:
                LazyProvider lazyProvider = (LazyProvider) this.payload;
                InstanceProvider provider = (InstanceProvider) this.data;
                // Hand-off happens only while no provider is set; a second call reaches
                // illegalState.
                if (lazyProvider.delegate == LazyProvider.NOT_PROVIDED) {
                    ProviderListener providerListener;
                    // The listener is captured and cleared and the delegate set under the lock.
                    // The listener is then called outside it.
                    synchronized (lazyProvider) {
                        providerListener = lazyProvider.listener;
                        lazyProvider.listener = null;
                        lazyProvider.delegate = provider;
                    }
                    providerListener.provide(provider);
                    return;
                }
                CoroutineErrors.illegalState("provide() can be called only once.");
                return;
            case 18:
                ProviderCollection providerCollection = (ProviderCollection) this.payload;
                InstanceProvider pendingProvider = (InstanceProvider) this.data;
                // Under the lock, a provider arriving before instances exist is queued in pending.
                // Once instances exist, it is resolved at once through get() and added.
                synchronized (providerCollection) {
                    if (providerCollection.instances == null) {
                        providerCollection.pending.add(pendingProvider);
                    } else {
                        providerCollection.instances.add(pendingProvider.get());
                    }
                }
                return;
            case 19:
                List sends = (List) this.payload;
                ValueCollector collector = (ValueCollector) this.data;
                Iterator it3 = sends.iterator();
                while (it3.hasNext()) {
                    ChannelItem channelItem = (ChannelItem) it3.next();
                    // Reads the collector's current value for each item, so every matcher sees the
                    // value as it stands at that moment.
                    Object current = collector.value;
                    ValueMatcher valueMatcher = channelItem.matcher;
                    // A match sends the matcher's current value; a miss sends MatchOutcomeNone.
                    MatchOutcome outcome = valueMatcher.matches(current) ? new MatchOutcomeValue(valueMatcher.currentValue()) : MatchOutcomeNone.INSTANCE;
                    ScopeHolder scopeHolder = channelItem.scope;
                    scopeHolder.getClass();
                    scopeHolder.trySend_JP2dKIU(outcome);
                }
                return;
            case 20:
                CrashController crashController = (CrashController) this.payload;
                // Sets the named key to Boolean.FALSE.
                crashController.setKey((String) this.data, Boolean.FALSE);
                return;
            case 21:
                CrashContext crashContext = (CrashContext) this.payload;
                String variant = (String) this.data;
                CrashController controller = crashContext.controller;
                // The key store may reject the pair with IllegalArgumentException; the catch below
                // decides whether it surfaces.
                try {
                    ((KeyValueStore) controller.userMetadata.customKeys).put("ui_variant", variant);
                } catch (IllegalArgumentException illegalArgument) {
                    Context context = controller.context;
                    // Rethrow only in debuggable builds (ApplicationInfo.FLAG_DEBUGGABLE).
                    if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                        throw illegalArgument;
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                }
                return;
            case 22:
                CrashContext crashContext2 = (CrashContext) this.payload;
                Throwable nonFatal = (Throwable) this.data;
                Map attributes = Collections.EMPTY_MAP;
                CrashController crashController2 = crashContext2.controller;
                // A missing controller ends the job with a NullPointerException from throw null.
                if (crashController2 == null) {
                    throw null;
                }
                long currentTimeMillis = System.currentTimeMillis();
                CrashSession crashSession = crashController2.session;
                // While the session is handling a crash, the event is dropped with no log.
                if (crashSession == null || !crashSession.isHandling.get()) {
                    // Integer division truncates, so 12345 ms becomes 12 s.
                    long seconds = currentTimeMillis / 1000;
                    String sessionId = crashController2.currentSessionId();
                    // With no open session the event is not persisted, only warned about.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    } else {
                        String message = "Persisting non-fatal event for session ".concat(sessionId);
                        // 2 is Log.VERBOSE, so the message is built but logged only at verbose
                        // level.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        // Persisted as type "error", stamped with the session id, the seconds and
                        // an empty attribute map.
                        crashController2.reporter.persistEvent(nonFatal, Thread.currentThread(), "error", new CrashEvent(sessionId, seconds, attributes), false);
                        return;
                    }
                }
                return;
            // Cases 23 to 25 deliver a credential result or error to the request's callback.
            case 23:
                ((SignInRequest) this.payload).getCallback().onResult((DelegateHolder) this.data);
                return;
            case 24:
                ((SignInRequest) this.payload).getCallback().onError(((ErrorHolder) this.data).error);
                return;
            case 25:
                ((SignInRequest) this.payload).getCallback().onError((GetCredentialUnknownException) this.data);
                return;
            // Passes data through as the error without casting it.
            case 26:
                CreateCallback callback = (CreateCallback) this.payload;
                Object error = this.data;
                callback.onError(error);
                return;
            case 27:
                CreateCallback errorCallback = ((CreatePasswordRequest) this.payload).callback;
                // The callback is set after construction; reading it while unset reports an
                // uninitialized property, and throw null ends the branch.
                if (errorCallback == null) {
                    PropertyErrors.throwUninitialized("callback");
                    throw null;
                }
                errorCallback.onError((CreateCredentialException) this.data);
                return;
            // Same unset-callback check as case 27, but delivers the result.
            case 28:
                CreateCallback resultCallback = ((CreatePasswordRequest) this.payload).callback;
                if (resultCallback == null) {
                    PropertyErrors.throwUninitialized("callback");
                    throw null;
                }
                resultCallback.onResult((PasswordCreateResult) this.data);
                return;
            default:
                CreateCallback clearCallback = (CreateCallback) this.payload;
                Exception cause = (Exception) this.data;
                // Only the message of the caught exception is carried into the
                // ClearCredentialUnknownException; the exception itself is not attached as the
                // cause.
                clearCallback.onError(new ClearCredentialUnknownException(cause.getMessage()));
                return;
        }
    }
}

/*
 * Four constructors each fix caseIndex from 0 to 3 and spread their arguments over value1 to
 * value4 in differing slots, and invoke casts them back by that index. Case 0 resolves two
 * services from the AdsRegistry scope and builds an AdOperation. Cases 1 and 2 report a show
 * outcome or error to a Unity Ads listener. Index 3 moves a WorkManager work spec to the
 * foreground and sends its notification details to SystemForegroundService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

import com.unity3d.ads.UnityAds;

import java.util.UUID;

// Holds the arguments of one of four deferred actions; caseIndex selects which one invoke() runs.
public final class MultiPurposeCallable implements Provider2 {
    /**
     * Set only by the chosen constructor; invoke depends on it to know which slot holds which
     * argument.
     */
    public final int caseIndex;
    public final Object value1;
    public final Object value2;
    public final Object value3;
    public final Object value4;

    /**
     * Slots for case 0: value1 to value3 hold the three strings in order, value4 the AdContext.
     */
    public MultiPurposeCallable(AdDispatcher adDispatcher, String s,
                                String s2,
                                String s3,
                                AdContext adContext){
        this.caseIndex = 0;
        this.value1 = s;
        this.value2 = s2;
        this.value3 = s3;
        this.value4 = adContext;
    }

    @Override
    public Object invoke(){
        // Cases 0 to 2 return from inside the switch; any other index, which from these
        // constructors is only 3, falls through to the foreground code after it.
        switch (this.caseIndex){
            case 0:
                String first = (String)this.value1;
                String second = (String)this.value2;
                String third = (String)this.value3;
                AdContext adContext = (AdContext)this.value4;
                AdsRegistry registry = AdsRegistry.INSTANCE;
                ServiceScope scope = AdsRegistry.scope;
                // Both dependencies are looked up in the shared scope each time invoke runs, not
                // when this object is built.
                InjectedService injected = (InjectedService)scope.resolve(ClassRef.kotlinClass(InjectedService.class), "");
                ConfigHolder2 config = (ConfigHolder2)scope.resolve(ClassRef.kotlinClass(ConfigHolder2.class), "");
                return new AdOperation(first, second, third, injected, adContext, config);

            case 1:
                UnityAdsShowEventListener eventListener = (UnityAdsShowEventListener)this.value2;
                String placementId = (String)this.value1;
                ShowResult result = (ShowResult)this.value3;

                // value4 holds the scope here; the service's stored completion state matters only
                // when the result is ERROR.
                var service = ((ServiceProvider)((DefaultScope)this.value4).services).getService();
                var completionState = service.getShowCompletionState();

                UnityAds.UnityAdsShowCompletionState converted;
                switch (result) {
                    case COMPLETED:
                        converted = UnityAds.UnityAdsShowCompletionState.COMPLETED;
                        break;
                    case SKIPPED:
                        converted = UnityAds.UnityAdsShowCompletionState.SKIPPED;
                        break;
                    // An ERROR result falls back on the stored state, e.g. ERROR with
                    // SHOW_COMPLETION_STATE_SKIPPED becomes SKIPPED, while COMPLETED or any other
                    // state becomes COMPLETED, so onComplete always gets a success state.
                    case ERROR:
                        switch (completionState) {
                            case SHOW_COMPLETION_STATE_COMPLETED: converted = UnityAds.UnityAdsShowCompletionState.COMPLETED;
                                break;
                            case SHOW_COMPLETION_STATE_SKIPPED: converted = UnityAds.UnityAdsShowCompletionState.SKIPPED;
                                break;
                            default: converted = UnityAds.UnityAdsShowCompletionState.COMPLETED;
                        }
                        break;
                    default:
                        // An unmatched result returns null without calling the listener.
                        Checks.noWhenBranchMatched();
                        return null;
                }
                eventListener.onComplete(placementId, converted);
                return UnitResult.INSTANCE;

            // Slots for case 2: value1 the placement id, value2 the message, value3 the listener,
            // value4 the error.
            case 2:
                ((UnityAdsShowEventListener)this.value3).onError(
                        (String)this.value1,
                        (UnityAds.UnityAdsShowError)this.value4,
                        (String)this.value2
                );
                return UnitResult.INSTANCE;
        }

        ForegroundUpdater updater = (ForegroundUpdater)this.value1;
        UUID requestId = (UUID)this.value2;
        ForegroundInfo foregroundInfo = (ForegroundInfo)this.value3;
        Context context = (Context)this.value4;

        // The UUID's string form keys both the DAO lookup and the processor's work maps.
        String stringId = requestId.toString();

        WorkSpecDao workSpecDao = (WorkSpecDao)updater.workSpecDao;
        WorkSpecRecord workSpec = workSpecDao.getWorkSpec(stringId);

        // A missing or finished work spec reports illegalState and returns before any service
        // intent is sent.
        if (workSpec == null || workSpec.state.isFinished()) {
            PresenterMutator.illegalState("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
            return null;
        }

        WorkProcessor foregroundProcessor = updater.processor;
        // The processor lock covers enqueuedWork, foregroundWork and wakeLock together, so the
        // move and the lock setup happen as one step.
        synchronized (foregroundProcessor.lock){
            WorkLogger.get().info(WorkProcessor.TAG, "Moving WorkSpec (" + stringId + ") to the foreground");
            // Removing from enqueuedWork and adding to foregroundWork moves the entry; if it was
            // not enqueued, no service is started here, yet the notify intent below still goes
            // out.
            CoroutineOwner requestInfo = (CoroutineOwner)foregroundProcessor.enqueuedWork.remove(stringId);

            if (requestInfo != null) {
                // A wake lock is created and acquired only when none is held, so repeated moves
                // share one lock.
                if (foregroundProcessor.wakeLock == null) {
                    foregroundProcessor.wakeLock = WakeLocks.newWakeLock(foregroundProcessor.appContext);
                    foregroundProcessor.wakeLock.acquire();
                }
                foregroundProcessor.foregroundWork.put(stringId, requestInfo);
                Intent intent1 = ForegroundDispatcher.createStartForegroundIntent(foregroundProcessor.appContext, WorkSpecIds.generationalId(requestInfo.workSpec), foregroundInfo);
                Context context1 = foregroundProcessor.appContext;
                // From API 26 a service started while the app may be in the background must go
                // through startForegroundService; older versions use startService.
                if(Build.VERSION.SDK_INT >= 26){
                    ContextStarter.startForegroundService(context1, intent1);
                } else {
                    context1.startService(intent1);
                }
            }
        }

        // The id and generation come from the DAO record, not from the removed queue entry.
        WorkGenerationalId workGenerationalId = WorkSpecIds.generationalId(workSpec);

        String dispatcherTag = ForegroundDispatcher.TAG;
        // The ACTION_NOTIFY intent carries every field of foregroundInfo plus the work spec id and
        // generation.
        Intent intent = new Intent(context, SystemForegroundService.class);
        intent.setAction("ACTION_NOTIFY");
        intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId);
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.serviceType);
        intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification);
        intent.putExtra("KEY_WORKSPEC_ID", workGenerationalId.workSpecId);
        intent.putExtra("KEY_GENERATION", workGenerationalId.generation);
        context.startService(intent);

        // Null is returned on this success path as well as the failure path above.
        return null;
    }

    /**
     * Slots for case 1: value1 the placement id, value2 the listener, value3 the result, value4
     * the scope.
     */
    public MultiPurposeCallable(UnityAdsShowEventListener eventListener, String adId, ShowResult showResult, DefaultScope defaultScopeImpl){
        this.caseIndex = 1;
        this.value2 = eventListener;
        this.value1 = adId;
        this.value3 = showResult;
        this.value4 = defaultScopeImpl;
    }

    public MultiPurposeCallable(UnityAdsShowEventListener eventListener, String i, UnityAds.UnityAdsShowError error, String errorMessage){
        this.caseIndex = 2;
        this.value3 = eventListener;
        this.value1 = i;
        this.value4 = error;
        this.value2 = errorMessage;
    }

    public MultiPurposeCallable(ForegroundUpdater processor, UUID requestUUID, ForegroundInfo foregroundNotifInfo, Context appContext){
        this.caseIndex = 3;
        this.value1 = processor;
        this.value2 = requestUUID;
        this.value3 = foregroundNotifInfo;
        this.value4 = appContext;
    }
}

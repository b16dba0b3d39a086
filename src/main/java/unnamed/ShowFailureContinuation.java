/*
 * Reports a failed ad show: logs the error, records a timing diagnostic with the failure details
 * and sends the listener, placement, show error and message to the adapter's event sink. invoke
 * copies the six captured values into a fresh instance, stores the five failure arguments there
 * and runs invokeSuspend on it at once, so the failure fields of the instance that receives the
 * call stay null.
 */
package unnamed;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Map;

public final class ShowFailureContinuation extends SuspendLambdaBase implements Lambda6 {
    public final DefaultScope adapter;
    public final String adUnitId;
    public final UnityAdsShowEventListener callback;
    public final String placement;
    public final UnityAdsShowOptions showOptions;
    public final TimerRef startTime;
    public String reason;
    public UnityAds.UnityAdsShowError showError;
    public String errorMessage;
    public Integer reasonCode;
    public String reasonDebug;

    public ShowFailureContinuation(DefaultScope adapter, String adUnitId, TimerRef startTime, UnityAdsShowOptions showOptions, UnityAdsShowEventListener callback, String placement, Continuation2 completion) {
        // The 6 matches the six parameters of invoke: five failure values and the continuation.
        super(6, completion);
        this.adapter = adapter;
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.showOptions = showOptions;
        this.callback = callback;
        this.placement = placement;
    }

    @Override
    public final Object invoke(Object reason, Object showError, Object errorMessage, Object reasonCode, Object reasonDebug, Object completion) {
        Continuation2 continuation = (Continuation2) completion;
        DefaultScope defaultScope = this.adapter;
        String adUnitId = this.adUnitId;
        TimerRef timerRef = this.startTime;
        UnityAdsShowOptions unityAdsShowOptions = this.showOptions;
        UnityAdsShowEventListener showEventListener = this.callback;
        String placement = this.placement;
        ShowFailureContinuation showFailureContinuation = new ShowFailureContinuation(defaultScope, adUnitId, timerRef, unityAdsShowOptions, showEventListener, placement, continuation);
        showFailureContinuation.reason = (String) reason;
        showFailureContinuation.showError = (UnityAds.UnityAdsShowError) showError;
        showFailureContinuation.errorMessage = (String) errorMessage;
        showFailureContinuation.reasonCode = (Integer) reasonCode;
        showFailureContinuation.reasonDebug = (String) reasonDebug;
        UnitValue unitValue = UnitValue.INSTANCE;
        // Runs synchronously, and invoke returns Unit regardless of what invokeSuspend returns.
        showFailureContinuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String reason = this.reason;
        UnityAds.UnityAdsShowError showError = this.showError;
        String errorMessage = this.errorMessage;
        Number reasonCode = this.reasonCode;
        String reasonDebug = this.reasonDebug;
        // The incoming result passes checkResult before any logging or reporting.
        Results.checkResult(result);
        DefaultScope defaultScope = this.adapter;
        defaultScope.logger.error("Failed to show ad " + defaultScope.describe() + ", error: " + errorMessage, null);
        AdContext adContext = defaultScope.adContext;
        // Without an existing context, one is built from adUnitId; this method does not assign it
        // back to the adapter.
        if (adContext == null) {
            adContext = defaultScope.createAdContext(this.adUnitId);
        }
        Double elapsed = Double.valueOf(Timings.elapsed(this.startTime));
        // new_api is "true" only when showOptions is non-null and its showConfiguration is
        // non-null; a null showOptions yields "false".
        Map map = MapHelpers.mutableOf(new PairResult("operation", AdOperation.SHOW.toString()), new PairResult("reason", reason), new PairResult("new_api", String.valueOf((this.showOptions != null ? this.showOptions.showConfiguration : null) != null)));
        // reason_code and reason_debug are added only when present, so the map holds three to five
        // entries.
        if (reasonCode != null) {
            map.put("reason_code", String.valueOf(reasonCode.intValue()));
        }
        if (reasonDebug != null) {
            map.put("reason_debug", reasonDebug);
        }
        // After this diagnostic, the failure goes to the listener through the event sink, cast to
        // EventChannel.
        AdEventLogger.log(defaultScope.diagnostics, DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_SHOW_FAILURE_TIME, elapsed, map, null, adContext, null, null, null, 232);
        ((EventChannel) defaultScope.eventSink).send(new MultiPurposeCallable(this.callback, this.placement, showError, errorMessage));
        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine step that, when the sensor flag is set, stops the shared accelerometer, then sets the
 * ad state to COMPLETED and removes a listener id from the mediator. invoke builds a fresh copy
 * bound to the given continuation and runs its body at once with Unit; invokeSuspend then does
 * sensor stop, state update and listener removal in that order.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

public final class SensorStopTask extends SuspendLambdaBase implements DownloadCallback {
    public final boolean sensorEnabled;
    public final AdRegistry repository;
    public final AdContext analytics;
    public final AdOpportunityId listenerHolder;

    public SensorStopTask(boolean sensorEnabled, AdRegistry repository, AdContext analytics, AdOpportunityId listenerHolder, SuspendContinuation completion) {
        super(3, completion);
        this.sensorEnabled = sensorEnabled;
        this.repository = repository;
        this.analytics = analytics;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final Object invoke(Object receiver, Object throwable, Object continuationArg) {
        AdEventFlow adEventFlow = (AdEventFlow) receiver;
        Throwable e = (Throwable) throwable;
        SuspendContinuation continuation = (SuspendContinuation) continuationArg;
        // A new instance is made per call, so the captured fields are shared while each run gets
        // its own continuation.
        return new SensorStopTask(sensorEnabled, repository, analytics, listenerHolder, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultChecks.throwOnFailure($result);
        if (this.sensorEnabled) {
            AccelerometerRepository accelerometer = this.repository.accelerometerRepository;
            // Locking the repository object and swapping started to false means only one caller
            // per start does the teardown; a later call sees false and skips it.
            synchronized (accelerometer) {
                if (accelerometer.started.getAndSet(false)) {
                    Handler temp;
                    try {
                        try {
                            Context context = AppContextHolder.context;
                            // A missing context or a service that is not a SensorManager skips
                            // unregistering without error.
                            Object systemService = context != null ? context.getSystemService("sensor") : null;
                            SensorManager sensorManager = systemService instanceof SensorManager ? (SensorManager) systemService : null;
                            if (sensorManager != null) {
                                sensorManager.unregisterListener(accelerometer.listener);
                            }
                        } catch (Exception e) {
                            accelerometer.logger.error("AccelerometerRepository: unregisterListener failed", e);
                        }
                    } finally {
                        temp = accelerometer.handler;
                        if (temp != null) {
                            Looper looper = temp.getLooper();
                            if (looper != null) {
                                looper.quitSafely();
                            }
                        }
                        accelerometer.handler = null;
                    }
                }
            }
        }
        // These two steps run whether the sensor was enabled, already stopped or never started.
        this.analytics.stateFlow.updateState(AdState.COMPLETED);
        Mediator mediator = this.repository.mediator;
        AdOpportunityId listener = this.listenerHolder;
        mediator.listeners.remove(listener);
        return UnitValue.INSTANCE;
    }
}

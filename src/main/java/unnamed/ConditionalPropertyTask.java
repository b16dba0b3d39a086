/*
 * Runs one of three measurement API calls on the host's API, chosen by the kind each constructor
 * fixes: clearing a conditional user property, reading conditional user properties into a
 * receiver, or setting the current screen from activity info. Each constructor stores the payload
 * object that its kind's branch later casts, and all three pass true to the base task. When the
 * task fails, only the read kind answers, by delivering null to its receiver.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ConditionalPropertyTask extends AnalyticsTask {
    public final int kind;
    public final String origin;
    public final String eventName;
    public final Object payload;
    public final MeasurementHost host;

    @Override
    public final void execute() {
        // Kinds 0 and 1 have explicit cases, and every other value takes the default branch. Only
        // the third constructor sets another value, which is 2.
        switch (this.kind) {
            case 0: {
                MeasurementApi api = this.host.api;
                // The API is read from the host when the task runs, not when it is built, and is
                // checked non-null before each call.
                Checks.checkNotNull(api);
                api.clearConditionalUserProperty(this.origin, this.eventName, (Bundle) this.payload);
                return;
            }
            case 1: {
                MeasurementApi api = this.host.api;
                Checks.checkNotNull(api);
                api.getConditionalUserProperties(this.origin, this.eventName, (BundleReceiver) this.payload);
                return;
            }
            default: {
                MeasurementApi api = this.host.api;
                Checks.checkNotNull(api);
                // The argument order differs from the other two calls. The payload comes first,
                // then origin and event name, plus the timestamp field of the base task.
                api.setCurrentScreenByScionActivityInfo((ScionActivityInfo) this.payload, this.origin, this.eventName, this.timestamp);
                return;
            }
        }
    }

    public ConditionalPropertyTask(MeasurementHost measurementHost, String str, String str2, Bundle bundle) {
        super(measurementHost, true);
        this.kind = 0;
        this.origin = str;
        this.eventName = str2;
        this.payload = bundle;
        // requireNonNull throws NullPointerException for a null host, so host is never null in a
        // constructed task.
        Objects.requireNonNull(measurementHost);
        this.host = measurementHost;
    }

    public ConditionalPropertyTask(MeasurementHost measurementHost, String str, String str2, BundleReceiver receiver) {
        super(measurementHost, true);
        this.kind = 1;
        this.origin = str;
        this.eventName = str2;
        this.payload = receiver;
        Objects.requireNonNull(measurementHost);
        this.host = measurementHost;
    }

    /**
     * Unlike the other constructors, the activity info comes before the two strings.
     */
    public ConditionalPropertyTask(MeasurementHost measurementHost, ScionActivityInfo activityInfo, String str, String str2) {
        super(measurementHost, true);
        this.kind = 2;
        this.payload = activityInfo;
        this.origin = str;
        this.eventName = str2;
        Objects.requireNonNull(measurementHost);
        this.host = measurementHost;
    }

    @Override
    public void handleFailure() {
        switch (this.kind) {
            case 1:
                BundleReceiver receiver = (BundleReceiver) this.payload;
                // Delivering null gives the receiver a callback even when the read could not run.
                receiver.deliverResult(null);
                return;
            default:
                return;
        }
    }
}

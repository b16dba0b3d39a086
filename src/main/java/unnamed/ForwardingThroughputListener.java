/*
 * Wraps a Cronet throughput listener and forwards every observation and executor lookup to it
 * unchanged. Equality and hashing come from the delegate, so two wrappers around equal listeners
 * act as the same key in hashed collections.
 */
package unnamed;

import java.util.concurrent.Executor;

import org.chromium.net.NetworkQualityThroughputListener;

public final class ForwardingThroughputListener extends NetworkQualityThroughputListener {
    public final NetworkQualityThroughputListener delegate;

    public ForwardingThroughputListener(NetworkQualityThroughputListener networkQualityThroughputListener) {
        // The delegate's executor is handed to the superclass at construction, and the getExecutor
        // override still asks the delegate on each call.
        super(networkQualityThroughputListener.getExecutor());
        this.delegate = networkQualityThroughputListener;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof ForwardingThroughputListener)) {
            return this.delegate.equals(((ForwardingThroughputListener) obj).delegate);
        }
        return false;
    }

    @Override // org.chromium.net.NetworkQualityThroughputListener
    public final Executor getExecutor() {
        return this.delegate.getExecutor();
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override // org.chromium.net.NetworkQualityThroughputListener
    public final void onThroughputObservation(int i, long j, int i2) {
        this.delegate.onThroughputObservation(i, j, i2);
    }
}

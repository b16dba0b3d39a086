/*
 * Fans a privacy flag change out to every ConsentAware stored in SdkRegistry.instances, calling
 * updateConsent with the same value on each.
 */
package unnamed;

import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link ConsentListener} that forwards consent state changes to every
 * registered {@link ConsentAware}.
 */
public final class SdkStateBroadcaster implements ConsentListener {

    public static final AtomicReference sInstance = new AtomicReference<>();

    @Override
    public final void onPrivacyChanged(boolean z) {
        Random random = SdkRegistry.random;
        // The loop runs inside the SdkRegistry class monitor, so other threads synchronizing on
        // that class wait until every listener has been called.
        synchronized (SdkRegistry.class) {
            for (ConsentAware consentAware : (Collection<ConsentAware>) SdkRegistry.instances.values()) {
                consentAware.updateConsent(z);
            }
        }
    }
}

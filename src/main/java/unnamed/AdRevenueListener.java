/*
 * Logs and forwards ad revenue events delivered as a Bundle to an AdRevenueSubscriber. When the
 * subscriber's clock has level 2 enabled, the bundle is rendered as "{...}" text and written to
 * the verbose log under the "UnityAds" tag. In every case the bundle is then handed to a coroutine
 * launched on the subscriber's scope. Equality and hashing go through a method reference to the
 * subscriber's onMessageReceived, so two listeners wrapping the same subscriber compare equal.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public final class AdRevenueListener implements DelegatingFunction {
    public final AdRevenueSubscriber target;

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another AdRevenueListener whose delegate reference is equal, which in
        // practice means it wraps an equal target subscriber.
        return obj instanceof AdRevenueListener && this.getDelegate().equals(((DelegatingFunction) obj).getDelegate());
    }

    @Override
    public final int hashCode() {
        return this.getDelegate().hashCode();
    }

    public AdRevenueListener(AdRevenueSubscriber subscriber) {
        super();
        this.target = subscriber;
    }

    @Override
    public final FunctionRef getDelegate() {
        // A fresh reference object is built on each call, so equals and hashCode rely on
        // MethodReference comparing its contents, not its identity.
        return new MethodReference(1, 0, AdRevenueSubscriber.class, this.target, "onMessageReceived", "onMessageReceived(Landroid/os/Bundle;)V");
    }

    public final void onMessageReceived(Bundle bundle) {
        AdRevenueSubscriber subscriber = this.target;
        subscriber.getClass();
        Clock clock = subscriber.clock;
        clock.getClass();
        if (clock.isEnabled(2)) {
            // The placeholder text survives if the bundle throws while its keys are read or
            // rendered.
            String str = "<error serializing bundle>";
            try {
                if (bundle.isEmpty()) {
                    str = "{}";
                } else {
                    Set<String> keys = bundle.keySet();
                    keys.getClass();
                    // Keys are joined between "{" and "}", and each key is rendered by a lambda
                    // that also holds the bundle.
                    str = IterableJoins.joinToString((Iterable) keys, null, "{", "}", 0, new SwitchLambda(bundle, 15), 25);
                }
            } catch (Throwable ignored) {
                // keeps the placeholder text
            }
            Log.v("UnityAds", "Ad revenue subscribed event (raw): ".concat(str));
        }
        // Runs whether or not logging was enabled, so the log step never blocks delivery of the
        // event.
        CoroutineLauncher.launch(subscriber.scope, null, null, new ViewerRetryFlow(subscriber, bundle, null, 19), 3);
    }
}

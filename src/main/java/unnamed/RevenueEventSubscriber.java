/*
 * Tracks a subscription to revenue events and ends it through reflection. unsubscribe holds this
 * object's lock throughout, then calls unsubscribe on the object returned by a static getInstance,
 * passing the stored subscription and the name max_revenue_events.
 */
package unnamed;

import android.content.Context;

public final class RevenueEventSubscriber {
    public final ConfigRef configRef;
    public final Clock logger;
    public final Reflector reflector;
    public final PurchaseHandler purchaseHandler;
    public final EventHandler eventHandler;
    public Object subscription;
    public boolean subscribed;
    
    public RevenueEventSubscriber(final ConfigRef configRef, final Clock logger, final Reflector reflector, final PurchaseHandler purchaseHandler, final EventHandler eventHandler) {
        super();
        this.configRef = configRef;
        this.logger = logger;
        this.reflector = reflector;
        this.purchaseHandler = purchaseHandler;
        this.eventHandler = eventHandler;
    }
    
    public final void unsubscribe() {
        Object o = null;
        synchronized (this) {
            // When not subscribed there is nothing to end, so repeated calls return at once.
            if (!this.subscribed) {
                return;
            }
            final Object subscription = this.subscription;
            // A set flag without a subscription object is just reset, and no reflective call is
            // made.
            if (subscription == null) {
                this.subscribed = false;
                return;
            }
            try {
                final Reflector reflector = this.reflector;
                if (reflector.delegate == null) {
                    throw null;
                }
                // Without an app context, getInstance is never called, o stays null and the
                // unsubscribe call is skipped.
                final Context context = AppContext.context;
                if (context != null) {
                    o = reflector.invokeMethod(null, "getInstance", context);
                }
                if (o != null) {
                    reflector.callMethod(o, "unsubscribe", subscription, "max_revenue_events");
                }
                this.logger.log("Unsubscribed from revenue events", null);
            }
            catch (final Exception ex) {
                this.logger.log("Failed to unsubscribe from revenue events", ex);
            }
            // Reached both after success and after a caught exception, so the state is cleared
            // even when the reflective call fails.
            this.subscription = null;
            this.subscribed = false;
        }
    }
}

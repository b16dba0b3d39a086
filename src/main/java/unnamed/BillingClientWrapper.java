/*
 * Drives a billing client entirely through reflection: startConnection finishes the supplied
 * builder, wraps the built client in a proxy and begins connecting, and queryPurchases then issues
 * purchase queries through that proxy. The calls must come in that order, since queryPurchases
 * fails while billingClient is unset. A connected flag held in an atomic reference makes later
 * startConnection calls skip setup.
 */
package unnamed;

import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class BillingClientWrapper {
    public BillingClientProxy billingClient;
    public final String clientName;
    /**
     * Starts false and is set true once startConnection has sent the connection request.
     */
    public final AtomicRef connectedFlag = StateHolderFactory.create(Boolean.FALSE);
    public final ReflectiveBuilder delegate;

    public BillingClientWrapper(ReflectiveBuilder billingClientBuilderWrapper, String clientName) {
        this.delegate = billingClientBuilderWrapper;
        this.clientName = clientName;
    }

    public final void startConnection(DispatchHolder callback) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Already set up: complete the callback at once instead of building a second client.
        if (((Boolean) this.connectedFlag.getValue()).booleanValue()) {
            callback.completeTransaction();
            return;
        }
        ReflectiveBuilder delegate = this.delegate;
        BillingListenerProxy listenerProxy = new BillingListenerProxy(1);
        listenerProxy.callback = callback;
        // The builder's setListener returns the builder, so the returned object replaces target to
        // keep the chain going.
        delegate.target = delegate.invoke(delegate.target, "setListener", listenerProxy.createProxy());
        // Pending-purchase options are built reflectively from a static newBuilder with one-time
        // products enabled, then handed to enablePendingPurchases before the client is built.
        Object pendingBuilder = PendingPurchasesParams.class.getMethod("newBuilder", new Class[0]).invoke(null, new Object[0]);
        if (pendingBuilder != null) {
            ReflectiveBuilder pendingBuildWrapper = new ReflectiveBuilder(pendingBuilder, 4);
            Object pendingTarget = pendingBuildWrapper.target;
            pendingBuildWrapper.invokeVoid(pendingTarget, "enableOneTimeProducts");
            Object pendingBuildBuilderImpl = pendingBuildWrapper.invoke(pendingTarget, "build");
            delegate.target = delegate.invoke(delegate.target, "enablePendingPurchases", new ReflectiveBuilder(pendingBuildBuilderImpl, 3).target);
            Object billingClientImpl = delegate.invoke(delegate.target, "build");
            int i = BillingClientProxy.initFlag;
            // Lists the method names and parameter types the proxy may call on the built client,
            // here the purchase and product detail queries.
            Map billingClientComponentMap = MapUtil.mapOf(new PairResult("queryPurchasesAsync", new Class[]{QueryPurchasesParams.class, PurchasesResponseListener.class}), new PairResult("queryProductDetailsAsync", new Class[]{QueryProductDetailsParams.class, ProductDetailsResponseListener.class}));
            BillingClientProxy clientProxy = new BillingClientProxy(billingClientImpl, billingClientComponentMap);
            this.billingClient = clientProxy;
            BillingListenerProxy connectionListener = new BillingListenerProxy(0);
            connectionListener.callback = callback;
            clientProxy.callMethod(clientProxy.target, "startConnection", connectionListener.createProxy());
            Boolean bool = Boolean.TRUE;
            AtomicRef atomicRef = this.connectedFlag;
            // Marked connected right after the connection request is sent, so later calls return
            // early.
            atomicRef.updateState(null, bool);
            return;
        }
        // A null result from newBuilder aborts with an error instead of continuing without
        // pending-purchase options.
        CoroutineErrors.fail("Static method newBuilder returned null");
    }

    public final void queryPurchases(String productType, PurchasesCallback callback) {
        try {
            BillingClientProxy clientProxy = this.billingClient;
            // billingClient is only set by startConnection, so querying before it fails as
            // uninitialized.
            if (clientProxy == null) {
                NullChecks.throwUninitialized("billingClient");
                throw null;
            }
            PurchasesListenerProxy listenerProxy = new PurchasesListenerProxy();
            listenerProxy.callback = callback;
            Object result = QueryPurchasesParams.class.getMethod("newBuilder", new Class[0]).invoke(null, new Object[0]);
            if (result != null) {
                Map builderMethods = MapUtil.mapOf(new PairResult("setProductType", new Class[]{String.class}), new PairResult("build", new Class[0]));
                // The wrapper is limited to setProductType and build; target is then set to the
                // fresh builder and each chained call replaces it.
                ReflectiveBuilder queryPurchasesParamsWrapper = new ReflectiveBuilder(builderMethods, true, 9);
                queryPurchasesParamsWrapper.target = result;
                queryPurchasesParamsWrapper.target = queryPurchasesParamsWrapper.invoke(result, "setProductType", productType);
                Object productTypeBuilderImpl = queryPurchasesParamsWrapper.invoke(queryPurchasesParamsWrapper.target, "build");
                ReflectiveBuilder queryPurchasesParams = new ReflectiveBuilder(productTypeBuilderImpl, 6);
                // Results arrive asynchronously through the listener proxy, which carries the
                // supplied callback.
                clientProxy.callMethod(clientProxy.target, "queryPurchasesAsync", queryPurchasesParams.target, listenerProxy.createProxy());
                return;
            }
            CoroutineErrors.fail("Static method newBuilder returned null");
        } catch (Throwable thrown) {
            // Checked reflection exceptions are rethrown unchanged through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Stand-in for com.android.billingclient.api.BillingClient (Play Billing, an AAR): talks to the local store
// (LocalPlayStore). It always answers unpaid: purchase queries return only what a test added, and a
// purchase flow ends with the user cancelling. Results reach the listeners on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private static final int DISCONNECTED = 0, CONNECTED = 2, CLOSED = 3;
    private int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; nothing here binds to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public synchronized boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (this) {
            if (state == CLOSED) {
                main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                        "Client was already closed and can't be reused. Please create another instance.")));
                return;
            }
            // Ready at once, before the callback runs; the library becomes ready only when the
            // service binds, and this stub never calls onBillingServiceDisconnected.
            state = CONNECTED;
        }
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public synchronized void endConnection() {
        state = CLOSED;
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /** Shows the purchase flow; the user cancels it, and the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return notReady();
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            main.post(() -> responseListener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = LocalPlayStore.owned(params.productType);
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!isReady()) {
            main.post(() -> responseListener.onProductDetailsResponse(notReady(),
                    new QueryProductDetailsResult(new ArrayList<>(), new ArrayList<>())));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails d = LocalPlayStore.find(p.productId, p.productType);
            if (d != null) found.add(d);
            else unfetched.add(new UnfetchedProduct(p.productId, p.productType, UnfetchedProduct.StatusCode.PRODUCT_NOT_FOUND));
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(found, unfetched)));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!isReady()) {
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(notReady()));
            return;
        }
        boolean known = LocalPlayStore.acknowledge(params.getPurchaseToken());
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(known ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; Play Billing's build() throws unless pending purchases were enabled, so a
         * build that leaves out this call passes only against the stub.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Ignored; the connection here never drops, so there is nothing to reconnect.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}

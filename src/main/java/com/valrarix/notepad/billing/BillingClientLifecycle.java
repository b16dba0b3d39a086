/*
 * Keeps one shared Google Play Billing connection per process and publishes what the store
 * reports. Observed lifecycles call create() and destroy(), which build or reuse the client and
 * count its users. create() must run before any other method, because billingClient stays null
 * until then. Once setup succeeds, the product details for a fixed set of subscription and
 * one-time IDs are fetched, along with the user's owned purchases, and the results land in
 * LiveData fields. Purchase updates are routed by product type, and completed purchases are
 * auto-acknowledged with delayed retries on the main looper. Failed or cancelled purchase flows
 * are reported on the default EventBus.
 */
package com.valrarix.notepad.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.valrarix.notepad.utils.Tools;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.collect.ImmutableList;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as a lifecycle observer, as the listener for purchase updates, and as the listener
 * for the connection state, so one object receives every callback from the client it builds.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    private static final String TAG = "BillingLifecycle";

    //Product IDs
    public static final String MONTHLY_SUB = "premium_monthly";
    public static final String YEARLY_SUB = "premium_yearly_1";
    public static final String YEARLY_SUB_BLACK_FRIDAY_2021 = "black_friday_2021";
    public static final String YEARLY_SUB_2022_NO_TRIAL = "premium_yearly_2022";
    public static final String YEARLY_BLACK_FRIDAY_2022 = "black_friday_2022";
    public static final String LIFETIME_BLACK_FRIDAY_2022 = "lifetime_black_friday_2022";
    public static final String MONTHLY_BLACK_FRIDAY_2022 = "monthly_black_friday_2022";
    public static final String MONTHLY_SUB_2022_NO_TRIAL = "premium_1_month_2022";

    /**
     * Although the name suggests a limited offer, this ID is queried as a subscription alongside
     * the other yearly plans.
     */
    public static final String YEARLY_30_OFF_DEC_2021 = "premium_yearly_off_30";

    //simple subscription
    public static final String SIMPLE_MONTHLY = "simple_subscription_monthly";
    public static final String SIMPLE_YEARLY = "simple_subscription_yearly";

    public static final String SIMPLE_YEARLY_24h = "simple_subscription_yearly_24h_2024";
    public static final String SIMPLE_MONTHLY_24H = "simple_monthly_24h_2024";

    /**
     * Every one-time product ID below contains "lifetime" and no subscription ID does, which is
     * what onPurchasesUpdated relies on to route a purchase. For example, "lifetime_2024_sale"
     * goes to processInApps and "premium_monthly" goes to processSubs.
     */
    public static final String LIFETIME = "premium_lifetime";

    public static final String LIFETIME_2023 = "premium_lifetime_2023";
    public static final String LIFETIME_2023_DISCOUNT = "lifetime_premium_2023_discount";
    public static final String LIFETIME_2024 = "lifetime_2024";
    public static final String LIFETIME_2024_24H = "lifetime_2024_sale";


    /**
     * Incremented on each ON_CREATE and decremented on each ON_DESTROY, so the connection is
     * closed only when the last observed lifecycle is destroyed.
     */
    private int lifeCycles = 0;
    /**
     * Held for the life of the singleton and used both to build the billing client and to log
     * analytics events.
     */
    private Context context;

    // instance
    private static volatile BillingClientLifecycle INSTANCE;
    /**
     * Null until the first create(), and rebuilt by any later create() that finds it not ready.
     */
    private BillingClient billingClient;

    /**
     * Holds the last subscription purchase list from a query or a purchase update; it can be set
     * to null.
     */
    public MutableLiveData<List<Purchase>> subs = new MutableLiveData<>();
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Each value is a new snapshot map holding every product fetched so far, keyed by product ID.
     */
    public MutableLiveData<ConcurrentHashMap<String, ProductDetails>> productsList = new MutableLiveData<>();

    /**
     * Tracks acknowledgement per purchase token: whether the token is acknowledged, whether a
     * request is in flight, and which listeners are waiting for the answer.
     */
    private final AcknowledgeLedger<AcknowledgeListener> acknowledgeLedger =
            new AcknowledgeLedger<>();

    /**
     * Tokens that already have a pending delayed auto-ack retry, so that a second failure for the
     * same token does not start a second timer.
     */
    private final Set<String> autoAckRetryScheduled =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * Retries and synthetic acknowledgement answers are posted here so they run on the main
     * thread, which LiveData.setValue needs, and never inside the caller's own stack.
     */
    private final android.os.Handler mainHandler =
            new android.os.Handler(Looper.getMainLooper());

    //debug info
    private int setupResponseCode;
    /**
     * Like setupResponseCode, this is written only when setup fails.
     */
    private String debugMessage;

    /**
     * Accumulates details across the separate SUBS and INAPP responses and across retries. Each
     * snapshot published to productsList is copied from this map under productsLock.
     */
    private final Map<String, ProductDetails> allProducts = new HashMap<>();

    private final Object productsLock = new Object();

    /**
     * Keyed by product type, so at most one delayed product-details retry is pending for SUBS and
     * one for INAPP.
     */
    private final Set<String> productDetailsRetryScheduled =
            Collections.synchronizedSet(new HashSet<>());

    private BillingClientLifecycle(Context context) {
        this.context = context;
    }


    /**
     * Uses double-checked locking on the volatile INSTANCE, so only one instance is ever built.
     * The Context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static BillingClientLifecycle getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(context);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Each observed lifecycle calls this method, so two activities give lifeCycles the value 2
     * while they share the same client.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d(TAG, "ON_CREATE");

        lifeCycles++;

        // Reusing a ready client keeps a second activity from replacing a connection that is
        // already working.
        if (billingClient != null && billingClient.isReady()) {
            Log.d(TAG, "Billing client already connected and ready to use");
            return;
        }

        // Create a new BillingClient in onCreate().
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();

        // Start up the billing

        if (!billingClient.isReady()) {
            // A freshly built client is normally not connected yet, so the first queries wait for
            // onBillingSetupFinished instead of running here.
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            Log.d(TAG, "BillingClient: ready from the start, first queries");
            queryProductDetails();
            queryPurchases();
        }
    }

    /**
     * With two observers, the first destroy brings lifeCycles from 2 to 1 and leaves the
     * connection open; the second brings it to 0 and ends the connection if the client is ready.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        lifeCycles--;
        if (lifeCycles == 0) {
            if (billingClient.isReady()) {
                Log.d(TAG, "BillingClient can only be used once -- closing connection");
                // BillingClient can only be used once.
                // After calling endConnection(), we must create a new BillingClient.
                billingClient.endConnection();
            }
        } else {
            Log.d(TAG, "Billing client using by another activity");
        }
    }


    public String getDebugMessage() {
        return debugMessage;
    }

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    /**
     * setupResponseCode starts at 0, which equals BillingResponseCode.OK, and it is overwritten
     * only when setup fails. So after a successful setup, this depends on isReady() alone.
     */
    public boolean isBillingAvailable() {
        // true when setup succeeded and the client is ready
        if (billingClient == null) {
            return false;
        } else return (setupResponseCode == BillingClient.BillingResponseCode.OK && billingClient.isReady());
    }

    /**
     * The returned code only reports whether the purchase screen could be started. The outcome of
     * the purchase arrives later in onPurchasesUpdated.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow");

        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }

        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);

        return responseCode;
    }

    // BillingClientStateListener methods

    @Override
    public void onBillingServiceDisconnected() {
        // May use billingClient that will try to reconnect on method invocation
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    /**
     * A successful setup triggers the first product and purchase queries. On failure, the code and
     * message are kept for getSetupResponseCode and getDebugMessage, and nothing is retried here.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            queryProductDetails();
            queryPurchases();
        } else {
            setupResponseCode = responseCode;
            this.debugMessage = debugMessage;
        }
    }

    // PurchasesUpdatedListener method in response to calling launchBillingFlow


    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {

        // A null result is treated as a cancellation, so any screen waiting on the EventBus is
        // still released.
        if (result == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            EventBus.getDefault().post(
                    new BillingFlowEvent(BillingFlowStage
                            .STAGE_USER_CANCELLED, null));
            return;
        }

        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();

        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage");
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                } else {

                    // Only the first product of the first purchase decides the route for the whole
                    // list, using the "lifetime" substring rule on the product IDs.
                    String productIdentifier = purchases.get(0).getProducts().get(0);
                    if (productIdentifier.contains("lifetime")) {
                        processInApps(purchases);
                    } else {
                        processSubs(purchases);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:

                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                EventBus.getDefault().post(
                        new BillingFlowEvent(BillingFlowStage
                                .STAGE_USER_CANCELLED, null));

                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:

                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                EventBus.getDefault().post(
                        new BillingFlowEvent(BillingFlowStage
                                .STAGE_USER_CANCELLED, null));

                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                EventBus.getDefault().post(
                        new BillingFlowEvent(BillingFlowStage
                                .STAGE_USER_CANCELLED, null));

                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            // Any other response code, including pending or error codes, is reported to the UI
            // through the same cancellation stage as a user cancel.
            default:
                EventBus.getDefault().post(
                        new BillingFlowEvent(BillingFlowStage
                                .STAGE_USER_CANCELLED, null));

        }
    }

    /**
     * Called once per acknowledgePurchase call, with the server's result or a synthetic one built
     * by acknowledgeResult.
     */
    public interface AcknowledgeListener {
        void onResponse(BillingResult result);
    }

    /**
     * Builds the result given to listeners when there is no server reply: either the purchase is
     * already acknowledged or the request could not be sent.
     */
    private static BillingResult acknowledgeResult(int code, String message) {
        return BillingResult.newBuilder()
                .setResponseCode(code)
                .setDebugMessage(message)
                .build();
    }

    /**
     * The ledger decides which listeners are waiting on this token and records whether the
     * acknowledgement succeeded; every waiting listener then receives the same result object.
     */
    private void answerAcknowledge(String token, BillingResult result) {
        boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        for (AcknowledgeListener ack : acknowledgeLedger.finish(token, success)) {
            ack.onResponse(result);
        }
    }

    /**
     * Only PURCHASED entries are considered, so pending purchases are skipped. Purchases the store
     * already reports as acknowledged are marked in the ledger, so later acknowledgePurchase calls
     * for them answer at once. The try/catch keeps one bad entry from stopping the rest of the
     * list.
     */
    private void acknowledgeCompletedPurchases(List<Purchase> purchases, String productType) {
        if (purchases == null || purchases.isEmpty()) return;
        for (Purchase purchase : purchases) {
            if (purchase == null) continue;
            try {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                if (purchase.isAcknowledged()) {
                    acknowledgeLedger.markAcknowledged(purchase.getPurchaseToken());
                } else {
                    autoAcknowledge(purchase.getPurchaseToken(), productType, 0);
                }
            } catch (Throwable t) {
                Log.e(TAG, "Failed while checking auto-ack for " + productType, t);
            }
        }
    }

    /**
     * The ledger is checked first, so a delayed retry that fires after another call has
     * acknowledged the token stops without sending anything.
     */
    private void autoAcknowledge(String token, String productType, int attempt) {
        if (acknowledgeLedger.isAcknowledged(token)) {
            return;
        }
        Log.d(TAG, "Auto-acknowledging " + productType + " purchase, attempt " + (attempt + 1));
        acknowledgePurchase(token, new AcknowledgeListener() {
            @Override
            public void onResponse(BillingResult result) {
                int code = result.getResponseCode();
                Log.d(TAG, "Auto-ack " + productType + " result code=" + code
                        + " msg=" + result.getDebugMessage());
                if (code == BillingClient.BillingResponseCode.OK) {
                    logAutoAck("billing_auto_ack_ok", productType, null);
                    return;
                }
                // Worked example: attempt 0 fails with NETWORK_ERROR and waits 5000 ms; attempt 1
                // waits 30000 ms; attempt 2 waits 120000 ms. When attempt 3 fails, 3 < 3 is false,
                // so the failure is logged. That makes four sends in total.
                if (isWorthRetrying(code)
                        && attempt < AUTO_ACK_RETRY_DELAYS_MS.length) {
                    // If a retry for this token is already pending, this failure adds no timer of
                    // its own. The token is removed before the retry runs, so the retry's own
                    // failure can schedule the next step.
                    if (autoAckRetryScheduled.add(token)) {
                        long delay = AUTO_ACK_RETRY_DELAYS_MS[attempt];
                        mainHandler.postDelayed(() -> {
                            autoAckRetryScheduled.remove(token);
                            autoAcknowledge(token, productType, attempt + 1);
                        }, delay);
                    }
                    return;
                }
                logAutoAck("billing_auto_ack_failed", productType, code);
            }
        });
    }

    /**
     * Every outcome reaches the listener asynchronously: an OK posted to the main looper, a shared
     * answer from a request already in flight, the server's reply, or a posted ERROR if sending
     * throws.
     */
    public void acknowledgePurchase(String purchaseToken, final AcknowledgeListener listener) {
        Log.d(TAG, "acknowledgePurchase");
        Log.d(TAG, "Billing Flow Step: 2 - acknowledge purchase Google Play");

        switch (acknowledgeLedger.begin(purchaseToken, listener)) {
            case DONE:
                Log.d(TAG, "acknowledgePurchase: already acknowledged");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(
                                acknowledgeResult(BillingClient.BillingResponseCode.OK,
                                        "Already acknowledged"));
                    }
                });
                break;

            case WAIT:
                // a request is already on its way, it will deliver to all the listeners
                Log.d(TAG, "acknowledgePurchase: a request for this purchase is "
                        + "on its way, waiting for its answer");
                break;

            // This is the path that actually sends a request. Its reply goes through
            // answerAcknowledge, so the ledger records the result and any listeners that joined
            // while it was in flight are answered too.
            default:
                try {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build();
                    billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(
                                        BillingResult billingResult) {
                                    Log.d(TAG, "acknowledgePurchase: "
                                            + billingResult.getResponseCode() + " "
                                            + billingResult.getDebugMessage());
                                    answerAcknowledge(purchaseToken, billingResult);
                                }
                            });
                } catch (RuntimeException e) {
                    // The failure is still routed through answerAcknowledge, so the ledger records
                    // the token as not done and waiting listeners are not left hanging.
                    Log.e(TAG, "acknowledgePurchase: request was not sent", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            answerAcknowledge(purchaseToken, acknowledgeResult(
                                    BillingClient.BillingResponseCode.ERROR,
                                    "Acknowledge request was not sent"));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends two independent asynchronous queries, one for SUBS and one for INAPP, whose replies
     * may arrive in either order. A non-OK reply leaves the matching LiveData unchanged.
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: SUBS");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    processSubs(list);
                } else {
                    Log.i(TAG, "queryPurchases: no SUBS available for this user");
                }

            }
        });

        Log.d(TAG, "queryPurchases: PRODUCTS");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    processInApps(list);
                } else {
                    Log.i(TAG, "queryPurchases: no IN_APPS available for this user");
                }
            }
        });
    }

    /**
     * Publishes the list even when it is null, then auto-acknowledges completed subscription
     * purchases, tagging analytics with "subs".
     */
    private void processSubs(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            Log.d(TAG, "processPurchases: " + purchaseList.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }

        if (isUnchangedPurchaseList(purchaseList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }

        // The list is published before acknowledging, so observers see the acknowledgement state
        // as the store reported it.
        subs.setValue(purchaseList);

        if (purchaseList != null) {
            logAcknowledgementStatus(purchaseList);
            acknowledgeCompletedPurchases(purchaseList, "subs");
        }
    }

    /**
     * Same steps as processSubs, but it writes to purchases and tags analytics with "inapp".
     */
    private void processInApps(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            Log.d(TAG, "processPurchases: " + purchaseList.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }

        if (isUnchangedPurchaseList(purchaseList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }

        purchases.setValue(purchaseList);

        if (purchaseList != null) {
            logAcknowledgementStatus(purchaseList);
            acknowledgeCompletedPurchases(purchaseList, "inapp");
        }
    }

    /**
     * Because this returns false, processSubs and processInApps never return early and re-run
     * acknowledgement on every call. The parameter is not read.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchaseList) {
        // Every list is treated as changed.
        return false;
    }

    /**
     * The counts are for the log only. Pending purchases are counted as unacknowledged even though
     * acknowledgeCompletedPurchases skips them.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes
                + " unacknowledged=" + ack_no);
    }

    /**
     * Builds two requests, 12 subscription IDs and 6 one-time IDs, so each request carries a
     * single product type. IDs not in these lists never appear in productsList.
     */
    public void queryProductDetails() {
        Log.d(TAG, "queryProductDetails");

        List<QueryProductDetailsParams.Product> subsProducts = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(YEARLY_SUB_2022_NO_TRIAL)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(MONTHLY_SUB_2022_NO_TRIAL)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(MONTHLY_SUB)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(YEARLY_SUB)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(YEARLY_SUB_BLACK_FRIDAY_2021)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(YEARLY_30_OFF_DEC_2021)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(YEARLY_BLACK_FRIDAY_2022)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(MONTHLY_BLACK_FRIDAY_2022)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SIMPLE_MONTHLY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SIMPLE_YEARLY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SIMPLE_YEARLY_24h)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SIMPLE_MONTHLY_24H)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()


        );


        List<QueryProductDetailsParams.Product> inAppProducts = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME_BLACK_FRIDAY_2022)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME_2023)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME_2023_DISCOUNT)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME_2024)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(LIFETIME_2024_24H)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );


        QueryProductDetailsParams inAppParams = QueryProductDetailsParams.newBuilder()
                .setProductList(inAppProducts)
                .build();

        QueryProductDetailsParams subParams = QueryProductDetailsParams.newBuilder()
                .setProductList(subsProducts)
                .build();

        // Both requests start at attempt 0 and retry independently. The one that answers second
        // publishes a map holding both types; if every ID is fetched, that map has 18 entries.
        queryProductDetails(subParams, BillingClient.ProductType.SUBS, 0);
        queryProductDetails(inAppParams, BillingClient.ProductType.INAPP, 0);
    }

    /**
     * The original params are passed along so a retry resends exactly the same request.
     */
    private void queryProductDetails(QueryProductDetailsParams params,
                                     String productType, int attempt) {
        if (attempt > 0) {
            Log.d(TAG, "queryProductDetails: " + productType + " retry " + attempt);
        }
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 QueryProductDetailsResult result) {
                handleProductDetailsResponse(billingResult, result, params,
                        productType, attempt);
            }
        });
    }

    /**
     * OK results are merged and published. Transient failures are retried with a delay,
     * configuration and availability errors are only logged, and unknown codes are logged with
     * wtf.
     */
    private void handleProductDetailsResponse(BillingResult billingResult,
                                              QueryProductDetailsResult result,
                                              QueryProductDetailsParams params,
                                              String productType, int attempt) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onProductDetailsResponse: " + productType + " "
                        + responseCode + " " + debugMessage);
                // Products that the store could not return are only logged; they are left out of
                // allProducts.
                for (UnfetchedProduct unfetchedProduct : result.getUnfetchedProductList()) {
                    Log.i(TAG, "onProductDetailsResponse: unfetched "
                            + unfetchedProduct.getProductId()
                            + " (" + unfetchedProduct.getProductType() + ") status "
                            + unfetchedProduct.getStatusCode());
                }

                ConcurrentHashMap<String, ProductDetails> productDetailsMap;
                // Merging and publishing under one lock keeps a concurrent response from
                // interleaving, so every snapshot contains all entries merged before it.
                synchronized (productsLock) {
                    for (ProductDetails productDetails : result.getProductDetailsList()) {
                        allProducts.put(productDetails.getProductId(), productDetails);
                    }
                    // Stable snapshot for the listener
                    productDetailsMap = new ConcurrentHashMap<>(allProducts);
                    productsList.setValue(productDetailsMap);
                }

                Log.i(TAG, "Products response : count " + productDetailsMap.size());
                break;

            // These codes are treated as transient, so the same request is scheduled again.
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: // Network connection down
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(TAG, "onProductDetailsResponse: " + productType + " "
                        + responseCode + " " + debugMessage + " (attempt " + (attempt + 1) + ")");
                scheduleProductDetailsRetry(params, productType, attempt);
                break;

            // These codes depend on configuration or device support, so repeating the same request
            // would give the same answer.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onProductDetailsResponse: " + productType + " "
                        + responseCode + " " + debugMessage + " (not retried)");
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onProductDetailsResponse: " + productType + " "
                        + responseCode + " " + debugMessage);
                break;

            default:
                Log.wtf(TAG, "onProductDetailsResponse: " + productType + " "
                        + responseCode + " " + debugMessage);
        }
    }

    /**
     * Worked example: attempt 0 fails and waits 1000 ms, attempt 1 waits 2000 ms, attempt 2 waits
     * 4000 ms. When attempt 3 fails, 3 >= 3 holds and the log reports giving up after 4 attempts.
     */
    private void scheduleProductDetailsRetry(final QueryProductDetailsParams params,
                                             final String productType, final int attempt) {
        if (attempt >= PRODUCT_DETAILS_RETRY_DELAYS_MS.length) {
            Log.w(TAG, "queryProductDetails: " + productType
                    + " given up after " + (attempt + 1) + " attempts");
            return;
        }
        // A second failure for the same product type while a retry is pending is dropped, leaving
        // a single timer per type.
        if (!productDetailsRetryScheduled.add(productType)) {
            Log.d(TAG, "queryProductDetails: " + productType
                    + " retry already scheduled");
            return;
        }
        long delay = PRODUCT_DETAILS_RETRY_DELAYS_MS[attempt];
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before querying again so that the new attempt's failure can
                // schedule the next delay.
                productDetailsRetryScheduled.remove(productType);
                queryProductDetails(params, productType, attempt + 1);
            }
        }, delay);
    }

    /**
     * Indexed by attempt number; the length of 3 caps product-details requests at four per product
     * type.
     */
    private static final long[] PRODUCT_DETAILS_RETRY_DELAYS_MS =
            new long[]{1000L, 2000L, 4000L};

    /**
     * Indexed by attempt number; the length of 3 caps auto-acknowledge sends at four per token.
     */
    private static final long[] AUTO_ACK_RETRY_DELAYS_MS =
            new long[]{5000L, 30000L, 120000L};

    /**
     * Builds the event detail from the product type, the user kind and the optional code. For
     * example, "inapp" with a signed-in user and a null code gives "inapp_signed_in". Any
     * exception is swallowed, so logging can never break acknowledgement.
     */
    private void logAutoAck(String action, String productType, Integer responseCode) {
        try {
            String userType = "ANONYMOUS_USER".equals(Tools.getUserId())
                    ? "_anonymous" : "_signed_in";
            String detail = productType + userType
                    + (responseCode != null ? "_code_" + responseCode : "");
            Tools.logEvent(context, action, "detail", detail);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike the product-details retry list, this set does not include SERVICE_TIMEOUT, so an
     * acknowledgement that times out is logged as failed without a retry.
     */
    private static boolean isWorthRetrying(int responseCode) {
        return responseCode == BillingClient.BillingResponseCode.ERROR
                || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                || responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR;
    }

}

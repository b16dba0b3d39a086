// Stand-in for the Play Store's billing service (not to be had here): what it publishes and what the
// account owns. It starts empty (and empty again for each new running app, i.e. each test), so every
// purchase query answers unpaid and every product query finds nothing; only a test's own call to
// publishInApp/publishSubscription/addPurchase puts something in it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalPlayStore {
    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Map<String, String> types = new LinkedHashMap<>();
    private static Object app;

    private LocalPlayStore() {
    }

    /** A new running app (a new test) starts with an empty store. */
    private static void checkApp() {
        Object current;
        try {
            current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            current = null;
        }
        if (current != app) {
            app = current;
            catalog.clear();
            purchases.clear();
            types.clear();
        }
    }

    /** For tests: publishes a one-time product at the given price. */
    public static synchronized ProductDetails publishInApp(String productId, String title, String formattedPrice,
                                                           long priceAmountMicros, String currency) {
        checkApp();
        ProductDetails d = new ProductDetails(productId, BillingClient.ProductType.INAPP, title, title, "",
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, currency), null);
        catalog.put(productId, d);
        return d;
    }

    /** For tests: publishes a subscription with one base plan billed each billingPeriod (ISO 8601, e.g. P1M). */
    public static synchronized ProductDetails publishSubscription(String productId, String title, String basePlanId,
                                                                  String formattedPrice, long priceAmountMicros,
                                                                  String currency, String billingPeriod) {
        checkApp();
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, currency,
                billingPeriod, 0, 1);
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(basePlanId, null,
                productId + ":" + basePlanId, new ArrayList<>(), Collections.singletonList(phase));
        ProductDetails d = new ProductDetails(productId, BillingClient.ProductType.SUBS, title, title, "", null,
                Collections.singletonList(offer));
        catalog.put(productId, d);
        return d;
    }

    /** For tests: the account now owns productId (a purchased, not yet acknowledged purchase). */
    public static synchronized Purchase addPurchase(String productId, String productType, String obfuscatedAccountId,
                                                    boolean autoRenewing) {
        checkApp();
        Purchase p = new Purchase("GPA.local-" + (purchases.size() + 1), "com.valrarix.notepad",
                Collections.singletonList(productId), System.currentTimeMillis(), UUID.randomUUID().toString(),
                Purchase.PurchaseState.PURCHASED, autoRenewing && BillingClient.ProductType.SUBS.equals(productType),
                new AccountIdentifiers(obfuscatedAccountId, null));
        purchases.add(p);
        types.put(p.getPurchaseToken(), productType);
        return p;
    }

    static synchronized ProductDetails find(String productId, String productType) {
        checkApp();
        ProductDetails d = catalog.get(productId);
        return d != null && d.getProductType().equals(productType) ? d : null;
    }

    static synchronized List<Purchase> owned(String productType) {
        checkApp();
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : purchases) if (productType.equals(types.get(p.getPurchaseToken()))) out.add(p);
        return out;
    }

    static synchronized boolean acknowledge(String token) {
        checkApp();
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(token)) {
                // Acknowledging only sets the flag; unacknowledged purchases stay owned here,
                // while Google Play refunds purchases not acknowledged within three days.
                p.acknowledged = true;
                return true;
            }
        }
        return false;
    }
}

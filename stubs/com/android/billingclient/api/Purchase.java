// Stand-in for com.android.billingclient.api.Purchase (Play Billing): a purchase held by the local store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    /**
     * Only PURCHASED is defined in this stub; Play Billing's PurchaseState also has PENDING and
     * UNSPECIFIED_STATE.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String orderId;
    private final String packageName;
    private final List<String> products;
    private final long purchaseTime;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean autoRenewing;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;

    Purchase(String orderId, String packageName, List<String> products, long purchaseTime, String purchaseToken,
             int purchaseState, boolean autoRenewing, AccountIdentifiers accountIdentifiers) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.products = products;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return new ArrayList<>(products);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        // Play Billing's toString prints the purchase JSON instead; this stub prints products,
        // token and state.
        return "Purchase{products=" + products + ", token=" + purchaseToken + ", state=" + purchaseState + "}";
    }
}

// Stand-in for com.android.billingclient.api.UnfetchedProduct (Play Billing 8): a queried product the store
// did not return.
package com.android.billingclient.api;

public final class UnfetchedProduct {
    public static final class StatusCode {
        /**
         * Only PRODUCT_NOT_FOUND is defined in this stub; Play Billing's StatusCode has further
         * codes.
         */
        public static final int PRODUCT_NOT_FOUND = 2;
    }

    private final String productId;
    private final String productType;
    private final int statusCode;

    UnfetchedProduct(String productId, String productType, int statusCode) {
        this.productId = productId;
        this.productType = productType;
        this.statusCode = statusCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

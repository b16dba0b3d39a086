// Stand-in for com.android.billingclient.api.ProductDetailsResponseListener (Play Billing).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}

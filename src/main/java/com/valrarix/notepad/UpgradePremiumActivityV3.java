/*
 * Shows discounted prices for a monthly plan, a yearly plan and a lifetime product on a premium
 * offer screen, and starts a purchase on the continue button. The methods override hooks of
 * UpgradePremiumActivityNew. currentFreePlan reads the inherited productDetailsMap and writes each
 * product's current and struck-through prices. getViewResId and getResIdPremiumCardBorder supply
 * the layout and border drawable. The click handler reads the account ID, picks the product for
 * selectedPlan and hands a billing request to billingClientLifecycle, with no sign-in check before
 * it.
 */
package com.valrarix.notepad;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.google.common.collect.ImmutableList;
import java.util.List;
import com.android.billingclient.api.ProductDetails;
import com.valrarix.notepad.utils.Tools;


public class UpgradePremiumActivityV3 extends UpgradePremiumActivityNew {

    /**
     * Tag used by each log call in this class.
     */
    private static final String TAG= "UpgradePremiumActivityV3";

    /**
     * The card is shown before the map is checked, so it appears even when no prices are written.
     * Each product is filled in only if its key is present.
     */
    @Override
    public void currentFreePlan() {
        Log.d(TAG, "Show current free plan");
        findViewById(R.id.billing_error_message).setVisibility(View.GONE);
        premiumPlanCardView.setVisibility(View.VISIBLE);

        // With a null map the method returns after showing the card.
        if (productDetailsMap == null) {
            Log.d(TAG, "Product details is null");
            return;
        }

        // A missing key gives null, and that product's views are skipped.
        ProductDetails simpleSubscriptionMonthly = productDetailsMap.get("simple_subscription_monthly");
        ProductDetails simpleSubscriptionYearly = productDetailsMap.get("simple_subscription_yearly");
        ProductDetails lifetime2024Sku = productDetailsMap.get("lifetime_2024");

        if (simpleSubscriptionMonthly != null) {
            // Uses the first pricing phase of the first offer. An empty list makes get(0) throw
            // IndexOutOfBoundsException.
            textViewPremiumAmountMonthly.setText(
                    simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
            );

            TextView discountPriceMonthly = findViewById(R.id.textViewPremiumMonthlyPriceDesc);

            // The struck-through price is the current price divided by 0.7 and truncated. For
            // example, 2,990,000 micros gives 2.99 / 0.7 ≈ 4.27, which shows as "USD 4" for a USD
            // price.
            int x = (int) (simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 0.7);
            discountPriceMonthly.setText(simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + " " + String.valueOf(x));
            discountPriceMonthly.setPaintFlags(textViewYearlyPriceDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (simpleSubscriptionYearly != null) {
            textViewPremiumAmountYearly.setText(
                    simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
            );

            // Divisor 0.5. For example, 19,990,000 micros gives 19.99 / 0.5 = 39.98, which shows
            // as 39.
            int x = (int) (simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 0.5);
            textViewYearlyPriceDesc.setText(simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + " " + String.valueOf(x));
            textViewYearlyPriceDesc.setPaintFlags(textViewYearlyPriceDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (lifetime2024Sku != null) {
            TextView textViewLifeTimePrice = findViewById(R.id.textViewLifeTimePrice);
            // The lifetime product is a one-time purchase, so its price comes from the one-time
            // offer details.
            textViewLifeTimePrice.setText(lifetime2024Sku.getOneTimePurchaseOfferDetails().getFormattedPrice());

            TextView textViewLifeTimePriceOld = findViewById(R.id.textViewOldLifetimePrice);
            // Divisor 0.3. For example, 99,990,000 micros gives 99.99 / 0.3 = 333.3, which shows
            // as 333.
            int x = (int) (lifetime2024Sku.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f / 0.3);
            textViewLifeTimePriceOld.setText(
                    lifetime2024Sku.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() + " " + x
            );
            textViewLifeTimePriceOld.setPaintFlags(textViewYearlyPriceDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Layout resource the base class inflates for this screen.
     */
    @Override
    public int getViewResId() {
        return R.layout.activity_go_premium_offer;
    }

    @Override
    public int getResIdPremiumCardBorder() {
        return R.drawable.premium_card_border;
    }

    @Override
    public void setupClickListenerPremiumButton(){
        continueToPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per click and passed unchanged into the billing request below.
                String accountID = Tools.getUserId();

                ProductDetails productDetails;
                // Any plan other than YEARLY or MONTHLY falls through to the lifetime product.
                if (selectedPlan == PremiumPlan.YEARLY) {
                    productDetails = productDetailsMap.get("simple_subscription_yearly");
                } else if (selectedPlan == PremiumPlan.MONTHLY) {
                    productDetails = productDetailsMap.get("simple_subscription_monthly");
                } else {
                    // lifetime purchase
                    productDetails = productDetailsMap.get("lifetime_2024");
                }

                // Null when the map has no entry for the chosen key. The event is logged and the
                // click ends.
                if (productDetails == null) {
                    Tools.logEvent(UpgradePremiumActivityV3.this, "skuDetails_is_null_billing_flow");
                    return;
                }

                // The event name ends with the plan's enum name, for example
                // "continue_button_YEARLY".
                Tools.logEvent(getApplicationContext(), "continue_button_" + selectedPlan.name());

                // Only subscriptions get a token, taken from their first offer. For one-time
                // products it stays empty.
                String offerToken = "";
                if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                }

                List<BillingFlowParams.ProductDetailsParams> productDetailsParams;
                // An empty token selects the builder without setOfferToken, which is used for
                // one-time products.
                if (offerToken.isEmpty()) {
                    productDetailsParams = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                } else {
                    productDetailsParams = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                    );
                }

                // Builds a request for one product, with accountID attached as the purchase's
                // account identifier.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParams)
                        .setObfuscatedAccountId(accountID)
                        .build();

                // Launch the billing flow
                int responseCode = billingClientLifecycle.launchBillingFlow(UpgradePremiumActivityV3.this, billingFlowParams);
                Log.d(TAG, "Billing Flow response code " + responseCode);
                // The progress indicator is shown only when the launch reports OK. Any other code
                // leaves the screen unchanged.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    showProgress();
                }
            }
        });

    }
}

/*
 * Shows discounted prices for a monthly plan, a yearly plan and a lifetime product on a premium
 * offer screen, and starts a purchase when the continue button is pressed. The methods override
 * hooks of UpgradePremiumActivity. currentFreePlan reads the inherited productDetailsMap and
 * writes each product's current price and a higher, struck-through price into the views.
 * getViewResId and getResIdPremiumCardBorder supply the layout and the card border drawable. The
 * click handler first sends users without a usable signed-in account to LoginActivity, then looks
 * up the product for selectedPlan and passes a billing request to billingClientLifecycle.
 */
package com.valrarix.notepad;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.google.common.collect.ImmutableList;
import java.util.List;
import com.android.billingclient.api.ProductDetails;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.FirebaseUser;

public class UpgradePremiumActivityV2 extends UpgradePremiumActivity {

    /**
     * The error message is hidden and the plan card is shown before the map is checked, so the
     * card is visible even when no price can be written.
     */
    @Override
    public void currentFreePlan() {
        Log.d("UpgradePremiumTAG", "Show current free plan");
        findViewById(R.id.billing_error_message).setVisibility(View.GONE);
        premiumPlanCardView.setVisibility(View.VISIBLE);

        // With a null map the method returns after showing the card, and no price text is set.
        if (productDetailsMap == null) {
            Log.d("UpgradePremiumTAG", "Product details is null");
            return;
        }

        // A key missing from the map gives null, and that product's views are left as they are.
        ProductDetails simpleSubscriptionMonthly = productDetailsMap.get("simple_subscription_monthly");
        ProductDetails simpleSubscriptionYearly = productDetailsMap.get("simple_subscription_yearly");
        ProductDetails lifetime2024Sku = productDetailsMap.get("lifetime_2024");

        if (simpleSubscriptionMonthly != null) {
            // Uses the first pricing phase of the first subscription offer. An empty offer or
            // phase list makes get(0) throw IndexOutOfBoundsException.
            textViewPremiumAmountMonthly.setText(
                    simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
            );

            TextView discountPriceMonthly = findViewById(R.id.textViewPremiumMonthlyPriceDesc);

            // The crossed-out price is the current price divided by 0.7, truncated to whole units.
            // For example, 4,990,000 micros is 4.99, and 4.99 / 0.7 ≈ 7.13, which shows as 7.
            int x = (int) (simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 0.7);
            // The text is built as the currency code plus the whole number, for example "USD 7",
            // rather than the store's formatted price.
            discountPriceMonthly.setText(simpleSubscriptionMonthly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + " " + String.valueOf(x));
            discountPriceMonthly.setPaintFlags(textViewYearlyPriceDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (simpleSubscriptionYearly != null) {
            textViewPremiumAmountYearly.setText(
                    simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
            );

            // Same derivation with a divisor of 0.5. For example, 29,990,000 micros gives 29.99 /
            // 0.5 = 59.98, which truncates to 59.
            int x = (int) (simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f / 0.5);
            textViewYearlyPriceDesc.setText(simpleSubscriptionYearly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() + " " + String.valueOf(x));
            textViewYearlyPriceDesc.setPaintFlags(textViewYearlyPriceDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (lifetime2024Sku != null) {
            TextView textViewLifeTimePrice = findViewById(R.id.textViewLifeTimePrice);
            // A one-time product has no pricing phases, so its price comes from the one-time offer
            // details.
            textViewLifeTimePrice.setText(lifetime2024Sku.getOneTimePurchaseOfferDetails().getFormattedPrice());

            TextView textViewLifeTimePriceOld = findViewById(R.id.textViewOldLifetimePrice);
            // Divisor 0.3. For example, 49,990,000 micros gives 49.99 / 0.3 ≈ 166.63, which shows
            // as 166.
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
                // Billing goes ahead only if there is a Firebase user with a non-empty email, and
                // an app user whose ID and email are non-null and non-empty and whose ID is not
                // "ANONYMOUS_USER". Any other case goes to login.
                if (FirebaseAuth.getInstance().getCurrentUser() == null
                        || FirebaseAuth.getInstance().getCurrentUser().getEmail().equals("")
                        || userManager.user == null
                        || userManager.user.getUserId() == null
                        || userManager.user.getEmail() == null
                        || userManager.user.getUserId().equals("")
                        || userManager.user.getEmail().equals("")
                        || userManager.user.getUserId().equals("ANONYMOUS_USER")
                ){
                    Tools.logEvent(getApplicationContext(), "userId_null_billing_flow_1");
                    // Opens LoginActivity for a result with request code 1111 and the extra
                    // "disable_login_skip_button" set to 1. This click then ends without starting
                    // billing.
                    Intent intent = new Intent(UpgradePremiumActivityV2.this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("disable_login_skip_button", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1111);
                    return;
                }

                // The ID from Tools is checked separately from the checks above. If it is null, an
                // event is logged and the click is dropped.
                String accountID = Tools.getUserId();

                if (accountID == null) {
                    Tools.logEvent(getApplicationContext(), "userid_null_billing_flow_2");
                    return;
                }

                // Any plan other than YEARLY or MONTHLY falls through to the lifetime product.
                ProductDetails productDetails;
                if (selectedPlan == PremiumPlan.YEARLY) {
                    productDetails = productDetailsMap.get("simple_subscription_yearly");
                } else if (selectedPlan == PremiumPlan.MONTHLY) {
                    productDetails = productDetailsMap.get("simple_subscription_monthly");
                } else {
                    // lifetime purchase
                    productDetails = productDetailsMap.get("lifetime_2024");
                }

                // Null when the map has no entry for the chosen key. The event is logged and no
                // billing flow is started.
                if (productDetails == null) {
                    Tools.logEvent(UpgradePremiumActivityV2.this, "skuDetails_is_null_billing_flow");
                    return;
                }

                // The event name ends with the enum constant's name, for example
                // "continue_button_MONTHLY".
                Tools.logEvent(getApplicationContext(), "continue_button_" + selectedPlan.name());

                // Only subscriptions get an offer token, taken from their first offer. For
                // one-time products it stays empty.
                String offerToken = "";
                if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                }

                List<BillingFlowParams.ProductDetailsParams> productDetailsParams;
                // An empty token selects the builder without setOfferToken, which is the form used
                // for one-time products.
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

                // Builds a request for one product and attaches accountID as the purchase's
                // account identifier.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParams)
                        .setObfuscatedAccountId(accountID)
                        .build();

                // Launch the billing flow
                int responseCode = billingClientLifecycle.launchBillingFlow(UpgradePremiumActivityV2.this, billingFlowParams);
                Log.d("UpgradePremiumTAG", "Billing Flow response code " + responseCode);
                // 0 is the Play Billing OK response code. The progress indicator is shown only
                // then, and any other code leaves the screen unchanged.
                if (responseCode == 0) {
                    showProgress();
                }
            }
        });

    }
}

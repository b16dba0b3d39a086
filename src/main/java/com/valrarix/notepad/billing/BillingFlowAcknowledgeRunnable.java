/*
 * Runs the post-purchase chain for one purchase, with each step started from the previous step's
 * callback. It records the purchase in Firestore through UserManager and acknowledges it with
 * Google Play through BillingClientLifecycle. It then either marks a lifetime purchase as
 * validated in Firestore or verifies a subscription through a cloud function and stores the
 * result. Progress is posted as BillingFlowEvent on the default EventBus, so subscribers can
 * follow the stages through to DONE or FAILED.
 */
package com.valrarix.notepad.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.cloudFunctions.CloudFunctions;
import com.valrarix.notepad.cloudFunctions.SubscriptionVerifyAnswer;
import com.valrarix.notepad.cloudFunctions.VerifySubscriptionListener;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class BillingFlowAcknowledgeRunnable implements Runnable {

    private static final String TAG = "BuyFlowRunnable";

    /**
     * Set once in the constructor; run() reads its token and its first product id at several
     * stages.
     */
    private Purchase purchase;
    private ProductDetails productDetails;

    /**
     * Both collaborators are shared singletons for the given context, fetched when the runnable is
     * built.
     */
    private BillingClientLifecycle billingClientLifecycle;
    private UserManager userManager;

    public BillingFlowAcknowledgeRunnable(Context context, String productId, Purchase purchase, ProductDetails productDetails) {
        this.billingClientLifecycle = BillingClientLifecycle.getInstance(context);
        this.userManager = UserManager.getInstance(context);
        this.purchase = purchase;
        this.productDetails = productDetails;
    }

    /**
     * Step 3 for subscriptions posts VERIFICATION and asks the cloud function to check the token
     * for the product. On success it writes the returned data through UserManager, posting
     * STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API, and then STAGE_BILLING_FLOW_DONE once that
     * write succeeds.
     */
    public void firestoreSetAcknowledgedSubscription(String purchaseToken, String productId) {
        Log.d(TAG, "Billing Flow Step: 3 - CloudFunctions verify");
        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.VERIFICATION, purchaseToken));
        CloudFunctions.getInstance().verifySubscription(productId, purchaseToken, new VerifySubscriptionListener() {
            @Override
            public void noSubscription() {
                Log.d(TAG, "User do not have subscirption anymore");
                // Turns the user's subscription off locally; this branch only logs the failed
                // stage name and posts no BillingFlowEvent.
                userManager.disableUserSubscription();
                Log.d(TAG, BillingFlowStage.STAGE_BILLING_FLOW_FAILED + " FAILED");
            }

            @Override
            public void onFailed() {
                Log.d(TAG, "Failed answer from google play api");
                // Handled the same way as noSubscription: the subscription is disabled and no
                // event is posted.
                userManager.disableUserSubscription();
                Log.d(TAG, BillingFlowStage.STAGE_BILLING_FLOW_FAILED + " FAILED");
            }

            @Override
            public void onSuccess(SubscriptionVerifyAnswer subscriptionVerifyAnswer) {
                Log.d(TAG, "Billing Flow Step: 3 - CloudFunctions verify success");
                Log.d(TAG, "Received answer from google play api");
                // Logs the expiry from the verification answer next to the expiry currently on the
                // user record, so the two can be compared.
                Log.d(TAG, "" + subscriptionVerifyAnswer.getGooglePlayApiData().getExpiryTimeMillis());
                Log.d(TAG, "" + userManager.user.getExpiryTimeMillis());

                EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API, purchaseToken));

                // we got answer from google play api
                // now we want to update firestore to set server side acknowledged=true
                userManager.user.setServerAcknowledge(true);
                // The user's serverAcknowledge flag is already true in memory at this point,
                // whether or not the following write succeeds.
                Log.d(TAG, "Billing Flow Step: 4 - FireStore update verified subscription");
                userManager.updateSubscriptionData(subscriptionVerifyAnswer, new BillingFirestoreListener() {
                    @Override
                    public void failed() {
                        // A failed write only logs; no FAILED event is posted from this branch.
                        Log.d(TAG, "Billing Flow Step: 4 - FireStore update verified subscription failed");
                        Log.d(TAG, BillingFlowStage.STAGE_BILLING_FLOW_FAILED + " FAILED");
                    }

                    @Override
                    public void ok() {
                        Log.d(TAG, "Billing Flow Step: 4 - FireStore update verified subscription success");
                        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_DONE, purchaseToken));
                    }
                });
            }
        });
    }

    @Override
    public void run() {
        // Firestore is written first, so a Firestore failure ends the chain with FAILED and Google
        // Play is never asked to acknowledge.
        Log.d(TAG, "Billing Flow Step: 1 - acknowledge FireStore database");
        userManager.acknowledgeFirestore(purchase, productDetails, new UserManager.FirestorePurchaseAcknowledgeListener() {

            @Override
            public void firestoreAcknowledgeFailed() {
                Log.d(TAG, "Failed to acknowledge firestore about purchase");
                // Takes the token from the stored purchase, because this callback receives none.
                EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, purchase.getPurchaseToken()));
            }

            @Override
            public void firestoreAcknowledgeSuccess(String purchaseToken) {
                Log.d(TAG, "Billing Flow Step: 1 - acknowledge FireStore database success");
                EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_FIRESTORE_SET_PURCHASE_DATA, purchaseToken));

                // Step 2 acknowledges the token returned by the Firestore step. The callback
                // parameter, named responseCode, is a result object whose code selects one of four
                // branches.
                billingClientLifecycle.acknowledgePurchase(purchaseToken, responseCode -> {
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "Billing Flow Step: 2 - acknowledge purchase Google Play success. Need to notify Firestore.");
                        Log.d(TAG, "Google play Acknowledged OK");
                        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_GOOGLE_PLAY_ACKNOWLEDGED, purchaseToken));

                        // The user record must hold the token that was just acknowledged; if it
                        // differs, the flow ends with FAILED even though Play has already
                        // acknowledged the purchase.
                        if (!userManager.user.getPurchaseToken().equals(purchaseToken)) {
                            // The user's stored token does not match the acknowledged purchase
                            Log.d(TAG, "CORNSER CASE WARNING! BIG TROUBLE! Wrong token on acknowledge flow");
                            EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, purchaseToken));
                        } else if (purchase.getProducts().get(0).contains("lifetime")) {

                            // Lifetime (in-app) purchase: no subscription verification is needed
                            EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.VERIFICATION, purchaseToken));
                            // Reached when the first product id contains "lifetime" (for example
                            // premium_lifetime, while premium_monthly goes to the cloud check
                            // instead). Records in Firestore that the in-app purchase is
                            // validated, and ends with DONE or FAILED.
                            userManager.acknowledgeFirestoreInAppValidated(new UserManager.FirestorePurchaseAcknowledgeListener() {
                                @Override
                                public void firestoreAcknowledgeFailed() {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Failed!");
                                    Tools.logEvent("billing_error_3_in_app");
                                    // This failure is also sent to Tools.logEvent, and its event
                                    // carries an empty token instead of the purchase token.
                                    EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, ""));
                                }

                                @Override
                                public void firestoreAcknowledgeSuccess(String purchaseToken) {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Firestore acknowledge Ok");
                                    // Posts the token handed back by
                                    // acknowledgeFirestoreInAppValidated, which shadows the outer
                                    // purchaseToken.
                                    EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_DONE, purchaseToken));
                                }
                            });
                        } else {
                            // Subscription: verify the expiry time through the cloud function
                            firestoreSetAcknowledgedSubscription(purchaseToken, purchase.getProducts().get(0));
                        }
                    } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                            responseCode.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                        // A disconnected or unavailable billing service ends the flow with FAILED;
                        // no retry is made here.
                        Log.d(TAG, "Failed to acknowledge firestore about purchase");
                        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, purchaseToken));
                    } else if (responseCode.getResponseCode() == 5) {
                        // A raw response code of 5 is reported as PENDING_PAYMENT rather than as a
                        // failure.
                        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.PENDING_PAYMENT, purchaseToken));
                    } else {
                        Log.d(TAG, "Failed to acknowledge firestore about purchase");
                        // Every other non-OK code ends the flow with FAILED.
                        EventBus.getDefault().post(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, purchaseToken));
                    }
                });
            }
        });
    }
}

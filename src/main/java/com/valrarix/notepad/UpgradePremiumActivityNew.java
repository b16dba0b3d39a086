/*
 * Sells the premium plans through Google Play Billing and carries a purchase through validation to
 * the premium screen. onCreate sends users who are already premium to UpgradePremiumUser, binds
 * the views, then shows a billing error, a loader or the price cards, depending on whether billing
 * is set up and whether every expected product has loaded. onStart attaches observers to the
 * shared BillingClientLifecycle's purchases, subs and productsList LiveData and asks it for fresh
 * queries. The two purchase observers match a Play purchase to the signed-in user and pass new or
 * unacknowledged ones to a background validation job, whose progress comes back as
 * BillingFlowEvent posts handled by onMessageEvent. The static isValidationRunning flag makes a
 * second validation request return early while one is pending, and isFinished guards each launch
 * of the premium screen.
 */
package com.valrarix.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.billing.BillingFlowAcknowledgeRunnable2;
import com.valrarix.notepad.billing.BillingFlowBackground;
import com.valrarix.notepad.billing.BillingFlowEvent;
import com.valrarix.notepad.billing.BillingFlowStage;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.event.MakeFirstSyncEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class UpgradePremiumActivityNew extends AppCompatActivity {

    protected static final String TAG = "UpgradePremiumTAG";
    protected UserManager userManager;
    protected BillingClientLifecycle billingClientLifecycle;
    protected Button continueToPremium;
    protected TextView textViewPremiumAmountYearly;
    protected TextView textViewPremiumAmountMonthly;
    protected TextView textViewYearlyPriceDesc;
    protected TextView textViewMonthlyPriceDesc;
    private TextView textViewLoadingPurcahse;
    protected RelativeLayout currentPlanCardView;
    protected RelativeLayout premiumPlanCardView;
    private LinearLayout linearLayoutMonthly;
    private LinearLayout linearLayoutYearly;
    private LinearLayout linearLayoutLifetime;
    private TextView economy;
    private ImageView imageViewClosePremium;

    /**
     * Set by both validate methods before they schedule work and cleared only in onMessageEvent on
     * the done or failed stage; while it is true, every further validation request returns without
     * doing anything. Being static, it is shared by all instances and by the static
     * validateSubscription.
     */
    public static volatile boolean isValidationRunning = false;
    /**
     * Loader view, visible while productDetailsMap does not yet hold every expected product.
     */
    private View awaitSubDetails;
    /**
     * Guards every launch of UpgradePremiumUser, so that several observers firing for the same
     * state start that screen only once; onStart also returns early when it is set.
     */
    private volatile boolean isFinished = false;
    /**
     * Created in onStart and kept as a reference so the anonymous-user path can detach this exact
     * instance.
     */
    private Observer inAppObserver;

    private Observer subObserver;
    /**
     * Kept as a reference because onStop and the anonymous-user paths remove it by instance.
     */
    private Observer productDetailsObserver;

    // Swallows back presses while a purchase is in progress
    private final OnBackPressedCallback blockBackWhileBusy = new OnBackPressedCallback(false) {
        // The callback starts disabled; showProgress enables it and hideProgress disables it, so
        // back presses are absorbed only while the progress overlay is up.
        @Override
        public void handleOnBackPressed() {
        }
    };
    /**
     * Each value maps to exactly one product id in the continue button handler: yearly and monthly
     * to subscription products, lifetime to a one-time product.
     */
    public enum PremiumPlan {
        YEARLY, MONTHLY, LIFETIME
    }

    /**
     * Defaults to YEARLY, so the continue button buys a plan even if no card is tapped; the card
     * click listeners change it.
     */
    protected PremiumPlan selectedPlan = PremiumPlan.YEARLY;

    /**
     * Product id to Play details, filled from billingClientLifecycle.productsList in onCreate and
     * by the product details observer. onStart may replace this reference with the LiveData's own
     * map once that map holds every expected product.
     */
    protected Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();

    /**
     * Layout hook that subclasses can override; onCreate inflates whatever it returns.
     */
    public int getViewResId() {
        return R.layout.activity_go_premium_new;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this activity as owner, so the callback is dropped together with the
        // activity; it stays disabled until showProgress.
        getOnBackPressedDispatcher().addCallback(this, blockBackWhileBusy);

        setContentView(getViewResId());
        EdgeToEdge.enable(this);
        Tools.setStatusBarColor(this, getResources().getColor(android.R.color.black));

        userManager = UserManager.getInstance(getApplication());

        // Premium users leave at once. The return skips EventBus registration, view binding and
        // setting billingClientLifecycle, and onStart depends on isFinished being set here to
        // return before it touches that field.
        if (userManager.user.isPremium()) {

            if (!isFinished) {
                startActivity(new Intent(this, UpgradePremiumUser.class));
                isFinished = true;
                finish();
            }
            return;
        }

        TextView textView9 = findViewById(R.id.textView9);
        // LinkMovementMethod lets links inside this text be tapped.
        textView9.setMovementMethod(LinkMovementMethod.getInstance());

        // Registers onMessageEvent to receive BillingFlowEvent posts on the main thread.
        EventBus.getDefault().register(this);

        premiumPlanCardView = findViewById(R.id.premium_card);
        linearLayoutMonthly = findViewById(R.id.layout_monthly);
        linearLayoutYearly = findViewById(R.id.layout_yearly);
        linearLayoutLifetime = findViewById(R.id.layout_lifetime);
        continueToPremium = findViewById(R.id.buttonContinuePremium);
        economy = findViewById(R.id.economy);
        textViewPremiumAmountYearly = findViewById(R.id.textViewPremiumAmountYearly);
        textViewPremiumAmountMonthly = findViewById(R.id.textViewPremiumAmountMonthly);
        textViewYearlyPriceDesc = findViewById(R.id.textViewYearlyPriceDesc);
        textViewMonthlyPriceDesc = findViewById(R.id.textViewPremiumMonthlyPriceDesc);
        imageViewClosePremium = findViewById(R.id.imageViewClosePremium);
        awaitSubDetails = findViewById(R.id.await_sub_details);
        textViewLoadingPurcahse = findViewById(R.id.textViewLoadingPurcahse);

        setupClickListeners();

        billingClientLifecycle = ((NotepadApplication) getApplication()).getBillingClientLifecycle();

        // Adds the billing client as a lifecycle observer so it receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(billingClientLifecycle);

        // Three outcomes: if billing setup failed, the price card is hidden and the setup debug
        // message and response code are shown; if products are missing or incomplete, the loader
        // is shown; otherwise the products are copied in and prices are drawn.
        if (!billingClientLifecycle.isBillingAvailable()) {
            premiumPlanCardView.setVisibility(View.GONE);
            findViewById(R.id.billing_error_message).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.billing_error_message)).setText(billingClientLifecycle.getDebugMessage() + "\nCode " + billingClientLifecycle.getSetupResponseCode());
        } else if (billingClientLifecycle.productsList.getValue() == null || !isAllProductsAvailable(billingClientLifecycle.productsList.getValue().keySet())) {
            Log.d(TAG, "Waiting for products details");
            premiumPlanCardView.setVisibility(View.GONE);
            awaitSubDetails.setVisibility(View.VISIBLE);
        } else {
            awaitSubDetails.setVisibility(View.GONE);
            productDetailsMap.putAll(billingClientLifecycle.productsList.getValue());
            Log.d(TAG, "Products is available");
            // Checks the premium flag again before drawing prices, and routes to the premium
            // screen if it is set.
            if (userManager.user.isPremium()) {
                if (!isFinished) {
                    startActivity(new Intent(this, UpgradePremiumUser.class));
                    isFinished = true;
                    finish();
                }
            } else {
                currentFreePlan();
            }
        }
    }

    /**
     * Each plan card sets selectedPlan, gives itself the selected border from
     * getResIdPremiumCardBorder and resets the other two cards to the off border, so only the last
     * tapped card is highlighted. The continue button gets its own listener, and the close icon
     * finishes the activity without any check.
     */
    private void setupClickListeners() {
        linearLayoutLifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = PremiumPlan.LIFETIME;

                linearLayoutLifetime.setBackground(getDrawable(getResIdPremiumCardBorder()));
                linearLayoutYearly.setBackground(getDrawable(R.drawable.premium_card_border_off));
                linearLayoutMonthly.setBackground(getDrawable(R.drawable.premium_card_border_off));
            }
        });

        linearLayoutYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = PremiumPlan.YEARLY;

                linearLayoutYearly.setBackground(getDrawable(getResIdPremiumCardBorder()));
                linearLayoutMonthly.setBackground(getDrawable(R.drawable.premium_card_border_off));
                linearLayoutLifetime.setBackground(getDrawable(R.drawable.premium_card_border_off));
            }
        });

        linearLayoutMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = PremiumPlan.MONTHLY;

                linearLayoutMonthly.setBackground(getDrawable(getResIdPremiumCardBorder()));
                linearLayoutYearly.setBackground(getDrawable(R.drawable.premium_card_border_off));
                linearLayoutLifetime.setBackground(getDrawable(R.drawable.premium_card_border_off));
            }
        });

        setupClickListenerPremiumButton();

        imageViewClosePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called only after hideProgress for a pending payment, so the overlay is shown again with a
     * pending label while back presses are no longer blocked.
     */
    private void showPendingPaymentMessage() {
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
        textViewLoadingPurcahse.setText("Pending Transaction...");
    }

    /**
     * Drawable used to mark the selected plan card; subclasses can override it.
     */
    public int getResIdPremiumCardBorder() {
        return R.drawable.premium_card_border;
    }

    /**
     * Returns true only when the key set contains all ten listed product ids; extra keys are
     * ignored. An empty set, or one that lacks any single id, returns false, and that keeps the
     * loader on screen.
     */
    public static boolean isAllProductsAvailable(Set<String> productKeys) {
        List<String> applicableProductsInUserRegion = new ArrayList<>();
        applicableProductsInUserRegion.add("premium_monthly");
        applicableProductsInUserRegion.add("premium_1_month_2022");
        applicableProductsInUserRegion.add("premium_yearly_2022");
        applicableProductsInUserRegion.add("premium_yearly_1");
        applicableProductsInUserRegion.add("black_friday_2021");
        applicableProductsInUserRegion.add("premium_yearly_off_30");
        applicableProductsInUserRegion.add("premium_lifetime");
        applicableProductsInUserRegion.add("black_friday_2022");
        applicableProductsInUserRegion.add("monthly_black_friday_2022");
        applicableProductsInUserRegion.add("lifetime_black_friday_2022");

        return productKeys.containsAll(applicableProductsInUserRegion);
    }

    /**
     * BigDecimal.valueOf uses the double's decimal string, so the rounding is exact on the written
     * digits: 2.005 with HALF_UP becomes 2.01, and 3.14159 becomes 3.14.
     */
    public static double round(double value, RoundingMode mode) {
        return BigDecimal.valueOf(value).setScale(2, mode).doubleValue();
    }

    /**
     * Turns each billing flow stage into a progress label with a step count, and handles the
     * terminal stages. The Firestore acknowledge listener also calls this method directly, not
     * through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillingFlowEvent event) {
        Log.d(TAG, "Trigger Billing Flow Event " + event.getStage());
        switch (event.getStage()) {
            case STAGE_GOOGLE_PLAY_ACKNOWLEDGED:
                textViewLoadingPurcahse.setText("Acknowledging... (2/5)");
                break;
            case STAGE_FIRESTORE_SET_PURCHASE_DATA:
                textViewLoadingPurcahse.setText("Receiving purchase... (1/5)");
                break;
            case STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API:
                textViewLoadingPurcahse.setText("Receiving Data... (4/5)");
                break;
            case VERIFICATION:
                textViewLoadingPurcahse.setText("Purchase Verification... (3/5)");
                break;
            case STAGE_BILLING_FLOW_DONE:
                // The premium change is broadcast before the token check, so it is posted even
                // when the finished purchase is not the one stored on the user.
                EventBus.getDefault().post(new EventPremiumStatusChanged(true));
                textViewLoadingPurcahse.setText("OK... (5/5)");
                hideProgress();
                isValidationRunning = false;

                // Only when the user's stored purchase token equals the event's token does the
                // activity switch screens and set up sync; the Firestore listener supplies that
                // token.
                if (userManager.user.getPurchaseToken().equals(event.getToken())) {
                    Log.d(TAG, "Premium user. Show premium onMessageEvent");
                    Log.d(TAG, "Billing Flow Step: 5 - Show premium");
                    if (!isFinished) {
                        startActivity(new Intent(this, UpgradePremiumUser.class));
                        isFinished = true;
                        finish();
                    }

                    if (userManager.user.isDrivePremium()) {

                        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

                        // If a Google account is signed in but lacks the Drive app-data scope,
                        // permission is requested with request code 400, and onActivityResult
                        // handles the reply. With no signed-in account or with the scope already
                        // granted, first sync starts and auto sync is switched on in the default
                        // preferences.
                        if (googleSignInAccount != null && !googleSignInAccount.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                            PreferenceSyncFragment.requestGoogleDrivePermission(UpgradePremiumActivityNew.this, 400);
                        } else {
                            EventBus.getDefault().post(new MakeFirstSyncEvent());
                            getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).edit().putBoolean("pref_sync_enabled_key", true).apply();
                            EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                        }
                    }

                    // Saved for every matching token, whether or not the Drive branch ran.
                    Prefs.saveToPrefs(getApplicationContext(), "is_initial_sync_done", true);
                }
                break;
            // Cancelling only hides the progress; isValidationRunning is left as it was.
            case STAGE_USER_CANCELLED:
                hideProgress();
                break;
            // Clears the validation flag so a later purchase can be validated, shows the shop
            // again for non-premium users and records a non-fatal exception in Crashlytics.
            case STAGE_BILLING_FLOW_FAILED:
                isValidationRunning = false;
                hideProgress();

                if (!userManager.user.isPremium()) {
                    currentFreePlan();
                }
                FirebaseCrashlytics.getInstance().recordException(new Exception("Billing Flow Failed"));
                break;
            // hideProgress turns back blocking off first, then the pending message shows the
            // overlay again.
            case PENDING_PAYMENT: {
                hideProgress();
                showPendingPaymentMessage();
            }
            break;
            default:
                break;
        }
    }

    public class InAppPurchaseObserver implements Observer<List<Purchase>> {
        private InAppPurchaseObserver() {
        }

        @Override
        public void onChanged(List<Purchase> purchase) {

            // This check only writes a log line; processing continues for every product.
            if (purchase != null && purchase.size() > 0) {

                if (!purchase.get(0).getProducts().get(0).contains("lifetime")) {
                    Log.d(TAG, "Sub purchase. Ignore it");
                }
            }

            if (purchase == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            Log.d(TAG, "In App Purchase :: " + purchase.size());

            if (userManager.user.isSubscriptionPremium()) {
                Log.d(TAG, "User is sub. Not in app");
                return;
            }

            if (purchase.size() == 0) {
                if (userManager.user.isDrivePremium()) {
                    Log.d(TAG, "User is drive premium, but don't have inapp on this financial account. Possibly another device. How to check it?");
                    if (!isFinished) {
                        startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                        isFinished = true;
                        finish();
                    }
                    return;
                }

                Log.d(TAG, "User not lifetime. Show shop");
                currentFreePlan();

                return;
            }

            // Posted before the anonymous and account id checks, so it fires for any non-empty
            // list.
            EventBus.getDefault().post(new EventPremiumStatusChanged(true));

            Purchase subscription = purchase.get(0);

            // Anonymous users get premium set locally, the observers are detached and the premium
            // screen opens; finish runs even when isFinished was already set.
            if (userManager.isAnonymousUser()) {
                Log.d(TAG, "Anonymous user. Ignore it");
                userManager.user.setSimplePremium(true);
                billingClientLifecycle.purchases.removeObserver(inAppObserver);
                billingClientLifecycle.purchases.removeObservers(UpgradePremiumActivityNew.this);
                billingClientLifecycle.subs.removeObservers(UpgradePremiumActivityNew.this);
                billingClientLifecycle.productsList.removeObserver(productDetailsObserver);

                if (!isFinished) {
                    startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                    isFinished = true;
                }

                finish();
                return;
            }

            if (subscription.getAccountIdentifiers() != null && subscription.getAccountIdentifiers().getObfuscatedAccountId() != null && subscription.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {

                Log.d(TAG, "We have the premium in app! Woohoo!");

                User user = userManager.user;

                // A purchase counts as already handled when the user is premium and both the
                // product id and the purchase token match the stored values.
                if (user.isPremium() && user.getSkuId().equals(subscription.getProducts().get(0)) && user.getPurchaseToken().equals(subscription.getPurchaseToken())) {
                    Log.d(TAG, "Already handled this purchase");

                    if (user.isServerAcknowledge()) {
                        Log.d(TAG, "All good. Google Play and Firestore are validated.");
                    } else {
                        Log.d(TAG, "Need to acknowledge Firestore or google play");

                        // When Play has already acknowledged the purchase, only the Firestore side
                        // is missing; the listener's result goes straight into onMessageEvent as a
                        // done or failed stage.
                        if (subscription.isAcknowledged()) {
                            Log.d(TAG, "Billing Flow Step: 3 : InApp : Set Acknowledge to Firestore");
                            /*
                            Need to acknowledge this on our serve
                             */
                            userManager.acknowledgeFirestoreInAppValidated(new UserManager.FirestorePurchaseAcknowledgeListener() {
                                @Override
                                public void firestoreAcknowledgeSuccess(String token) {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Firestore acknowledge Ok");

                                    onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_DONE, token));
                                }

                                @Override
                                public void firestoreAcknowledgeFailed() {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Failed!");
                                    Tools.logEvent("billing_error_3_in_app");
                                    onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, ""));
                                }
                            });
                        } else {
                            Log.d(TAG, "Billing Flow Step: ? : InApp : Purchase is not acknowledged");

                            // If details for this product have not loaded yet, nothing happens for
                            // this emission.
                            if (productDetailsMap != null && productDetailsMap.containsKey(subscription.getProducts().get(0))) {

                                ProductDetails skuDetails = productDetailsMap.get(subscription.getProducts().get(0));

                                validateSubscriptionInternal(UpgradePremiumActivityNew.this, subscription, user.getUserId(), skuDetails);
                            }
                        }
                    }
                } else {
                    // A new purchase is validated only when its product details are known;
                    // otherwise it is only logged.
                    Log.d(TAG, "User does not have premium yet. Handle new in app");
                    if (productDetailsMap != null && productDetailsMap.containsKey(subscription.getProducts().get(0))) {
                        ProductDetails productDetails = productDetailsMap.get(subscription.getProducts().get(0));

                        validateSubscriptionInternal(UpgradePremiumActivityNew.this, subscription, user.getUserId(), productDetails);
                    } else {
                        Log.d(TAG, "CORNER CASE !#%!#%!#%!#%!#%!!*^)");
                    }
                }

                Log.d(TAG, "Token :: " + subscription.getPurchaseToken());
            } else {
                Log.d(TAG, "Wrong account id for purchased subscription");
            }
        }
    }

    /**
     * Handles the subscription list in the same way as the in-app observer, and adds expiry
     * handling for users whose subscription is missing on this Play account, as well as syncing
     * the auto-renew state.
     */
    public class SubsObserver implements Observer<List<Purchase>> {
        private SubsObserver() {
        }

        @Override
        public void onChanged(List<Purchase> purchase) {
            if (purchase == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            Log.d(TAG, "Sub :: " + purchase.size());

            if (purchase.size() == 0) {
                if (userManager.user.isSubscriptionPremium()) {
                    Log.d(TAG, "User is premium, but don't have subscription on this financial account. Possibly another device. Check sub data");

                    // The stored subscription is kept unless it has expired or was never
                    // acknowledged by the server. For example, an expiry of 1000 ms checked at
                    // 2000 ms shows the shop and disables the subscription.
                    if (userManager.user.getExpiryTimeMillis() <= System.currentTimeMillis() || !userManager.user.isServerAcknowledge()) {
                        Log.d(TAG, "User not premium, disable subscription");

                        currentFreePlan();
                        userManager.disableUserSubscription();
                    }
                } else {
                    Log.d(TAG, "User not sub premium, check lifetime");

                    // Drive-premium users without a subscription stay on the current screen
                    // without any change.
                    if (userManager.user.isDrivePremium()) {
                        return;
                    }

                    Log.d(TAG, "User not lifetime. Show shop");
                    currentFreePlan();
                }
                return;
            }

            EventBus.getDefault().post(new EventPremiumStatusChanged(true));

            // Anonymous users get premium set locally and are sent to the premium screen, as in
            // the in-app observer.
            if (userManager.isAnonymousUser()) {
                Log.d(TAG, "Anonymous user. Ignore it");
                userManager.user.setSimplePremium(true);
                billingClientLifecycle.purchases.removeObservers(UpgradePremiumActivityNew.this);
                billingClientLifecycle.subs.removeObservers(UpgradePremiumActivityNew.this);
                billingClientLifecycle.productsList.removeObserver(productDetailsObserver);

                if (!isFinished) {
                    startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                    isFinished = true;
                }

                finish();
                return;
            }

            Log.d(TAG, "Purchases :: Auto renewing " + purchase.get(0).isAutoRenewing());

            Purchase subscription = purchase.get(0);

            // The account id must match the stored user id, as in the in-app path; a mismatch is
            // only logged.
            if (subscription.getAccountIdentifiers() != null && subscription.getAccountIdentifiers().getObfuscatedAccountId() != null && subscription.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {
                Log.d(TAG, "We have the subscription! Woohoo!");

                User user = userManager.user;

                if (user.isPremium() && user.getSkuId().equals(subscription.getProducts().get(0)) && user.getPurchaseToken().equals(subscription.getPurchaseToken())) {
                    Log.d(TAG, "Already handled this purchase");

                    if (user.isServerAcknowledge()) {
                        Log.d(TAG, "Subscription server acknowledged");
                    } else {
                        Log.d(TAG, "Need to acknowledge firestore and google play");

                        // Unlike the in-app path, this does not check Play's acknowledge flag; an
                        // unacknowledged record is always revalidated when its details are loaded.
                        if (productDetailsMap != null && productDetailsMap.containsKey(subscription.getProducts().get(0))) {
                            ProductDetails skuDetails = productDetailsMap.get(subscription.getProducts().get(0));

                            validateSubscriptionInternal(UpgradePremiumActivityNew.this, subscription, user.getUserId(), skuDetails);
                        }
                    }

                    // Compares the stored auto-renew flag with Play's. Stored true against Play
                    // false means the user cancelled; stored false against Play true means the
                    // user resubscribed. updateAutoRenewal stores Play's value and the premium
                    // screen opens. When the two agree, the activity stays as it is.
                    if (user.isAutoRenewing() && !subscription.isAutoRenewing()) {

                        // User canceled subscription
                        userManager.updateAutoRenewal(false);

                        Log.d(TAG, "Premium user. Show premium from onSub purchases1");
                        if (!isFinished) {
                            startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                            isFinished = true;
                            finish();
                        }

                    } else if (!user.isAutoRenewing() && subscription.isAutoRenewing()) {
                        Log.d(TAG, "User reSubscribed");
                        userManager.updateAutoRenewal(true);

                        Log.d(TAG, "Premium user. Show premium from onSub purchases2");
                        if (!isFinished) {
                            startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                            isFinished = true;
                            finish();
                        }
                    }
                } else {
                    Log.d(TAG, "User does not have premium yet. Handle new subscription");
                    if (productDetailsMap != null && productDetailsMap.containsKey(subscription.getProducts().get(0))) {
                        ProductDetails productDetails = productDetailsMap.get(subscription.getProducts().get(0));

                        validateSubscriptionInternal(UpgradePremiumActivityNew.this, subscription, user.getUserId(), productDetails);
                    } else {
                        Log.d(TAG, "CORNER CASE $!*Y$O!$");
                    }
                }

                Log.d(TAG, "Token :: " + subscription.getPurchaseToken());
            } else {
                Log.d(TAG, "Wrong account id for purchased subscription");
            }
        }
    }

    /**
     * Checks and sets the shared flag, shows the progress overlay (which also blocks back), then
     * hands BillingFlowBackground a job keyed by the purchase token. The job's results come back
     * as BillingFlowEvent posts to onMessageEvent.
     */
    private void validateSubscriptionInternal(Context context, Purchase purchase, String obfuscatedId, ProductDetails details) {
        Log.d(TAG, "validate subscription2");
        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }
        isValidationRunning = true;

        showProgress();

        BillingFlowBackground.getInstance().execute(purchase.getPurchaseToken(), new BillingFlowAcknowledgeRunnable2(context, obfuscatedId, purchase, details));
    }

    /**
     * Uses the same guard and starts the same background job as validateSubscriptionInternal but
     * touches no views, so it can be called without an activity instance.
     */
    public static void validateSubscription(Context context, Purchase purchase, String obfuscatedId, ProductDetails details) {
        Log.d(TAG, "validate subscription");
        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }
        isValidationRunning = true;

        BillingFlowBackground.getInstance().execute(purchase.getPurchaseToken(), new BillingFlowAcknowledgeRunnable2(context, obfuscatedId, purchase, details));
    }

    public void showProgress() {
        blockBackWhileBusy.setEnabled(true);

        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        blockBackWhileBusy.setEnabled(false);

        findViewById(R.id.premium_upgrade_progress).setVisibility(View.GONE);
    }

    /**
     * Request code 1111 comes from the login screen opened by the continue button; a result code
     * of 100 repeats the click so the purchase continues after login. Request code 400 comes from
     * the Drive permission request; on success, first sync starts, and auto sync is switched on
     * only for Drive-premium users.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1111 && resultCode == 100) {
            continueToPremium.performClick();
        }

        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new MakeFirstSyncEvent());

                if (userManager.user.isDrivePremium()) {
                    getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).edit().putBoolean("pref_sync_enabled_key", true).apply();
                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }

            } else {
                Snackbar.make(findViewById(R.id.container), "Sync disabled", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any missing Firebase user, empty Firebase uid, null user, null or empty user id or email, or
     * the anonymous placeholder id sends the user to login with its skip button disabled. The
     * purchase then resumes through onActivityResult.
     */
    public void setupClickListenerPremiumButton() {
        continueToPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FirebaseAuth.getInstance().getCurrentUser() == null || FirebaseAuth.getInstance().getCurrentUser().getUid().equals("") || userManager.user == null || userManager.user.getUserId() == null || userManager.user.getEmail() == null || userManager.user.getUserId().equals("") || userManager.user.getEmail().equals("") || userManager.user.getUserId().equals("ANONYMOUS_USER")) {

                    Tools.logEvent(getApplicationContext(), "userId_null_billing_flow_1");

                    Intent intent = new Intent(UpgradePremiumActivityNew.this, LoginActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("disable_login_skip_button", 1);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 1111);
                    return;
                }

                String userId = Tools.getUserId();

                if (userId == null) {
                    Tools.logEvent(getApplicationContext(), "userid_null_billing_flow_2");
                    return;
                }

                ProductDetails productDetails;

                if (selectedPlan == PremiumPlan.YEARLY) {
                    productDetails = productDetailsMap.get("premium_yearly_2022");
                } else if (selectedPlan == PremiumPlan.MONTHLY) {
                    productDetails = productDetailsMap.get("premium_1_month_2022");
                } else {
                    productDetails = productDetailsMap.get("premium_lifetime");
                }

                // Null when product details have not loaded yet; the click is only logged.
                if (productDetails == null) {
                    Tools.logEvent(UpgradePremiumActivityNew.this, "skuDetails_is_null_billing_flow");
                    return;
                }

                Tools.logEvent(getApplicationContext(), "continue_button_" + selectedPlan.name());

                // A subscription is bought with the first offer's token; a one-time product gets
                // an empty token and is built without one.
                String offerToken = productDetails.getProductType().equals(BillingClient.ProductType.SUBS) ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : "";

                ImmutableList<BillingFlowParams.ProductDetailsParams> paramsList;

                if (offerToken.isEmpty()) {
                    paramsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                } else {
                    paramsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build());
                }

                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setObfuscatedAccountId(userId).build();

                // The overlay stays up after a successful launch until a billing flow event hides
                // it; any other response code hides it at once.
                showProgress();

                int responseCode = billingClientLifecycle.launchBillingFlow(UpgradePremiumActivityNew.this, flowParams);

                Log.d(TAG, "Billing Flow response code " + responseCode);

                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * Hides the error, shows the plan card and fills in prices. Each subscription price comes from
     * the first pricing phase of its first offer, and the lifetime price comes from its one-time
     * offer. A product missing from the map leaves its price text unchanged.
     */
    public void currentFreePlan() {
        Log.d(TAG, "Show current free plan");
        findViewById(R.id.billing_error_message).setVisibility(View.GONE);

        currentPlanCardView.setVisibility(View.GONE);
        premiumPlanCardView.setVisibility(View.VISIBLE);

        if (productDetailsMap == null) {
            Log.d(TAG, "Product details is null");
            return;
        }

        ProductDetails monthly_sub = productDetailsMap.get("premium_1_month_2022");
        ProductDetails yearly_sub = productDetailsMap.get("premium_yearly_2022");

        ProductDetails lifetime = productDetailsMap.get("premium_lifetime");

        if (monthly_sub != null) {
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = monthly_sub.getSubscriptionOfferDetails().get(0);
            ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);

            textViewPremiumAmountMonthly.setText(pricingPhase.getFormattedPrice());
        }

        if (yearly_sub != null) {
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = yearly_sub.getSubscriptionOfferDetails().get(0);
            ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);

            textViewPremiumAmountYearly.setText(pricingPhase.getFormattedPrice());
        }

        if (lifetime != null) {
            TextView textView = findViewById(R.id.textViewLifeTimePrice);
            textView.setText(lifetime.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set when onCreate or an observer already sent the user to the premium screen; on that
        // path billingClientLifecycle may never have been set.
        if (isFinished) {
            return;
        }

        inAppObserver = new InAppPurchaseObserver();
        subObserver = new SubsObserver();

        // observeForever ties these observers to no lifecycle, so they receive updates until they
        // are removed explicitly. queryPurchases then refreshes both lists.
        billingClientLifecycle.purchases.observeForever(inAppObserver);
        billingClientLifecycle.subs.observeForever(subObserver);
        billingClientLifecycle.queryPurchases();

        // Merges new product details, sends premium users away, and once the map holds at least
        // one product hides the loader and draws prices. This uses a size check, not the full
        // product set check.
        productDetailsObserver = new Observer<ConcurrentHashMap<String, ProductDetails>>() {
            @Override
            public void onChanged(ConcurrentHashMap<String, ProductDetails> skuDetailsMap) {
                Log.d(TAG, "Product details have been changed " + skuDetailsMap.size());

                productDetailsMap.putAll(skuDetailsMap);

                if (userManager.user.isPremium()) {

                    Log.d(TAG, "Premium user. Show premium from onResume()1");
                    if (!isFinished) {
                        startActivity(new Intent(UpgradePremiumActivityNew.this, UpgradePremiumUser.class));
                        isFinished = true;
                        finish();
                    }
                }

                if (productDetailsMap.size() > 0) {
                    awaitSubDetails.setVisibility(View.GONE);

                    currentFreePlan();
                }
            }
        };

        Map<String, ProductDetails> skuDetailsMap = billingClientLifecycle.productsList.getValue();

        // Replaces the local map with the LiveData's own map object when that map is complete, so
        // later reads see that same instance.
        if (skuDetailsMap != null && isAllProductsAvailable(skuDetailsMap.keySet())) {
            productDetailsMap = skuDetailsMap;
        }

        billingClientLifecycle.productsList.observeForever(productDetailsObserver);

        // Refresh
        billingClientLifecycle.queryProductDetails();

        // Loader visibility is decided from the current map; the product details observer can hide
        // the loader later when a refresh arrives.
        if (isAllProductsAvailable(productDetailsMap.keySet())) {
            Log.d(TAG, "All data is here. Loader has been hidden");
            awaitSubDetails.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "Products is not available. Loader has been shown");
            awaitSubDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Detaches the billing observers when the activity is no longer visible; onStart creates and
     * attaches new observer instances.
     */
    @Override
    public void onStop() {
        super.onStop();
        billingClientLifecycle.purchases.removeObservers(UpgradePremiumActivityNew.this);
        billingClientLifecycle.subs.removeObservers(UpgradePremiumActivityNew.this);
        billingClientLifecycle.productsList.removeObserver(productDetailsObserver);
    }

    /**
     * Shows the up arrow, sets the action bar color and sets the upgrade title.
     */
    public void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        Tools.setActionBarColor(this, android.R.color.white);
        actionBar.setTitle(R.string.title_upgrade_premium_action_bar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the back dispatcher, so blockBackWhileBusy also absorbs it
        // while a purchase is in progress.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

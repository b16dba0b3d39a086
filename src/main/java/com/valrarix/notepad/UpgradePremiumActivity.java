/*
 * Shows the premium purchase screen. The user picks a yearly, monthly or lifetime plan, the screen
 * launches a Google Play billing flow for the matching product, and it moves to UpgradePremiumUser
 * once the account is premium. Product details, in-app purchases and subscriptions arrive as
 * LiveData from the application's BillingClientLifecycle; onStart attaches observers to all three
 * and asks for fresh data. The purchase observers compare each Play purchase with the stored User
 * and hand new or unconfirmed ones to a background acknowledgement runnable, gated by the static
 * isValidationRunning flag. The runnable's progress returns as BillingFlowEvent stages, which
 * onMessageEvent turns into progress text, error handling and, for Drive premium, a first sync.
 */
package com.valrarix.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.google.common.collect.ImmutableList;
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
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import org.greenrobot.eventbus.Subscribe;
import androidx.lifecycle.Observer;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.EdgeToEdge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseUser;
import androidx.preference.PreferenceManager;

/**
 * onCreate reads userManager.user without a null check, so the UserManager profile must already be
 * loaded when this activity starts.
 */
public class UpgradePremiumActivity extends AppCompatActivity {

    protected static final String TAG = "UpgradePremiumTAG";
    /**
     * Shared by every instance and by the static validateSubscription. It is set when a validation
     * is queued and cleared only in onMessageEvent on STAGE_BILLING_FLOW_DONE or
     * STAGE_BILLING_FLOW_FAILED, so any further validation request is dropped until one of those
     * stages arrives.
     */
    public static volatile boolean isValidationRunning = false;
    protected RelativeLayout premiumPlanCardView;
    protected RelativeLayout currentPlanCardView;
    protected Button continueToPremium;
    protected UserManager userManager;
    /**
     * Plan the continue button uses when the user never taps a card.
     */
    protected PremiumPlan selectedPlan = PremiumPlan.YEARLY;
    /**
     * Maps a product id to its details. The continue button, currentFreePlan and both purchase
     * observers read it; onCreate and the product observer copy entries in, and onStart may
     * replace it with the lifecycle's own map.
     */
    protected Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    protected BillingClientLifecycle billingClientLifecycle;
    protected TextView textViewPremiumAmountYearly, textViewPremiumAmountMonthly, textViewYearlyPriceDesc, textViewMonthlyPriceDesc;
    private LinearLayout linearLayoutLifetime, linearLayoutYearly, linearLayoutMonthly;
    private ImageView imageViewClosePremium;
    private View awaitSubDetails;
    private TextView textViewLoadingPurcahse;
    private TextView economy;

    /**
     * Created anew in every onStart and kept in a field because removeObserver in onStop needs the
     * same instance that observeForever received.
     */
    private Observer productDetailsObserver;

    private Observer inAppObserver;
    private Observer subObserver;
    /**
     * Set just before each switch to UpgradePremiumUser. Every such switch checks it first, so the
     * premium screen starts at most once per instance, and onStart returns at once when it is set.
     */
    private volatile boolean isFinished = false;

    public enum PremiumPlan {
        YEARLY,
        MONTHLY,
        LIFETIME
    }

    /**
     * Returns true only when ids holds all ten product ids below; extra ids are ignored and an
     * empty set gives false. onCreate and onStart use it to choose between the loader and the plan
     * cards, while the continue button reads only three of these ids.
     */
    public static boolean isAllProductsAvailable(Set<String> ids) {
        List<String> productIds = new ArrayList<>();

        productIds.add("premium_monthly");
        productIds.add("premium_1_month_2022");

        productIds.add("premium_yearly_2022");
        productIds.add("premium_yearly_1");

        productIds.add("black_friday_2021");
        productIds.add("premium_yearly_off_30");
        productIds.add("premium_lifetime");
        productIds.add("black_friday_2022");

        productIds.add("monthly_black_friday_2022");
        productIds.add("lifetime_black_friday_2022");

        return ids.containsAll(productIds);
    }

    /**
     * Static accessors for private state, used by the click listeners and the product observer
     * through UpgradePremiumActivity.this.
     */
    public static View getAwaitSubDetails(UpgradePremiumActivity activity) {
        return activity.awaitSubDetails;
    }

    public static boolean isFinished(UpgradePremiumActivity activity) {
        return activity.isFinished;
    }

    public static LinearLayout getLinearLayoutLifetime(UpgradePremiumActivity activity) {
        return activity.linearLayoutLifetime;
    }

    public static LinearLayout getLinearLayoutMonthly(UpgradePremiumActivity activity) {
        return activity.linearLayoutMonthly;
    }

    public static LinearLayout getLinearLayoutYearly(UpgradePremiumActivity activity) {
        return activity.linearLayoutYearly;
    }

    /**
     * Only ever sets the flag; nothing in this class clears it again for the instance.
     */
    public static void setFinished(UpgradePremiumActivity activity) {
        activity.isFinished = true;
    }

    /**
     * Lets the inner observers start a validation through the instance path, which also shows the
     * progress overlay.
     */
    public static void validateSubscriptionForActivity(UpgradePremiumActivity activity, Context context, Purchase purchase, String purchaseToken, ProductDetails productDetails) {
        activity.validateSubscriptionInternal(context, purchase, purchaseToken, productDetails);
    }

    /**
     * Shows the up arrow; its press reaches onOptionsItemSelected, which routes it through the
     * back dispatcher.
     */
    public void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        Tools.setActionBarColor(this, android.R.color.white);
        actionBar.setTitle(R.string.title_upgrade_premium_action_bar);
    }

    /**
     * Layout inflated in onCreate; every view id looked up there must exist in it.
     */
    public int getViewResId() {
        return R.layout.activity_go_premium_new;
    }

    /**
     * Each plan card sets selectedPlan and gives itself the highlight border while the other two
     * get the off border, so exactly one card looks selected after any tap.
     */
    private void setupClickListeners() {

        linearLayoutLifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = PremiumPlan.LIFETIME;
                getLinearLayoutLifetime(UpgradePremiumActivity.this).setBackground(getDrawable(getResIdPremiumCardBorder()));
                getLinearLayoutYearly(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));
                getLinearLayoutMonthly(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));

            }
        });

        linearLayoutYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = PremiumPlan.YEARLY;
                getLinearLayoutYearly(UpgradePremiumActivity.this).setBackground(getDrawable(getResIdPremiumCardBorder()));
                getLinearLayoutMonthly(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));
                getLinearLayoutLifetime(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));

            }
        });

        linearLayoutMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = PremiumPlan.MONTHLY;
                getLinearLayoutYearly(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));
                getLinearLayoutMonthly(UpgradePremiumActivity.this).setBackground(getDrawable(getResIdPremiumCardBorder()));
                getLinearLayoutLifetime(UpgradePremiumActivity.this).setBackground(getDrawable(R.drawable.premium_card_border_off));

            }
        });

        setupClickListenerPremiumButton();

        // Closing only finishes the screen; isValidationRunning and any queued validation are left
        // as they are.
        imageViewClosePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts a purchase only for a signed-in Firebase user whose stored profile has a non-empty id
     * and email and is not the anonymous user. Every other case, including an empty Firebase uid,
     * falls through to the login screen at the bottom.
     */
    public void setupClickListenerPremiumButton() {

        continueToPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseUser info = (FirebaseUser) FirebaseAuth.getInstance().getCurrentUser();
                    String token = info.getUid();
                    if (!token.equals("")) {
                        User user = userManager.user;
                        if (user != null &&
                                user.getUserId() != null &&
                                userManager.user.getEmail() != null &&
                                !userManager.user.getUserId().equals("") &&
                                !userManager.user.getEmail().equals("") &&
                                !userManager.user.getUserId().equals("ANONYMOUS_USER")
                        ) {
                            // The account id sent to Play comes from Tools.getUserId; if it is
                            // null the tap ends with only an analytics event and no login screen.
                            String userId = Tools.getUserId();
                            if (userId == null) {
                                Tools.logEvent(getApplicationContext(), "userid_null_billing_flow_2");
                                return;
                            }

                            // YEARLY maps to premium_yearly_2022, MONTHLY to premium_1_month_2022,
                            // and any other plan to premium_lifetime.
                            ProductDetails productDetails = null;
                            PremiumPlan planName = selectedPlan;
                            if (planName == PremiumPlan.YEARLY) {
                                productDetails = productDetailsMap.get("premium_yearly_2022");
                            } else if (planName == PremiumPlan.MONTHLY) {
                                productDetails = productDetailsMap.get("premium_1_month_2022");
                            } else {
                                productDetails = productDetailsMap.get("premium_lifetime");
                            }

                            // Details not loaded yet: the tap is dropped with no feedback beyond
                            // the logged event.
                            if (productDetails == null) {
                                Tools.logEvent(UpgradePremiumActivity.this, "skuDetails_is_null_billing_flow");

                                return;
                            }
                            Tools.logEvent(getApplicationContext(), "continue_button_" + selectedPlan.name());
                            // A subscription needs the token of its first offer, so its offer list
                            // must hold at least one entry. A one-time product gets an empty
                            // string, which selects the builder without setOfferToken.
                            String offerToken = productDetails.getProductType().equals(BillingClient.ProductType.SUBS) ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : "";
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
                            if (offerToken.isEmpty()) {
                                productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build());
                            } else {
                                productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build());
                            }
                            BillingFlowParams params = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(userId)
                                    .build();
                            // The overlay and the back block go up before launching. A result of 0
                            // (OK) leaves them up until a BillingFlowEvent stage hides them; any
                            // other code hides them at once.
                            showProgress();
                            int responseCode = billingClientLifecycle.launchBillingFlow(UpgradePremiumActivity.this, params);

                            Log.d(TAG, "Billing Flow response code " + responseCode);

                            if (responseCode != 0) {
                                hideProgress();
                            }
                            return;

                        }
                    }
                }
                // Reached when there is no Firebase user, the uid is empty, or the stored profile
                // fails the checks above.
                Tools.logEvent(getApplicationContext(), "userId_null_billing_flow_1");

                // The login screen is asked to hide its skip button; when it returns request 1111
                // with result 100, onActivityResult replays this click.
                Intent intent = new Intent(UpgradePremiumActivity.this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("disable_login_skip_button", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1111);
            }
        });
    }

    /**
     * Highlight drawable for the selected card; all three card listeners read it, so one override
     * changes them all.
     */
    public int getResIdPremiumCardBorder() {
        return R.drawable.premium_card_border;
    }

    /**
     * Reuses the purchase overlay with a pending text and leaves the back-blocking callback in
     * whatever state it has.
     */
    private void showPendingPaymentMessage() {
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
        textViewLoadingPurcahse.setText("Pending Transaction...");
    }

    /**
     * Static entry that starts acknowledgement without any UI. It returns at once if a validation
     * is running; otherwise it sets the shared flag and queues the runnable on
     * BillingFlowBackground, keyed by the purchase's own token. The flag is cleared only in
     * onMessageEvent, so a registered instance of this activity must receive the final stage.
     */
    public static void validateSubscription(Context context, Purchase purchase, String purchaseToken, ProductDetails productDetails) {
        Log.d(TAG, "validate subscription");
        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }

        isValidationRunning = true;
        BillingFlowBackground.getInstance().execute(purchase.getPurchaseToken(), new BillingFlowAcknowledgeRunnable2(context, purchaseToken, purchase, productDetails));
    }

    /**
     * Same gate and queueing as validateSubscription, plus the progress overlay. Callers in this
     * class pass the stored user id as the purchaseToken argument.
     */
    private void validateSubscriptionInternal(Context context, Purchase purchase, String purchaseToken, ProductDetails productDetails) {
        Log.d(TAG, "validate subscription2");
        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }
        isValidationRunning = true;
        showProgress();
        BillingFlowBackground.getInstance().execute(purchase.getPurchaseToken(), new BillingFlowAcknowledgeRunnable2(context, purchaseToken, purchase, productDetails));
    }

    /**
     * Shows the plan cards instead of the current-plan card and hides any billing error. It then
     * fills prices from the products already loaded; a missing product leaves its price text
     * unchanged.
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
        ProductDetails skuMonth = productDetailsMap.get("premium_1_month_2022");
        ProductDetails skuYear = productDetailsMap.get("premium_yearly_2022");
        ProductDetails skuLifeTime = productDetailsMap.get("premium_lifetime");

        if (skuMonth != null) {
            // A subscription shows the first pricing phase of its first offer, so a product whose
            // first phase differs from the regular price shows that first phase.
            textViewPremiumAmountMonthly.setText(skuMonth.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }

        if (skuYear != null) {
            textViewPremiumAmountYearly.setText(skuYear.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }

        // The lifetime product is a one-time purchase, so its price comes from the one-time offer
        // details.
        if (skuLifeTime != null) {
            ((TextView) findViewById(R.id.textViewLifeTimePrice)).setText(skuLifeTime.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }


    }

    /**
     * Rounds to two decimals in the given mode. BigDecimal.valueOf uses the double's shortest
     * decimal text, so 2.345 gives 2.35 with HALF_UP and 2.34 with DOWN.
     */
    public static double round(double value, RoundingMode mode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, mode);
        return bd.doubleValue();
    }


    /**
     * Starts disabled; showProgress enables it and hideProgress disables it. While it is enabled,
     * its empty handler consumes every back press, including the up arrow, so the screen can't be
     * left while the overlay is up.
     */
    private final OnBackPressedCallback blockBackWhileBusy = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, blockBackWhileBusy);
        EdgeToEdge.enable(this);

        setContentView(getViewResId());


        Tools.setStatusBarColor(this, getResources().getColor(android.R.color.black));

        userManager = UserManager.getInstance(getApplication());
        if (userManager.user.isPremium()) {
            if (!isFinished) {
                startActivity(new Intent(this, UpgradePremiumUser.class));
                isFinished = true;
                finish();
            }
            return;
        }

        // Lets links inside this text be tapped.
        TextView textViewBlackFriday = (TextView) findViewById(R.id.textView9);
        textViewBlackFriday.setMovementMethod(LinkMovementMethod.getInstance());

        // Registers for BillingFlowEvent delivery to onMessageEvent on the main thread.
        EventBus.getDefault().register(this);

        premiumPlanCardView = (RelativeLayout) findViewById(R.id.premium_card);
        linearLayoutMonthly = (LinearLayout) findViewById(R.id.layout_monthly);
        linearLayoutYearly = (LinearLayout) findViewById(R.id.layout_yearly);
        linearLayoutLifetime = (LinearLayout) findViewById(R.id.layout_lifetime);
        continueToPremium = (Button) findViewById(R.id.buttonContinuePremium);
        economy = (TextView) findViewById(R.id.economy);
        textViewPremiumAmountYearly = (TextView) findViewById(R.id.textViewPremiumAmountYearly);
        textViewPremiumAmountMonthly = (TextView) findViewById(R.id.textViewPremiumAmountMonthly);
        textViewYearlyPriceDesc = (TextView) findViewById(R.id.textViewYearlyPriceDesc);
        textViewMonthlyPriceDesc = (TextView) findViewById(R.id.textViewPremiumMonthlyPriceDesc);
        imageViewClosePremium = (ImageView) findViewById(R.id.imageViewClosePremium);
        awaitSubDetails = findViewById(R.id.await_sub_details);
        textViewLoadingPurcahse = (TextView) findViewById(R.id.textViewLoadingPurcahse);

        // The listeners use the views looked up above, so this call must stay after them.
        setupClickListeners();

        // The billing client belongs to the application; adding it as a lifecycle observer makes
        // it receive this activity's lifecycle events.
        billingClientLifecycle = ((NotepadApplication) getApplication()).getBillingClientLifecycle();
        getLifecycle().addObserver(billingClientLifecycle);

        // Without billing, the cards are replaced by the setup debug message and response code.
        // onStart still attaches the observers afterwards.
        if (!billingClientLifecycle.isBillingAvailable()) {
            premiumPlanCardView.setVisibility(View.GONE);
            findViewById(R.id.billing_error_message).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.billing_error_message)).setText(billingClientLifecycle.getDebugMessage() + "\n" + "Code " + billingClientLifecycle.getSetupResponseCode());
            return;
        }

        // Until productsList holds a value with all ten ids, the cards stay hidden behind the
        // loader. The product observer attached in onStart later hides the loader and shows
        // prices.
        ConcurrentHashMap<String, ProductDetails> data;
        if (billingClientLifecycle.productsList.getValue() != null) {
            data = billingClientLifecycle.productsList.getValue();
        } else {
            Log.d(TAG, "Waiting for products details");
            premiumPlanCardView.setVisibility(View.GONE);
            awaitSubDetails.setVisibility(View.VISIBLE);
            return;
        }

        if (!isAllProductsAvailable(data.keySet())) {
            Log.d(TAG, "Waiting for products details");
            premiumPlanCardView.setVisibility(View.GONE);
            awaitSubDetails.setVisibility(View.VISIBLE);
            return;
        } else {
            awaitSubDetails.setVisibility(View.GONE);
        }

        // putAll copies the entries into this activity's own map instead of sharing the
        // lifecycle's map object.
        productDetailsMap.putAll(billingClientLifecycle.productsList.getValue());
        Log.d(TAG, "Products is available");

        // The premium case was already handled at the top of onCreate; the else path matters only
        // if the stored user became premium since then.
        if (!userManager.user.isPremium()) {
            currentFreePlan();
            return;
        } else {
            if (!isFinished) {
                startActivity(new Intent(UpgradePremiumActivity.this, UpgradePremiumUser.class));
                isFinished = true;
                finish();
            }
        }
    }



    public class InAppPurchaseObserver implements Observer<List<Purchase>> {
        @Override
        public void onChanged(List<Purchase> purchases) {

            if (purchases != null && purchases.size() > 0 && !purchases.get(0).getProducts().get(0).contains("lifetime")) {
                Log.d(TAG, "Sub purchase. Ignore it");
            }

            if (purchases == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }
            Log.d(TAG, "In App Purchase :: " + purchases.size());

            // Subscription premium takes precedence: in-app results are ignored for such a user
            // and left to SubsObserver.
            if (userManager.user.isSubscriptionPremium()) {
                Log.d(TAG, "User is sub. Not in app");
                return;
            }

            // No in-app purchase on this Play account: a Drive premium user is still sent to the
            // premium screen, and anyone else sees the plans.
            if (purchases.size() == 0) {
                if (userManager.user.isDrivePremium()) {
                    Log.d(TAG, "User is drive premium, but don't have inapp on this financial account. Possibly another device. How to check it?");
                    if (!isFinished) {
                        startActivity(new Intent(UpgradePremiumActivity.this, UpgradePremiumUser.class));
                        isFinished = true;
                        finish();
                    }
                    return;
                } else {
                    Log.d(TAG, "User not lifetime. Show shop");
                    currentFreePlan();
                    return;
                }
            }

            Purchase inAppPurchase = purchases.get(0);
            // Purchases under another user id, or with no account id, are logged and ignored.
            if (inAppPurchase.getAccountIdentifiers() != null && inAppPurchase.getAccountIdentifiers().getObfuscatedAccountId() != null && inAppPurchase.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {
                Log.d(TAG, "We have the premium in app! Woohoo!");
                User user = userManager.user;
                // A purchase counts as new when the user isn't premium yet, or when its product id
                // or token differs from the stored ones. For example, a stored premium_yearly_2022
                // with an incoming premium_lifetime purchase is new. Short-circuiting means
                // getSkuId and getPurchaseToken are read only for premium users.
                if (!user.isPremium() || !user.getSkuId().equals(inAppPurchase.getProducts().get(0)) || !user.getPurchaseToken().equals(inAppPurchase.getPurchaseToken())) {
                    Log.d(TAG, "User does not have premium yet. Handle new in app");
                    // Validation needs product details; if this product id isn't loaded, the
                    // purchase is only logged until the list changes again.
                    if (productDetailsMap != null && productDetailsMap.containsKey(inAppPurchase.getProducts().get(0))) {


                        ProductDetails productDetails = productDetailsMap.get(inAppPurchase.getProducts().get(0));

                        UpgradePremiumActivity.validateSubscriptionForActivity(UpgradePremiumActivity.this,
                                UpgradePremiumActivity.this, inAppPurchase, user.getUserId(), productDetails);
                    } else {
                        Log.d(TAG, "CORNER CASE !#%!#%!#%!#%!#%!!*^)");
                    }
                } else {
                    Log.d(TAG, "Already handled this purchase");

                    if (user.isServerAcknowledge()) {
                        Log.d(TAG, "All good. Google Play and Firestore are validated.");
                    } else {
                        Log.d(TAG, "Need to acknowledge Firestore or google play");
                        // Play has already acknowledged the purchase, so only the Firestore record
                        // is missing. The listener's outcome goes straight into onMessageEvent as
                        // DONE with the returned token or as FAILED, without passing through
                        // EventBus.
                        if (inAppPurchase.isAcknowledged()) {
                            Log.d(TAG, "Billing Flow Step: 3 : InApp : Set Acknowledge to Firestore");
                            userManager.acknowledgeFirestoreInAppValidated(new UserManager.FirestorePurchaseAcknowledgeListener() {
                                @Override
                                public void firestoreAcknowledgeFailed() {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Failed!");
                                    Tools.logEvent("billing_error_3_in_app");
                                    UpgradePremiumActivity.this.onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, ""));
                                }

                                @Override
                                public void firestoreAcknowledgeSuccess(String token) {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Firestore acknowledge Ok");
                                    UpgradePremiumActivity.this.onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_DONE, token));
                                }
                            });
                        } else {
                            // Neither side is confirmed, so the full validation runs again when
                            // product details are loaded.
                            Log.d(TAG, "Billing Flow Step: ? : InApp : Purchase is not acknowledged");
                            if (productDetailsMap != null && productDetailsMap.containsKey(inAppPurchase.getProducts().get(0))) {


                                ProductDetails productDetails = productDetailsMap.get(inAppPurchase.getProducts().get(0));

                                UpgradePremiumActivity.validateSubscriptionForActivity(UpgradePremiumActivity.this,
                                        UpgradePremiumActivity.this, inAppPurchase, user.getUserId(), productDetails);
                            }
                        }
                    }
                }
                Log.d(TAG, "Token :: " + inAppPurchase.getPurchaseToken());

            } else {
                Log.d(TAG, "Wrong account id for purchased subscription");
            }
        }
    }

    public class SubsObserver implements Observer<List<Purchase>> {

        @Override
        public void onChanged(List<Purchase> purchases) {
            if (purchases == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }
            Log.d(TAG, "Sub :: " + purchases.size());
            // Empty list: a subscription premium user keeps premium only while the stored expiry
            // is in the future and the server has acknowledged it. Otherwise the plans are shown
            // and the stored subscription is disabled. A user without the subscription flag keeps
            // Drive premium or else sees the plans.
            if (purchases.size() == 0) {
                if (userManager.user.isSubscriptionPremium()) {
                    Log.d(TAG, "User is premium, but don't have subscription on this financial account. Possibly another device. Check sub data");
                    if (userManager.user.getExpiryTimeMillis() > System.currentTimeMillis() && userManager.user.isServerAcknowledge()) {
                        return;
                    } else {
                        Log.d(TAG, "User not premium, disable subscription");
                        currentFreePlan();
                        userManager.disableUserSubscription();
                        return;
                    }
                } else {
                    Log.d(TAG, "User not sub premium, check lifetime");

                    if (userManager.user.isDrivePremium()) {
                        return;
                    } else {
                        Log.d(TAG, "User not lifetime. Show shop");
                        currentFreePlan();

                        return;
                    }
                }
            }

            Log.d(TAG, "Purchases :: Auto renewing " + purchases.get(0).isAutoRenewing());

            Purchase purchase = purchases.get(0);
            if (!userManager.isAnonymousUser() && purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedAccountId() != null && purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {
                Log.d(TAG, "We have the subscription! Woohoo!");
                User user = userManager.user;
                // Same new-purchase test as the in-app observer, with the same short-circuit
                // protection.
                if (!user.isPremium() || !user.getSkuId().equals(purchase.getProducts().get(0)) || !user.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                    Log.d(TAG, "User does not have premium yet. Handle new subscription");
                    if (productDetailsMap != null && productDetailsMap.containsKey(purchase.getProducts().get(0))) {


                        ProductDetails productDetails = productDetailsMap.get(purchase.getProducts().get(0));

                        UpgradePremiumActivity.validateSubscriptionForActivity(UpgradePremiumActivity.this, UpgradePremiumActivity.this, purchase, user.getUserId(), productDetails);
                    } else {
                        Log.d(TAG, "CORNER CASE $!*Y$O!$");
                    }
                } else {
                    Log.d(TAG, "Already handled this purchase");

                    // The purchase is already stored, but an unacknowledged server state triggers
                    // a full revalidation when details are loaded.
                    if (user.isServerAcknowledge()) {
                        Log.d(TAG, "Subscription server acknowledged");
                    } else {
                        Log.d(TAG, "Need to acknowledge firestore and google play");
                        if (productDetailsMap != null && productDetailsMap.containsKey(purchase.getProducts().get(0))) {


                            ProductDetails productDetails = productDetailsMap.get(purchase.getProducts().get(0));

                            UpgradePremiumActivity.validateSubscriptionForActivity(UpgradePremiumActivity.this, UpgradePremiumActivity.this, purchase, user.getUserId(), productDetails);
                        }
                    }

                    // Brings the stored auto-renew flag in line with Play's. Stored true with Play
                    // false records false, and stored false with Play true records true; either
                    // change sends the user to the premium screen. When both agree, this screen
                    // stays open.
                    if (user.isAutoRenewing() && !purchase.isAutoRenewing()) {
                        userManager.updateAutoRenewal(false);
                        Log.d(TAG, "Premium user. Show premium from onSub purchases1");
                        if (!isFinished) {
                            startActivity(new Intent(UpgradePremiumActivity.this, UpgradePremiumUser.class));
                            isFinished = true;
                            finish();
                        }
                    } else if (!user.isAutoRenewing() && purchase.isAutoRenewing()) {
                        Log.d(TAG, "User reSubscribed");
                        userManager.updateAutoRenewal(true);
                        Log.d(TAG, "Premium user. Show premium from onSub purchases2");

                        if (!isFinished) {
                            startActivity(new Intent(UpgradePremiumActivity.this, UpgradePremiumUser.class));
                            isFinished = true;
                            finish();
                        }
                    }
                }
                Log.d(TAG, "Token :: " + purchase.getPurchaseToken());

            } else {
                Log.d(TAG, "Wrong account id for purchased subscription");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the back dispatcher, so blockBackWhileBusy applies to it as
        // well.
        int i = item.getItemId();
        if (i == android.R.id.home) {

            getOnBackPressedDispatcher().onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login returned result 100 for request 1111, so the continue tap is replayed and
        // re-checks the now signed-in user.
        if (requestCode == 1111 && resultCode == 100) {
            continueToPremium.performClick();
        }

        // Request code 400 is the Drive permission request started from onMessageEvent.
        boolean isSyncSettingsActivityIntentResult = requestCode == 400;
        if (isSyncSettingsActivityIntentResult) {
            if (resultCode == Activity.RESULT_OK)
            {
                // MakeFirstSyncEvent is posted for any OK result; the sync preference and
                // auto-sync switch are turned on only for Drive premium users.
                EventBus.getDefault().post(new MakeFirstSyncEvent());

                if (userManager.user.isDrivePremium()) {

                    // Writes to the same default file that
                    // PreferenceManager.getDefaultSharedPreferences reads.
                    final String preferencesName = PreferenceManager.getDefaultSharedPreferencesName(this);
                    SharedPreferences preferences =
                            getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

                    preferences
                            .edit()
                            .putBoolean("pref_sync_enabled_key", true)
                            .apply();

                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }

            } else {
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(findViewById(R.id.container), "Sync disabled", -1).show();
            }
        }
    }


    @Override
    public void onStop() {
        // Counterpart of onStart; productDetailsObserver is removed with the same instance that
        // onStart registered.
        super.onStop();

        billingClientLifecycle.purchases.removeObservers(this);
        billingClientLifecycle.subs.removeObservers(this);

        billingClientLifecycle.productsList.removeObserver(productDetailsObserver);
    }

    @Override
    public void onStart() {
        // Does nothing once isFinished is set. Otherwise it creates fresh observers and attaches
        // them with observeForever, which also delivers any value the LiveData already holds, and
        // then queries purchases and product details again.
        super.onStart();

        if (isFinished) {
            return;
        }
        inAppObserver = new InAppPurchaseObserver();
        subObserver = new SubsObserver();

        billingClientLifecycle.purchases.observeForever(inAppObserver);
        billingClientLifecycle.subs.observeForever(subObserver);
        billingClientLifecycle.queryPurchases();


        // Each product update is merged into productDetailsMap. A premium user is sent to the
        // premium screen; once any product is known, the loader is hidden and prices are shown.
        // Unlike onCreate, this step does not wait for all ten ids.
        productDetailsObserver = new Observer<ConcurrentHashMap<String, ProductDetails>>() {
            @Override
            public void onChanged(ConcurrentHashMap<String, ProductDetails> data) {

                Log.d(TAG, "Product details have been changed " + data.size());

                productDetailsMap.putAll(data);
                if (userManager.user.isPremium()) {
                    Log.d(TAG, "Premium user. Show premium from onResume()1");
                    if (!isFinished) {
                        startActivity(new Intent(UpgradePremiumActivity.this, UpgradePremiumUser.class));
                        isFinished = true;
                        finish();
                    }
                }
                if (productDetailsMap.size() > 0) {
                    getAwaitSubDetails(UpgradePremiumActivity.this).setVisibility(View.GONE);
                    UpgradePremiumActivity.this.currentFreePlan();
                }
            }
        };

        // When the lifecycle already holds all ten ids, the field is pointed at that same map
        // object, so the observer's later putAll calls write into it.
        ConcurrentHashMap<String, ProductDetails> data = null;
        if (billingClientLifecycle.productsList.getValue() != null && isAllProductsAvailable(billingClientLifecycle.productsList.getValue().keySet())) {
            data = billingClientLifecycle.productsList.getValue();
            productDetailsMap = data;
        }

        billingClientLifecycle.productsList.observeForever(productDetailsObserver);

        billingClientLifecycle.queryProductDetails();

        // The loader's state for this start depends on all ten ids, so the loader can reappear
        // after the observer's immediate call has hidden it.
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
     * Shows the overlay and blocks back presses. Each path that calls this needs a matching
     * hideProgress, which the billing stages and a failed launch provide.
     */
    public void showProgress() {
        blockBackWhileBusy.setEnabled(true);
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and allows back navigation again.
     */
    public void hideProgress() {
        blockBackWhileBusy.setEnabled(false);
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.GONE);
    }
    

    
    
    /**
     * Runs on the main thread for EventBus posts and for the in-app observer's direct calls. The
     * stage texts number the steps in flow order: purchase data 1, Play acknowledgement 2,
     * verification 3, Play API data 4, done 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillingFlowEvent event) {
        Log.d(TAG, "Trigger Billing Flow Event " + event.getStage());


        switch (event.getStage()) {
            case STAGE_GOOGLE_PLAY_ACKNOWLEDGED: {
                textViewLoadingPurcahse.setText("Acknowledging... (2/5)");
                break;
            }
            case STAGE_FIRESTORE_SET_PURCHASE_DATA: {
                textViewLoadingPurcahse.setText("Receiving purchase... (1/5)");
                break;
            }
            case STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API: {
                textViewLoadingPurcahse.setText("Receiving Data... (4/5)");
                break;
            }
            case VERIFICATION: {
                textViewLoadingPurcahse.setText("Purchase Verification... (3/5)");
                break;
            }
            case STAGE_BILLING_FLOW_DONE: {
                textViewLoadingPurcahse.setText("OK... (5/5)");
                hideProgress();

                // Clearing the shared flag lets the next validation start.
                isValidationRunning = false;
                // The upgrade completes only when the event token equals the stored purchase
                // token, which therefore must be non-null. Otherwise only the overlay is hidden
                // and this screen stays open.
                if (userManager.user.getPurchaseToken().equals(event.getToken())) {
                    Log.d(TAG, "Premium user. Show premium onMessageEvent");
                    Log.d(TAG, "Billing Flow Step: 5 - Show premium");
                    if (!isFinished) {
                        Intent intent = new Intent(this, UpgradePremiumUser.class);
                        startActivity(intent);
                        isFinished = true;
                        finish();
                    }



                    // Drive premium needs the drive.appdata scope. A signed-in Google account
                    // without it gets a permission request with code 400, answered in
                    // onActivityResult; with no signed-in account, or with the scope already
                    // granted, sync starts at once.
                    if (userManager.user.isDrivePremium()) {
                        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
                        if (acct != null && !acct.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                            PreferenceSyncFragment.requestGoogleDrivePermission(this, 400);

                        } else {
                            EventBus.getDefault().post(new MakeFirstSyncEvent());

                            final String preferencesName = PreferenceManager.getDefaultSharedPreferencesName(this);
                            SharedPreferences preferences =
                                    getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

                            preferences
                                    .edit()
                                    .putBoolean("pref_sync_enabled_key", true)
                                    .apply();

                            EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                        }
                    }
                    // Recorded for every completed upgrade with a matching token, whether or not
                    // the user has Drive premium.
                    Prefs.saveToPrefs(getApplicationContext(), "is_initial_sync_done", true);

                }
                break;
            }
            // A failed flow frees the validation gate, restores the plans for a non-premium user
            // and records a non-fatal exception in Crashlytics.
            case STAGE_BILLING_FLOW_FAILED: {

                isValidationRunning = false;
                hideProgress();
                if (!userManager.user.isPremium()) {
                    currentFreePlan();
                }

                FirebaseCrashlytics.getInstance().recordException(new Exception("Billing Flow Failed"));
                break;
            }
            // Cancellation only hides the overlay and re-enables back.
            case STAGE_USER_CANCELLED: {
                hideProgress();
                break;
            }
            // hideProgress re-enables back navigation, then the overlay is shown again with the
            // pending text.
            case PENDING_PAYMENT: {
                hideProgress();
                showPendingPaymentMessage();
                break;
            }
        }
    }
}

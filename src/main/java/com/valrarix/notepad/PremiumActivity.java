/*
 * Runs the premium upgrade screen: it shows either the plan picker with store prices or the user's
 * current premium plan, starts Play Billing purchases and reacts to their results. Product details
 * and purchase lists come from the application's shared BillingClientLifecycle through LiveData
 * observers registered in onStart, and those observers compare each Play purchase with the stored
 * user record in UserManager. When a purchase still needs acknowledging, validation is handed to
 * BillingFlowBackground, and progress comes back as BillingFlowEvent stages to onMessageEvent,
 * which updates the loading text and finally shows the premium plan. The static
 * isValidationRunning flag and the back-press blocker hold the screen in one validation at a time
 * until a DONE or FAILED stage arrives.
 */
package com.valrarix.notepad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.billing.BillingFlowAcknowledgeRunnable;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.ActionBar;
import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.EventBus;
import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.common.collect.ImmutableList;
import androidx.lifecycle.Observer;
import androidx.activity.OnBackPressedCallback;
import androidx.preference.PreferenceManager;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that sells and displays premium plans; several members are public or protected and return
 * resources, so another activity can extend it and supply its own layout or card border.
 */
public class PremiumActivity extends AppCompatActivity {

    /**
     * Log tag for this screen; a few log calls in currentPremiumPlan repeat the same literal
     * instead of using the constant.
     */
    protected static final String TAG = "UpgradePremiumTAG";
    /**
     * Created disabled; while showProgress has it enabled it swallows back presses with an empty
     * handler, so the user cannot leave mid-purchase, and hideProgress disables it again.
     */
    private final OnBackPressedCallback blockBackWhileBusy = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
        }
    };
    /**
     * Shared billing object taken from the application in onCreate; its purchases, subs and
     * productsList LiveData feed every observer in this class.
     */
    protected BillingClientLifecycle billingClientLifecycle;
    /**
     * The plan picker card and the current-plan card are shown one at a time: currentFreePlan
     * shows this one, currentPremiumPlan shows the other, and both are hidden while billing is
     * unavailable or products are still loading.
     */
    protected RelativeLayout premiumPlanCardView;
    protected RelativeLayout currentPlanCardView;
    /**
     * Selectable plan rows; a click moves the highlighted border to the clicked row and sets
     * selectedPlan.
     */
    private LinearLayout linearLayoutMonthly;
    private LinearLayout linearLayoutYearly;
    private LinearLayout linearLayoutLifetime;
    private TextView currentPlanDesc;
    private TextView nextPaymentDateTextView;
    private TextView cancelSubscription;
    protected Button continueToPremium;
    private TextView economy;
    protected TextView textViewPremiumAmountYearly;
    protected TextView textViewPremiumAmountMonthly;
    protected TextView textViewYearlyPriceDesc;
    protected TextView textViewMonthlyPriceDesc;
    private ImageView imageViewClosePremium;
    /**
     * Observers are kept in fields so the same instances stay reachable after onStart creates
     * them.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Observer inAppObserver;
    @SuppressWarnings("FieldCanBeLocal")
    private Observer subObserver;
    /**
     * Kept so onStop can remove exactly this instance from productsList.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Observer productDetailsObserver;
    //view shown while we are waiting for subscription details
    private View awaitSubDetails;
    /**
     * Text inside the progress overlay, rewritten by onMessageEvent for each billing stage and by
     * showPendingPaymentMessage.
     */
    private TextView textViewLoadingPurcahse;
    /**
     * Product details keyed by product ID; filled by putAll from productsList, and onStart may
     * point the field at the LiveData's own map when that map already holds every required
     * product.
     */
    protected Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    /**
     * Singleton holding the signed-in user; its premium, SKU, token and auto-renew fields decide
     * which plan is drawn.
     */
    protected UserManager userManager;
    //guards against running several validations at the same time
    public static volatile boolean isValidationRunning = false;

    /**
     * Returns true only when the given set contains all twelve product IDs listed below; extra IDs
     * are ignored. For example, a set holding only the monthly, yearly and lifetime plans gives
     * false, and an empty set gives false.
     */
    public static boolean isAllProductsAvailable(Set<String> productsDetails) {
        List<String> products = new ArrayList<>();
        products.add("premium_monthly");
        products.add("premium_1_month_2022");
        products.add("premium_yearly_2022");
        products.add("premium_yearly_1");
        products.add("black_friday_2021");
        products.add("premium_yearly_off_30");
        products.add("premium_lifetime");
        products.add("black_friday_2022");
        products.add("monthly_black_friday_2022");
        products.add("lifetime_black_friday_2022");
        products.add("premium_lifetime_2023");
        products.add("lifetime_premium_2023_discount");
        return productsDetails.containsAll(products);
    }

    /**
     * Order matters: views must be bound before setupClickListeners wires them, and EventBus is
     * registered before any purchase can report stages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this activity as owner, so the callback is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, blockBackWhileBusy);
        EdgeToEdge.enable(this);
        setContentView(getViewResId());

        //black status bar on the premium view
        Tools.setStatusBarColor(this, getResources().getColor(android.R.color.black));

        // LinkMovementMethod makes links inside this text view clickable.
        TextView anchor = findViewById(R.id.textView9);
        anchor.setMovementMethod(LinkMovementMethod.getInstance());
        // Registration lets onMessageEvent receive BillingFlowEvent posts on the main thread.
        EventBus.getDefault().register(PremiumActivity.this);

        findLargeViews();

        setupClickListeners();

        billingClientLifecycle = ((NotepadApplication) getApplication()).getBillingClientLifecycle();
        // Adding it as a lifecycle observer lets the billing object follow this activity's
        // lifecycle callbacks.
        getLifecycle().addObserver(billingClientLifecycle);
        userManager = UserManager.getInstance(getApplication());

        // Without a working billing client both cards are hidden and the setup debug message and
        // response code are shown instead; the early return skips the product check, but onStart
        // still runs afterwards.
        if (!billingClientLifecycle.isBillingAvailable()) {
            premiumPlanCardView.setVisibility(View.GONE);
            currentPlanCardView.setVisibility(View.GONE);
            findViewById(R.id.billing_error_message).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.billing_error_message)).setText(billingClientLifecycle.getDebugMessage() + "\nCode " + billingClientLifecycle.getSetupResponseCode());
            return;
        }

        //check if all products available at the start page
        Map<String, ProductDetails> mapDetail = billingClientLifecycle.productsList.getValue();
        // The plan is drawn immediately only when all twelve products are already cached;
        // otherwise the loader stays up until productDetailsObserver delivers details.
        if (mapDetail != null && isAllProductsAvailable(mapDetail.keySet())) {
            awaitSubDetails.setVisibility(View.GONE);
            // Entries are copied into this screen's own map here, unlike onStart, which may share
            // the map instance.
            productDetailsMap.putAll(billingClientLifecycle.productsList.getValue());

            Log.d(TAG, "Products is available");
            if (userManager.user.isPremium()) {
                currentPremiumPlan();
            } else {
                currentFreePlan();
            }
        } else {

            //products is not available at the start. so we need to wait for them.
            Log.d(TAG, "Waiting for products details");
            //hide most of views
            premiumPlanCardView.setVisibility(View.GONE);
            // Both cards stay hidden until productDetailsObserver calls currentFreePlan or
            // currentPremiumPlan.
            currentPlanCardView.setVisibility(View.GONE);

            awaitSubDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessor used by the anonymous product-details observer to reach the loader view.
     */
    public static View getAwaitSubDetails(PremiumActivity mActivity) {
        return mActivity.awaitSubDetails;
    }

    /**
     * Binds every view field; must run after setContentView, because findViewById returns null
     * before the layout is inflated.
     */
    private void findLargeViews() {
        currentPlanCardView = findViewById(R.id.current_plan);
        premiumPlanCardView = findViewById(R.id.premium_card);

        linearLayoutMonthly = findViewById(R.id.layout_monthly);
        linearLayoutYearly = findViewById(R.id.layout_yearly);
        linearLayoutLifetime = findViewById(R.id.layout_lifetime);
        currentPlanDesc = findViewById(R.id.current_sub_desc);
        continueToPremium = findViewById(R.id.buttonContinuePremium);
        economy = findViewById(R.id.economy);
        textViewPremiumAmountYearly = findViewById(R.id.textViewPremiumAmountYearly);
        textViewPremiumAmountMonthly = findViewById(R.id.textViewPremiumAmountMonthly);
        textViewYearlyPriceDesc = findViewById(R.id.textViewYearlyPriceDesc);
        textViewMonthlyPriceDesc = findViewById(R.id.textViewPremiumMonthlyPriceDesc);
        imageViewClosePremium = findViewById(R.id.imageViewClosePremium);
        nextPaymentDateTextView = findViewById(R.id.next_payment_date);
        cancelSubscription = findViewById(R.id.cancel);
        awaitSubDetails = findViewById(R.id.await_sub_details);
        textViewLoadingPurcahse = findViewById(R.id.textViewLoadingPurcahse);
    }

    /**
     * Sets up the click listeners; the plan cards switch their border backgrounds on selection
     */
    private void setupClickListeners() {
        // Choosing a row changes only which product the continue button will look up later; the
        // chosen row gets the overridable border and the other two get the off border.
        linearLayoutLifetime.setOnClickListener(v -> {
            selectedPlan = PremiumPlan.LIFETIME;

            linearLayoutLifetime.setBackground(getDrawable(getResIdPremiumCardBorder()));

            linearLayoutYearly.setBackground(getDrawable(R.drawable.premium_card_border_off));
            linearLayoutMonthly.setBackground(getDrawable(R.drawable.premium_card_border_off));
        });
        linearLayoutYearly.setOnClickListener(view -> {
            selectedPlan = PremiumPlan.YEARLY;

            linearLayoutYearly.setBackground(getDrawable(getResIdPremiumCardBorder()));

            linearLayoutMonthly.setBackground(getDrawable(R.drawable.premium_card_border_off));
            linearLayoutLifetime.setBackground(getDrawable(R.drawable.premium_card_border_off));
        });
        linearLayoutMonthly.setOnClickListener(view -> {
            selectedPlan = PremiumPlan.MONTHLY;

            linearLayoutYearly.setBackground(getDrawable(R.drawable.premium_card_border_off));
            linearLayoutMonthly.setBackground(getDrawable(getResIdPremiumCardBorder()));
            linearLayoutLifetime.setBackground(getDrawable(R.drawable.premium_card_border_off));
        });
        setupClickListenerPremiumButton();
        // Opens the Play subscriptions page; when the user has a stored SKU, the SKU and this
        // app's package name are added as query parameters so the page opens that subscription
        // directly.
        cancelSubscription.setOnClickListener(view -> {
            //By default we open the subscription URL
            String url = "https://play.google.com/store/account/subscriptions";

            //But if we know the user's product we open the details of that product.
            if (productDetailsMap != null && userManager.user.getSkuId() != null) {
                String productId = userManager.user.getSkuId();
                String packageName = getApplicationContext().getPackageName();
                url = "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" + packageName;
            }
            // ACTION_VIEW hands the URI to whichever app handles it, such as the Play Store or a
            // browser.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
        imageViewClosePremium.setOnClickListener(view -> finish());
    }

    /**
     * Shows the progress view with a "Pending Transaction..." message
     */
    private void showPendingPaymentMessage() {
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
        textViewLoadingPurcahse.setText("Pending Transaction...");
    }

    /**
     * Shows the up arrow, paints the action bar white and sets the upgrade title.
     */
    public void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        Tools.setActionBarColor(this, android.R.color.white);
        actionBar.setTitle(R.string.title_upgrade_premium_action_bar);
    }

    /**
     * Layout inflated by onCreate; subclasses can override it to supply a different layout with
     * the same view IDs.
     */
    public int getViewResId() {
        return R.layout.activity_go_premium_new;
    }

    /**
     * Routing the up arrow through the dispatcher means that while a purchase is in progress the
     * blocker swallows it, just like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers the purchase and product details observers and queries purchases and product details.
     */
    @Override
    public void onStart() {
        super.onStart();
        // New observer instances are created on every start.
        inAppObserver = new InAppPurchaseObserver();
        subObserver = new SubsObserver();

        billingClientLifecycle.purchases.observeForever(inAppObserver);
        billingClientLifecycle.subs.observeForever(subObserver);

        // Query purchases after the observers are set up
        billingClientLifecycle.queryPurchases();

        // Merges newly delivered details into the map; as soon as the map holds any entry the
        // loader is hidden and a plan is drawn. For example, if three products arrive into an
        // empty map, the size is 3, the loader hides and the free plan shows prices even though
        // isAllProductsAvailable would still be false.
        productDetailsObserver = new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> purchases) {
                Log.d(TAG, "Product details have been changed " + purchases.size());
                productDetailsMap.putAll(purchases);

                if (userManager.user.isPremium()) {
                    Log.d(TAG, "Premium user. Show premium from onResume()1");
                    currentPremiumPlan();
                    getAwaitSubDetails(PremiumActivity.this).setVisibility(View.GONE);
                }
                //mb move this from productDetailsObserver?
                if (productDetailsMap.size() > 0) {
                    // The premium case is redrawn here again, so a premium user whose details
                    // arrive also ends on currentPremiumPlan.
                    getAwaitSubDetails(PremiumActivity.this).setVisibility(View.GONE);

                    if (userManager.user.isPremium()) {
                        Log.d(TAG, "Premium user. Show premium from onResume()2");
                        currentPremiumPlan();
                        getAwaitSubDetails(PremiumActivity.this).setVisibility(View.GONE);
                    } else {
                        currentFreePlan();
                    }
                }
            }
        };
        // When the cached map is complete, the field is pointed at that same map instance, so
        // later putAll calls in the observer write into it.
        Map<String, ProductDetails> ticker = billingClientLifecycle.productsList.getValue();
        if (ticker != null && isAllProductsAvailable(ticker.keySet())) {
            productDetailsMap = ticker;
        }
        // Attached after the field is set, so the immediate delivery of an existing value merges
        // into the chosen map.
        billingClientLifecycle.productsList.observeForever(productDetailsObserver);
        // Triggers a fresh product query whose result arrives through productsList and
        // productDetailsObserver.
        billingClientLifecycle.queryProductDetails();

        // Sets the initial loader state from what is cached now; the observer hides the loader
        // later once details arrive.
        if (isAllProductsAvailable(productDetailsMap.keySet())) {
            Log.d(TAG, "All data is here. Loader has been hidden");
            awaitSubDetails.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "Products is not available. Loader has been shown");
            awaitSubDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        billingClientLifecycle.purchases.removeObservers(this);
        billingClientLifecycle.subs.removeObservers(this);
        // Removed by the stored reference, so the observer created by the next onStart does not
        // run alongside this one.
        billingClientLifecycle.productsList.removeObserver(productDetailsObserver);
    }

    /**
     * Request 1111 comes from the login screen opened by the continue button, and request 400
     * comes from the Drive permission request made in onMessageEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == 100) {
            // Replays the continue click after a successful login, so the purchase proceeds with
            // the now signed-in user.
            continueToPremium.performClick();
        }
        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                // On granted permission the first sync starts; only Drive-premium users also get
                // sync switched on in preferences and auto-sync enabled.
                EventBus.getDefault().post(new MakeFirstSyncEvent());
                if (userManager.user.isDrivePremium()) {
                    // Writes to the file named by getDefaultSharedPreferencesName, which is the
                    // same file PreferenceManager's default preferences use.
                    getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE)
                            .edit().putBoolean("pref_sync_enabled_key", true).apply();
                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }
            } else {
                // Duration -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(findViewById(R.id.container), "Sync disabled", -1).show();
            }
        }
    }

    /**
     * Handles in-app (lifetime) purchases: updates the plan screen or starts the purchase validation.
     */
    public class InAppPurchaseObserver implements Observer<List<Purchase>> {
        @Override
        public void onChanged(List<Purchase> purchases) {
            if (purchases != null && purchases.size() > 0) {
                String subProduct = purchases.get(0).getProducts().get(0);
                if (!subProduct.contains("lifetime")) {
                    Log.d(TAG, "Sub purchase. Ignore it");
                }
            }
            // A null list means nothing has been queried yet, so nothing changes.
            if (purchases == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            Log.d(TAG, "In App Purchase :: " + purchases.size());

            // Subscribers are left to SubsObserver, so the in-app list is not acted on for them.
            if (userManager.user.isSubscriptionPremium()) {
                Log.d(TAG, "User is sub. Not in app");
            } else {
                // An empty list does not remove premium from a Drive-premium user, because their
                // purchase may belong to another Play account; everyone else sees the shop.
                if (purchases.size() == 0) {
                    if (userManager.user.isDrivePremium()) {
                        Log.d(TAG, "User is drive premium, but don't have inapp on this financial account. Possibly another device. How to check it?");
                        currentPremiumPlan();
                    } else {
                        Log.d(TAG, "User not lifetime. Show shop");
                        currentFreePlan();
                    }
                } else {
                    // Only the first purchase in the list is examined.
                    Purchase inApp = purchases.get(0);

                    // The purchase counts only when the account ID attached to it equals the
                    // stored user ID, which is the value the continue button passes to
                    // BillingFlowParams; purchases made for another user are only logged.
                    if (inApp.getAccountIdentifiers() != null && inApp.getAccountIdentifiers().getObfuscatedAccountId() != null
                            && inApp.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {

                        Log.d(TAG, "We have the premium in app! Woohoo!");

                        User user = userManager.user;

                        // A purchase is already handled when the user is premium with the same SKU
                        // and the same purchase token; any mismatch is treated as a new purchase.
                        if (user.isPremium() && user.getSkuId().equals(inApp.getProducts().get(0)) && user.getPurchaseToken().equals(inApp.getPurchaseToken())) {
                            Log.d(TAG, "Already handled this purchase");
                            if (user.isServerAcknowledge()) {
                                Log.d(TAG, "All good. Google Play and Firestore are validated.");
                            } else {
                                Log.d(TAG, "Need to acknowledge Firestore or google play");
                                // If Play already acknowledged the purchase, only the Firestore
                                // flag is missing; the callbacks call onMessageEvent directly with
                                // DONE (carrying the token) or FAILED, the same path EventBus
                                // events take.
                                if (inApp.isAcknowledged()) {
                                    Log.d(TAG, "Billing Flow Step: 3 : InApp : Set Acknowledge to Firestore");
                                    userManager.acknowledgeFirestoreInAppValidated(new UserManager.FirestorePurchaseAcknowledgeListener() {
                                        @Override
                                        public void firestoreAcknowledgeFailed() {

                                            Log.d(TAG, "Billing Flow Step: 3 : InApp : Failed!");
                                            Tools.logEvent("billing_error_3_in_app");
                                            onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_FAILED, ""));
                                        }

                                        @Override
                                        public void firestoreAcknowledgeSuccess(String token) {
                                            Log.d(TAG, "Billing Flow Step: 3 : InApp : Firestore acknowledge Ok");
                                            onMessageEvent(new BillingFlowEvent(BillingFlowStage.STAGE_BILLING_FLOW_DONE, token));
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "Billing Flow Step: ? : InApp : Purchase is not acknowledged");
                                    // Validation can run only when details for the purchased
                                    // product are cached; without them nothing happens until a
                                    // later purchase update.
                                    if (productDetailsMap != null && productDetailsMap.containsKey(inApp.getProducts().get(0))) {
                                        ProductDetails p = productDetailsMap.get(inApp.getProducts().get(0));
                                        Context context = PremiumActivity.this;
                                        validateSubscription(PremiumActivity.this, context, inApp, user.getUserId(), p);
                                    }
                                }
                            }
                        } else {
                            Log.d(TAG, "User does not have premium yet. Handle new in app");
                            // A new purchase runs the full validation; without cached details for
                            // its product it is only logged.
                            if (productDetailsMap != null && productDetailsMap.containsKey(inApp.getProducts().get(0))) {
                                ProductDetails p = productDetailsMap.get(inApp.getProducts().get(0));
                                Context context = PremiumActivity.this;
                                validateSubscription(PremiumActivity.this, context, inApp, user.getUserId(), p);
                            } else {
                                Log.d(TAG, "CORNER CASE !#%!#%!#%!#%!#%!!*^)");
                            }
                        }
                        Log.d(TAG, "Token :: " + inApp.getPurchaseToken());
                    } else {
                        Log.d(TAG, "Wrong account id for purchased subscription");
                    }
                }
            }
        }
    }

    /**
     * Handles subscription purchases: updates the plan screen or starts the purchase validation.
     */
    public class SubsObserver implements Observer<List<Purchase>> {
        @Override
        public void onChanged(List<Purchase> purchases) {
            if (purchases == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            Log.d(TAG, "Sub :: " + purchases.size());

            // An empty list means this Play account has no active subscription.
            if (purchases.size() == 0) {
                if (userManager.user.isSubscriptionPremium()) {
                    Log.d(TAG, "User is premium, but don't have subscription on this financial account. Possibly another device. Check sub data");
                    // A stored subscription is dropped when its expiry has passed or the server
                    // never acknowledged it; for example, an expiry of 1000 ms with now at 2000 ms
                    // gives 1000 <= 2000, so the free plan is shown and the subscription is
                    // disabled. An expiry equal to now also counts as expired.
                    if (userManager.user.getExpiryTimeMillis() <= System.currentTimeMillis() || (!userManager.user.isServerAcknowledge())) {
                        Log.d(TAG, "User not premium, disable subscription");
                        currentFreePlan();
                        userManager.disableUserSubscription();
                    }
                } else {
                    Log.d(TAG, "User not sub premium, check lifetime");
                    // A user without a subscription keeps the premium view only if they are Drive
                    // premium.
                    if (!userManager.user.isDrivePremium()) {
                        Log.d(TAG, "User not lifetime. Show shop");
                        currentFreePlan();
                    }
                }
            } else {
                Log.d(TAG, "Purchases :: Auto renewing " + purchases.get(0).isAutoRenewing());
                // As with in-app purchases, only the first subscription is examined.
                Purchase sub = purchases.get(0);
                // Same account-ID match as for in-app purchases.
                if (sub.getAccountIdentifiers() != null && sub.getAccountIdentifiers().getObfuscatedAccountId() != null
                        && sub.getAccountIdentifiers().getObfuscatedAccountId().equals(userManager.user.getUserId())) {
                    Log.d(TAG, "We have the subscription! Woohoo!");
                    User user = userManager.user;
                    if (user.isPremium() && user.getSkuId().equals(sub.getProducts().get(0)) && user.getPurchaseToken().equals(sub.getPurchaseToken())) {
                        Log.d(TAG, "Already handled this purchase");
                        if (user.isServerAcknowledge()) {
                            Log.d(TAG, "Subscription server acknowledged");
                        } else {
                            Log.d(TAG, "Need to acknowledge firestore and google play");
                            // A known subscription that the server has not acknowledged goes
                            // through validation again, provided its product details are cached.
                            if (productDetailsMap != null && productDetailsMap.containsKey(sub.getProducts().get(0))) {
                                ProductDetails p = productDetailsMap.get(sub.getProducts().get(0));
                                Context context = PremiumActivity.this;
                                validateSubscription(PremiumActivity.this, context, sub, user.getUserId(), p);
                            }
                        }
                        // Syncs the stored auto-renew flag with Play's: a cancellation or a
                        // resubscription updates the user and redraws the plan, so the date line
                        // switches between next payment and cancelled; when the two flags agree
                        // nothing is redrawn.
                        if (user.isAutoRenewing() && !sub.isAutoRenewing()) {
                            userManager.updateAutoRenewal(false);
                            Log.d(TAG, "Premium user. Show premium from onSub purchases1");
                            currentPremiumPlan();
                        } else if (!user.isAutoRenewing() && sub.isAutoRenewing()) {
                            Log.d(TAG, "User reSubscribed");
                            userManager.updateAutoRenewal(true);
                            Log.d(TAG, "Premium user. Show premium from onSub purchases2");
                            currentPremiumPlan();
                        }
                    } else {
                        Log.d(TAG, "User does not have premium yet. Handle new subscription");
                        // A new subscription is validated only when its product details are
                        // cached.
                        if (productDetailsMap != null && productDetailsMap.containsKey(sub.getProducts().get(0))) {
                            ProductDetails p = productDetailsMap.get(sub.getProducts().get(0));
                            Context context = PremiumActivity.this;
                            validateSubscription(PremiumActivity.this, context, sub, user.getUserId(), p);
                        } else {
                            Log.d(TAG, "CORNER CASE $!*Y$O!$");
                        }
                    }
                    Log.d(TAG, "Token :: " + sub.getPurchaseToken());
                } else {
                    Log.d(TAG, "Wrong account id for purchased subscription");
                }
            }
        }
    }

    /**
     * Static entry point used by both observers; it passes the activity as both the owner and the
     * context.
     */
    public static void validateSubscription(PremiumActivity activity, Context context, Purchase sub, String obfuscatedIdUser, ProductDetails p) {
        activity.validateSubscriptionInternal(context, sub, obfuscatedIdUser, p);
    }

    /**
     * If a validation is already running the call is ignored; otherwise it sets the shared flag,
     * blocks back presses via showProgress and submits a BillingFlowAcknowledgeRunnable to
     * BillingFlowBackground under the purchase token. The flag stays set until onMessageEvent
     * receives DONE or FAILED.
     */
    private void validateSubscriptionInternal(Context context, Purchase sub, String obfuscatedIdUser, ProductDetails p) {
        Log.d(TAG, "validate subscription2");
        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }
        isValidationRunning = true;
        showProgress();

        final BillingFlowBackground billingFlowBackground = BillingFlowBackground.getInstance();
        String token = sub.getPurchaseToken();
        Runnable runnable = new BillingFlowAcknowledgeRunnable(context, obfuscatedIdUser, sub, p);
        billingFlowBackground.execute(token, runnable);
    }

    /**
     * Shows the free plan with the product prices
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

        // The yearly, monthly and lifetime product IDs are the three the continue button can buy.
        @SuppressLint("ResourceType")
        ProductDetails productYearlyDetails = productDetailsMap.get("premium_yearly_2022");
        @SuppressLint("ResourceType") ProductDetails productMonthlyDetails = productDetailsMap.get("premium_1_month_2022");
        @SuppressLint("ResourceType") ProductDetails productLifetimeDetails = productDetailsMap.get("premium_lifetime");

        if (productMonthlyDetails != null) {
            // Subscriptions show the formatted price of the first pricing phase of their first
            // offer.
            textViewPremiumAmountMonthly.setText(productMonthlyDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }

        if (productYearlyDetails != null) {
            textViewPremiumAmountYearly.setText(productYearlyDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }

        // The lifetime product is a one-time purchase, so its price comes from the one-time offer
        // details.
        if (productLifetimeDetails != null) {
            ((TextView) findViewById(R.id.textViewLifeTimePrice)).setText(productLifetimeDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    /**
     * Rounds to two decimal places with the given mode; BigDecimal.valueOf starts from the
     * double's decimal string, so round(2.345, RoundingMode.HALF_UP) gives 2.35.
     */
    public static double round(double value, RoundingMode roundingMode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, roundingMode);
        return bd.doubleValue();
    }

    /**
     * Shows the premium plan with the next payment or cancellation date
     */
    @SuppressLint("ResourceType")
    public void currentPremiumPlan() {
        Log.d(TAG, "Show premium plan");
        findViewById(R.id.billing_error_message).setVisibility(View.GONE);
        findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.premiumBackground));
        premiumPlanCardView.setVisibility(View.GONE);
        currentPlanCardView.setVisibility(View.VISIBLE);

        currentPlanDesc.setText(getString(R.string.premium));
        long expiryTimeMillis = userManager.user.getExpiryTimeMillis();
        // DateFormat.getInstance uses the default locale's short date and time style.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = DateFormat.getInstance();
        String formattedDate = dateFormat.format(expiryTimeMillis);

        // When Play reports a subscription, its first purchase's auto-renew flag decides the
        // wording; otherwise the flag stored on the user decides.
        if (userManager.user.isSubscriptionPremium()) {
            if (billingClientLifecycle.subs.getValue().size() > 0) {
                Purchase purchase = billingClientLifecycle.subs.getValue().get(0);
                if (purchase.isAutoRenewing()) {
                    // The string resource holds a format placeholder that receives the formatted
                    // expiry date.
                    String nextPaymentStr = String.format(getString(R.string.next_payment_date), formattedDate);
                    nextPaymentDateTextView.setText(nextPaymentStr);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.premium_description_next_payment_color));
                } else {
                    String cancelledFormatted = String.format(getString(R.string.cancelled_from), formattedDate);
                    nextPaymentDateTextView.setText(cancelledFormatted);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.cancelled_subscription_date));
                    Log.d("UpgradePremiumTAG", "Cancelled from " + formattedDate);
                }
            } else {
                // With no Play subscription and a user who is no longer premium, the date line
                // keeps its previous text.
                if (userManager.user.isPremium()) {
                    if (!userManager.user.isAutoRenewing()) {
                        String cancelledFormatted = String.format(getString(R.string.cancelled_from), formattedDate);
                        nextPaymentDateTextView.setText(cancelledFormatted);
                        nextPaymentDateTextView.setTextColor(getColor(R.color.cancelled_subscription_date));
                        Log.d("UpgradePremiumTAG", "Cancelled from " + formattedDate);
                    } else {
                        String nextPaymentStr = String.format(getString(R.string.next_payment_date), formattedDate);
                        nextPaymentDateTextView.setText(nextPaymentStr);
                        nextPaymentDateTextView.setTextColor(getColor(R.color.premium_description_next_payment_color));
                    }
                }
            }

        } else {
            nextPaymentDateTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Border for the selected plan row; subclasses can override it to use another drawable.
     */
    public int getResIdPremiumCardBorder() {
        return R.drawable.premium_card_border;
    }

    /**
     * The continue button requires a signed-in user, maps the selected plan to a product, then
     * launches the Play purchase with the user ID attached as the account ID.
     */
    public void setupClickListenerPremiumButton() {
        continueToPremium.setOnClickListener(v -> {
            boolean isLogin = false;

            // Login requires a Firebase user with a non-empty email and a local user with a
            // non-empty ID and email whose ID is not "ANONYMOUS_USER".
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
                if (!email.equals("")) {
                    User user = userManager.user;
                    if (user != null && user.getUserId() != null && userManager.user.getEmail() != null && (!userManager.user.getUserId().equals("")
                            && (!userManager.user.getEmail().equals("")) && !userManager.user.getUserId().equals("ANONYMOUS_USER"))) {
                        isLogin = true;
                    }
                }
            }
            // Users who are not logged in are sent to LoginActivity with the skip button disabled;
            // request 1111 lets onActivityResult replay this click after login.
            if (!isLogin) {
                Tools.logEvent(getApplicationContext(), "userId_null_billing_flow_1");
                Intent intentData = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("disable_login_skip_button", 1);
                intentData.putExtras(bundle);
                startActivityForResult(intentData, 1111);
            } else {
                // This ID is attached to the purchase and later compared with the purchase's
                // account ID by both observers.
                String obfuscatedIdUser = Tools.getUserId();
                if (obfuscatedIdUser == null) {
                    Tools.logEvent(getApplicationContext(), "userid_null_billing_flow_2");
                    return;
                }

                ProductDetails details;
                // YEARLY and MONTHLY map to subscription products; any other value, which can only
                // be LIFETIME, maps to the one-time product.
                if (selectedPlan == PremiumPlan.YEARLY) {
                    details = productDetailsMap.get("premium_yearly_2022");
                } else if (selectedPlan == PremiumPlan.MONTHLY) {
                    details = productDetailsMap.get("premium_1_month_2022");
                } else {
                    details = productDetailsMap.get("premium_lifetime");
                }

                // Without cached details for the chosen product the click only logs an event; no
                // progress is shown.
                if (details == null) {
                    Tools.logEvent(PremiumActivity.this, "skuDetails_is_null_billing_flow");
                    return;
                }

                Tools.logEvent(getApplicationContext(), "continue_button_" + selectedPlan.name());

                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
                String offerToken = "";

                // For subscriptions the offer token of the first offer is used; one-time products
                // leave the token empty.
                if (details.getProductType().equals("subs")) {
                    offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
                }

                //only subscriptions carry an offer token
                if (offerToken.isEmpty()) {
                    // A one-time product is sent without an offer token.
                    productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .build()
                    );
                } else {
                    productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .setOfferToken(offerToken)
                                    .build()
                    );
                }

                BillingFlowParams billingFlowParams;
                // The account ID set here is the same one the observers check on every returned
                // purchase.
                billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(obfuscatedIdUser)
                        .build();

                // Progress is shown before the launch so back presses are blocked while the Play
                // sheet is open.
                showProgress();

                int responseCode = billingClientLifecycle.launchBillingFlow(PremiumActivity.this, billingFlowParams);
                Log.d(TAG, "Billing Flow response code " + responseCode);
                // 0 is BillingResponseCode.OK; any other code hides the overlay at once, while OK
                // leaves it up until a BillingFlowEvent arrives.
                if (responseCode != 0) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * Which product the continue button buys.
     */
    public enum PremiumPlan {
        YEARLY,
        MONTHLY,
        LIFETIME
    }

    /**
     * Defaults to YEARLY, so pressing continue without choosing a row buys the yearly product.
     */
    protected PremiumPlan selectedPlan = PremiumPlan.YEARLY;

    /**
     * Runs on the main thread when posted through EventBus, and is also called directly by the
     * Firestore acknowledgement callbacks; stages 1 to 5 only update the overlay text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillingFlowEvent billingFlowEvent) {
        Log.d(TAG, "Trigger Billing Flow Event " + billingFlowEvent.getStage());
        switch (billingFlowEvent.getStage()) {
            case STAGE_USER_CANCELLED: // Handle an error caused by a user cancelling the purchase flow.
                hideProgress();
                break;
            case STAGE_FIRESTORE_SET_PURCHASE_DATA: {
                textViewLoadingPurcahse.setText("Receiving purchase... (1/5)");
                break;
            }
            case STAGE_GOOGLE_PLAY_ACKNOWLEDGED: {
                textViewLoadingPurcahse.setText("Acknowledging... (2/5)");
                break;
            }
            case VERIFICATION: {
                textViewLoadingPurcahse.setText("Purchase Verification... (3/5)");
                break;
            }
            case STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API: {
                textViewLoadingPurcahse.setText("Receiving Data... (4/5)");
                break;
            }
            // Clears the validation flag and the overlay; the premium view and sync setup follow
            // only when the event token equals the user's stored purchase token.
            case STAGE_BILLING_FLOW_DONE: {
                textViewLoadingPurcahse.setText("OK... (5/5)");
                hideProgress();
                isValidationRunning = false;
                if (userManager.user.getPurchaseToken().equals(billingFlowEvent.getToken())) {

                    Log.d(TAG, "Premium user. Show premium onMessageEvent");

                    Log.d(TAG, "Billing Flow Step: 5 - Show premium");
                    currentPremiumPlan();

                    if (userManager.user.isDrivePremium()) {
                        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(PremiumActivity.this);
                        // With no Google account signed in, or one that already has the Drive
                        // appdata scope, sync is switched on at once; otherwise permission is
                        // requested with code 400 and onActivityResult finishes the setup.
                        if (googleAccount == null || googleAccount.getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                            EventBus.getDefault().post(new MakeFirstSyncEvent());
                            getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE)
                                    .edit().putBoolean("pref_sync_enabled_key", true).apply();
                            EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                        } else {
                            PreferenceSyncFragment.requestGoogleDrivePermission(PremiumActivity.this, 400);
                        }
                    }
                    // The initial-sync flag is saved for any matching token, whether or not the
                    // user is Drive premium.
                    Prefs.saveToPrefs(getApplicationContext(), "is_initial_sync_done", true);
                }
                break;
            }
            // Clears the flag and overlay; premium users keep their current view, others go back
            // to the shop, and a non-fatal exception is recorded in Crashlytics.
            case STAGE_BILLING_FLOW_FAILED: {

                isValidationRunning = false;
                hideProgress();

                if (!userManager.user.isPremium()) {
                    currentFreePlan();
                }
                FirebaseCrashlytics.getInstance().recordException(new Exception("Billing Flow Failed"));
                break;
            }
            // The overlay is hidden and then shown again with the pending text, leaving back
            // presses unblocked.
            case PENDING_PAYMENT: {
                hideProgress();
                showPendingPaymentMessage();
                break;
            }
        }
    }

    /**
     * Pairs with hideProgress; the blocker and the overlay always change together in these two
     * methods.
     */
    public void showProgress() {
        blockBackWhileBusy.setEnabled(true);
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        blockBackWhileBusy.setEnabled(false);
        findViewById(R.id.premium_upgrade_progress).setVisibility(View.GONE);
    }
}

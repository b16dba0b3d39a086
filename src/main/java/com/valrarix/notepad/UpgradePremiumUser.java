/*
 * Shows the premium purchase screen and, for premium users, a card describing their current plan.
 * onCreate binds the views and shows an error message instead when billing is unavailable. onStart
 * registers observers on the billing lifecycle's purchases, subscriptions and product-details
 * LiveData, then triggers fresh queries. The observers set the plan name and call
 * currentPremiumPlan. That method reads the user from UserManager and the latest subscription list
 * to pick renewal or cancellation text. The static validateSubscription hands a purchase to a
 * background acknowledgement job, guarded by a shared flag.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.billing.BillingClientLifecycle;
import com.valrarix.notepad.billing.BillingFlowAcknowledgeRunnable;
import com.valrarix.notepad.billing.BillingFlowBackground;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.service.event.MakeFirstSyncEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.utils.Tools;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.activity.EdgeToEdge;
import com.google.android.material.snackbar.Snackbar;
import androidx.preference.PreferenceManager;

public class UpgradePremiumUser extends AppCompatActivity {

    protected static final String TAG = "UpgradePremiumTAG";
    protected UserManager userManager;
    /**
     * Product details keyed by product id. onStart can swap in the map object held by
     * productsList, after which putAll calls write into that same map.
     */
    protected Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    private boolean disableBackButton;
    /**
     * Plan label set by the purchase observers from the product id; currentPremiumPlan shows the
     * generic premium string while it is null.
     */
    private String planName;
    private Observer inAppObserver;
    private Observer subObserver;
    private Observer productDetailsObserver;
    private LinearLayout linearLayoutMonthly;
    private LinearLayout linearLayoutYearly;
    private LinearLayout linearLayoutLifetime;
    protected Button continueToPremium;
    private TextView economy;
    private TextView currentPlanDesc;
    protected TextView textViewMonthlyPriceDesc;
    protected TextView textViewYearlyPriceDesc;
    private TextView nextPaymentDateTextView;
    private TextView cancelSubscription;
    protected TextView textViewPremiumAmountYearly;
    protected TextView textViewPremiumAmountMonthly;
    protected RelativeLayout premiumPlanCardView;
    protected RelativeLayout currentPlanCardView;
    protected BillingClientLifecycle billingClientLifecycle;
    private TextView textViewLoadingPurcahse;
    private View awaitSubDetails;
    /**
     * Volatile so all threads see it; validateSubscription returns early while it is true.
     */
    public static volatile boolean isValidationRunning = false;
    private ImageView imageViewClosePremium;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // getViewResId is an overridable hook, so a subclass may inflate another layout as long as
        // it has every view id looked up below.
        setContentView(getViewResId());
        Tools.setStatusBarColor(this, getResources().getColor(android.R.color.black));
        TextView conditions = (TextView) findViewById(R.id.textView9);
        // LinkMovementMethod makes the links in the conditions text clickable.
        conditions.setMovementMethod(LinkMovementMethod.getInstance());
        currentPlanCardView = findViewById(R.id.current_plan);
        premiumPlanCardView = findViewById(R.id.premium_card);
        linearLayoutMonthly = (LinearLayout) findViewById(R.id.layout_monthly);
        linearLayoutYearly = (LinearLayout) findViewById(R.id.layout_yearly);
        linearLayoutLifetime = (LinearLayout) findViewById(R.id.layout_lifetime);
        currentPlanDesc = findViewById(R.id.current_sub_desc);
        continueToPremium = findViewById(R.id.buttonContinuePremium);
        economy = (TextView) findViewById(R.id.economy);
        textViewPremiumAmountYearly = findViewById(R.id.textViewPremiumAmountYearly);
        textViewPremiumAmountMonthly = findViewById(R.id.textViewPremiumAmountMonthly);
        textViewYearlyPriceDesc = (TextView) findViewById(R.id.textViewYearlyPriceDesc);
        textViewMonthlyPriceDesc = (TextView) findViewById(R.id.textViewPremiumMonthlyPriceDesc);

        imageViewClosePremium = (ImageView) findViewById(R.id.imageViewClosePremium);

        nextPaymentDateTextView = findViewById(R.id.next_payment_date);
        cancelSubscription = findViewById(R.id.cancel);

        awaitSubDetails = findViewById(R.id.await_sub_details);

        textViewLoadingPurcahse = findViewById(R.id.textViewLoadingPurcahse);

        // Must come after the view lookups, since it dereferences imageViewClosePremium.
        setupClickListeners();


        billingClientLifecycle = ((NotepadApplication) getApplication()).getBillingClientLifecycle();
        // Registers billingClientLifecycle with this activity's lifecycle so it receives its
        // lifecycle events.
        getLifecycle().addObserver(billingClientLifecycle);

        userManager = UserManager.getInstance(getApplication());


        // When billing setup failed, both cards are hidden and the setup debug message plus
        // response code are shown; the early return skips the product checks, but onStart still
        // runs afterwards.
        if (!billingClientLifecycle.isBillingAvailable()) {
            premiumPlanCardView.setVisibility(View.GONE);
            currentPlanCardView.setVisibility(View.GONE);

            findViewById(R.id.billing_error_message).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.billing_error_message)).setText(billingClientLifecycle.getDebugMessage() + "\nCode " + billingClientLifecycle.getSetupResponseCode());

            return;
        }

        // products may already be loaded at this point
        Map<String, ProductDetails> detailsMap = billingClientLifecycle.productsList.getValue();
        // Only a complete catalogue counts as ready: a map missing any id required by
        // isAllProductsAvailable is treated like no map and shows the loader.
        if (detailsMap != null && isAllProductsAvailable(detailsMap.keySet())) {
            // don't show loader
            awaitSubDetails.setVisibility(View.GONE);
            productDetailsMap.putAll(detailsMap);
            Log.d(TAG, "Products is available");

            // Premium users get the current-plan card at once; everyone else keeps the purchase
            // card as laid out.
            if (userManager.user.isPremium()) {
                currentPremiumPlan();
            }

        } else {
            // show loader because we don't have all data yet
            Log.d(TAG, "Waiting for products details");
            premiumPlanCardView.setVisibility(View.GONE);
            currentPlanCardView.setVisibility(View.GONE);
            awaitSubDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the given ids include all ten hard-coded product ids; extra ids are
     * ignored. An empty set gives false, and so does a set with every id except
     * "premium_lifetime".
     */
    public static boolean isAllProductsAvailable(Set<String> productIds) {
        List<String> productsList = new ArrayList<>();
        productsList.add("premium_monthly");
        productsList.add("premium_1_month_2022");

        productsList.add("premium_yearly_2022");
        productsList.add("premium_yearly_1");
        productsList.add("black_friday_2021");
        productsList.add("premium_yearly_off_30");

        productsList.add("premium_lifetime");
        productsList.add("black_friday_2022");
        productsList.add("monthly_black_friday_2022");

        productsList.add("lifetime_black_friday_2022");

        return productIds.containsAll(productsList);
    }

    /**
     * Layout inflated by onCreate; subclasses override this to swap it.
     */
    public int getViewResId() {
        return R.layout.activity_go_premium_new;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fresh observer instances each start, because onStart can run many times in one
        // activity's life.
        inAppObserver = new InAppPurchaseObserver();
        subObserver = new SubsObserver();

        // register listeners
        billingClientLifecycle.purchases.observeForever(inAppObserver);
        billingClientLifecycle.subs.observeForever(subObserver);

        // Asks for a purchase refresh, which reaches the two observers just registered.
        billingClientLifecycle.queryPurchases();

        // Merges each new details map into productDetailsMap and shows the current plan for
        // premium users. The loader hides as soon as any product is known, a looser test than the
        // all-products check below. onChanged reads productDetails.size(), so a posted null would
        // throw.
        productDetailsObserver = new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> productDetails) {
                Log.d(TAG, "Product details have been changed " + productDetails.size());
                productDetailsMap.putAll(productDetails);
                if (userManager.user.isPremium()) {
                    Log.d(TAG, "Premium user. Show premium from onResume()1");
                    currentPremiumPlan();
                    awaitSubDetails.setVisibility(View.GONE);
                }

                if (productDetailsMap.size() > 0) {
                    awaitSubDetails.setVisibility(View.GONE);

                    if (userManager.user.isPremium()) {
                        Log.d(TAG, "Premium user. Show premium from onResume()2");
                        currentPremiumPlan();
                        awaitSubDetails.setVisibility(View.GONE);
                    }
                }
            }
        };

        Map<String, ProductDetails> localProductDetailsMap = billingClientLifecycle.productsList.getValue();
        if (localProductDetailsMap != null && isAllProductsAvailable(localProductDetailsMap.keySet())) {
            // Adopts the LiveData's own map object instead of copying it into the existing
            // ConcurrentHashMap.
            productDetailsMap = localProductDetailsMap;
        }

        // observeForever delivers the current value at once if one is set, so onChanged can run
        // here before queryProductDetails.
        billingClientLifecycle.productsList.observeForever(productDetailsObserver);
        billingClientLifecycle.queryProductDetails();

        // The loader is decided again from the map as it stands now, which may differ from the
        // choice made in onCreate.
        if (isAllProductsAvailable(productDetailsMap.keySet())) {
            Log.d(TAG, "All data is here. Loader has been hidden");
            awaitSubDetails.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "Products is not available. Loader has been shown");
            awaitSubDetails.setVisibility(View.VISIBLE);
        }
    }

    private void setupClickListeners() {
        // The null check lets layouts without a cancel view reuse this activity.
        if (cancelSubscription != null) {
            cancelSubscription.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // open manage subscription in play store
                    String url = "https://play.google.com/store/account/subscriptions";
                    // With a known product id, the subscriptions URL gets sku and package query
                    // parameters, for example sku=premium_monthly plus this app's package name;
                    // otherwise the generic subscriptions page opens.
                    if (productDetailsMap != null && userManager.user.getSkuId() != null) {
                        url += "?sku=" + userManager.user.getSkuId() + "&package=" + getApplicationContext().getPackageName();
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
        }

        imageViewClosePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        billingClientLifecycle.purchases.removeObservers(this);
        billingClientLifecycle.subs.removeObservers(this);
        // Removes the observer added in onStart, so the next onStart can add a new one without the
        // old one still updating this activity.
        billingClientLifecycle.productsList.removeObserver(productDetailsObserver);
    }

    /**
     * Passes the purchase token and a BillingFlowAcknowledgeRunnable carrying the context, product
     * id, purchase and details to BillingFlowBackground. Any call made while isValidationRunning
     * is true queues nothing.
     */
    public static void validateSubscription(final Context context, Purchase purchase, String productId, ProductDetails productDetails) {
        Log.d(TAG, "validate subscription");

        if (isValidationRunning) {
            Log.d(TAG, "Validation already running");
            return;
        }

        isValidationRunning = true;

        BillingFlowBackground.getInstance().execute(purchase.getPurchaseToken(), new BillingFlowAcknowledgeRunnable(context, productId, purchase, productDetails));
    }

    /**
     * Switches the screen to the current-plan card: it hides the billing error and purchase card,
     * sets the premium background, and shows the plan name plus a renewal or cancellation date.
     */
    public void currentPremiumPlan() {
        Log.d(TAG, "Show premium plan");

        View view = findViewById(R.id.billing_error_message);
        view.setVisibility(View.GONE);

        View layout = findViewById(R.id.container);
        layout.setBackgroundColor(getResources().getColor(R.color.premiumBackground));

        premiumPlanCardView.setVisibility(View.GONE);

        currentPlanCardView.setVisibility(View.VISIBLE);

        if (planName != null) {
            currentPlanDesc.setText(planName);
        } else {
            currentPlanDesc.setText(getString(R.string.premium));
        }

        DateFormat format = DateFormat.getInstance();

        // DateFormat.getInstance uses the default locale with short date and time styles.
        String dateStr = format.format(userManager.user.getExpiryTimeMillis());

        // For subscribers, the first entry of the live subs list decides between cancellation and
        // next-payment text. Only when that list is empty does the user's own auto-renew flag
        // decide. subs must hold a non-null list here.
        if (userManager.user.isSubscriptionPremium()) {
            if (billingClientLifecycle.subs.getValue().size() > 0) {
                if (!billingClientLifecycle.subs.getValue().get(0).isAutoRenewing()) {
                    String cancelledStr = String.format(getString(R.string.cancelled_from), dateStr);
                    nextPaymentDateTextView.setText(cancelledStr);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.cancelled_subscription_date));
                    Log.d(TAG, "Cancelled from " + dateStr);
                } else {
                    dateStr = String.format(getString(R.string.next_payment_date), dateStr);
                    nextPaymentDateTextView.setText(dateStr);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.premium_description_next_payment_color));
                }
            } else if (userManager.user.isPremium()) {

                // Same two texts as above, but taken from the stored user flag; a user who is
                // neither subscribed on this account nor premium gets no date change.
                if (!userManager.user.isAutoRenewing()) {
                    String cancelledStr = String.format(getString(R.string.cancelled_from), dateStr);
                    nextPaymentDateTextView.setText(cancelledStr);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.cancelled_subscription_date));
                    Log.d(TAG, "Cancelled from " + dateStr);
                } else {
                    dateStr = String.format(getString(R.string.next_payment_date), dateStr);
                    nextPaymentDateTextView.setText(dateStr);
                    nextPaymentDateTextView.setTextColor(getColor(R.color.premium_description_next_payment_color));
                }
            }
        } else {
            // drive premium
            nextPaymentDateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1111 returning 100 repeats a tap on the continue button.
        if ( requestCode == 1111 && resultCode == 100 ){
            continueToPremium.performClick();
        }

        // Result OK for request 400 starts a first sync; any other result shows a short snackbar
        // (-1 is Snackbar.LENGTH_SHORT).
        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new MakeFirstSyncEvent());
                if (userManager.user.isDrivePremium()) {
                    // turn auto sync on for drive premium users
                    SharedPreferences sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("pref_sync_enabled_key", true).apply();

                    EventBus.getDefault().post(new SwitchAutoSyncEvent(true));
                }

            } else {
                Snackbar.make(findViewById(R.id.container), "Sync disabled", -1).show();
            }
        }
    }

    /**
     * Handles the subscription list. Null is ignored. An empty list may disable the user's
     * subscription, and a non-empty one names the plan from the first product id.
     */
    public class SubsObserver implements Observer<List<Purchase>> {

        @Override
        public void onChanged(List<Purchase> purchasesList) {
            if (purchasesList == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            Log.d(TAG, "Sub :: " + purchasesList.size());

            if (purchasesList.size() == 0) {
                if (userManager.user.isSubscriptionPremium()) {
                    Log.d(TAG, "User is premium, but don't have subscription on this financial account. Possibly another device. Check sub data");

                    // Example: an expiry tomorrow on a server-acknowledged user returns with no
                    // change; an expired or unacknowledged one falls through to
                    // disableUserSubscription.
                    if (userManager.user.getExpiryTimeMillis() > System.currentTimeMillis()) {
                        if (userManager.user.isServerAcknowledge()) {
                            return;
                        }
                    }

                    Log.d(TAG, "User not premium, disable subscription");
                    userManager.disableUserSubscription();
                    return;
                }

                // check drive premium
                Log.d(TAG, "User not sub premium, check lifetime");
                // A drive-premium user keeps premium even though no subscription is found, so
                // nothing is changed.
                if (userManager.user.isDrivePremium()) {
                    // can't find the purchase but premium is still there
                    return;
                }

                Log.d(TAG, "User not lifetime. Show shop");
            } else {
                Purchase purchase = purchasesList.get(0);
                Log.d(TAG, "Sub purchase");

                // Only product ids containing "simple" set a name. "yearly" is checked before
                // "monthly", so an id containing both reads as yearly.
                if (purchase.getProducts().get(0).contains("simple")) {

                    if (purchase.getProducts().get(0).contains("yearly")) {

                        planName = getString(R.string.premium) + " " + getString(R.string.yearly);
                        currentPlanDesc.setText(planName);

                    } else if (purchase.getProducts().get(0).contains("monthly")) {
                        planName = getString(R.string.premium) + " " + getString(R.string.monthly);
                        currentPlanDesc.setText(planName);
                    }
                }
            }
        }
    }

    /**
     * Handles the in-app purchase list: sets the lifetime plan name, then for non-subscribers with
     * no purchases shows the current plan when drive premium.
     */
    public class InAppPurchaseObserver implements Observer<List<Purchase>> {

        @Override
        public void onChanged(List<Purchase> purchasesList) {
            // This check only logs; it does not return, and the lifetime check below still runs.
            if (purchasesList != null && purchasesList.size() > 0 && !(purchasesList.get(0).getProducts().get(0).contains("lifetime"))) {
                Log.d(TAG, "Sub purchase. Ignore it");
            }

            if (purchasesList == null) {
                Log.d(TAG, "Purchased is null");
                return;
            }

            if( !purchasesList.isEmpty() ) {
                // Runs before the subscriber check, so a first product id containing "lifetime"
                // sets the forever label even for subscribers.
                if ( purchasesList.get(0).getProducts().get(0).contains("lifetime")) {
                    currentPlanDesc.setText(getString(R.string.subscriptionPlan_forever));
                    planName = getString(R.string.subscriptionPlan_forever);
                }
            }

            Log.d(TAG, "In App Purchase :: " + purchasesList.size());
            // Subscribers stop here; SubsObserver handles their state.
            if (userManager.user.isSubscriptionPremium()) {
                Log.d(TAG, "User is sub. Not in app");
                return;
            }

            if (purchasesList.size() == 0) {
                // check drive premium
                if (userManager.user.isDrivePremium()) {
                    Log.d(TAG, "User is drive premium, but don't have inapp on this financial account. Possibly another device. How to check it?");
                    // show premium card
                    currentPremiumPlan();
                } else {
                    Log.d(TAG, "User not lifetime. Show shop");
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar home button acts like system back and is reported as handled; other
            // items get the default handling.
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}

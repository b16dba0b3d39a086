/*
 * Shows the campaign paywall on top of the inherited premium-upgrade screen, with its own layout,
 * plan rows and countdown. onCreate returns early when the activity is already finishing or when
 * BlackFridayCampaign.isBeforeDeadline() is false. Otherwise it binds the views, sets ready and
 * draws the selection. currentFreePlan fills prices from the inherited productDetailsMap, using
 * BlackFridayPrices for the per-week and struck-through figures. Taps set the inherited
 * selectedPlan, and buy() looks up that plan's product to launch the billing flow, while a
 * BlackFridayCountdown runs from onStart to onStop and closes the screen at the deadline.
 */
package com.valrarix.notepad.blackfriday;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityNew;
import com.valrarix.notepad.utils.Tools;

import java.util.Locale;
import java.util.Map;

import java.util.Collections;

public class BlackFridayPaywallActivity extends UpgradePremiumActivityNew {

    @Override
    public int getViewResId() {
        return R.layout.activity_black_friday_paywall;
    }

    @Override
    public int getResIdPremiumCardBorder() {
        return R.drawable.bf_card_on;
    }

    /**
     * Opened in a browser by openUrl from the terms and privacy links; a failed launch is only
     * logged.
     */
    private static final String TERMS_URL = "https://app.example/notes_tos.html";

    private static final String PRIVACY_URL = "https://app.example/privacy.html";

    // --- Views ---

    // Plan rows; tapping one selects its plan.
    private LinearLayout cardMonthly, cardYearly, cardLifetime;

    private TextView /* plan name */ nameMonthly, nameYearly, nameLifetime;
    /** "SAVE 65%" chips; tapping one selects its plan. */
    private TextView badgeYearly, badgeLifetime;
    /** Secondary lines: the per-week figure, or the "one-time" caption. */
    private TextView captionMonthly, captionYearly, captionLifetime;
    /**
     * Old regular prices, struck through in bindViews and filled from regularPriceStruck; they are
     * made visible only once a price for that plan has been rendered.
     */
    private TextView oldYearly, oldLifetime;
    private TextView priceLifetime;

    /**
     * Each cell gets two digits from BlackFridayCountdown.two, which pads single digits with a
     * leading zero and leaves larger numbers as they are.
     */
    private TextView timerDays, timerHours, timerMinutes, timerSeconds;

    /**
     * Created at the end of bindViews, so it stays null when onCreate returns early; onStart and
     * onStop check ready before touching it.
     */
    private BlackFridayCountdown countdown;

    /**
     * Set only after bindViews has run; until then the view fields and countdown are null, so
     * currentFreePlan, onStart and onStop skip their work while it is false.
     */
    private boolean ready;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If super.onCreate has started finishing the activity, nothing else is set up and ready
        // stays false.
        if (isFinishing()) {
            return;
        }

        // Don't show an offer that has already ended.
        if (!BlackFridayCampaign.isBeforeDeadline()) {
            // Returning right after finish keeps ready false, so the lifecycle callbacks that
            // still run skip the countdown.
            finish();
            return;
        }

        bindViews();
        ready = true;
        // Draws the highlight for whatever selectedPlan holds before any tap.
        applySelection();

        // The base class may already have product details in hand; render
        // them right away.
        if (productDetailsMap != null && !productDetailsMap.isEmpty()) {
            // Prices that arrived before ready was set were ignored by currentFreePlan, so this
            // call renders them now.
            currentFreePlan();
        }

        Tools.logEvent("bf_paywall_view");
    }

    private void bindViews() {
        cardMonthly = findViewById(R.id.layout_monthly);
        cardYearly = findViewById(R.id.layout_yearly);
        cardLifetime = findViewById(R.id.layout_lifetime);

        nameMonthly = findViewById(R.id.bf_monthly_name);
        nameYearly = findViewById(R.id.bf_yearly_name);
        nameLifetime = findViewById(R.id.bf_lifetime_name);

        badgeYearly = findViewById(R.id.bf_badge_yearly);
        badgeLifetime = findViewById(R.id.bf_badge_lifetime);

        captionMonthly = findViewById(R.id.bf_monthly_caption);
        captionYearly = findViewById(R.id.bf_yearly_caption);
        captionLifetime = findViewById(R.id.bf_lifetime_caption);

        oldYearly = findViewById(R.id.textViewYearlyPriceDesc);
        oldLifetime = findViewById(R.id.textViewOldLifetimePrice);
        priceLifetime = findViewById(R.id.textViewLifeTimePrice);

        timerDays = findViewById(R.id.bf_timer_days);
        timerHours = findViewById(R.id.bf_timer_hours);
        timerMinutes = findViewById(R.id.bf_timer_minutes);
        timerSeconds = findViewById(R.id.bf_timer_seconds);

        // The static texts carry the campaign's number so changing
        // PERCENT_OFF can never leave them out of step with the badges.
        ((TextView) findViewById(R.id.bf_percent_text))
                .setText(getString(R.string.bf_percent, BlackFridayCampaign.PERCENT_OFF));
        final CharSequence save = getString(R.string.bf_save, BlackFridayCampaign.PERCENT_OFF);
        badgeYearly.setText(save);
        badgeLifetime.setText(save);

        // ORs the strike-through flag into the existing paint flags instead of replacing them, so
        // flags already set stay on.
        oldYearly.setPaintFlags(oldYearly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldLifetime.setPaintFlags(oldLifetime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ((TextView) findViewById(R.id.bf_ends_in)).setContentDescription(
                getString(R.string.bf_offer_ends_in) + " " + BlackFridayCampaign.endsOnDate(this));

        // The plan rows and their badges both select.
        View.OnClickListener pickYearly = v -> pick(PremiumPlan.YEARLY);
        // Row and badge share one listener per plan, so either tap goes through pick and its
        // duplicate check.
        View.OnClickListener pickLifetime = v -> pick(PremiumPlan.LIFETIME);
        cardMonthly.setOnClickListener(v -> pick(PremiumPlan.MONTHLY));
        cardYearly.setOnClickListener(pickYearly);
        badgeYearly.setOnClickListener(pickYearly);
        cardLifetime.setOnClickListener(pickLifetime);
        badgeLifetime.setOnClickListener(pickLifetime);

        findViewById(R.id.imageViewClosePremium).setOnClickListener(v -> {
            Tools.logEvent("bf_paywall_close");
            finish();
        });
        findViewById(R.id.bf_restore).setOnClickListener(v -> restore());
        findViewById(R.id.bf_privacy).setOnClickListener(v -> openUrl(PRIVACY_URL));
        findViewById(R.id.bf_terms).setOnClickListener(v -> openUrl(TERMS_URL));

        // The listener runs on the main looper about once a second, but only after onStart starts
        // the countdown.
        countdown = new BlackFridayCountdown(this::renderCountdown);
    }

    // --- Selection ---

    private void pick(PremiumPlan plan) {
        // Repeated taps on the already selected plan neither restyle the rows nor log a second
        // event.
        if (selectedPlan == plan) {
            return;
        }
        selectedPlan = plan;
        applySelection();
        // Locale.ROOT keeps the event name the same on every device locale, e.g. YEARLY becomes
        // bf_paywall_plan_yearly.
        Tools.logEvent("bf_paywall_plan_" + plan.name().toLowerCase(Locale.ROOT));
    }

    private void applySelection() {
        // The selected row gets the "on" background and the darker text colour.
        styleCard(cardMonthly, nameMonthly, captionMonthly, null,
                selectedPlan == PremiumPlan.MONTHLY);
        styleCard(cardYearly, nameYearly, captionYearly, oldYearly,
                selectedPlan == PremiumPlan.YEARLY);
        styleCard(cardLifetime, nameLifetime, captionLifetime, oldLifetime,
                selectedPlan == PremiumPlan.LIFETIME);
    }

    /**
     * Only the monthly row passes null for struck, since it has no old-price view.
     */
    private void styleCard(LinearLayout card, TextView name, TextView caption,
                           @Nullable TextView struck, boolean on) {
        card.setBackgroundResource(on ? R.drawable.bf_card_on : R.drawable.bf_card_off);
        card.setSelected(on);

        int color = getColor(on ? R.color.bf_ink2 : R.color.bf_ink4);
        name.setTextColor(color);
        caption.setTextColor(color);

        if (struck != null) {
            struck.setTextColor(color);
        }
    }

    // --- Catalogue ---

    @Override
    public void currentFreePlan() {
        // View fields are null until bindViews runs, so earlier calls are ignored; onCreate
        // repeats the call once ready is set.
        if (!ready) {
            return;
        }

        Log.d("UpgradePremiumTAG", "Black Friday: show the plans");

        findViewById(R.id.billing_error_message).setVisibility(View.GONE);
        premiumPlanCardView.setVisibility(View.VISIBLE);

        // With no details the spinner is shown and no price is set.
        if (productDetailsMap == null) {
            updateLoadingSpinner();
            return;
        }

        // --- Monthly: price plus the per-week equivalent ---
        ProductDetails monthly = productDetailsMap.get(BlackFridayCampaign.MONTHLY_PRODUCT_ID);
        if (monthly != null) {
            // basePhase takes the last phase of the base offer; a product with no offers or phases
            // leaves this row's texts untouched.
            ProductDetails.PricingPhase phase = BlackFridayPrices.basePhase(monthly);
            if (phase != null) {
                textViewPremiumAmountMonthly.setText(phase.getFormattedPrice());
                // Twelve periods a year: a 4.99 monthly charge gives 4.99 * 12 / 52 ≈ 1.15 per
                // week in a currency with two fraction digits.
                captionMonthly.setText(getString(R.string.bf_per_week,
                        BlackFridayPrices.perWeek(
                                phase.getPriceAmountMicros(), 12, phase.getPriceCurrencyCode()
                        )
                ));
            }
        }

        // --- Yearly: sale price per week plus the struck-through regular one ---
        ProductDetails yearly = productDetailsMap.get(BlackFridayCampaign.YEARLY_PRODUCT_ID);
        if (yearly != null) {
            ProductDetails.PricingPhase phase = BlackFridayPrices.basePhase(yearly);
            if (phase != null) {
                textViewPremiumAmountYearly.setText(phase.getFormattedPrice());

                // The sale price divided by SALE_SHARE and rounded to whole units, e.g. 29.99 /
                // 0.35 ≈ 85.69, shown as 86.
                oldYearly.setText(BlackFridayPrices.regularPriceStruck(
                        phase.getPriceAmountMicros(), phase.getPriceCurrencyCode()));
                oldYearly.setVisibility(View.VISIBLE);

                // One period a year: 29.99 / 52 ≈ 0.58 per week.
                captionYearly.setText(getString(R.string.bf_per_week,
                        BlackFridayPrices.perWeek(
                                phase.getPriceAmountMicros(), 1, phase.getPriceCurrencyCode()
                        )
                ));
                // The badge appears only for a plan whose price was rendered.
                badgeYearly.setVisibility(View.VISIBLE);
            }
        }

        // --- Lifetime: one-time price plus the struck-through regular one ---
        ProductDetails lifetime = productDetailsMap.get(BlackFridayCampaign.LIFETIME_PRODUCT_ID);
        if (lifetime != null) {
            // The lifetime price comes from the one-time purchase offer instead of a subscription
            // pricing phase; without that offer the row stays unchanged.
            ProductDetails.OneTimePurchaseOfferDetails lifetimeOffer =
                    lifetime.getOneTimePurchaseOfferDetails();
            if (lifetimeOffer != null) {
                priceLifetime.setText(lifetimeOffer.getFormattedPrice());
                oldLifetime.setText(BlackFridayPrices.regularPriceStruck(
                        lifetimeOffer.getPriceAmountMicros(), lifetimeOffer.getPriceCurrencyCode()
                ));
                oldLifetime.setVisibility(View.VISIBLE);
                badgeLifetime.setVisibility(View.VISIBLE);
            }
        }

        // Runs last so the spinner hides only when all three product ids are in the map.
        updateLoadingSpinner();
    }

    private void updateLoadingSpinner() {
        View spinner = findViewById(R.id.await_sub_details);
        if (spinner == null) {
            return;
        }
        // Only the keys are checked, so a product that is present but lacks a usable offer still
        // counts as loaded.
        boolean loaded = productDetailsMap != null
                && productDetailsMap.containsKey(BlackFridayCampaign.MONTHLY_PRODUCT_ID)
                && productDetailsMap.containsKey(BlackFridayCampaign.YEARLY_PRODUCT_ID)
                && productDetailsMap.containsKey(BlackFridayCampaign.LIFETIME_PRODUCT_ID);
        spinner.setVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    // --- Actions ---

    private static String productIdFor(PremiumPlan plan) {
        // Any plan other than MONTHLY or LIFETIME, YEARLY included, maps to the yearly product.
        if (plan == PremiumPlan.MONTHLY) return BlackFridayCampaign.MONTHLY_PRODUCT_ID;
        return plan == PremiumPlan.LIFETIME
                ? BlackFridayCampaign.LIFETIME_PRODUCT_ID
                : BlackFridayCampaign.YEARLY_PRODUCT_ID;
    }

    @Override
    public void setupClickListenerPremiumButton() {
        // Setting a new listener replaces any earlier one on the button, so a tap runs this
        // class's buy().
        continueToPremium.setOnClickListener(v -> buy());
    }

    private void buy() {
        ProductDetails product = productDetailsMap == null
                ? null : productDetailsMap.get(productIdFor(selectedPlan));

        // Covers both a null map and a selected plan whose product is absent; the tap is logged
        // and otherwise ignored.
        if (product == null) {
            // Product details have not loaded yet.
            Tools.logEvent("bf_paywall_no_product");
            return;
        }

        Tools.logEvent("bf_paywall_buy_" + selectedPlan.name().toLowerCase(Locale.ROOT));

        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(product);

        // Products of any other type are sent without an offer token.
        if (BillingClient.ProductType.SUBS.equals(product.getProductType())) {
            // Subscriptions need the offer token of the base offer.
            ProductDetails.SubscriptionOfferDetails offer = BlackFridayPrices.baseOffer(product);
            // baseOffer returns null only when the subscription lists no offers.
            if (offer == null) {
                Tools.logEvent("bf_paywall_no_offer");
                return;
            }
            paramsBuilder.setOfferToken(offer.getOfferToken());
        }

        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                Collections.singletonList(paramsBuilder.build())
        ).setObfuscatedAccountId(Tools.getUserId()).build();

        showProgress();
        int response = billingClientLifecycle.launchBillingFlow(this, params);
        Log.d("UpgradePremiumTAG", "Black Friday billing flow response " + response);
        if (response != BillingClient.BillingResponseCode.OK) {
            // The sheet never opened, so no purchase will arrive to clear the
            // progress indicator.
            hideProgress();
        }
    }

    private void restore() {
        Tools.logEvent("bf_paywall_restore");
        Toast.makeText(this, R.string.bf_restore_checking, Toast.LENGTH_SHORT).show();
        // Besides the toast, this only asks the billing lifecycle to query purchases; this class
        // does nothing with the result itself.
        billingClientLifecycle.queryPurchases();
    }

    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // No browser - nothing useful to show over a paywall.
            Log.w("UpgradePremiumTAG", "No browser for " + url);
        }
    }

    private void renderCountdown(long millis) {
        // e.g. 90061000 ms splits into 1 day, 1 hour, 1 minute and 1 second, shown as 01 01 01 01.
        timerDays.setText(BlackFridayCountdown.two(BlackFridayCountdown.days(millis)));
        timerHours.setText(BlackFridayCountdown.two(BlackFridayCountdown.hours(millis)));
        timerMinutes.setText(BlackFridayCountdown.two(BlackFridayCountdown.minutes(millis)));
        timerSeconds.setText(BlackFridayCountdown.two(BlackFridayCountdown.seconds(millis)));

        // The countdown passes 0 once the deadline is reached and then stops, so the paywall
        // closes after showing zeros; the isFinishing check avoids a second finish.
        if (millis == 0 && !isFinishing()) {
            finish();
        }
    }

    // --- Callbacks ---

    @Override
    public void onStart() {
        // The spinner is refreshed on each return to the screen, since products may have been
        // loaded while it was stopped.
        super.onStart();
        if (ready) {
            updateLoadingSpinner();
            // start() ignores calls while already running and draws one tick at once, so the cells
            // are current before the first second passes.
            countdown.start();
        }
    }

    @Override
    public void onStop() {
        if (ready) {
            // Stopping removes the pending tick so no update reaches the views while stopped; the
            // next onStart resumes from the current time.
            countdown.stop();
        }
        super.onStop();
    }

}

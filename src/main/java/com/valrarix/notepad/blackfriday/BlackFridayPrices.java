package com.valrarix.notepad.blackfriday;

import com.android.billingclient.api.ProductDetails;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Price helpers for the Black Friday paywall.
 */
public final class BlackFridayPrices {

    private static final double MICROS = 1E06;

    private BlackFridayPrices() {
    }

    /**
     * The base offer: the offer without an offer id, else the first offer.
     * null when the product has no subscription offers.
     */
    public static ProductDetails.SubscriptionOfferDetails baseOffer(ProductDetails product) {
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            // An offer with a null offer id is the base plan's own offer, without a promotion.
            if (offer.getOfferId() == null) {
                return offer;
            }
        }
        // Without an id-less offer, the first listed offer is used.
        return offers.get(0);
    }

    /**
     * The last pricing phase of the base offer. null when there is no base
     * offer or it has no phases.
     */
    public static ProductDetails.PricingPhase basePhase(ProductDetails product) {
        ProductDetails.SubscriptionOfferDetails offer = baseOffer(product);
        if (offer == null) {
            return null;
        }

        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
        if (phases.isEmpty()) {
            return null;
        }

        // The last phase is the one that runs indefinitely.
        return phases.get(phases.size() - 1);
    }

    private static final double WEEKS_PER_YEAR = 52.0;

    /**
     * The per-week equivalent of a charge billed periodsPerYear times a year.
     */
    public static String perWeek(long priceMicros, int periodsPerYear, String currencyCode) {
        // Example: 4,990,000 micros is 4.99 currency units.
        double total = ((double) priceMicros) / MICROS;
        double perWeek = total * (double) periodsPerYear / BlackFridayPrices.WEEKS_PER_YEAR;
        return format(perWeek, currencyCode, -1);
    }

    /**
     * The regular price shown struck out next to the sale price: the sale
     * price divided by SALE_SHARE, rounded to whole units.
     */
    public static String regularPriceStruck(long priceMicros, String currencyCode) {
        return format(
                Math.round(((double) priceMicros) / MICROS / BlackFridayCampaign.SALE_SHARE),
                currencyCode,
                0
        );
    }

    /**
     * The amount arrives in whole currency units, not micros. maxMinLength below 0 means "use the
     * currency's default digits".
     */
    private static String format(double micros, String currencyCode, int maxMinLength) {
        try {
            Currency currency = Currency.getInstance(currencyCode);
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
            nf.setCurrency(currency);

            // Default digits are, for example, 2 for USD and 0 for JPY. Currencies without a
            // default report −1, and those fall back to 2.
            int digits = maxMinLength < 0 ? currency.getDefaultFractionDigits() : maxMinLength;
            if (digits < 0) {
                digits = 2;
            }
            nf.setMinimumFractionDigits(digits);
            nf.setMaximumFractionDigits(digits);

            return nf.format(micros);
        } catch (RuntimeException e) {
            // Unknown currency code: fall back to the raw code rather than
            // crash the paywall over a cosmetic label.
            return maxMinLength == 0
                    ? currencyCode + ' ' + Math.round(micros)
                    : currencyCode + ' ' + String.format(Locale.getDefault(), "%.2f", micros);
        }
    }

}

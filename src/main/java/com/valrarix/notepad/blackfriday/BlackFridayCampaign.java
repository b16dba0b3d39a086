package com.valrarix.notepad.blackfriday;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.valrarix.notepad.Global;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.User;

import java.util.Calendar;

/**
 * Black Friday campaign configuration: switches, deadline and product ids.
 */
public final class BlackFridayCampaign {

    private BlackFridayCampaign() {
    }

    /** Master switch for the campaign. */
    public static final boolean CAMPAIGN_ENABLED = false;

    /** Shows the "sale ends" banner. */
    public static final boolean BANNER_ENABLED = false;

    /**
     * The offer ends at 00:00 of this day in the device's time zone. The
     * countdown and every other deadline check derive from this one instant.
     */
    private static final int DEADLINE_YEAR  = 2026;
    private static final int DEADLINE_MONTH = Calendar.DECEMBER;
    private static final int DEADLINE_DAY   = 3;

    // Computed lazily on first use.
    private static volatile long deadlineMillis = 0;

    static public long deadlineMillis() {
        long result = deadlineMillis;
        // Zero means "not yet computed". Two threads may both compute it, but they get the same
        // value, so the volatile write needs no lock.
        if (result == 0) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time's fields, milliseconds included, so the instant is
            // exactly 00:00:00.000.
            calendar.clear();
            calendar.set(
                    DEADLINE_YEAR, DEADLINE_MONTH, DEADLINE_DAY,
                    0, 0, 0
            );
            // The time zone is read once per process, on first use. A later zone change does not
            // move the cached instant.
            deadlineMillis = result = calendar.getTimeInMillis();
        }
        return result;
    }

    /** The date of the last day of the offer, without the year. */
    public static CharSequence endsOnDate(Context context) {
        // One millisecond before the deadline falls on the last day of the offer, so a deadline of
        // 3 December 00:00 shows as 2 December.
        return DateUtils.formatDateTime(
                context,
                deadlineMillis() - 1,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
        );
    }

    static public boolean isBeforeDeadline() {
        // Always false: the campaign is switched off.
        return false;
    }

    public static boolean isLive() {
        // Premium users never see the campaign as live, even before the deadline.
        return isBeforeDeadline() && !isPremiumUser();
    }

    public static boolean isPremiumUser() {
        UserManager userManager = UserManager.getInstance();
        User user = userManager == null ? null : userManager.user;
        // Global free premium counts even when there is no UserManager or no user.
        return (user != null && (user.isPremium() || user.isPromoPremium())) || Global.isFreePremium();
    }

    /** Inside the final 24 hours. */
    static public boolean isLastDay() {
        long left = remainingMillis();
        // 24 h is 86,400,000 ms. Once remainingMillis() reaches 0 it is no longer the last day.
        return left > 0 && left <= 24L * 60 * 60 * 1000;
    }

    static public long remainingMillis() {
        // Clamped at 0, so callers never get a negative value after the deadline.
        return Math.max(0, deadlineMillis() - System.currentTimeMillis());
    }

    static public Intent paywallIntent(Context context) {
        return new Intent(context, BlackFridayPaywallActivity.class);
    }

    // --- Campaign state ---

    static private volatile boolean launchPaywallPending = true;

    static public boolean isLaunchPaywallPending() {
        return launchPaywallPending;
    }

    /**
     * The flag is static, so it resets to pending on every new process.
     */
    static public void markLaunchPaywallDone() {
        launchPaywallPending = false;
    }

    static public void armLaunchPaywall() {
        launchPaywallPending = true;
    }

    // --- Product catalogue ---

    public static final int PERCENT_OFF = 65;

    public static final double SALE_SHARE = 0.35; // (100 - PERCENT_OFF) / 100

    public static final String 
            MONTHLY_PRODUCT_ID = "simple_subscription_monthly",
            YEARLY_PRODUCT_ID = "black_friday_2022",
            LIFETIME_PRODUCT_ID = "lifetime_2024_sale";
}

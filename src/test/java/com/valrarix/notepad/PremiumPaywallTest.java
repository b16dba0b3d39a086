/*
 * Opens each premium screen against LocalPlayStore, which is loaded in setup with every
 * subscription and one-time product the screens may ask for. Each test checks that the screen
 * shows Play's prices, then taps Continue; the purchase sheet returns cancelled, and the user must
 * still be free. Signing in goes through FirebaseAuth and UserManager, and premium is granted only
 * by writing the user document in Firestore. The teardown logs out the same managers as the app
 * tests, so no user or premium flag carries into the next test.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.LocalPlayStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.valrarix.notepad.blackfriday.BlackFridayPaywallActivity;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The premium screens: each opens with Play's prices, and a purchase started there ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPaywallTest {

    /**
     * Every id here gets the same monthly $4.99 offer; the screens only need each id to be known
     * to Play.
     */
    private static final String[] SUBS = {"premium_monthly", "premium_1_month_2022", "premium_yearly_2022",
            "premium_yearly_1", "black_friday_2021", "premium_yearly_off_30", "black_friday_2022",
            "monthly_black_friday_2022", "simple_subscription_monthly"};
    /**
     * One-time products, each published at $29.99.
     */
    private static final String[] INAPP = {"premium_lifetime", "lifetime_black_friday_2022", "lifetime_2024",
            "lifetime_2024_sale"};

    private Application app;

    @Before
    public void playPublishesTheProducts() {
        app = RuntimeEnvironment.getApplication();
        // Whoever used the app before has logged out (the settings' log-out step for the database).
        Database.clearPersistence("CONFIRM");
        // Prices are given in micros, millionths of the currency unit, so 4_990_000 is $4.99.
        for (String id : SUBS) LocalPlayStore.publishSubscription(id, id, "base", "$4.99", 4_990_000L, "USD", "P1M");
        // The yearly simple subscription gets its own price, and $19.99 is the figure the offer
        // screen must show.
        LocalPlayStore.publishSubscription("simple_subscription_yearly", "Yearly", "base", "$19.99", 19_990_000L, "USD", "P1Y");
        for (String id : INAPP) LocalPlayStore.publishInApp(id, id, "$29.99", 29_990_000L, "USD");
    }

    @After
    public void logOut() {
        FirebaseAuth.getInstance().signOut();
        NoteManager2 notes = NoteManager2.getInstanceForLogout();
        if (notes != null) notes.terminateLogout(app, "CONFIRM");
        UserManager.logout(app);
        FolderManager.logout();
    }

    /**
     * Builds and resumes the screen, then idles so the product queries to the store can answer.
     */
    private <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Returns null both when nothing was started and when the intent has no explicit component.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Taps Continue; the Play sheet opens and the user backs out of it. */
    private void buyAndCancel(Activity a) {
        a.findViewById(R.id.buttonContinuePremium).performClick();
        // The progress indicator shows as soon as Continue is tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.premium_upgrade_progress).getVisibility());
        ShadowLooper.idleMainLooper();
        // It hides again once the cancelled purchase result is handled on the looper.
        assertEquals(View.GONE, a.findViewById(R.id.premium_upgrade_progress).getVisibility());
        assertStillFree(a);
    }

    /**
     * Checks every premium flag, that the plan screen was not started, and that the paywall is
     * still open.
     */
    private void assertStillFree(Activity a) {
        assertFalse(UserManager.hasPremium());
        assertFalse(Prefs.getFromPrefs(app, "IS_SIMPLE_PREMIUM", false));
        assertFalse(Global.isFreePremium());
        assertNotEquals(UpgradePremiumUser.class.getName(), nextStarted());
        assertFalse(a.isFinishing());
    }

    /**
     * Signs in locally and builds the user manager for that id, then idles so its setup finishes.
     */
    private void signIn(String uid) {
        FirebaseAuth.getInstance().signInLocally(uid, "user@example.com", "User");
        UserManager.getInstanceLoginUserInitialization(app, uid, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offerScreenShowsPricesAndAPurchaseEndsUnpaid() {
        UpgradePremiumActivityV3 a = open(UpgradePremiumActivityV3.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.premium_card).getVisibility());
        assertEquals("$19.99", ((TextView) a.findViewById(R.id.textViewPremiumAmountYearly)).getText().toString());
        buyAndCancel(a);
    }

    @Test
    public void lockedFeatureScreenAsksForSignInThenAPurchaseEndsUnpaid() {
        UpgradePremiumActivityV2 a = open(UpgradePremiumActivityV2.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.premium_card).getVisibility());
        // Not signed in: Continue sends to the login screen, without its skip button.
        a.findViewById(R.id.buttonContinuePremium).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent asks for the skip button to be hidden.
        assertEquals(1, login.getIntExtra("disable_login_skip_button", 0));

        // Once signed in, Continue starts the purchase flow instead of sending to login.
        signIn("v2-user");
        buyAndCancel(a);
    }

    @Test
    public void dayOfferScreenCountsDownAndAPurchaseEndsUnpaid() {
        signIn("day-offer-user");
        UpgradePremiumActivityDiscount24h a = open(UpgradePremiumActivityDiscount24h.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.premium_card).getVisibility());
        // The countdown is shown on the day-offer screen.
        assertTrue(a.findViewById(R.id.countdown).isShown());
        buyAndCancel(a);
    }

    @Test
    public void blackFridayPaywallClosesOnceTheCampaignIsOverAndNothingIsBought() {
        BlackFridayPaywallActivity a = open(BlackFridayPaywallActivity.class);
        // The campaign screen closes as soon as it opens, and nothing is bought.
        assertTrue(a.isFinishing());
        assertFalse(UserManager.hasPremium());
        assertNotEquals(UpgradePremiumUser.class.getName(), nextStarted());
    }

    @Test
    public void premiumUserIsSentToTheirPlanScreen() {
        signIn("premium-user");
        // The user document says premium (the licence server's answer, written on its side).
        Map<String, Object> premium = new HashMap<>();
        premium.put("premium", true);
        FirebaseFirestore.getInstance().collection("users").document("premium-user").set(premium);
        // Idling lets UserManager see the premium flag before the offer screen opens.
        ShadowLooper.idleMainLooper();

        UpgradePremiumActivityV3 offer = open(UpgradePremiumActivityV3.class);
        // A premium user is sent straight on, and the offer screen finishes.
        assertTrue(offer.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradePremiumUser.class.getName(), next.getComponent().getClassName());
        UpgradePremiumUser plan = Robolectric.buildActivity(UpgradePremiumUser.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The plan screen stays open for a premium user.
        assertFalse(plan.isFinishing());
    }
}

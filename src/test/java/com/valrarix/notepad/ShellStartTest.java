/*
 * Robolectric tests of the start path. The launcher intent goes to RoutingActivity, which picks
 * onboarding or the home screen from the IS_LOGIN_SKIPPED preference. Onboarding's Skip sets that
 * preference and opens the home screen with a paywall over it. Each step builds an activity and
 * reads the intents it started back from the shadow application. started drains that queue each
 * time, so intents from one step never leak into the next assertion.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valrarix.notepad.onboarding.OnboardingActivity;
import com.valrarix.notepad.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The start: launcher, onboarding, skip, the paywall and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    /**
     * Drains every intent recorded since the last drain and returns their class names in the order
     * Robolectric hands them out; intents without a component are dropped.
     */
    private static List<String> started(Application app) {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void freshInstallShowsOnboardingAndSkipOpensHomeWithPaywall() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to RoutingActivity, or the rest of the test
        // builds the wrong screen.
        assertEquals(RoutingActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(RoutingActivity.class, launch).setup();
        // On a fresh install with nothing stored, routing starts onboarding and nothing else.
        assertEquals(List.of(OnboardingActivity.class.getName()), started(app));

        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.btnSkip).performClick();
        // Skip's handoff runs as posted, possibly delayed, main-thread work; moving the looper
        // clock four seconds ahead lets it fire.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);

        List<String> after = started(app);
        // after.toString() is the failure message, so a failure shows every screen that was
        // started.
        assertTrue(after.toString(), after.contains(MainActivity.class.getName()));
        // The launch paywall opens over MainActivity: the 24-hour discount, or Black Friday while it runs.
        assertTrue(after.toString(), after.contains(UpgradePremiumActivityDiscount24h.class.getName())
                || after.contains("com.valrarix.notepad.blackfriday.BlackFridayPaywallActivity"));
        // Skip stores the flag, so later launches go straight to the home screen.
        assertTrue(Prefs.getFromPrefs(app, "IS_LOGIN_SKIPPED", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Once posted work has run, home has added its main fragment under the tag fragment_main.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_main"));
    }

    @Test
    public void skippedUserGoesStraightToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        Robolectric.buildActivity(RoutingActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // With the flag already set, routing skips onboarding and starts only MainActivity.
        assertEquals(List.of(MainActivity.class.getName()), started(app));
    }

    @Test
    public void onboardingOfAnAlreadySkippedUserClosesWhenItHandsOn() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.btnSkip).performClick();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // For a user who already skipped, onboarding hands back to RoutingActivity instead of
        // opening home again, and it finishes itself.
        assertEquals(List.of(RoutingActivity.class.getName()), started(app));
        assertTrue(onboarding.isFinishing());
    }
}

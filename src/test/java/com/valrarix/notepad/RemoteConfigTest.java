/*
 * Drives app start-up under Remote Config values and checks what each value changes. The home
 * variant sends a first launch through onboarding and then shows the V2 home fragment. The
 * day-plans flag arms a daily alarm whose broadcast posts a notification. Each test sets its
 * properties before launching, and clearValues removes both after every test so one test's values
 * never leak into the next in the same JVM.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.valrarix.easy.notification.reminder.DayPlansReminderReceiver;
import com.valrarix.notepad.onboarding.OnboardingActivity;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.v2home.V2HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs behind a Remote Config value, set on this machine as the system property remoteconfig.<key>. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * The Robolectric application that every shadow lookup and preference write below goes
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearValues() {
        // Only these two keys are ever set here, so clearing them puts the next test back on the
        // defaults.
        System.clearProperty("remoteconfig.home_ui_variant");
        System.clearProperty("remoteconfig.day_plans_enabled");
    }

    /** Starts the launcher activity and the activity it opens; returns that one's class name. */
    private String launch() {
        // The launcher intent for this package is what a tap on the home-screen icon would send to
        // RoutingActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(RoutingActivity.class, intent).setup();
        // getNextStartedActivity pops the oldest recorded start, so the result is the first
        // activity RoutingActivity launched during setup.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newVariantShowsTheNewHomeAfterOnboarding() {
        System.setProperty("remoteconfig.home_ui_variant", "new");
        assertEquals(OnboardingActivity.class.getName(), launch());
        // Onboarding is skipped on its own activity instance; idling the main looper for four
        // seconds lets any delayed step it posted run before MainActivity is built.
        Robolectric.buildActivity(OnboardingActivity.class).setup().get().findViewById(R.id.btnSkip).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The home is looked up by the "fragment_main" tag; the check passes only if the variant
        // made it a V2HomeFragment with its list view.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_main") instanceof V2HomeFragment);
        assertNotNull(main.findViewById(R.id.v2_home_list));
    }

    @Test
    public void dayPlansOnArmsTheEveningReminderThatPostsThePlanNotification() throws Exception {
        System.setProperty("remoteconfig.day_plans_enabled", "true");
        // With login marked as skipped, the loop can assert that each launch reaches MainActivity
        // directly.
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        // The fetch of the first start is activated after MainActivity read its values; the next start uses them.
        for (int start = 0; start < 2; start++) {
            assertEquals(MainActivity.class.getName(), launch());
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
        }

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm evening = null;
        // Keeps the last scheduled alarm whose PendingIntent names DayPlansReminderReceiver;
        // alarms with no operation or no explicit component are passed over.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent i = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (i != null && i.getComponent() != null
                    && DayPlansReminderReceiver.class.getName().equals(i.getComponent().getClassName())) {
                evening = alarm;
            }
        }
        assertNotNull("no evening alarm", evening);
        // The alarm must repeat once a day, so its interval equals AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, evening.getIntervalMs());

        // Sending the PendingIntent delivers the broadcast, and idling lets the receiver post. The
        // notification is then fetched by id 201 and matched on its title.
        evening.operation.send();
        ShadowLooper.idleMainLooper();
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(201);
        assertEquals(app.getString(R.string.plan_the_day_notification_title),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}

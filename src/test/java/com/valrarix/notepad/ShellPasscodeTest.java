/*
 * Robolectric tests of the passcode lock: a wrong PIN keeps the lock open, the stored PIN starts
 * MainActivity and finishes the lock, coming back to the foreground opens the lock, and a launch
 * with login skipped goes through the lock before MainActivity. Each test writes the passcode
 * switch and the PIN straight into the default shared preferences before it drives the screens.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.valrarix.notepad.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The passcode lock: only the stored PIN, typed on the keypad, lets the user in. */
@RunWith(RobolectricTestRunner.class)
public class ShellPasscodeTest {

    /**
     * Keypad button ids indexed by digit value, so DIGITS[3] is the 3 key.
     */
    private static final int[] DIGITS = {R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9};

    /**
     * Clicks one keypad button per character; c - '0' turns '7' into index 7, so pin must hold
     * only digits.
     */
    private static void type(PasswordProtectionActivity lock, String pin) {
        for (char c : pin.toCharArray()) lock.findViewById(DIGITS[c - '0']).performClick();
    }

    @Test
    public void wrongPinIsRefusedAndTheStoredPinOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the lock built on the next line already sees the
        // passcode switch on and PIN 1234.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("setting_passcode", true).putString("ADGHADKGJANDH", "1234").commit();
        PasswordProtectionActivity lock = Robolectric.buildActivity(PasswordProtectionActivity.class).setup().get();
        // Runs the queued main-thread work so the lock is fully set up before any typing.
        ShadowLooper.idleMainLooper();

        type(lock, "4321");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        // The refused PIN is still shown in the field rather than cleared.
        assertEquals("4321", ((TextView) lock.findViewById(R.id.passcode)).getText().toString());

        // Four backspaces remove the four typed digits before the right PIN is entered.
        for (int i = 0; i < 4; i++) lock.findViewById(R.id.backspace).performClick();
        type(lock, "1234");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void comingBackToTheAppWithPasscodeOnShowsTheLock() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("setting_passcode", true).putString("ADGHADKGJANDH", "1234").commit();
        ((NotepadApplication) app).onMoveToForeground();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordProtectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInLaunchWithPasscodeOnOpensTheLockAndThePinOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("setting_passcode", true).putString("ADGHADKGJANDH", "1234").commit();
        Robolectric.buildActivity(RoutingActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        Intent lockIntent = null;
        // Drains every started activity: none may be MainActivity, and the lock intent kept is one
        // whose from_background extra is not true.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = next.getComponent().getClassName();
            assertFalse("MainActivity opened before the passcode", name.equals(MainActivity.class.getName()));
            if (name.equals(PasswordProtectionActivity.class.getName()) && !next.getBooleanExtra("from_background", false)) lockIntent = next;
        }
        assertNotNull("the launch opens the lock", lockIntent);

        // Builds the lock from the very intent the routing screen sent, so its extras reach the
        // activity.
        PasswordProtectionActivity lock = Robolectric.buildActivity(PasswordProtectionActivity.class, lockIntent).setup().get();
        type(lock, "1234");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

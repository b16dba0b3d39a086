/*
 * Exercises the settings screen hosted by PreferenceActivity through its real preferences,
 * fragments and dialogs. open builds the activity and drains the main looper so fragment
 * transactions are committed before any lookup. settings fetches the main preference fragment by
 * tag, and tapPasscode feeds the PIN screen while unlocks checks the lock screen, so a test
 * compares what was stored with what the lock screen accepts. Default SharedPreferences are the
 * state most assertions read: the PIN, the theme colour and the default font. Started activities
 * come from the application shadow's queue, which is drained before the action whose result is
 * checked.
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
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceScreenFragment;
import com.valrarix.notepad.settings.PreferenceSkinFragment;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings host: passcode set/change/remove, skins, the sync page opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Maps a digit character to its keypad button: DIGITS[ch - '0'] turns '4' into R.id.n4, so a
     * PIN passed to unlocks may hold only the characters 0 to 9.
     */
    private static final int[] DIGITS = {R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9};

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<PreferenceActivity> open(Intent intent) {
        // The controller is returned rather than the activity so a caller can keep driving its
        // lifecycle.
        ActivityController<PreferenceActivity> c = Robolectric.buildActivity(PreferenceActivity.class, intent).setup();
        // Idling commits pending fragment transactions; without it findFragmentByTag can miss
        // fragments added in onCreate.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static PreferenceScreenFragment settings(PreferenceActivity a) {
        // The cast result is null if nothing is added under "fragment_settings", and callers
        // dereference it at once.
        return (PreferenceScreenFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_settings");
    }

    /** Taps the passcode switch; turning it on opens the PIN screen, where pin is typed and confirmed. */
    private static void tapPasscode(PreferenceActivity a, String pin) {
        SwitchPreferenceCompat passcode = settings(a).findPreference("setting_passcode");
        // The tap toggles the switch. With a null pin it is only the turn-off tap, and no PIN
        // screen is expected.
        passcode.performClick();
        ShadowLooper.idleMainLooper();
        if (pin != null) {
            Fragment pinScreen = a.getSupportFragmentManager().findFragmentByTag("fragment_set_pin");
            assertNotNull("PIN screen opens", pinScreen);
            ((EditText) pinScreen.getView().findViewById(R.id.pin_input)).setText(pin);
            // The typed PIN is confirmed with the OK button, and the looper is idled so the screen
            // can close or stay before the caller checks.
            pinScreen.getView().findViewById(R.id.pin_ok).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types pin on the lock screen; true when it lets the user into the app. */
    private boolean unlocks(String pin) {
        // Each call builds a fresh lock screen, so every check starts with no digits entered.
        PasswordProtectionActivity lock = Robolectric.buildActivity(PasswordProtectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains every start recorded so far, including any from the lock screen's own setup, so
        // the read after typing sees only what the PIN caused.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        for (char ch : pin.toCharArray()) lock.findViewById(DIGITS[ch - '0']).performClick();
        // Only the first start after the digits counts: true when it is MainActivity, false when
        // nothing started or a different activity did.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void passcodeSetChangedAndRemovedIsWhatTheLockScreenChecks() {
        PreferenceActivity a = open(new Intent(app, PreferenceActivity.class)).get();

        tapPasscode(a, "2468");
        assertTrue(((SwitchPreferenceCompat) settings(a).findPreference("setting_passcode")).isChecked());
        assertNull("the PIN screen closes", a.getSupportFragmentManager().findFragmentByTag("fragment_set_pin"));
        // The stored PIN unlocks and a different four-digit one is refused.
        assertTrue(unlocks("2468"));
        assertFalse(unlocks("1357"));

        // Turning the switch off and on again with a new PIN must replace the old one, which is
        // checked both ways below.
        tapPasscode(a, null);          // off
        tapPasscode(a, "1357");        // on again with a new PIN
        assertTrue(unlocks("1357"));
        assertFalse(unlocks("2468"));

        tapPasscode(a, null);          // remove
        assertFalse(((SwitchPreferenceCompat) settings(a).findPreference("setting_passcode")).isChecked());
        // After removal the key is still present but holds an empty string, not null.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString(PreferenceScreenFragment.KEY_PIN, null));
    }

    @Test
    public void tooShortPinIsNotStored() {
        PreferenceActivity a = open(new Intent(app, PreferenceActivity.class)).get();
        // A two-digit PIN is rejected: the PIN screen stays open, no key is written and the switch
        // stays off.
        tapPasscode(a, "12");
        assertNotNull("the PIN screen stays open", a.getSupportFragmentManager().findFragmentByTag("fragment_set_pin"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(PreferenceScreenFragment.KEY_PIN));
        assertFalse(((SwitchPreferenceCompat) settings(a).findPreference("setting_passcode")).isChecked());
    }

    @Test
    public void chosenSkinIsStoredAndRecolorsTheScreens() {
        ActivityController<PreferenceActivity> c = open(new Intent(app, PreferenceActivity.class));
        PreferenceActivity a = c.get();
        settings(a).findPreference("settings_theme").performClick();
        ShadowLooper.idleMainLooper();
        PreferenceSkinFragment skins = (PreferenceSkinFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_skin");
        assertNotNull(skins);
        // Every Skin enum value must have a row keyed "skin_" plus its name, so an enum value
        // added without a row fails here.
        for (PreferenceSkinFragment.Skin skin : PreferenceSkinFragment.Skin.values()) {
            assertNotNull(skins.findPreference("skin_" + skin.name()));
        }

        Preference blue = skins.findPreference("skin_BLUE");
        blue.performClick();
        ShadowLooper.idleMainLooper();

        // The choice is stored as the enum name under KEY_THEME_COLOR. getUserTheme reads it back,
        // and a newly built activity gets the same skin from setActivityTheme.
        assertEquals("BLUE", PreferenceManager.getDefaultSharedPreferences(app).getString(PreferenceScreenFragment.KEY_THEME_COLOR, null));
        assertEquals(PreferenceSkinFragment.Skin.BLUE, Tools.getUserTheme(app));
        PreferenceActivity again = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        assertEquals(PreferenceSkinFragment.Skin.BLUE, Tools.setActivityTheme(again));
    }

    @Test
    public void rowsOpenTheirScreens() {
        PreferenceActivity a = open(new Intent(app, PreferenceActivity.class)).get();
        PreferenceScreenFragment s = settings(a);

        s.findPreference("setting_premium").performClick();
        Intent upsell = shadowOf(app).getNextStartedActivity();
        // The premium row opens UpgradePremiumActivityV3 because the test user has no premium.
        assertEquals("a free user is offered premium", UpgradePremiumActivityV3.class.getName(), upsell.getComponent().getClassName());

        SwitchPreferenceCompat panel = s.findPreference("settings_control_panel");
        // The control-panel switch posts one notification when turned on and cancels it when
        // turned off, so the count goes 1, then 0.
        panel.performClick();
        assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
        panel.performClick();
        assertEquals(0, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());

        s.findPreference("setting_action_history").performClick();
        ShadowLooper.idleMainLooper();
        // The action-history row opens an in-activity fragment rather than a new activity, so it
        // is found by tag after idling.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("fragment_action_history"));
    }

    @Test
    public void freeFontsBecomeTheDefaultAndLockedOnesSendToTheUpsell() {
        PreferenceActivity a = open(new Intent(app, PreferenceActivity.class)).get();
        settings(a).findPreference("settings_default_font").performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // font5 is locked: its tap starts UpgradePremiumActivityV2, leaves the sheet open and
        // writes no default font.
        sheet.findViewById(R.id.font5).findViewById(R.id.fontTextViewPreview).performClick();
        Intent upsell = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradePremiumActivityV2.class.getName(), upsell.getComponent().getClassName());
        assertTrue("a locked font changes nothing", sheet.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("settings_default_font"));

        // font2 is free: the tap closes the sheet and stores, as an int, the code NoteFont gives
        // for "view2".
        sheet.findViewById(R.id.font2).findViewById(R.id.fontTextViewPreview).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(com.valrarix.notepad.utils.NoteFont.getCode("view2"),
                PreferenceManager.getDefaultSharedPreferences(app).getInt("settings_default_font", -1));
    }

    @Test
    public void logOutClearsTheLocalDataAndReturnsToLogin() throws Exception {
        // A user is signed in locally, and a note and a PIN are stored first, so the log-out can
        // be shown to clear all three.
        com.google.firebase.auth.FirebaseAuth.getInstance().signInLocally("out-uid", "out@example.com", "Out");
        com.valrarix.notepad.core.noteManager.NotesStorage storage =
                com.valrarix.notepad.core.noteManager.NotesStorage.getInstance(app);
        com.valrarix.notepad.domain.Note note = SyncBackupTest.note("Private", "keep out");
        storage.addOrUpdate(note);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceScreenFragment.KEY_PIN, "2468").commit();
        PreferenceActivity a = open(new Intent(app, PreferenceActivity.class)).get();
        // Drains the starts made during setup, so the read after log-out sees the one it caused.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        settings(a).findPreference("setting_log_out").performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button. The clean-up finishes later, so waitFor polls
        // until the user is signed out and the note is gone.
        confirm.findViewById(android.R.id.button1).performClick();
        SyncBackupTest.waitFor(() -> com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() == null
                && storage.findNote(note.getId()) == null);

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(PreferenceScreenFragment.KEY_PIN));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void syncPageOpensFromTheDrawerEntry() {
        // The extra makes the activity show the sync fragment, while the main settings fragment is
        // still added as well.
        Intent intent = new Intent(app, PreferenceActivity.class).putExtra("launch_sync_preferences", true);
        PreferenceActivity a = open(intent).get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragment_sync") instanceof PreferenceSyncFragment);
        assertNotNull(settings(a));
    }
}

/*
 * Decides where a launch goes. Users who are neither signed in nor past a skipped login go to
 * onboarding. Everyone else gets the night mode set from their saved skin, then goes to the
 * passcode lock or MainActivity. Before routing, it logs any app shortcut event, and it arms the
 * launch paywall for plain launches or marks it done for shortcut launches. The splash screen
 * stays up for this activity's whole short life.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.onboarding.OnboardingActivity;
import com.valrarix.notepad.settings.PreferenceSkinFragment.Skin;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;

import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

/**
 * Entry screen that picks onboarding, the passcode lock or MainActivity and applies the night
 * mode. It finishes on every path, so it never stays in the back stack.
 */
public class RoutingActivity extends AppCompatActivity {

    private boolean isPasswordProtection() {
        SharedPreferences prefs = this.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);

        // Reads the passcode switch from the default preferences, and it counts as off when it was
        // never set.
        return prefs.getBoolean("setting_passcode", false);
    }

    /**
     * The user counts as signed in when FirebaseAuth has a current user and user data is stored, or
     * when login was skipped.
     */
    private boolean isUserAlreadySinged() {
        String userDataPeeked = Prefs.getFromPrefs(this, "KEY_USER_DATA", "NO_DATA");
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        boolean result = false;

        // Both conditions are needed, so a FirebaseAuth user with no stored user data does not
        // count as signed in.
        if (firebaseAuth.getCurrentUser() != null && !userDataPeeked.equals("NO_DATA")) {
            result = true;
        } else if (Prefs.getFromPrefs(this, "IS_LOGIN_SKIPPED", false)) {
            // Already skipped user
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        final String shortcutEvent = AppShortcuts.event(getIntent());
        if (shortcutEvent != null) {
            Tools.logEvent(shortcutEvent);
        }

        // Arm the launch paywall only for plain launches, not shortcut launches
        final String screenAction = AppShortcuts.screenAction(getIntent());

        if (screenAction == null) {
            BlackFridayCampaign.armLaunchPaywall();
        } else {
            BlackFridayCampaign.markLaunchPaywallDone();
        }
        // The condition never becomes false, so the splash stays visible until this activity
        // finishes and the next screen takes over.
        splashScreen.setKeepOnScreenCondition(() -> true);

        if (!isUserAlreadySinged()) {
            // When not signed in, the UI variant fetch starts here, then onboarding replaces this
            // screen and nothing below runs.
            UiVariantResolver.startFetchIfNeeded(this);
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        } else {
            Tools.printTimeDiff("RoutingActivity setContentView");

            SharedPreferences sharedPreferences = this.getSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferencesName(this),
                    MODE_PRIVATE);

            String userThemeString = sharedPreferences.getString(
                    "KEY_THEME_COLOR", Skin.DEFAULT.name());

            Tools.printTimeDiff("RoutingActivity get userThemeString");

            // valueOf throws IllegalArgumentException if the stored name matches no Skin constant.
            Skin userSkin = Skin.valueOf(userThemeString);
            boolean needAutoNight = sharedPreferences.getBoolean(
                    "setting_auto_night_checkbox", true);

            // Night mode is set before the next activity starts, so that activity opens with the
            // right theme. Example: DARK forces night. Any other skin follows the system when auto
            // night is on, which is the default, and forces day when it is off.
            if (userSkin == Skin.DARK) {
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                if (needAutoNight) {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_NO);
                }
            }

            Tools.printTimeDiff("RoutingActivity setDefaultNightMode");

            if (!isUserAlreadySinged()) {
                startActivity(new Intent(RoutingActivity.this, LoginActivity.class));
                finish();
            } else {
                if (getIntent() != null && getIntent().getAction() != null
                        && getIntent().getAction().equals("open_folders")) {
                    // The flag in Global carries the folders request onward, and it is set before
                    // both the lock path and the MainActivity path.
                    Global.openFolders = true;
                }

                // A plain launch with the passcode on opens the lock, which opens MainActivity after
                // the right passcode. A shortcut launch goes on to MainActivity with its action.
                if (isPasswordProtection() && screenAction == null) {
                    Intent lock = new Intent(RoutingActivity.this, PasswordProtectionActivity.class);
                    lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(lock);
                    finish();
                    return;
                }

                Intent intent = new Intent(RoutingActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only shortcut launches get this extra, because the lock path above runs only
                // when screenAction is null.
                if (screenAction != null) {
                    intent.putExtra("app_shortcut_action", screenAction);
                }

                Tools.printTimeDiff("SplashActivity start MainActivity");
                startActivity(intent);
                Tools.printTimeDiff("SplashActivity started");
                finish();
                Tools.printTimeDiff("SplashActivity finish");
            }
        }
    }
}

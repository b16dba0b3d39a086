/*
 * Decides where app launch goes. It first applies the stored theme and night mode, then opens the
 * login, passcode or main screen. A user counts as signed in when Firebase has a current user and
 * an email is stored under KEY_USER_DATA, or when login was skipped. Every route finishes this
 * activity.
 */
package com.valrarix.notepad;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.valrarix.notepad.settings.PreferenceSkinFragment.Skin;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = "SplashActivity";

    private boolean isPasswordProtection(){
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_passcode", false);
    }

    /**
     * Since && binds tighter than ||, this is true for a Firebase user plus a stored email, or for
     * a skipped login alone. A Firebase user with no stored email still goes to login.
     */
    private boolean isUserAlreadySinged() {
        String userEmailFromPreferences = Prefs.getFromPrefs(this, "KEY_USER_DATA", "NO_DATA");

        if (FirebaseAuth.getInstance().getCurrentUser() != null && !(userEmailFromPreferences.equals("NO_DATA")) ||
                Prefs.getFromPrefs(this, "IS_LOGIN_SKIPPED", false)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets on the activity is in
        // place before the layout inflates.
        Tools.setActivityTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //setting apps main theme color
        Skin skin;
        // The stored value must be a Skin constant name, because valueOf rejects anything else.
        // DARK forces night. Other skins follow the system while auto-night is on (its default),
        // and force day when it is off, so DEFAULT with the box off gives MODE_NIGHT_NO.
        skin = Skin.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_THEME_COLOR", Skin.DEFAULT.name()));
        boolean autoNight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_auto_night_checkbox", true);
        if (skin == Skin.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            if (autoNight){AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);} else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }

        // check user auth and open activities
        if(isUserAlreadySinged()){
            if(getIntent() != null) {
                if (getIntent().getAction() != null) {
                    if (getIntent().getAction().equals("open_folders")) {
                        // Set before the next screen is started.
                        Global.openFolders = true;
                    }
                }
            }
            if(isPasswordProtection()) {
                Intent intent = new Intent(SplashActivity.this, PasswordProtectionActivity.class);
                // Clearing the task leaves the started screen as the only activity, so Back cannot
                // return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            // No task flags here; finish() alone removes this screen.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}

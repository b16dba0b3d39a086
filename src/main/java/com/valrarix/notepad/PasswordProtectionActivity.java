/*
 * Shows a digit keypad lock together with a biometric prompt, and both a matching passcode and a
 * successful biometric check lead to passOk. Each digit tap appends to livePassword and compares
 * it with the passcode read in onCreate, so there is no submit step. passOk saves the unlock time,
 * then either finishes or starts MainActivity in a cleared task. Back presses are swallowed, so
 * unlocking is the only way to leave.
 */
package com.valrarix.notepad;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.utils.Prefs;

import java.util.concurrent.Executor;

import androidx.preference.PreferenceManager;

public class PasswordProtectionActivity extends AppCompatActivity {

    private TextView mPasscode;
    private String livePassword = "";
    /**
     * Replaced in onCreate by the stored passcode. The fallback contains letters, so digit taps
     * can never match it when no passcode is stored.
     */
    private String userPassword = "xxxx";
    private static final String TAG = "PasswordProtection";

    /**
     * Checks for a match after every tap, so the lock opens as soon as the typed text equals the
     * passcode. Example with passcode 1234: after 1, 2 and 3 the text 123 is compared and fails,
     * and the fourth tap gives 1234 and calls passOk. Texts shorter than 3 are never compared, and
     * once 25 digits are typed, further taps are ignored until backspace.
     */
    private void handleDigitTap(String digit) {
        if (livePassword.length() < 25) {
            livePassword = livePassword + digit;
            mPasscode.setText(livePassword);
        }
        if (livePassword.length() >= 3 && livePassword.length() <= 25) {
            if (livePassword.equals(userPassword)) {
                passOk();
            }
        } else if (livePassword.length() > 25) {
            livePassword = "";
            mPasscode.setText("");
        }
    }

    /**
     * This is the shared success path for the keypad and the biometric callback. The timestamp is
     * saved before branching, so it is stored in both cases.
     */
    private void passOk() {
        Prefs.saveToPrefs(PasswordProtectionActivity.this, "LAST_APP_PASSCODE_UNLOCKED_TIME", System.currentTimeMillis());

        // With the from_background extra set, finishing shows whatever activity lies below.
        // Otherwise MainActivity is started, and the clear-task flag drops this lock from the back
        // stack.
        if (getIntent().getBooleanExtra("from_background", false)) {
            finish();
        } else {
            Intent intent = new Intent(PasswordProtectionActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_protection);
        // An enabled callback with an empty body consumes every back press.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                    }
                });
        mPasscode = (TextView) findViewById(R.id.passcode);

        SharedPreferences prefs = this.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);

        // Must run before any digit tap is compared, because the default is only a placeholder.
        userPassword = prefs.getString("ADGHADKGJANDH", "xxxx");

        findViewById(R.id.backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePassword.length() > 0) {
                    livePassword = livePassword.substring(0, livePassword.length() - 1);
                    mPasscode.setText(livePassword);
                }
            }
        });

        findViewById(R.id.n0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("0");
            }
        });

        findViewById(R.id.n1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("1");
            }
        });

        findViewById(R.id.n2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("2");
            }
        });

        findViewById(R.id.n3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("3");
            }
        });

        findViewById(R.id.n4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("4");
            }
        });

        findViewById(R.id.n5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("5");
            }
        });

        findViewById(R.id.n6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("6");
            }
        });

        findViewById(R.id.n7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("7");
            }
        });

        findViewById(R.id.n8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("8");
            }
        });

        findViewById(R.id.n9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDigitTap("9");
            }
        });

        // Try to add here fingerprint
        try {
            // Biometric callbacks arrive on the main thread through this executor, so passOk can
            // touch the UI directly.
            Executor executor = ContextCompat.getMainExecutor(PasswordProtectionActivity.this);

            BiometricPrompt fingerprintManager = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                // Errors, including the user pressing the cancel button, and failed matches are
                // ignored, and the keypad stays usable.
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    passOk();
                }

                @Override
                public void onAuthenticationFailed() {
                }
            });

            BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();

            promptInfo.setTitle("Notes");
            // BiometricPrompt requires a title and negative button text here, and build() throws
            // without them.
            promptInfo.setNegativeButtonText(getString(android.R.string.cancel));

            fingerprintManager.authenticate(promptInfo.build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "No fingerprint");
        }
    }
}

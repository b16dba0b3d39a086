/*
 * Runs the app's Google sign-in screen through FirebaseUI, then looks up a Firestore user record
 * keyed by the Firebase uid. Existing users are loaded through UserManager. New users get default
 * preference flags and a freshly created record, and their uid and JSON copy are saved locally.
 * The "disable_login_skip_button" extra, read in onCreate, decides two things: whether the skip
 * button shows, and how the flow ends. A value of 1 finishes with result code 100 for the caller;
 * any other value opens MainActivity as a new task. Each failure branch signs out of both Firebase
 * and FirebaseUI.
 */
package com.valrarix.notepad;
import androidx.activity.EdgeToEdge;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.auth.FirebaseUser;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.OnFirestoreCreateUserComplete;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.List;


public class LoginActivity extends AppCompatActivity {

    /**
     * Set only from the "sync_request_login" extra; a value of 1 picks the sync layout, and
     * anything else, including the default 0 when no extras arrive, picks the normal login layout.
     */
    private int syncRequestLogin;
    /**
     * Holds -1 when the activity starts without extras, 0 when extras exist but lack the key
     * (Bundle.getInt's default), or the caller's value; only 1 changes behaviour.
     */
    private int disableLoginSkipButton;

    private static final String TAG = "LoginActivityTAG";
    /**
     * Links the startActivityForResult calls in onCreate to the check at the top of
     * onActivityResult.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 5550;

    /**
     * Ends both the Firebase Auth session and FirebaseUI's own session; every failed branch of the
     * login flow ends up here, directly or through signOutUser.
     */
    private void signOut() {
        FirebaseAuth.getInstance().signOut();
        AuthUI.getInstance().signOut(this);
    }

    /**
     * The clear-task flags make MainActivity the only activity in a new task, so Back cannot
     * return to this screen.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  // Finish other activities
        startActivity(intent);
        finish();
    }

    private void goToLoginRequestedActivity() {
        // Result code 100 with no data intent is what a caller that passed
        // disable_login_skip_button = 1 receives after a successful login.
        setResult(100);
        finish();
    }

    /**
     * create new user
     */
    private void createNewUser() {
        // Reached only after Firestore reported no record for this uid; the current user is read
        // again and a null user ends the flow by signing out.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            signOut();
            return;
        }
        // Uid and e-mail of the signed-in account
        String id = user.getUid();
        String email = user.getEmail();
        User newUser = new User();
        newUser.setUserId(id);
        newUser.setEmail(email);

        // Creation is asynchronous; navigation happens only in onComplete, and onFailed signs out
        // without leaving the screen.
        Database.getInstance(id).createUser(newUser, new OnFirestoreCreateUserComplete() {
            @Override
            public void onComplete(User user) {
                Log.d(TAG, "User created. Go to main activity");
                // Same preference key the existing-user path writes, so both paths leave the uid
                // stored locally under one key.
                Prefs.saveToPrefs(LoginActivity.this, "hgishegs7ghs47ghgls", id);
                // For saving to shared preferences
                Gson gson = new Gson();
                // Serialises the User passed to onComplete, not newUser, and keeps it under
                // KEY_USER_DATA.
                String json = gson.toJson(user);
                Prefs.saveToPrefs(LoginActivity.this, "KEY_USER_DATA", json);

                // Same ending as the existing-user path: flag 1 returns result 100 to the caller,
                // otherwise MainActivity opens.
                if(getLoginSkipButtonFlag(LoginActivity.this) == 1){
                    finishWithLoginResult(LoginActivity.this);
                }else{
                    openMainActivity(LoginActivity.this);
                }
            }

            @Override
            public void onFailed(Exception e) {
                Log.d(TAG, "Failed to create user. Error : " + e);
                signOutUser(LoginActivity.this);
            }
        });
    }

    /**
     * These static helpers only forward to the private instance methods, giving the anonymous
     * callbacks one named entry point per step.
     */
    public static void startCreateNewUser(LoginActivity loginActivity) {
        loginActivity.createNewUser();
    }

    public static void finishWithLoginResult(LoginActivity loginActivity) {
        loginActivity.goToLoginRequestedActivity();
    }

    public static void openMainActivity(LoginActivity loginActivity) {
        loginActivity.goToMainActivity();
    }

    public static void signOutUser(LoginActivity loginActivity) {
        loginActivity.signOut();
    }

    /**
     * Returns 1 only when the caller asked to hide the skip button, which also means the caller
     * expects result 100 instead of MainActivity.
     */
    public static int getLoginSkipButtonFlag(LoginActivity loginActivity) {
        return loginActivity.disableLoginSkipButton;
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for any other request code are passed to the superclass only.
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            IdpResponse.fromResultIntent(intent);
            if (resultCode == Activity.RESULT_OK) {
                // Log post login event
                Log.d(TAG, "Result Ok");
                Tools.logEvent(getApplicationContext(), "sign_in", "login_flow", "google_sign_in_ok");

                // RESULT_OK with no current Firebase user is treated as a failed login: sign out,
                // report to Crashlytics, and stop.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    signOut();
                    try {
                        FirebaseCrashlytics.getInstance().log("User is null after login");
                    } catch (Exception e) {
                        // Logging failures are ignored
                    }
                    return;
                }
                // The lookup task has three outcomes: a document that exists (load the user), a
                // document that does not exist (create one), or a failed task (sign out).
                Database.getInstance(user.getUid()).isUserExists(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            if(task.getResult().exists()){
                                // Okay user already exists - just continue
                                Log.d(TAG, "User already exists. Just continue...");

                                // UserManager loads the user asynchronously; everything that saves
                                // state or navigates waits for done().
                                UserManager.getInstanceLoginUserInitialization(LoginActivity.this, user.getUid(), new UserManager.UserInitListener() {
                                    @Override
                                    public void done() {
                                        // Create user locally
                                        Prefs.saveToPrefs(LoginActivity.this, "hgishegs7ghs47ghgls", user.getUid());

                                        // Corner case
                                        if(UserManager.getInstance(LoginActivity.this).user != null){
                                            // If UserManager still holds the ANONYMOUS_USER id
                                            // after a real sign-in, the login is reported to
                                            // Crashlytics and signed out, and no navigation
                                            // happens.
                                            if(UserManager.getInstance(LoginActivity.this).user.getUserId().equals("ANONYMOUS_USER")){
                                                Log.d(TAG, "CORNER CASE!!! USER IS ANONYMOUS");
                                                Tools.logEvent(LoginActivity.this, "EXCEPTION_User_is_anon_xx1");
                                                FirebaseCrashlytics.getInstance().log("User is anonymous after login");
                                                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("User is Anonymous after login"));
                                                signOutUser(LoginActivity.this);
                                                return;
                                            }
                                        }

                                        // Flag 1 returns result 100 to the caller; otherwise
                                        // MainActivity opens and ads are switched on afterwards.
                                        if(getLoginSkipButtonFlag(LoginActivity.this) == 1){
                                            finishWithLoginResult(LoginActivity.this);
                                        }else{
                                            openMainActivity(LoginActivity.this);
                                            Prefs.saveToPrefs(getApplicationContext(), "is_user_ads_enabled", true);
                                        }

                                    }
                                });

                            }
                            else {
                                // Okay and there is no such user, create him
                                Log.d(TAG, "User does not exist. Create new user");
                                // Defaults are written before creation starts, so they stay set
                                // even if createUser later fails.
                                Prefs.saveToPrefs(getApplicationContext(), "is_user_ads_enabled", true);
                                Prefs.saveToPrefs(getApplicationContext(), "is_auto_save_user", true);
                                // If it first launched user - create fake notes
                                Prefs.saveToPrefs(getApplicationContext(), "IS_FIRST_LAUNCH_CREATE_FAKE_NOTES", true);
                                startCreateNewUser(LoginActivity.this);
                            }
                        }
                        else {
                            Log.d(TAG, "Unexpected get user error " + task.getException());
                            // A failed lookup leaves no local state changed beyond the sign-out.
                            signOutUser(LoginActivity.this);
                        }
                    }
                });
            } else {
                // A cancelled or failed sign-in only signs out; the activity stays open for
                // another attempt.
                Log.d(TAG, "ERROR LOGIN");
                signOut();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        Log.d(TAG, "Login activity");

        Bundle extras = getIntent().getExtras();
        // Reset before the extras are read so that starting without extras never matches the value
        // 1.
        disableLoginSkipButton = -1;
        if (extras != null)
        {
            disableLoginSkipButton = extras.getInt("disable_login_skip_button");
            syncRequestLogin = extras.getInt("sync_request_login");
        }

        if (syncRequestLogin == 1) {
            // Only for sync purpose
            setContentView(R.layout.sync_need_login_layout);
        }
        else {
            setContentView(R.layout.activity_login);
        }

        TextView agree = findViewById(R.id.agree);
        // The agree view exists only in some layouts, hence the null check; LinkMovementMethod
        // makes links in its text clickable.
        if(agree!=null){
            agree.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The cast assumes the chosen layout's sign_in_button is a Button.
        View signIn = findViewById(R.id.sign_in_button);
        Button skipLogin = findViewById(R.id.skip_login_button);
        ((Button)signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose authentication providers
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.GoogleBuilder().build());

                // Both branches launch the same FirebaseUI intent; the hidden-skip flow
                // additionally logs its own analytics event.
                if(getLoginSkipButtonFlag(LoginActivity.this) == 1) {
                    // Flow with the skip button hidden
                    Tools.logEvent(getApplicationContext(), "sign_in_hide_skip_button", "login_flow", "sign_in");
                    startActivityForResult(
                            AuthUI.getInstance().createSignInIntentBuilder()
                                    .setAvailableProviders(providers)
                                    .setTosAndPrivacyPolicyUrls("https://app-legal.example/tos.html","https://app-legal.example/privacy.html")
                                    .build(),
                            GOOGLE_SIGN_IN_REQUEST_CODE);
                }else{
                    startActivityForResult(
                            AuthUI.getInstance().createSignInIntentBuilder()
                                    .setAvailableProviders(providers)
                                    .setTosAndPrivacyPolicyUrls("https://app-legal.example/tos.html","https://app-legal.example/privacy.html")
                                    .build(),
                            GOOGLE_SIGN_IN_REQUEST_CODE);
                }
            }
        });

        // Hide the skip button when the caller asks for it
        if (disableLoginSkipButton == 1) {
            // Hiding the button is the only way a flag-1 caller avoids a skip that would open
            // MainActivity instead of returning a result.
            if(skipLogin!=null) skipLogin.setVisibility(View.GONE);
        }
        else {
            if(skipLogin!=null)
                skipLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping writes the same defaults as a new account plus
                        // IS_LOGIN_SKIPPED, then opens MainActivity with no Firebase account
                        // signed in.
                        Prefs.saveToPrefs(getApplicationContext(), "IS_LOGIN_SKIPPED", true);
                        Prefs.saveToPrefs(getApplicationContext(), "is_user_ads_enabled", true);
                        Prefs.saveToPrefs(getApplicationContext(), "is_auto_save_user", true);
                        // If it first launched user - create fake notes
                        Prefs.saveToPrefs(getApplicationContext(), "IS_FIRST_LAUNCH_CREATE_FAKE_NOTES", true);
                        Tools.logEvent(getApplicationContext(), "login", "login_type", "anonymous");
                        openMainActivity(LoginActivity.this);
                    }
                });
        }

    }


}

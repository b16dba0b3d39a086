/*
 * Signs the user in with Google through FirebaseUI so sync can be enabled, using the same
 * Firestore existence check as the main login screen. After login it makes sure the Google account
 * has granted the Drive app-data scope, requesting it with request code 400 if not. Existing users
 * are loaded through UserManager only after a one-shot auth state listener fires; premium
 * subscribers just set a PreferenceSyncFragment flag and finish. New users get default preferences
 * and a created record before the scope check. The last step either opens PreferenceActivity on
 * its sync screen or finishes with result 100, depending on extras read in onResume.
 */
package com.valrarix.notepad;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.auth.FirebaseUser;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.OnFirestoreCreateUserComplete;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notepad.settings.PreferenceSyncFragment;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.List;


public class LoginToSyncActivity extends AppCompatActivity {

    /**
     * Re-read from "after_success_go_to_sync_preferences" on every onResume; true makes the flow
     * end by opening PreferenceActivity instead of returning a result.
     */
    boolean goToSyncPreferences;
    /**
     * Written only when extras exist; otherwise it keeps its earlier value, false by default.
     */
    boolean flagFromLoginDriveCustomLayout;

    // TAGs
    protected static final String TAG = "LoginActivityTAG";
    /**
     * Kept apart from 400, the Drive-permission request code that onActivityResult also handles.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 5550;


    private void signOut() {
        FirebaseAuth.getInstance().signOut();
        AuthUI.getInstance().signOut(this);
    }


    /**
     * Final step after a successful login and scope check, reached from
     * checkPermissionAndReturnToParentActivity or from the code-400 result.
     */
    private void goToLoginRequestedActivity() {
        if(goToSyncPreferences){
            Intent intent = new Intent(this, PreferenceActivity.class);
            Bundle bundle = new Bundle();
            // The launch_sync_preferences extra is what asks PreferenceActivity to show its sync
            // preferences.
            bundle.putBoolean("launch_sync_preferences", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }else{
            if (flagFromLoginDriveCustomLayout) {
                // Static flag read by PreferenceSyncFragment; it is set only when the caller
                // passed flag_login_drive_custom_layout.
                PreferenceSyncFragment.needReloadSyncViews = true;
            }
            setResult(100);
            finish();
        }
    }

    private void openSyncFragmentForPremiumUser(){

    }

    /**
     * Reads the scopes already granted to the last signed-in Google account. If the scope is
     * missing, the request's result comes back to onActivityResult with code 400 and finishes the
     * flow there. If it is present, the flow finishes at once.
     */
    private void checkPermissionAndReturnToParentActivity(){
        Log.d(TAG, "checkPermissionAndReturnToParentActivity");
        // Ask for the Drive app data scope if it has not been granted yet
        if(!GoogleSignIn.getLastSignedInAccount(this).getGrantedScopes().contains(new Scope("https://www.googleapis.com/auth/drive.appdata"))){
            PreferenceSyncFragment.requestGoogleDrivePermission(this, 400);
        }else{
            goToLoginRequestedActivity();
        }
    }

    /**
     * create new user
     */
    private void createNewUser() {
        // Reached only after Firestore reported no record for this uid; a null current user signs
        // out and stops.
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

        Database.getInstance(id).createUser(newUser, new OnFirestoreCreateUserComplete() {
            @Override
            public void onComplete(User user) {
                Log.d(TAG, "User created. Go to main activity");
                // Same uid preference key the existing-user path writes.
                Prefs.saveToPrefs(LoginToSyncActivity.this, "hgishegs7ghs47ghgls", id);
                // For saving to shared preferences
                Gson gson = new Gson();
                String json = gson.toJson(user);
                Prefs.saveToPrefs(LoginToSyncActivity.this, "KEY_USER_DATA", json);

                // Unlike the main login screen, a new user goes on to the Drive scope check
                // instead of navigating straight away.
                startPermissionCheck(LoginToSyncActivity.this);
            }

            @Override
            public void onFailed(Exception e) {
                Log.d(TAG, "Failed to create user. Error : " + e);
                signOutUser(LoginToSyncActivity.this);
            }
        });
    }

    /**
     * Static forwarders to private instance methods, called from the anonymous callbacks below.
     */
    public static void startCreateNewUser(LoginToSyncActivity loginActivity) {
        loginActivity.createNewUser();
    }

    public static void startPermissionCheck(LoginToSyncActivity loginActivity) {
        loginActivity.checkPermissionAndReturnToParentActivity();
    }

    public static void finishWithLoginResult(LoginToSyncActivity loginActivity) {
        loginActivity.goToLoginRequestedActivity();
    }

    public static void signOutUser(LoginToSyncActivity loginActivity) {
        loginActivity.signOut();
    }


    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles two request codes: the FirebaseUI sign-in and the Drive permission request
        // started in checkPermissionAndReturnToParentActivity.
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            IdpResponse.fromResultIntent(intent);
            if (resultCode == Activity.RESULT_OK) {
                // Log post login event
                Log.d(TAG, "Result Ok");
                Tools.logEvent(getApplicationContext(), "sign_in", "login_flow", "google_sign_in_ok");

                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Here a null user is only logged to Crashlytics; there is no sign-out and the
                // screen stays open.
                if (user == null) {
                    try {
                        FirebaseCrashlytics.getInstance().log("User is null after login");
                    } catch (Exception e) {
                        // Logging failures are ignored
                    }
                    return;
                }
                // An existing document leads to the auth listener path, a missing one to
                // createNewUser, and a failed task to sign-out.
                Database.getInstance(user.getUid()).isUserExists(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            if(task.getResult().exists()){
                                // Okay user already exists - just continue
                                Log.d(TAG, "User already exists. Just continue...");
                                FirebaseAuth auth = FirebaseAuth.getInstance();
                                // Initialisation waits for an auth state callback; Firebase calls
                                // a newly added listener with the current state, so this normally
                                // runs soon after registration.
                                FirebaseAuth.AuthStateListener listener = new FirebaseAuth.AuthStateListener() {
                                    @Override
                                    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                                        // The listener removes itself on its first callback, so the
                                        // initialisation runs once for the user present at that
                                        // moment, and a null user is only reported.
                                        firebaseAuth.removeAuthStateListener(this);
                                        FirebaseUser user = firebaseAuth.getCurrentUser();
                                        if (user == null) {
                                            Log.d(TAG, "User onAuthStateChanged is null after login");
                                            FirebaseCrashlytics.getInstance().log("User onAuthStateChanged is null after login");
                                            return;
                                        }
                                        Log.d(TAG, "User onAuthStateChanged is not null after login");
                                        // UserManager loads the user asynchronously; the premium
                                        // check and permission check run only in done().
                                        UserManager.getInstanceLoginUserInitialization(LoginToSyncActivity.this, user.getUid(), new UserManager.UserInitListener() {
                                            @Override
                                            public void done() {
                                                // Create user locally
                                                Prefs.saveToPrefs(LoginToSyncActivity.this, "hgishegs7ghs47ghgls", user.getUid());
                                                // This User comes from the Firestore snapshot of the
                                                // outer lookup task, not from UserManager, and
                                                // shadows the FirebaseUser above.
                                                User user = (User) task.getResult().toObject(User.class);
                                                if(user!=null){
                                                    if(user.isSubscriptionPremium())
                                                    {
                                                        // A premium subscriber skips the Drive scope check.
                                                        // The flag tells PreferenceSyncFragment to switch
                                                        // fragments, and finish() runs without setResult, so
                                                        // the caller gets RESULT_CANCELED.
                                                        PreferenceSyncFragment.needToSwitchForSubFragment = true;
                                                        finish();
                                                    }
                                                    else
                                                    {
                                                        startPermissionCheck(LoginToSyncActivity.this);
                                                    }
                                                }else{
                                                    // A snapshot that cannot be mapped to User is
                                                    // handled like a non-premium user.
                                                    startPermissionCheck(LoginToSyncActivity.this);
                                                }

                                            }
                                        });
                                    }
                                };
                                // Register the auth state listener
                                auth.addAuthStateListener(listener);

                            } else {
                                // Okay and there is no such user, create him
                                Log.d(TAG, "User does not exist. Create new user");
                                // Defaults are written before creation starts, so they remain even
                                // if createUser fails.
                                Prefs.saveToPrefs(getApplicationContext(), "is_user_ads_enabled", true);
                                Prefs.saveToPrefs(getApplicationContext(), "is_auto_save_user", true);
                                // If it first launched user - create fake notes
                                Prefs.saveToPrefs(getApplicationContext(), "IS_FIRST_LAUNCH_CREATE_FAKE_NOTES", true);
                                startCreateNewUser(LoginToSyncActivity.this);
                            }

                        }
                        else {
                            Log.d(TAG, "Unexpected get user error " + task.getException());
                            signOutUser(LoginToSyncActivity.this);
                        }
                    }
                });
            } else {
                Log.d(TAG, "ERROR LOGIN");
                signOut();
            }
        }else if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            // Failure is only printed; success logs an event and ends the flow through
            // goToLoginRequestedActivity.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            }).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                    Tools.logEvent(NotepadApplication.getAppContext(), "sync_permission_success", "Permission", "Permission");
                    finishWithLoginResult(LoginToSyncActivity.this);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "Login activity");

        // Always the sync-specific layout; unlike LoginActivity it has no skip button.
        setContentView(R.layout.sync_need_login_layout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The extras are read in onResume rather than onCreate, so each resume resets
        // goToSyncPreferences to false before reading them again.
        Bundle extras = getIntent().getExtras();
        goToSyncPreferences = false;
        if (extras != null)
        {
            goToSyncPreferences = extras.getBoolean("after_success_go_to_sync_preferences");
            flagFromLoginDriveCustomLayout = extras.getBoolean("flag_login_drive_custom_layout");
        }
        // Runs on every resume; each call replaces the previous click listener on the same button.
        setupButton();
    }

    public void setupButton(){
        // The cast assumes sign_in_button in sync_need_login_layout is a Button.
        View signIn = findViewById(R.id.sign_in_button);
        ((Button)signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose authentication providers
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.GoogleBuilder().build());

                // Logged before launching the sign-in intent, so it counts attempts, not
                // successful logins.
                Tools.logEvent(getApplicationContext(), "sign_in_login_to_sync", "login_flow", "sign_in");

                startActivityForResult(
                        AuthUI.getInstance().createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setTosAndPrivacyPolicyUrls("https://app-legal.example/tos.html","https://app-legal.example/privacy.html")
                                .build(),
                        GOOGLE_SIGN_IN_REQUEST_CODE);
            }
        });
    }

}

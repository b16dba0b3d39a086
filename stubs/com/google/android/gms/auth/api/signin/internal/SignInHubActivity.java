// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (play-services-auth): the
// account screen. The user types the account's email and taps "Sign in" (granting the scopes asked for)
// or "Cancel" (views tagged "email", "sign_in", "cancel"); the result goes back to the caller the way
// the real screen returns it.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Draws its own email form instead of handing off to the Play services account chooser and consent
 * screens, and grants every scope asked for without a consent step.
 */
public class SignInHubActivity extends Activity {
    static final String EXTRA_SCOPES = "com.google.android.gms.auth.scopes";
    static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.accountName";
    static final String EXTRA_RESULT_EMAIL = "googleSignInAccount.email";
    static final String EXTRA_RESULT_ID = "googleSignInAccount.id";
    static final String EXTRA_RESULT_SCOPES = "googleSignInAccount.scopes";

    protected EditText emailField;

    public static Intent intentFor(Context context, Collection<Scope> scopes, String accountName) {
        ArrayList<String> list = new ArrayList<>();
        for (Scope s : scopes) list.add(s.getScopeUri());
        return new Intent(context, SignInHubActivity.class)
                .putStringArrayListExtra(EXTRA_SCOPES, list)
                .putExtra(EXTRA_ACCOUNT_NAME, accountName);
    }

    /** The account a finished sign-in returned in its result data, or null if it was cancelled. */
    public static GoogleSignInAccount accountFrom(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_RESULT_EMAIL) == null) return null;
        Set<Scope> scopes = new HashSet<>();
        ArrayList<String> list = data.getStringArrayListExtra(EXTRA_RESULT_SCOPES);
        if (list != null) for (String s : list) scopes.add(new Scope(s));
        return new GoogleSignInAccount(data.getStringExtra(EXTRA_RESULT_ID),
                data.getStringExtra(EXTRA_RESULT_EMAIL), null, scopes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        emailField = new EditText(this);
        emailField.setHint("Email");
        emailField.setContentDescription("email");
        emailField.setTag("email");
        String preset = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        if (preset == null) preset = firstDeviceAccount();
        if (preset != null) emailField.setText(preset);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setContentDescription("sign_in");
        signIn.setTag("sign_in");
        signIn.setOnClickListener(v -> signIn());
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setContentDescription("cancel");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(title);
        root.addView(emailField);
        root.addView(signIn);
        root.addView(cancel);
        setContentView(root);
    }

    private String firstDeviceAccount() {
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : null;
    }

    /** Signs the typed account in with the scopes asked for (plus those it already had). */
    protected GoogleSignInAccount signIn() {
        String email = emailField.getText().toString().trim();
        // Any text containing an @ is accepted, with no password or server check; real sign-in
        // authenticates the account with Google.
        if (!email.contains("@")) {
            emailField.setError("Enter an email address");
            return null;
        }
        Storage storage = Storage.getInstance(this);
        Set<Scope> scopes = new HashSet<>();
        GoogleSignInAccount previous = storage.getGoogleAccount();
        if (previous != null && email.equalsIgnoreCase(previous.getEmail())) scopes.addAll(previous.getGrantedScopes());
        scopes.add(new Scope(Scopes.OPEN_ID));
        scopes.add(new Scope(Scopes.EMAIL));
        scopes.add(new Scope(Scopes.PROFILE));
        ArrayList<String> asked = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (asked != null) for (String s : asked) scopes.add(new Scope(s));
        // The display name is always null here, and the id is a local hash of the email rather
        // than Google's account id.
        GoogleSignInAccount account = new GoogleSignInAccount(Storage.idFor(email), email, null, scopes);
        storage.saveGoogleAccount(account);
        ArrayList<String> granted = new ArrayList<>();
        for (Scope s : scopes) granted.add(s.getScopeUri());
        Intent data = new Intent()
                .putExtra(EXTRA_RESULT_EMAIL, email)
                .putExtra(EXTRA_RESULT_ID, account.getId())
                .putStringArrayListExtra(EXTRA_RESULT_SCOPES, granted);
        onSignedIn(account, data);
        setResult(RESULT_OK, data);
        finish();
        return account;
    }

    /** Lets a sign-in screen built on this one add its own result. */
    protected void onSignedIn(GoogleSignInAccount account, Intent data) {
    }
}

// Stand-in for com.firebase.ui.auth.KickoffActivity (FirebaseUI, not served): the sign-in screen AuthUI
// opens. A Google sign-in on it (see SignInHubActivity) also signs the same account in to Firebase Auth
// and returns an IdpResponse.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends SignInHubActivity {
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";

    @Override
    protected void onSignedIn(GoogleSignInAccount account, Intent data) {
        FirebaseAuth.getInstance().signInLocally(account.getId(), account.getEmail(), account.getDisplayName());
        IdpResponse.put(data, new IdpResponse("google.com", account.getEmail(), null));
    }
}

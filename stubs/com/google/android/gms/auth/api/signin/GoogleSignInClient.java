// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth): starts the
// local sign-in screen and signs out of it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return SignInHubActivity.intentFor(context, options.getScopes(), options.getAccountName());
    }

    public Task<Void> signOut() {
        Storage.getInstance(context).clearGoogleAccount();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        Storage.getInstance(context).clearGoogleAccount();
        return Tasks.forResult(null);
    }

    /** Succeeds only for an account already signed in with every scope these options ask for. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null && account.getGrantedScopes().containsAll(options.getScopes())) {
            return Tasks.forResult(account);
        }
        return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED)));
    }
}

// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth): starts the
// local sign-in screen and signs out of it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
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

    /**
     * Does the same as signOut here; the real call also revokes the app's granted scopes with
     * Google.
     */
    public Task<Void> revokeAccess() {
        Storage.getInstance(context).clearGoogleAccount();
        return Tasks.forResult(null);
    }
}

// Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI, not served): builds the intent of the local
// sign-in screen (KickoffActivity) and signs out of both Firebase and Google.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static AuthUI instance;

    public static synchronized AuthUI getInstance() {
        if (instance == null) instance = new AuthUI();
        return instance;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        Storage.getInstance(context).clearGoogleAccount();
        // The task is already complete in this stub, where FirebaseUI's signOut finishes
        // asynchronously.
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        /**
         * Both URLs are ignored in this stub; FirebaseUI shows them as terms and privacy links on
         * its sign-in screen.
         */
        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig c : providers) ids.add(c.getProviderId());
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, ids);
        }
    }
}

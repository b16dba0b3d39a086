// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth): the scopes
// and account a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new Builder().requestId().requestProfile().build();

    private final Set<Scope> scopes;
    private final String accountName;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, String accountName, String serverClientId) {
        this.scopes = scopes;
        this.accountName = accountName;
        this.serverClientId = serverClientId;
    }

    public ArrayList<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    String getAccountName() {
        return accountName;
    }

    /**
     * Lacks requestIdToken, requestServerAuthCode and setAccountName, so accountName and
     * serverClientId stay null unless copied; the real builder has all three.
     */
    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String accountName;
        private String serverClientId;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            accountName = options.accountName;
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            scopes.add(new Scope(Scopes.OPEN_ID));
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope(Scopes.EMAIL));
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope(Scopes.PROFILE));
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes), accountName, serverClientId);
        }
    }
}

// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth): the account
// a sign-in through the local sign-in screen gave, with the scopes the user granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Set<Scope> grantedScopes;

    /**
     * This public constructor has no counterpart in the real class, whose accounts come from
     * sign-in results.
     */
    public GoogleSignInAccount(String id, String email, String displayName, Set<Scope> grantedScopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.grantedScopes = new HashSet<>(grantedScopes);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(new HashSet<>(grantedScopes));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoogleSignInAccount && String.valueOf(id).equals(((GoogleSignInAccount) o).id)
                && grantedScopes.equals(((GoogleSignInAccount) o).grantedScopes);
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode() * 31 + grantedScopes.hashCode();
    }
}

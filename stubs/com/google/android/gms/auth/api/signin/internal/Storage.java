// Stand-in for com.google.android.gms.auth.api.signin.internal.Storage (play-services-auth): keeps the
// signed-in Google account and the Firebase user of this install in SharedPreferences.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Storage {
    private static Storage instance;
    private final Context app;
    private final SharedPreferences prefs;

    private Storage(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static synchronized Storage getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) instance = new Storage(app);
        return instance;
    }

    /** The account id a sign-in gives for an email: the same on every install, as Google's is. */
    public static String idFor(String email) {
        // Google issues account ids from its servers, but this stub makes them locally: it trims
        // and lower-cases the email, hashes it with SHA-256 and keeps the first 28 hex digits, so
        // padded or mixed-case forms of one email give the same id.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format(Locale.ROOT, "%02x", b));
            return sb.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------ Google account

    public GoogleSignInAccount getGoogleAccount() {
        String email = prefs.getString("google.email", null);
        if (email == null) return null;
        Set<Scope> scopes = new HashSet<>();
        for (String s : prefs.getStringSet("google.scopes", new HashSet<>())) scopes.add(new Scope(s));
        return new GoogleSignInAccount(prefs.getString("google.id", idFor(email)), email,
                prefs.getString("google.name", null), scopes);
    }

    public void saveGoogleAccount(GoogleSignInAccount account) {
        Set<String> scopes = new HashSet<>();
        for (Scope s : account.getGrantedScopes()) scopes.add(s.getScopeUri());
        prefs.edit().putString("google.email", account.getEmail()).putString("google.id", account.getId())
                .putString("google.name", account.getDisplayName()).putStringSet("google.scopes", scopes).apply();
    }

    public void clearGoogleAccount() {
        prefs.edit().remove("google.email").remove("google.id").remove("google.name").remove("google.scopes").apply();
    }

    // ------------------------------------------------------------ Firebase user

    public String[] getFirebaseUser() {
        String uid = prefs.getString("firebase.uid", null);
        if (uid == null) return null;
        return new String[]{uid, prefs.getString("firebase.email", null), prefs.getString("firebase.name", null)};
    }

    public void saveFirebaseUser(String uid, String email, String name) {
        prefs.edit().putString("firebase.uid", uid).putString("firebase.email", email)
                .putString("firebase.name", name).apply();
    }

    public void clearFirebaseUser() {
        prefs.edit().remove("firebase.uid").remove("firebase.email").remove("firebase.name").apply();
    }

    // ------------------------------------------------------------ access tokens

    /**
     * An access token for a signed-in account that was granted the scope, or null. The token names
     * the account, so a local service that receives it knows whose data is asked for.
     */
    public String tokenFor(String accountName, String scope) {
        // Google's access tokens come from its servers, but this stub builds the token locally as
        // "local." plus the stored account id, and only for the stored account, matched without
        // regard to case.
        GoogleSignInAccount account = getGoogleAccount();
        if (account == null || accountName == null || !accountName.equalsIgnoreCase(account.getEmail())) return null;
        if (scope != null && !account.getGrantedScopes().contains(new Scope(scope))) return null;
        return "local." + account.getId();
    }
}

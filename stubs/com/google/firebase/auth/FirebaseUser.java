// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served): the user the local
// sign-in gave, with its uid and email.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    /**
     * displayName is dropped, and unlike the real FirebaseUser there is no getDisplayName.
     */
    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseUser && uid.equals(((FirebaseUser) o).uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}

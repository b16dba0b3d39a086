// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
// (google-api-client-android): the account must grant the scope before the request can go on.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.UserRecoverableAuthException;

public class UserRecoverableAuthIOException extends GoogleAuthIOException {
    public UserRecoverableAuthIOException(UserRecoverableAuthException wrapped) {
        super(wrapped);
    }

    @Override
    public UserRecoverableAuthException getCause() {
        return (UserRecoverableAuthException) super.getCause();
    }
}

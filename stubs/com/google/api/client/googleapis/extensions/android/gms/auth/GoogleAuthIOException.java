// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException
// (google-api-client-android, whose jar needs play-services-auth): an auth failure met during a request.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

public class GoogleAuthIOException extends IOException {
    public GoogleAuthIOException(GoogleAuthException wrapped) {
        super(wrapped);
    }

    @Override
    public GoogleAuthException getCause() {
        return (GoogleAuthException) super.getCause();
    }
}

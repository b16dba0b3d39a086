// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI): what the sign-in screen returned.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.idp.provider";
    private static final String EXTRA_EMAIL = "com.firebase.ui.auth.idp.email";
    private final String providerType;
    private final String email;

    /**
     * The error is dropped and neither field has a getter here, unlike FirebaseUI, which has
     * getError, getEmail and getProviderType.
     */
    IdpResponse(String providerType, String email, FirebaseUiException error) {
        this.providerType = providerType;
        this.email = email;
    }

    /** The response in a sign-in result, or null when the user backed out of the screen. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || resultIntent.getStringExtra(EXTRA_PROVIDER) == null) return null;
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER),
                resultIntent.getStringExtra(EXTRA_EMAIL), null);
    }

    static void put(Intent data, IdpResponse response) {
        data.putExtra(EXTRA_PROVIDER, response.providerType).putExtra(EXTRA_EMAIL, response.email);
    }
}

/*
 * Bundles a token provider and an App Check provider with two shared header keys, "Authorization"
 * and "x-firebase-appcheck". The static block creates both keys once at class load, using
 * HeaderBlock's default function.
 */
package unnamed;

import java.util.BitSet;

public final class AuthHeaders {
    public static final HeaderKey AUTHORIZATION_HEADER;
    public static final HeaderKey APP_CHECK_HEADER;
    public final TokenProvider tokenProvider;
    public final AppCheckProvider appCheckProvider;

    static {
        CounterFunction counterFunction = HeaderBlock.DEFAULT_FUNCTION;
        BitSet validChars = HeaderChars.VALID_CHARS;
        AUTHORIZATION_HEADER = new HeaderKey("Authorization", counterFunction);
        APP_CHECK_HEADER = new HeaderKey("x-firebase-appcheck", counterFunction);
    }

    public AuthHeaders(TokenProvider tokenProvider, AppCheckProvider appCheckProvider) {
        this.tokenProvider = tokenProvider;
        this.appCheckProvider = appCheckProvider;
    }
}

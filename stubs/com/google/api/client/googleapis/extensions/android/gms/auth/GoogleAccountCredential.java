// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
// (google-api-client-android, whose jar needs play-services-auth): signs each request with the access
// token the sign-in stand-in gives an account signed in with the credential's scopes.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleAccountCredential implements HttpRequestInitializer {
    final Context context;
    final String scope;
    private String accountName;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        if (scopes == null || !scopes.iterator().hasNext()) throw new IllegalArgumentException("scopes must not be empty");
        return new GoogleAccountCredential(context, "oauth2: " + String.join(" ", scopes));
    }

    public final GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public final String getSelectedAccountName() {
        return accountName;
    }

    private List<String> scopes() {
        List<String> list = new ArrayList<>();
        String s = scope.startsWith("oauth2:") ? scope.substring("oauth2:".length()) : scope;
        for (String part : s.trim().split("\\s+")) if (!part.isEmpty()) list.add(part);
        return list;
    }

    /** The access token of the selected account; refused until it has signed in with every scope. */
    public String getToken() throws IOException {
        Storage storage = Storage.getInstance(context);
        String token = null;
        for (String s : scopes()) {
            // Reads one token per scope from the local sign-in Storage and returns the last one,
            // unlike the library, which asks GoogleAuthUtil for a single token covering all the
            // scopes.
            token = storage.tokenFor(accountName, s);
            if (token == null) break;
        }
        if (token == null) {
            List<Scope> asked = new ArrayList<>();
            for (String s : scopes()) asked.add(new Scope(s));
            throw new UserRecoverableAuthIOException(new UserRecoverableAuthException("NeedPermission",
                    SignInHubActivity.intentFor(context, asked, accountName)));
        }
        return token;
    }

    @Override
    public void initialize(HttpRequest request) {
        RequestHandler handler = new RequestHandler();
        request.setInterceptor(handler);
        request.setUnsuccessfulResponseHandler(handler);
    }

    private final class RequestHandler implements HttpExecuteInterceptor, HttpUnsuccessfulResponseHandler {
        private boolean retried;

        @Override
        public void intercept(HttpRequest request) throws IOException {
            request.getHeaders().setAuthorization("Bearer " + getToken());
        }

        @Override
        public boolean handleResponse(HttpRequest request, HttpResponse response, boolean supportsRetry) {
            // Retries a 401 once with the same token, whereas the library first clears the token
            // through GoogleAuthUtil before it retries.
            if (response.getStatusCode() == 401 && !retried) {
                retried = true;
                return true;
            }
            return false;
        }
    }
}

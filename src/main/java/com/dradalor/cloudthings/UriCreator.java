package com.dradalor.cloudthings;

import android.net.Uri;

/**
 * Builds the https addresses of the account pages on a cloud host.
 */
public final class UriCreator {
    private UriCreator() {
    }

    public static Uri createSignInUri(String authEndpoint) {
        return new Uri.Builder().scheme("https").encodedAuthority(authEndpoint).build();
    }

    /**
     * The OAuth authorization page, which answers with a code at the redirect URI; the code is
     * exchanged at /oauth/token.
     */
    public static Uri createAuthorizationCodeUri(String cloudServiceHostname, String clientId, String redirectUri) {
        return new Uri.Builder().scheme("https").encodedAuthority(cloudServiceHostname).encodedPath("/oauth/authorize")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .build();
    }

    public static Uri createSignUpUri(String cloudServiceHostname) {
        return new Uri.Builder().scheme("https").encodedAuthority(cloudServiceHostname).encodedPath("/signup").build();
    }

    public static Uri createEditAccountUri(String cloudServiceHostname) {
        return new Uri.Builder().scheme("https").encodedAuthority(cloudServiceHostname).encodedPath("/account").build();
    }
}

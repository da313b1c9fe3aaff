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

    public static Uri createEditAccountUri(String cloudServiceHostname) {
        return new Uri.Builder().scheme("https").encodedAuthority(cloudServiceHostname).encodedPath("/account").build();
    }
}

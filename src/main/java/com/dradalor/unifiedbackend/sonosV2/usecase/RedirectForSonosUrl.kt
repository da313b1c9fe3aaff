/*
 * Three cases for handling a Sonos URL: leave it, redirect it, or code received.
 */
package com.dradalor.unifiedbackend.sonosV2.usecase

enum class RedirectForSonosUrl {
    DoNotRedirect,
    Redirect,
    CodeReceived,
}

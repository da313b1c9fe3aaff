/*
 * Supplies the bearer header and state-filled login URL for Sonos sign-in, and turns a redirect
 * decision into a yes/no.
 */
package com.dradalor.mmw.sonosV2.helper

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.unifiedbackend.sonosV2.usecase.RedirectForSonosUrl

object SonosLoginHelper {
    fun getHeadersForSonosLogin(): Map<String, String> {
        // Blocks the calling thread until the auth store emits the access token.
        val token = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
        return mapOf("Authorization" to "Bearer $token")
    }

    fun getSonosLoginURL(stateIdentifier: String): String {
        // The domain URL is a format pattern whose placeholder receives the state identifier.
        return String.format(EnvironmentEngine.sonosLoginDomain.url, stateIdentifier)
    }

    fun shouldRedirect(decision: RedirectForSonosUrl, onCodeReceived: () -> Unit): Boolean {
        when (decision) {
            // Runs the callback, then falls through to return true.
            RedirectForSonosUrl.CodeReceived -> onCodeReceived.invoke()
            RedirectForSonosUrl.Redirect -> return true
            RedirectForSonosUrl.DoNotRedirect -> return false
        }
        return true
    }
}

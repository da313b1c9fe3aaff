/*
 * Part of the cloud stand-in (CloudStandIn): the Sonos sign-in page that the app opens in its WebView
 * (cloud.*.sonosLoginDomain.url, with the app's state and this host's /linked as the redirect URI). The user signs in on
 * the plain page of the thermostat clouds (Thermostats.kt), which redirects with a code, or with error=access_denied when
 * cancelled; the app hands the code to the bridge's Sonos service.
 */
package standin.cloud

class Sonos(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/login") -> Thermostats.signInPage(call, CLOUD, "")
        call.on("POST", "/login") -> Thermostats.signIn(state, call, CLOUD)
        call.on("GET", "/linked") -> call.query["error"]?.let { call.html("Sonos not linked", "<p>Sign-in failed: ${Call.escape(it)}.</p>") }
            ?: call.html("Sonos linked", "<p>You may close this page.</p>")
        else -> call.json(404, mapOf("message" to "not found"))
    }

    companion object {
        const val CLOUD = "Sonos"
    }
}

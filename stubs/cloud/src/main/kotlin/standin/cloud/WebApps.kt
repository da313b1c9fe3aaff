/*
 * Part of the cloud stand-in (CloudStandIn): the web pages that the app opens in its WebViews for a signed-in user,
 * share place (cloud.*.systemAccessSharing.webURL) and device firmware update (deviceFirmwareUpdateConnectDomain.webURL).
 * The app gives a page its user's token only through JavaScript, once the page has loaded: evalShareParam(href, token)
 * and provideProcessorAuthParams(systemId, token, userGuid). Each page defines that function, which shows what it was
 * given; a browser that runs no JavaScript shows the page without it.
 */
package standin.cloud

class WebApps : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/share") -> page(call, "Share place", "evalShareParam", "href", "token")
        call.on("GET", "/firmware") -> page(call, "Device firmware update", "provideProcessorAuthParams", "systemId", "token", "userGuid")
        else -> call.json(404, mapOf("message" to "not found"))
    }

    private fun page(call: Call, title: String, function: String, vararg parameters: String) = call.html(title,
        "<p id=\"given\">Waiting for the app's sign-in.</p><script>function $function(${parameters.joinToString()}) {" +
            "document.getElementById('given').textContent = 'Signed in for ' + ${parameters.first()}; }</script>")
}

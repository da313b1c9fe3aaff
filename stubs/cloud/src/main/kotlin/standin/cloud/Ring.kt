/*
 * Part of the cloud stand-in (CloudStandIn): the Ring cloud (the app's RingCloudApi, at cloud.*.ringCloud.baseURL).
 * Its pairing page, opened in the app's WebView with the account's token for one of the account's homes (system id:
 * the bridge's MAC address), signs a Ring user in on a plain form and links the user's cameras and doorbells to that
 * home (CloudState.ringLinks), then sends the browser to the app's success address (ringCloud.authorizationRedirectURL,
 * this host's /linked). A linked home's devices are read with their events' trigger ids; unlinking drops the link.
 */
package standin.cloud

class RingDevice(val name: String, val type: String, val description: String, val events: Map<String, String>)

class Ring(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        if (call.on("GET", "/linked")) return call.html("Ring linked", "<p>Your Ring account is linked.</p>")
        val account = state.account(state.subject(call.token ?: call.form["token"]))
            ?: return call.json(401, mapOf("message" to "Unauthorized"))
        val system = account.homes.firstOrNull { call.on("*", "/systems/{system}.*") && it.mac.equals(call.params["system"], true) }?.mac
            ?: return call.json(404, mapOf("message" to "no such system"))
        when {
            call.on("GET", "/systems/{system}/pair") -> page(call, "")
            call.on("POST", "/systems/{system}/pair") -> {
                val email = call.form["email"].orEmpty().trim().lowercase()
                if (email !in devices || users[email] != call.form["password"]) return page(call, "Wrong email or password.")
                state.ringLinks[system] = email
                call.redirect("https://${call.host}/linked")
            }
            call.on("GET", "/systems/{system}") -> state.ringLinks[system]?.let { user ->
                call.json(200, mapOf("devices" to devices.getValue(user)))
            } ?: call.json(404, mapOf("message" to "no Ring account linked"))
            call.on("DELETE", "/systems/{system}") ->
                if (state.ringLinks.remove(system) != null) call.respond(204, "", "text/plain") else call.json(404, mapOf("message" to "not linked"))
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }

    /** The pairing form, which carries the account's token on to its post (the WebView sends the header only once). */
    private fun page(call: Call, message: String) = call.html("Sign in to Ring", Accounts.form(call.path, message, "Sign in",
        Accounts.field("Email", "email", "email") + Accounts.field("Password", "password", "password"),
        mapOf("token" to (call.token ?: call.form["token"]).orEmpty())))

    companion object {
        /** Ring's users (email to password) and the cameras and doorbells of each, with their events' trigger ids. */
        val users = mapOf("homeowner@example.com" to "ring1")
        val devices = mapOf("homeowner@example.com" to listOf(
            RingDevice("Front door", "video_doorbell", "Video doorbell", mapOf("rung" to "ring-front-rung", "motion" to "ring-front-motion")),
            RingDevice("Driveway", "camera", "Spotlight camera", mapOf("motion" to "ring-driveway-motion")),
        ))
    }
}

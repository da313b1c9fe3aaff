/*
 * Part of the cloud stand-in (CloudStandIn): Nest's sign-in (home.nest.com, fixed in the app's thermostat library) and
 * its token endpoint (api.home.nest.com). The sign-in page signs a thermostat clouds' user in (Thermostats.kt) and
 * redirects to the redirect URI that the client registered (clients; the app's is thermostat.Nest.callbackURI in
 * cloud.properties) with a code, or with error=access_denied when cancelled; the token endpoint turns the code into
 * tokens. Nest's thermostat data comes through Firebase (developer-api.nest.com), which has no stand-in.
 */
package standin.cloud

class Nest(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val clientId = call.form["client_id"].orEmpty()
        val redirect = clients[clientId]
        when {
            call.on("POST", "/oauth2/access_token") -> Thermostats.token(state, call, CLOUD)
            redirect == null -> call.json(400, mapOf("error" to "invalid_client"))
            call.on("GET", "/login/oauth2") -> page(call, redirect, "")
            call.on("POST", "/login/oauth2") -> {
                val email = call.form["email"].orEmpty().trim().lowercase()
                if (Thermostats.users[email] == null || Thermostats.users[email] != call.form["password"]) return page(call, redirect, "Wrong email or password.")
                val code = state.issue(state.codes, "${CLOUD.lowercase()} $email", state.codeLifetime, clientId, redirect)
                call.redirect("$redirect?code=$code&state=${call.form["state"].orEmpty()}")
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }

    /** The sign-in form, posted back with the client and state, and a Cancel that goes to the redirect URI. */
    private fun page(call: Call, redirect: String, message: String) = call.html("Sign in to Nest", Accounts.form(call.path, message, "Sign in",
        Accounts.field("Email", "email", "email") + Accounts.field("Password", "password", "password"),
        mapOf("client_id" to call.form["client_id"].orEmpty(), "state" to call.form["state"].orEmpty())) +
        "<form method=\"get\" action=\"${Call.escape(redirect)}\"><input type=\"hidden\" name=\"error\" value=\"access_denied\">" +
        "<button type=\"submit\">Cancel</button></form>")

    companion object {
        const val CLOUD = "Nest"

        /** The clients registered at Nest: client id to redirect URI. */
        val clients = mapOf("mmw-nest" to "https://mmw.app.example/oauth/nest")
    }
}

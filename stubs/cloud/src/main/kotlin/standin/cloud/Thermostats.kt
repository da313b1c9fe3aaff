/*
 * Part of the cloud stand-in (CloudStandIn): the thermostat clouds that the app reaches from the phone, not through the
 * bridge (Honeywell's Lyric API). Each signs its user in on a plain page (OAuth: the form redirects to the app's
 * redirect URI with a code, or with error=access_denied when the user cancels), turns the code into tokens, and keeps
 * its users' thermostats (CloudState.thermostats), whose set points, modes and fans the app's commands change.
 */
package standin.cloud

/** A cloud thermostat, in its cloud's units (°F): what the cloud reports and the app changes. */
class Thermostat(val id: String, val name: String, var mode: String, var heat: Double, var cool: Double,
                 val indoor: Double, var fan: String = "Auto", var hold: String = "NoHold")

object Thermostats {
    /** The thermostat clouds' users (email to password), the same at each cloud. */
    val users = mapOf("homeowner@example.com" to "thermostat1")

    /** Each cloud's thermostats by user, as a fresh stand-in has them. */
    fun initial(): MutableMap<String, MutableList<Thermostat>> = mutableMapOf(
        "honeywell homeowner@example.com" to mutableListOf(Thermostat("LCC-00D02D1A2B3C", "Hallway", "Heat", 68.0, 76.0, 70.0)),
        "ecobee homeowner@example.com" to mutableListOf(Thermostat("511863000001", "Upstairs", "heat", 67.0, 77.0, 71.0, "auto")),
        "nest homeowner@example.com" to mutableListOf(Thermostat("nest-t-living", "Living Room", "heat", 68.0, 76.0, 69.0, "auto"),
            Thermostat("nest-t-bedroom", "Bedroom", "heat", 66.0, 78.0, 67.0, "auto")),
    )

    /** The sign-in page of [cloud] for the app's authorize call, posted back to the same path. */
    fun signInPage(call: Call, cloud: String, message: String) {
        val redirect = call.form["redirect_uri"].orEmpty()
        val hidden = mapOf("client_id" to call.form["client_id"].orEmpty(), "redirect_uri" to redirect, "state" to call.form["state"].orEmpty())
        call.html("Sign in to $cloud", Accounts.form(call.path, message, "Connect",
            Accounts.field("Email", "email", "email") + Accounts.field("Password", "password", "password"), hidden) +
            "<form method=\"get\" action=\"${Call.escape(redirect)}\"><input type=\"hidden\" name=\"error\" value=\"access_denied\">" +
            "<input type=\"hidden\" name=\"state\" value=\"${Call.escape(call.form["state"])}\"><button type=\"submit\">Cancel</button></form>")
    }

    /** The posted sign-in: a code for the redirect URI, or the page again with its message. */
    fun signIn(state: CloudState, call: Call, cloud: String) {
        val email = call.form["email"].orEmpty().trim().lowercase()
        if (users[email] == null || users[email] != call.form["password"]) return signInPage(call, cloud, "Wrong email or password.")
        val redirect = call.form["redirect_uri"].orEmpty()
        val code = state.issue(state.codes, "${cloud.lowercase()} $email", state.codeLifetime, call.form["client_id"], redirect)
        call.redirect("$redirect?code=$code&state=${call.form["state"].orEmpty()}")
    }

    /** The token endpoint: an authorization code or a refresh token of [cloud] becomes new tokens ([issue]'s). */
    fun token(state: CloudState, call: Call, cloud: String, issue: (String) -> Map<String, Any> = { Accounts.tokens(state, it) }) {
        val form = call.form
        val grant = when (form["grant_type"]) {
            "authorization_code" -> state.codes.remove(form["code"])?.takeIf { it.valid && it.redirectUri == form["redirect_uri"] }
            "refresh_token" -> state.refreshTokens[form["refresh_token"]]?.takeIf { it.valid }
            else -> null
        }?.takeIf { it.subject.startsWith("${cloud.lowercase()} ") } ?: return call.json(401, mapOf("error" to "invalid_grant"))
        call.json(200, issue(grant.subject))
    }
}

/** Honeywell's cloud (api.honeywell.com): OAuth at /oauth2, the Lyric API at /v2 (locations, thermostat changes). */
class Honeywell(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        when {
            call.on("GET", "/oauth2/authorize") -> Thermostats.signInPage(call, CLOUD, "")
            call.on("POST", "/oauth2/authorize") -> Thermostats.signIn(state, call, CLOUD)
            call.on("POST", "/oauth2/token") -> Thermostats.token(state, call, CLOUD)
            else -> {
                val user = state.subject(call.token)?.takeIf { it.startsWith("honeywell ") }
                    ?: return call.json(401, mapOf("code" to 401, "message" to "Invalid access token"))
                val thermostats = state.thermostats[user].orEmpty()
                when {
                    call.on("GET", "/v2/locations") ->
                        call.json(200, listOf(mapOf("locationID" to 1, "name" to "Home", "devices" to thermostats.map(::device))))
                    call.on("POST", "/v2/devices/thermostats/{id}") -> change(call, thermostats) {
                        val body = call.json
                        body["mode"]?.let { mode = it.asText() }
                        body["heatSetpoint"]?.let { heat = it.asDouble() }
                        body["coolSetpoint"]?.let { cool = it.asDouble() }
                        body["thermostatSetpointStatus"]?.let { hold = it.asText() }
                    }
                    call.on("POST", "/v2/devices/thermostats/{id}/fan") -> change(call, thermostats) { fan = call.json["mode"].asText() }
                    else -> call.json(404, mapOf("message" to "not found"))
                }
            }
        }
    }

    private fun change(call: Call, thermostats: List<Thermostat>, change: Thermostat.() -> Unit) {
        val thermostat = thermostats.firstOrNull { it.id == call.params["id"] } ?: return call.json(404, mapOf("message" to "no such device"))
        if (call.json["heatSetpoint"]?.asDouble()?.let { it < MIN_HEAT || it > MAX_HEAT } == true)
            return call.json(400, mapOf("message" to "heatSetpoint out of range"))
        thermostat.change()
        call.json(200, mapOf<String, Any>())
    }

    private fun device(t: Thermostat) = mapOf(
        "deviceClass" to "Thermostat", "deviceID" to t.id, "name" to t.name, "units" to "Fahrenheit", "isAlive" to true,
        "indoorTemperature" to t.indoor, "minHeatSetpoint" to MIN_HEAT, "maxHeatSetpoint" to MAX_HEAT,
        "minCoolSetpoint" to 50.0, "maxCoolSetpoint" to 99.0, "deadband" to 3.0,
        "allowedModes" to listOf("Heat", "Off", "Cool"),
        "changeableValues" to mapOf("mode" to t.mode, "heatSetpoint" to t.heat, "coolSetpoint" to t.cool,
            "autoChangeoverActive" to false, "thermostatSetpointStatus" to t.hold),
        "settings" to mapOf("fan" to mapOf("allowedModes" to listOf("Auto", "On", "Circulate"), "changeableValues" to mapOf("mode" to t.fan))),
    )

    companion object {
        const val CLOUD = "Honeywell"
        const val MIN_HEAT = 40.0
        const val MAX_HEAT = 90.0
    }
}

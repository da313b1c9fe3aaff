/*
 * Part of the cloud stand-in (CloudStandIn): Nest's sign-in (home.nest.com, fixed in the app's thermostat library) and
 * its token endpoint (api.home.nest.com). The sign-in page signs a thermostat clouds' user in (Thermostats.kt) and
 * redirects to the redirect URI that the client registered (clients; the app's is thermostat.Nest.callbackURI in
 * cloud.properties) with a code, or with error=access_denied when cancelled; the token endpoint turns the code into
 * tokens: its access token is a Firebase custom token that Nest's data service (NestData, below) accepts.
 */
package standin.cloud

import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

class Nest(private val state: CloudState, private val data: NestData) : Service {
    override fun answer(call: Call) {
        val clientId = call.form["client_id"].orEmpty()
        val redirect = clients[clientId]
        when {
            call.on("POST", "/oauth2/access_token") -> Thermostats.token(state, call, CLOUD, data::signIn)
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

/** A Nest user's home (a Nest structure), whose thermostats are the user's in CloudState.thermostats. */
class NestHome(val id: String, val name: String, var away: String = "home")

/**
 * Nest's data service (developer-api.nest.com, fixed in the app's thermostat library), which the app's Firebase client
 * reads and writes: handed on to firebase-server, run by node from nest-data.js beside the hosts file, on the address
 * that the hosts file gives the host and with the stand-in's certificate. The tree is the signed-in user's home and
 * thermostats (devices/thermostats/ID, structures/ID), made from the stand-in's state at each sign-in; reading and
 * writing need a custom token that this service signed (Nest's access token), and what the app sets there comes back
 * to the state.
 */
class NestData(private val state: CloudState) {
    private val secret = UUID.randomUUID().toString()
    private var node: Process? = null
    private var user: String? = null

    fun start(keys: KeyStore, password: CharArray) {
        val folder = CloudStandIn.hostsFile().absoluteFile.parentFile
        val address = CloudStandIn.hostsFile().readLines().map { it.substringBefore('#').trim().split(Regex("\\s+")) }
            .first { HOST in it.drop(1) }[0]
        node = ProcessBuilder("node", "nest-data.js").directory(folder).redirectError(ProcessBuilder.Redirect.INHERIT).start()
        send(mapOf("address" to address, "key" to pem("PRIVATE KEY", keys.getKey("cloud", password).encoded),
            "cert" to pem("CERTIFICATE", keys.getCertificate("cloud").encoded), "secret" to secret))
        thread(isDaemon = true) { node?.inputStream?.bufferedReader()?.forEachLine(::changed) }
    }

    fun stop() {
        node?.destroy()
    }

    /** The token endpoint's tokens for [subject], its access token a custom token; the user's data becomes the tree. */
    fun signIn(subject: String): Map<String, Any> {
        val tokens = Accounts.tokens(state, subject)
        val grant = state.tokens.remove(tokens["access_token"])!!
        val token = customToken(subject.substringAfter(' '), grant.expiresAt / 1000)
        state.tokens[token] = grant
        user = subject
        val home = state.nestHomes.getValue(subject)
        val thermostats = state.thermostats[subject].orEmpty()
        send(mapOf("data" to mapOf(
            "devices" to mapOf("thermostats" to thermostats.associate { it.id to device(it, home) }),
            "structures" to mapOf(home.id to mapOf("structure_id" to home.id, "name" to home.name, "away" to home.away,
                "thermostats" to thermostats.map { it.id }))),
        ))
        return tokens + ("access_token" to token)
    }

    /** A Firebase custom token (a JWT signed with the service's secret) for [uid], valid until [expires] (seconds). */
    private fun customToken(uid: String, expires: Long): String {
        val base64 = Base64.getUrlEncoder().withoutPadding()
        val claims = mapOf("v" to 0, "iat" to System.currentTimeMillis() / 1000, "exp" to expires, "d" to mapOf("uid" to uid))
        val signed = base64.encodeToString("""{"typ":"JWT","alg":"HS256"}""".toByteArray()) + "." +
            base64.encodeToString(Call.MAPPER.writeValueAsBytes(claims))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return signed + "." + base64.encodeToString(mac.doFinal(signed.toByteArray()))
    }

    private fun device(t: Thermostat, home: NestHome) = mapOf(
        "device_id" to t.id, "name" to t.name, "structure_id" to home.id, "is_online" to true, "can_heat" to true,
        "can_cool" to true, "has_fan" to true, "fan_timer_active" to (t.fan == "on"), "temperature_scale" to "F",
        "ambient_temperature_f" to t.indoor.toInt(), "hvac_mode" to t.mode,
        "target_temperature_f" to (if (t.mode == "cool") t.cool else t.heat).toInt(),
        "target_temperature_low_f" to t.heat.toInt(), "target_temperature_high_f" to t.cool.toInt(),
        "away_temperature_low_f" to AWAY_LOW, "away_temperature_high_f" to AWAY_HIGH,
    )

    /** A new value of the tree: what the app set goes to the signed-in user's home and thermostats. */
    private fun changed(line: String) {
        val tree = Call.MAPPER.readTree(line)
        val subject = user ?: return
        state.nestHomes[subject]?.let { home -> tree.at("/structures/${home.id}/away").textValue()?.let { home.away = it } }
        for (t in state.thermostats[subject].orEmpty()) {
            val device = tree.at("/devices/thermostats/${t.id}").takeIf { it.isObject } ?: continue
            t.mode = device["hvac_mode"].asText()
            when (t.mode) {
                "heat-cool" -> { t.heat = device["target_temperature_low_f"].asDouble(); t.cool = device["target_temperature_high_f"].asDouble() }
                "cool" -> t.cool = device["target_temperature_f"].asDouble()
                else -> t.heat = device["target_temperature_f"].asDouble()
            }
            t.fan = if (device["fan_timer_active"].asBoolean()) "on" else "auto"
        }
    }

    @Synchronized
    private fun send(message: Map<String, Any>) {
        node?.outputStream?.run { write(Call.MAPPER.writeValueAsBytes(message) + '\n'.code.toByte()); flush() }
    }

    private fun pem(type: String, der: ByteArray) =
        "-----BEGIN $type-----\n${Base64.getMimeEncoder().encodeToString(der)}\n-----END $type-----\n"

    companion object {
        const val HOST = "developer-api.nest.com"
        const val AWAY_LOW = 62
        const val AWAY_HIGH = 80
    }
}

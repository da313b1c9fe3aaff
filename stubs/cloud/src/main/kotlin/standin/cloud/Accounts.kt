/*
 * Part of the cloud stand-in (CloudStandIn): the homeowners' account cloud ("device login", the app's
 * DeviceLoginCommunicator). Sign-in and sign-up are plain HTML forms; an accepted sign-in redirects to the app's
 * redirect URI with a code, which /oauth/token turns into a token; the other calls answer from the accounts' state.
 * The host's root, which the app's edit account opens in the browser, leads to the account's own page (/account).
 */
package standin.cloud

import java.security.cert.CertificateFactory
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher

class Accounts(private val state: CloudState, private val broker: RemoteAccessBroker) : Service {
    /** Sign-ins begun at /oauth/authorize and not yet ended: their id to the client's id and redirect URI. */
    private val pending = mutableMapOf<String, Pair<String, String>>()

    /** The browsers signed in on the account pages (by sign-up, or on the account's page): their session cookie to
     *  the account's GUID. */
    private val webSessions = mutableMapOf<String, String>()

    /** The nonces sent to associate a bridge, by account GUID and MAC address. */
    private val challenges = mutableMapOf<String, String>()

    override fun answer(call: Call) {
        when {
            call.on("GET", "/oauth/authorize") -> {
                val clientId = call.query["client_id"] ?: ""
                val redirectUri = call.query["redirect_uri"] ?: ""
                // A browser still signed in from the sign-up gets its code at once.
                webSessions[call.cookie(SESSION)]?.let { guid ->
                    return call.redirect("$redirectUri?code=${state.issue(state.codes, guid, state.codeLifetime, clientId, redirectUri)}")
                }
                val id = UUID.randomUUID().toString()
                pending[id] = clientId to redirectUri
                call.redirect("https://${call.host}/users/$id/sign_in")
            }
            call.on("GET", "/users/{id}/sign_in") -> signInForm(call, "")
            call.on("POST", "/users/{id}/sign_in") -> signIn(call)
            call.on("GET", "/signup") -> signUpForm(call, "")
            call.on("POST", "/signup") -> signUp(call)
            call.on("GET", "/oauth/authorize/{code}") -> call.html("Linking your home", "<p>Continue in the assistant's app.</p>")
            call.on("GET", "/") -> call.redirect("https://${call.host}/account")
            call.on("GET", "/account") -> accountPage(call, "")
            call.on("POST", "/account") -> editAccount(call)
            call.on("*", "/oauth/token") -> token(call)
            call.header("Authorization")?.startsWith("OTP ") == true -> remoteAccessProvisioning(state, call, broker)
            else -> signedIn(call)
        }
    }

    /** The calls that need an account's token. */
    private fun signedIn(call: Call) {
        val account = state.account(state.subject(call.token))
            ?: return call.json(401, mapOf("error" to "invalid_token"))
        when {
            call.on("GET", "/api/v1/users/account") ->
                call.json(200, mapOf("uuid" to account.guid, "email" to account.email, "country" to account.country))
            call.on("GET", "/api/v1/users/devices") -> call.json(200, account.homes.map {
                mapOf("friendly_name" to it.name, "device_type" to it.deviceType, "serialnumber" to it.mac)
            })
            call.on("POST", "/api/v1/consentmanagement") -> {
                val consent = call.json
                consent["consent_items"].forEach {
                    account.consents += consent["device_identifier"].asText() to it["consent_granted"].asBoolean()
                }
                call.json(201, mapOf("status" to "recorded"))
            }
            remoteAccessCodes(state, call, account) -> {}
            call.on("*", "/api/v1/provisioning/client") -> broker.provision(call, account.homes.map { it.mac }.filter { mac ->
                call.json["mac_address"]?.takeUnless { it.isNull }?.asText()?.equals(mac, true) != false
            }, state.tokens[call.token]?.clientId.orEmpty())
            call.on("POST", "/api/v2/remotepairing/application/association") -> associate(call, account)
            // The applications linked to each home of the account: the voice assistant where it is linked (AlexaIntegration)
            call.on("GET", "/api/v1/integrationapplications/userreport") -> call.json(200, mapOf("integrations" to
                account.homes.map { home -> mapOf("mac_address" to home.mac, "applications" to listOfNotNull(
                    AlexaIntegration.APPLICATION.takeIf { state.alexaLinks[account.guid].equals(home.mac, true) })) }))
            call.on("DELETE", "/api/v1/integrationapplications/{id}") -> {
                val linked = state.alexaLinks[account.guid]
                if (call.params["id"] != AlexaIntegration.APPLICATION["application_client_id"] || linked == null ||
                    !linked.equals(call.query["mac_address"] ?: linked, true)) return call.json(404, mapOf("message" to "not linked"))
                state.alexaLinks.remove(account.guid)
                call.respond(204, "", "application/json")
            }
            call.on("POST", "/api/v1/devices/friendlyname") -> {
                val home = account.homes.firstOrNull { it.mac.equals(call.json["mac_address"].asText(), true) }
                    ?: return call.json(404, mapOf("message" to "no such device"))
                home.name = call.json["friendly_name"].asText()
                call.json(200, mapOf("friendly_name" to home.name))
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }

    /**
     * Ties a bridge to the account once the app proves that it holds the key of the certificate that the bridge gave it
     * (auth_cert): a first call gets a nonce encrypted with that certificate's key, the second sends it decrypted.
     */
    private fun associate(call: Call, account: Account) {
        val request = call.json
        val mac = request["mac_address"]?.asText().orEmpty()
        if (state.accounts.any { it !== account && it.homes.any { home -> home.mac.equals(mac, true) } })
            return call.json(409, mapOf("message" to "The bridge belongs to another account"))
        val nonce = request["decrypted_nonce"]?.asText()
        if (nonce == null || nonce != challenges.remove("${account.guid} $mac")) {
            val certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(request["auth_cert"]["pem"].asText().byteInputStream())
            val challenge = UUID.randomUUID().toString().also { challenges["${account.guid} $mac"] = it }
            val encrypted = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                .apply { init(Cipher.ENCRYPT_MODE, certificate.publicKey) }.doFinal(challenge.toByteArray())
            return call.json(401, mapOf("encrypted_nonce" to Base64.getEncoder().encodeToString(encrypted)))
        }
        if (account.homes.none { it.mac.equals(mac, true) }) account.homes += Home(mac = mac)
        call.json(201, mapOf("mac_address" to mac))
    }

    private fun signIn(call: Call) {
        val (clientId, redirectUri) = pending[call.params["id"]] ?: return call.redirect("https://${call.host}/account")
        val account = withPassword(call) ?: return signInForm(call, "Wrong email or password.")
        pending.remove(call.params["id"])
        val code = state.issue(state.codes, account.guid, state.codeLifetime, clientId, redirectUri)
        call.redirect("$redirectUri?code=$code")
    }

    private fun signUp(call: Call) {
        val email = call.form["email"].orEmpty().trim()
        val password = call.form["password"].orEmpty()
        when {
            '@' !in email || password.length < 8 -> return signUpForm(call, "Enter an email address and a password of 8 or more characters.")
            state.accounts.any { it.email.equals(email, true) } -> return signUpForm(call, "An account with this email already exists.")
        }
        val account = Account(email, password, call.form["name"].orEmpty(), state.callerCountry)
        state.accounts += account
        webSessions[UUID.randomUUID().toString().also { call.setCookie(SESSION, it) }] = account.guid
        call.redirect("https://${call.host}/account")
    }

    /** The account whose email and password the form gives, or null. */
    private fun withPassword(call: Call) = state.accounts.firstOrNull {
        it.email.equals(call.form["email"], true) && it.password == call.form["password"]
    }

    /** The account's own page, where a signed-in browser edits the account's name, email and password; another
     *  browser signs in there first. */
    private fun accountPage(call: Call, message: String) {
        val account = state.account(webSessions[call.cookie(SESSION)]) ?: return signInForm(call, message)
        call.html("Your account", form(call.path, message, "Save", field("Name", "name", "text", account.name) +
            field("Email", "email", "email", account.email) + field("New password", "password", "password")))
    }

    private fun editAccount(call: Call) {
        val account = state.account(webSessions[call.cookie(SESSION)]) ?: run {
            val signedIn = withPassword(call) ?: return accountPage(call, "Wrong email or password.")
            webSessions[UUID.randomUUID().toString().also { call.setCookie(SESSION, it) }] = signedIn.guid
            return call.redirect("https://${call.host}/account")
        }
        val email = call.form["email"].orEmpty().trim()
        val password = call.form["password"].orEmpty()
        when {
            '@' !in email || password.isNotEmpty() && password.length < 8 ->
                return accountPage(call, "Enter an email address, and a new password of 8 or more characters or none.")
            state.accounts.any { it !== account && it.email.equals(email, true) } ->
                return accountPage(call, "An account with this email already exists.")
        }
        account.name = call.form["name"].orEmpty()
        account.email = email
        if (password.isNotEmpty()) account.password = password
        accountPage(call, "Saved.")
    }

    /** Exchanges a code (or a refresh token) for an access token. */
    private fun token(call: Call) {
        val form = call.form
        val grant = when (form["grant_type"]) {
            "authorization_code" -> state.codes.remove(form["code"])
                ?.takeIf { it.valid && it.clientId == form["client_id"] && it.redirectUri == form["redirect_uri"] }
            "refresh_token" -> state.refreshTokens[form["refresh_token"]]?.takeIf { it.valid }
            else -> null
        } ?: return call.json(401, mapOf("error" to "invalid_grant"))
        call.json(200, tokens(state, grant.subject, form["client_id"]))
    }

    private fun signInForm(call: Call, message: String) = call.html("Sign in", form(call.path, message, "Sign in",
        field("Email", "email", "email") + field("Password", "password", "password")))

    private fun signUpForm(call: Call, message: String) = call.html("Create an account", form(call.path, message,
        "Create account", field("Name", "name", "text") + field("Email", "email", "email") + field("Password", "password", "password")))

    companion object {
        const val SESSION = "account_session"

        fun field(label: String, name: String, type: String, value: String = "") =
            "<p><label for=\"$name\">$label</label> <input id=\"$name\" name=\"$name\" type=\"$type\" value=\"${Call.escape(value)}\"></p>"

        /** A plain form posted to [action], with [message] above it. */
        fun form(action: String, message: String, button: String, fields: String, hidden: Map<String, String> = mapOf()) =
            (if (message.isEmpty()) "" else "<p class=\"error\">${Call.escape(message)}</p>") +
                "<form method=\"post\" action=\"$action\">" + hidden.entries.joinToString("") {
                    "<input type=\"hidden\" name=\"${Call.escape(it.key)}\" value=\"${Call.escape(it.value)}\">"
                } + fields + "<button type=\"submit\">$button</button></form>"

        /** A new access token and refresh token for [subject], as the token endpoints answer them. */
        fun tokens(state: CloudState, subject: String, clientId: String? = null) = mapOf(
            "access_token" to state.issue(state.tokens, subject, state.tokenLifetime, clientId),
            "token_type" to "Bearer",
            "expires_in" to state.tokenLifetime,
            "refresh_token" to state.issue(state.refreshTokens, subject, 30 * 86_400L),
        )
    }
}

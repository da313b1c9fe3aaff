/*
 * Part of the cloud stand-in (CloudStandIn): the pros' identity cloud (the app's MyDradalorCommunicator). Sign-in is a
 * plain HTML form that redirects to the app's redirect URI with a code; the token endpoint takes the code with its
 * PKCE verifier (or a refresh token), and the profile answers from the pro's state.
 */
package standin.cloud

import java.security.MessageDigest
import java.util.Base64

class ProIdentity(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        when {
            call.on("GET", "/identity/connect/authorize") -> signInForm(call, call.query, "")
            call.on("POST", "/identity/connect/authorize") -> signIn(call)
            call.on("GET", "/signin-callback") -> call.html("Signed in", "<p>You can go back to the app.</p>")
            call.on("POST", "/Identity/Connect/Token") -> token(call)
            call.on("POST", "/api/IdentityService/GetUserFullProfile") -> profile(call)
            else -> call.json(404, mapOf("Message" to "not found"))
        }
    }

    private fun signIn(call: Call) {
        val form = call.form
        val pro = state.pros.firstOrNull { it.email.equals(form["email"], true) && it.password == form["password"] }
            ?: return signInForm(call, form, "Wrong email or password.")
        val code = state.issue(state.codes, pro.guid, state.codeLifetime, form["client_id"], form["redirect_uri"],
            form["code_challenge"])
        call.redirect("${form["redirect_uri"]}?code=$code")
    }

    /** A code with the verifier of its S256 challenge, or a refresh token, for new tokens. */
    private fun token(call: Call) {
        val form = call.form
        val grant = when (form["grant_type"]) {
            "authorization_code" -> state.codes.remove(form["code"])?.takeIf {
                it.valid && it.clientId == form["client_id"] && it.redirectUri == form["redirect_uri"] &&
                    it.challenge == s256(form["code_verifier"].orEmpty())
            }
            "refresh_token" -> state.refreshTokens[form["refresh_token"]]?.takeIf { it.valid }
            else -> null
        } ?: return call.json(400, mapOf("error" to "invalid_grant"))
        call.json(200, Accounts.tokens(state, grant.subject))
    }

    private fun profile(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("Message" to "Unauthorized"))
        call.json(200, mapOf("StatusCode" to 200, "ResultType" to 0, "Data" to mapOf(
            "Accounts" to listOf(mapOf("IsDefault" to true, "AccountName" to pro.company,
                "ShipToNumber" to pro.accountNumber.toIntOrNull())),
            "UserBasicProfile" to mapOf("UserGuid" to pro.guid, "FirstName" to pro.firstName, "LastName" to pro.lastName,
                "Company" to pro.company, "Phone" to pro.phone, "WorkEmail" to pro.email, "AccountNumber" to pro.accountNumber,
                "Channels" to pro.channels, "MyDradalorRole" to "Installer", "Links" to listOf<Any>()),
        )))
    }

    private fun signInForm(call: Call, request: Map<String, String>, message: String) = call.html("Sign in",
        Accounts.form(call.path, message, "Sign in",
            Accounts.field("Email", "email", "email") + Accounts.field("Password", "password", "password"),
            request.filterKeys { it in listOf("client_id", "redirect_uri", "code_challenge") }))

    private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
}

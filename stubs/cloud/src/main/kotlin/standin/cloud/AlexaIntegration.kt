/*
 * Part of the cloud stand-in (CloudStandIn): the voice assistant's integration service (the app's AlexaCloudApi, at
 * cloud.*.alexaIntegrationService.baseURL). Its authorize page, opened in the app's WebView with the account's token,
 * gives the account cloud's code for the home and sends the browser to the account cloud's authorize page with it; it
 * lists where the assistant's app takes over (registration_endpoint); its link call ties the assistant to the home
 * when the account cloud's code is one it gave (CloudState.alexaLinks), which the account cloud reports and unlinks.
 */
package standin.cloud

class AlexaIntegration(private val state: CloudState) : Service {
    /** The codes given at the authorize page: code to the home (system id) it is for. */
    private val homes = mutableMapOf<String, String>()

    override fun answer(call: Call) {
        if (call.on("GET", "/integration/{skill}/registration_endpoint")) return call.json(200, mapOf("registration_urls" to listOf(
            mapOf("url" to "https://${call.host}/skill/${call.params["skill"]}/enable", "priority" to 1, "type" to "web"))))
        val account = state.account(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        when {
            call.on("GET", "/integration/{skill}/authorize/{system}") -> {
                val code = state.issue(state.codes, account.guid, state.codeLifetime)
                homes[code] = call.params["system"]!!
                call.redirect("https://$ACCOUNT_HOST/oauth/authorize/$code")
            }
            call.on("POST", "/integration/{skill}/link") -> {
                val request = call.json
                val code = request["dradalor_authorization_code"]?.asText()
                val grant = state.codes.remove(code)?.takeIf { it.valid && it.subject == account.guid }
                if (grant == null || request["integration_authorization_code"]?.asText().isNullOrEmpty())
                    return call.json(400, mapOf("message" to "invalid authorization code"))
                state.alexaLinks[account.guid] = homes.remove(code)!!
                call.json(201, mapOf("linked" to true))
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }

    companion object {
        /** The account cloud's host (Accounts), where the authorize page sends the browser with the code. */
        const val ACCOUNT_HOST = "account.cloud.example"

        /** The assistant as the account cloud lists it among a home's linked applications (Accounts' userreport). */
        val APPLICATION = mapOf("application_client_id" to "alexa", "application_name" to "Alexa")
    }
}

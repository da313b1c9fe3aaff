/*
 * Part of the cloud stand-in (CloudStandIn): the country-restriction service (the app's
 * CountryRestrictionCommunicator), which allows the calls from a country on its list, and the analytics service's
 * opt-out (analyticslib's DradalorAnalytics.setOptOut), which keeps each visitor's choice, and the Data API's privacy
 * page (the app's DradalorDataApiCommunicator).
 */
package standin.cloud

class CountryRestriction(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/access") -> (state.callerCountry in state.allowedCountries)
            .let { call.json(if (it) 200 else 403, mapOf("access_allowed" to it)) }
        else -> call.json(404, mapOf("message" to "not found"))
    }
}

class AnalyticsOptOut(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("PUT", "/api/v1/metadata/visitor/pendo/value/{visitor}/donotprocess") -> {
            state.analyticsOptOuts[call.params["visitor"]!!] = call.body.trim().toBoolean()
            call.json(200, mapOf("donotprocess" to call.body.trim().toBoolean()))
        }
        else -> call.json(404, mapOf("message" to "not found"))
    }
}

/** The Data API: a link to the privacy preferences page of the account whose token comes with the call, and the page. */
class DataApi(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/preference-manager/preferences/webpage") -> state.account(state.subject(call.token))?.let {
            val code = state.issue(state.codes, it.guid, state.codeLifetime)
            call.json(200, mapOf("url" to "https://${call.host}/preference-manager/preferences?code=$code"))
        } ?: call.json(401, mapOf("message" to "Unauthorized"))
        call.on("GET", "/preference-manager/preferences") ->
            state.account(state.codes[call.query["code"]]?.takeIf { it.valid }?.subject)?.let { account ->
                call.html("Privacy preferences", "<p>${Call.escape(account.email)}</p><p>Usage data: " +
                    (if (account.consents.lastOrNull()?.second == true) "shared" else "not shared") + "</p>")
            } ?: call.html("Link expired", "<p>Open the privacy settings from the app again.</p>")
        else -> call.json(404, mapOf("message" to "not found"))
    }
}

/*
 * Part of the cloud stand-in (CloudStandIn): the country-restriction service (the app's
 * CountryRestrictionCommunicator), which allows the calls from a country on its list, and the analytics service's
 * opt-out (analyticslib's DradalorAnalytics.setOptOut), which keeps each visitor's choice.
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

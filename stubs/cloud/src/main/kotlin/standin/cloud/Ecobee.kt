/*
 * Part of the cloud stand-in (CloudStandIn): ecobee's cloud (api.ecobee.com), which the app's ecobee and Carrier
 * thermostat services both reach. Its users sign in on the plain page of Thermostats.kt, the code and refresh tokens
 * become tokens at /token (parameters in the query), and API version 1 reads the user's thermostats (temperatures in
 * tenths of °F) and takes their functions (setHold, resumeProgram) and settings (hvacMode).
 */
package standin.cloud

import com.fasterxml.jackson.databind.JsonNode

class Ecobee(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        when {
            call.on("GET", "/authorize") -> Thermostats.signInPage(call, CLOUD, "")
            call.on("POST", "/authorize") -> Thermostats.signIn(state, call, CLOUD)
            call.on("POST", "/token") -> Thermostats.token(state, call, CLOUD)
            else -> {
                val user = state.subject(call.token)?.takeIf { it.startsWith("ecobee ") }
                    ?: return call.json(500, status(EXPIRED, "Authentication token has expired."))
                val thermostats = state.thermostats[user].orEmpty()
                when {
                    call.on("GET", "/1/thermostat") -> call.json(200, mapOf("thermostatList" to thermostats.map(::thermostat),
                        "status" to mapOf("code" to 0, "message" to "")))
                    call.on("POST", "/1/thermostat") -> update(call, call.json, thermostats)
                    else -> call.json(404, status(NOT_SUPPORTED, "Not supported."))
                }
            }
        }
    }

    /** The thermostats selected by the request take its functions and settings. */
    private fun update(call: Call, body: JsonNode, thermostats: List<Thermostat>) {
        val ids = body.path("selection").path("selectionMatch").asText().split(',')
        val selected = thermostats.filter { it.id in ids }
        if (selected.isEmpty()) return call.json(500, status(NOT_SUPPORTED, "No thermostat selected."))
        for (t in selected) {
            body.path("thermostat").path("settings").path("hvacMode").takeIf { it.isTextual }?.let { t.mode = it.asText() }
            for (function in body.path("functions")) {
                val params = function.path("params")
                when (function.path("type").asText()) {
                    "setHold" -> {
                        params.path("heatHoldTemp").takeIf { it.isNumber }?.let { t.heat = it.asInt() / 10.0 }
                        params.path("coolHoldTemp").takeIf { it.isNumber }?.let { t.cool = it.asInt() / 10.0 }
                        params.path("fan").takeIf { it.isTextual }?.let { t.fan = it.asText() }
                        t.hold = params.path("holdType").asText("nextTransition")
                    }
                    "resumeProgram" -> t.hold = "NoHold"
                    else -> return call.json(500, status(NOT_SUPPORTED, "Unknown function."))
                }
            }
        }
        call.json(200, status(0, ""))
    }

    private fun thermostat(t: Thermostat) = mapOf(
        "identifier" to t.id, "name" to t.name,
        "settings" to mapOf("useCelsius" to false, "hvacMode" to t.mode, "heatCoolMinDelta" to 50,
            "heatRangeLow" to 450, "heatRangeHigh" to 790, "coolRangeLow" to 650, "coolRangeHigh" to 920,
            "coolStages" to 1, "heatStages" to 1, "autoHeatCoolFeatureEnabled" to true),
        "runtime" to mapOf("connected" to true, "actualTemperature" to (t.indoor * 10).toInt(),
            "desiredHeat" to (t.heat * 10).toInt(), "desiredCool" to (t.cool * 10).toInt(), "desiredFanMode" to t.fan),
        "events" to listOf(mapOf("type" to "hold", "running" to (t.hold == "indefinite"), "endDate" to "2035-01-01")),
        "oemCfg" to mapOf<String, Any>(),
    )

    private fun status(code: Int, message: String) = mapOf("status" to mapOf("code" to code, "message" to message))

    companion object {
        const val CLOUD = "Ecobee"
        const val NOT_SUPPORTED = 3
        const val EXPIRED = 14
    }
}

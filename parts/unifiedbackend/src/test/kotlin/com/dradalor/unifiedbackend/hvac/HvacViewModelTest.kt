/*
 * Builds a dual-set-point model for zone 7 and wraps it in HvacViewModel over a SharedRepository
 * whose adapter only records request strings. The model has heat 55..85, cool 60..80, step 1, a 3
 * °F gap, and is currently at 71/74 °F in Auto. The test steps the heat up once and polls until a
 * request is sent. That request is parsed and checked for its url and both set points, and the
 * card's own cool value is checked against what was sent. Main is pointed at Default for the test
 * and reset before the assertions.
 */
package com.dradalor.unifiedbackend.hvac

import com.dradalor.unifiedbackend.data.SharedRepository
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel
import com.dradalor.unifiedbackend.io.LeapAdapter
import com.dradalor.unifiedbackend.leap.zone.LeapZoneModel
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPoint
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointRange
import com.dradalor.unifiedbackend.leap.zone.hvac.SetPointUnitRange
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's thermostat card (HvacViewModel) over SharedRepository: a step of the heat set point
 * goes to the bridge as one zone status update that keeps the cool set point 3 °F above it.
 */
class HvacViewModelTest {
    @Test
    fun aHeatStepSendsBothSetPointsKeepingTheDelta() {
        // Raw request strings, held in a thread-safe list because the adapter is called from
        // coroutines while the test thread polls.
        val sent = CopyOnWriteArrayList<String>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // The card sends from the main thread.
        Dispatchers.setMain(Dispatchers.Default)
        // Heat 71 and cool 74 sit exactly 3 °F apart, the smallest gap the range allows, so any
        // heat step up must move the cool too.
        val den = LeapZoneStatusModel(
            "/zone/7/status",
            LeapZoneModel(
                "/zone/7", "Den", ZoneControlType.DualSetPointHVAC,
                dualSetPointHvacProperties = DualSetPointHvacProperties(
                    listOf(OperatingMode.Heat, OperatingMode.Cool, OperatingMode.Auto), listOf(FanMode.Auto),
                    listOf(DualSetPointRange(SetPointUnitRange(55f, 85f, 1f), SetPointUnitRange(60f, 80f, 1f), TemperatureScale.Fahrenheit, 3f)),
                    null,
                ),
            ),
            dualSetPointHvacStatus = DualSetPointHvacStatus(
                operatingMode = OperatingMode.Auto, dualSetPoints = listOf(DualSetPoint(TemperatureScale.Fahrenheit, 71f, 74f)),
            ),
        )
        // The adapter records each request instead of sending it anywhere.
        val card = HvacViewModel(den, SharedRepository(object : LeapAdapter {
            override fun sendRequest(request: String) { sent += request }
        }), scope)

        // 71 + step 1 = 72; 72 + 3 = 75 exceeds the cool of 74, so the cool becomes 75.
        card.firstSetPoint.stepUp()
        // Polls every 10 ms for up to 5 s because the send happens on another thread; on timeout
        // the single() below fails.
        val until = System.currentTimeMillis() + 5000
        while (sent.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(10)
        // Cancelled and reset before any assertion, so a failing check cannot leave Main replaced
        // for other tests.
        scope.cancel()
        Dispatchers.resetMain()

        // Exactly one request is sent for the one step.
        val request = Json.parseToJsonElement(sent.single()).jsonObject
        assertEquals("/zone/7/status", request["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        val status = request["Body"]!!.jsonObject["ZoneStatus"]!!.jsonObject["DualSetPointHVACStatus"]!!.jsonObject
        assertEquals(72f, status["HeatingSetPoint"]!!.jsonObject["F"]!!.jsonPrimitive.float)
        assertEquals(75f, status["CoolingSetPoint"]!!.jsonObject["F"]!!.jsonPrimitive.float)
        // The card's own cool value follows the pushed set point.
        assertEquals(75f, card.secondSetPoint.data.value)
    }
}

/*
 * Each test builds an HvacLAG from a zone status and writes to one of its attributes. It then
 * polls the connection's recorded requests until the debounced update arrives, and checks the
 * ZoneStatus body it carried against the attribute values. den() gives a dual set-point zone, and
 * nextStatus(n) returns the nth request's ZoneStatus. alerts collects what the LAG shows when the
 * processor refuses an update.
 */
package com.dradalor.unifiedbackend.hvac

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.zone.hvac.DualSetPoint
import com.dradalor.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.leap.zone.hvac.DualSetPointRange
import com.dradalor.leap.zone.hvac.SetPointUnitRange
import com.dradalor.leap.zone.hvac.SingleSetPointHvacProperties
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.hvac.SingleSetPointRange
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.zonesettings.data.repository.ZoneRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A thermostat zone driven through HvacLAG as HvacUseCaseDirector builds it: over ZoneRepo, the LEAP
 * part's data source and a made-up processor that records each request and accepts it (204) unless
 * [refuse] is set. Edits reach the processor through the LAG's debouncer.
 */
class HvacControlTest {
    /**
     * The processor's handler reads this on each request, so setting it before the first edit
     * makes every update fail.
     */
    private var refuse = false
    /**
     * Written from the LAG's threads and read by the polling test thread.
     */
    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Every request gets one reply carrying its own tag and URL: a 400 exception with a message
     * when refuse is set, otherwise 204 NoContent.
     */
    private val processor = MadeUpProcessor(listeners = { 2 }) { (_, _, tag, url) ->
        listOf(if (refuse)
            """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"400 BadRequest","Url":"$url"},"Body":{"Message":"set point refused"}}"""
        else """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"204 NoContent","Url":"$url"}}""")
    }
    private val sent = processor.sent

    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    private fun lag(status: IHvacZoneStatusExpanded): HvacLAG {
        val dataSource = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        return HvacLAG(status, ZoneRepo(dataSource, scope), null, scope, presenter)
    }

    /** Den: heat 55..85, cool 60..80, 3 °F apart; auto at 68/74. */
    private fun den(mode: OperatingMode = OperatingMode.Auto) = ZoneStatusExpanded.DualSetPointHvac(
        Zone.DualSetPointHvac(
            ZoneHref("/zone/7"), "Den",
            DualSetPointHvacProperties(
                listOf(OperatingMode.Heat, OperatingMode.Cool, OperatingMode.Auto, OperatingMode.Off),
                listOf(FanMode.Auto, FanMode.On),
                listOf(DualSetPointRange(SetPointUnitRange(55f, 85f, 1f), SetPointUnitRange(60f, 80f, 1f), TemperatureScale.Fahrenheit, 3f)),
                null,
            ),
        ),
        DualSetPointHvacStatus(operatingMode = mode, dualSetPoints = listOf(DualSetPoint(TemperatureScale.Fahrenheit, 68f, 74f))),
    )

    /** Waits for the debounced request and returns the zone status it carries. */
    private fun nextStatus(count: Int = 1): JsonObject {
        // Waits up to 5 seconds for the count-th request; if it never arrives, sent[count - 1]
        // throws.
        val until = System.currentTimeMillis() + 5000
        while (sent.size < count && System.currentTimeMillis() < until) Thread.sleep(10)
        val request = sent[count - 1]
        // Set-point and mode changes alike go to the zone's status URL.
        assertEquals("/zone/7/status", request["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        return request["Body"]!!.jsonObject["ZoneStatus"]!!.jsonObject
    }

    /**
     * Reads the Fahrenheit value of a temperature object, e.g. 73 from HeatingSetPoint {"F":73}.
     */
    private fun JsonObject.fahrenheit(key: String) = this[key]!!.jsonObject["F"]!!.jsonPrimitive.float

    @After
    fun stop() = scope.cancel()

    @Test
    fun raisingHeatSendsBothSetPointsKeepingTheDelta() {
        val den = lag(den())

        // Heat 73 lies within 55..85, but cool 74 would be only 1 above it, under the 3 °F gap, so
        // cool rises to 73 + 3 = 76.
        den.firstSetPoint.input(73f)

        val status = nextStatus()["DualSetPointHVACStatus"]!!.jsonObject
        assertEquals(73f, status.fahrenheit("HeatingSetPoint"))
        assertEquals(76f, status.fahrenheit("CoolingSetPoint"))
        // The attributes show the adjusted values as well, not only the request.
        assertEquals(73f, den.firstSetPoint.data.value)
        assertEquals(76f, den.secondSetPoint.data.value)
    }

    @Test
    fun setPointsStayInTheirRangesAndApart() {
        val den = lag(den())

        // Heat 84 would push cool to 87, past its 80 maximum: cool stops at 80, heat at 77.
        den.firstSetPoint.input(84f)
        val raised = nextStatus()["DualSetPointHVACStatus"]!!.jsonObject
        assertEquals(77f, raised.fahrenheit("HeatingSetPoint"))
        assertEquals(80f, raised.fahrenheit("CoolingSetPoint"))

        // Cool below its range stops at 60 and pulls heat down to 57.
        den.secondSetPoint.input(40f)
        // This is the second request, since the first one is still in sent.
        val lowered = nextStatus(2)["DualSetPointHVACStatus"]!!.jsonObject
        assertEquals(57f, lowered.fahrenheit("HeatingSetPoint"))
        assertEquals(60f, lowered.fahrenheit("CoolingSetPoint"))
    }

    @Test
    fun theOperatingModeDecidesWhichSetPointsCanBeEdited() {
        val den = lag(den(OperatingMode.Heat))
        // In Heat only the heating set point is editable, and the overall zone status is hidden.
        assertEquals(AccessMode.RW, den.firstSetPoint.data.mode)
        assertEquals(AccessMode.NONE, den.secondSetPoint.data.mode)
        assertEquals(AccessMode.NONE, den.overallZoneStatus.data.mode)

        den.operatingMode.select(3) // Off

        val status = nextStatus()["DualSetPointHVACStatus"]!!.jsonObject
        assertEquals("Off", status["OperatingMode"]!!.jsonPrimitive.content)
        // In Off no set points are sent.
        assertNull(status["HeatingSetPoint"])
        assertEquals(AccessMode.NONE, den.firstSetPoint.data.mode)
        // In Off the heating set point is hidden and the overall zone status is shown read-only.
        assertEquals(AccessMode.R, den.overallZoneStatus.data.mode)
    }

    @Test
    fun aSingleSetPointIsClampedAndSentInTheZonesScale() {
        val office = lag(ZoneStatusExpanded.SingleSetPointHvac(
            Zone.SingleSetPointHvac(
                ZoneHref("/zone/7"), "Office",
                SingleSetPointHvacProperties(
                    listOf(OperatingMode.Heat, OperatingMode.Off), listOf(FanMode.Auto),
                    listOf(SingleSetPointRange(SetPointUnitRange(10f, 30f, 0.5f), TemperatureScale.Celsius)), null,
                ),
            ),
            SingleSetPointHvacStatus(operatingMode = OperatingMode.Heat, singleSetPoints = listOf(Temperature(TemperatureScale.Celsius, 21f))),
        ))

        // 35 °C is above the 30 maximum of the zone's 10..30 range, so it is clamped to 30.
        office.firstSetPoint.input(35f)

        val setPoint = nextStatus()["SingleSetPointHVACStatus"]!!.jsonObject["SetPoint"]!!.jsonObject
        assertEquals(30f, setPoint["C"]!!.jsonPrimitive.float)
        // Only the zone's own scale is sent, so there is no F value.
        assertNull(setPoint["F"])
    }

    @Test
    fun aRefusedUpdateShowsTheProcessorsMessage() {
        refuse = true
        val den = lag(den())

        den.firstSetPoint.input(70f)
        // Waits for the request first, so the refusal has been answered before the test watches
        // alerts.
        nextStatus()

        val until = System.currentTimeMillis() + 5000
        while (alerts.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(10)
        // The alert's message parts, joined, are exactly the Message from the refusal's Body.
        assertEquals("set point refused", alerts.single().message.joinToString { it.text })
    }
}

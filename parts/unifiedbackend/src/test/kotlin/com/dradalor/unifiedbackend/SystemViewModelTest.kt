/*
 * Tests SystemViewModel.getAllHVACs over a SharedRepository whose getAllHvacStatus answers from
 * the reply field, so no LEAP request goes out. A success reply listing one zone status and a null
 * is expected to give a single card named after the zone; an error reply or a thrown exception is
 * expected to call back with null. Each call sets the main dispatcher to Default and waits for the
 * callback through a CompletableDeferred.
 */
package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.data.SharedRepository
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel
import com.dradalor.unifiedbackend.io.LeapAdapter
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.common.constants.StatusCodeEnum
import com.dradalor.unifiedbackend.leap.zone.LeapZoneModel
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusExpandedModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPoint
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointRange
import com.dradalor.unifiedbackend.leap.zone.hvac.SetPointUnitRange
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleZoneExpandedStatusResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The app's list of thermostats through SystemViewModel.getAllHVACs over SharedRepository: every
 * zone status the bridge lists becomes a card; an error reply or a failed request gives none.
 */
class SystemViewModelTest {
    /**
     * A dual-setpoint zone named Den in Fahrenheit, heating, with setpoints of 70 and 74.
     */
    private val den = LeapZoneStatusExpandedModel(
        "/zone/7/status",
        LeapZoneModel(
            "/zone/7", "Den", ZoneControlType.DualSetPointHVAC,
            dualSetPointHvacProperties = DualSetPointHvacProperties(
                listOf(OperatingMode.Heat, OperatingMode.Cool), listOf(FanMode.Auto),
                listOf(DualSetPointRange(SetPointUnitRange(55f, 85f, 1f), SetPointUnitRange(60f, 80f, 1f), TemperatureScale.Fahrenheit, 3f)),
                null,
            ),
        ),
        dualSetPointHvacStatus = DualSetPointHvacStatus(
            operatingMode = OperatingMode.Heat, dualSetPoints = listOf(DualSetPoint(TemperatureScale.Fahrenheit, 70f, 74f)),
        ),
    )
    /**
     * The default reply lists Den and a null entry; only one card is expected, so the null must
     * not become a card.
     */
    private var reply: () -> Response<MultipleZoneExpandedStatusResponse> = {
        Response.Success("/zone/status/expanded", StatusCodeEnum.Success.Ok, null, MultipleZoneExpandedStatusResponse(listOf(den, null)))
    }

    /**
     * The adapter drops every request, which does not matter here because getAllHvacStatus is
     * overridden to answer from reply.
     */
    private val repository = object : SharedRepository(object : LeapAdapter {
        override fun sendRequest(request: String) = Unit
    }) {
        override suspend fun getAllHvacStatus() = reply()
    }

    private fun hvacs(): List<HvacViewModel>? = runBlocking {
        // The cards' own scopes run on the main dispatcher.
        Dispatchers.setMain(Dispatchers.Default)
        val result = CompletableDeferred<List<HvacViewModel>?>()
        SystemViewModel(repository, Dispatchers.Default).getAllHVACs { result.complete(it) }
        // The timeout turns a callback that never comes into a failure after 30 s instead of a
        // hang, so getAllHVACs has to call back even on failure.
        withTimeout(30_000) { result.await() }
    }

    /**
     * Restores the main dispatcher that hvacs replaced.
     */
    @After
    fun stop() = Dispatchers.resetMain()

    @Test
    fun eachListedThermostatBecomesACard() {
        assertEquals(listOf("Den"), hvacs()!!.map { it.name.data.value })
    }

    @Test
    fun anErrorReplyOrAFailedRequestGivesNoCards() {
        reply = { Response.Error("/zone/status/expanded", StatusCodeEnum.Error.NotFound, null, "none", null) }
        assertNull(hvacs())
        // An exception from the request is expected to end in the same null callback as an error
        // reply rather than escape.
        reply = { throw IllegalStateException("no bridge") }
        assertNull(hvacs())
    }
}

/*
 * Requests from the selection and control LAGs reach a made-up processor that answers reads with
 * the white-tune zone for the url and records every other request in commands.
 * PeripheralSelectionManager is built once per test and shared by the selection LAG, the type repo
 * and every control repo. The selected zones' ranges reach the controls only through the
 * processor's read replies. The peripheral and icon repos are proxies that return a flow holding
 * null and null for everything else. Work runs on the scope's Default threads, so the tests poll
 * with waitFor, and the scope is cancelled after each test.
 */
package com.dradalor.unifiedbackend.multizonecontrol

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.MultiZoneControlRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.MultiZoneControlTypeRepo
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneControlLAG
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.multizonecontrol.usecase.PeripheralSelectionManager
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import com.dradalor.unifiedbackend.zonecontrol.data.repo.ZoneCommandRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Lights picked on the selection screen and set together on the control screen, joined as
 * SystemModel's multiZoneControlDirector joins them: one PeripheralSelectionManager shared by
 * MultiZoneControlRepo (over ZoneCommandRepo) and MultiZoneControlTypeRepo, both over the LEAP part's
 * data source and a made-up processor. The processor describes /zone/1 and /zone/2 as white-tune
 * zones (2700–5000 K and 3000–6500 K) and accepts every command.
 */
class MultiZoneControlTest {
    /**
     * Only non-read requests, in arrival order; they are written from processor threads and read
     * by the test thread.
     */
    private val commands = CopyOnWriteArrayList<JsonObject>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val processor = MadeUpProcessor { (message, type, tag, url) ->
        listOf(if (type == "ReadRequest") {
            // /zone/1 reads as 2700..5000 K; any other url reads as 3000..6500 K.
            val (min, max) = if (url == "/zone/1") 2700 to 5000 else 3000 to 6500
            """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},
               "Body":{"Zone":{"href":"$url","Name":"Lamp","ControlType":"WhiteTune","AvailableControlTypes":["WhiteTune"],
               "ColorTuningProperties":{"WhiteTuningLevelRange":{"Min":$min,"Max":$max}}}}}"""
        } else {
            commands += message
            """{"CommuniqueType":"CreateResponse","Header":{"ClientTag":"$tag","StatusCode":"201 Created","Url":"$url"}}"""
        })
    }

    /**
     * getPeripherals returns a flow holding null; every other method returns null.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name == "getPeripherals") MutableStateFlow<List<Peripheral>?>(null) else null
        } as T

    /**
     * Lazy and per test, so the picker, type repo and controls all see the same selection.
     */
    private val selection by lazy {
        PeripheralSelectionManager(scope, unused<IPeripheralRepo>(), unused<IIconPreferenceRepo>(), false)
    }
    private val dataSource by lazy {
        LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
    }
    /**
     * One type repo per test, shared by every controls() call.
     */
    private val typeRepo by lazy { MultiZoneControlTypeRepo(scope, dataSource, selection) }

    /**
     * Each call builds a new control LAG and command repo over the shared data source, selection
     * and type repo.
     */
    private fun controls() = MultiZoneControlLAG(scope, MultiZoneControlRepo(ZoneCommandRepo(dataSource, scope), scope, selection), typeRepo)

    /**
     * Only id varies; it is the zone href the commands go to.
     */
    private fun light(id: String) = Peripheral(
        id = id, name = "Lamp", type = PeripheralType.Dimmed, sortOrder = null, parentAreaHref = null,
        parentAreaName = null, devices = emptyList(), states = emptySet(), defaultIcon = null, isFavorite = false,
        level = 0, tilt = null, isFresh = true
    )

    /**
     * Polls every 10 ms for up to 5 s and returns quietly on timeout, leaving the next assertion
     * to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) Thread.sleep(10)
    }

    /**
     * Reads the dimmed-level parameters out of a recorded command.
     */
    private fun JsonObject.dimmed() = this["Body"]!!.jsonObject["Command"]!!.jsonObject["DimmedLevelParameters"]!!.jsonObject

    @After
    fun stop() = scope.cancel()

    @Test
    fun selectedLightsAreSetToOneLevelOneAfterAnother() {
        var next = 0
        // The callback counts presses of next.
        val picker = MultiZoneSelectionLAG(scope, selection.selectedPeripheralIds) { next++ }
        selection.select(light("/zone/1"))
        selection.select(light("/zone/2"))
        // next changes from off the test thread once the selection is seen, so the test waits for
        // RX before pressing it.
        waitFor { picker.next.data.mode == AccessMode.RX }
        picker.next.execute()
        assertEquals(1, next)

        val lights = controls()
        // The zones' control types arrive first and reset the controls, as the screen shows them.
        waitFor { lights.cct.data.max == 6500f }
        // 42.5 is sent to each zone as Level 43.
        lights.intensity.input(42.5f)
        lights.update.execute()
        waitFor { commands.size == 2 }

        // One command per selected zone, in selection order.
        assertEquals(listOf("/zone/1/commandprocessor", "/zone/2/commandprocessor"),
            commands.map { it["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content })
        assertEquals(listOf(43, 43), commands.map { it.dimmed()["Level"]!!.jsonPrimitive.int })
    }

    @Test
    fun aColourTemperatureSpansTheSelectedZonesAndTurnsDarkLightsOn() {
        val lights = controls()
        // With nothing selected there is no temperature range, so the control offers no access.
        assertEquals(AccessMode.NONE, lights.cct.data.mode)
        selection.select(light("/zone/1"))
        selection.select(light("/zone/2"))
        // The span is the union of the zones' ranges: the minimum is /zone/1's 2700 and the
        // maximum is /zone/2's 6500.
        waitFor { lights.cct.data.min == 2700f && lights.cct.data.max == 6500f }
        assertEquals(AccessMode.RW, lights.cct.data.mode)

        lights.intensity.input(0f)
        // 4000 K lies within both zones' ranges; choosing it while intensity is 0 raises intensity
        // to 50.
        lights.cct.input(4000f)
        assertEquals(50f, lights.intensity.data.value)
        lights.update.execute()
        waitFor { commands.size == 2 }

        // Only the first zone's command is inspected.
        val sent = commands.first().dimmed()
        assertEquals(50, sent["Level"]!!.jsonPrimitive.int)
        assertEquals(4000f, sent["ColorTuningStatus"]!!.jsonObject["WhiteTuningLevel"]!!.jsonObject["Kelvin"]!!.jsonPrimitive.float)
    }
}

/*
 * Builds a CountdownTimerLAG for zone 3, with or without a stored timer, over CountdownTimerRepo
 * and a LeapDataSource talking to a MadeUpProcessor. It records what the LAG reports through its
 * alerts, updated and cancelled callbacks. The processor answers a create with a 201 timer at
 * /countdowntimer/5 that copies the sent Timeout and AssociatedZone. It answers any other request
 * as a 204 delete, or refuses every request with 400 while refuse is set. Saves complete on the
 * scope's threads, so the tests wait with waitFor; the duration the tests type is read as minutes,
 * as 45f becoming 45.minutes shows.
 */
package com.dradalor.unifiedbackend.countdowntimer

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.countdowntimer.data.cache.CountdownTimerCache
import com.dradalor.unifiedbackend.countdowntimer.data.repository.CountdownTimerRepo
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.minutes

/**
 * A zone's countdown timer edited through CountdownTimerLAG over CountdownTimerRepo, the LEAP part's
 * data source and a made-up processor that records requests, creates the timer it is asked for as
 * /countdowntimer/5, deletes with 204, or refuses everything when [refuse] is set.
 */
class CountdownTimerTest {
    /**
     * Read on each request, so it must be set before the save runs.
     */
    private var refuse = false
    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    /**
     * Timers passed to updated after a save; null means the timer was deleted.
     */
    private val updates = CopyOnWriteArrayList<CountdownTimer?>()
    /**
     * Flags passed to cancelled, true when cancelling would lose changes.
     */
    private val cancels = CopyOnWriteArrayList<Boolean>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Exactly one reply per request, carrying the request's ClientTag.
     */
    private val processor = MadeUpProcessor { (message, type, tag, url) ->
        listOf(when {
            refuse -> """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"400 BadRequest","Url":"$url"},"Body":{"Message":"no"}}"""
            type == "CreateRequest" -> {
                // The created timer copies Timeout and AssociatedZone from the request as raw
                // JSON.
                val timer = message["Body"]!!.jsonObject["CountdownTimer"]!!.jsonObject
                """{"CommuniqueType":"CreateResponse","Header":{"ClientTag":"$tag","StatusCode":"201 Created","Url":"$url"},
                   "Body":{"CountdownTimer":{"href":"/countdowntimer/5","Timeout":${timer["Timeout"]},"EnabledState":"Enabled","AssociatedZone":${timer["AssociatedZone"]}}}}"""
            }
            else -> """{"CommuniqueType":"DeleteResponse","Header":{"ClientTag":"$tag","StatusCode":"204 NoContent","Url":"$url"}}"""
        })
    }
    /**
     * Requests as the processor received them, as JSON objects, shared by every LAG the tests
     * build.
     */
    private val sent = processor.sent

    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    /**
     * A stored 30-minute enabled timer on zone 3, at the same href the processor gives a created
     * timer.
     */
    private val existing = CountdownTimer(CountdownTimerHref("/countdowntimer/5"), 30.minutes, EnabledState.Enabled, LeapResource(ZoneHref("/zone/3")))

    /**
     * Each call makes a new data source and a fresh CountdownTimerCache, but all of them share one
     * processor.
     */
    private fun lag(timer: CountdownTimer?): CountdownTimerLAG {
        val dataSource = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        return CountdownTimerLAG(
            scope, timer, ZoneHref("/zone/3"), CountdownTimerRepo(dataSource, CountdownTimerCache()),
            cancelled = { cancels += it }, alertPresenter = presenter, updated = { updates += it },
            blockInput = {}, unblockInput = {}, leapZoneControlType = "Dimmed",
        )
    }

    /**
     * Checks every 10 ms and gives up silently after 5 s, leaving the failure to the asserts that
     * follow.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) Thread.sleep(10)
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun aNewTimerIsCreatedForTheZoneWithTheChosenDuration() {
        val timer = lag(null)

        // Switching the timer on when none is stored, with 45 chosen, makes the save a create.
        timer.timerExists.input(true)
        timer.timerDuration.input(45f)
        timer.save.execute()
        waitFor { updates.isNotEmpty() }

        // The only request is the create, and its zone is the one the LAG was built for.
        val body = sent.single()["Body"]!!.jsonObject["CountdownTimer"]!!.jsonObject
        assertEquals("/zone/3", body["AssociatedZone"]!!.jsonObject["href"]!!.jsonPrimitive.content)
        assertEquals(45.minutes, updates.single()!!.Timeout)
        assertEquals("/countdowntimer/5", updates.single()!!.href.href)
    }

    @Test
    fun saveIsOfferedOnlyWhileTheSettingsDifferFromTheStoredTimer() {
        val timer = lag(existing)
        assertEquals(AccessMode.R, timer.save.data.mode)

        // 500 is held at the upper limit of 240, and since that differs from the stored 30, save
        // opens as RX.
        timer.timerDuration.input(500f)
        assertEquals(240f, timer.timerDuration.data.value)
        assertEquals(AccessMode.RX, timer.save.data.mode)

        // Back at the stored 30 the save closes to R, and executing it sends nothing.
        timer.timerDuration.input(30f)
        assertEquals(AccessMode.R, timer.save.data.mode)
        timer.save.execute()
        assertEquals(emptyList<JsonObject>(), sent)
    }

    @Test
    fun switchingAStoredTimerOffDeletesIt() {
        val timer = lag(existing)

        // Switching a stored timer off makes the save a DeleteRequest on its href, reported as a
        // null update.
        timer.timerExists.input(false)
        timer.save.execute()
        waitFor { updates.isNotEmpty() }

        assertEquals("DeleteRequest", sent.single()["CommuniqueType"]!!.jsonPrimitive.content)
        assertEquals("/countdowntimer/5", sent.single()["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        assertEquals(listOf<CountdownTimer?>(null), updates)
    }

    @Test
    fun cancelTellsWhetherChangesWouldBeLost() {
        val timer = lag(existing)
        // Cancel before any change reports false; after the duration changes to 60 it reports
        // true.
        timer.cancel.execute()
        timer.timerDuration.input(60f)
        timer.cancel.execute()

        assertEquals(listOf(false, true), cancels)
    }

    @Test
    fun aRefusedSaveAlertsAndKeepsTheTimer() {
        // Set before the LAG is built, so the create is refused.
        refuse = true
        val timer = lag(null)

        timer.timerExists.input(true)
        timer.save.execute()
        waitFor { alerts.isNotEmpty() }

        // One alert, and updated is never called.
        assertEquals(1, alerts.size)
        assertTrue(updates.isEmpty())
    }
}

/*
 * Each test builds a fresh HvacScheduleCoordinator over a LEAP data source on the made-up
 * processor. It edits attributes of an event or schedule LAG tied to that coordinator, calls
 * save() and joins it, then checks the requests recorded in sent and the Booleans passed to
 * completionListener. JUnit creates a new instance for each test, so refuse, sent and scope start
 * fresh each time. The scope carries the coroutines of the LAGs and the coordinator and is
 * cancelled after each test. Replies are decided as each request arrives, so changing refuse
 * partway through a test affects only later saves.
 */
package com.dradalor.unifiedbackend.hvac

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.hvac.coordinator.HvacScheduleCoordinator
import com.dradalor.unifiedbackend.hvac.data.repository.HvacRepo
import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleDetailLAG
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.model.EventDetailDataModel
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailDataModel
import com.dradalor.unifiedbackend.hvac.model.SetPointValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.DayOfWeek
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A schedule event's set points edited on HvacEventLAG, and a schedule's name and days on
 * HvacScheduleDetailLAG, saved through HvacScheduleCoordinator (HvacSaveVisitor, HvacRepo, the LEAP
 * part's data source) to a made-up processor that accepts the update (204, a schedule's with the
 * schedule as updated) unless [refuse] is set.
 */
class HvacScheduleSaveTest {
    /**
     * Read by the processor lambda at reply time; the third test sets it between two saves so only
     * the second save is refused.
     */
    private var refuse = false
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope that
     * the LAGs and coordinator share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Every request gets exactly one reply, with its ClientTag and Url echoed. Any url containing
     * "schedule/" (both /dailyschedule/ and /weeklyschedule/ urls) gets a 200 echo of its body;
     * everything else, such as /dailyevent/4, gets 204 with no body.
     */
    private val processor = MadeUpProcessor { (message, _, tag, url) ->
        listOf(if (refuse)
            """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"400 BadRequest","Url":"$url"},"Body":{"Message":"no"}}"""
        else if (url.contains("schedule/")) {
            // a schedule's update is answered with the schedule as updated; a daily schedule's 300 ms later
            if (url.startsWith("/dailyschedule/")) Thread.sleep(300)
            // The request body must hold exactly one entry, or single throws; its key becomes the
            // reply's body key and the middle of MessageBodyType, as "One" + key + "Definition".
            val (type, update) = message["Body"]!!.jsonObject.entries.single()
            // The reply body is the sent update plus an href set to the request url, wrapped under
            // the same key.
            val body = JsonObject(mapOf(type to JsonObject(update.jsonObject + ("href" to JsonPrimitive(url)))))
            """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url","MessageBodyType":"One${type}Definition"},"Body":$body}"""
        } else """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"204 NoContent","Url":"$url"}}""")
    }
    /**
     * Requests as the processor received them, as JSON objects whose Header and Body the
     * assertions read.
     */
    private val sent = processor.sent

    /** Wakes at 6:30 to 68/74 °F; heat 55..85, cool 60..80, 3 °F apart. */
    private fun wake(coordinator: HvacScheduleCoordinator) = HvacEventLAG(
        scope,
        EventDetailDataModel(
            DailyEventHref("/dailyevent/4"), "Wake", true, LocalTime(6, 30), TemperatureScale.Fahrenheit,
            HvacControlMode.Dual(SetPointValues(68f, 55f, 85f, 1f), SetPointValues(74f, 60f, 80f, 1f), 3f),
        ),
        isEditable = true, coordinator = coordinator,
    )

    /**
     * Each call makes a new data source and coordinator; the post-processor factory returns null
     * for every url, and the same data source fills both of HvacRepo's parameters.
     */
    private fun coordinator(): HvacScheduleCoordinator {
        val dataSource = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        return HvacScheduleCoordinator(HvacRepo(dataSource, dataSource), scope)
    }

    /**
     * Cancels the coroutines the LAGs and coordinator launched so none outlive the test.
     */
    @After
    fun stop() = scope.cancel()

    @Test
    fun aRaisedHeatSetPointIsSavedWithTheCoolItPushed() = runBlocking {
        val coordinator = coordinator()
        val results = CopyOnWriteArrayList<Boolean>()
        // Records the Boolean the coordinator reports for each finished save; the list tolerates
        // being appended to from another thread.
        coordinator.completionListener = { results += it }
        val wake = wake(coordinator)

        // Heat 73 plus the 3 °F gap needs a cool of at least 76, above the current 74, so the cool
        // is pushed to 76, still inside its 60..80 range.
        wake.firstSetPoint.input(73f)
        assertEquals(76f, wake.secondSetPoint.data.value)
        // save() returns a job; joining waits for the reply before sent and results are read.
        coordinator.save().join()

        // Exactly one request: the event update to its own href.
        val request = sent.single()
        assertEquals("/dailyevent/4", request["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        // The body's single key is not checked; its value's Action holds the set points.
        val action = request["Body"]!!.jsonObject.values.single().jsonObject["Action"]!!.jsonObject
        assertEquals("DualSetPointHVACAssignment", action["ActionType"]!!.jsonPrimitive.content)
        val setPoints = action["DualSetPointHVACAssignment"]!!.jsonObject
        assertEquals(73f, setPoints["HeatingSetPoint"]!!.jsonObject["F"]!!.jsonPrimitive.float)
        assertEquals(76f, setPoints["CoolingSetPoint"]!!.jsonObject["F"]!!.jsonPrimitive.float)
        // One save gives one successful completion.
        assertEquals(listOf(true), results)
    }

    @Test
    fun aScheduleRenamedWithADayAddedKeepsTheNewNameThoughTheDaysAnswerFirst() = runBlocking {
        val coordinator = coordinator()
        val names = CopyOnWriteArrayList<String>()
        // Names handed to scheduleNameUpdateAction are recorded in the order each call finishes.
        // The wait stalls a "Weekdays" call until "Workdays" is recorded or 1 s passes, so an old
        // name handed on alongside the new one would land after it.
        val weekdays = HvacScheduleDetailLAG(
            scope,
            ScheduleDetailDataModel(DailyScheduleHref("/dailyschedule/171"), "Weekdays", WeeklyScheduleHref("/weeklyschedule/17"),
                setOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY)),
            isEditable = true, coordinator = coordinator, scheduleNames = emptyMap(),
            // the list's row, which takes the name that each reply hands on: the days' reply's (the old name) is
            // taken once the rename's is, or after 1 s
            scheduleNameUpdateAction = { name ->
                val until = System.currentTimeMillis() + 1_000
                while (name == "Weekdays" && "Workdays" !in names && System.currentTimeMillis() < until) Thread.sleep(10)
                names += name
            },
        )

        weekdays.nameAttribute.input("Workdays")
        weekdays.daysAttribute.select(6) // Saturday
        coordinator.save().join()

        // Any request whose url starts with /dailyschedule/ is answered 300 ms late, so a reply to
        // another url comes back before it.
        assertEquals(2, sent.size)
        // The last name handed on must be the new one, whatever order the replies came in.
        assertEquals("Workdays", names.last())
    }

    @Test
    fun anUnchangedEventSendsNothingAndARefusedOneFailsTheSave() = runBlocking {
        val coordinator = coordinator()
        val results = CopyOnWriteArrayList<Boolean>()
        coordinator.completionListener = { results += it }
        val wake = wake(coordinator)

        // Nothing was edited, so no request goes out, yet the listener still reports true, as the
        // final assertion shows.
        coordinator.save().join()
        assertEquals(emptyList<JsonObject>(), sent)

        // Only replies to requests sent from here on are refused.
        refuse = true
        // 78 is within the cool range of 60..80; this edit alone makes the second save send one
        // request.
        wake.secondSetPoint.input(78f)
        coordinator.save().join()
        assertEquals(1, sent.size)
        // True comes from the empty save and false from the refused one.
        assertEquals(listOf(true, false), results)
    }
}

/*
 * Each test sets processor to decide the replies, then reads or subscribes through a
 * LeapDataSource and checks the result and the requests recorded in sent. The data source and its
 * manager are built lazily on first use, on the shared scope, which is cancelled after each test.
 * The timeout test instead builds its own manager on runTest's scope. Reply strings carry the
 * placeholder TAG, which is replaced with the request's ClientTag before the reply goes back.
 */
package com.dradalor.unifiedbackend.leap

import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.leapdatasource.LeapDataSource
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.leap.common.response.LeapTimeout
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A LEAP session through the part's data source and communication manager, over a made-up
 * processor connection: each request line goes to [processor], whose reply (carrying the request's
 * ClientTag) comes back through onResponseReceived on another thread, as from a socket.
 */
class LeapSessionTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Set when dataSource is first read, or directly by the timeout test; the subscription test
     * reads it for stableClientTag.
     */
    private lateinit var manager: LeapCommunicationManager
    /**
     * Takes the request url and message and returns the reply lines; by default nothing is
     * answered.
     */
    private var processor: (url: String, request: JsonObject) -> List<String> = { _, _ -> emptyList() }
    /**
     * Passed to the connection as a lambda, so the subscription test's later assignment is seen.
     */
    private var listeners = 1

    /**
     * Every "TAG" in a reply line becomes the request's client tag so the manager can match the
     * reply to its request.
     */
    private val connection = MadeUpProcessor(listeners = { listeners }) { (message, _, tag, url) ->
        processor(url, message).map { it.replace("TAG", tag) }
    }
    private val sent = connection.sent

    /**
     * Built on first access; the timeout test never touches it and so never builds this manager.
     */
    private val dataSource by lazy {
        manager = connection.manager(scope)
        LeapDataSource(manager, LeapRequest)
    }

    @After
    fun close() = scope.cancel()

    /**
     * For example, zonesPage("p2", 1 to "Kitchen") gives a 200 ReadResponse for /zone whose Header
     * adds Paging with ContinuationToken p2. Its Zones list holds one Dimmed zone with href
     * /zone/1 named Kitchen. A null token leaves Paging out.
     */
    private fun zonesPage(token: String?, vararg zones: Pair<Int, String>) =
        """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"TAG","Url":"/zone","StatusCode":"200 OK"""" +
            (token?.let { ""","Paging":{"ContinuationToken":"$it"}""" } ?: "") + "}," +
            """"Body":{"Zones":[""" + zones.joinToString(",") { (id, name) ->
            """{"href":"/zone/$id","Name":"$name","ControlType":"Dimmed"}"""
        } + "]}}"

    @Test
    fun pagedReadFollowsContinuationTokensUntilTheLastPage() = runBlocking {
        // The first request has no token and gets page one, which points at p2; the request
        // carrying p2 gets the last page, which has no token; any other token goes unanswered.
        processor = { _, request ->
            when (request["Header"]!!.jsonObject["Paging"]?.jsonObject?.get("ContinuationToken")?.jsonPrimitive?.content) {
                null -> listOf(zonesPage("p2", 1 to "Kitchen", 2 to "Hall"))
                "p2" -> listOf(zonesPage(null, 3 to "Porch"))
                else -> emptyList()
            }
        }

        // The read's result is unwrapped, then the pages are joined into one list and unwrapped
        // again; either step throws on failure.
        val zones = dataSource.read(ZoneUrl).getOrThrow().flatten().getOrThrow()

        assertEquals(listOf("Kitchen", "Hall", "Porch"), zones.map { it.name })
        assertTrue(zones.all { it is LeapZone.Dimmed })
        // One request per page: two pages mean two reads.
        assertEquals(listOf("ReadRequest", "ReadRequest"), sent.map { it["CommuniqueType"]!!.jsonPrimitive.content })
        // The href comes from the page's zone entry.
        assertEquals("/zone/3", zones.last().href.url)
    }

    @Test
    fun aRepeatedContinuationTokenEndsTheListing() = runBlocking {
        // Every page names the same token, "again".
        processor = { _, _ -> listOf(zonesPage("again", 1 to "Kitchen")) }

        val zones = dataSource.read(ZoneUrl).getOrThrow().flatten().getOrThrow()

        // The first reply's token is followed once; the second reply repeats it, so the listing
        // stops there and holds both pages' Kitchen.
        assertEquals(listOf("Kitchen", "Kitchen"), zones.map { it.name })
        assertEquals(2, sent.size)
    }

    @Test
    fun anExceptionResponseFailsTheRequestWithItsStatus() = runBlocking {
        processor = { url, _ ->
            listOf("""{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"TAG","Url":"$url","StatusCode":"404 NotFound"},"Body":{"Message":"no such zone"}}""")
        }

        // The failure is returned in the result, not thrown.
        val error = dataSource.read(ZoneUrl).exceptionOrNull()

        assertTrue(error is LeapExceptionResponse)
        // The cast is needed because assertTrue does not narrow error's type.
        error as LeapExceptionResponse
        // The status comes from the header's "404 NotFound" and the message from the body's
        // Message.
        assertEquals(LeapExceptionStatusCode.NotFound, error.statusCode)
        assertEquals("no such zone", error.message)
    }

    @Test
    fun subscribedStatusesArriveOnTheSubscriptionFlow() = runBlocking {
        // The subscribe request gets two lines under its tag: the SubscribeResponse, then a
        // ReadResponse with one zone status at level 40.
        processor = { url, _ ->
            listOf(
                """{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"$url","StatusCode":"200 OK"}}""",
                """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"TAG","Url":"$url","StatusCode":"200 OK"},"Body":{"ZoneStatuses":[{"Zone":{"href":"/zone/1"},"Level":40}]}}""",
            )
        }
        listeners = 2
        // Started before subscribe is called and awaited after it, taking the first list the
        // subscription flow emits.
        val pushed = async { dataSource.subscription(ZoneStatusUrl).first() }

        assertTrue(dataSource.subscribe(ZoneStatusUrl).isSuccess)

        // The one status pushed, for /zone/1 at level 40.
        val status = pushed.await().single() as LeapZoneStatus.Generic
        assertEquals("/zone/1", status.zoneHref.url)
        assertEquals(40, status.Level)
        // The subscription's client tag is stable for the url, so pushed updates keep matching.
        assertEquals(manager.stableClientTag("/zone/status"), sent.single()["Header"]!!.jsonObject["ClientTag"]!!.jsonPrimitive.content)
    }

    @Test
    fun aProcessorThatNeverAnswersTimesOut() = runTest {
        // The manager runs on runTest's own scope rather than the shared one, so its coroutines
        // are under the test's scheduler.
        manager = connection.manager(this)
        // No reply ever comes, so the read can end only by timing out.
        processor = { _, _ -> emptyList() }

        val result = LeapDataSource(manager, LeapRequest).read(ZoneUrl)

        assertTrue(result.exceptionOrNull() is LeapTimeout)
        assertNull(result.getOrNull())
    }
}

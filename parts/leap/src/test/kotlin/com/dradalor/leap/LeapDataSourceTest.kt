/*
 * These tests drive LeapDataSource through a LeapCommunicationManager whose adapter is a fake
 * bridge. The bridge parses each outgoing request, records it, and answers it synchronously
 * through the manager, echoing the request's ClientTag. The tests then check what was sent and
 * what came back: paging by continuation token, a token that repeats, an update body, an exception
 * reply, zone values the decoder doesn't know, and subscription pushes that are routed by tag.
 */
package com.dradalor.leap

import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.AreaUpdateModel
import com.dradalor.leap.common.model.OccupancyStatus
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.ZoneUrl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Reads a Header field as text, or null when the key is absent; `!!` throws if the message has no
 * Header at all.
 */
private fun JsonObject.header(key: String) = this["Header"]!!.jsonObject[key]?.jsonPrimitive?.content

/**
 * Returns null when the Header has no Paging object, which is how a first request or a last page
 * looks.
 */
private fun JsonObject.token() = this["Header"]!!.jsonObject["Paging"]?.jsonObject?.get("ContinuationToken")?.jsonPrimitive?.content

/**
 * LeapDataSource over a LeapCommunicationManager whose adapter is answered by a made-up bridge.
 */
class LeapDataSourceTest {

    /** Answers each request it is sent, within the send, with the reply [answer] builds from it (and its client tag). */
    private class Bridge(private val answer: (request: JsonObject, tag: String) -> String) : LeapAdapter {
        /**
         * The manager talks through this bridge, and dataSource() builds its LeapDataSource over
         * the same manager, so replies reach the source that sent the requests.
         */
        val manager = LeapCommunicationManager(this)
        val requests = mutableListOf<JsonObject>()

        override fun sendRequest(request: String) {
            // `requests` keeps every request in send order, which is what the tests' assertions
            // index into.
            val message = Json.parseToJsonElement(request).jsonObject
            requests += message
            // The reply comes back at once, before the sender's coroutine goes on.
            manager.onResponseReceived(answer(message, message.header("ClientTag")!!))
        }
    }

    /**
     * Builds the reply's JSON by string templates with no escaping, so no argument may hold a
     * quote. For example, ("ReadResponse", "t1", "/area", "200 OK", "{}") gives
     * {"CommuniqueType":"ReadResponse","Header":{"ClientTag":"t1","StatusCode":"200
     * OK","Url":"/area"},"Body":{}}. A token adds ,"Paging":{"ContinuationToken":...} inside the
     * Header.
     */
    private fun reply(type: String, tag: String, url: String, status: String, body: String, token: String? = null) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"$tag","StatusCode":"$status","Url":"$url"""" +
            (token?.let { ""","Paging":{"ContinuationToken":"$it"}""" } ?: "") + """},"Body":$body}"""

    /**
     * Each area's href comes from its name's length, so "Kitchen" gives /area/7 and "Hall" gives
     * /area/4; two names of equal length would share an href.
     */
    private fun areas(vararg names: String) =
        """{"Areas":[${names.joinToString(",") { """{"href":"/area/${it.length}","Name":"$it"}""" }}]}"""

    /**
     * The factory answers null for every URL.
     */
    private fun dataSource(bridge: Bridge) = LeapDataSource(bridge.manager, object : NativeLeapResponsePostProcessorFactory {
        override fun getPostProcessor(url: com.dradalor.leap.common.url.base.LeapUrl) = null
    })

    @Test
    fun readFollowsContinuationTokensUntilTheLastPage() = runBlocking {
        val bridge = Bridge { request, tag ->
            when (request.token()) {
                // The first request carries no token and gets a Kitchen page with token p2. The
                // follow-up carries p2 and gets a Hall page with no token, which ends the paging.
                null -> reply("ReadResponse", tag, "/area", "200 OK", areas("Kitchen"), token = "p2")
                else -> reply("ReadResponse", tag, "/area", "200 OK", areas("Hall"))
            }
        }

        // flatten joins the pages into one list, keeping page order.
        val names = dataSource(bridge).read(AreaUrl).flatten().getOrThrow().map { it.name }

        assertEquals(listOf("Kitchen", "Hall"), names)
        assertEquals(listOf("ReadRequest", "ReadRequest"), bridge.requests.map { it["CommuniqueType"]!!.jsonPrimitive.content })
        assertEquals("/area", bridge.requests[0].header("Url"))
        // The second request echoes the token that the first reply gave.
        assertEquals(listOf(null, "p2"), bridge.requests.map { it.token() })
    }

    @Test
    fun aRepeatedContinuationTokenEndsPagingWithAnError() = runBlocking {
        // Every reply carries token p1, so the second request sends p1 and is answered with p1
        // again.
        val bridge = Bridge { _, tag -> reply("ReadResponse", tag, "/area", "200 OK", areas("Kitchen"), token = "p1") }

        // Here the read itself succeeds, and the paging failure shows only once the pages are
        // flattened.
        val all = dataSource(bridge).read(AreaUrl).getOrThrow().flatten()

        assertTrue(all.exceptionOrNull() is LeapUnrecoverableError)
        // Only two requests go out: the first, and the one whose reply repeats p1. Paging stops
        // there instead of looping.
        assertEquals(2, bridge.requests.size)
    }

    @Test
    fun updateSendsItsBodyAndDecodesTheOneAreaReply() = runBlocking {
        // The reply echoes the Name that was sent, so the assertion on "Den" proves the update
        // body went out.
        val bridge = Bridge { request, tag ->
            val name = request["Body"]!!.jsonObject["Area"]!!.jsonObject["Name"]!!.jsonPrimitive.content
            reply("UpdateResponse", tag, "/area/1", "200 OK", """{"Area":{"href":"/area/1","Name":"$name"}}""")
        }

        val response = dataSource(bridge).update(AreaHref("/area/1"), AreaUpdateBody(AreaUpdateModel("Den"))).getOrThrow()

        assertEquals("UpdateRequest", bridge.requests.single()["CommuniqueType"]!!.jsonPrimitive.content)
        // The request body holds only the Area object.
        assertEquals(setOf("Area"), bridge.requests.single()["Body"]!!.jsonObject.keys)
        assertEquals("Den", response.body!!.value.name)
        assertEquals(AreaHref("/area/1"), response.body!!.value.href)
    }

    @Test
    fun anExceptionResponseComesBackAsAFailure() = runBlocking {
        val bridge = Bridge { _, tag ->
            reply("ExceptionResponse", tag, "/area", "404 NotFound", """{"Message":"no such area"}""")
        }

        // Unlike the paging error, this failure comes from the read's own result.
        val error = dataSource(bridge).read(AreaUrl).exceptionOrNull() as LeapExceptionResponse

        // The status text "404 NotFound" maps to NotFound, and the exception's message is taken
        // from the body's Message.
        assertEquals(LeapExceptionStatusCode.NotFound, error.statusCode)
        assertEquals("no such area", error.message)
    }

    @Test
    fun unknownZoneValuesAreKeptAsUnknownOrDroppedAndNotFailTheRead() = runBlocking {
        // The four zones are: a Category Type with IsLight true, an unrecognised Type with IsLight
        // true, an unrecognised ControlType, and a zone with no Name.
        val zones = """{"Zones":[
            {"href":"/zone/1","Name":"Porch","ControlType":"Switched","Category":{"Type":"NotALight","IsLight":true}},
            {"href":"/zone/2","Name":"Lamp","ControlType":"Switched","Category":{"Type":"LavaLamp","IsLight":true}},
            {"href":"/zone/3","Name":"Fountain","ControlType":"WaterJet"},
            {"href":"/zone/4","ControlType":"Dimmed"}]}"""
        val bridge = Bridge { _, tag -> reply("ReadResponse", tag, "/zone", "200 OK", zones) }

        val read = dataSource(bridge).read(ZoneUrl).getOrThrow().body!!.value

        // The nameless zone 4 is dropped, while Fountain is kept as Zone.Unknown and its raw
        // ControlType string is preserved.
        assertEquals(listOf("Porch", "Lamp", "Fountain"), read.map { it.name })
        // Porch reports isLight false even though its IsLight is true; Lamp's Type reads as null
        // yet it reports isLight true.
        assertFalse(read[0].isLight())
        assertNull(read[1].category!!.Type)
        assertTrue(read[1].isLight())
        assertEquals("WaterJet", (read[2] as Zone.Unknown).ControlType)
    }

    @Test
    fun subscriptionDeliversTheStatusesPushedUnderItsSubscribesTag() = runBlocking {
        // The subscribe request is answered with a null body.
        val bridge = Bridge { _, tag -> reply("SubscribeResponse", tag, "/occupancygroup/status", "200 OK", "null") }
        val source = dataSource(bridge)
        // UNDISPATCHED runs the collector in this thread up to its first suspension, so it is
        // already waiting before subscribe is sent and before anything is pushed.
        val update = async(start = CoroutineStart.UNDISPATCHED) { source.subscription(OccupancygroupStatusUrl).first() }

        source.subscribe(OccupancygroupStatusUrl).getOrThrow()
        // The subscribe request's ClientTag is the key under which later pushes are delivered to
        // the subscription.
        val tag = bridge.requests.single().header("ClientTag")!!
        val statuses = """{"OccupancyGroupStatuses":[{"OccupancyGroup":{"href":"/occupancygroup/2"},"OccupancyStatus":"%s"}]}"""
        // This push is under another tag, so it must not reach the collector; if it did, first()
        // would return Unknown.
        bridge.manager.onResponseReceived(reply("ReadResponse", "other", "/occupancygroup/status", "200 OK", statuses.format("Unknown")))
        bridge.manager.onResponseReceived(reply("ReadResponse", tag, "/occupancygroup/status", "200 OK", statuses.format("Occupied")))

        // Only the Occupied push, sent under the subscribe's tag, comes through.
        assertEquals(listOf(OccupancyStatus.Occupied), update.await().map { it.OccupancyStatus })
        assertEquals("SubscribeRequest", bridge.requests.single()["CommuniqueType"]!!.jsonPrimitive.content)
    }
}

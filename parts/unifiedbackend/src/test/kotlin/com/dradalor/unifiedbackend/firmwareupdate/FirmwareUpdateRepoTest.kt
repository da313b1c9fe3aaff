/*
 * Each test installs a processor function that maps a request type and URL to reply lines, then
 * calls the repo. The repo builds manager lazily on first use. The test checks both the parsed
 * result and the request frames that the connection recorded in sent. Subscribing sends a read and
 * then a subscribe, and returns a flow of pushed statuses along with the snapshot result.
 * Cancelling looks up the firmware update sessions and deletes the one whose upload progress
 * refers to the operation.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.firmwareupdate.data.repository.FirmwareUpdateRepo
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.leapdatasource.LeapDataSource
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The firmware-update repo's jobs through the part's LeapDataSource (its IOperationStatusDataSource
 * side) and LeapCommunicationManager (also its ILeapCommunicationManager side, for the sessions), over a made-up processor that
 * answers each request line with the replies [processor] gives (carrying the request's ClientTag).
 */
class FirmwareUpdateRepoTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var manager: LeapCommunicationManager
    /**
     * The default answers nothing; tests replace it before their first request.
     */
    private var processor: (type: String, url: String) -> List<String> = { _, _ -> emptyList() }

    private val connection = MadeUpProcessor { (_, type, tag, url) -> processor(type, url).map { it.replace("TAG", tag) } }
    /**
     * Every request frame sent, as JSON, in send order.
     */
    private val sent = connection.sent

    /**
     * manager is assigned only when repo is first read, so a test must touch repo before it uses
     * manager directly.
     */
    private val repo by lazy {
        manager = connection.manager(scope)
        FirmwareUpdateRepo(manager, LeapDataSource(manager, LeapRequest))
    }

    @After
    fun close() = scope.cancel()

    /**
     * A frame of the given type holding operation /operation/7 in the given state, with no
     * uploads.
     */
    private fun statuses(type: String, state: String) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"},""" +
            """"Body":{"OperationStatuses":[{"href":"/operation/7","Status":"$state","DeviceFirmwareUploads":[]}]}}"""

    @Test
    fun subscribingReadsTheCurrentOperationsThenGetsPushedStatuses() = runBlocking {
        processor = { type, _ ->
            when (type) {
                "ReadRequest" -> listOf(statuses("ReadResponse", "InProgress"))
                "SubscribeRequest" -> listOf("""{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"}}""")
                else -> emptyList()
            }
        }

        val (flow, current) = repo.subscribeToOperations()
        // Starts collecting on another thread before the push, so the first pushed list is caught.
        val pushed = async(Dispatchers.Default) { flow.first() }
        // Busy-waits until that collector has subscribed to allResponses.
        while (manager.allResponses.subscriptionCount.value < 1) Thread.sleep(1)
        // The last frame sent is the subscribe, and its ClientTag addresses the push.
        val subscribeTag = sent.last()["Header"]!!.jsonObject["ClientTag"]!!.jsonPrimitive.content
        // A ReadResponse frame carrying the subscription's tag arrives as a pushed status.
        manager.onResponseReceived(statuses("ReadResponse", "Complete").replace("TAG", subscribeTag))

        // Exactly a read and then a subscribe were sent.
        assertEquals(listOf("ReadRequest", "SubscribeRequest"), sent.map { it["CommuniqueType"]!!.jsonPrimitive.content })
        assertEquals(listOf("/operation/7" to OperationStateEnum.InProgress), current.getOrThrow().map { it.href to it.state })
        assertEquals(listOf("/operation/7" to OperationStateEnum.Complete), pushed.await().map { it.href to it.state })
    }

    @Test
    fun aFailedReadFailsTheSnapshotButStillSubscribes() = runBlocking {
        processor = { type, _ ->
            if (type == "ReadRequest") {
                // The read is refused with a 404 ExceptionResponse.
                listOf("""{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"404 NotFound"},"Body":{"Message":"no operations"}}""")
            } else {
                listOf("""{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"}}""")
            }
        }

        val (_, current) = repo.subscribeToOperations()

        // The refused read surfaces as a LeapExceptionResponse in the snapshot result.
        assertTrue(current.exceptionOrNull() is LeapExceptionResponse)
        // The subscribe was still sent after the failed read.
        assertEquals("SubscribeRequest", sent.last()["CommuniqueType"]!!.jsonPrimitive.content)
    }

    /**
     * Builds a reply frame and adds MessageBodyType and Body only when given; for example,
     * reply("DeleteResponse", url, "204 NoContent") has neither.
     */
    private fun reply(type: String, url: String, status: String, bodyType: String? = null, body: String? = null) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"TAG","Url":"$url","StatusCode":"$status"""" +
            (bodyType?.let { ""","MessageBodyType":"$it"""" } ?: "") + "}" + (body?.let { ""","Body":$it""" } ?: "") + "}"

    /**
     * A processor that knows the given session-to-operation pairs. Reading /firmwareupdatesession
     * lists the session hrefs, and reading one session returns its single upload progress href.
     * Deleting /firmwareupdatesession/2 succeeds, and any other delete is refused with a 404.
     */
    private fun sessions(vararg sessions: Pair<String, String>): (String, String) -> List<String> = { type, url ->
        when {
            type == "ReadRequest" && url == "/firmwareupdatesession" -> listOf(reply("ReadResponse", url, "200 OK", "MultipleFirmwareUpdateSessionDefinition",
                """{"FirmwareUpdateSessions":[""" + sessions.joinToString(",") { """{"href":"${it.first}"}""" } + "]}"))
            type == "ReadRequest" -> listOf(reply("ReadResponse", url, "200 OK", "OneFirmwareUpdateSessionDefinition",
                """{"FirmwareUpdateSession":{"href":"$url","DeviceFirmwareUploadProgress":[{"href":"${sessions.toMap()[url]}"}]}}"""))
            type == "DeleteRequest" && url == "/firmwareupdatesession/2" -> listOf(reply("DeleteResponse", url, "204 NoContent"))
            type == "DeleteRequest" -> listOf(reply("ExceptionResponse", url, "404 NotFound", "ExceptionDetail", """{"Message":"gone"}"""))
            else -> emptyList()
        }
    }

    @Test
    fun cancellingAnOperationCancelsTheSessionItBelongsTo() = runBlocking {
        processor = sessions("/firmwareupdatesession/1" to "/operation/6", "/firmwareupdatesession/2" to "/operation/7")

        // An operation id is its href plus the operation type's ordinal.
        assertTrue(repo.putCancelOperation("/operation/71").isSuccess)

        val delete = sent.last()
        assertEquals("DeleteRequest", delete["CommuniqueType"]!!.jsonPrimitive.content)
        // The delete went to the matching session, session 2, and not to session 1.
        assertEquals("/firmwareupdatesession/2", delete["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
    }

    @Test
    fun aCancelFailsWhenTheOperationHasNoSessionOrTheProcessorRefuses() = runBlocking {
        processor = sessions("/firmwareupdatesession/1" to "/operation/6")

        // No session lists /operation/7, so the cancel fails with NoSuchElementException.
        assertTrue(repo.putCancelOperation("/operation/71").exceptionOrNull() is NoSuchElementException)
        // /operation/61 finds session 1, whose delete the processor refuses; the failure's message
        // is the reply's status code.
        assertEquals("404 NotFound", repo.putCancelOperation("/operation/61").exceptionOrNull()?.message)
    }
}

package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.firmwareupdate.data.repository.FirmwareUpdateRepo
import com.dradalor.unifiedbackend.io.LeapAdapter
import com.dradalor.unifiedbackend.leap.common.ILeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The firmware-update repo's operation-status job through the part's LeapDataSource (its
 * IOperationStatusDataSource side) and LeapCommunicationManager, over a made-up processor that
 * answers each request line with the replies [processor] gives (carrying the request's ClientTag).
 */
class FirmwareUpdateRepoTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val sent = CopyOnWriteArrayList<JsonObject>()
    private lateinit var manager: LeapCommunicationManager
    private var processor: (type: String) -> List<String> = { emptyList() }

    private val connection = object : LeapAdapter {
        override fun sendRequest(request: String) {
            val json = Json.parseToJsonElement(request).jsonObject
            sent += json
            val tag = json["Header"]!!.jsonObject["ClientTag"]!!.jsonPrimitive.content
            val replies = processor(json["CommuniqueType"]!!.jsonPrimitive.content).map { it.replace("TAG", tag) }
            if (replies.isNotEmpty()) thread {
                while (manager.allResponses.subscriptionCount.value < 1) Thread.sleep(1)
                replies.forEach { manager.onResponseReceived(it) }
            }
        }
    }

    // The session-definition requests go through the older manager, which these jobs don't use.
    private val unused = object : ILeapCommunicationManager {
        override suspend fun sendRequest(requestModel: LeapRequestResponseModel, timeout: Long) = error("not used")
    }

    private val repo by lazy {
        manager = LeapCommunicationManager(connection, scope)
        FirmwareUpdateRepo(unused, LeapDataSource(manager, LeapRequest))
    }

    @After
    fun close() = scope.cancel()

    private fun statuses(type: String, state: String) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"},""" +
            """"Body":{"OperationStatuses":[{"href":"/operation/7","Status":"$state","DeviceFirmwareUploads":[]}]}}"""

    @Test
    fun subscribingReadsTheCurrentOperationsThenGetsPushedStatuses() = runBlocking {
        processor = { type ->
            when (type) {
                "ReadRequest" -> listOf(statuses("ReadResponse", "InProgress"))
                "SubscribeRequest" -> listOf("""{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"}}""")
                else -> emptyList()
            }
        }

        val (flow, current) = repo.subscribeToOperations()
        val pushed = async(Dispatchers.Default) { flow.first() }
        while (manager.allResponses.subscriptionCount.value < 1) Thread.sleep(1)
        val subscribeTag = sent.last()["Header"]!!.jsonObject["ClientTag"]!!.jsonPrimitive.content
        manager.onResponseReceived(statuses("ReadResponse", "Complete").replace("TAG", subscribeTag))

        assertEquals(listOf("ReadRequest", "SubscribeRequest"), sent.map { it["CommuniqueType"]!!.jsonPrimitive.content })
        assertEquals(listOf("/operation/7" to OperationStateEnum.InProgress), current.getOrThrow().map { it.href to it.state })
        assertEquals(listOf("/operation/7" to OperationStateEnum.Complete), pushed.await().map { it.href to it.state })
    }

    @Test
    fun aFailedReadFailsTheSnapshotButStillSubscribes() = runBlocking {
        processor = { type ->
            if (type == "ReadRequest") {
                listOf("""{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"404 NotFound"},"Body":{"Message":"no operations"}}""")
            } else {
                listOf("""{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"}}""")
            }
        }

        val (_, current) = repo.subscribeToOperations()

        assertTrue(current.exceptionOrNull() is LeapExceptionResponse)
        assertEquals("SubscribeRequest", sent.last()["CommuniqueType"]!!.jsonPrimitive.content)
    }
}

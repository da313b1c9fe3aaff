/*
 * Wires FirmwareUpdateManager to a real FirmwareUpdateRepo and LeapDataSource over a
 * MadeUpProcessor connection, so the JSON replies go through the real parsing. The processor
 * answers a ReadRequest with the current snapshot string and any other request with a subscribe
 * acknowledgment, keeping that request's ClientTag. The test later pushes an update by feeding a
 * response carrying that tag straight into the communication manager.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.firmwareupdate.data.repository.FirmwareUpdateRepo
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.leapdatasource.LeapDataSource
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The firmware-update manager's operation list, fed by the operation statuses a made-up processor
 * sends (the snapshot on subscribing, then pushed updates) through the repo and LeapDataSource.
 */
class FirmwareUpdateManagerTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var leap: LeapCommunicationManager
    /**
     * The read response that answers the next ReadRequest; it must be set before subscribing.
     */
    private var snapshot = ""
    /**
     * ClientTag of the latest request other than a read, used to address the pushed update to the
     * subscription.
     */
    private var subscribeTag = ""

    private val connection = MadeUpProcessor { (_, type, tag, _) ->
        val reply = when (type) {
            "ReadRequest" -> snapshot
            else -> """{"CommuniqueType":"SubscribeResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"}}""".also { subscribeTag = tag }
        }
        // The TAG placeholder becomes the request's own tag so the manager matches the reply to
        // its request.
        listOf(reply.replace("TAG", tag))
    }

    @After
    fun close() = scope.cancel()

    /**
     * One operation, /operation/7, in the given state with the given device upload groups.
     */
    private fun status(state: String, uploads: String) =
        """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"TAG","Url":"/operation/status","StatusCode":"200 OK"},""" +
            """"Body":{"OperationStatuses":[{"href":"/operation/7","Status":"$state","DeviceFirmwareUploads":[$uploads]}]}}"""

    /**
     * n device entries, /device/1 through /device/n, joined with commas.
     */
    private fun devices(n: Int) = (1..n).joinToString(",") { """{"href":"/device/$it"}""" }

    @Test
    fun operationStatusesBecomeTheOperationListWithPerStateCountsAndSteps() = runBlocking {
        leap = connection.manager(scope)
        val manager = FirmwareUpdateManager(FirmwareUpdateRepo(leap, LeapDataSource(leap, LeapRequest)), scope)
        snapshot = status(
            "InProgress",
            """{"Status":"InProgress","Devices":[${devices(3)}],"Steps":{"Completed":2,"Total":5}},""" +
                """{"Status":"Failed","Devices":[${devices(1)}],"Steps":{"Completed":1,"Total":4}}""",
        )

        manager.subscribeToOperationStatus()

        // single fails unless the snapshot produced exactly one operation.
        val upload = manager.operationsLAG.operations.data.list.single()
        assertEquals(Concept.STATUS_UPLOAD_IN_PROGRESS, upload.statusLAG.overallStatus.data.concept)
        assertEquals(3U, upload.statusDetailLAG.numInProgressDevices.data.value)
        assertEquals(1U, upload.statusDetailLAG.numFailedDevices.data.value)
        // Steps are summed over the groups: completed 2 + 1 = 3 and total 5 + 4 = 9.
        assertEquals(3U to 9U, upload.statusDetailLAG.uploadInProgressCompletedSteps.data.value to upload.statusDetailLAG.uploadInProgressTotalSteps.data.value)

        // A pushed update moves the same entry on; a finished operation clears its remaining time.
        while (leap.allResponses.subscriptionCount.value < 1) Thread.sleep(1)
        leap.onResponseReceived(status("Complete", """{"Status":"Complete","Devices":[${devices(4)}]}""").replace("TAG", subscribeTag))
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds for the update to land; if it never does, the assertions below
        // report it.
        while (upload.statusDetailLAG.numCompleteDevices.data.value != 4U && System.currentTimeMillis() < deadline) Thread.sleep(5)

        // The same LAG object is still the only entry, updated in place rather than replaced.
        assertEquals(listOf(upload), manager.operationsLAG.operations.data.list)
        assertEquals(Concept.STATUS_UPLOAD_COMPLETE, upload.statusLAG.overallStatus.data.concept)
        // The in-progress count drops to 0 because the update has no in-progress group.
        assertEquals(0U, upload.statusDetailLAG.numInProgressDevices.data.value)
        assertTrue(upload.statusLAG.timeRemaining.data.value.isNegative())
    }
}

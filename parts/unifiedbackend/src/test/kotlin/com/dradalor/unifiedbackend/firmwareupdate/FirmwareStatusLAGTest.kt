/*
 * Calls the write methods of the two status LAGs directly and reads back the concept, value and
 * access mode of their attributes. Both LAGs get an Unconfined scope, so any coroutine they start
 * begins on the calling thread.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareStatusDetailLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareStatusLAG
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules by which an operation's status is shown: its overall state and its per-state device counts. */
class FirmwareStatusLAGTest {
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Test
    fun theOverallStatusReadsTheStateAsAnUploadOrAnInstall() {
        val status = FirmwareStatusLAG(scope)

        status.writeNewOverallStatus(OperationStateEnum.NotStarted, OperationTypeEnum.FirmwareUpload)
        // NotStarted in an upload reads as queued.
        assertEquals(Concept.STATUS_UPLOAD_QUEUED, status.overallStatus.data.concept)
        status.writeNewOverallStatus(OperationStateEnum.Canceled, OperationTypeEnum.FirmwareInstall)
        // Canceled in an install has no concept of its own and reads as UNKNOWN.
        assertEquals(Concept.UNKNOWN, status.overallStatus.data.concept)
        status.writeNewOverallStatus(OperationStateEnum.Failed, OperationTypeEnum.FirmwareInstall)
        assertEquals(Concept.STATUS_INSTALL_FAILED, status.overallStatus.data.concept)
        status.writeNewOverallStatus(OperationStateEnum.Failed, OperationTypeEnum.Other)
        // With an operation type that is neither upload nor install, even Failed reads as idle.
        assertEquals(Concept.STATUS_IDLE, status.overallStatus.data.concept)
    }

    @Test
    fun anInstallHidesItsQueuedAndCanceledCountsAndAbsentStatesCountZero() {
        val detail = FirmwareStatusDetailLAG(scope)
        // This upload update is overwritten by the install update below. Failed 2 is gone
        // afterwards, so each call replaces all the counts rather than merging them.
        detail.updateAllCounts(mapOf(OperationStateEnum.Failed to 2U, OperationStateEnum.NotStarted to 3U), OperationTypeEnum.FirmwareUpload)

        detail.updateAllCounts(mapOf(OperationStateEnum.NotStarted to 1U, OperationStateEnum.Complete to 4U), OperationTypeEnum.FirmwareInstall)

        // NotStarted keeps its count of 1 but is hidden in an install.
        assertEquals(1U to AccessMode.NONE, detail.numNotStartedDevices.data.let { it.value to it.mode })
        assertEquals(4U to AccessMode.R, detail.numCompleteDevices.data.let { it.value to it.mode })
        // Failed was not in the install map, so it reads 0 and stays visible.
        assertEquals(0U to AccessMode.R, detail.numFailedDevices.data.let { it.value to it.mode })
        assertEquals(AccessMode.NONE, detail.numCanceledDevices.data.mode)
    }
}

/*
 * These tests call the DeviceStatusManager singleton directly, with status and operation models
 * built by the two helpers at the end of the file. The failed-transfer set is rebuilt from each
 * device-list status and then changed by operation statuses. Low-battery problems are kept per
 * device href.
 */
package com.dradalor.mmw.devices

import com.dradalor.leaplib.leapenum.OperationStatusEnum
import com.dradalor.leaplib.leapmodel.LeapDeviceModel
import com.dradalor.leaplib.leapmodel.LeapDeviceStatusModel
import com.dradalor.leaplib.leapmodel.LeapDeviceTransferModel
import com.dradalor.leaplib.leapmodel.LeapFailedTransfersModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.helper.support.problems.IProblem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The device statuses that the failed-transfer banner and the low-battery alerts rest on (#45, #46). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceStatusRulesTest {
    /**
     * The manager is a shared singleton. Each test gets a new class instance, so calling reset()
     * here clears what earlier tests left.
     */
    private val manager = DeviceStatusManager.getInstance().apply { reset() }

    @Test
    fun failedTransfersAreTheListedDevicesWithAPositiveCountAndFollowTheirOperations() {
        // The counts 2, 0 and null leave only /device/11, because zero and a missing count are not
        // failures.
        manager.setDevicesListStatus(listOf(status("/device/11", 2), status("/device/12", 0), status("/device/13", null)))
        assertEquals(setOf("/device/11"), manager.failedTransferDeviceHrefs)
        // A new list replaces the set rather than adding to it, so /device/11 drops out.
        manager.setDevicesListStatus(listOf(status("/device/12", 1)))
        assertEquals(setOf("/device/12"), manager.failedTransferDeviceHrefs)

        // A Failed operation adds /device/14, and a Complete one removes /device/12.
        manager.processOperationStatuses(operation("/device/14" to OperationStatusEnum.Failed, "/device/12" to OperationStatusEnum.Complete))
        assertEquals(setOf("/device/14"), manager.failedTransferDeviceHrefs)
        // A response with no transfer list leaves the set as it was.
        manager.processOperationStatuses(LeapOperationStatusResponseModel(deviceTransferModels = null, deviceFirmwareUploads = null))
        assertEquals(setOf("/device/14"), manager.failedTransferDeviceHrefs)
    }

    @Test
    fun aDeviceHasOneLowBatteryProblemUntilItsBatteryIsGood() {
        manager.reportLowBattery("/device/14")
        // Reporting the same device twice still gives one problem, as the single-item list below
        // shows.
        manager.reportLowBattery("/device/14")
        assertEquals(listOf(IProblem.ProblemCategory.LOW_BATTERY), manager.getProblemsForDevice("/device/14").map { it.problemCategory })
        manager.reportGoodBattery("/device/14")
        assertEquals(0, manager.getProblemsForDevice("/device/14").size)
        // A good battery also removes the problem from the manager's full problem list.
        assertEquals(0, manager.problems.size)
    }

    private fun status(href: String, failed: Int?) = LeapDeviceStatusModel().apply {
        device = LeapDeviceModel().apply { this.href = href }
        // A null failed argument leaves failedTransfers unset, which differs from a count of 0.
        failedTransfers = failed?.let { LeapFailedTransfersModel().apply { count = it } }
    }

    /**
     * Each pair becomes one device transfer with that href and status. No firmware uploads are
     * included.
     */
    private fun operation(vararg transfers: Pair<String, OperationStatusEnum>) = LeapOperationStatusResponseModel(
        deviceTransferModels = transfers.map { (href, status) -> LeapDeviceTransferModel(LeapHrefModel().apply { this.href = href }, status, null) },
        deviceFirmwareUploads = null,
    )
}

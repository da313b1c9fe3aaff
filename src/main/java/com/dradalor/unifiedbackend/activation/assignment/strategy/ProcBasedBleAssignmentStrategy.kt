/*
 * Addresses and unaddresses BLE devices on a link by calling the repository inside a window that
 * opens with enterAddressing and closes with exitAddressing, and records or removes the device
 * assignment under claimerGuid. assign and reassign go through attemptAddressDevice, and unassign
 * and reassign go through attemptUnaddressDevice. reassign works in a fixed order: it finds the
 * device's current href and its CCX link, unaddresses it there, reports the old href to the
 * caller, then addresses the device on the new logical device. Each repository error is either
 * passed to the caller or turned into DeviceAlreadyAssignedException.
 */
package com.dradalor.unifiedbackend.activation.assignment.strategy

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.data.AssignmentErrorCode
import com.dradalor.unifiedbackend.activation.assignment.DeviceAlreadyAssignedException
import com.dradalor.unifiedbackend.activation.assignment.ICcxDeviceRepo
import com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo.LinkInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

class ProcBasedBleAssignmentStrategy(
    private val repo: ICcxDeviceRepo,
    private val claimerGuid: String,
) : IAssignmentStrategy<BleDeviceInfo> {

    override val activationMode: ActivationMode
        get() = ActivationMode.LEAP

    override suspend fun assign(
        deviceInfo: BleDeviceInfo,
        logicalDevice: LogicalDevice,
    ) {
        attemptAddressDevice(deviceInfo, logicalDevice, false)
    }

    override suspend fun reassign(
        deviceInfo: BleDeviceInfo,
        newLogicalDevice: LogicalDevice,
        updatePreviousLogicalDeviceHref: (DeviceHref) -> Unit
    ) {
        // The serial number must already map to a device href; otherwise checkNotNull throws
        // IllegalStateException before any repository change.
        val prevDeviceHref = checkNotNull(repo.getDeviceHrefFromSerialNumber(deviceInfo.serialNumber)) {
            "No device found with serial-number = ${deviceInfo.serialNumber}"
        }

        // The cast accepts only a CcxLinkInfo or null: another LinkInfo subtype throws
        // ClassCastException, and a null result throws IllegalStateException.
        val prevLinkHref = checkNotNull((
                repo.getAssociatedLinkInfo(prevDeviceHref) as LinkInfo.CcxLinkInfo?
        )?.href) {
            "Could not find a CCX Link associated to already claimed device $prevDeviceHref"
        }

        attemptUnaddressDevice(prevDeviceHref, prevLinkHref, false)
        // The callback runs only if unaddressing succeeded, because a failure there throws first.
        updatePreviousLogicalDeviceHref(prevDeviceHref)

        attemptAddressDevice(deviceInfo, newLogicalDevice, false)
    }

    override suspend fun unassign(
        logicalDevice: LogicalDevice,
        deviceOffline: Boolean,
    ) {
        attemptUnaddressDevice(
            logicalDeviceHref = logicalDevice.href,
            linkHref = logicalDevice.linkInfo.href,
            deviceOffline,
        )
    }

    @Suppress("SwallowedException")
    internal suspend fun attemptAddressDevice(
        deviceInfo: BleDeviceInfo,
        logicalDevice: LogicalDevice,
        isReAttempt: Boolean,
    ) {
        // Set when the link was not in addressing mode; one more attempt follows after leaving it
        var shouldRetry = false
        try {
            repo.enterAddressing(logicalDevice.linkInfo.href)
            // The assignment is recorded only after addressDevice returns without throwing.
            repo.addressDevice(logicalDevice.href, deviceInfo).also {
                repo.updateDeviceAssignment(deviceInfo, logicalDevice.href, claimerGuid)
            }
        } catch (e: LeapExceptionResponse) {
            // A null errorCode, or one that maps to no handled value, falls to else and is
            // rethrown unchanged.
            when (e.errorCode?.let { AssignmentErrorCode.fromErrorCode(it.toInt()) }) {
                AssignmentErrorCode.NOT_IN_ADDRESSING_MODE -> {
                    // Rethrowing on the second attempt means at most two attempts are made.
                    if (isReAttempt) throw e
                    shouldRetry = true
                }

                AssignmentErrorCode.SERIAL_NUMBER_ALREADY_ACTIVATED -> {
                    throw DeviceAlreadyAssignedException(
                        deviceSerialNumber = deviceInfo.serialNumber,
                        message = L10n.alertMessageDeviceAlreadyAssigned()
                    )
                }

                else -> throw e
            }
        } finally {
            // Runs on every path, so a retry starts only after the first window has been closed.
            repo.exitAddressing(logicalDevice.linkInfo.href)
        }

        // The retry sits outside try/finally, so it re-enters addressing from scratch.
        if (shouldRetry) {
            attemptAddressDevice(deviceInfo, logicalDevice, true)
        }
    }

    internal suspend fun attemptUnaddressDevice(
        logicalDeviceHref: DeviceHref,
        linkHref: LinkHref,
        deviceOffline: Boolean,
    ) {
        try {
            repo.enterAddressing(linkHref)
            repo.unaddressDevice(logicalDeviceHref, deviceOffline)
                .also {
                    Logger.verbose("Successful: UnaddressDevice for device($logicalDeviceHref) on link($linkHref)")
                    // Clears the stored assignment only after unaddressing succeeds.
                    repo.removeDeviceAssignment(logicalDeviceHref, null)
                }
        } catch (e: Exception) {
            Logger.error("Failure: UnaddressDevice: $e")
            // The error is logged and rethrown, and the finally block still exits addressing.
            throw e
        } finally {
            repo.exitAddressing(linkHref)
        }
    }
}

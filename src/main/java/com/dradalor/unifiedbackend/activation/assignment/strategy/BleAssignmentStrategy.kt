/*
 * Assigns, reassigns and unassigns BLE devices to logical device hrefs on a link by driving the
 * repository through addressing sessions. Each hub operation is bracketed by enterAddressing and
 * exitAddressing on the link, with the exit in a finally block so the link always leaves
 * addressing mode. Reassignment finds the device's current href and link, from the project model
 * or else the repository, unaddresses it, tells the caller, then addresses it to the new href.
 * Addressing gets one retry when the hub reports it was not in addressing mode.
 */
package com.dradalor.unifiedbackend.activation.assignment.strategy

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.data.AssignmentErrorCode
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.assignment.DeviceAlreadyAssignedException
import com.dradalor.unifiedbackend.activation.assignment.ICcxDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

/**
 * claimerGuid is stored with every successful assignment; when daugoModel is null, reassign relies
 * on repository lookups alone.
 */
internal class BleAssignmentStrategy(
    private val repo: ICcxDeviceRepo,
    private val claimerGuid: String,
    private val daugoModel: IDaugoModel?,
): IAssignmentStrategy<BleDeviceInfo> {
    override val activationMode: ActivationMode
        get() = ActivationMode.LEAP

    override suspend fun assign(
        deviceInfo: BleDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref
    ) {
        // Starts with isReAttempt false, which allows a single retry.
        attemptAddressDevice(deviceInfo, linkInfo, logicalDeviceHref, false)
    }

    /**
     * Steps run in order, so if unaddressing the old href throws, the callback is not invoked and
     * the new address is never attempted.
     */
    override suspend fun reassign(
        deviceInfo: BleDeviceInfo,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        updatePreviousLogicalDeviceHref: (reference: IDeviceReference) -> Unit
    ) {
        // Find previous href of this device, if any
        val existingDevice = daugoModel?.searchEntireProjectForDeviceBySerialNumber(
            deviceInfo.serialNumber
        )
        // Couldn't find device in the project, lets look it up on hub
        val alreadyClaimedDevice: IDeviceReference = existingDevice
            ?: repo.getDeviceHrefFromSerialNumber(deviceInfo.serialNumber)?.let { deviceHref ->
                object: IDeviceReference {
                    // The reference is built from the repository's href; the link lookup and
                    // unaddress below read only this member.
                    override val href: DeviceHref
                        get() = deviceHref
                    override val metadata: LogicalDeviceMetaData
                        get() = TODO("Not supported")
                    override val productImage: DeviceActivationImage
                        get() = TODO("Not supported")
                    override val productName: String
                        get() = TODO("Not supported")
                    override val serialNumber: UInt?
                        get() = TODO("Not supported")

                }
            }
            ?: error("No device found with serial-number = ${deviceInfo.serialNumber}")

        // Find link info for that device href, if unable to find that, we are in big trouble
        val linkHref =
            existingDevice?.associatedLink?.href ?:
            repo.getAssociatedLinkInfo(alreadyClaimedDevice.href)?.href ?:
            error("Could not find a CCX Link associated to already claimed device $alreadyClaimedDevice")

        // Update the previous assignment in database, so we know its now unassigned
        attemptUnaddressDevice(alreadyClaimedDevice.href, linkHref, false)

        // Notify the caller that the existing association has been removed
        updatePreviousLogicalDeviceHref.invoke(alreadyClaimedDevice)

        // Attempt to reassign
        attemptAddressDevice(deviceInfo, newLinkInfo, newLogicalDeviceHref, false)
    }

    override suspend fun unassign(
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        deviceOffline: Boolean
    ) {
        attemptUnaddressDevice(logicalDeviceHref, linkInfo.href, deviceOffline)
    }

    /**
     * The assignment record is removed only after the hub unaddress succeeds; any exception is
     * logged and rethrown to the caller.
     */
    internal suspend fun attemptUnaddressDevice(
        logicalDeviceHref: DeviceHref,
        linkHref: LinkHref,
        deviceOffline: Boolean) {
        try {
            repo.enterAddressing(linkHref)
            repo.unaddressDevice(logicalDeviceHref,deviceOffline)
            Logger.verbose(
                "Successful: UnaddressDevice for device($logicalDeviceHref) on link($linkHref)"
            )
            repo.removeDeviceAssignment(logicalDeviceHref,null)
        }
        catch (e: Exception) {
            Logger.error("Failure: UnaddressDevice: $e")
            throw e
        }
        finally {
            // Runs on success and on failure, so the link is never left in addressing mode.
            repo.exitAddressing(linkHref)
        }
    }

    /**
     * A NOT_IN_ADDRESSING_MODE error leads to a second call with isReAttempt true; if that call
     * fails the same way, the error is thrown. So there are at most two attempts.
     */
    internal suspend fun attemptAddressDevice(
        deviceInfo: BleDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        isReAttempt: Boolean) {

        val linkHref = linkInfo.href
        // The retry runs after the finally block, so the link exits addressing before the second
        // call enters it again.
        var shouldRetry = false
        try {
            repo.enterAddressing(linkHref)
            repo.addressDevice(logicalDeviceHref, deviceInfo)
            repo.updateDeviceAssignment(deviceInfo, logicalDeviceHref, claimerGuid)
        }
        catch (e: LeapExceptionResponse) {
            // A null error code or an unknown one maps to the else branch and is rethrown.
            when (e.errorCode?.let { AssignmentErrorCode.fromErrorCode(it.toInt()) }) {
                // Nothing is thrown here, so control reaches the retry logic below.
                AssignmentErrorCode.NOT_IN_ADDRESSING_MODE -> { /* Directly move to Exit Addressing */
                }
                // No retry; the serial number is reported with a localized message.
                AssignmentErrorCode.SERIAL_NUMBER_ALREADY_ACTIVATED ->
                    throw DeviceAlreadyAssignedException(deviceInfo.serialNumber, L10n.alertMessageDeviceAlreadyAssigned())
                else -> {
                    throw e
                }
            }
            if(isReAttempt) { throw e }
            shouldRetry = true
        }
        finally {
            repo.exitAddressing(linkHref)
        }
        // After NOT_IN_ADDRESSING_MODE, try once more, entering addressing again
        if (shouldRetry) {
            attemptAddressDevice(deviceInfo, linkInfo, logicalDeviceHref, true)
        }
    }
}

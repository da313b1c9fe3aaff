/*
 * Carries out CCX device assignment work against a link data source, a device data source and a
 * local device store. It reads a device href by serial number, switches a link between association
 * and normal operation modes, sends address and unaddress commands to a logical device's command
 * processor, and records or erases assignments locally. Remote failures surface through
 * getOrThrow. Link mode changes share one path that accepts only an Ok status, while unaddressing
 * accepts NoContent at once or, on Processing, suspends until the first command response arrives.
 */
package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILinkLeapDataSource
import com.dradalor.leap.common.model.AddressDevice
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkStatusUpdateModel
import com.dradalor.leap.common.model.UnaddressDevice
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.response.LeapError
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.query
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.leap.zone.loadcontroller.AddressDeviceParametersModel
import com.dradalor.leap.zone.loadcontroller.DeviceClassParametersModel
import com.dradalor.leap.zone.loadcontroller.IPv6Properties
import com.dradalor.leap.zone.loadcontroller.UnaddressDeviceParametersModel
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.first

class CcxDeviceRepo(
    private val linkLeapDataSource: ILinkLeapDataSource,
    private val deviceLeapDataSource: IDeviceLeapDataSource,
    private val deviceLocalDataSource: IDeviceLocalDataSource
) : ICcxDeviceRepo {

    override suspend fun getDeviceHrefFromSerialNumber(serialNumber: UInt): DeviceHref? {
        // Takes the href of the first matching device only. A failed read, missing data or an
        // empty result list all give null rather than an error.
        return deviceLeapDataSource.read(DeviceUrl.query(serialNumber)).getOrNull()?.map { it }?.data?.firstOrNull()?.href
    }

    /**
     * A data source failure is rethrown by getOrThrow, and any header status other than Ok becomes
     * an IllegalStateException, so the success log is reached only after an Ok response.
     */
    @Throws(LeapError::class, IllegalStateException::class)
    internal suspend fun updateLinkMode(linkHref: LinkHref, operationMode: LinkOperationModeEnum) {
        val response = linkLeapDataSource.update(
            url = linkHref.status,
            body = LinkUpdateBody(LinkStatusUpdateModel(listOf(operationMode)))
        ).getOrThrow()

        val statusCode = response.header.statusCode

        // Only Ok counts as success here; even another success code such as NoContent ends in the
        // throw branch below.
        when(statusCode) {
            LeapSuccessStatusCode.Ok -> {}
            else -> {
                throw IllegalStateException("Failure (leap-status=$statusCode): There was a problem putting the link ($linkHref) into $operationMode mode")
            }
        }

        Logger.info("Link ($linkHref) successfully put into $operationMode mode")
    }

    override suspend fun enterAddressing(linkHref: LinkHref) {
        // Addressing is done with the link in Association mode; exitAddressing puts it back into
        // Normal mode through the same status check.
        updateLinkMode(linkHref, LinkOperationModeEnum.Association)
    }

    override suspend fun exitAddressing(linkHref: LinkHref) {
        updateLinkMode(linkHref, LinkOperationModeEnum.Normal)
    }

    override fun updateDeviceAssignment(
        deviceInfo: BleDeviceInfo,
        logicalDeviceHref: DeviceHref,
        claimerGuid: String
    ) {
        // Writes only to the local store, with no remote request. The parameter name claimerGuuid
        // is the one the local data source declares.
        deviceLocalDataSource.updateAssignment(
            logicalDeviceHref = logicalDeviceHref,
            deviceInfo = deviceInfo,
            claimerGuuid = claimerGuid
        )
    }

    /**
     * claimerGuid is accepted but not used; the logical device href alone selects the record to
     * erase.
     */
    override fun removeDeviceAssignment(logicalDeviceHref: DeviceHref, claimerGuid: String?) {
        deviceLocalDataSource.eraseDeviceAssignment(logicalDeviceHref)
    }

    /**
     * The request body is built before create is called, so a null static address in the BLE
     * assignment data throws NullPointerException before anything is sent. The device class is
     * sent with the Overwrite action.
     */
    override suspend fun addressDevice(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo) {
        deviceLeapDataSource.create(
            url = logicalDeviceHref.commandprocessor,
            body = AssignmentCommandBody(
                Command = AddressDevice.Address(
                    AddressDeviceParameters = AddressDeviceParametersModel(
                        SerialNumber = deviceInfo.serialNumber,
                        DeviceClassParameters = DeviceClassParametersModel(
                            Action = "Overwrite",
                            DeviceClass = deviceInfo.physicalDeviceMetaData.deviceClass
                        ),
                        IPv6Properties = IPv6Properties(
                            UniqueLocalUnicastAddresses = listOf(deviceInfo.bleAssignmentData.staticAddress!!)
                        )
                    )
                )
            )
        ).getOrThrow()
        // Only failures matter here; the response itself is ignored
    }

    override suspend fun unaddressDevice(logicalDeviceHref: DeviceHref, deviceOffline: Boolean) {
        val methodName = "UnaddressDevice"
        // DeviceOffline is passed through unchanged in the unaddress parameters, so the caller
        // decides whether the device is treated as offline.
        val parameters = UnaddressDeviceParametersModel(
            DeviceOffline = deviceOffline
        )
        val response = deviceLeapDataSource.create(
            url = logicalDeviceHref.commandprocessor,
            body = UnassignmentCommandBody(UnaddressDevice.Unaddress(parameters))
        ).getOrThrow()

        val statusCode = response.header.statusCode

        // NoContent means the unaddress has already finished. Processing means it is still
        // running, so the code waits for its outcome. Any other status throws with the command
        // processor href and the status in the message.
        when(statusCode) {
            LeapSuccessStatusCode.NoContent -> {}
            LeapSuccessStatusCode.Processing -> {
                AnalyticsReporter.tagEvent("Device_Deactivation_In_Progress")
                Logger.verbose("Unaddress Device: Waiting for completion (${logicalDeviceHref.commandprocessor})")

                // Suspends until the responses flow emits its first value, then rethrows that
                // value's failure if there is one. Later emissions are not read.
                deviceLeapDataSource.createResponsesUnassignmentCommandBody(logicalDeviceHref.commandprocessor).first().getOrThrow()
            }
            else -> {
                throw IllegalStateException("Unexpected response: $methodName (${logicalDeviceHref.commandprocessor}) - $statusCode")
            }
        }
    }

    override suspend fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Link.CCX? {
        // Gives null both when no link info is stored and when the stored link is not a CCX link.
        return deviceLocalDataSource.getAssociatedLinkInfo(logicalDeviceHref) as? Link.CCX
    }
}

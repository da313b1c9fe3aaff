package com.dradalor.mmw.activation.assignment

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Assigns BLE devices in BLEAP mode, where the device is set up over Bluetooth and no processor
 * addresses it: the assignment is the claiming data kept for the logical device in the app's
 * store, written on assign and erased on unassign. The BLEAP counterpart of
 * [ProcBasedBleAssignmentStrategy].
 */
class BleapBasedBleAssignmentStrategy(
    private val claimerGuid: String,
) : IAssignmentStrategy<BleDeviceInfo> {

    override val activationMode: ActivationMode
        get() = ActivationMode.BLEAP

    override suspend fun assign(
        deviceInfo: BleDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref
    ) {
        ActivationHelper.updateDeviceClaimingData(deviceInfo, logicalDeviceHref, claimerGuid)
    }

    override suspend fun reassign(
        deviceInfo: BleDeviceInfo,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        updatePreviousLogicalDeviceHref: (reference: IDeviceReference) -> Unit
    ) {
        val alreadyClaimedHref = Device.loadFromSerialNumber(deviceInfo.serialNumber.toLong())?.href
            ?: error("No device found with serial-number = ${deviceInfo.serialNumber}")
        unassign(newLinkInfo, DeviceHref(alreadyClaimedHref), false)
        updatePreviousLogicalDeviceHref(object : IDeviceReference {
            // Only href is backed, as in the processor-based strategies.
            override val href: DeviceHref = DeviceHref(alreadyClaimedHref)
            override val metadata: LogicalDeviceMetaData get() = TODO("Not supported")
            override val productImage: DeviceActivationImage get() = TODO("Not supported")
            override val productName: String get() = TODO("Not supported")
            override val serialNumber: UInt? get() = TODO("Not supported")
        })
        assign(deviceInfo, newLinkInfo, newLogicalDeviceHref)
    }

    override suspend fun unassign(
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        deviceOffline: Boolean
    ) {
        Device.load(logicalDeviceHref.url)?.let { DeviceUtils.eraseDeviceClaimingData(it, null) }
            ?: LutLog.e(LOGGER_TAG, "No device for ${logicalDeviceHref.url}")
    }
}

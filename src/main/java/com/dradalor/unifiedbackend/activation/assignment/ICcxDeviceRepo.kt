package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

/**
 * The CCX (BLE) device operations an assignment strategy runs on a link: addressing mode,
 * (un)addressing a device on a logical device, and the locally kept assignment. CcxDeviceRepo
 * sends them to the processor; BleapRepo keeps them for the BLEAP flow.
 */
interface ICcxDeviceRepo {
    suspend fun getDeviceHrefFromSerialNumber(serialNumber: UInt): DeviceHref?

    suspend fun enterAddressing(linkHref: LinkHref)

    suspend fun exitAddressing(linkHref: LinkHref)

    suspend fun addressDevice(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo)

    suspend fun unaddressDevice(logicalDeviceHref: DeviceHref, deviceOffline: Boolean)

    fun updateDeviceAssignment(deviceInfo: BleDeviceInfo, logicalDeviceHref: DeviceHref, claimerGuid: String)

    fun removeDeviceAssignment(logicalDeviceHref: DeviceHref, claimerGuid: String?)

    suspend fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Link.CCX?
}

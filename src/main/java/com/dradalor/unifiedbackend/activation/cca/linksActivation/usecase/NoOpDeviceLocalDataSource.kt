/*
 * Stateless singleton implementation of IDeviceLocalDataSource in which every query returns null,
 * every Boolean operation returns false and every write does nothing. It can stand wherever the
 * interface is needed but no device storage is available.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

object NoOpDeviceLocalDataSource : IDeviceLocalDataSource {

    /**
     * The return type is narrowed to Nothing?, which Kotlin allows for overrides, so callers
     * holding this object see at compile time that the result can only be null.
     */
    override fun getAreaName(areaHref: String?): Nothing? {
        return null
    }

    override fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Nothing? {
        return null
    }

    override fun getDeviceHrefOfClaimedSerialNumber(serialNumber: UInt): Nothing? {
        return null
    }

    override fun updateAssignment(
        logicalDeviceHref: DeviceHref,
        deviceInfo: BleDeviceInfo,
        claimerGuuid: String
    ) {
    }

    override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo) {
    }

    /**
     * It reports false because nothing is ever deleted.
     */
    override fun deleteDevice(deviceHref: DeviceHref): Boolean = false

    override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean {
        return false
    }

    /**
     * This override throws nothing, although the interface declares Exception.
     */
    override fun insertDevice(deviceDataModel: DeviceModel) {
    }
}

/*
 * Declares the storage contract the link-activation use cases rely on to add, delete and reassign
 * device records, and to look up area names, associated links and claimed devices. Implementations
 * decide how the data is stored; NoOpDeviceLocalDataSource answers every call with null, false or
 * nothing.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

interface IDeviceLocalDataSource {
    /**
     * Only this method declares a checked exception, so Java callers must catch it; Kotlin callers
     * are not forced to.
     */
    @Throws(Exception::class)
    fun insertDevice(deviceDataModel: DeviceModel)
    fun deleteDevice(deviceHref: DeviceHref): Boolean
    fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean
    /**
     * There are two overloads: the BLE one also takes a claimer GUUID, while the CCA one takes
     * only the device info.
     */
    fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo, claimerGuuid: String)
    fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo)
    /**
     * The area href may be null, and the name may be null as well.
     */
    fun getAreaName(areaHref: String?): String?
    fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Link?
    fun getDeviceHrefOfClaimedSerialNumber(serialNumber: UInt): String?
}

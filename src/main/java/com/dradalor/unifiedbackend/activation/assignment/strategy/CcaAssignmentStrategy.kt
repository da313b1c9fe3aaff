package com.dradalor.unifiedbackend.activation.assignment.strategy

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

/**
 * Assigns CCA devices through the processor: the repo addresses the heard device on the logical
 * device (its device class with "Overwrite") and returns the error it met, which is thrown here.
 */
internal class CcaAssignmentStrategy(
    private val ccaRepo: ICcaDeviceRepo,
) : IAssignmentStrategy<CcaDeviceInfo> {
    override val activationMode: ActivationMode
        get() = ActivationMode.LEAP

    override suspend fun assign(deviceInfo: CcaDeviceInfo, linkInfo: Link, logicalDeviceHref: DeviceHref) {
        ccaRepo.addressDevice(logicalDeviceHref, deviceInfo)?.let { throw it }
    }

    /**
     * Addressing overwrites any earlier assignment of the device, and the repo knows no previous
     * logical device, so none is reported.
     */
    override suspend fun reassign(
        deviceInfo: CcaDeviceInfo,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        updatePreviousLogicalDeviceHref: (reference: IDeviceReference) -> Unit
    ) {
        assign(deviceInfo, newLinkInfo, newLogicalDeviceHref)
    }

    override suspend fun unassign(linkInfo: Link, logicalDeviceHref: DeviceHref, deviceOffline: Boolean) {
        ccaRepo.unaddressDevice(logicalDeviceHref)?.let { throw it }
    }
}

package com.dradalor.unifiedbackend.activation.assignment.strategy

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

/**
 * Assigns a physical device of type T to a logical device on a link, one strategy per link kind
 * (AssignmentHandler picks it by the device info or the link). A failure is thrown.
 */
interface IAssignmentStrategy<T : IPhysicalDeviceInfo> {
    val activationMode: ActivationMode

    suspend fun assign(deviceInfo: T, linkInfo: Link, logicalDeviceHref: DeviceHref)

    /**
     * Moves the device to the new logical device; the logical device it was assigned to before, if
     * the strategy finds one, is handed to updatePreviousLogicalDeviceHref.
     */
    suspend fun reassign(
        deviceInfo: T,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        updatePreviousLogicalDeviceHref: (reference: IDeviceReference) -> Unit
    )

    suspend fun unassign(linkInfo: Link, logicalDeviceHref: DeviceHref, deviceOffline: Boolean = false)
}

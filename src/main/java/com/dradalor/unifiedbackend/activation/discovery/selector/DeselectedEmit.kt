/*
 * Emits the deselected device with transition None on selectedDevice, unlike clearSelector, which
 * emits null with Removal.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition

internal suspend fun DiscoverySelector.deselectedEmit(it: IPhysicalDeviceInfo) {
    selectedDevice.emit(Pair(it, DeviceTransition.None))
}

package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

/**
 * Reads the selected device from the seen-devices snapshot, as used by
 * `DiscoverySelector.removeSeenDevice`.
 */
internal class SelectedDeviceLookup {
    /**
     * Returns null when the snapshot holds no selected device.
     */
    suspend operator fun invoke(info: DiscoverySelector.SeenDevicesInfo): IPhysicalDeviceInfo? =
        info.selected
}

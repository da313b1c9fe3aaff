package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

import kotlinx.coroutines.flow.SharedFlow

/**
 * Collects discovered devices and, under the seen-devices lock, updates the
 * currently selected device: with the whole map in touchless mode, otherwise
 * with the last discovered device.
 */
internal class SeenDevicesObserver(
    private val discoveredDevicesObservable: SharedFlow<Map<UInt, IPhysicalDeviceInfo>>,
    private val selector: DiscoverySelector,
) {
    suspend fun observe() {
        // collect never returns on its own. Each emitted map is handled in turn under the lock.
        discoveredDevicesObservable.collect { devices ->
            selector.seenDeviceWrapper.access { info ->
                if (selector.touchlessMode) {
                    selector.updateCurrentlySelectedDevice(devices, info)
                } else {
                    // An empty map yields null. Which device is last depends on the map's
                    // iteration order.
                    selector.updateCurrentlySelectedDevice(devices.values.lastOrNull(), info)
                }
            }
        }
    }
}

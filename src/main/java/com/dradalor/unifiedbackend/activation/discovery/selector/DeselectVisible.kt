/*
 * Stops identifying the selected device after setting canSelectDevice to false. When no device is
 * selected, nothing happens.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

internal suspend fun DiscoverySelector.deselectVisible(info: DiscoverySelector.SeenDevicesInfo) {
    info.selected?.let { device ->
        canSelectDevice = false
        deviceIdentificationManager.stopIdentify(device, deselectCallback(), false)
    }
}

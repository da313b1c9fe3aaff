/*
 * Resets the selector: it stops identifying the selected device, clears the seen list, then emits
 * a Removal transition with null selected, next and previous devices.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.logger.Logger

internal suspend fun DiscoverySelector.clearSelector(info: DiscoverySelector.SeenDevicesInfo) {
    Logger.info("${info::class.simpleName} -- Clearing Selector")
    // With no selection, stopIdentify is skipped, but the list is still cleared.
    info.selected?.let { device ->
        deviceIdentificationManager.stopIdentify(device, clearSelectorCallback())
    }
    info.clearList()

    currentTransition = DeviceTransition.Removal
    selectedDevice.emit(Pair(null, currentTransition))
    nextDevice.emit(null)
    previousDevice.emit(null)
}

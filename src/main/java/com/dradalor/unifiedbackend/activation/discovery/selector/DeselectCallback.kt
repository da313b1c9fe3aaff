/*
 * Builds the callback that deselectVisible hands to stopIdentify. It logs the device's state and
 * launches deselectedEmit in scope, because the plain lambda cannot suspend.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.launch

internal fun DiscoverySelector.deselectCallback(): (IPhysicalDeviceInfo) -> Unit = {
    Logger.info("Deselected currently discovered device - emitting new state ${it.deviceState}")
    scope.launch {
        deselectedEmit(it)
    }
}

/*
 * Builds clearSelector's stopIdentify callback, which ignores the device and clears the
 * identification manager.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

internal fun DiscoverySelector.clearSelectorCallback(): (IPhysicalDeviceInfo) -> Unit = {
    deviceIdentificationManager.clear()
}

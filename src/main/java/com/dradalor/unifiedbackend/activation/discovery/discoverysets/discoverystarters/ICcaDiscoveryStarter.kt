/*
 * A discovery starter whose updateDiscovery suspends, unlike the BLE variant, so callers must
 * invoke it from a coroutine.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode

interface ICcaDiscoveryStarter<T: IPhysicalDeviceInfo> : IDiscoveryStarter<T> {
    suspend fun updateDiscovery(mode: DiscoveryMode, category: DiscoverableDeviceCategory)
}

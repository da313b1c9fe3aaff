/*
 * Adds a discovery starter to a discovery set, typed by the same physical device info.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.IDiscoveryStarter

interface IDiscoverySetWithStarter<T : IPhysicalDeviceInfo> : IDiscoverySet<T> {
    val discoveryStarter: IDiscoveryStarter<T>
}

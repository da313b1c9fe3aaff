/*
 * Combines device discovery with start/stop process control and adds a hook that signals changed
 * discovery settings.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.common.IProcess

interface IBLEDiscoverer<T : IPhysicalDeviceInfo> : IDiscoverer<T>, IProcess {
    fun onUpdatedDiscovery()
}

/*
 * Returns info.previous unchanged, possibly null; despite the name, nothing is emitted.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

internal fun emitAllPrevious(info: DiscoverySelector.SeenDevicesInfo): IPhysicalDeviceInfo? =
    info.previous

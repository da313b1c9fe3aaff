/*
 * Returns info.selected unchanged, null when nothing is selected; it emits nothing itself.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

internal fun emitAllSelected(info: DiscoverySelector.SeenDevicesInfo): IPhysicalDeviceInfo? =
    info.selected

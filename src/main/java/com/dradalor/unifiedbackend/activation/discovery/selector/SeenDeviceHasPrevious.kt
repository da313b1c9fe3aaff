/*
 * Returns whatever hasPrevious reports for the seen-devices info.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

val seenDeviceHasPrevious:
    suspend (scope: DiscoverySelector.SeenDevicesInfo) -> Boolean = { it.hasPrevious() }

/*
 * Yields the selected device's serial number, or null if selection or metadata is absent.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

val seenDeviceSerialLookup:
    suspend (scope: DiscoverySelector.SeenDevicesInfo) -> UInt? = {
    it.selected?.physicalDeviceMetaData?.serialNumber
}

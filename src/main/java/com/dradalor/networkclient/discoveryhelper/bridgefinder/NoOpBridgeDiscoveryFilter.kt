package com.dradalor.networkclient.discoveryhelper.bridgefinder

import java.util.EnumSet

/**
 * DiscoveryFilter with no filters set. This will find all bridge connections
 */
class NoOpBridgeDiscoveryFilter : IBridgeDiscoveryFilter {
    /**
     * An empty list means no filtering, so every bridge connection is found.
     */
    override fun getDeviceTypesToFind(): List<DeviceFinderTypeEnum> {
        //No Filter
        return listOf()
    }

    /**
     * Every DeviceFinderTypeEnum constant, in declaration order, as EnumSet iterates.
     */
    override fun getAllSupportedDeviceTypes(): List<DeviceFinderTypeEnum> {
        //All supported device types
        return EnumSet.allOf(DeviceFinderTypeEnum::class.java).toList()
    }
}

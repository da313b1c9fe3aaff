/*
 * Lets discovery name the device types to look for among all supported ones.
 */
package com.dradalor.networkclient.discoveryhelper.bridgefinder

interface IBridgeDiscoveryFilter {
    fun getDeviceTypesToFind(): List<DeviceFinderTypeEnum>
    fun getAllSupportedDeviceTypes(): List<DeviceFinderTypeEnum>
}

package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode

/**
 * An interface for scanning for devices over the LEAP protocol.
 */
interface ILeapDevicesScanner {
    /**
     * Starts scanning for LEAP devices reachable through the specified [linkHref].
     * The method also receives the discovery [mode] and the device [category] for selecting devices.
     */
    fun start(linkHref: String, mode: DiscoveryMode, category: DiscoverableDeviceCategory)

    /**
     * Stops the scanning process.
     */
    fun stop()

    /**
     * Callback invoked when device discovery completes successfully.
     * Provides a list of discovered [LeapDeviceInfo] instances.
     *
     * This property should be set to a function that accepts a list of [LeapDeviceInfo]
     * and defines the actions to take once devices have been discovered.
     */
    var onLeapDevicesDiscovered: ((List<LeapDeviceInfo>) -> Unit)?
}

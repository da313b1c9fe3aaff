/*
 * Defines a discovery pipeline for one device type: a discoverer feeds a filter, and validated
 * devices come out through a pair of shared flows.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter.IDiscoveryFilter
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.common.ISuspendableProcess
import kotlinx.coroutines.flow.MutableSharedFlow

interface IDiscoverySet<T : IPhysicalDeviceInfo> : ISuspendableProcess {
    val discoverer: IDiscoverer<T>
    val filter: IDiscoveryFilter<T>
    /**
     * The first flow is the validated discovered devices and the second is the removed devices, as
     * in CcaDiscoverySet.
     */
    val validatedDeviceObservables: Pair<MutableSharedFlow<T>, MutableSharedFlow<T>>

    fun removeDiscoveredDevice(serial: UInt)
    fun setIgnoreAllDevices(value: Boolean)
    fun updateFilterDiscoveryMode(mode: DiscoveryMode)

    /**
     * Changes what the discoverer looks for: the discovery mode and which device category.
     */
    fun updateDiscoveryAndStart(mode: DiscoveryMode, category: DiscoverableDeviceCategory)
}

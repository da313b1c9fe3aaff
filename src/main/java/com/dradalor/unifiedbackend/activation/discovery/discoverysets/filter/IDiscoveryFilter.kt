/*
 * Generic contract for filtering discovered physical devices of type T: it exposes mutable
 * settings for discovery mode, device class and ignoring all devices, takes a source stream
 * through observe, and publishes discovered and removed devices on two mutable shared flows.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

interface IDiscoveryFilter<T : IPhysicalDeviceInfo> {
    var discoveryMode: DiscoveryMode
    var physicalDeviceClassFilter: DeviceClassEnum?
    var ignoreAllDevices: Boolean

    val observableDiscoveredDevice: MutableSharedFlow<T>
    val observableRemovedDevice: MutableSharedFlow<T>

    fun observe(observable: SharedFlow<T>)
    fun clear()
    fun isValid(device : T): Boolean

    suspend fun addOrUpdateDevice(newDevice: T)

    /**
     * Removal is looked up by a UInt serial rather than by a device instance.
     */
    suspend fun removeDiscoveredDevice(serial: UInt)

    suspend fun clean()
}

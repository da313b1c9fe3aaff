/*
 * Contract through which activation gets device and section names as flows, the
 * incompatible-systems message, a device comparator for each parent, and a shared discoverable
 * category. DaugoActivationLogic implements it.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.lag.IComparableDaugoDeviceLAG

import kotlinx.coroutines.flow.Flow

interface IDaugoActivationLogic {
    fun buildSystemsIncompatibleError(deviceSystemType: BleDeviceSystemType, projectSystemType: SystemType?): String

    suspend fun deviceNameFlow(device: DaugoDevice): Flow<String>

    suspend fun sectionNameFlow(parent: DeviceParentReference): Flow<String>

    /**
     * The comparator depends on the parent, so one is fetched for each section.
     */
    suspend fun <L: IComparableDaugoDeviceLAG> deviceLAGComparator(parent: DeviceParentReference): Comparator<L>

    fun discoverableCategory(devices: Collection<DaugoDevice>): DiscoverableDeviceCategory
}

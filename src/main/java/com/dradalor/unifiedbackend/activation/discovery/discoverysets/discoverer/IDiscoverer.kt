/*
 * The generic discoverer contract: emitDevice publishes found devices on a shared flow, and a
 * read-only state flow reports the progress of the blocking process.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.OperationState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IDiscoverer<T: IPhysicalDeviceInfo> {
    val discoveredDevice: MutableSharedFlow<T>

    fun emitDevice(device: T)

    val activationBlockingProcessState: StateFlow<OperationState>
}

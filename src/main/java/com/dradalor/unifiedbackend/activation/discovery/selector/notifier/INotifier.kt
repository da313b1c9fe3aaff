/*
 * Sets the contract for suspending select and deselect calls on a physical device. Each call
 * reports states through a listener, and deselect defaults disconnect to true.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector.notifier

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState

interface INotifier<T: IPhysicalDeviceInfo> {
    suspend fun select(device: T, listener: (state: PhysicalDeviceState) -> Unit)
    suspend fun deselect(
        device: T,
        listener: (state: PhysicalDeviceState) -> Unit,
        disconnect: Boolean = true
    )
}

/*
 * Reacts to discovered-device updates by asking the director's activation coordinator to fetch
 * extra data for each device that is not disconnected. Each fetch is launched in the given scope,
 * so emit returns without waiting for it.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DiscoveredDeviceCollector(
    private val scope: CoroutineScope,
    private val director: ActivationUseCaseDirector
) : FlowCollector<Pair<IPhysicalDeviceInfo?, DeviceTransition>> {

    override suspend fun emit(value: Pair<IPhysicalDeviceInfo?, DeviceTransition>) {
        val deviceState = value.first?.deviceState
        // A null device info gives a null state, which passes this check, so fetchAdditionalData
        // can receive null; the transition half of the pair is never read.
        if (deviceState != PhysicalDeviceState.DISCONNECTED) {
            scope.launch {
                director.deviceActivationCoordinator.fetchAdditionalData(value.first)
            }
        }
    }
}

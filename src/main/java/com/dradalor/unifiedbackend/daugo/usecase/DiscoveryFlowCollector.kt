/*
 * Turns each discovered device pair into a background data fetch, launched in the given scope
 * through the director's activation coordinator. Only the device info decides this; the transition
 * half of each pair is ignored.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class DiscoveryFlowCollector(
    private val scope: CoroutineScope,
    private val director: DaugoUseCaseDirector.MainDirector,
) : FlowCollector<Pair<IPhysicalDeviceInfo?, DeviceTransition?>>{
    override suspend fun emit(value: Pair<IPhysicalDeviceInfo?, DeviceTransition?>) {
        val pair = value
        val info = pair.first
        // Fetch additional data for every selected device that is not disconnected
        if(info?.deviceState != PhysicalDeviceState.DISCONNECTED){
            // A null info also passes the check, since null is not DISCONNECTED. launch lets emit
            // return at once, so a slow fetch never holds up the flow.
            scope.launch{ director.deviceActivationCoordinator.fetchAdditionalData(info) }
        }
    }
}

/*
 * Turns discovery-session responses into pairs for a downstream collector. Each pair holds the
 * session's href and the OperationState derived from its Status.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.activation.enums.OperationState
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryStateCollector(
    private val collector: FlowCollector<Pair<DeviceDiscoverySessionHref, OperationState>>
) : FlowCollector<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> {
    override suspend fun emit(result: Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>) {
        // A failed Result, a missing body or a missing value each give null, so such responses are
        // dropped without emitting anything or throwing.
        val sessionAndState =
            result.getOrNull()
                ?.body
                ?.value
                ?.let { it.href to OperationState.from(it.Status) }
        sessionAndState?.let { collector.emit(it) }
    }
}

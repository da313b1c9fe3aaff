/*
 * Presents a flow of discovery-session response results as a flow of session href and
 * OperationState pairs, the same pair shape that DeviceHeardSessionMatcher tests.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.activation.enums.OperationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryStateFlow(
    private val source: Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>>
) : Flow<Pair<DeviceDiscoverySessionHref, OperationState>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<DeviceDiscoverySessionHref, OperationState>>
    ) {
        // Each call to collect starts its own collection of the source, and
        // DiscoveryStateCollector drops failed or empty responses instead of ending the flow.
        source.collect(DiscoveryStateCollector(collector))
    }
}

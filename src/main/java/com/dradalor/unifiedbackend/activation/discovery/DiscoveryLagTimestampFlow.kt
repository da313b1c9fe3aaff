/*
 * Exposes an untyped upstream flow as a typed flow of timestamped device events. Each collect call
 * collects the upstream once, through a DiscoveryLagTimestampCollector that does the casting and
 * stamping.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class DiscoveryLagTimestampFlow(
    private val unsafeTransform: Flow<Any?>
) : Flow<Triple<Instant, IPhysicalDeviceInfo, DeviceTransition>> {
    override suspend fun collect(collector: FlowCollector<Triple<Instant, IPhysicalDeviceInfo, DeviceTransition>>) {
        unsafeTransform.collect(DiscoveryLagTimestampCollector(collector))
    }
}

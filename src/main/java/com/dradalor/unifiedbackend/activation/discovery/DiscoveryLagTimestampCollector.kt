/*
 * Turns each untyped (device info, transition) pair from an upstream flow into a timestamped
 * Triple for a typed downstream collector.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class DiscoveryLagTimestampCollector(
    private val collector: FlowCollector<Triple<Instant, IPhysicalDeviceInfo, DeviceTransition>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value must be a Pair; anything else, null included, throws before anything is
        // emitted.
        val (physicalDeviceInfo, transition) = value as Pair<*, *>
        // The timestamp is taken at emit time, not when the upstream produced the pair.
        collector.emit(
            Triple(
                Clock.System.now(),
                physicalDeviceInfo as IPhysicalDeviceInfo,
                transition as DeviceTransition
            )
        )
    }
}

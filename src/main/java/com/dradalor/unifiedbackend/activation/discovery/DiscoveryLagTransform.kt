/*
 * Collects an untyped flow and forwards each value as a Long to the given collector, suspending
 * until the upstream completes.
 */
package com.dradalor.unifiedbackend.activation.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiscoveryLagTransform(
    private val thisTransform: Flow<Any?>
) {
    suspend fun invoke(collector: FlowCollector<Long>) {
        thisTransform.collect(DiscoveryLagLongCollector(collector))
    }
}

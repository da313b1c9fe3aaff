/*
 * Narrows an untyped flow to Long values for a downstream collector.
 */
package com.dradalor.unifiedbackend.activation.discovery

import kotlinx.coroutines.flow.FlowCollector

class DiscoveryLagLongCollector(
    private val collector: FlowCollector<Long>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-Number values throw; 2.9 becomes 2.
        collector.emit((value as Number).toLong())
    }
}

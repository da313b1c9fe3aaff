/*
 * Adapts an untyped flow into a flow of IPhysicalDeviceInfo. Each collection collects the source
 * once through a MappedDeviceInfoFlowCollector that wraps the downstream collector.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedDeviceInfoFlow(
    private val source: Flow<Any?>
) : Flow<IPhysicalDeviceInfo> {
    override suspend fun collect(collector: FlowCollector<IPhysicalDeviceInfo>) {
        source.collect(MappedDeviceInfoFlowCollector(collector))
    }
}

/*
 * Wraps an upstream of response results as a flow of device status lists, creating a fresh
 * DeviceStatusCollector around the downstream collector on each collection.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.response.LeapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFlow(
    private val upstream: Flow<Result<LeapResponse<*, *>>>,
) : Flow<List<DeviceStatus>> {
    override suspend fun collect(collector: FlowCollector<List<DeviceStatus>>) {
        upstream.collect(DeviceStatusCollector(collector))
    }
}

/*
 * Adapts a stream of response results into a stream of device status lists: each failure is logged
 * and dropped, and each successful response with a body value is passed on.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusCollector(
    private val collector: FlowCollector<List<DeviceStatus>>,
) : FlowCollector<Result<LeapResponse<*, *>>> {
    override suspend fun emit(value: Result<LeapResponse<*, *>>) {
        value.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }
        value.getOrNull()?.body?.value?.let {
            collector.emit(it as List<DeviceStatus>)
        }
    }
}

/*
 * Adapts a flow of parsed device-status results into a flow of heard-model values; each collect
 * call subscribes upstream through a fresh DeviceHeardModelCollector, so failed results and null
 * bodies never reach the caller.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneDeviceStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceHeardModelFlow(
    private val upstream: Flow<Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>>
) : Flow<DeviceStatusDeviceHeardModel> {
    override suspend fun collect(collector: FlowCollector<DeviceStatusDeviceHeardModel>) {
        upstream.collect(DeviceHeardModelCollector(collector))
    }
}

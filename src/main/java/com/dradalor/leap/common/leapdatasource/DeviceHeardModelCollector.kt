/*
 * Unwraps parsed device-status results into bare heard-model values for a downstream collector,
 * logging each failed result and dropping it.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneDeviceStatus
import com.dradalor.leap.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

class DeviceHeardModelCollector(
    private val downstream: FlowCollector<DeviceStatusDeviceHeardModel>):
    FlowCollector<Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>> {
    override suspend fun emit(value: Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>) {
        value.exceptionOrNull()?.let { error ->
            Logger.error("Ignoring response with failure ${error}")
        }

        // Runs only for a success; a null body or a null value is skipped without logging, so
        // downstream can see fewer items than upstream sent.
        value.getOrNull()?.body?.value?.let {
            downstream.emit(it)
        }
    }
}

/*
 * Turns device-heard events into CcaDeviceInfo for a downstream collector. Events for which
 * CcaDeviceInfo.from returns null are skipped without emitting anything.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceHeardInfoCollector(private val collector: FlowCollector<CcaDeviceInfo>) : FlowCollector<DeviceStatusDeviceHeardModel> {
    override suspend fun emit(value: DeviceStatusDeviceHeardModel) {
        CcaDeviceInfo.from(value.DeviceHeard)?.let { collector.emit(it) }
    }
}

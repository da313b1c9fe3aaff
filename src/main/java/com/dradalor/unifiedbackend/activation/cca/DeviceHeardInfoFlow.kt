/*
 * Presents a flow of device-heard models as a flow of CcaDeviceInfo by wrapping each downstream
 * collector in a DeviceHeardInfoCollector, so conversion happens during collection.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceHeardInfoFlow(private val source: Flow<DeviceStatusDeviceHeardModel>) : Flow<CcaDeviceInfo> {
    override suspend fun collect(collector: FlowCollector<CcaDeviceInfo>) {
        source.collect(DeviceHeardInfoCollector(collector))
    }
}

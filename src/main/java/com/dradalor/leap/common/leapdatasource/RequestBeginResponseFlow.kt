/*
 * Wraps the manager's untyped partial-response flow as a flow of discovery-session results for one
 * request. All per-item work is delegated to RequestBeginResponseCollector. Nothing runs until a
 * collector subscribes.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RequestBeginResponseFlow(
    private val flow: Flow<*>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> {
    /**
     * Each collection builds a new RequestBeginResponseCollector and re-collects the upstream
     * flow. The named arguments pass this flow's fields through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>>) {
        flow.collect(
            RequestBeginResponseCollector(
                collector = collector,
                responseType = responseType,
                clientTag = clientTag,
                manager = manager,
                url = url
            )
        )
    }
}

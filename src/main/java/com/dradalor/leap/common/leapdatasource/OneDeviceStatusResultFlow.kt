/*
 * Exposes the device-status results for one request as a Flow. It holds the raw upstream of
 * partial responses with JSON bodies, plus the response type, client tag, manager and URL needed
 * to match and parse them. Each collect call builds a new OneDeviceStatusResultCollector around
 * the caller's collector and subscribes it upstream, so parsed results reach the caller in
 * upstream order.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneDeviceStatus
import com.dradalor.leap.common.url.base.LeapUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlinx.serialization.json.JsonElement

class OneDeviceStatusResultFlow(
    private val upstream: Flow<Pair<PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url : LeapUrl,
) : Flow<Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>>) {
        upstream.collect(OneDeviceStatusResultCollector(collector, responseType, clientTag, manager, url))
    }
}

/*
 * Exposes a flow of parsed multiple-zone-status results built over a flow of raw partial responses
 * paired with their JSON bodies. Nothing runs until collect is called; each collect wraps the
 * caller's collector in a new MultipleZoneStatusResultCollector carrying the response type, client
 * tag, manager and URL, and subscribes it upstream, so every collect works through its own
 * collector instance.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.url.base.LeapUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlinx.serialization.json.JsonElement

class MultipleZoneStatusResultFlow(
    private val upstream: Flow<Pair<PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url : LeapUrl,
) : Flow<Result<LeapResponse<MultipleZoneStatus, List<ZoneStatus>>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleZoneStatus, List<ZoneStatus>>>>) {
        upstream.collect(MultipleZoneStatusResultCollector(collector, responseType, clientTag, manager, url))
    }
}

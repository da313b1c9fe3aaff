/*
 * Binds a JSON message flow to one request's type, client tag, manager and url, producing a flow
 * of typed away response results. Nothing is decoded until collection. Each collect call wraps the
 * caller's collector in a response collector that holds these same values and collects the
 * upstream through it, so filtering and decoding happen item by item as messages arrive.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class SystemAwayResponseFlow(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<MultipleSystemAwayDefinition, List<SystemAwayModel>>>> {
    override suspend fun collect(
        collector: FlowCollector<Result<LeapResponse<MultipleSystemAwayDefinition, List<SystemAwayModel>>>>
    ) {
        upstream.collect(SystemAwayResponseCollector(collector, responseType, clientTag, manager, url))
    }
}

/*
 * Wraps the stream of partial responses so that collecting it yields day/night mode command
 * results, one for each matching upstream item.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class DayNightModeCommandBodyFlow(
    private val flow: Flow<Pair<PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>) {
        // Every collection creates its own DayNightModeCommandBodyCollector and re-collects the
        // upstream flow. Non-matching items are filtered out silently, so an upstream with no
        // matches completes without emitting anything.
        flow.collect(DayNightModeCommandBodyCollector(collector, responseType, clientTag, manager, url))
    }
}

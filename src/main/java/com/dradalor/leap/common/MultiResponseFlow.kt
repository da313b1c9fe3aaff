package com.dradalor.leap.common

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KType

/**
 * Each collect subscribes to upstream again and passes every item through a
 * MultiResponseCollector.
 */
internal class MultiResponseFlow<T, M>(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val leapUrl: LeapUrl,
    private val dataType: KType,
    private val metaType: KType
) : Flow<Result<LeapResponse<T, M>>> {

    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<T, M>>>) {
        // Items are filtered and decoded one at a time as upstream produces them, so nothing is
        // buffered here.
        return upstream.collect(MultiResponseCollector(
            collector,
            responseType,
            clientTag,
            manager,
            leapUrl,
            dataType,
            metaType))
    }
}

/*
 * Wraps an untyped upstream flow so that collecting it yields mapped Results. Each collect call
 * hands the upstream a new ResultMappingCollector, which gets this flow's response type, client
 * tag, manager and URL.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResultMappingFlow(
    private val upstream: Flow<Any>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<NoResponseBody, Unit>>> {

    @kotlinx.coroutines.InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>) {
        // Nothing runs upstream until a downstream collector arrives, and each collection gets its
        // own collector instance.
        upstream.collect(ResultMappingCollector(collector, responseType, clientTag, manager, url))
    }

}

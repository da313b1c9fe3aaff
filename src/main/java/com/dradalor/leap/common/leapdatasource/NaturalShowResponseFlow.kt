/*
 * Exposes the manager's untyped partial-response flow as a typed flow of results for one request.
 * The filtering and decoding work is delegated to NaturalShowResponseCollector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NaturalShowResponseFlow(
    private val flow: Flow<*>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
    /**
     * Each call to collect creates a new collector and collects the upstream flow again. Separate
     * subscribers therefore share only the manager and the upstream source.
     */
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>) {
        flow.collect(
            NaturalShowResponseCollector(
                collector,
                responseType,
                clientTag,
                manager,
                url
            )
        )
    }
}

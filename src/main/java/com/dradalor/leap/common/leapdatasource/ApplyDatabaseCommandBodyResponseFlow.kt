/*
 * Wraps an upstream flow as a cold Flow of apply-database-command Results. Each collect call
 * collects the upstream again through a new ApplyDatabaseCommandBodyResponseCollector, which
 * filters and decodes each element in the collecting coroutine with no buffering.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow of [LeapResponse] results decoded from the upstream partial
 * responses that match the given response type and client tag.
 */
class ApplyDatabaseCommandBodyResponseFlow<T> internal constructor(
    private val upstream: Flow<T>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
    override suspend fun collect(
        collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>
    ) {
        // Elements that don't match emit nothing, so a collector may get fewer Results than there
        // are upstream elements, or none at all; collect returns when the upstream completes.
        upstream.collect(
            ApplyDatabaseCommandBodyResponseCollector(collector, responseType, clientTag, manager, url)
        )
    }
}

/*
 * A cold Flow of begin-transfer-session Results built on an upstream flow. Each collect call
 * subscribes to the upstream once through a new BeginTransferSessionResponseCollector, so
 * filtering and decoding run one element at a time in the caller's coroutine.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow of [LeapResponse] results decoded from the upstream partial
 * responses that match the given response type and client tag.
 */
class BeginTransferSessionResponseFlow<T> internal constructor(
    private val upstream: Flow<T>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>>{
    override suspend fun collect(
        collector: FlowCollector<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>>
    ) {
        // Collect returns when the upstream flow completes, and unmatched elements add nothing to
        // what the collector receives.
        upstream.collect(
            BeginTransferSessionResponseCollector(collector, responseType, clientTag, manager, url)
        )
    }
}

/*
 * Wraps a single send of a request that has no body. Invoking it encodes the stored request to
 * JSON and passes it to the communication manager with the request's communique type and URL, the
 * timeout, the multi-response flag and the optional paging info. The partial response and raw JSON
 * come back undecoded.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class LeapDataSource1811(
    private val communicationManager: LeapCommunicationManager,
    private val leapRequest: LeapRequest<LeapNoRequestBody>,
    private val timeout: Long,
    private val multiResponse: Boolean,
    private val pagingInfo: LeapPageInfo?,
) : suspend (CoroutineScope) -> Pair<LeapCommunicationManager.PartialResponse, JsonElement> {

    /**
     * No decoding happens here, so error replies come back as ordinary JSON for the caller to
     * check.
     */
    override suspend fun invoke(scope: CoroutineScope): Pair<LeapCommunicationManager.PartialResponse, JsonElement> =
        communicationManager.sendJson(
            communicationManager.json.encodeToJsonElement(
                serializer = communicationManager.json.serializersModule.serializer<LeapRequest<LeapNoRequestBody>>(),
                value = leapRequest,
            ),
            leapRequest.communiqueType,
            leapRequest.header.url,
            timeout,
            multiResponse,
            pagingInfo,
        )
}

/*
 * Sends one expanded zone status request, decodes the reply and attaches a pager that fetches the
 * following page only when it is invoked. The continuation token is read from the response header.
 * PageInfo holds the tokens already requested, and together they let the code stop when the server
 * repeats a token.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun zoneStatusPageFetch(
    communicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    suppressPaging: Boolean,
    processor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>
) : LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded> {
    val requestJsonTree = communicationManager.json.encodeToJsonElement(request)

    // sendJson returns the parsed response, whose header carries the paging token, together with
    // the raw JSON body that the decodes below read.
    val (leapResponse, jsonResponse) = communicationManager.sendJson(requestJsonTree, request.communiqueType, request.header.url, timeout, initialResponse = null, pageInfo, processor)

    // A body that parses as an exception response is thrown; anything else is read as a page.
    try {
        // This decode has to fail for a normal page: the resulting SerializationException is the
        // only way into the catch block.
        throw communicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (serializationException: SerializationException) {
        val leapSuccessResponse = communicationManager.json.decodeFromJsonElement<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>(jsonResponse)
        if (!suppressPaging) {
            // With no continuation token in the header, pager becomes null and paging stops.
            leapSuccessResponse.pager = leapResponse.header.paging?.continuationToken?.let { continuation ->
                val usedContinuations =
                    pageInfo.continuationToken?.let { pageInfo.previousTokens + it } ?: pageInfo.previousTokens
                // A token already in the set, such as X above, shows the server is looping, so the
                // pager returns a failure instead of another request. The error is logged now
                // rather than when the pager is called.
                val getMore = if (usedContinuations.contains(continuation)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $continuation"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    suspend { zoneStatusPageError(error) }
                } else {
                    // A fresh token Z produces a request with PageInfo(Z, {X, Y}).
                    suspend { zoneStatusNextPage(pager, continuation, usedContinuations) }
                }
                getMore
            }
        }
        return leapSuccessResponse
    }
}

/*
 * Fetches one page of zone statuses and links it to the next. The request is serialized and sent
 * through sendJson, and the reply body is tried first as an exception response, which is thrown if
 * it decodes. A body that does not decode that way becomes the page. For multi-page reads, the
 * pager holds a suspend lambda that either calls nextPage with the new continuation token and the
 * growing set of used tokens, or returns a failure when the server repeats a token.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal suspend fun LeapCommunicationManager.fetchZoneStatusPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeSinglePageResponse: Boolean,
    postProcessResponse: INativeLeapResponsePostProcessor?,
    nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>
): LeapPagedResponse<MultipleZoneStatus, ZoneStatus> {
    // The destructured header carries the continuation token, and bodyJson holds the raw body for
    // both decode attempts.
    val (partialResponse, bodyJson) = sendJson(
        json.encodeToJsonElement(
            Request.serializer(NoRequestBody.serializer()),
            request
        ),
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo,
        postProcessResponse
    )
    try {
        // A body that decodes as an exception response is thrown; anything else is a page.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(bodyJson)
    } catch (_: SerializationException) {
        val responseBody: LeapPagedResponse<MultipleZoneStatus, ZoneStatus> =
            json.decodeFromJsonElement(bodyJson)
        // When a single page is assumed, the pager keeps whatever value it decoded with, and
        // nextPage is never referenced.
        if (!assumeSinglePageResponse) {
            responseBody.pager = partialResponse.header.paging?.continuationToken?.let { token ->
                val visitedTokens = pageInfo.previousTokens + setOfNotNull(pageInfo.continuationToken)
                // A token that was already used means the server is looping.
                if (visitedTokens.contains(token)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    suspend { Result.failure<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>(error) }
                } else {
                    // Nothing is fetched here; the request runs only when the caller invokes the
                    // pager.
                    suspend { nextPage(PageInfo(token, previousTokens = visitedTokens)) }
                }
            }
        }
        return responseBody
    }
}

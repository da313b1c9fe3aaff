/*
 * Sends one paged zone request and returns its reply as a page of zones. The reply body is first
 * tried as an exception response and thrown if it decodes; otherwise it is decoded as a page.
 * Unless the caller assumes a single page, the page's pager becomes a deferred call to nextPage.
 * That call passes the server's continuation token and all tokens seen so far, so a repeated token
 * fails instead of looping.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal suspend fun LeapCommunicationManager.fetchZonePage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeSinglePageResponse: Boolean,
    postProcessResponse: INativeLeapResponsePostProcessor?,
    nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>
): LeapPagedResponse<MultipleZoneDefinition, Zone> {
    // The partial response supplies the paging header read below, and bodyJson is decoded into the
    // page.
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
        val responseBody: LeapPagedResponse<MultipleZoneDefinition, Zone> =
            json.decodeFromJsonElement(bodyJson)
        if (!assumeSinglePageResponse) {
            // A null paging header or token sets pager to null, which ends the chain. Example:
            // page one has no token, and the server returns A, so the pager asks for PageInfo(A,
            // {}); if page two returns A again, visited is {A} and the pager fails.
            responseBody.pager = partialResponse.header.paging?.continuationToken?.let { token ->
                val visitedTokens = pageInfo.previousTokens + setOfNotNull(pageInfo.continuationToken)
                // A token that was already used means the server is looping.
                if (visitedTokens.contains(token)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // Wrapping the failure in a lambda means it only surfaces when the caller asks
                    // for the next page.
                    suspend { Result.failure<LeapPagedResponse<MultipleZoneDefinition, Zone>>(error) }
                } else {
                    suspend { nextPage(PageInfo(token, previousTokens = visitedTokens)) }
                }
            }
        }
        return responseBody
    }
}

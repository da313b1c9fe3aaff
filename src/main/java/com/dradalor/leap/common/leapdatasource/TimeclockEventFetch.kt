/*
 * Fetches one page of timeclock events and, unless told to assume a single page, attaches a lazy
 * pager for the next page. The reply is decoded the same way as other fetches: an exception
 * response is thrown, anything else becomes a paged response. The caller's pager function does the
 * actual next fetch, and this code only builds its PageInfo, carrying every token already used. A
 * server that hands back a token it already sent gets a pager that fails instead of looping
 * forever.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun timeclockEventFetch(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>,
): LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel> {
    val requestElement = manager.json.encodeToJsonElement(request)
    // Unlike single-response fetches, no multi-response body is sent and the current page info
    // goes with the request.
    val (header, jsonElement) = manager.sendJson(
        requestElement,
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo = pageInfo,
        postProcessor = nativePostProcessor,
    )
    // A body that parses as an exception response is thrown; anything else is read as a regular response.
    try {
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
    } catch (se: SerializationException) {
        val response = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>(jsonElement)
        // With assumeOnePage true the pager field is never assigned, so it keeps whatever value
        // the decode produced.
        if (!assumeOnePage) {
            val newToken = header.header.paging?.continuationToken
            // No continuation token in the reply header marks the last page, so the pager is
            // cleared.
            response.pager = if (newToken == null) {
                null
            } else {
                // Example: previousTokens {A} and continuationToken B with a new token C give {A,
                // B}; C is unseen, so the next call uses PageInfo(C, {A, B}), while a new token of
                // A or B is treated as a loop. With a null current token nothing is added.
                val newPreviousTokens = pageInfo.previousTokens + pageInfo.continuationToken?.let { setOf(it) }.orEmpty()
                if (newPreviousTokens.contains(newToken)) {
                    // The loop is logged once, here; the pager then returns the same failure on
                    // each call without sending any request.
                    LeapUnrecoverableError(Throwable("server error! paging loop: $newToken")).let { paginationError ->
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: $paginationError")
                        suspend { Result.failure<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>(paginationError) }
                    }
                } else { suspend { pager(PageInfo(newToken, newPreviousTokens)) } }
            }
        }
        // No further page has been fetched yet; the pager lambda calls pager only when it is
        // invoked.
        return response
    }
}

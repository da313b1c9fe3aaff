/*
 * Requests a single page of Sonos account households and decodes the reply, throwing the server's
 * exception response when the body parses as one. When paging is not disabled, the result gets a
 * lazy next-page fetcher that reuses the caller's pager with the response's continuation token and
 * every token requested so far. If that token was already used, the fetcher returns a failure
 * rather than repeating the request.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.encodeToJsonElement

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal suspend fun sonosAccountHouseholdPage(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>>,
): LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold> {
    // Encoded with the manager's Json configuration so the send sees the same format the decoding
    // below expects.
    val requestJsonObject = manager.json.encodeToJsonElement<Request<NoRequestBody>>(request)
    // The current pageInfo is sent with the request; lrb holds the response header, jsonObj the
    // body.
    val (lrb, jsonObj) = manager.sendJson(
        requestJsonObject,
        request.communiqueType,
        request.header.url,
        timeout,
        pageInfo = pageInfo,
        postProcessor = nativePostProcessor,
    )
    try {
        // Throwing the decoded value ends the function with the server's error; a body of any
        // other shape raises SerializationException and is read as a page.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonObj)
    } catch (e: SerializationException) {
        // Not caught, so a body that fits neither shape fails the call.
        val pagedResponse = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>>(jsonObj)
        if (!assumeOnePage) {
            var nextPager: (suspend () -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>>)? = null
            val responseToken = lrb.header.paging?.continuationToken
            if (responseToken != null) {
                // The token just used joins the history, e.g. current X with previous {W} gives
                // {W, X}; with no current token the history is unchanged.
                val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                    ?: pageInfo.previousTokens
                // A token that was already requested means the server is sending us around in circles
                if (usedTokens.contains(responseToken)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $responseToken"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // Logged once when the page is built; each later call returns the same error
                    // without contacting the server.
                    nextPager = { Result.failure(error) }
                } else {
                    nextPager = { pager(PageInfo(responseToken, usedTokens)) }
                }
            }
            // Left null when no continuation token came back, so callers see there is no further
            // page.
            pagedResponse.pager = nextPager
        }
        return pagedResponse
    }
}

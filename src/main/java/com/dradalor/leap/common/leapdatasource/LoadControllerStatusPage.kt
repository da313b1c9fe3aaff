/*
 * Requests one page of load controller status and decodes the reply, throwing it if it parses as a
 * server exception. Unless told to assume one page, it attaches a deferred fetcher for the next
 * page built from the caller's pager and the header's continuation token. A repeated token gets a
 * fetcher that fails at once instead.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.encodeToJsonElement

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal suspend fun loadControllerStatusPage(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>,
): LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus> {
    // The request is encoded with the manager's own Json settings.
    val requestMessageBody = manager.json.encodeToJsonElement<Request<NoRequestBody>>(request)
    // lrb carries the response header whose paging data is read below; jsonObj is the body that
    // gets decoded.
    val (lrb, jsonObj) = manager.sendJson(
        requestMessageBody,
        request.communiqueType,
        request.header.url,
        timeout,
        pageInfo = pageInfo,
        postProcessor = nativePostProcessor,
    )
    try {
        // A body that decodes as LeapExceptionResponse leaves this function as a thrown exception;
        // only a SerializationException falls through to the paged path.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonObj)
    } catch (e: SerializationException) {
        // A decoding failure here is not caught and reaches the caller.
        val pagedResponse = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>(jsonObj)
        if (!assumeOnePage) {
            var nextPager: (suspend () -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>)? = null
            val responseToken = lrb.header.paging?.continuationToken
            if (responseToken != null) {
                // For example, current token B with previous tokens {A} gives {A, B}, so a
                // response token A is a loop while C yields PageInfo(C, {A, B}).
                val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                    ?: pageInfo.previousTokens
                // A token that was already requested means the server is sending us around in circles
                if (usedTokens.contains(responseToken)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $responseToken"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    nextPager = { Result.failure(error) }
                } else {
                    nextPager = { pager(PageInfo(responseToken, usedTokens)) }
                }
            }
            // Stays null when the header has no continuation token, which marks the last page.
            pagedResponse.pager = nextPager
        }
        return pagedResponse
    }
}

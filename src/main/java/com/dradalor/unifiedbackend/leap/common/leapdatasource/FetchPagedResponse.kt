package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LoadController
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLoadControllerDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus

internal suspend inline fun fetchPagedResponse(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    pageInfo: LeapPageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    crossinline pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>,
): LeapPagedResponse<MultipleLoadControllerDefinition, LoadController> = coroutineScope {
    val (partialResponse, json) = sendRequest(manager, request, timeout, false, pageInfo)

    try {
        // Any body that decodes as a LeapExceptionResponse is thrown here. Only a
        // SerializationException falls through to the paged decode, so this check must stay first.
        val error = manager.json.decodeFromJsonElement<LeapExceptionResponse>(json)
        throw error
    } catch (e: SerializationException) {
        // Expected, do the rest of the code after the catch block
    }

    // Not an exception response, decode it as a paged response
    val response = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>(json)

    // With assumeOnePage the pager is never set here, so callers get no continuation.
    if (!assumeOnePage) {
        // A missing continuation token leaves pager null, marking the last page.
        response.pager = partialResponse.header.paging
            ?.continuationToken
            ?.let { continuationToken ->
                val newPreviousTokens = pageInfo.continuationToken
                    ?.let { pageInfo.previousTokens + setOf(it) }
                    // Include the current token so that a loop back to the current page
                    // is detected as well
                    ?: pageInfo.previousTokens

                // Example: previousTokens {A}, current token B, server returns A. The set becomes
                // {A, B}, so A is detected as a loop. The pager lambda is lazy and is only run
                // when the caller asks for the next page.
                if (newPreviousTokens.contains(continuationToken))
                    // Loop detection,
                    // If given token already in list of tokens, return failure
                    ({ Result.failure(LeapUnrecoverableError(Throwable("paging loop: $continuationToken"))) })
                else
                    ({ pager(LeapPageInfo(continuationToken, newPreviousTokens)) })
            }
    }

    response
}

internal suspend fun fetchPagedResponse(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    assumeOnePage: Boolean,
    pageInfo: LeapPageInfo,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>
): LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus> {
    // multiResponse is false, so one reply is expected for this page request.
    val (header, json) = coroutineScope { encodeAndSend(manager, request, timeout, false, pageInfo) }
    // A body that parses as an exception response is thrown; anything else is read as a page
    return try {
        // If the body decodes as an exception response, it is thrown to the caller.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(json)
    } catch (e: SerializationException) {
        // A body that decodes as neither type throws out of this function uncaught.
        val response = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>(json)
        // Single-page requests skip token tracking, so pager keeps its decoded value.
        if (assumeOnePage) return response
        response.apply {
            // With no continuation token in the header, pager becomes null and paging ends.
            response.pager = header.header.paging?.continuationToken?.let { nextToken ->
                val tokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                    ?: pageInfo.previousTokens
                // A token that was already used means the server is sending pages in a loop
                if (tokens.contains(nextToken)) {
                    // The failure is deferred until the next page is asked for, so this page's
                    // data is still returned.
                    suspend { pagingLoopFailure(nextToken) }
                } else {
                    suspend { requestNextPage(pager, nextToken, tokens) }
                }
            }
        }
    }
}

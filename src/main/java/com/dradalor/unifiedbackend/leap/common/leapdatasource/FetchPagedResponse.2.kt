package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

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

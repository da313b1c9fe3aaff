/*
 * Sends one paged request and turns the reply into either a thrown exception response or a page of
 * results. The request is encoded to JSON and passed to sendJson, which returns the response
 * together with its body element. Unless assumeOnePage is set, the page gets a lazy pager built
 * from the response's continuation token. That pager calls requestNextPage for a new token and
 * pagingLoopFailure for a repeated one. Used tokens build up in LeapPageInfo.previousTokens from
 * call to call, so a loop is caught across the whole chain of pages.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse

import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<List<M>>, reified M> LeapCommunicationManager.sendPagedScope(
    request: LeapRequest<I>,
    pageInfo: LeapPageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    noinline pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<O, M>>,
): LeapPagedResponse<O, M> {
    // The second element is the raw body, which is decoded below as either an exception response
    // or a page.
    val (leapResponse, leapPagedResponose) = coroutineScope {
        val requestElement = json.encodeToJsonElement(request)
        sendJson(
            requestElement,
            request.communiqueType,
            request.header.url,
            timeout,
            false,
            pageInfo,
        )
    }

    // A body that parses as an exception response is thrown; anything else is read as a page.
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(leapPagedResponose)
    } catch (e: SerializationException) {
        val pagedResponse = json.decodeFromJsonElement<LeapPagedResponse<O, M>>(leapPagedResponose)
        if (!assumeOnePage) {
            // The pager is null when the header has no continuation token. Example: previous {a}
            // and current b give used {a,b}, so a returned a fails, while c fetches with
            // LeapPageInfo(c, {a,b}).
            pagedResponse.pager =
                leapResponse.header.paging?.continuationToken?.let { responseToken ->
                    val usedTokens =
                        pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                            ?: pageInfo.previousTokens
                    // A token that was already used means the server is sending the same pages again.
                    if (responseToken in usedTokens) {
                        suspend { pagingLoopFailure(responseToken) }
                    } else {
                        suspend { requestNextPage(pager, responseToken, usedTokens) }
                    }
                }
        }
        // Nothing is fetched until the caller invokes the pager.
        return pagedResponse
    }
}

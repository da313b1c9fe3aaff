/*
 * Fetches one page of natural light optimization statuses, following the same steps as the
 * definitions fetch. A body that decodes as an exception response is thrown; otherwise it becomes
 * a paged response. When more pages are allowed, the page's pager either fetches the next page
 * through the caller's pager with the accumulated tokens or, if the returned token was already
 * used, yields a logged unrecoverable failure.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

private suspend inline fun fetchNaturalLightOptimizationStatuses(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeoutMs: Long,
    assumeOnePage: Boolean,
    responsePostProcessor: INativeLeapResponsePostProcessor,
    crossinline pager: suspend (pager: PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>
): LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus> {
    // The response is read only for its paging header, and eJson is the body that is decoded
    // below.
    val (response, eJson) = manager.sendJson(
        manager.json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeoutMs,
        null,
        pageInfo,
        responsePostProcessor,
    )
    try {
        // A response that decodes as an exception is thrown; anything else is a paged result.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(eJson)
    } catch (t: SerializationException) {
        return manager.json.decodeFromJsonElement<
                LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>,
                >(eJson)
            .also { result ->
                if (!assumeOnePage) {
                    // When assumeOnePage is true, the decoded pager is left as it is; a missing
                    // header token sets it to null.
                    result.pager = response.header.paging?.continuationToken?.let { responseToken ->
                        val usedTokens = pageInfo.continuationToken?.let {
                            pageInfo.previousTokens + setOf(it)
                        } ?: pageInfo.previousTokens
                        // Example: a request with token b and previous {a} gets reply token a; {a,
                        // b} contains a, so a loop error is returned instead of requesting again
                        // without end.
                        if (usedTokens.contains(responseToken)) {
                            val error = LeapUnrecoverableError(
                                Throwable("server error! paging loop: $responseToken")
                            )
                            // The error is logged when the page is decoded, not when the failure
                            // lambda is later invoked.
                            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                            suspend {
                                Result.failure<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>(error)
                            }
                        } else {
                            // With reply token c, the next request carries token c and previous
                            // tokens {a, b}.
                            suspend { pager(PageInfo(responseToken, usedTokens)) }
                        }
                    }
                }
            }
    }
}

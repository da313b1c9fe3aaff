/*
 * Sends one request for natural light optimization definitions and decodes the reply into a paged
 * response. The reply body is first tried as an exception response, which is thrown; only when
 * that decoding fails is it decoded as a page. Unless one page is assumed, the page's pager is set
 * to a lambda that fetches the next page through the caller's pager, or to a failure lambda when
 * the server repeats a token already seen.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

private suspend inline fun fetchNaturalLightOptimizationDefinitions(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeoutMs: Long,
    assumeOnePage: Boolean,
    responsePostProcessor: INativeLeapResponsePostProcessor,
    crossinline pager: suspend (pager: PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>
): LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization> {
    // The result is split into the response, whose header supplies the continuation token, and the
    // JSON body that is decoded below.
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
        // Only a SerializationException reaches here; a decoding failure in this page decode is
        // not caught and goes to the caller.
        return manager.json.decodeFromJsonElement<
                LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>,
                >(eJson)
            .also { result ->
                if (!assumeOnePage) {
                    // With no continuation token in the header, the pager becomes null.
                    result.pager = response.header.paging?.continuationToken?.let { responseToken ->
                        val usedTokens = pageInfo.continuationToken?.let {
                            // Example: current token b with previous {a} gives {a, b}; with no
                            // current token the previous set is used unchanged.
                            pageInfo.previousTokens + setOf(it)
                        } ?: pageInfo.previousTokens
                        if (usedTokens.contains(responseToken)) {
                            val error = LeapUnrecoverableError(
                                Throwable("server error! paging loop: $responseToken")
                            )
                            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                            suspend {
                                Result.failure<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>(error)
                            }
                        } else {
                            // The next call again adds its own token to the set, so the set grows
                            // by one token on each page.
                            suspend { pager(PageInfo(responseToken, usedTokens)) }
                        }
                    }
                }
            }
    }
}

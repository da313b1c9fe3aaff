/*
 * Sends a body-less area summary request and decodes the reply as either a thrown exception
 * response or one page of area summaries. When paging is allowed, the page gets a lazy pager that
 * fetches the next page by its continuation token, carrying the tokens already seen so a repeated
 * token fails instead of looping.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

suspend fun LeapCommunicationManager.fetchAreaSummaries(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>
): LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary> {
    val requestElement =
        json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // The header half supplies the continuation token used below, and the element half is decoded
    // next.
    val (initialResponse, responseElement) =
        sendJson(
            requestElement,
            request.communiqueType,
            request.header.url,
            timeout,
            null,
            pageInfo,
            nativePostProcessor
        )
    try {
        // A reply that decodes as a LeapExceptionResponse is thrown to the caller, and only a
        // SerializationException falls through to page decoding.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseElement)
    } catch (e: SerializationException) {
        // A SerializationException raised here is not caught and propagates.
        val body = json.decodeFromJsonElement(
            LeapPagedResponse.serializer(
                MultipleAreaSummaryDefinition.serializer(),
                AreaSummary.serializer()
            ), responseElement
        )
        if (!assumeOnePage) {
            // Without a continuation token the pager becomes null, so this page is the last.
            body.pager = initialResponse.header.paging?.continuationToken?.let { responseToken ->
                // Tokens already visited, including the one that produced this page
                val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                    ?: pageInfo.previousTokens
                // Example: this page came from token B with previous tokens {A}, so usedTokens is
                // {A, B}; response token A fails, while C leads to pager(PageInfo(C, {A, B})).
                if (usedTokens.contains(responseToken)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $responseToken"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // The failure surfaces only when the caller asks for the next page.
                    suspend { Result.failure<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>(error) }
                } else {
                    // Nothing is requested until the caller invokes pager.
                    suspend { pager(PageInfo(responseToken, usedTokens)) }
                }
            }
        }
        return body
    }
}

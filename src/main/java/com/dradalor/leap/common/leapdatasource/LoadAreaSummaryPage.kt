/*
 * Fetches one page of area summaries and sets up lazy loading of the next one. The request is
 * serialized and sent with the current PageInfo. The raw reply is first tried as a LEAP exception,
 * which is thrown, and otherwise decoded as a paged response. Unless the caller assumes a single
 * page, the reply's continuation token decides the pager: none, a loop failure, or a call back
 * into the supplied pager.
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

suspend fun LeapCommunicationManager.loadAreaSummaryPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>
): LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary> {
    val requestJson = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    val (response, raw) = sendJson(requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, nativePostProcessor)
    // A reply that does not parse as an exception is ordinary data, so the SerializationException
    // is swallowed and only a successful parse is thrown.
    val exception = try {
        json.decodeFromJsonElement(LeapExceptionResponse.serializer(), raw)
    } catch (e: SerializationException) {
        null
    }
    exception?.let { throw it }
    val decoded = json.decodeFromJsonElement(LeapPagedResponse.serializer(MultipleAreaSummaryDefinition.serializer(), AreaSummary.serializer()), raw)
    if (!assumeOnePage) {
        val paging = response.header.paging
        val continuationToken = paging?.continuationToken
        decoded.pager = if (continuationToken != null) {
            // For example, current token "B" with previous {"A"} gives {"A","B"}. A reply token
            // "A" then trips the loop check, while "C" yields PageInfo("C", {"A","B"}).
            val pastTokens = page(pageInfo)
            // a token that was already used means the server is paging in a loop
            if (continuationToken in pastTokens) {
                val error = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                // The error is logged once, when this page is built. The failure lambda only
                // returns it, each time it is invoked.
                Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                val failure: suspend () -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> = {
                    Result.failure(error)
                }
                failure
            } else {
                val nextPage: suspend () -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> = {
                    pager(PageInfo(continuationToken, pastTokens))
                }
                nextPage
            }
        } else {
            null
        }
    }
    return decoded
}

/**
 * Adds the token used for this request to the history; a first page sent without a token keeps
 * previousTokens unchanged.
 */
private fun page(pageInfo: PageInfo): Set<String> =
    pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens

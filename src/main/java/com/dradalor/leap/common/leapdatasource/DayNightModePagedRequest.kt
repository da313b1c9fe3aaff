/*
 * Fetches one page of day/night mode definitions. invoke encodes the request to JSON, sends it
 * through the manager with the current page info, and decodes the reply. A reply that decodes as
 * an error response is thrown; any other reply is decoded as a paged response. Unless
 * assumeOnePage is set, that response gets a pager for the next page, built from the server's
 * continuation token, or an error pager when that token was already seen.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

/**
 * pager fetches a page for a given PageInfo and is handed on to the next-page request, so every
 * later page is fetched the same way.
 */
internal class DayNightModePagedRequest(private val manager: LeapCommunicationManager,
                                        private val request: Request<NoRequestBody>,
                                        private val pageInfo: PageInfo,
                                        private val timeout: Long,
                                        private val assumeOnePage: Boolean,
                                        private val nativePostProcessor: INativeLeapResponsePostProcessor?,
                                        private val pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>): suspend () -> LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode> {
    override suspend operator fun invoke(): LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode> {
        val serializer = Request.serializer(NoRequestBody.serializer())
        val requestElement = manager.json.encodeToJsonElement(serializer, request)
        // The reply comes back twice: as a parsed response, whose header carries the paging data,
        // and as raw JSON that is decoded below.
        val (leapResponse, jsonResponse) = manager.sendJson(requestElement, request.communiqueType, request.header.url, timeout, null, pageInfo, nativePostProcessor)
        try {
            // The error shape is tried first. If the JSON fits it, the decoded error is thrown out
            // of invoke. A SerializationException means the reply is not an error, and control
            // falls through to the paged decode.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonResponse)
        } catch (serializationException: SerializationException) {
            // If this decode also fails, its exception is not caught here and reaches the caller.
            val pagedResponse = manager.json.decodeFromJsonElement(LeapPagedResponse.serializer(MultipleDayNightModeDefinition.serializer(), DayNightMode.serializer()), jsonResponse)
            // With assumeOnePage set, no paging header is read and pager is left as decoded.
            if (!assumeOnePage) {
                val pagingHeader = leapResponse.header.paging
                pagedResponse.pager = if (pagingHeader != null && pagingHeader.continuationToken != null) {
                    // The seen set is the earlier tokens plus the token used to fetch this page.
                    // On the first page that token is null, so the set stays as passed in.
                    // Example: token null, set {}, reply token A gives a next request with A and
                    // {}; on that page the set becomes {A}, and reply token B gives B with {A}.
                    val previousTokens = pageInfo.continuationToken?.let {
                        pageInfo.previousTokens + setOf(it)
                    } ?: pageInfo.previousTokens
                    // A repeated token would make paging cycle forever, so an error pager is set
                    // instead of a request. Example: set {A} and reply token A.
                    if (previousTokens.contains(pagingHeader.continuationToken)) {
                        val pagingLoopError = LeapUnrecoverableError(Throwable("server error! paging loop: ${pagingHeader.continuationToken}"))
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: $pagingLoopError")
                        DayNightModePagingLoopError(pagingLoopError)
                    } else {
                        DayNightModeNextPageRequest(pager, pagingHeader.continuationToken, previousTokens)
                    }
                } else {
                    // No continuation token means this is the last page, so no further pager is
                    // attached.
                    null
                }
            }
            return pagedResponse
        }
    }
}

/*
 * Requests one page of natural shows and turns the reply into a paged response. A reply that
 * decodes as an error response is thrown. Otherwise the paged body is decoded. When paging is not
 * suppressed, the response is linked to the next page through the continuation token in the reply
 * header. Tokens seen so far are carried forward, so a server that hands back an earlier token
 * ends the chain with an error instead of looping.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

internal class NaturalShowPagedRequest(private val manager: LeapCommunicationManager,
                                       private val request: Request<NoRequestBody>,
                                       private val pageInfo: PageInfo,
                                       private val timeout: Long,
                                       private val assumeOnePage: Boolean,
                                       private val nativePostProcessor: INativeLeapResponsePostProcessor?,
                                       private val pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>>): suspend () -> LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow> {
    override suspend operator fun invoke(): LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow> {
        val serializer = Request.serializer(NoRequestBody.serializer())
        val requestElement = manager.json.encodeToJsonElement(serializer, request)
        // Besides the raw JSON, sendJson yields a parsed response whose header holds the paging
        // token read below.
        val (leapResponse, jsonResponse) = manager.sendJson(requestElement, request.communiqueType, request.header.url, timeout, null, pageInfo, nativePostProcessor)
        try {
            // A successful decode here means the server sent an error, which is thrown to the
            // caller. Only a SerializationException lets the paged decode run.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonResponse)
        } catch (serializationException: SerializationException) {
            // A failure of this decode is not caught and reaches the caller.
            val pagedResponse = manager.json.decodeFromJsonElement(LeapPagedResponse.serializer(MultipleNaturalShowDefinition.serializer(), NaturalShow.serializer()), jsonResponse)
            // When assumeOnePage is true, the pager keeps whatever value decoding gave it.
            if (!assumeOnePage) {
                val pagingHeader = leapResponse.header.paging
                pagedResponse.pager = if (pagingHeader != null && pagingHeader.continuationToken != null) {
                    // The token that fetched this page joins the earlier ones. Example: previous
                    // {A} and current token B give {A, B}. With a null current token the set is
                    // unchanged.
                    val previousTokens = pageInfo.continuationToken?.let {
                        pageInfo.previousTokens + setOf(it)
                    } ?: pageInfo.previousTokens
                    // Example: with set {A, B}, a reply token of A or B is a loop and gets an
                    // error pager; a reply token of C gets a request for C carrying {A, B}.
                    if (previousTokens.contains(pagingHeader.continuationToken)) {
                        val pagingLoopError = LeapUnrecoverableError(Throwable("server error! paging loop: ${pagingHeader.continuationToken}"))
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: $pagingLoopError")
                        NaturalShowPagingLoopError(pagingLoopError)
                    } else {
                        NaturalShowNextPageRequest(pager, pagingHeader.continuationToken, previousTokens)
                    }
                } else {
                    // Without a continuation token there is no next page.
                    null
                }
            }
            return pagedResponse
        }
    }
}

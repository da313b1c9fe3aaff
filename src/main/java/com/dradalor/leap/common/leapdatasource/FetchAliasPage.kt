/*
 * Fetches one page of alias definitions and attaches a lazy link to the next page. The request is
 * encoded to JSON and sent with the page position. The reply is first tried as an error response,
 * which is thrown; otherwise it is decoded as a paged response. Unless one page is assumed, the
 * header's continuation token sets the page's pager: no token gives null, a reused token gives a
 * failure, and a new token calls the supplied pager.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException

/**
 * Retrieve a group of AliasModels, starting at [pageInfo]
 * If [assumeOnePage] then we'll ignore the [LeapPagedResponse.pager] result.
 * Otherwise we'll assume more will be called.
 */
@Throws(SerializationException::class, LeapUnrecoverableError::class)
suspend fun LeapCommunicationManager.fetchAliasPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>>
): LeapPagedResponse<MultipleAliasDefinition, AliasModel> {
    val requestElem = json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    // sendJson yields both the response, whose header carries the paging data, and the raw JSON
    // element that is decoded below.
    val (response, element) = sendJson(requestElem, request.communiqueType, request.header.url, timeout, pageInfo = pageInfo, postProcessor = nativePostProcessor)
    return try {
        // Check for error
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(element)
        // A reply that decodes as an exception response is thrown to the caller rather than
        // returned.
        throw error
    } catch (serializationError: SerializationException) {
        // Reaching here means the reply is not an error; a SerializationException from this second
        // decode propagates to the caller.
        json.decodeFromJsonElement<LeapPagedResponse<MultipleAliasDefinition, AliasModel>>(element).apply {
            // Only ask for more pages if we need to AND we have a continuation token
            if (!assumeOnePage) {
                // Stays null when the header has no continuation token, so the pager is cleared to
                // mark the last page.
                var nextPage: (suspend () -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>>)? = null
                response.header.paging?.continuationToken?.let { ct ->
                    // Tokens already requested, including the one that produced this page
                    val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                        ?: pageInfo.previousTokens

                    // Example: fetching token B with previous {A} gives used {A, B}; a reply token
                    // of A or B means a loop, so the next call fails instead of requesting again.
                    if (ct in usedTokens) {
                        val err = LeapUnrecoverableError(Throwable("server error! paging loop: $ct"))
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: $err")
                        nextPage = { Result.failure(err) }
                    }
                    else {
                        // Nothing is fetched here; the next request runs only when the caller
                        // invokes the stored pager.
                        nextPage = { pager(PageInfo(ct, usedTokens)) }
                    }
                }
                this.pager = nextPage
            }
        }
    }
}

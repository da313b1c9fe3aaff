package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

// helper function to translate 1 request where the response may be paged into
// 1 paged response whose pager fetches the next page.
// Tokens already seen are tracked so that a server which repeats a continuation token
// produces a pager that fails instead of looping forever.
// if assumeOnePage is true, NO pager is passed to the resulting LeapPagedResponse
@Suppress("FunctionName")
// 1 request -> 1 or more responses if paged
internal suspend fun leapDataSource40(
    manager: LeapCommunicationManager, 
    request: Request<NoRequestBody>,
    info: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo?)->Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>,
    ): LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus> {
    // encode the request as JSON and send it
    val requestJson = manager.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request)
    // info selects the page being fetched. No multi-response body is sent for this request.
    val (response, responseJson) = manager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        info,
        nativePostProcessor,
    )
    try {
        // first try to see if we got an error response, and if so, parse as such and throw it
        val error: LeapExceptionResponse = manager.json.decodeFromJsonElement(responseJson)
        throw error  // this error is the result of communications with the server
    } catch (e: SerializationException) {
        // not an error response; parsed below as a regular response
    }
   // A reply that decoded as an error was already thrown, so this parse is only reached for
   // regular responses.
   val nextResponse = manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>(responseJson)
    // The header's continuation token is ignored here, so the pager keeps whatever value decoding
    // gave it.
    if (assumeOnePage) {
        return nextResponse
    }
    // With no continuation token in the header, the pager stays null, which marks the last page.
    nextResponse.pager = response.header.paging?.continuationToken?.let { continuationToken ->
        val newPreviousTokens = info.continuationToken?.let {
            // For example, info token "B" with previous {"A"} gives {"A","B"}, and a next token of
            // "A" or "B" counts as a loop.
            info.previousTokens + setOf(it)
        } ?: info.previousTokens
        if (continuationToken in newPreviousTokens) {
            val error = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
            // The current page is still returned normally. The loop error only appears when the
            // caller asks for the next page.
            suspend { Result.failure<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>(error) }
        } else {
            // The fetch is deferred until the caller invokes the pager.
            suspend { pager(PageInfo(continuationToken, newPreviousTokens)) }
        }
    }
    return nextResponse
}

/*
 * Sends a request with no body and throws the reply if it decodes as an exception response.
 * Otherwise it decodes the reply as a paged list of link statuses. Unless one page is assumed, it
 * attaches a pager built from the header's continuation token. Every token already used is carried
 * forward, so a repeated token is reported as a paging loop and not requested again.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlinx.serialization.SerializationException

@Suppress("unused")
suspend fun LeapCommunicationManager.leapDataSource64(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>
): LeapPagedResponse<MultipleLinkStatus, LinkStatus> {
    val json = this.json
    val requestJson = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // The first part's header supplies the paging token read below. The second part is the body
    // JSON that both decodes below use.
    val (initialResponse, responseJson) =
        sendJson(requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, nativeLeapResponsePostProcessor)
    // The exception decode has to run first: a body that fits the exception shape is thrown, never
    // returned as a page.
    try {
        // a body that decodes as an exception response is thrown
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJson)
    } catch (e: SerializationException) {
        // not an exception response; decoded below as a paged response
    }
    // A body that fits neither shape makes this decode throw, and nothing here catches it.
    val response = json.decodeFromJsonElement(
        LeapPagedResponse.serializer(MultipleLinkStatus.serializer(), LinkStatus.serializer()),
        responseJson
    )
    if (!assumeOnePage) {
        // The pager is set to null when the header has no paging or no continuation token, which
        // ends paging. Example: previous tokens {a} and current token b give usedTokens {a, b}. If
        // the server then returns a, the loop branch is taken.
        response.pager = initialResponse.header.paging?.continuationToken?.let { continuationToken ->
            val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens.plus(it) }
                ?: pageInfo.previousTokens
            val pagerLambda: suspend () -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>
            if (usedTokens.contains(continuationToken)) {
                val error = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                pagerLambda = { Result.failure(error) }
            } else {
                pagerLambda = { pager(PageInfo(continuationToken, usedTokens)) }
            }
            pagerLambda
        }
    }
    return response
}

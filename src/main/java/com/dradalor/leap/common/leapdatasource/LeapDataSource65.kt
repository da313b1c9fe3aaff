/*
 * Requests a page of expanded link node definitions with an empty body and decodes the reply. It
 * first throws the reply if it reads as an exception response. When more pages are allowed, the
 * header's continuation token becomes a pager closure. The tokens seen so far travel with each
 * next request, so a token the server repeats produces an unrecoverable failure and paging stops.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlinx.serialization.SerializationException

@Suppress("unused")
suspend fun LeapCommunicationManager.leapDataSource65(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>
): LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded> {
    val json = this.json
    val requestJson = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // initialResponse supplies the header's paging data; responseJson is the body that is decoded
    // twice below.
    val (initialResponse, responseJson) =
        sendJson(requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, nativeLeapResponsePostProcessor)
    try {
        // a body that decodes as an exception response is thrown
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJson)
    } catch (e: SerializationException) {
        // not an exception response; decoded below as a paged response
    }
    val response = json.decodeFromJsonElement(
        LeapPagedResponse.serializer(MultipleLinkNodeExpandedDefinition.serializer(), LinkNodeExpanded.serializer()),
        responseJson
    )
    // When assumeOnePage is true, the pager is left as decoded, so no continuation is offered even
    // if the server sent a token.
    if (!assumeOnePage) {
        response.pager = initialResponse.header.paging?.continuationToken?.let { continuationToken ->
            val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens.plus(it) }
                ?: pageInfo.previousTokens
            val pagerLambda: suspend () -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>
            // When there is no current token, usedTokens is just previousTokens; otherwise the
            // current token is added to it. So a server that echoes the token just used is caught
            // on the first repeat.
            if (usedTokens.contains(continuationToken)) {
                // The error is built and logged once, when the pager is attached. Each later call
                // of the pager returns this same failure without calling pager.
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

/*
 * Fetches one page of occupancy group definitions and attaches a pager for the following page. The
 * request is sent as JSON with the current page info. The reply is first decoded as an exception
 * response and thrown; a serialization failure means it is a normal page, which is decoded
 * instead. Unless a single page is assumed, the page's pager comes from the reply's continuation
 * token. It is guarded by the set of tokens already requested, so a repeating token yields a
 * failure instead of another fetch.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

private suspend inline fun LeapCommunicationManager.getOccupancyGroupPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor? = null,
    crossinline pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>,
): LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup> {
    // The response header supplies the continuation token, and the element is the body that is
    // decoded below.
    val (response, element) =
        sendJson(
            json.encodeToJsonElement(request),
            request.communiqueType,
            request.header.url,
            timeout,
            null,
            pageInfo,
            nativeLeapResponsePostProcessor,
        )
    // A body that parses as an exception response is thrown; anything else is decoded as a page.
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (ex: Exception) {
        // The catch takes every Exception, so anything other than a serialization failure goes to
        // the else branch and is rethrown unchanged. That includes the thrown exception response
        // when it is an Exception.
        when (ex) {
            is SerializationException -> {
                return json
                    .decodeFromJsonElement<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>(
                        element
                    )
                    .apply {
                        if (!assumeOnePage) {
                            // With no continuation token, let returns null, so the pager is null
                            // and there is no next page.
                            this.pager =
                                response.header.paging?.continuationToken?.let {
                                    // For example, a request with token B after {A} makes the set
                                    // {A, B}; on the first page the token is null, so the set
                                    // stays as passed.
                                    val previousTokens =
                                        pageInfo.continuationToken?.let { t ->
                                            pageInfo.previousTokens + setOf(t)
                                        } ?: pageInfo.previousTokens
                                    // A token seen before means the server is looping over pages.
                                    if (previousTokens.contains(it)) {
                                        val error =
                                            LeapUnrecoverableError(
                                                Throwable("server error! paging loop: $it")
                                            )
                                        Logger.error(
                                            "${request.header.url} ${request.communiqueType.responseType}: $error"
                                        )
                                        suspend {
                                            Result.failure<
                                                LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>
                                            >(error)
                                        }
                                    } else {
                                        suspend { pager(PageInfo(it, previousTokens)) }
                                    }
                                }
                        }
                    }
            }
            else -> throw ex
        }
    }
}

/*
 * Fetches one page of areas and either throws the server's exception body or returns the decoded
 * page. When more pages are expected, it also attaches a deferred action for the next page. That
 * action is built from the reply header's continuation token. It fails instead of fetching if the
 * token was already requested.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun LeapCommunicationManager.fetchMultipleAreaPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>>
): LeapPagedResponse<MultipleAreaDefinition, Area> {
    val (msg, jsonResponse) = sendJson(
        json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo,
        nativePostProcessor
    )

    // If the reply decodes as an exception body, that body is thrown to the caller. A
    // SerializationException means it is not one, and the reply is read as a page instead; a
    // failure of that second decode propagates.
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (e: SerializationException) {
        val paged =
            json.decodeFromJsonElement<LeapPagedResponse<MultipleAreaDefinition, Area>>(
                jsonResponse
            )

        // When assumeOnePage is set, pager keeps its decoded value. When no continuation token
        // comes back, let yields null and no next page is offered.
        if (!assumeOnePage) {
            paged.pager =
                msg.header.paging?.continuationToken?.let { token ->
                    // Tokens already requested, including the one for this page
                    val prevTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + it }
                        ?: pageInfo.previousTokens
                    // Example: the first call has no token and no previous ones, so prevTokens is
                    // empty and a returned token a leads to PageInfo(a, {}). If the next reply
                    // returns a again, it is caught here.
                    if (token in prevTokens) {
                        // The error is logged as soon as this page is built, even if the caller
                        // never asks for the next page.
                        LeapUnrecoverableError(Throwable("server error! paging loop: $token")).let {
                            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $it")
                            suspend { Result.failure(it) }
                        }
                    } else {
                        // Nothing is fetched here; pager runs only when the caller invokes
                        // paged.pager.
                        suspend {
                            pager(
                                PageInfo(
                                    token,
                                    prevTokens
                                )
                            )
                        }
                    }
                }
        }
        return paged
    }
}

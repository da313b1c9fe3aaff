/*
 * Requests a single page of timeclocks, throwing the reply when it parses as a server exception
 * and otherwise returning it as a paged response. The next-page action is deferred: it carries
 * forward every token used so far. A token the server repeats produces a logged failure instead of
 * another request.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun LeapCommunicationManager.fetchTimeclockPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>
): LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel> {
    val (msg, jsonResponse) = sendJson(
        json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo,
        nativePostProcessor
    )

    // A successful decode means the server sent an exception, so it is thrown. The
    // SerializationException branch is the normal path for page data.
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (e: SerializationException) {
        val paged =
            json.decodeFromJsonElement<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>(
                jsonResponse
            )

        // With assumeOnePage, nothing is assigned to pager. A null continuation token makes the
        // let yield null, which ends paging.
        if (!assumeOnePage) {
            paged.pager =
                msg.header.paging?.continuationToken?.let { token ->
                    // Tokens already requested, including the one for this page
                    val prevTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + it }
                        ?: pageInfo.previousTokens
                    // For a chain of pages a, b: fetching b uses prevTokens {a}, so its next call
                    // gets PageInfo(next, {a, b}). A reply token equal to a or b stops paging
                    // here.
                    if (token in prevTokens) {
                        LeapUnrecoverableError(Throwable("server error! paging loop: $token")).let {
                            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $it")
                            // The failure is wrapped in a suspending action so callers handle it
                            // exactly as they handle a real next-page result.
                            suspend { Result.failure(it) }
                        }
                    } else {
                        // The lambda captures the token and prevTokens, so invoking it later still
                        // requests the right page.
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

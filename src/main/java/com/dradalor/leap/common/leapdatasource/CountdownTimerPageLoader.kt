/*
 * Fetches one page of countdown timers and, unless assumeOnePage is set, attaches a lazy pager
 * that fetches the next page. The reply is first tried as an exception response, which is thrown;
 * otherwise it is decoded as a paged response. Every token used so far travels in PageInfo, so a
 * repeated token turns into a failing pager and not an endless fetch loop.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

internal suspend fun loadCountdownTimerPage(
    leap: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    leapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>
): LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer> {
    val requestJson = leap.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    // The partial response is used only for its paging header below; the body itself is decoded
    // from responseJson.
    val (partialResponse, responseJson) = leap.sendJson(
        requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, leapResponsePostProcessor
    )
    // A body that parses as an exception response is thrown; anything else is read as a page.
    try {
        throw leap.json.decodeFromJsonElement(
            LeapExceptionResponse.Companion.serializer(),
            responseJson
        )
    } catch (e: SerializationException) {
        // Reached only when the body does not fit the exception shape. If it fits neither shape,
        // the SerializationException from this decode goes to the caller.
        var response = leap.json.decodeFromJsonElement(
            LeapPagedResponse.serializer(MultipleCountdownTimerDefinition.serializer(), CountdownTimer.serializer()),
            responseJson
        )
        // With assumeOnePage set, response.pager is left as decoded and no follow-up fetch is
        // wired.
        if (!assumeOnePage) {
            var header = partialResponse.header.paging
            val nextTokens = if (header != null) {
                header.continuationToken
            } else {
                null
            }
            response.pager = if (nextTokens == null) {
                null
            } else {
                // Example: the first call has a null token and no previous tokens, so the set
                // stays empty. For the page fetched with token A, the set becomes {A}, so a reply
                // that carries A again is caught below.
                val previousTokens = if (pageInfo.continuationToken == null) {
                    pageInfo.previousTokens
                } else {
                    pageInfo.previousTokens + setOf(pageInfo.continuationToken)
                }
                // A token that was already used means the server is sending the same pages again.
                if (previousTokens.contains(nextTokens)) {
                    val unrecoverableError =
                        LeapUnrecoverableError(Throwable("server error! paging loop: $nextTokens"))
                    Logger.error(request.header.url + " " + request.communiqueType.responseType + ": " + unrecoverableError)

                    // The failure goes into the pager, so the current page is still returned and
                    // the error shows only when the next page is requested.
                    suspend {
                        Result.failure<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>(unrecoverableError)
                    }
                } else {
                    suspend {
                        pager(PageInfo(nextTokens, previousTokens))
                    }
                }
            }
        }
        return response
    }
}

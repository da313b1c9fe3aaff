/*
 * Fetches one page of daily schedules with a body-less request, throwing the reply if it parses as
 * an exception response and otherwise returning the decoded page. Unless assumeOnePage is set, the
 * page's pager is replaced by a deferred call to the supplied pager with the next continuation
 * token and the growing set of used tokens, or by a deferred failure when the server repeats a
 * token.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

suspend fun LeapCommunicationManager.fetchDailySchedules(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>>
): LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule> {
    val requestElement =
        json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // sendJson gives back the response with its header, from which paging is read, together with
    // the raw JSON element that is decoded below.
    val (initialResponse, responseElement) =
        sendJson(
            requestElement,
            request.communiqueType,
            request.header.url,
            timeout,
            null,
            pageInfo,
            nativePostProcessor
        )
    try {
        // Throwing on a successful decode sends error replies out. If the decode fails with a
        // SerializationException, the reply is treated as a normal page.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseElement)
    } catch (e: SerializationException) {
        // This decode is outside the try, so a reply matching neither shape throws from here.
        val body = json.decodeFromJsonElement(
            LeapPagedResponse.serializer(
                MultipleDailyScheduleDefinition.serializer(),
                DailySchedule.serializer()
            ), responseElement
        )
        // When one page is assumed, the decoded pager is left as it is.
        if (!assumeOnePage) {
            body.pager = initialResponse.header.paging?.continuationToken?.let { responseToken ->
                // Tokens already visited, including the one that produced this page
                val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                    ?: pageInfo.previousTokens
                if (usedTokens.contains(responseToken)) {
                    val error = LeapUnrecoverableError(Throwable("server error! paging loop: $responseToken"))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // The loop error is logged now but returned only when the pager runs.
                    suspend { Result.failure<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>>(error) }
                } else {
                    suspend { pager(PageInfo(responseToken, usedTokens)) }
                }
            }
        }
        // The returned page holds a pager that has not been invoked yet.
        return body
    }
}

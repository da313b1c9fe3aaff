/*
 * Sends one request that has no body and turns the reply into a paged response of daily event
 * reads. The request is encoded and sent with the current page position. The returned JSON is
 * tried first as an exception response and then as a paged response. Unless single-page mode is
 * set, a continuation token in the reply header becomes a deferred next-page step, and that step
 * is checked against the tokens already seen.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

/**
 * pageInfo holds the token that fetched this page plus the earlier tokens, and pager is the
 * function a later step calls to fetch the following page.
 */
internal class LeapDataSource59(
    private val manager: LeapCommunicationManager,
    private val request: Request<NoRequestBody>,
    private val pageInfo: PageInfo,
    private val timeout: Duration,
    private val assumeOnePage: Boolean,
    private val nativePostProcessor: INativeLeapResponsePostProcessor,
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>
) :
    suspend () -> LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead> {
    override suspend fun invoke(): LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead> {
        val requestJson = manager.json.encodeToJsonElement(
            Request.serializer(NoRequestBody.serializer()),
            request
        )

        val (response, json) = manager.sendJson(
            requestJson,
            request.communiqueType,
            request.header.url,
            timeout,
            initialResponse = null,
            pageInfo,
            nativePostProcessor
        )

        try {
            // If the JSON decodes as an exception response, that object is thrown to the caller;
            // only a SerializationException is swallowed here, so any other decoding failure still
            // propagates.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), json)
        } catch (_: SerializationException) {
            // Not an exception response; decode it as a regular response below
        }

        val leapResponse = manager.json.decodeFromJsonElement(
            LeapPagedResponse.serializer(
                MultipleDailyEventDefinition.serializer(),
                DailyEventRead.serializer()
            ),
            json
        )

        // In single-page mode the pager stays as decoding left it, and no continuation token is
        // read.
        if (assumeOnePage) {
            // do nothing
        } else {
            // With no paging header or no token this assigns null, which marks the last page.
            leapResponse.pager = response.header.paging?.continuationToken?.let {
                // The token that fetched this page joins the history; on the first page it is null
                // and the history passes through unchanged, so current token B with history {A}
                // gives {A, B}.
                val newUsedTokens =
                    if (pageInfo.continuationToken == null) {
                        pageInfo.previousTokens
                    } else {
                        pageInfo.previousTokens.plus(pageInfo.continuationToken!!)
                    }
                // A reply token already in the history means the server is cycling: with history
                // {A, B}, a returned A yields a failing step instead of a refetch.
                if (newUsedTokens.contains(it)) {
                    val e = LeapUnrecoverableError(
                        Throwable("server error! paging loop: $it")
                    )
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $e")
                    LeapDataSource59Error(e)
                } else {
                    // Nothing is fetched yet; the next page loads only when a caller invokes this
                    // step.
                    LeapDataSource59Paging(pager, it, newUsedTokens)
                }
            }
        }

        return leapResponse
    }
}

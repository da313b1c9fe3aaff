/*
 * Fetches one page of area summaries from the LEAP server and can attach a lazy fetch of the next
 * page. The request goes out through encodeAndSend, which returns the parsed partial header and
 * the raw response JSON. The JSON is first tried as an exception payload, which is thrown if it
 * decodes; otherwise it is decoded as a paged area-summary response. When more pages are allowed
 * and the header carries a continuation token, the response's pager is set to a suspend lambda
 * that either requests that page or fails on a repeated token.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaSummaryDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

suspend fun leapDataSource16(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    currentPageInfo: LeapPageInfo,
    timeoutMs: Long,
    singlePageResponseExpected: Boolean,
    pager:
        (
            suspend
            (LeapPageInfo) ->
            Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>>
        ),
): LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary> = coroutineScope {
    val (partialResponse, responseJson) =
        coroutineScope {
            // The literal false is always sent as singlePageResponseExpected; the caller's flag
            // only decides below whether a pager is attached.
            encodeAndSend(
                communicationManager,
                request,
                timeoutMs,
                false,
                currentPageInfo,
            )
        }

    // Check if it's an exception response first
    try {
        // A successful decode means the server sent an error payload, and it is thrown straight
        // out of this function.
        throw communicationManager.json.decodeFromJsonElement(
            communicationManager.json.serializersModule.serializer<LeapExceptionResponse>(),
            responseJson,
        )
    } catch (e: SerializationException) {
        // Expected - not an exception response
    }

    // Parse as MultipleAreaSummaryDefinition response
    val response =
        communicationManager.json.decodeFromJsonElement(
            communicationManager.json.serializersModule
                .serializer<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>>(),
            responseJson,
        )

    if (!singlePageResponseExpected) {
        // Set only when the header has a paging continuation token; otherwise pager keeps whatever
        // value decoding gave it.
        response.pager =
            partialResponse.header.paging?.continuationToken?.let { continuationToken ->
                // Tokens already used, including the one of the current page
                val usedTokens =
                    currentPageInfo.continuationToken?.let { currentPageInfo.previousTokens + setOf(it) }
                        ?: currentPageInfo.previousTokens
                // Example: current token "B", previous {"A"}, so usedTokens is {"A","B"}; a
                // returned "A" yields the loop failure, and "C" yields pager(LeapPageInfo("C",
                // {"A","B"})).
                when {
                    // Infinite loop protection
                    // Check if this continuation token has already been used
                    continuationToken in usedTokens ->
                        suspend {
                            // Nothing fails here; the error only surfaces when the caller invokes
                            // the stored pager.
                            Result.failure(
                                LeapUnrecoverableError(Throwable("paging loop: $continuationToken"))
                            )
                        }
                    // Apply pager function for next page
                    else ->
                        suspend { pager(LeapPageInfo(continuationToken, usedTokens)) }
                }
            }
    }

    // Return response with optional pager for next page
    response
}

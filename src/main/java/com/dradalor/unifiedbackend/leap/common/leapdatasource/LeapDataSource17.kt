/*
 * Fetches one page of daily events. The stored request is encoded to JSON and sent once with the
 * given page info and timeout. The reply is then decoded first as an exception response, which is
 * thrown, and otherwise as a paged response. Unless assumeOnePage is set, the page gets a pager
 * closure built from the reply header's continuation token, carrying every token requested so far.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Each instance is a suspend function object, and every invocation sends the same stored request
 * again.
 */
class LeapDataSource17(
    private val communicationManager: LeapCommunicationManager,
    private val leapRequest: LeapRequest<LeapNoRequestBody>,
    private val specifiedPageInfo: LeapPageInfo,
    private val timeout: Long,
    private val assumeOnePage: Boolean,
    private val pager: suspend (pageInfo: LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>>,
) : suspend () -> LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead> {

    override suspend fun invoke(): LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead> = coroutineScope {
        // The send runs in a nested scope that returns only after it and any children it started
        // have finished, so decoding starts on a completed reply.
        val (response, jsonElement) = coroutineScope {
            communicationManager.sendJson(
                communicationManager.json.encodeToJsonElement(
                    serializer = communicationManager.json.serializersModule.serializer<LeapRequest<LeapNoRequestBody>>(),
                    value = leapRequest,
                ),
                leapRequest.communiqueType,
                leapRequest.header.url,
                timeout,
                false,
                specifiedPageInfo,
            )
        }

        // An error response decodes as an exception and is thrown; anything else falls through as a paged response.
        try {
            throw communicationManager.json.decodeFromJsonElement(
                deserializer = communicationManager.json.serializersModule.serializer<LeapExceptionResponse>(),
                element = jsonElement,
            )
        } catch (e: SerializationException) {
            // Reached only when the reply does not decode as an exception response; if it also
            // fails as a paged response, that SerializationException reaches the caller.
            communicationManager.json.decodeFromJsonElement(
                deserializer = communicationManager.json.serializersModule.serializer<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>>(),
                element = jsonElement,
            ).also {
                if (!assumeOnePage) {
                    // The next-page token comes from the transport header of the reply, not from
                    // the decoded body; a null token sets pager to null, meaning no further page.
                    val responseToken = response.header.paging?.continuationToken
                    it.pager = if (responseToken != null) {
                        // Example: a request with token b and previous {a} gives {a, b}; a reply
                        // token c then leads to pager(c, {a, b}), while a reply token of a or b
                        // yields the loop failure.
                        val previousTokens =
                            specifiedPageInfo.continuationToken?.let { token -> specifiedPageInfo.previousTokens + setOf(token) }
                                ?: specifiedPageInfo.previousTokens

                        // A token that was already requested means the server is sending pages in a loop.
                        if (previousTokens.contains(responseToken)) {
                            { Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken"))) }
                        } else {
                            {
                                pager(
                                    LeapPageInfo(
                                        continuationToken = responseToken,
                                        previousTokens = previousTokens,
                                    ),
                                )
                            }
                        }
                    } else {
                        null
                    }
                }
            }
        }
    }
}

/*
 * Sends one area-command request through the communication manager and turns the reply into a
 * typed response with no body. invoke encodes the request to JSON and passes it to sendJson with
 * its communique type, URL, timeout and multi-response flag. It then throws an error reply,
 * rejects a paged reply and returns anything else.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAreaCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

internal class AreaCommandRequestLambda(
    private val manager: LeapCommunicationManager,
    private val request: LeapRequest<LeapAreaCommandBody>,
    private val timeout: Duration,
    private val multiResponse: Boolean
): suspend () -> LeapResponse<LeapNoResponseBody, Unit> {
    /**
     * The try branch only throws, so its type is Nothing and the value of the try expression
     * always comes from the catch branch.
     */
    @Suppress("ImplicitNullableNothingType")
    override suspend operator fun invoke(): LeapResponse<LeapNoResponseBody, Unit> =
        coroutineScope {
            // coroutineScope waits for sendJson and any child coroutines it starts, so decoding
            // sees the finished reply pair.
            val response = coroutineScope {
                manager.sendJson(
                    manager.json.encodeToJsonElement(
                        request,
                    ),
                    request.communiqueType,
                    request.header.url,
                    timeout,
                    multiResponse,
                    null,
                )
            }
            // A reply that decodes as LeapExceptionResponse is thrown to the caller; a
            // SerializationException here means it is not an error reply.
            try {
                // Test whether the response is an error first
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(response.second)
            } catch (e: SerializationException) {
                // A SerializationException from this second decode is not caught and reaches the
                // caller.
                manager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(response.second).also {
                    // Paging is read from the first element of the pair, not from the decoded
                    // response. A non-null paging header throws LeapResponseTooBig with the
                    // decoded URL and status code, so only unpaged replies are returned.
                    if(response.first.header.paging != null) {
                        throw LeapResponseTooBig(
                            it.header.url.url,
                            it.header.statusCode
                        )
                    }
                }
            }
        }
}

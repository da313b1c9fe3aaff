/*
 * Sends a body-less request through the manager and returns it decoded as
 * LeapResponse<NoResponseBody, Unit>. The request is encoded with the manager's Json instance and
 * handed to sendJson with its communique type, URL, timeout and post-processor. The JSON half of
 * the result is then checked against the error shape before the normal shape. A reply that carries
 * paging ends in LeapResponseTooBig, so callers only ever receive a reply without paging.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlin.time.Duration
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Suppress("UNCHECKED_CAST")
internal suspend inline fun sendNoResponseRequest82(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
) =
    manager.sendJson(
        manager.json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
        .let { (response, json) ->
            // An exception response is thrown; anything that isn't one is decoded as the regular response.
            try {
                // Success here means the server sent an error reply; that object is thrown instead
                // of returned.
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(json)
            } catch (e: SerializationException) {
                // For example, a reply that lacks the error fields raises SerializationException
                // above and is decoded here instead.
                manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(json).also {
                    // Paging comes from the sendJson response, not from the decoded body. Any
                    // non-null value rejects the reply even though it decoded.
                    if (response.header.paging != null)
                        throw LeapResponseTooBig(
                            it.header.url.url,
                            it.header.statusCode
                        )
                }
            }
        }

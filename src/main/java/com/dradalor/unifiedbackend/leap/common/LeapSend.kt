/*
 * Sends one typed request through the communication manager and turns the single reply into a
 * LeapResponse or a thrown exception. The request is encoded to a JSON element and passed to
 * sendJson with its communique type, URL, timeout and multiResponse flag. The returned metadata
 * and payload are then checked in order: exception response, regular response, paging.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

internal suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<M>, reified M> leapSend(
    manager: LeapCommunicationManager,
    request: LeapRequest<I>,
    timeout: Duration,
    multiResponse: Boolean
): LeapResponse<O, M> {
    val json = manager.json

    val (metadata, element) = coroutineScope {
        val element = json.encodeToJsonElement(request)
        manager.sendJson(
            element,
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponse,
            null,
        )
    }

    // A payload that decodes as an exception response is thrown; anything else is a regular response.
    try {
        // The throw sits inside the try, but only SerializationException is caught, so a decoded
        // exception response escapes to the caller.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (e: SerializationException) {
        // If this decode also fails, its SerializationException propagates out of the catch block.
        val response = json.decodeFromJsonElement<LeapResponse<O, M>>(element)

        // Any paging entry in the metadata header rejects the reply with LeapResponseTooBig, even
        // though the body decoded.
        if (metadata.header.paging != null) {
            throw LeapResponseTooBig(
                response.header.url.url,
                response.header.statusCode
            )
        }

        return response
    }
}

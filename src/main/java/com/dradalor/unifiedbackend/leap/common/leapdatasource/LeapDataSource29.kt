/*
 * Sends a body-less LEAP request through sendJson without paging info and turns the JSON reply
 * into a thrown LeapExceptionResponse or a typed response. The reply is decoded as an ordinary
 * response only if decoding it as an exception fails with SerializationException.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * For unpaged read only.
 */
suspend fun LeapCommunicationManager.requestPaged(
        request: LeapRequest<LeapNoRequestBody>,
        timeout: Duration,
        multiResponse: Boolean): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope {
    val (response, element) = coroutineScope {
        sendJson(json.encodeToJsonElement(request), request.communiqueType, request.header.url, timeout, multiResponse, null)
    }
    try {
        // A reply that fits the exception shape is thrown to the caller. A SerializationException
        // here means the reply is not an error, so control moves to the catch.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (ex: SerializationException) {
        // Es ist kein Fehler
        json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(element)
                .apply {
                    // Paging is read from the partial response from sendJson, not from the decoded
                    // header. Any paging info marks the reply as paged, so it is refused with the
                    // decoded URL and status code.
                    if (response.header.paging != null) {
                        throw LeapResponseTooBig(header.url.url, header.statusCode)
                    }
                }
    }
}

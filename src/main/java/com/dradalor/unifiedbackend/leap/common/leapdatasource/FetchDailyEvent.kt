/*
 * Sends a daily-event update request as JSON and decodes the single reply into a typed daily-event
 * response. The reply is decoded as an error body first, and that error is thrown when the decode
 * works. A decoding failure is what sends the code on to the typed decode. A partial response with
 * a paging header makes the call fail instead of returning.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEvent
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyEventDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The body type is fixed to DailyEventUpdateBody, so no reified parameter is needed to encode the
 * request. multiResponse and timeoutMs are forwarded unchanged to sendJson.
 */
public suspend inline fun FetchDailyEvent(
    manager: LeapCommunicationManager,
    request: LeapRequest<DailyEventUpdateBody>,
    multiResponse: Boolean,
    timeoutMs: Long,
): LeapResponse<OneDailyEventDefinition, LeapDailyEvent> = coroutineScope {
    val (partialResponse, jsonElement) = coroutineScope {
        // Paging is passed as null. The returned pair holds the partial response used for the
        // paging check and the JSON element that both decodes below read.
        manager.sendJson(
            request = with(manager.json) {
                encodeToJsonElement(request)
            },
            communiqueType = request.communiqueType,
            endpoint = request.header.url,
            timeoutMs = timeoutMs,
            multiResponse = multiResponse,
            paging = null,
        )
    }

    with(manager.json) {
        try {
            // Try to detect error response
            val error = decodeFromJsonElement<LeapExceptionResponse>(
                jsonElement,
            )

            // Only a body that decodes as the error shape gets here, and the call then ends by
            // throwing that decoded error.
            throw error
        } catch (e: SerializationException) {
            // Should be a LeapResponse<T1, T2>
            val response = decodeFromJsonElement<LeapResponse<OneDailyEventDefinition, LeapDailyEvent>>(
                jsonElement,
            )
            // If paging header exist, response is too big
            if (partialResponse.header.paging != null) {
                // A non-null paging header marks the reply as too big. The failure carries the
                // response's endpoint URL and status code.
                throw LeapResponseTooBig(
                    endpoint = response.header.url.url,
                    statusCode = response.header.statusCode,
                )
            }
            // Returned after the error decode failed and no paging header was found. A failed
            // typed decode throws its SerializationException out of this catch block.
            response
        }
    }
}

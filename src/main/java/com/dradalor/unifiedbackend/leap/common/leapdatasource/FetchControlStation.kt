/*
 * Sends a control-station request as JSON through the communication manager and turns the single
 * JSON reply into a typed response. The reply is first decoded as an error body, and if that works
 * the error is thrown. Only when that decode fails is the reply decoded as the typed response. A
 * reply whose partial response carries a paging header is rejected rather than returned.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneControlStationDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Inline with a reified T so that the request's body type is available when the request is encoded
 * to JSON; multiResponse and timeoutMs go unchanged to sendJson.
 */
public suspend inline fun <reified T : Any> FetchControlStation(
    manager: LeapCommunicationManager,
    request: LeapRequest<T>,
    multiResponse: Boolean,
    timeoutMs: Long,
): LeapResponse<OneControlStationDefinition, LeapControlStationModel> = coroutineScope {
    val (partialResponse, jsonElement) = coroutineScope {
        // No paging is sent. The destructured pair gives the partial response, whose header is
        // checked for paging below, and the raw JSON element decoded below.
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

            // Reached only when the body fits the error shape, so an error reply ends the call by
            // throwing the decoded error itself.
            throw error
        } catch (e: SerializationException) {
            // Should be a LeapResponse<T1, T2>
            val response = decodeFromJsonElement<LeapResponse<OneControlStationDefinition, LeapControlStationModel>>(
                jsonElement,
            )
            // If paging header exist, response is too big
            if (partialResponse.header.paging != null) {
                // Reports the endpoint URL and status code from the decoded header, so the caller
                // gets a failure instead of a partial result.
                throw LeapResponseTooBig(
                    endpoint = response.header.url.url,
                    statusCode = response.header.statusCode,
                )
            }
            // Returned only when the error decode failed and no paging header was present. If the
            // typed decode fails, its SerializationException propagates to the caller.
            response
        }
    }
}

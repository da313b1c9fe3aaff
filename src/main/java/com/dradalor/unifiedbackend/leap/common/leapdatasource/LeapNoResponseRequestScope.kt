/*
 * Sends an assignment command that expects an empty body and decodes the reply. leapNoResponseSend
 * returns the partial response and the raw JSON. The JSON is checked for an error shape before it
 * is read as LeapResponse<LeapNoResponseBody, Unit>, and the partial header's paging decides
 * whether that response is returned.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend inline fun LeapCommunicationManager.leapNoResponseRequestScope(
    request: LeapRequest<LeapAssignmentCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> =
    coroutineScope {
        val (partialResponse, element) = coroutineScope {
            leapNoResponseSend(
                request = request,
                timeout = timeout,
                multiResponse = multiResponse,
                paging = null,
            )
        }
        // A body that decodes as an exception response is thrown; anything else is read as the regular response.
        try {
            // If this decode succeeds, the service sent an error reply and the decoded value
            // itself is thrown, so LeapExceptionResponse must be a Throwable.
            throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
        } catch (serializationException: SerializationException) {
            val leapResponse: LeapResponse<LeapNoResponseBody, Unit> = json.decodeFromJsonElement(element)
            // The request is sent with paging = null and no later page is fetched, so a reply that
            // reports paging is raised as LeapResponseTooBig rather than returned incomplete.
            if (partialResponse.header.paging != null) {
                throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
            } else {
                leapResponse
            }
        }
    }

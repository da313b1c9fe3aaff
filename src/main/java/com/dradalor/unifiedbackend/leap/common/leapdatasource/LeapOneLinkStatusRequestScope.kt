/*
 * Sends an assignment command for one link's status and decodes the reply. leapOneLinkStatusSend
 * does the transport and returns the raw JSON. That JSON is tried as an error first, then read as
 * LeapResponse<OneLinkStatus, LinkStatus>, and the partial header's paging decides whether it is
 * returned.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend inline fun LeapCommunicationManager.leapOneLinkStatusRequestScope(
    request: LeapRequest<LeapAssignmentCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<OneLinkStatus, LinkStatus> =
    coroutineScope {
        val (partialResponse, element) = coroutineScope {
            leapOneLinkStatusSend(
                request = request,
                timeout = timeout,
                multiResponse = multiResponse,
                paging = null,
            )
        }
        // A body that decodes as an exception response is thrown; anything else is read as the regular response.
        try {
            // If this decode succeeds, the service sent an error reply, and the decoded value
            // itself is thrown to the caller.
            throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
        } catch (serializationException: SerializationException) {
            // This runs inside the catch, so if this decode fails, its exception propagates to the
            // caller.
            val leapResponse: LeapResponse<OneLinkStatus, LinkStatus> =
                json.decodeFromJsonElement(element)
            // The request carries paging = null and no further page is fetched, so any paging info
            // means an incomplete reply, reported as LeapResponseTooBig with the reply's URL and
            // status code.
            if (partialResponse.header.paging != null) {
                throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
            } else {
                leapResponse
            }
        }
    }

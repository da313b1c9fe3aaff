/*
 * Sends the begin-discovery request through leapDataSource511 and turns the raw JSON body into
 * either a thrown LeapExceptionResponse or a typed response. The body is tried as an exception
 * first, and only a decoding failure falls through to the regular type. A regular response whose
 * partial header carries paging is rejected.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Sends [request] and decodes the response; a paged response is rejected as too big.
 */
internal suspend inline fun LeapCommunicationManager.leapDataSource51(
    request: LeapRequest<RequestBeginUnassociatedDeviceDiscoveryCommandBody>,
    timeout: Long,
    multiResponse: Boolean
): LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel> {
    // partialResponse supplies the header for the paging check, and body is the raw JSON decoded
    // below.
    val (partialResponse, body) = coroutineScope {
        // Passes no paging info on this send.
        leapDataSource511(
            request,
            timeout,
            multiResponse,
            null
        )
    }

    // A body that parses as an exception response is thrown; anything else is decoded as the regular response.
    try {
        // If this decode succeeds, the body had the exception shape, so it is thrown and never
        // returned.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(body)
    } catch (_: SerializationException) {
        // A SerializationException from this second decode is not caught and escapes to the
        // caller.
        return json.decodeFromJsonElement<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>>(body).apply {
            // Any non-null paging throws, even when the decoded body is complete.
            if (partialResponse.header.paging != null) throw LeapResponseTooBig(header.url.url, header.statusCode)
        }
    }
}

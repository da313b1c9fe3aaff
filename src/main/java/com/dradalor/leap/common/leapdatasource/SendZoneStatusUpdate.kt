/*
 * Sends a zone status update and returns the reply as a response holding one zone status. The
 * update is encoded with the ZoneStatusUpdateBody serializer and sent with the request's
 * communique type, url and timeout. The reply element is then checked for the exception shape,
 * which is thrown if it matches, and otherwise decoded as the normal response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneZoneStatus
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/**
 * THROWS: 
 *         Possibly SerializationException, etc.
 *         LeapResponseTooBig, LeapExceptionResponse
 */
internal suspend fun LeapCommunicationManager.sendZoneStatusUpdate (
    request: Request<ZoneStatusUpdateBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneZoneStatus, ZoneStatus> {
    val requestJson: JsonElement = json.encodeToJsonElement(Request.serializer(ZoneStatusUpdateBody.serializer()), request)
    // multiResponseBody and nativePostProcessor are handed to sendJson unchanged.
    val (completeResponse, element) = sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor,
    )

    // throw LeapExceptionResponse
    return try {
        // LeapExceptionResponse is itself throwable, so the decoded value is thrown directly
        // rather than wrapped.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), element)
    } catch (e: SerializationException) {
        completeResponse.let {
            val response = json.decodeFromJsonElement(LeapResponse.serializer(OneZoneStatus.serializer(), ZoneStatus.serializer()), element)
            if (completeResponse.header.paging != null) { // enforce response size of 1
                // Raised whenever paging is present, whatever the decoded body holds.
                throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
            }
            // Reached only when the exception decode failed, the response decode succeeded and
            // paging is null.
            response
        }
    }
}

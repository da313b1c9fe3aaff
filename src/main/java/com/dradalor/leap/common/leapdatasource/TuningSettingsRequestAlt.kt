/*
 * Does the same work as sendTuningSettingsRequest with internal visibility: it fetches one tuning
 * settings definition and returns it typed. The request is encoded to JSON and sent via sendJson.
 * The reply is probed as an exception payload and thrown if it decodes, then decoded as the normal
 * response, and refused with LeapResponseTooBig when the raw header has a non-null paging value.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

internal suspend fun LeapCommunicationManager.sendTuningSettingsRequestAlt(
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneTuningSettingsDefinition, TuningSettings> {
    val info = json.encodeToJsonElement(request)
    val (response, elem) = sendJson(info, request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)

    var leapResponse: LeapResponse<OneTuningSettingsDefinition, TuningSettings>

    try {
        // Exception payloads are checked before the typed decode, so an error reply is thrown
        // rather than returned as data.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(elem)
    } catch (e: SerializationException) {
        // Ignore, the response was not an exception response
    }

    leapResponse = json.decodeFromJsonElement<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>(elem)

    if (response.header.paging != null) {
        // The thrown error carries the decoded URL and status code, which is why the paging check
        // comes after decoding.
        throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
    }

    return leapResponse
}

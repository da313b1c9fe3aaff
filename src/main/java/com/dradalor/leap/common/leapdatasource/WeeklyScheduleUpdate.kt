package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Updates a weekly schedule.
 * Throws the decoded LeapExceptionResponse if the reply is one, or LeapResponseTooBig if the reply is paged.
 * @param request The parameters of this call.
 * @param timeout The timeout of the call.
 * @param multiResponseBody Passed on to sendJson. Optional.
 * @param nativePostProcessor Post-processor for the native response. Optional.
 * @return the decoded LeapResponse
 */
public suspend fun LeapCommunicationManager.weeklyScheduleUpdate(request: Request<WeeklyScheduleUpdateBody>,
                                                                 timeout: Long,
                                                                 multiResponseBody: String?,
                                                                 nativePostProcessor: INativeLeapResponsePostProcessor?):
        LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule> {
    val callRequest: JsonElement = json.encodeToJsonElement(request)
    val (response, responseJson) = sendJson(callRequest,
        request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)
    try {
        // A reply that decodes as LeapExceptionResponse is thrown to the caller. A
        // SerializationException from that decode marks it as an ordinary reply.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    } catch (e: SerializationException) {
        // This decode sits in the catch block, so its own SerializationException reaches the
        // caller uncaught.
        val callResponse =
                json.decodeFromJsonElement<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>>(responseJson)
        // Paging is read from the raw response header after the body decode, so a paged reply that
        // fails to decode throws SerializationException rather than LeapResponseTooBig.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(callResponse.header.url.url, callResponse.header.statusCode)
        }

        return callResponse
    }
}

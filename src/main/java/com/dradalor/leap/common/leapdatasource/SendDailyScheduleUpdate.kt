/*
 * Sends a daily schedule update through sendJson and returns the decoded single-schedule response.
 * A reply that decodes as a LeapExceptionResponse is thrown instead of returned. A paged reply is
 * turned into LeapResponseTooBig. If neither the exception shape nor the response shape fits the
 * reply, the SerializationException from the second decode propagates.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/**
 * THROWS: 
 *         Possibly SerializationException, etc.
 *         LeapResponseTooBig, LeapExceptionResponse
 */
internal suspend fun LeapCommunicationManager.sendDailyScheduleUpdate (
    request: Request<DailyScheduleUpdateBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneDailyScheduleDefinition, DailySchedule> {
    val requestJson: JsonElement = json.encodeToJsonElement(Request.serializer(DailyScheduleUpdateBody.serializer()), request)
    // The destructured pair gives the full response, used only for its header's paging field, and
    // the JSON element that both decode attempts read.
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
        // A SerializationException from this decode is the signal that the reply is not an error,
        // which sends control to the catch block.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), element)
    } catch (e: SerializationException) {
        completeResponse.let {
            // This decode sits inside the catch block, so its own SerializationException is not
            // caught again.
            val response = json.decodeFromJsonElement(LeapResponse.serializer(OneDailyScheduleDefinition.serializer(), DailySchedule.serializer()), element)
            if (completeResponse.header.paging != null) { // enforce response size of 1
                // The thrown error carries the decoded url and status code.
                throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
            }
            response
        }
    }
}

/*
 * Sends a daily-schedule update as JSON through sendJson and turns the returned body into either a
 * thrown exception response or a typed daily-schedule response, refusing paged replies.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyScheduleDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

suspend inline fun LeapCommunicationManager.leapDataSource36(
    request: LeapRequest<DailyScheduleUpdateBody>,
    timeout: Duration,
    multiResponse: Boolean,
) = coroutineScope {
    // The first part of the returned pair is used only for its paging header; the second is the
    // JSON body decoded below.
    val (response, body) = coroutineScope {
        sendJson(
            json.encodeToJsonElement(request), request.communiqueType, request.header.url, timeout, multiResponse, null
        )
    }
    // A body that parses as an exception response is thrown; anything else is the regular response
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(body)
    } catch (ex: SerializationException) {
        // A SerializationException from this second decode is not caught, so a body that fits
        // neither shape leaves the function with that exception.
        json.decodeFromJsonElement<LeapResponse<OneDailyScheduleDefinition, LeapDailySchedule>>(body).also {
            // A non-null paging header makes the call throw LeapResponseTooBig, built from the
            // decoded header's URL and status code, instead of returning the decoded response.
            if (response.header.paging != null)
                throw LeapResponseTooBig(it.header.url.url, it.header.statusCode)
        }
    }
}

/*
 * Sends a tuning-settings request as JSON through the communication manager and turns the reply
 * into a typed LeapResponse. It does this once for requests without a body and once, as an
 * extension, for update requests. Both paths encode the request and await the reply element. They
 * try the element first as an exception response and throw it if it decodes, then decode the
 * regular response and reject any reply that carries paging.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneTuningSettingsDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration
import com.dradalor.unifiedbackend.leap.common.request.body.LeapTuningSettingsRequestUpdateBody

/**
 * Callers get either the decoded response or an exception: a decoded LeapExceptionResponse, a
 * SerializationException if the regular decode also fails, or LeapResponseTooBig for a paged
 * reply.
 */
internal suspend inline fun fetchTuningSettings(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    allowMultipleResponse: Boolean) : LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings> {
    return coroutineScope {
        // sendJson yields a pair: the reply whose header is checked for paging, and the JSON
        // element that both decodes read.
        val (initialResponse, responseJsonElement) = coroutineScope {
            communicationManager.sendJson(
                communicationManager.json.encodeToJsonElement(request),
                request.communiqueType,
                request.header.url,
                timeout,
                allowMultipleResponse,
                null,
            )
        }
        val parsedResponse = run {
            // A body that parses as an exception response is thrown; anything else is parsed as the regular response
            try {
                throw communicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(responseJsonElement)
            } catch (e: SerializationException) {
                communicationManager.json.decodeFromJsonElement<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>>(responseJsonElement)
            }
        }
        // Paging is read from the reply returned by sendJson, not from the parsed body, and only
        // after the exception check, so an exception reply is thrown ahead of a paged one.
        if (initialResponse.header.paging != null) {
            throw LeapResponseTooBig(parsedResponse.header.url.url, parsedResponse.header.statusCode)
        }
        parsedResponse
    }
}

/**
 * Because LeapRequest's type argument is erased, this overload has the same JVM parameter types as
 * the one above and needs its own JVM name.
 */
@JvmName("fetchTuningSettingsUpdate")
suspend inline fun LeapCommunicationManager.fetchTuningSettings(
    request: LeapRequest<LeapTuningSettingsRequestUpdateBody>,
    timeout: Duration,
    multiResponse: Boolean
) = coroutineScope {
    val (response, element) = coroutineScope {
        sendJson(
            json.encodeToJsonElement(request),
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponse,
            null
        )
    }

    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (exceptionResponse: SerializationException) {
        // If this decode fails too, its SerializationException propagates out of the catch block
        // to the caller.
        val leapResponse =
            json.decodeFromJsonElement<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>>(element)

        if (response.header.paging != null) { // paged responses are not handled here
            throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
        } else {
            leapResponse
        }
    }
}

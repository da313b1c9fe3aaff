package com.dradalor.unifiedbackend.leap.common.leapdatasource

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

/**
 * Sends the request and returns one parsed tuning-settings response. Throws the decoded
 * LeapExceptionResponse when the body parses as one, and LeapResponseTooBig when the reply carries
 * paging.
 */
internal suspend inline fun fetchTuningSettings(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    allowMultipleResponse: Boolean) : LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings> {
    return coroutineScope {
        // The first element is the initial response, whose header holds paging; the second is the
        // JSON body to parse.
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
        // Paging comes from the initial response and is checked only after parsing, so an
        // exception body is thrown first.
        if (initialResponse.header.paging != null) {
            throw LeapResponseTooBig(parsedResponse.header.url.url, parsedResponse.header.statusCode)
        }
        parsedResponse
    }
}

/*
 * Decodes a natural show partial response's JSON body, either throwing it as an error or returning
 * it as a response with no body content. It implements a no-argument suspend function type, so an
 * instance can be used wherever such a function is expected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class NaturalShowCommandBodyResponseHandler(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) : suspend () -> LeapResponse<NoResponseBody, Unit> {
    override suspend fun invoke(): LeapResponse<NoResponseBody, Unit> {
        // An error body is thrown; anything that does not parse as one is decoded as the regular response.
        try {
            // When the body matches LeapExceptionResponse's shape, invoke ends by throwing it
            // rather than returning.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(pair.second)
        } catch ( e: SerializationException) {
            // Other exception types from the first decode are not caught. A SerializationException
            // from this fallback decode also leaves invoke uncaught.
            return manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(pair.second)
        }
    }
}

/*
 * Tries the exception format before the plain response format on the same JSON element, so an
 * element that fits both is treated as an error.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Decodes a leap response that has no body, throwing it instead when it parses as an exception response
 */
internal class NoResponseDecoder(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) {
    fun decode(): LeapResponse<NoResponseBody, Unit> {
        try {
            val error = manager.json.decodeFromJsonElement<LeapExceptionResponse>(pair.second)
            // A successful exception decode is thrown out of decode rather than returned.
            throw error
        } catch (exceptionResponseDecodeException: SerializationException) {
            // Reached only when the element does not fit the exception shape. If this decode also
            // fails, its SerializationException propagates to the caller.
            return manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(pair.second)
        }
    }
}

/*
 * Suspend function object that decodes the JSON half of a response pair. It throws when the body
 * is an exception response and otherwise returns an empty-bodied LeapResponse.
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
 * The first element of pair is ignored, and the second must be a JsonElement or the cast fails.
 */
class UnassignmentResponseBlock(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<*, *>
) : suspend () -> (LeapResponse<NoResponseBody, Unit>) {
    override suspend fun invoke(): LeapResponse<NoResponseBody, Unit> {
        return try {
            val (_, body) = pair
            // A successful decode means the body is an error reply, so it is thrown to the caller
            // instead of being returned.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(body as JsonElement)
        } catch (serializationException: SerializationException) {
            // The body is read again from pair.second because the destructured value is scoped to
            // the try block.
            manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(pair.second as JsonElement)
        }
    }
}

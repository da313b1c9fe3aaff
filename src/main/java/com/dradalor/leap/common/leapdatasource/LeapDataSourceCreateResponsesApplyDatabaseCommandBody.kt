/*
 * Turns one JSON reply into either a thrown error or a response without a body, trying the error
 * shape first.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Decodes the second element of [pair] as a [LeapExceptionResponse] and throws it;
 * if it is not one, decodes it as a [LeapResponse] without a body.
 */
internal class LeapDataSourceCreateResponsesApplyDatabaseCommandBody(
    private val communicationManager: LeapCommunicationManager,
    private val pair: Pair<*, JsonElement>
) {
    internal suspend operator fun invoke(): LeapResponse<NoResponseBody, Unit> {
        // The first member of the pair is never read.
        val jsonElement = pair.second
        try {
            // If this decode succeeds, the reply is an error, and that value is thrown out of
            // invoke instead of being returned.
            throw communicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(
                communicationManager.json.serializersModule.serializer(),
                jsonElement
            )
        } catch (ex: SerializationException) {
            // This decode is reached only on a SerializationException, its serializer comes from
            // the return type, and a failure here propagates to the caller.
            return communicationManager.json.decodeFromJsonElement(
                communicationManager.json.serializersModule.serializer(),
                jsonElement
            )
        }
    }
}

package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

internal class CloudProvisionResponseHandler(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) : suspend () -> LeapResponse<NoResponseBody, Unit> {
    // A body that decodes as an exception response is thrown; otherwise it is decoded as the typed response
    override suspend fun invoke(): LeapResponse<NoResponseBody, Unit> {
        // Checked first, so a body matching the exception shape never reaches the typed decode.
        try {
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), pair.second)
        } catch (e: SerializationException) {
            // Unit.serializer() decodes the model part as Unit; a SerializationException here
            // propagates out of invoke.
            return manager.json.decodeFromJsonElement(LeapResponse.serializer(
                NoResponseBody.serializer(),
                Unit.serializer()
            ), pair.second)
        }
    }
}

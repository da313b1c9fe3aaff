/*
 * Decodes the JSON body of one begin-transfer-session partial response. The body is first tried as
 * a LeapExceptionResponse, which is thrown if it decodes. Only when that attempt fails with a
 * SerializationException is the body decoded into the typed LeapResponse.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

internal class BeginTransferSessionResponseHandler(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) : suspend () -> LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel> {
    // A body that decodes as an exception response is thrown; otherwise it is decoded as the typed response
    override suspend fun invoke(): LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel> {
        try {
            // Because the decoded value is thrown, a successful decode here always ends invoke
            // with an exception, never with a return.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), pair.second)
        } catch (e: SerializationException) {
            // A body that fits neither shape makes this decode throw its own
            // SerializationException, which nothing in invoke catches.
            return manager.json.decodeFromJsonElement(LeapResponse.serializer(
                OneBeginTransferSessionDefinition.serializer(),
                BeginTransferSessionResponseModel.serializer()
            ), pair.second)
        }
    }
}

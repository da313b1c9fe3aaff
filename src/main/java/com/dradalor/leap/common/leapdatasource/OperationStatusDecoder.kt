/*
 * Turns one JSON message body, paired with its header, into a typed operation-status response. Its
 * decode method is the parsing step that OperationStatusFilterCollector hands to the manager's
 * result wrapper. Only the JSON half of the pair is read, and the Json instance comes from the
 * manager's json member.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOperationStatusResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

internal class OperationStatusDecoder(
    private val manager: LeapCommunicationManager,
    private val source: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) {
    /**
     * The same element is parsed up to twice. A successful exception parse ends in a throw, and
     * only a SerializationException from that first parse leads to the second, typed parse. A
     * SerializationException from the second parse is not caught here and reaches the caller.
     */
    suspend fun decode(): LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>> {
        val jsonBody = source.second
        // A body that decodes as an exception response is thrown; anything else is read as a regular response.
        try {
            with(manager) {
                throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonBody)
            }
        } catch (ignored: SerializationException) {
            with(manager) {
                return json.decodeFromJsonElement(LeapResponse.serializer(
                    MultipleOperationStatusResponse.serializer(),
                    ListSerializer(OperationStatusModel.serializer())
                ), jsonBody)
            }
        }
    }
}

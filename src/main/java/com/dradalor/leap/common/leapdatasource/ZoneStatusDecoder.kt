/*
 * Turns one JSON message body, paired with its header, into a typed zone-status response. Its
 * decode method is the parsing step that ZoneStatusFilterCollector hands to the manager's result
 * wrapper. Only the JSON half of the pair is read, and the Json instance comes from the manager.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

internal class ZoneStatusDecoder(
    private val manager: LeapCommunicationManager,
    private val source: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
) {
    /**
     * For example, a body that fails to parse as LeapExceptionResponse is parsed again as
     * LeapResponse of MultipleZoneStatus and a list of ZoneStatus, and that result is returned. If
     * the second parse also fails, its SerializationException reaches the caller uncaught.
     */
    suspend fun decode(): LeapResponse<MultipleZoneStatus, List<ZoneStatus>> {
        val jsonBody = source.second
        // A body that decodes as an exception response is thrown; anything else is read as a regular response.
        try {
            with(manager) {
                throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonBody)
            }
        } catch (ignored: SerializationException) {
            with(manager) {
                return json.decodeFromJsonElement(LeapResponse.serializer(
                    MultipleZoneStatus.serializer(),
                    ListSerializer(ZoneStatus.serializer())
                ), jsonBody)
            }
        }
    }
}

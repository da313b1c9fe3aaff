/*
 * Builds a suspendable decoder for one partial response's JSON into an occupancy group status
 * response, so it can be passed wherever a suspend lambda is expected. The JSON is first tried as
 * an exception response; if that fails to deserialize, it is decoded as the regular typed
 * response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class OccupancyGroupStatusDecoder(
    private val manager: LeapCommunicationManager,
    private val pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>,
) : suspend () -> LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>> {
    override suspend fun invoke(): LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>> =
        pair.second.run {
            // An exception response is thrown; anything else is decoded as a regular response.
            try {
                // Only a SerializationException falls back; a SerializationException from the
                // fallback decode itself propagates to the caller.
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(this@run)
            } catch (_: SerializationException) {
                manager.json.decodeFromJsonElement<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>(this@run)
            }
        }
}

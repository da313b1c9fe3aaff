/*
 * Serializes a list of LeapZone as a response body under the JSON key Zones, using
 * SafeZonesSerializer for the list.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleZoneDefinition(
    @SerialName("Zones")
    @Serializable(with = SafeZonesSerializer::class)
    override val value: List<LeapZone>
) : LeapResponseBody<List<LeapZone>>()

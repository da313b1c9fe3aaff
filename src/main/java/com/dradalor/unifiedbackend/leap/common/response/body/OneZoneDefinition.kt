/*
 * Wraps a single LeapZone as a response body under the "Zone" key, encoding and decoding it with
 * LeapZoneSerializer rather than the generated default serializer.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneZoneDefinition(
    @SerialName("Zone")
    @Serializable(with = LeapZoneSerializer::class)
    override val value: LeapZone,
) : LeapResponseBody<LeapZone>()

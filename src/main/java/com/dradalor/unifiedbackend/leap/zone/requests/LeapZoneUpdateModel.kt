package com.dradalor.unifiedbackend.leap.zone.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Leap serialized model used to update a zone.
 *
 * @property name User-assigned name for a zone.
 */
@Serializable
data class LeapZoneUpdateModel(
    @SerialName("Name")
    val name: String?,
)

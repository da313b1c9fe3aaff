/*
 * Carries a control station update whose single field, Name, is nullable.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapControlStationUpdateModel(
    @SerialName("Name")
    val name: String?
)

/*
 * Carries a control station update whose nullable name serializes under key Name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ControlStationUpdateModel(
    @SerialName("Name")
    val name: String?,
)

/*
 * Carries one nullable client tag, serialized under the name ClientTag by kotlinx.serialization.
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapHeaderClientTagModel(
    @SerialName("ClientTag")
    val clientTag: String?,
)

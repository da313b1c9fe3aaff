/*
 * Maps a priority's JSON Category field to a string through kotlinx.serialization.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapPriorityModel (
    @SerialName("Category") val category: String,
)

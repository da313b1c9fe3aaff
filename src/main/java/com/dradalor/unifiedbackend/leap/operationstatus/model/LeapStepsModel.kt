/*
 * Holds unsigned completed and total step counts, serialized under the JSON keys Completed and
 * Total.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapStepsModel (
    @SerialName("Completed") val completed: UInt,
    @SerialName("Total") val total: UInt,
)

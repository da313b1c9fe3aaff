/*
 * Wraps the list of area records found under the AreaSummaries key.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapAreasDefinition(
    @SerialName("AreaSummaries") val areaSummaries: List<BleapArea>
) : BleapBody
